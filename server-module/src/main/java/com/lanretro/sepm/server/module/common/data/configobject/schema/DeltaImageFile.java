/*
 * Wraps exactly one ObjReference child plus optional ObsoleteItem entries, with no attributes or
 * text of its own beyond the common ones. The constructor registers a child group for that
 * reference, which getObjReference and setObjReference then read and replace. The object can be
 * filled from SAX callbacks, where checkIntegrity confirms that the reference arrived, or from a
 * DOM Element, where exactly one ObjReference element is required. Both export forms call validate
 * first, so an object without a reference cannot be written. setReadonly freezes the reference and
 * the obsolete items along with the object itself.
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

public class DeltaImageFile extends ConfigObject {
    public static final long serialVersionUID = 1L;

    public DeltaImageFile() {
        this(true);
    }

    /**
     * Passing false skips init(). The reference group is added after that choice, so it exists
     * whichever constructor was used.
     */
    public DeltaImageFile(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            init();
        }
        // child group for the single ObjReference
        children.put(SchemaConstants.OBJ_REFERENCE, new ChildGroup(1, 1));
    }

    @Override
    public String getObjectTypeName() {
        return "DeltaImageFile";
    }

    /**
     * Reads the child group stored under key 3 and returns its first entry, or null when the group
     * is empty.
     */
    public ObjReference getObjReference() {
        ChildGroup childGroup = children
                .get(3);
        if (childGroup.size() > 0) {
            return (ObjReference) childGroup.get(0);
        }
        return null;
    }

    /**
     * Passing null removes the current reference if there is one. Any other value is handed to
     * setChild, and no dirty marking happens here directly.
     */
    public void setObjReference(ObjReference value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            ObjReference obj = this.getObjReference();
            if (obj != null) {
                this.removeChild(obj);
            }
        } else {
            this.setChild(value);
        }

    }

    @Override
    public int getObjectType() {
        return SchemaConstants.DELTA_IMAGE_FILE;
    }

    @Override
    public void validate() throws ValidationException {
        // A missing reference fails here, so exportToElement and doSerialize both throw before
        // writing anything.
        if (this.getObjReference() == null) {
            throw new ValidationException(
                    "DeltaImageFile/ObjReference: attribute is required!");
        }
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject)
            throws SAXException {
        // An ObsoleteItem is appended, an ObjReference replaces the current reference, and any
        // other child type is ignored.
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
        } else if (sonObject instanceof ObjReference) {
            try {
                this.setObjReference((ObjReference) sonObject);
                setClean(false);
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }

    /**
     * No text body is expected, so parsed character data is discarded.
     */
    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Only common attributes are read here; the reference arrives later through
        // placeSonObject.
        try {
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
        // The reference is frozen along with this object, so its own setters refuse changes
        // afterwards.
        if (this.getObjReference() != null) {
            this.getObjReference().setReadonly();
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {
        // Intended to run after parsing has finished: an empty reference group at key 3 means no
        // ObjReference element was seen, and the parse fails with SAXException.
        int sonSize = this.children
                .get(3).size();
        if (sonSize < 1) {
            throw new SAXException(
                    "DeltaImageFile: can't import element == ObjReference!");
        }
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        // The name check comes first, so a wrong element fails before any child is read.
        if (!"DeltaImageFile".equals(element.getNodeName())) {
            throw new ValidationException(
                    "DeltaImageFile: can't import element("
                            + element.getNodeName() + ")!");
        }

        // childgroup

        ArrayList<Element> v = XMLHelper.getChildElementByName(element,
                "ObjReference");
        // ChildGroup check
        if (v.size() == 1) {
            // Exactly one ObjReference element is accepted: zero or two both fail with the
            // "element is require" message. The child is imported before it is attached, so its
            // own failures propagate unchanged.
            ObjReference objReferenceObj = new ObjReference();
            objReferenceObj.importFromElement(v.get(0));
            // Because setObjReference is used, importing into a readonly object throws Error.
            this.setObjReference(objReferenceObj);
        } else {
            throw new ValidationException(
                    "DeltaImageFile/ObjReference: element is require!");
        }

        // obsolete item
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
                element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e,
                    "DeletedI");
            // A missing DeletedI stops the import, leaving the reference and any earlier items
            // already attached.
            if (deletedI == null) {
                throw new ValidationException(
                        "DeltaImageFile/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            // deletedT
            String deletedT = XMLHelper.getAttribute(e,
                    "DeletedT");
            if (deletedT != null) {
                try {
                    // For example "250" is stored as 250L, while "2.5" is reported as an invalid
                    // DeletedT.
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "DeltaImageFile/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        // read the metadata and other attributes
        this.readElement(element);
        // Runs after readElement has loaded the metadata; the object is then marked not clean, as
        // at the end of each import path.
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate guarantees the reference exists, so the children loop below always emits an
        // ObjReference element.
        validate();
        Element element = doc
                .createElement("DeltaImageFile");
        // append nodes
        Vector<?> v = this.getChildren();
        // Child elements come before ObsoleteItem elements, matching the order doSerialize writes.
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // DeletedT equal to -1 is left out of the element.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT",
                        String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // update the metadata and other attributes
        this.updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        // Serializes without the Metadata element.
        this.doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {

        try {
            validate();
            // first part: append attributes and all children and obsoleteItem
            // but not close the tag.
            StringBuffer strAttrs = new StringBuffer("<");
            strAttrs.append("DeltaImageFile").append(" ");
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append(
                        "\" ");
            }
            // The four underscore attributes come from the getI/getT/getD/getV accessors. The
            // trailing space is trimmed off before the bytes are written.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // write the attributes
            os_for_xml_generating.write(strAttrs.toString().trim()
                    .getBytes("UTF-8"));

            boolean closed = false;

            // output of child object
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // After a successful validate the reference group is non-empty, so this branch runs
            // and the start tag is ended with ">".
            if ((cNum > 0) || (oNum > 0)) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                // Each obsolete item writes its own XML, after all children.
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // metadata data
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                // When metadata is requested but absent, nothing is added and the element is
                // closed normally.
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    StringBuffer metaStr = new StringBuffer("<");
                    metaStr.append("Metadata").append(
                            " ChechSum=\"").append(metadata.getChecksum())
                            .append("\"");

                    // whether the owner is null
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(
                                metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes(
                            "UTF-8"));
                }
            }

            // The self-closing form is used only when nothing was nested, which cannot happen once
            // validate has passed.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes(
                        "UTF-8"));
            } else {
                os_for_xml_generating.write(("</"
                        + "DeltaImageFile" + ">")
                        .getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // An I/O failure is reported as ValidationException with the original message, and
            // partial output remains in the stream.
            throw new ValidationException(e.getMessage());
        }

    }
}
