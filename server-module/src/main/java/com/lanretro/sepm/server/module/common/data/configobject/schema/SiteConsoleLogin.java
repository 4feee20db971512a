/*
 * Reads and writes a SiteConsoleLogin configuration element that holds two optional Long settings
 * and a list of ObsoleteItem entries. The element is read from SAX attributes through
 * initByAttributes or from a DOM element through importFromElement. It is written to a DOM element
 * by exportToElement, or as UTF-8 XML text on a stream by doSerialize. Each setting is null while
 * its attribute is absent, and the getDef methods return fixed fallback values that are never
 * written out. setReadonly freezes the object and its obsolete items, and the setters then throw
 * Error.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;

/**
 * It represents the element named SiteConsoleLogin.
 */
public class SiteConsoleLogin extends com.lanretro.sepm.server.module.common.data.configobject.ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until an attribute or setter supplies a value; export and serialize skip the
     * attribute while it is null, and getOptConsoleTimeout returns that null rather than the
     * default.
     */
    private java.lang.Long consoleTimeout;
    /**
     * Follows the same null-means-absent rule as consoleTimeout; getDefEmailAlertDamper gives the
     * fallback callers can use instead.
     */
    private java.lang.Long emailAlertDamper;

    public SiteConsoleLogin() {
        // Delegates with needInit true, so a plain new SiteConsoleLogin() always runs init().
        this(true);
    }

    public SiteConsoleLogin(boolean needInit) {
        super();
        // Set on every instance whatever needInit is; doSerialize writes it as the NameSpace
        // attribute when it is non-blank, while exportToElement does not write it.
        nameSpace = "schema";
        if (needInit) {
            this.init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "SiteConsoleLogin";
    }

    public java.lang.Long getDefConsoleTimeout() {
        return java.lang.Long.valueOf(-1l);
    }
    public java.lang.Long getOptConsoleTimeout() {
        return consoleTimeout;
    }
    public void setOptConsoleTimeout(final java.lang.Long value) {
        // The readonly check comes before setDirty, so a rejected write leaves both the value and
        // the dirty state untouched.
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        consoleTimeout = value;
    }
    public java.lang.Long getDefEmailAlertDamper() {
        return java.lang.Long.valueOf(3600l);
    }
    public java.lang.Long getOptEmailAlertDamper() {
        return emailAlertDamper;
    }
    public void setOptEmailAlertDamper(final java.lang.Long value) {
        // Same order as setOptConsoleTimeout: a readonly object throws Error before anything
        // changes.
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        emailAlertDamper = value;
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
            // An attribute missing from the SAX node leaves the current field value as it is, so
            // only attributes that are present overwrite.
            value = attris.getValue("ConsoleTimeout");
            if (null != value) {
                try {
                    // Long.valueOf accepts only an optional sign and decimal digits: "30" gives
                    // 30, while "30s" or "1.5" throws and becomes a ValidationException that names
                    // the attribute and the raw text.
                    consoleTimeout = Long.valueOf(value);
                } catch (Exception e) {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/ConsoleTimeout: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EmailAlertDamper");
            if (null != value) {
                try {
                    emailAlertDamper = Long.valueOf(value);
                } catch (Exception e) {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/EmailAlertDamper: invalid attribute value:" + value + "!");
                }
            }
            // Runs only after both typed fields parse, so a bad number stops the method before
            // readElement sees the attributes.
            this.readElement(attris);	// Read attributes to ConfigObject
        } catch (RuntimeException e) {
            // Every failure, including the ValidationException thrown above, leaves as a
            // SAXException with the original exception as its cause, as the SAX method signature
            // requires.
            throw new org.xml.sax.SAXException(e);
        } catch (Exception e) {
            throw new org.xml.sax.SAXException(e);
        }
    } // initByAttributes

    /**
     * Get the type of current object.
     *
     * @return integer The schema object type of SiteConsoleLogin.
     *
     */
    @Override
    public int getObjectType() {
        return SchemaConstants.SITE_CONSOLE_LOGIN;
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
        // Only ObsoleteItem children are accepted here; any other son object falls through and is
        // ignored without error.
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            this.addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)sonObject);
            this.setClean(false);
            return;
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
        // Base state is frozen first, and the readonly flag is then pushed down to each obsolete
        // item.
        super.setReadonly();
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
     * Has no rules to check, so the validate() calls at the start of exportToElement and
     * doSerialize never fail for this type.
     */
    @Override
    public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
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
        // Any element whose node name is not exactly SiteConsoleLogin is rejected before any state
        // is touched.
        if (false == "SiteConsoleLogin".equals(element.getNodeName())) {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin: can't import element(" + element.getNodeName() + ")!");
        }

        String value;
        // Fields are assigned directly here, bypassing the readonly check and setDirty of the
        // setters; an absent attribute keeps the current value.
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "ConsoleTimeout");
        if (null != value) {
            try {
                consoleTimeout = Long.valueOf(value);
            } catch (Exception e) {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/ConsoleTimeout: invalid attribute value:" + value + "!");
            }
        }
        value = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(element, "EmailAlertDamper");
        if (null != value) {
            try {
                emailAlertDamper = Long.valueOf(value);
            } catch (Exception e) {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/EmailAlertDamper: invalid attribute value:" + value + "!");
            }
        }

        // Check the Element OBSOLETEITEM's
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");
        // Each ObsoleteItem child needs DeletedI; DeletedT is optional and must parse as a long
        // when present. Items are added one at a time, so an error on the third item leaves the
        // first two attached.
        for (int i = 0; i < obsoleteItems.size(); i++) {
            final org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedI");
            if (null == deletedI) {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/ObsoleteItem/DeletedI: element is require!");
            }
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);
            String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedT");
            if (null != deletedT) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SiteConsoleLogin/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }

        // Runs only after all typed content has imported without error; setClean(false) then marks
        // the imported state as changed.
        this.readElement(element);
        this.setClean(false);
    } // importFromElement

    /*
    * Add its attributes into a DOM Element.
    */
    @Override
    public org.w3c.dom.Element exportToElement(final org.w3c.dom.Document doc)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {

        // Validation comes first, so nothing is built when it fails.
        this.validate();
        org.w3c.dom.Element element = doc.createElement("SiteConsoleLogin");

        // A null field produces no attribute, and a later import therefore leaves that field
        // unchanged rather than setting it to null.
        if (consoleTimeout != null) {
            element.setAttribute("ConsoleTimeout", consoleTimeout.toString());
        }
        if (emailAlertDamper != null) {
            element.setAttribute("EmailAlertDamper", emailAlertDamper.toString());
        }
        // Generic children are exported before the obsolete items, the same order doSerialize
        // writes them in.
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
            // A DeletedT of -1 is left out: an item with DeletedI "a" and DeletedT -1 exports as
            // <ObsoleteItem DeletedI="a"/>, while DeletedT 5 adds DeletedT="5".
            if (-1 != o.getDeletedT()) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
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
            // Each attribute is appended with a trailing space. Example: consoleTimeout 30,
            // emailAlertDamper null and nothing else gives <SiteConsoleLogin ConsoleTimeout="30"
            // NameSpace="schema", then the _i, _t, _d and _v attributes, then />.
            strAttrs = new StringBuffer("<SiteConsoleLogin ");
            if (consoleTimeout != null) {
                strAttrs.append("ConsoleTimeout=\"").append(consoleTimeout.toString()).append("\" ");
            }
            if (emailAlertDamper != null) {
                strAttrs.append("EmailAlertDamper=\"").append(emailAlertDamper.toString()).append("\" ");
            }
            if (nameSpace != null && nameSpace.trim().length() > 0){
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // These four attributes are written on every call, unlike the optional typed
            // attributes above.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // trim() drops the last trailing space, so either '>' or '/>' can follow the final
            // attribute directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether the start tag has been ended with '>', which decides between a
            // self-closing '/>' and a full end tag.
            boolean closed = false;
            // select out the children
            java.util.Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();

            // Children and obsolete items both need an open element, so the presence of either
            // kind ends the start tag here.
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
            // Metadata also needs an open element: if no child ended the start tag, it is ended
            // here before the Metadata child is written, and Owner is added only when it is
            // non-null.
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
            // With no children, no obsolete items and no metadata the element self-closes; any one
            // of the three leads to a matching end tag.
            if(!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</SiteConsoleLogin>".getBytes("UTF-8"));
            }
       } catch (java.io.IOException e) {
            // Stream failures are reported as ValidationException carrying only the message; bytes
            // already written stay on the stream.
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
       }
    } // doSerialize

} // END ::::: SITECONSOLELOGIN
