/*
 * Holds settings for pulling a whitelist from remote locations: an on/off flag, a sync frequency,
 * and a URL, user name and password for an index and for content, plus a list of ObsoleteItem
 * records. Values travel through three paths: SAX attribute parsing, DOM import and export, and
 * streaming XML to UTF-8 bytes. Passwords are kept encrypted in the fields: the setters encrypt
 * through StringUtil and the getters decrypt, while parsing, import and both export paths copy the
 * stored form unchanged. Setters refuse changes once setReadonly has run and mark the object dirty
 * first.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WhitelistLiveUpdateConfig extends ConfigObject {
	public static final long serialVersionUID = 1L;
	/**
	 * Three states: null means not set and is left out of both exports; getDefEnable reports FALSE
	 * but is not applied to this field here.
	 */
	private Boolean enable;
    /**
     * Kept as given, with no range check, since validate is empty.
     */
    private Integer syncFreq;
    private String urlForIndex;
    private String userNameForIndex;
    /**
     * Holds the output of StringUtil.encrypt, or raw attribute text copied in by initByAttributes
     * or importFromElement.
     */
    private String passwordForIndex;
    private String urlForContent;
    private String userNameForContent;
    private String passwordForContent;

    public WhitelistLiveUpdateConfig() {
        this(true);
    }

    /**
     * Passing false skips init(); nameSpace is "schema" either way and is written as the NameSpace
     * attribute by doSerialize.
     */
    public WhitelistLiveUpdateConfig(boolean needInit) {
        this.nameSpace = "schema"; 
        if(needInit)
            this.init();
    }

    public String getObjectTypeName() {
        return "WhitelistLiveUpdateConfig";
    }

    /**
     * Only reported to callers; nothing in this class copies it into enable.
     */
    public Boolean getDefEnable() {
        return Boolean.FALSE;
    }

    public Boolean getOptEnable() {
        return this.enable;
    }

    public void setOptEnable(Boolean value) {
        // A readonly object gets an Error, not a checked exception; the same guard opens every
        // setter here.
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.enable = value;
    }

    public Integer getOptSyncFreq() {
        return this.syncFreq;
    }

    public void setOptSyncFreq(Integer value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.syncFreq = value;
    }

    public String getOptUrlForIndex() {
        return this.urlForIndex;
    }

    public void setOptUrlForIndex(String value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.urlForIndex = value;
    }

    public String getOptUserNameForIndex() {
        return this.userNameForIndex;
    }

    public void setOptUserNameForIndex(String value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.userNameForIndex = value;
    }

    /**
     * Decrypts the stored value on every call; either security or I/O failure returns null rather
     * than throwing.
     */
    public String getOptPasswordForIndex() {
        try {
            return StringUtil.decrypt(this.passwordForIndex);
        }
        catch(GeneralSecurityException e) {
            return null;
        }
        catch(IOException e) {
            return null;
        }
    }

    /**
     * Stores the encrypted form. If encryption throws, an IllegalStateException is thrown and the
     * field keeps its previous value, although the object is already marked dirty.
     */
    public void setOptPasswordForIndex(String value) {
        // The readonly check comes before setDirty, so a rejected call leaves the dirty state
        // untouched.
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        try {
            this.passwordForIndex = StringUtil.encrypt(value);
        }
        catch(GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        catch(IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOptUrlForContent() {
        return this.urlForContent;
    }

    public void setOptUrlForContent(String value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.urlForContent = value;
    }

    public String getOptUserNameForContent() {
        return this.userNameForContent;
    }

    public void setOptUserNameForContent(String value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.userNameForContent = value;
    }

    /**
     * Same decrypt-or-null behaviour as getOptPasswordForIndex, applied to the content password.
     */
    public String getOptPasswordForContent() {
        try {
            return StringUtil.decrypt(this.passwordForContent);
        }
        catch(GeneralSecurityException e) {
            return null;
        }
        catch(IOException e) {
            return null;
        }
    }

    /**
     * Behaves like setOptPasswordForIndex, including setDirty running before encryption can fail.
     */
    public void setOptPasswordForContent(String value) {
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        try {
            this.passwordForContent = StringUtil.encrypt(value);
        }
        catch(GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        catch(IOException e) {
            throw new IllegalStateException(e);
        }
    }

    //-------------------------------------------schema object interface--------------------------
    public int getObjectType() {
        return SchemaConstants.WHITELIST_LIVE_UPDATE_CONFIG;
    }

    public void validate() throws ValidationException {
    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem children are kept; any other son object is dropped without error.
        if(sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);

            return;
        }
    }

    /**
     * Text content is ignored, because every value of this object is carried in attributes.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException { 
        try {
            String value = attris.getValue("Enable");
            if(value!= null) {
                // Only the exact string "1" gives true; "true", "yes" or "0" all give false.
                this.enable = "1".equals(value);
            }

            value = attris.getValue("SyncFreq");
            if(value!= null) {
                // Text such as "5m" fails new Integer and becomes a ValidationException, which the
                // outer catch then wraps in a SAXException.
                try { this.syncFreq = new Integer(value); }
                catch (Exception e){
                    throw new ValidationException ("WhitelistLiveUpdateConfig/SyncFreq: invalid attribute value:"+value+"!");
                }
            }

            value = attris.getValue("UrlForIndex");
            if(value!= null) {
                this.urlForIndex = value;
            }

            value = attris.getValue("UserNameForIndex");
            if(value!= null) {
                this.userNameForIndex = value;
            }

            value = attris.getValue("PasswordForIndex");
            if(value!= null) {

                // Copied without encryption, so the attribute must already hold the encrypted form
                // that getOptPasswordForIndex can decrypt.
                this.passwordForIndex = value;
            }

            value = attris.getValue("UrlForContent");
            if(value!= null) {
                this.urlForContent = value;
            }

            value = attris.getValue("UserNameForContent");
            if(value!= null) {
                this.userNameForContent = value;
            }

            value = attris.getValue("PasswordForContent");
            if(value!= null) {

                // Same rule as the index password: stored as read, expected to be encrypted
                // already.
                this.passwordForContent = value;
            }

            // The base class reads its own attributes last; if an earlier attribute throws, fields
            // set before it keep their new values.
            this.readElement(attris);
        }
        catch(RuntimeException e) {
            // Both branches wrap the failure, so the parser sees a single exception type.
            throw new SAXException(e); 
        }
        catch(Exception e) {
            throw new SAXException(e);
        }

    }

    public void setReadonly() {
        super.setReadonly();
        // Readonly is pushed down to each ObsoleteItem; the objects from getChildren are not
        // touched here.
        for(int i=0; i< this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }
        
    public void checkIntegrity() throws SAXException {
    }

    public void importFromElement(Element element) throws ValidationException {
        // The name must match exactly; any other element name is rejected before any field
        // changes.
        if(!"WhitelistLiveUpdateConfig".equals(element.getNodeName())) {
            throw new ValidationException("WhitelistLiveUpdateConfig: can't import element("+element.getNodeName()+")!");
        }
        // Same attribute rules as initByAttributes, except that errors surface directly as
        // ValidationException.
        String value = XMLHelper.getAttribute(element, "Enable");
        if(value!= null) {
            this.enable = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "SyncFreq");
        if(value!= null) {
            try { this.syncFreq = new Integer(value); }
            catch (Exception e){
                throw new ValidationException ("WhitelistLiveUpdateConfig/SyncFreq: invalid attribute value:"+value+"!");
            }
        }
        value = XMLHelper.getAttribute(element, "UrlForIndex");
        if(value!= null) {
            this.urlForIndex = value;
        }
        value = XMLHelper.getAttribute(element, "UserNameForIndex");
        if(value!= null) {
            this.userNameForIndex = value;
        }
        value = XMLHelper.getAttribute(element, "PasswordForIndex");
        if(value!= null) {

            // Taken as stored text, so it must already be in encrypted form.
            this.passwordForIndex = value;
        }
        value = XMLHelper.getAttribute(element, "UrlForContent");
        if(value!= null) {
            this.urlForContent = value;
        }
        value = XMLHelper.getAttribute(element, "UserNameForContent");
        if(value!= null) {
            this.userNameForContent = value;
        }
        value = XMLHelper.getAttribute(element, "PasswordForContent");
        if(value!= null) {

            this.passwordForContent = value;
        }
                
        ArrayList obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0; i< obsoleteItems.size(); i++) {
            Element e = (Element) obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");

            // DeletedI is mandatory; a missing one aborts the import after earlier items have
            // already been added.
            if(deletedI==null)
                throw new ValidationException ("WhitelistLiveUpdateConfig/ObsoleteItem/DeletedI: element is require!");

            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            // DeletedT is optional; a value that Long.parseLong cannot read, such as "12x", aborts
            // the import.
            if(deletedT!=null) {
                try{ obItem.setDeletedT(Long.parseLong(deletedT)); }
                catch (Exception ex){
                    throw new ValidationException ("WhitelistLiveUpdateConfig/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(obItem);
        }
        
        this.readElement(element);

        // Marks the object with setClean(false), the same call placeSonObject makes after adding
        // an item.
        this.setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement("WhitelistLiveUpdateConfig");

        if(this.enable!= null) {
            // Writes "1" or "0", the forms both readers map back to the same Boolean, so the value
            // survives a round trip.
            element.setAttribute("Enable", enable.booleanValue()? "1": "0");
        }

        if(this.syncFreq!= null) {
            element.setAttribute("SyncFreq", syncFreq.toString());
        }

        if(this.urlForIndex!= null) {
            element.setAttribute("UrlForIndex", urlForIndex);
        }

        if(this.userNameForIndex!= null) {
            element.setAttribute("UserNameForIndex", userNameForIndex);
        }

        if(this.passwordForIndex!= null) {
            // The stored encrypted value is exported, never the decrypted password.
            element.setAttribute("PasswordForIndex", passwordForIndex);
        }

        if(this.urlForContent!= null) {
            element.setAttribute("UrlForContent", urlForContent);
        }

        if(this.userNameForContent!= null) {
            element.setAttribute("UserNameForContent", userNameForContent);
        }

        if(this.passwordForContent!= null) {
            element.setAttribute("PasswordForContent", passwordForContent);
        }

        Vector v = this.getChildren();
        for(int i=0; i< v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for(int i=0; i< this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 means no timestamp, so the attribute is left out; 0 or any other value is
            // written.
            if(o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        // Runs after all child elements are appended, so the base class sees the finished element.
        this.updateElement(element);

        return element;
    }


//-------------------------------serialize interface--------------------------------
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            StringBuffer strAttrs = new StringBuffer("<WhitelistLiveUpdateConfig ");


            if(this.enable != null) {
                // The quotes are part of the appended literal, giving Enable="1" or Enable="0"
                // followed by a space.
                strAttrs.append("Enable=").append(this.enable.booleanValue()? "\"1\" " : "\"0\" ");
            }

            if(this.syncFreq != null) {
                strAttrs.append("SyncFreq=\"").append(this.syncFreq.toString()).append("\" ");
            }

            if(this.urlForIndex != null) {
                // String fields go through checkXMLContent; Enable and SyncFreq come from Boolean
                // and Integer values and are written directly.
                strAttrs.append("UrlForIndex=\"").append(AbstractSchema.checkXMLContent(this.urlForIndex)).append("\" ");
            }

            if(this.userNameForIndex != null) {
                strAttrs.append("UserNameForIndex=\"").append(AbstractSchema.checkXMLContent(this.userNameForIndex)).append("\" ");
            }

            if(this.passwordForIndex != null) {
                strAttrs.append("PasswordForIndex=\"").append(AbstractSchema.checkXMLContent(this.passwordForIndex)).append("\" ");
            }

            if(this.urlForContent != null) {
                strAttrs.append("UrlForContent=\"").append(AbstractSchema.checkXMLContent(this.urlForContent)).append("\" ");
            }

            if(this.userNameForContent != null) {
                strAttrs.append("UserNameForContent=\"").append(AbstractSchema.checkXMLContent(this.userNameForContent)).append("\" ");
            }

            if(this.passwordForContent != null) {
                strAttrs.append("PasswordForContent=\"").append(AbstractSchema.checkXMLContent(this.passwordForContent)).append("\" ");
            }

            // NameSpace follows the field attributes and precedes the base-class _i/_t/_d/_v
            // values; it is not passed through checkXMLContent.
            if(this.nameSpace != null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            // trim drops the trailing space after the last attribute, so '>' or "/>" follows the
            // _v value directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // closed records whether '>' has been written, which decides between a self-closing
            // "/>" and the full end tag.
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // Child objects are written before obsolete items, the same order exportToElement
            // uses.
            if(cNum>0 || oNum>0) {
                os_for_xml_generating.write('>');
                closed = true;
                for(int i=0; i< v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }            
            
                for(int i=0; i<this.getObsoleteItemCount(); i++){
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            if(appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata!= null) {
                    // With no children and no obsolete items, the metadata alone opens the element
                    // body.
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                
                    // Checksum and owner are written without going through checkXMLContent.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner()!= null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }


            if(!closed) {
                // Example: enable TRUE, syncFreq 30, every other field null, no children and
                // appendMetadata false give "<WhitelistLiveUpdateConfig Enable="1" SyncFreq="30"
                // NameSpace="schema" _i=.. _t=.. _d=.. _v=../>".
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else {
                os_for_xml_generating.write("</WhitelistLiveUpdateConfig>".getBytes("UTF-8"));
            }
           
            return;

        } catch(IOException e) {
            // Only the IOException message is carried over, not the exception itself.
            throw new ValidationException(e.getMessage());
        }


    }

}
