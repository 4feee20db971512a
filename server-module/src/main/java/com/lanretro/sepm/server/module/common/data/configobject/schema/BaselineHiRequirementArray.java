/*
 * Models a configuration object that holds an optional Enable flag and an ordered group of
 * HiRequirement children, and moves it between three forms: SAX parsing, DOM import and export,
 * and direct XML byte output. During SAX parsing, attributes arrive through initByAttributes and
 * nested objects through placeSonObject; importFromElement does the same work in one pass from a
 * DOM Element. Every mutator refuses changes once the object is read-only, and setReadonly passes
 * that mark down to each child and obsolete item. Export and serialization write Enable only when
 * it was set, so an unset flag stays absent rather than taking its default.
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
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BaselineHiRequirementArray extends ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Null means no value was given; nothing here replaces null with getDefEnable, so export and
     * serialization leave the attribute out while it is null.
     */
    private Boolean   /*optional*/    enable;

    /**
     * Runs init(); the boolean constructor lets a caller skip it.
     */
    public BaselineHiRequirementArray () {
        this(true);
    }

    public BaselineHiRequirementArray (boolean needInit) {
        this.nameSpace = "schema";
        // Whether or not init runs, the HiRequirement group is registered afterwards under
        // SchemaConstants.HI_REQUIREMENT; every HiRequirement accessor below looks the group up by
        // that same key.
        if (needInit) {
            init();
        }
        /* child group of HiRequirement objects */
        this.children.put(SchemaConstants.HI_REQUIREMENT, new ChildGroup(0, Integer.MAX_VALUE));
    }

    public String getObjectTypeName() {
        return "BaselineHiRequirementArray";
    }

    /* enable */
    public Boolean getDefEnable() {
        // Only reports the default; getOptEnable still returns null when unset, so a caller
        // needing an effective value must fall back to this itself.
        return Boolean.TRUE;
    }
    public Boolean getOptEnable() {
        return enable;
    }
    public void setOptEnable(Boolean value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        // Reached only after the read-only check passes, so a rejected change does not mark the
        // object dirty.
        setDirty();
        this.enable = value;
    }

    /** hirequirement **************
     *
     * operate children objects
     */

    
    public void addHiRequirement(HiRequirement value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");

        // The read-only guard throws java.lang.Error, which is not an Exception, so the catch
        // (Exception) in placeSonObject does not turn it into a SAXException.
        addChild(value);
    }

    
    public void addHiRequirement(int index, HiRequirement value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");

        addChild(index, value);
    }

    
    public Vector<HiRequirement> getHiRequirement() {
        Vector<HiRequirement> v = new Vector<HiRequirement>();
        // Builds a new Vector on each call by casting every member of the group, so adding to or
        // removing from the returned Vector does not change the children; a member that is not a
        // HiRequirement would raise ClassCastException here.
        for (Transportable child : this.children.get(SchemaConstants.HI_REQUIREMENT))
            v.add((HiRequirement) child);
        return v;
    }

    
    public int getHiRequirementCount() {
        ChildGroup childGroup = this.children.get(SchemaConstants.HI_REQUIREMENT);
        return childGroup.size();
    }

    
    public HiRequirement getHiRequirement(int index) {
        ChildGroup childGroup = this.children.get(SchemaConstants.HI_REQUIREMENT);
        // No range check is done here; the index goes straight to the group.
        return (HiRequirement) childGroup.get(index);
    }

    
    public void setHiRequirement(int index, HiRequirement value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");

        setChild(index, value);
    }

    
    public void removeHiRequirement(HiRequirement value) {
        if (isReadonly())
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        removeChild(value);
    }

    public int getObjectType() {
        return SchemaConstants.BASELINE_HI_REQUIREMENT_ARRAY;
    }
    
    public void validate() throws ValidationException {
    }

    
    /**
     * Receives each nested object built by the SAX parse: an ObsoleteItem goes to the obsolete
     * list, a HiRequirement is appended as a child with any Exception rethrown as SAXException,
     * and any other type returns early, so setClean(false) runs only when something was added.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem)
            this.addObsoleteItem((ObsoleteItem)sonObject);

        else if (sonObject instanceof HiRequirement)
            try {
                this.addHiRequirement((HiRequirement)sonObject);
            } catch (Exception e) {
                throw new SAXException(e);
            }
        else
            return;  /* unknown object type? */
        this.setClean(false);
    }

    
    public void putTextContent(String tContent) throws SAXException {
        /*
        never has text value
        */
    }

    
    /**
     * Applies the start-tag attributes of a SAX element to this object.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;
            // Only the exact string "1" gives true; any other present value, such as "true" or
            // "yes", gives false, and an absent attribute leaves the field unchanged.
            if ((value = attris.getValue("Enable")) != null)
                this.enable = "1".equals(value) ? true : false;


            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    public void setReadonly() {
        super.setReadonly();
        // The count is read once before the loop; nothing in the loop adds or removes children, so
        // it stays accurate.
        int objCnt = getHiRequirementCount();
        for (int i=0; i < objCnt; i++) {
            getHiRequirement(i).setReadonly();
        }
        for (int i=0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * The element name must match exactly, case included; any other element is rejected before any
     * field changes.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        if (!"BaselineHiRequirementArray".equals(element.getNodeName()))
            throw new ValidationException("BaselineHiRequirementArray: can't import element(" + element.getNodeName() + ")!");

        String value = XMLHelper.getAttribute(element, "Enable");
        if (value != null)
            this.enable = "1".equals(value) ? true : false;


        // Each HiRequirement element is imported into a new object and appended in document order;
        // if one child fails to import, the exception propagates and the children already appended
        // stay in place.
        java.util.ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(element, "HiRequirement");
        for (int i=0; i < v.size(); i++) {
            HiRequirement hiRequirementObj  = new HiRequirement();
            hiRequirementObj.importFromElement(v.get(i));
            addHiRequirement(hiRequirementObj);
        }

        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); ++i) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is required; DeletedT is optional and parsed as a long, so "abc" or "1.5"
            // raises a ValidationException.
            if (deletedI == null)
                throw new ValidationException("BaselineHiRequirementArray/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("BaselineHiRequirementArray/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            addObsoleteItem(obItem);
        }

        readElement(element);
        // Marks the object as changed after the import.
        this.setClean(false);
    }

    /**
     * Runs validate first; children come from getChildren and are exported before the obsolete
     * items, each as its own element.
     */
    public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("BaselineHiRequirementArray");
        if (this.enable != null)
            element.setAttribute("Enable", this.enable ? "1" : "0");
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); ++i) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); ++i) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written, so the ObsoleteItem element then carries only
            // DeletedI.
            if (o.getDeletedT() != -1)
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }

        // updateElement is applied last, to the finished element.
        updateElement(element);
        return element;
    }


    /**
     * Same output as the two-argument form with no Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element straight to the stream as UTF-8. With Enable TRUE, no children and no
     * metadata, the output is the start tag with Enable="1", NameSpace, _i, _t, _d and _v,
     * followed directly by "/>".
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            /* generate the attributes */
            StringBuffer strAttrs = new StringBuffer("<BaselineHiRequirementArray ");
            if (this.enable != null)
                strAttrs.append("Enable=").append(this.enable ? "\"1\" " : "\"0\" ");

            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // Each attribute above is followed by a space, so trimming removes the last one and
            // lets "/>" or ">" follow the final quote with no gap.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); // don't forget to trim the attributes...

            // Records whether '>' has been written, so the end chooses between "/>" and a full
            // closing tag.
            boolean closed = false;
            /* generate the children */
            Vector<?> v = this.getChildren();
            int cNum = v.size(), oNum = getObsoleteItemCount();
            // The start tag is closed with '>' only when there is content; children are written
            // first, then obsolete items.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); ++i) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); ++i) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // process metadata
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    // With no children or obsolete items the tag is still open here, so metadata
                    // opens it. For example, zero children plus metadata gives "...>", then the
                    // Metadata element, then the closing tag.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    // <Metadata ChechSum="xxxxxx" Owner="xxxxxx" />
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is written only when non-null; the checksum is always written, even
                    // when it is null.
                    if (metadata.getOwner() != null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            /* close the element */
            if (! closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</BaselineHiRequirementArray>".getBytes("UTF-8"));
        } catch (IOException e) {
            // The IOException is converted using only its message, so callers see the same
            // exception type as for validation failures.
            throw new ValidationException(e.getMessage());
        }
    }
}
