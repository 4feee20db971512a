/*
 * Models a schema comment element whose only payload is its text, plus any ObsoleteItem records,
 * and moves it between three forms. The first is SAX parsing, through initByAttributes,
 * putTextContent, placeSonObject and checkIntegrity. The second is DOM import and export, through
 * importFromElement and exportToElement, and the third is direct UTF-8 streaming through
 * doSerialize. The content field is shared by all of these paths: setOptContent and the parsing
 * callbacks write it, and both output paths emit it as the element's text. Obsolete items are held
 * by the parent class and follow this object into readonly mode.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HiCOMMENT extends ConfigObject {
    public static final long serialVersionUID = 1;

    /**
     * Text of the element. Null means there is no text, and then no text is emitted on export or
     * serialization.
     */
    private String content; // optional input


    public HiCOMMENT() {
        this(true);
    }

    /**
     * Passing false skips init(). In both cases nameSpace is fixed to "schema", which doSerialize
     * later writes out as the NameSpace attribute.
     */
    public HiCOMMENT(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "HiCOMMENT";
    }


    //get:
    public String getOptContent() {
        return content;
    }

    //set:
    public void setOptContent(String value) {
        // A write to a readonly object fails with an Error, which is unchecked, and the stored
        // value is left unchanged.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        // The object is marked dirty with no comparison, so even setting the same value again
        // flags a change.
        setDirty();

        content = value;
    }


    //overwrite parent interface
    public int getObjectType() {
        return SchemaConstants.HI_COMMENT;
    }

    //override this to validate self integrity
    public void validate() throws ValidationException {
    }


    public void placeSonObject(AbstractSchema sonObject) throws SAXException {

        // Only ObsoleteItem children are kept. Any other parsed child object that reaches this
        // method is dropped without an error.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        // no sub-element belong to this element.
    }

    public void putTextContent (String tContent) throws SAXException {
        // The parser calls this with the element text. Unlike setOptContent, it skips the readonly
        // check and does not call setDirty.
        content = tContent;
    }

    public void initByAttributes(Attributes attris) throws SAXException {

        // readElement reads the parent's common attributes. Any exception, checked or unchecked,
        // is rethrown wrapped in a SAXException, so the parser sees a single failure type.
        try {
            readElement(attris);

        } catch (RuntimeException ex) {
            throw new SAXException(ex);
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
    }


    public void setReadonly() {
        super.setReadonly();

        //All ObsoleteItem object is follow the owner's flags setting:
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    //call this to fill data from DOM element object
    public void importFromElement (Element element) throws ValidationException {
        // The element must be named exactly HiCOMMENT. Otherwise the import stops before any field
        // is touched.
        if (!"HiCOMMENT".equals(element.getNodeName())) {
            throw new ValidationException("HiCOMMENT: can't import element(" + element.getNodeName() + ")!");
        }


        //-- 1) read "text value" (if exist):
        Node childTextNode = XMLHelper.getTextNode(element);
        // Without a text node, the existing content is kept rather than reset to null, so
        // importing into a filled object can leave the old text in place.
        if (childTextNode != null) {
            content = childTextNode.getNodeValue();
        }


        //-- 2): read value by "element"
        {
            //1.'ObsoleteItem':
            ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
            for (int i = 0; i < obsoleteItems.size(); i++) {
                Element e = obsoleteItems.get(i);
                {
                    // DeletedI is mandatory. A missing one aborts the import after the text and
                    // any earlier items in this loop have already been stored.
                    String deletedI = XMLHelper.getAttribute(e, "DeletedI");
                    if (deletedI == null) {
                        throw new ValidationException("HiCOMMENT/ObsoleteItem/DeletedI: element is require!");
                    }
                    ObsoleteItem obItem = new ObsoleteItem(deletedI);

                    //deletedT : long localTime :
                       {
                           String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                           // DeletedT is optional. A value like "12345" is parsed as a long, while
                           // "abc" or a number outside the long range makes parseLong throw, and
                           // that is reported as a ValidationException.
                           if (deletedT != null) {
                               try {
                                   obItem.setDeletedT(Long.parseLong(deletedT));
                               }catch (Exception ex) {
                                   throw new ValidationException("HiCOMMENT/ObsoleteItem/DeletedT: invalid attribute value!");
                               }
                           }
                           //end of 'deletedT'
                       }

                    addObsoleteItem(obItem);
                }
            }
            //end of loop2
        }


        // Common attributes are read last, after the text and obsolete items, and the object is
        // then marked as not clean.
        readElement(element);
        setClean(false);
    }

    public Element exportToElement (Document doc) throws ValidationException {
        // validate is empty here, so export never fails because of this object's own state.
        validate();// auto validate!


        //create self element:
        Element element = doc.createElement("HiCOMMENT");

        //0) "text content":
          if (content != null) {
              // The raw text goes into a DOM text node. doSerialize, by contrast, passes the text
              // through checkXMLContent.
              Node n = doc.createTextNode(content);
              element.appendChild(n);
          }

        //1) output children:
           {
               Vector v = getChildren();
               for(int i=0; i< v.size(); i++) {
                   Transportable t = (Transportable) v.get(i);
                   element.appendChild(t.exportToElement(doc));
               }
           }

        //2) 'ObsoleteItem' as sub-element:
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


        // updateElement receives the element only after the text, children and obsolete items are
        // in place.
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
            StringBuffer strAttrs  = new StringBuffer("<HiCOMMENT ");


            //2) output namespace and common attributes:
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                // nameSpace and the _i, _t, _d and _v values are written as they are, without the
                // checkXMLContent step applied to the text.
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));


            //3) text content (if exist) closes the element directly:
            StringBuffer strSimple  = new StringBuffer(">");
            // When text is present, the element is finished here, and children, obsolete items and
            // Metadata are not written even if they exist or appendMetadata is true. For content
            // "hi", the output is <HiCOMMENT NameSpace="schema" _i="..." _t="..." _d="..."
            // _v="...">hi</HiCOMMENT>, with the text passed through checkXMLContent.
            if (content != null) {
                strSimple.append(AbstractSchema.checkXMLContent(content));
                strSimple.append("</HiCOMMENT>");
                os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                return;
            }

            //4)children(if exist):
            boolean closed = false;
           {
               Vector v = getChildren();
               int cNum = v.size();
               int oNum = getObsoleteItemCount();

               // The start tag is closed with '>' only when something will follow inside it. The
               // closed flag records this, so the last step can choose between an end tag and
               // "/>".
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
                         // Metadata has to sit inside an open element, so if no children closed
                         // the start tag, it is closed here first.
                         os_for_xml_generating.write(62); // '>'='62'
                         closed = true;
                     }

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
                os_for_xml_generating.write("</HiCOMMENT>".getBytes("UTF-8"));
            }

        } catch (IOException ex) {
            // Only the IOException message is carried into the ValidationException, and the cause
            // itself is not attached.
            throw new ValidationException(ex.getMessage());
        }
    }
}
