/*
 * Models a condition element that must own one HiConditionBlock child and may carry an optional
 * Comment attribute and ObsoleteItem records. It can be built by the SAX callbacks:
 * initByAttributes reads the attributes, placeSonObject attaches parsed children, and
 * checkIntegrity confirms that a block arrived. It can also be built by importFromElement from a
 * DOM tree, which recurses into HiConditionBlock.importFromElement. Output goes through
 * exportToElement for DOM or doSerialize for a UTF-8 byte stream, and both call validate first, so
 * an object without its block cannot be written. The block lives in the parent's children map
 * under SchemaConstants.HI_CONDITION_BLOCK, which the getter, setter, integrity check and child
 * output all share.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HiCONDITION extends ConfigObject {
    public static final long serialVersionUID = 1;

    /**
     * Optional Comment attribute. Null means the attribute is left out of both output paths.
     */
    private String comment; // optional modifier


    public HiCONDITION() {
        this(true);
    }

    public HiCONDITION(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            init();
        }
        // The block's child group is registered even when needInit is false. getHiConditionBlock
        // and checkIntegrity look it up without a null check and would throw a
        // NullPointerException without it.
        children.put(SchemaConstants.HI_CONDITION_BLOCK,new ChildGroup(1,1));
    }

    public String getObjectTypeName() {
        return "HiCONDITION";
    }


    //get:
    public String getOptComment() {
        return comment;
    }

    //set:
    public void setOptComment(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        setDirty();

        comment = value;
    }


    //get:
    public HiConditionBlock getHiConditionBlock(){
        //if not have a son, return null:
        ChildGroup childGroup = children.get(SchemaConstants.HI_CONDITION_BLOCK);
        // Only the first entry of the group is returned. An empty group gives null, which validate
        // rejects.
        if (childGroup.size() > 0) {
            return (HiConditionBlock) childGroup.get(0);
        } else {
            return null;
        }
    }

    //set:
    public void setHiConditionBlock(HiConditionBlock value)  {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        // Passing null removes the block: an existing block is detached, and when there is none
        // the call does nothing.
        if (value == null) {
            HiConditionBlock  obj = getHiConditionBlock();
            if (obj != null) {
                removeChild(obj);
            }
        } else {
            setChild(value); //overwrite the exist.
        }
    }


    //overwrite parent interface
    public int getObjectType() {
        return SchemaConstants.HI_CONDITION;
    }

    //override this to validate self integrity
    public void validate() throws ValidationException {
        // Runs at the start of exportToElement and doSerialize, so both fail before producing any
        // output when the block is missing.
        if (getHiConditionBlock () == null) {
            throw new ValidationException("HiCONDITION/HiConditionBlock: attribute is required!");
        }
    }


    public void placeSonObject(AbstractSchema sonObject) throws SAXException {

        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }

        // A parsed HiConditionBlock replaces any block set earlier, and other child types are
        // ignored. Exceptions from the setter are wrapped in a SAXException, but the readonly
        // Error is not an Exception, so it passes through unwrapped.
        if (sonObject instanceof HiConditionBlock ) {
            try {
                setHiConditionBlock ((HiConditionBlock ) sonObject);
                setClean(false);
            } catch (Exception ex) {
                throw new SAXException(ex);
            }
            return;
        }
    }

    /**
     * Text inside this element is ignored, because it carries no text content.
     */
    public void putTextContent (String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException {

        try {
            //-- 2) read "optional" values['Comment']:
            String value = attris.getValue("Comment");
            if (value != null) {
                comment = value;
            }

            //-- 3) read value by "::IConfigObject":
            readElement(attris);
        } catch (RuntimeException ex) {
            throw new SAXException(ex);
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
    }


    public void setReadonly() {
        super.setReadonly();

        //All IConfigObject object is follow the owner's flags setting:
        if( getHiConditionBlock() != null) {
            getHiConditionBlock().setReadonly();
        }

        //All ObsoleteItem object is follow the owner's flags setting:
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
        // Runs after SAX parsing and reports a missing HiConditionBlock as a SAXException. It is
        // the parser-side counterpart of validate.
        int sonSize = (children.get(SchemaConstants.HI_CONDITION_BLOCK)).size();
        if (sonSize < 1) {
            throw new SAXException("HiCONDITION: can't import element == HiConditionBlock!");
        }
    }

    //call this to fill data from DOM element object
    public void importFromElement (Element element) throws ValidationException {
        // A mismatched element name aborts the import before any field changes.
        if (!"HiCONDITION".equals(element.getNodeName())) {
            throw new ValidationException("HiCONDITION: can't import element(" + element.getNodeName() + ")!");
        }

        //-- 2) read value by "attributes":

        //1.1)attribute 'Comment' : (optional):

        {
           String value = XMLHelper.getAttribute(element, "Comment");
           // An absent Comment keeps the current value instead of clearing it.
           if (value != null) {
               comment = value;
          }
        }

        //-- 3) read "sub-element" value:

        //1.'HiConditionBlock': (required)
        {
            ArrayList<Element> v = XMLHelper.getChildElementByName(element, "HiConditionBlock");
            // Exactly one matching child is accepted. Both zero and two abort with the same
            // message, after Comment may already have been stored.
            if ( v.size() != 1) {
                throw new ValidationException("HiCONDITION/HiConditionBlock: element is require!");
            }
            Element e = v.get(0);
            // The nested element is imported into a fresh object before it is attached, so a
            // failure inside it leaves this object's current block in place.
            HiConditionBlock hiConditionBlockObj = new HiConditionBlock();
            hiConditionBlockObj.importFromElement(e);
            setHiConditionBlock (hiConditionBlockObj);
        }
        //=end of 'hiConditionBlock'



        //-- 4) read value by "element"
        {
            //1.'ObsoleteItem':
            ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
            for (int i = 0; i < obsoleteItems.size(); i++) {
                Element e = obsoleteItems.get(i);
                {
                    // DeletedI is mandatory. A missing one aborts after the block and any earlier
                    // items in this loop have already been stored.
                    String deletedI = XMLHelper.getAttribute(e, "DeletedI");
                    if (deletedI == null) {
                        throw new ValidationException("HiCONDITION/ObsoleteItem/DeletedI: element is require!");
                    }
                    ObsoleteItem obItem = new ObsoleteItem(deletedI);

                    //deletedT : long localTime :
                       {
                           String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                           // DeletedT is optional. For example, "12345" is parsed as a long, while
                           // "abc" or an out-of-range number makes parseLong throw, and that is
                           // reported as a ValidationException.
                           if (deletedT != null) {
                               try {
                                   obItem.setDeletedT(Long.parseLong(deletedT));
                               }catch (Exception ex) {
                                   throw new ValidationException("HiCONDITION/ObsoleteItem/DeletedT: invalid attribute value!");
                               }
                           }
                           //end of 'deletedT'
                       }

                    addObsoleteItem(obItem);
                }
            }
            //end of loop2
        }


        // Common attributes are read last, after the block and obsolete items, and the object is
        // then marked as not clean.
        readElement(element);
        setClean(false);
    }

    public Element exportToElement (Document doc) throws ValidationException {
        // A missing block throws here, before any DOM element is created.
        validate();// auto validate!


        //create self element:
        Element element = doc.createElement("HiCONDITION");

        //1.put 'Comment'attribute: (optional)
        if (comment != null) {
          // setAttribute stores the raw value. doSerialize instead escapes Comment with
          // checkXMLContent.
          element.setAttribute("Comment", comment);
        }

        //2) output children:
           {
               Vector v = getChildren();
               // Each child exports its own subtree through Transportable.exportToElement, so the
               // output recurses down the tree.
               for(int i=0; i< v.size(); i++) {
                   Transportable t = (Transportable) v.get(i);
                   element.appendChild(t.exportToElement(doc));
               }
           }

        //3) 'ObsoleteItem' as sub-element:
           {
               for (int i = 0; i < getObsoleteItemCount(); i++) {
                   ObsoleteItem o = getObsoleteItem(i);

                   Element e = doc.createElement("ObsoleteItem");

                   //put attributes:
                   e.setAttribute("DeletedI", o.getDeletedI());

                   //deletedT : long localTime :
                   {
                       // A DeletedT of -1 is not written, so the attribute appears only for other
                       // values.
                       if (o.getDeletedT() != -1) {
                           e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
                       }
                       //end of 'deletedT'
                   }

                   //put into self-element:
                   element.appendChild(e);
               }
           //end of "loop output ObsoleteItem"
           }


        // updateElement receives the element only after the attributes, children and obsolete
        // items are in place.
        updateElement(element);

        return element;
    }

    //@see IConfigObject
    public void doSerialize(OutputStream os_for_xml_generating ) throws ValidationException {
        // Serializes without the Metadata child.
        doSerialize(os_for_xml_generating, false);
    }
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            //1) start element:
            validate();

            // Each attribute is appended with a trailing space. The later trim drops the last
            // space, so ">" or "/>" can follow the final quote directly.
            StringBuffer strAttrs  = new StringBuffer("<HiCONDITION ");


            //2) output attributes:

            //2.1) - Comment: (optional)
            {
                if (comment != null) {
                    // Only Comment goes through checkXMLContent, while NameSpace and the _i, _t,
                    // _d and _v values are written as they are. With comment "a", the tag begins
                    // <HiCONDITION Comment="a" NameSpace="schema" _i="...".
                    strAttrs.append("Comment=\"").append(AbstractSchema.checkXMLContent(comment)).append("\" ");
                }
            }


            //3) namespace and common attributes:
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            //4)children(if exist):
            boolean closed = false;
           {
               Vector v = getChildren();
               int cNum = v.size();
               int oNum = getObsoleteItemCount();

               // The start tag is closed only when children or obsolete items follow. Children are
               // written before obsolete items, the same order exportToElement uses.
               if (cNum > 0 || oNum > 0) {

                   //closed the fore tag before output children:
                   os_for_xml_generating.write(62); // '>'='62'
                   closed = true;

                   for (int i = 0; i < v.size(); i++) {
                       Transportable t = (Transportable) v.get(i);
                       t.doSerialize(os_for_xml_generating);
                   }
                   //output obsoletes:
                   for (int i = 0; i < getObsoleteItemCount(); i++) {
                       ObsoleteItem o = getObsoleteItem(i);
                       o.doSerialize(os_for_xml_generating);
                   }
              //end of "output all children"
               }
           }


            //5) append metadata:
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                     //append tag '>'
                     if (!closed) {
                         // Metadata has to sit inside an open element, so the start tag is closed
                         // here if no child did it.
                         os_for_xml_generating.write(62); // '>'='62'
                         closed = true;
                     }

                    // The Metadata element comes last inside this element and holds the checksum
                    // and, when set, the Owner. Neither value is escaped.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");

                    //append "Owner":
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }

                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            //6) Write "close":
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));

            } else {
                //Write end tag:
                os_for_xml_generating.write("</HiCONDITION>".getBytes("UTF-8"));
            }

        } catch (IOException ex) {
            // Only the IOException message is carried into the ValidationException, and the cause
            // itself is not attached.
            throw new ValidationException(ex.getMessage());
        }
    }
}
