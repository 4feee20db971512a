/*
 * Models one configuration object with an optional Enable flag, an optional Description and one
 * required ObjReference child, and moves it between memory and XML along three paths. A SAX parser
 * fills it through initByAttributes for attributes and placeSonObject for each nested object, then
 * checkIntegrity checks the result. A DOM element fills it through importFromElement.
 * exportToElement and doSerialize write it back out, and both call validate first. Setters check
 * the inherited read-only flag, and setReadonly passes that flag down to the ObjReference and the
 * obsolete items.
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

public class LuContentSelection extends ConfigObject {

    public static final long serialVersionUID = 1;

    private Boolean enable;
    private String description;

    /**
     * Delegates with needInit true, so a default-constructed object always runs init().
     */
    public LuContentSelection() {
        this(true);
    }

    /**
     * needInit false skips init(). The ObjReference child group is registered in both cases
     * because getObjReference, setObjReference and checkIntegrity look it up and call size() on it
     * without a null check.
     */
    public LuContentSelection(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            this.init();
        }

        children.put(SchemaConstants.OBJ_REFERENCE, new ChildGroup(1, 1));
    }

    public String getObjectTypeName() {
        return "LuContentSelection";
    }

    /**
     * This is the default reported for Enable and is never copied into the field. The field stays
     * null until it is set or read, and a null field is left out of both export paths.
     */
    public Boolean getDefEnable() {
        return Boolean.TRUE;
    }

    public Boolean getOptEnable() {
        return enable;
    }

    /**
     * Throws an Error rather than a checked exception once the object is read-only. Otherwise it
     * marks the object dirty and then stores the value, null included.
     */
    public void setOptEnable(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.setDirty();

        enable = value;
    }

    public String getOptDescription() {
        return description;
    }

    public void setOptDescription(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.setDirty();

        description = value;
    }



    /**
     * Returns the first entry of the ObjReference group, or null when the group is empty, which is
     * the state validate rejects.
     */
    public ObjReference getObjReference() {
        ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
        if (childGroup.size() > 0) {
            return (ObjReference)childGroup.get(0);
        } else {
            return null;
        }
    }


    /**
     * A null argument removes the current ObjReference if there is one, leaving the group empty; a
     * non-null one is handed to setChild. The read-only check comes first, so parsing into a
     * read-only object fails here too.
     */
    public void setObjReference(ObjReference value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null) {
            ObjReference obj = getObjReference();
            if (obj != null) {
                this.removeChild(obj);
            }
        } else {
            this.setChild(value);
        }
    }

    public int getObjectType() {
        return SchemaConstants.LU_CONTENT_SELECTION;
    }

    public void validate() throws ValidationException {
        // Only the ObjReference is required; Enable and Description may both be absent.
        if (getObjReference() == null) {
            throw new ValidationException(
                    "LuContentSelection/ObjReference: attribute is required!");
        }
    }

    /**
     * Obsolete items are appended and an ObjReference goes through setObjReference; any other type
     * is ignored without error. An Exception from setObjReference is rethrown as SAXException, but
     * the read-only Error is not an Exception and passes through unwrapped. Both handled cases
     * clear the clean flag so the parsed object counts as changed.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        } else if (sonObject instanceof ObjReference) {
            try {
                this.setObjReference((ObjReference) sonObject);
                this.setClean(false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }

    /**
     * Text between the tags carries nothing for this type and is discarded.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = null;

            // Enable becomes true only for the exact text "1", so "0", "true" or "yes" all give
            // false. An absent attribute leaves the field as it was.
            value = attris.getValue("Enable");
            if (value != null) {
                enable = "1".equals(value);
            }

            value = attris.getValue("Description");
            if (value != null) {
                description = value;
            }

            // The remaining attributes go to the inherited readElement. Any failure there or
            // above, checked or unchecked, reaches the parser as a SAXException.
            this.readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * The object is frozen first, then its ObjReference and each obsolete item, so the children's
     * read-only state matches the parent's.
     */
    public void setReadonly() {

        super.setReadonly();

        if (getObjReference() != null)
            getObjReference().setReadonly();

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     * Runs after SAX parsing. At least one ObjReference must have been placed, which mirrors the
     * check in validate.
     */
    public void checkIntegrity() throws SAXException {
        int sonSize = children.get(SchemaConstants.OBJ_REFERENCE).size();
        if (sonSize < 1) {
            throw new SAXException("LuContentSelection: can't import element == ObjReference!");
        }
    }

    /**
     * Unlike the SAX path, this rejects an element with any other name and needs exactly one
     * ObjReference child element, so zero or two both fail. Enable and Description are assigned
     * before that check, so a failed import can leave them changed.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"LuContentSelection".equals(element.getNodeName())) {
            throw new ValidationException(
                    "LuContentSelection: can't import element(" + element.getNodeName() + ")!");
        }

        String value = null;
        value = XMLHelper.getAttribute(element, "Enable");

        if (value != null) {
            enable = "1".equals(value);
        }

        value = XMLHelper.getAttribute(element, "Description");

        if (value != null) {
            description = value;
        }

            ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ObjReference");

            if (v.size() != 1) {
                throw new ValidationException(
                        "LuContentSelection/ObjReference: element is require!");
            }

            // The child is built and imported before it is attached, so a bad ObjReference element
            // throws without touching the current child.
            ObjReference objReferenceObj = new ObjReference();
            objReferenceObj.importFromElement(v.get(0));
            setObjReference(objReferenceObj);


        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");

        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);

            // Each ObsoleteItem needs DeletedI. DeletedT is optional and must parse as a long, so
            // "17" gives 17 while "abc" or "1.5" raise ValidationException. Items are added one at
            // a time, so items before a failing one stay added.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "LuContentSelection/ObsoleteItem/DeletedI: element is require!");
            }

            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "LuContentSelection/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(obItem);

        }

        // Inherited handling of the element runs last, after the typed attributes and children,
        // and the object is then marked as not clean.
        readElement(element);

        this.setClean(false);

    }

    /**
     * Validation runs first, so an object without an ObjReference produces no element at all.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement("LuContentSelection");

        if (enable != null) {
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        if (description != null) {
            element.setAttribute("Description", description);
        }

        // Child objects export themselves. Obsolete items are written here as ObsoleteItem
        // elements, and DeletedT is left out when it is -1, the value this code treats as unset.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);

            Element e = doc.createElement("ObsoleteItem");

            e.setAttribute("DeletedI", o.getDeletedI());

            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }

            element.appendChild(e);
        }

        // updateElement gets the element last, after all typed attributes and children are in
        // place.
        this.updateElement(element);

        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element straight to the stream as UTF-8 text rather than building a DOM.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {

            this.validate();

            StringBuffer strAttrs = new StringBuffer("<LuContentSelection ");

            if (enable != null) {
                strAttrs.append("Enable").append("=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (description != null) {
                // Description goes through checkXMLContent before it is quoted. NameSpace and the
                // _i, _t, _d and _v values are appended as they are.
                strAttrs.append("Description").append("=\"").append(AbstractSchema.checkXMLContent(description))
                        .append("\" ");
            }

            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            // The trailing space after the last attribute is trimmed before the tag is written,
            // and the tag is still left open.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // The start tag is closed with '>' only when there is something to nest, and the
            // closed flag then decides the ending. With no children, no obsolete items and no
            // metadata the output is one tag ending in "/>". With one child it is ">", the child,
            // then "</LuContentSelection>".
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is nested only when it is requested and present, and the tag is opened
            // first if nothing else did. The attribute name ChechSum is written exactly as spelled
            // here.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</LuContentSelection>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // An I/O failure is reported as a ValidationException carrying only the message, so
            // the original exception and its stack are not kept.
            throw new ValidationException(e.getMessage());
        }
    }

}
