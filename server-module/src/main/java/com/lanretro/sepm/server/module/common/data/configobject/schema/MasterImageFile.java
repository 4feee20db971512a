/*
 * MasterImageFile is a schema config object that must hold a single ObjReference child and may
 * hold obsolete items. Its children map has one ChildGroup keyed by the ObjReference type, and
 * every accessor and integrity check reads that group. The object can be built from SAX events
 * (initByAttributes, placeSonObject, then checkIntegrity), from a DOM element (importFromElement)
 * or through the setter. It can be written back as a DOM element or streamed as UTF-8 XML.
 * validate runs before both outputs, so neither can be produced until a reference has been set.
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

/**
 * Schema config object of type 454 that holds exactly one ObjReference in child group 3, plus
 * obsolete items.
 */
public class MasterImageFile extends ConfigObject{

    public static final long serialVersionUID = 1;

    /**
     * Creates a new MasterImageFile with default values.
     */
    public MasterImageFile() {
        this(true);
    }

    /**
     * Passing false skips init(), but the namespace and the ObjReference child group are set up in
     * both cases. getObjReference and checkIntegrity rely on that group existing.
     */
    public MasterImageFile(boolean needInit) {
        this.nameSpace = "schema";
        if (needInit) {
            this.init();
        }

        // Child group for the ObjReference (type 3), exactly one required.
        this.children.put(Integer.valueOf(SchemaConstants.OBJ_REFERENCE),  new ChildGroup(1, 1));
    }


    @Override
    public String getObjectTypeName() {
        return "MasterImageFile";
    }

    public ObjReference getObjReference() {
        // The group is looked up each time and its first entry is returned. The result is null
        // when the group is empty.
        ChildGroup childGroup = this.children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE));
        if (childGroup.size() > 0) {
            return (ObjReference) childGroup.get(0);
        }
        return null;
    }

    public void setObjReference(ObjReference value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Passing null removes the current reference if there is one, leaving the group empty. Any
        // other value is handed to setChild.
        if (value == null) {
            ObjReference obj = getObjReference();
            if (obj != null) {
                this.removeChild(obj);
            }
        } else {
            setChild(value);
        }
    }


    @Override
    public int getObjectType() {
        return SchemaConstants.MASTER_IMAGE_FILE;
    }

    @Override
    public void validate() throws ValidationException {
        // Because export and serialization both call this first, a MasterImageFile without a
        // reference can never be written out.
        if (this.getObjReference() == null) {
            throw new ValidationException("MasterImageFile/ObjReference: attribute is required!");
        }
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {

        // ObsoleteItem and ObjReference sons are stored, and any other son is ignored. Readonly
        // failures throw an Error, which is not an Exception, so they pass through this catch
        // unwrapped.
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
        if (sonObject instanceof ObjReference) {
            try {
                this.setObjReference((ObjReference) sonObject);
                this.setClean(false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }

    @Override
    public void putTextContent(String content) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            this.readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
        // Readonly is passed down to the reference and to every obsolete item, so none of them can
        // be changed afterwards.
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

        // This is the parser-side counterpart of validate. It fails when no ObjReference son was
        // placed into the group.
        int sonSize = (this.children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE))).size();
        if (sonSize < 1) {
            throw new SAXException("MasterImageFile: can't import element == ObjReference!");
        }
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        if (!"MasterImageFile".equals(element.getNodeName())) {
            throw new ValidationException("MasterImageFile: can't import element("
                    + element.getNodeName() + ")!");
        }

        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ObjReference");
        // Exactly one ObjReference child element is required. Zero matches or two matches are both
        // rejected.
        if (v.size() != 1) {
            throw new ValidationException("MasterImageFile/ObjReference: element is require!");
        }
        // The reference is fully imported before it is attached, so a failure inside it leaves
        // this object's group unchanged.
        ObjReference objReferenceObj = new ObjReference();
        objReferenceObj.importFromElement(v.get(0));
        this.setObjReference(objReferenceObj);

        //Prepare obsoleteItems
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory and DeletedT is optional. A non-numeric DeletedT is reported
            // as a ValidationException.
            if (deletedI == null) {
                throw new ValidationException("MasterImageFile/ObsoleteItem/DeletedI: element is require!");
            } else {
                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT(Long.parseLong(deletedT));
                    } catch (Exception ex) {
                        throw new ValidationException("MasterImageFile/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                this.addObsoleteItem(obItem);
            }
        }
        // Base attributes are read last, and the object is then marked not clean.
        this.readElement(element);

        this.setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement("MasterImageFile");
        // Children come first, then the obsolete items. doSerialize uses the same order.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        //Obsolete Items
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 marks an unset deletion time, so DeletedT is omitted for that value.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        this.updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            // Each attribute is followed by a space, and the trim before writing removes the last
            // one. For example, the output can look like `<MasterImageFile NameSpace="schema"
            // _i="..." _t="..." _d="..." _v="...">`.
            StringBuffer strAttrs = new StringBuffer("<MasterImageFile ");
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            //Must add _i,_t,_d and _v.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // This flag records whether '>' has been written. At the end it decides between "/>"
            // and "</MasterImageFile>".
            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // The open tag is finished as soon as there is at least one child or obsolete item.
            // Children are streamed before obsolete items.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                /*Obsolete Items*/
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            //Metadata
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    // Metadata also forces the open tag to be finished when nothing was written
                    // before it. The owner attribute is added only when it is non-null.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ");
                    metaStr.append("ChechSum");
                    metaStr.append("=\"").append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" ").append("Owner");
                        metaStr.append("=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // The self-closing form is used only when no children, obsolete items or metadata were
            // written.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</MasterImageFile>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Write failures become a ValidationException that keeps only the message text.
            throw new ValidationException(e.getMessage());
        }
    }
}
