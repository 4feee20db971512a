/*
 * Holds four optional cache and remote-file settings for a "schema" config object and converts
 * them between SAX attributes, DOM elements and streamed UTF-8 markup. The two flags are stored as
 * text "1" or "0", and the two counts are stored as decimal integers. Every field is null until it
 * is set or parsed, and a null field produces no attribute. Fallback values come from separate
 * getDef* methods and are never filled in by parsing or export. ObsoleteItem children are
 * imported, exported and made readonly along with the object.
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

public class NetworkSettings extends ConfigObject {
    public static final long serialVersionUID = 1L;

    public NetworkSettings() {
        this(true);
    }

    /**
     * nameSpace is assigned before the optional init() call, so it is "schema" in both constructor
     * paths.
     */
    public NetworkSettings(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "NetworkSettings";
    }

    /* attributes */
    private Boolean trustRemoteFiles;

    /**
     * Fallback TRUE is kept apart from trustRemoteFiles, which stays null until it is set or read.
     */
    public Boolean getDefTrustRemoteFiles() {
        return Boolean.TRUE;
    }

    public Boolean getOptTrustRemoteFiles() {
        return trustRemoteFiles;
    }

    /**
     * The readonly check comes first and throws Error, so a locked object is neither marked dirty
     * nor changed. A null value removes the flag from output.
     */
    public void setOptTrustRemoteFiles(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        trustRemoteFiles = value;
    }

    private Boolean enableNetworkCache;

    /**
     * Fallback FALSE; only a caller that finds getOptEnableNetworkCache null would use it.
     */
    public Boolean getDefEnableNetworkCache() {
        return Boolean.FALSE;
    }

    public Boolean getOptEnableNetworkCache() {
        return enableNetworkCache;
    }

    public void setOptEnableNetworkCache(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        enableNetworkCache = value;
    }

    private Integer cacheEntries;

    /**
     * Fallback 30 entries, not applied to cacheEntries by this class.
     */
    public Integer getDefCacheEntries() {
        return Integer.valueOf(30);
    }

    public Integer getOptCacheEntries() {
        return cacheEntries;
    }

    public void setOptCacheEntries(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        cacheEntries = value;
    }

    private Integer deleteCacheAfterSeconds;

    /**
     * Fallback 600, returned as a constant with no link to deleteCacheAfterSeconds.
     */
    public Integer getDefDeleteCacheAfterSeconds() {
        return Integer.valueOf(600);
    }

    public Integer getOptDeleteCacheAfterSeconds() {
        return deleteCacheAfterSeconds;
    }

    public void setOptDeleteCacheAfterSeconds(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();

        deleteCacheAfterSeconds = value;
    }

    /* abstract functions implement */
    public int getObjectType() {
        return SchemaConstants.NETWORK_SETTINGS;
    }

    /**
     * No range checks are made, so a negative cacheEntries or a zero deleteCacheAfterSeconds is
     * serialized as stored.
     */
    public void validate() throws ValidationException {
            }

    /**
     * Only ObsoleteItem children are kept; any other nested type is ignored without an error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }

    }

    /**
     * Element text is not part of this object's data and is dropped.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Flags accept only "1" as true. Any other present value, including "true" or "yes", stores
     * false rather than failing. A missing attribute leaves the field as it was.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;

            value = attris.getValue( "TrustRemoteFiles");//$NON-NLS-1$
            if (value != null) {
                this.trustRemoteFiles = "1".equals(value);//$NON-NLS-1$
            }

            value = attris.getValue( "EnableNetworkCache");//$NON-NLS-1$
            if (value != null) {
                this.enableNetworkCache = "1".equals(value);//$NON-NLS-1$
            }

            // Integer parsing does not trim or accept decimals, so "30" works but "30 " or "1.5"
            // throws a ValidationException naming the attribute.
            value = attris.getValue( "CacheEntries");//$NON-NLS-1$
            if (value != null) {
                try {
                    this.cacheEntries = new Integer(value);
                }catch (Exception e) {
                    throw new ValidationException("NetworkSettings/CacheEntries: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue( "DeleteCacheAfterSeconds");//$NON-NLS-1$
            if (value != null) {
                try {
                    this.deleteCacheAfterSeconds = new Integer(value);
                }catch (Exception e) {
                    throw new ValidationException("NetworkSettings/DeleteCacheAfterSeconds: invalid attribute value:" + value + "!");
                }
            }


            // Reached only after every attribute above has parsed, so a bad count stops parsing
            // before the base class reads any attributes.
            this.readElement(attris);
        } catch (RuntimeException e) {
            // Any failure, checked or unchecked, leaves as a SAXException wrapping the original
            // cause.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * ObsoleteItem entries are locked together with this object, while children from getChildren
     * are not touched here.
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
     * Absent attributes leave fields unchanged, so this merges into existing values instead of
     * resetting them.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException{
        String value;

        // An exact, case-sensitive name match is required before any field is touched.
        if (!"NetworkSettings".equals(element.getNodeName()) ) {
            throw new ValidationException("NetworkSettings: can't import element(" + element.getNodeName() + ")!");
        }
                value = XMLHelper.getAttribute(element, "TrustRemoteFiles");
        if (value != null) {
                    // The same "1"-only rule as in initByAttributes applies, so a flag exported as
                    // "0" or written as "true" imports as false.
                    this.trustRemoteFiles = "1".equals(value);//$NON-NLS-1$
        }

                value = XMLHelper.getAttribute(element, "EnableNetworkCache");
        if (value != null) {
                    this.enableNetworkCache = "1".equals(value);//$NON-NLS-1$
        }

                value = XMLHelper.getAttribute(element, "CacheEntries");
        if (value != null) {
            try {
                this.cacheEntries = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("NetworkSettings/CacheEntries: invalid attribute value:" + value + "!");
            }
        }

                value = XMLHelper.getAttribute(element, "DeleteCacheAfterSeconds");
        if (value != null) {
            try {
                this.deleteCacheAfterSeconds = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("NetworkSettings/DeleteCacheAfterSeconds: invalid attribute value:" + value + "!");
            }
        }



        // Each matching child element becomes a new ObsoleteItem added to the existing list, which
        // is not cleared first.
        ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0; i<obsoleteItems.size(); i++) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // A missing DeletedI aborts the import, but fields assigned earlier in this method
            // keep their new values.
            if (deletedI == null) {
                throw new ValidationException("NetworkSettings/ObsoleteItem/DeletedI: element is require!");
            } else {
                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                                 
                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                // DeletedT must parse as a long when present, for example "600"; "6e2" throws.
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT( Long.parseLong(deletedT) );
                    } catch (Exception ex) {
                        throw new ValidationException("NetworkSettings/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                this.addObsoleteItem(obItem);
            }
        }

        this.readElement(element);
        setClean(false);
    
    }

    /**
     * validate runs first. Flags are written as "1" or "0", so TRUE becomes "1" and imports back
     * as true. updateElement is applied after all attributes and children are in place.
     */
    public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        org.w3c.dom.Element element = doc.createElement("NetworkSettings");

        if (trustRemoteFiles != null) {
            element.setAttribute("TrustRemoteFiles", this.trustRemoteFiles.booleanValue() ? "1" : "0");//$NON-NLS-1$
        }

        if (enableNetworkCache != null) {
            element.setAttribute("EnableNetworkCache", this.enableNetworkCache.booleanValue() ? "1" : "0");//$NON-NLS-1$
        }

        if (cacheEntries != null) {
            element.setAttribute("CacheEntries", this.cacheEntries.toString());
        }

        if (deleteCacheAfterSeconds != null) {
            element.setAttribute("DeleteCacheAfterSeconds", this.deleteCacheAfterSeconds.toString());
        }


        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            // A child that is not Transportable makes the cast throw ClassCastException.
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());

            // An item whose DeletedT is -1 is written with DeletedI only.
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
     * Opens the tag and adds only the non-null settings, each ending in a space, then trims the
     * last space. enableNetworkCache = FALSE with cacheEntries = 30 gives EnableNetworkCache="0"
     * CacheEntries="30" followed by the NameSpace and _i, _t, _d, _v attributes.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<NetworkSettings ");//$NON-NLS-1$

            if (trustRemoteFiles != null) {
                // Here the quotes sit inside the ternary strings, so both branches yield a quoted
                // value followed by a space, matching the numeric attributes.
                strAttrs.append("TrustRemoteFiles=").append(this.trustRemoteFiles.booleanValue() ? "\"1\" " : "\"0\" ");//$NON-NLS-1$
            }

            if (enableNetworkCache != null) {
                strAttrs.append("EnableNetworkCache=").append(this.enableNetworkCache.booleanValue() ? "\"1\" " : "\"0\" ");//$NON-NLS-1$
            }

            if (cacheEntries != null) {
                strAttrs.append("CacheEntries=\"").append(this.cacheEntries.toString()).append("\" ");//$NON-NLS-1$
            }

            if (deleteCacheAfterSeconds != null) {
                strAttrs.append("DeleteCacheAfterSeconds=\"").append(this.deleteCacheAfterSeconds.toString()).append("\" ");//$NON-NLS-1$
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
            // Set once '>' is written, so the end of the method can choose "/>" or
            // "</NetworkSettings>".
            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // Children are streamed before obsolete items, the same order exportToElement uses.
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

			// Written only when requested and available, after all nested content. It opens the
			// tag itself if no children came first. Owner is included only when non-null.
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


            // A null-free object with nothing nested ends as a single self-closing tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));//$NON-NLS-1$
            } else {
                os_for_xml_generating.write("</NetworkSettings>".getBytes("UTF-8"));//$NON-NLS-1$
            }
        } catch (IOException e) {
            // The IOException becomes a ValidationException carrying only its message, and any
            // partial output already written stays in the stream.
            throw new ValidationException(e.getMessage());
        }
    }

}
