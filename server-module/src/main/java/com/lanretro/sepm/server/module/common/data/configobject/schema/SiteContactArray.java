/*
 * Models a SiteContactArray configuration element: an optional Enable flag, an ordered group of
 * HostAddress children and a list of ObsoleteItem entries. The constructor registers the
 * HostAddress child group that every HostAddress accessor looks up. The add, set and remove
 * methods pass through the inherited child methods after a readonly check. Content is read from
 * SAX attributes or a DOM element and written to a DOM element or to UTF-8 XML on a stream, with
 * Enable encoded as "1" or "0". setReadonly cascades to every HostAddress and obsolete item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;

import org.w3c.dom.Element;

/**
 * It represents the element named SiteContactArray.
 */
public class SiteContactArray extends com.lanretro.sepm.server.module.common.data.configobject.ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Null means the Enable attribute is absent; getOptEnable returns that null and leaves the
     * fallback to getDefEnable.
     */
    private java.lang.Boolean enable;

    public SiteContactArray() {
        this(true);
    }

    /**
     * With needInit false, init() is skipped but the HostAddress group is still registered, so the
     * accessors work on either path.
     */
    public SiteContactArray(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            this.init();
        }
        // child group holding the HostAddress objects
        children.put(SchemaConstants.HOST_ADDRESS, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(0, Integer.MAX_VALUE));
    }

    @Override
    public String getObjectTypeName() {
        return "SiteContactArray";
    }

    public java.lang.Boolean getDefEnable() {
        return Boolean.TRUE;
    }
    public java.lang.Boolean getOptEnable() {
        return enable;
    }
    public void setOptEnable(final java.lang.Boolean value) {
        // Same readonly-then-setDirty order as the other setters; a readonly object throws Error
        // before any change.
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        enable = value;
    }
    public void addHostAddress(final com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress value){
        // Both add overloads throw Error on a readonly object; the indexed overload passes its
        // index straight to addChild.
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.addChild(value);
    }
    public void addHostAddress(final int index,final com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress value){
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.addChild(index,value);
    }
    public java.util.Vector<HostAddress> getHostAddress(){
        // A fresh Vector is built on every call, so adding to or removing from the result does not
        // change this object; its elements are the same HostAddress instances held in the group,
        // not copies.
        final java.util.Vector<HostAddress> v=new java.util.Vector<HostAddress >();
        // Relies on the group registered in the constructor; without that entry childGroup would
        // be null and the loop would throw NullPointerException.
        com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup =
            children.get(SchemaConstants.HOST_ADDRESS);
        for (com.lanretro.sepm.server.module.common.data.configobject.Transportable child : childGroup) {
            v.add((HostAddress) child);
        }
        return v;
    }
    public int getHostAddressCount() {
        com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup =
            children.get(SchemaConstants.HOST_ADDRESS);
        // Counts only HostAddress children, not obsolete items.
        return childGroup.size();
    }
    public com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress getHostAddress(final int index){
        com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup =
            this.children.get(SchemaConstants.HOST_ADDRESS);
        // The index is passed unchanged to the child group and the result is cast to HostAddress.
        return (com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress) childGroup.get(index);
    }
    public void setHostAddress(final int index,final com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress value){
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        // Replaces the child at index through setChild, after the readonly check.
        this.setChild(index,value);
    }
    public void removeHostAddress(final HostAddress value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        // Removes the given instance through removeChild, after the readonly check.
        this.removeChild(value);
    }

    /**
     * Exchange the Attributes of the SAX node, into primitive type
     *
     * @exception org.xml.sax.SAXException
     *
     */
    @Override
    public void initByAttributes(final org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
        try {
            String value;
            // Only the exact text "1" becomes true; "0", "true" or any other present value becomes
            // false, and a missing attribute leaves enable unchanged.
            value = attris.getValue("Enable");
            if (null != value) {
                enable = Boolean.valueOf("1".equals(value));
            }
            this.readElement(attris);	// Read attributes to ConfigObject
        } catch (RuntimeException e) {
            // Failures from readElement reach the SAX caller as a SAXException with the original
            // exception as its cause.
            throw new org.xml.sax.SAXException(e);
        } catch (Exception e) {
            throw new org.xml.sax.SAXException(e);
        }
    } // initByAttributes

    /**
     * Get the type of current object.
     *
     * @return integer The schema object type of SiteContactArray.
     *
     */
    @Override
    public int getObjectType() {
        return SchemaConstants.SITE_CONTACT_ARRAY;
    }

    /**
     * Has no rules, so validate() at the start of exportToElement and doSerialize never fails for
     * this type.
     */
    @Override
    public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
    }

    /**
     * Place some object under current object
     *
     * @param sonObject com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema
     * @exception org.xml.sax.SAXException
     *
     */
    @Override
    public void placeSonObject(final AbstractSchema sonObject) throws org.xml.sax.SAXException {
        // ObsoleteItem is checked first and HostAddress second; any other son object is ignored
        // without error.
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            this.addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)sonObject);
            this.setClean(false);
            return;
        }
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress) {
            // addHostAddress throws Error on a readonly object, and because Error is not an
            // Exception it passes this catch unwrapped; Exceptions from addChild become
            // SAXException.
            try {
                this.addHostAddress((com.lanretro.sepm.server.module.common.data.configobject.schema.HostAddress)sonObject);
                this.setClean(false);
                return;
            } catch (Exception e) {
                throw new org.xml.sax.SAXException(e);
            }
        }
    } // placeSonObject

    /**
     * Place text element under current object
     *
     * @param tContent java.lang.String
     * @exception org.xml.sax.SAXException
     *
     */
    @Override
    public void putTextContent(final java.lang.String tContent)throws org.xml.sax.SAXException {
        // this element has no text content
    } // putTextContent


    @Override
    public void setReadonly() {
        // Base state is frozen first, then every HostAddress child and every obsolete item, so one
        // call freezes all of them.
        super.setReadonly();
        final int objCnt = this.getHostAddressCount();
        for (int i = 0; i < objCnt; i++) {
            this.getHostAddress(i).setReadonly();
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    } // setReadonly

    /**
     * To check if the configobject has enough integrity without its parent.
     *
     * @exception org.xml.sax.SAXException
     *
     */
    @Override
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }

    /**
     * Exchange the content of the DOMElement, into primitive type
     *
     * @return none
     * @exception com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *
     */
    @Override
    public void importFromElement(final org.w3c.dom.Element element) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
        // A wrong node name is rejected before any field or child changes.
        if (false == "SiteContactArray".equals(element.getNodeName())) {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteContactArray: can't import element(" + element.getNodeName() + ")!");
        }

        String value;
        // Same rule as initByAttributes: "1" gives true and every other present value gives false.
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "Enable");
        if (null != value) {
            enable = Boolean.valueOf("1".equals(value));
        }

        // Each HostAddress element is imported into a new HostAddress before being added, so a
        // malformed one throws and stops the import with the earlier addresses still attached;
        // addHostAddress also throws Error when this object is readonly.
        java.util.ArrayList<Element> v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "HostAddress");
        for (int i = 0; i < v.size(); i++) {
            HostAddress hostAddressObj = new HostAddress();
            hostAddressObj.importFromElement(v.get(i));
            this.addHostAddress(hostAddressObj);
        }

        // Check the Element OBSOLETEITEM's
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");
        // DeletedI is required on every ObsoleteItem; DeletedT is optional, so DeletedT="12" gives
        // 12 while DeletedT="x" raises ValidationException.
        for (int i = 0; i < obsoleteItems.size(); i++) {
            final org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedI");
            if (null == deletedI) {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteContactArray/ObsoleteItem/DeletedI: element is require!");
            }
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);
            String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedT");
            if (null != deletedT) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteContactArray/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }

        // Runs after all children are attached; setClean(false) then marks the import as a change.
        this.readElement(element);
        this.setClean(false);
    } // importFromElement

    /*
    * Add its attributes into a DOM Element.
    */
    @Override
    public org.w3c.dom.Element exportToElement(final org.w3c.dom.Document doc)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {

        // Validation comes first, so no element is created when it fails.
        this.validate();
        org.w3c.dom.Element element = doc.createElement("SiteContactArray");

        if (enable != null) {
            // Written as "1" or "0" so that a re-import under the "1" rule restores the same
            // value; true becomes "1" and comes back as true.
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        // HostAddress children export themselves first, and the obsolete items are appended after
        // them.
        java.util.Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            com.lanretro.sepm.server.module.common.data.configobject.Transportable t;
            t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        // Export the OBSOLETEITEM's to Element
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            final com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = this.getObsoleteItem(i);
            final org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is omitted, so only DeletedI is written for such an item.
            if (-1 != o.getDeletedT()) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // updateElement runs last, after all attributes and children are in place.
        this.updateElement(element);
        return element;
    } // exportToElement

    /**
     * Transfer the object to an external stream
     *
     * @param os_for_xml_generating java.io.OutputStream
     *  	the transfer-target stream.
     * @return none
     * @exception com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *
     */
    @Override
    public void doSerialize(final java.io.OutputStream os_for_xml_generating)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {

        // Serializes without the Metadata child.
        this.doSerialize(os_for_xml_generating, false);
    } // doSerialize

    /**
     * Transfer the object to an external stream
     *
     * @param os_for_xml_generating java.io.OutputStream
     *  	the transfer-target stream.
     * @param appendMetadata boolean
     *		specify if the metadata will be output.
     * @return none
     * @exception com.lanretro.sepm.server.module.common.data.configobject.ValidationException
     *
     */
    @Override
    public void doSerialize(final java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
        try {
            this.validate();

            // Generate the element and attributes
            StringBuffer strAttrs;
            // Example: enable true, the constructor's namespace and nothing else gives
            // <SiteContactArray Enable="1" NameSpace="schema", then the _i, _t, _d and _v
            // attributes, then />.
            strAttrs = new StringBuffer("<SiteContactArray ");
            if (enable != null) {
                // The quotes and trailing space are part of the literal, so each branch yields a
                // complete attribute.
                strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0){
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // trim() removes the final trailing space, so '>' or '/>' follows the last attribute
            // directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Tracks whether the start tag has been ended with '>', which selects between '/>' and
            // the full end tag at the end.
            boolean closed = false;
            // select out the children
            java.util.Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();

            // With two HostAddress children and no obsolete items, the start tag is ended here and
            // both addresses are written in getChildren order, each through its own doSerialize.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    com.lanretro.sepm.server.module.common.data.configobject.Transportable t;
                    t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                // Export the obsoleteItem
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    final com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata needs an open element: if nothing above ended the start tag it is ended
            // here, and Owner is written only when it is non-null.
            if (appendMetadata) {
                com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = this.getMetadataAttributes();
                if(null != metadata) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (null != metadata.getOwner()) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // The element self-closes only when it has no children, no obsolete items and no
            // written metadata.
            if(!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</SiteContactArray>".getBytes("UTF-8"));
            }
       } catch (java.io.IOException e) {
            // IOException is turned into ValidationException with only its message; output already
            // written is not undone.
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
       }
    } // doSerialize

} // END ::::: SITECONTACTARRAY
