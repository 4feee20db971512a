/*
 * Holds an ordered list of HiScriptBlock children plus ObsoleteItem records, and has no typed
 * attributes of its own beyond what readElement and updateElement handle. Blocks come in through
 * placeSonObject during a SAX parse or through importFromElement from DOM, are read back through
 * the indexed accessors, and go out through exportToElement or doSerialize. Both exports write
 * children first and obsolete items after. Mutators throw Error once setReadonly has run, and
 * setReadonly cascades to every block and obsolete item. validate checks nothing, so export never
 * fails on validation.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * java object for element HiTHEN
 */
public class HiTHEN extends ConfigObject {
    public static final long serialVersionUID = 1L;

    public HiTHEN() {
        this(true);
    }

    /**
     * The nameSpace value set here is written as the NameSpace attribute by doSerialize.
     */
    public HiTHEN(boolean list_schema_obj) {
        super();
        nameSpace = "schema";
        if (list_schema_obj) {
            init();
        }
        // Every HiScriptBlock accessor below looks up key 363, so this group is registered whether
        // or not init() ran.
        children.put(SchemaConstants.HI_SCRIPT_BLOCK, new ChildGroup(0, Integer.MAX_VALUE));
    }

    public String getObjectTypeName() {
        return "HiTHEN";
    }



    /**
     * Delegates to addChild; the group registered in the constructor is declared with bounds 0 to
     * Integer.MAX_VALUE.
     */
    public void addHiScriptBlock(HiScriptBlock value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        addChild(value);

    }

    /**
     * Inserts at the given position instead of appending.
     */
    public void addHiScriptBlock(int index, HiScriptBlock value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        addChild(index, value);

    }

    /**
     * Builds a new Vector on each call, so adding to or removing from it does not change this
     * object, but the blocks inside are the same instances. Each entry is cast, so a
     * non-HiScriptBlock in the group would throw ClassCastException.
     */
    public Vector<HiScriptBlock> getHiScriptBlock() {
        Vector<HiScriptBlock> hiScriptBlock = new Vector<HiScriptBlock>();

        HiScriptBlock aHiScriptBlock;
        Transportable t;
        for (Iterator i = children.get(SchemaConstants.HI_SCRIPT_BLOCK).iterator(); i.hasNext();) {
            t = (Transportable) i.next();
            aHiScriptBlock = (HiScriptBlock) t;
            hiScriptBlock.add(aHiScriptBlock);
        }
        return hiScriptBlock;
    }

    /**
     * Counts only the HiScriptBlock group and excludes obsolete items.
     */
    public int getHiScriptBlockCount() {
        return children.get(SchemaConstants.HI_SCRIPT_BLOCK).size();
    }

    /**
     * Reads straight from the group without copying.
     */
    public HiScriptBlock getHiScriptBlock(int index) {

        return (HiScriptBlock) children.get(SchemaConstants.HI_SCRIPT_BLOCK).get(index);
    }

    public void setHiScriptBlock(int index, HiScriptBlock value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setChild(index, value);
    }

    public void removeHiScriptBlock(HiScriptBlock value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        removeChild(value);
    }




    public int getObjectType() {
        return SchemaConstants.HI_THEN;
    }

    public void validate() throws ValidationException {
    }

    /**
     * ObsoleteItem is checked first. A HiScriptBlock goes through addHiScriptBlock, so the
     * readonly check applies; its Error is not an Exception, so it passes the catch unwrapped. Any
     * other object type is ignored.
     */
    public void placeSonObject(AbstractSchema obj) throws SAXException {
        if (obj instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) obj);
            setClean(false);
            return;
        }

        
        if (obj instanceof HiScriptBlock) {
            try {
                addHiScriptBlock((HiScriptBlock) obj);
                setClean(false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }

    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Only the generic attributes are read, and any failure is wrapped in a SAXException.
     */
    public void initByAttributes(org.xml.sax.Attributes attris) throws SAXException {
        try {
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * The block count is read once before the loop, so each existing block is frozen, followed by
     * each obsolete item.
     */
    public void setReadonly() {
        super.setReadonly();
        int objCnt = getHiScriptBlockCount();
        for (int i = 0; i < objCnt; i++) {
            getHiScriptBlock(i).setReadonly();
        }
        ObsoleteItem o;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * Each block is built with a fresh HiScriptBlock and imported recursively before being
     * attached, so a failure in the third block leaves the first two already added to this object.
     */
    public void importFromElement(Element root_element) throws ValidationException {
        if (!"HiTHEN".equals(root_element.getNodeName())) {
            throw new ValidationException("HiTHEN: can't import element(" + root_element.getNodeName() + ")!");
        }



        ArrayList<Element> v = XMLHelper.getChildElementByName(root_element, "HiScriptBlock");
        for (int i = 0; i < v.size(); i++) {
            HiScriptBlock hiScriptBlockObj = new HiScriptBlock();
            hiScriptBlockObj.importFromElement(v.get(i));
            addHiScriptBlock(hiScriptBlockObj);
        }

        ArrayList<Element> al = XMLHelper.getChildElementByName(root_element, "ObsoleteItem");
        for (int i = 0; i < al.size(); i++) {
            Element e = al.get(i);

            // DeletedI is required; DeletedT is optional but must parse as a long when present.
            String DeletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (DeletedI == null) {
                throw new ValidationException("HiTHEN/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(DeletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("HiTHEN/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        readElement(root_element);
        setClean(false);
    }

    /**
     * validate is a no-op here; children are exported in their stored order, then obsolete items,
     * then updateElement runs.
     */
    public Element exportToElement(Document document_object) throws ValidationException {
        validate();
        Element root_element = document_object.createElement("HiTHEN");

        Object[] children = getChildren().toArray();
        for (int i = 0; i < children.length; i++) {
            Transportable t = (Transportable) children[i];
            root_element.appendChild(t.exportToElement(document_object));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = document_object.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT equal to -1 is left out of the element.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            root_element.appendChild(e);
        }

        updateElement(root_element);
        return root_element;
    }

    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * An empty HiTHEN without metadata serializes as <HiTHEN NameSpace="schema" _i=".." _t=".."
     * _d=".." _v=".."/>. An IOException becomes a ValidationException carrying only its message.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating,boolean txMetadata) throws ValidationException {
        try{
            validate();
            StringBuffer strAttrs = new StringBuffer("<HiTHEN ");

            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;
            Object[] children = getChildren().toArray();
            Transportable t;
            int cNum = children.length;
            int oNum = getObsoleteItemCount();
            // The start tag is opened only when at least one block or obsolete item exists.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < children.length; i++) {
                    t = (Transportable) children[i];
                    t.doSerialize(os_for_xml_generating);
                }
                ObsoleteItem o;
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }

            }
            // The Metadata child is emitted only when requested and present, opening the tag first
            // if nothing else has.
            if(txMetadata){
                MetadataAttributes ma = getMetadataAttributes();
                if(ma != null){
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(ma.getChecksum()).append("\"");
                    if(ma.getOwner() != null){
                        metaStr.append(" Owner=\"").append(ma.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // The closed flag chooses between "/>" and the explicit end tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</HiTHEN>".getBytes("UTF-8"));
            }
        }catch(IOException e){
            throw new ValidationException(e.getMessage());
        }
    }
}
