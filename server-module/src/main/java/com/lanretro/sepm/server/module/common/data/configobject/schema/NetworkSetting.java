/*
 * Holds three optional integer port settings for a "schema" config object and moves them between
 * three XML forms. initByAttributes reads them from SAX attributes, importFromElement and
 * exportToElement go through a DOM element, and doSerialize streams UTF-8 markup. Each port field
 * is null until it is set or read, and a null field is left out of every export. The getDef*
 * methods give fixed fallbacks that no other method here applies. ObsoleteItem entries travel with
 * the object as nested elements, and setReadonly makes them readonly together with the parent.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NetworkSetting extends ConfigObject {
    public static final long serialVersionUID = 1L;

    public NetworkSetting() {
        this(true);
    }

    /**
     * nameSpace is set whatever needInit is, so doSerialize writes NameSpace="schema" even when
     * init() is skipped.
     */
    public NetworkSetting(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "NetworkSetting";
    }

    /* attributes */
    private Integer clientHttpPort;

    /**
     * Returns the constant fallback 80 and ignores clientHttpPort, so a caller wanting the
     * effective port must use getOptClientHttpPort when it is non-null and this value otherwise.
     */
    public Integer getDefClientHttpPort() {
        return Integer.valueOf(80);
    }

    public Integer getOptClientHttpPort() {
        return clientHttpPort;
    }

    /**
     * The readonly check runs before setDirty, so a rejected change leaves the dirty state
     * untouched. It throws Error, which a catch (Exception) does not stop. Passing null is allowed
     * and drops the attribute from later exports.
     */
    public void setOptClientHttpPort(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        clientHttpPort = value;
    }

    /**
     * Null means the attribute is absent, and the fallback 443 comes only from
     * getDefClientHttpsPort.
     */
    private Integer clientHttpsPort;

    public Integer getDefClientHttpsPort() {
        return Integer.valueOf(443);
    }

    public Integer getOptClientHttpsPort() {
        return clientHttpsPort;
    }

    public void setOptClientHttpsPort(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        clientHttpsPort = value;
    }

    private Integer adminPort;

    /**
     * Fallback used only by callers that read it; adminPort itself stays null until assigned or
     * parsed.
     */
    public Integer getDefAdminPort() {
        return Integer.valueOf(3999);
    }

    public Integer getOptAdminPort() {
        return adminPort;
    }

    public void setOptAdminPort(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        adminPort = value;
    }

    /* abstract functions implement */
    public int getObjectType() {
        return SchemaConstants.NETWORK_SETTING;
    }

    /**
     * No checks are made, so any Integer, for example 0 or 70000, is exported exactly as stored.
     */
    public void validate() throws ValidationException {
            }

    /**
     * Only ObsoleteItem children are kept; a nested object of any other type is dropped with no
     * error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }

    }

    /**
     * Text between the tags carries no data for this object and is discarded.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Each attribute is optional, and a missing one leaves the current field value unchanged. new
     * Integer does not trim, so "8080" gives 8080, while " 8080" or "80a" throws a
     * ValidationException naming the attribute.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;

            value = attris.getValue( "ClientHttpPort");//$NON-NLS-1$
            if (value != null) {
                try {
                    this.clientHttpPort = new Integer(value);
                }catch (Exception e) {
                    throw new ValidationException("NetworkSetting/ClientHttpPort: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue( "ClientHttpsPort");//$NON-NLS-1$
            if (value != null) {
                try {
                    this.clientHttpsPort = new Integer(value);
                }catch (Exception e) {
                    throw new ValidationException("NetworkSetting/ClientHttpsPort: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue( "AdminPort");//$NON-NLS-1$
            if (value != null) {
                try {
                    this.adminPort = new Integer(value);
                }catch (Exception e) {
                    throw new ValidationException("NetworkSetting/AdminPort: invalid attribute value:" + value + "!");
                }
            }


            // Runs only after all three ports have parsed, so a bad port aborts before the base
            // class reads anything.
            this.readElement(attris);
        } catch (RuntimeException e) {
            // Both branches wrap into SAXException, so a ValidationException from above reaches
            // the SAX caller as the cause.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Obsolete items are locked as well, so their setters refuse changes after this call, but
     * objects from getChildren are not visited here.
     */
    public void setReadonly() {
        super.setReadonly();
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {

    }

    /**
     * Fields whose attribute is absent keep their previous values, so importing into a used object
     * merges rather than resets.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException{
        String value;

        // The name match is exact and case-sensitive, so an element named "networksetting" is
        // rejected.
        if (!"NetworkSetting".equals(element.getNodeName()) ) {
            throw new ValidationException("NetworkSetting: can't import element(" + element.getNodeName() + ")!");
        }
                value = XMLHelper.getAttribute(element, "ClientHttpPort");
        if (value != null) {
            try {
                this.clientHttpPort = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("NetworkSetting/ClientHttpPort: invalid attribute value:" + value + "!");
            }
        }

                value = XMLHelper.getAttribute(element, "ClientHttpsPort");
        if (value != null) {
            try {
                this.clientHttpsPort = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("NetworkSetting/ClientHttpsPort: invalid attribute value:" + value + "!");
            }
        }

                value = XMLHelper.getAttribute(element, "AdminPort");
        if (value != null) {
            try {
                this.adminPort = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("NetworkSetting/AdminPort: invalid attribute value:" + value + "!");
            }
        }



        // Each ObsoleteItem child is added through addObsoleteItem, and no earlier entries are
        // cleared first.
        ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0; i<obsoleteItems.size(); i++) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is required, and one item without it fails the whole import even after the
            // ports were already assigned.
            if (deletedI == null) {
                throw new ValidationException("NetworkSetting/ObsoleteItem/DeletedI: element is require!");
            } else {
                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                                 
                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                // DeletedT is optional and parsed as a long: "12345" is accepted, while "12.5" or
                // "abc" throws.
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT( Long.parseLong(deletedT) );
                    } catch (Exception ex) {
                        throw new ValidationException("NetworkSetting/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                this.addObsoleteItem(obItem);
            }
        }

        this.readElement(element);
        setClean(false);
    
    }

    /**
     * validate runs first, and null ports add no attribute. Nested children are appended before
     * obsolete items. updateElement is applied last, to the finished element.
     */
    public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        org.w3c.dom.Element element = doc.createElement("NetworkSetting");

        if (clientHttpPort != null) {
            element.setAttribute("ClientHttpPort", this.clientHttpPort.toString());
        }

        if (clientHttpsPort != null) {
            element.setAttribute("ClientHttpsPort", this.clientHttpsPort.toString());
        }

        if (adminPort != null) {
            element.setAttribute("AdminPort", this.adminPort.toString());
        }


        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            // Each child must implement Transportable, or the cast throws ClassCastException.
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());

            // A DeletedT of -1 is written as no attribute, so importFromElement leaves that item's
            // DeletedT unset on the way back.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }

            element.appendChild(e);
        }

        this.updateElement(element);
        return element;

    }


    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Builds the start tag as text, with each attribute followed by a space, and trim removes the
     * final one. With only adminPort = 3999 set, the tag reads <NetworkSetting AdminPort="3999"
     * NameSpace="schema" _i=... _v="..."> and no ObsoleteItem attributes are repeated here.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<NetworkSetting ");//$NON-NLS-1$

            if (clientHttpPort != null) {
                strAttrs.append("ClientHttpPort=\"").append(this.clientHttpPort.toString()).append("\" ");//$NON-NLS-1$
            }

            if (clientHttpsPort != null) {
                strAttrs.append("ClientHttpsPort=\"").append(this.clientHttpsPort.toString()).append("\" ");//$NON-NLS-1$
            }

            if (adminPort != null) {
                strAttrs.append("AdminPort=\"").append(this.adminPort.toString()).append("\" ");//$NON-NLS-1$
            }


            // A null or blank nameSpace adds no NameSpace attribute.
            if (this.nameSpace!= null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");//$NON-NLS-1$
            }
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");//$NON-NLS-1$
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");//$NON-NLS-1$

            strAttrs.append("_d=\"").append(this.getD()).append("\" ");//$NON-NLS-1$
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");//$NON-NLS-1$
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));//$NON-NLS-1$
            // Records whether '>' has already been written, which later decides between the "/>"
            // short form and a separate end tag.
            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // '>' is written at most once, here or in the metadata branch, before the first nested
            // element.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

			// Metadata goes after the children and obsolete items, and it forces the long form
			// even when nothing else is nested. Owner is written only when it is non-null.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}

					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");//$NON-NLS-1$
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));//$NON-NLS-1$
				}
			}


            // With no children, no obsolete items and no metadata, the output is the single
            // self-closing tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));//$NON-NLS-1$
            } else {
                os_for_xml_generating.write("</NetworkSetting>".getBytes("UTF-8"));//$NON-NLS-1$
            }
        } catch (IOException e) {
            // Only the IOException message is kept, and output written before the failure stays in
            // the stream.
            throw new ValidationException(e.getMessage());
        }
    }

}
