/*
 * Holds five optional integer DHCP authentication settings, each paired with a fixed default
 * getter, and carries them between memory, SAX attributes, DOM elements and a hand-built UTF-8 XML
 * stream. Values come in through initByAttributes or importFromElement and go out through
 * exportToElement or doSerialize. On every path a null field means the attribute is absent.
 * Setters throw an Error while isReadonly() is true and otherwise mark the object dirty. Obsolete
 * items kept on the object travel with it as ObsoleteItem child elements carrying DeletedI and an
 * optional DeletedT.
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DhcpAuthParameter extends ConfigObject {

    public static final long serialVersionUID = 1L;

    // --------------------------------------------------------------------
    //
    //     object variables
    //
    // --------------------------------------------------------------------
    private Integer  authPort;
    /**
     * These fields stay null until they are set or parsed; null means the option is unset, and
     * both export paths then leave out its attribute instead of writing the Def value.
     */
    private Integer  authPacket;
    private Integer  packetInterval;
    private Integer  authenticationTimeout;
    private Integer  dhcpMessageTimeout;

    
  

    public DhcpAuthParameter() {
        this(true);
    }

    /**
     * nameSpace is fixed to "schema" before init() runs, and doSerialize later writes it as the
     * NameSpace attribute; passing false skips init() entirely.
     */
    public DhcpAuthParameter(boolean needInit) {
        super();
        this.nameSpace = "schema";
        if(needInit == true)
            init();
    }

    public String getObjectTypeName() {
        return "DhcpAuthParameter";
    }
    
    /**
     * Each Def getter returns a constant that does not depend on its Opt field, so
     * getOptAuthPort() can be null while this returns 39999; nothing in this class substitutes the
     * default when an option is null.
     */
    public Integer getDefAuthPort() {
        return Integer.valueOf(39999);
    }

    public Integer getOptAuthPort() {
        return authPort;
    }

    /**
     * The read-only check runs before setDirty, so a rejected change leaves the dirty flag
     * untouched; it throws Error rather than an Exception, so a catch of Exception does not stop
     * it, and passing null clears the option.
     */
    public void setOptAuthPort(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        authPort = value;
    }

    public Integer getDefAuthPacket() {
        return Integer.valueOf(15);
    }

    public Integer getOptAuthPacket() {
        return authPacket;
    }

    public void setOptAuthPacket(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        authPacket = value;
    }

    public Integer getDefPacketInterval() {
        return Integer.valueOf(4);
    }

    public Integer getOptPacketInterval() {
        return packetInterval;
    }

    public void setOptPacketInterval(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        packetInterval = value;
    }

    public Integer getDefAuthenticationTimeout() {
        return Integer.valueOf(3);
    }

    public Integer getOptAuthenticationTimeout() {
        return authenticationTimeout;
    }

    public void setOptAuthenticationTimeout(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        authenticationTimeout = value;
    }

    public Integer getDefDhcpMessageTimeout() {
        return Integer.valueOf(10);
    }

    public Integer getOptDhcpMessageTimeout() {
        return dhcpMessageTimeout;
    }

    public void setOptDhcpMessageTimeout(Integer value) {
        if(this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        dhcpMessageTimeout = value;
    }
  

    /**
     * Identifies this object through the shared schema type constant rather than through its name
     * string.
     */
    public int getObjectType() {
        return SchemaConstants.DHCP_AUTH_PARAMETER;
    }

    /**
     * Empty, so the validate() calls made by exportToElement and doSerialize never reject this
     * object.
     */
    public void validate() throws ValidationException {
    }

    /**
     * Only ObsoleteItem children are kept, and setClean(false) marks the object as changed; any
     * other son object is ignored without an error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if(sonObject instanceof ObsoleteItem){
            this.addObsoleteItem((ObsoleteItem)sonObject);
            this.setClean(false);
            return;
        }
    }

    /**
     * Text content between the tags carries no data for this object and is discarded.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Each attribute is read by name and, if present, parsed with new Integer; an absent attribute
     * keeps the field's current value. A value such as "3.5" throws ValidationException, which the
     * outer catch wraps in SAXException. Fields parsed before the failing one keep their new
     * values.
     */
    public void initByAttributes(Attributes attris)throws SAXException {
        try{
            String value = null;
            value = attris.getValue("AuthPort");
            if(value != null){
                try{
                    // new Integer accepts a sign and has no range check, so "-1" or "70000" is
                    // stored as given.
                    this.authPort = new Integer(value);
                }catch(Exception e){
                    throw new ValidationException("DhcpAuthParameter/AuthPort: invalid attribute value:" + value + "!");
                };
            }

            value = attris.getValue("AuthPacket");
            if(value != null){
                try{
                    this.authPacket = new Integer(value);
                }catch(Exception e){
                    throw new ValidationException("DhcpAuthParameter/AuthPacket: invalid attribute value:" + value + "!");
                };
            }

            value = attris.getValue("PacketInterval");
            if(value != null){
                try{
                    this.packetInterval = new Integer(value);
                }catch(Exception e){
                    throw new ValidationException("DhcpAuthParameter/PacketInterval: invalid attribute value:" + value + "!");
                };
            }

            value = attris.getValue("AuthenticationTimeout");
            if(value != null){
                try{
                    this.authenticationTimeout = new Integer(value);
                }catch(Exception e){
                    throw new ValidationException("DhcpAuthParameter/AuthenticationTimeout: invalid attribute value:" + value + "!");
                };
            }
            
            value = attris.getValue("DhcpMessageTimeout");
            if(value != null){
                try{
                    this.dhcpMessageTimeout = new Integer(value);
                }catch(Exception e){
                    throw new ValidationException("DhcpAuthParameter/DhcpMessageTimeout: invalid attribute value:" + value + "!");
                };
            }
       
 
            // readElement runs only after all five attributes have parsed, so a bad value stops it
            // from being reached.
            this.readElement(attris);

        }catch(RuntimeException e){
            // Runtime and checked failures alike reach the SAX caller as SAXException wrapping the
            // original cause.
            throw new SAXException(e);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }

   /**
    * Read-only status is also pushed to every current obsolete item, so they cannot be changed
    * through this object either.
    */
   public void setReadonly(){
       super.setReadonly();
       for (int i = 0 ; i < getObsoleteItemCount() ; i++)
       {
           ObsoleteItem o = getObsoleteItem(i) ;
           o.setReadonly() ;
       }
   }

    /**
     * No cross-field checks are made after parsing.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * Rejects any element not named exactly DhcpAuthParameter (for example "dhcpAuthParameter")
     * before touching any field, then parses the attributes by the same rules as initByAttributes.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"DhcpAuthParameter".equals(element.getNodeName())) {
            throw new ValidationException("DhcpAuthParameter: can't import element(" + element.getNodeName() + ")!");
        }

        String value = null;

        value = XMLHelper.getAttribute(element, "AuthPort");
        if (value != null) {
            try {
                this.authPort = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("DhcpAuthParameter/AuthPort: invalid attribute value:" + value + "!");
            }
        }
        
        value = XMLHelper.getAttribute(element, "AuthPacket");
        if (value != null) {
            try {
                this.authPacket = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("DhcpAuthParameter/AuthPacket: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "PacketInterval");
        if (value != null) {
            try {
                this.packetInterval = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("DhcpAuthParameter/PacketInterval: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "AuthenticationTimeout");
        if (value != null) {
            try {
                this.authenticationTimeout = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("DhcpAuthParameter/AuthenticationTimeout: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "DhcpMessageTimeout");
        if (value != null) {
            try {
                this.dhcpMessageTimeout = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("DhcpAuthParameter/DhcpMessageTimeout: invalid attribute value:" + value + "!");
            }
        }
       
        // Each ObsoleteItem child must carry DeletedI or the import fails. DeletedT is optional
        // and must parse as a long. Items are added to those already present without clearing them
        // first.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem") ;

        for (int i = 0 ; i < obsoleteItems.size() ; i++)
        {
            Element e = obsoleteItems.get(i) ;

            String deletedI = XMLHelper.getAttribute(e, "DeletedI") ;
            if (deletedI == null)
            {
                throw new ValidationException("DhcpAuthParameter/ObsoleteItem/DeletedI: element is require!") ;
            }

            // A failure on a later item leaves earlier items already added to this object.
            ObsoleteItem obItem = new ObsoleteItem(deletedI) ;

            String deletedT = XMLHelper.getAttribute(e, "DeletedT") ;

            if (deletedT != null)
            {
                try
                {
                    obItem.setDeletedT(Long.parseLong(deletedT)) ;
                }
                catch (Exception ex)
                {
                    throw new ValidationException("DhcpAuthParameter/ObsoleteItem/DeletedT: invalid attribute value!") ;
                }
            }

            this.addObsoleteItem(obItem) ;
        }

        // The base-class attributes are read last, and setClean(false) marks the imported state as
        // changed.
        this.readElement(element);

        this.setClean(false);
    }

    /**
     * Validates first, then writes only non-null settings as attributes. Child objects are
     * exported through their own exportToElement, then obsolete items, so children always come
     * before ObsoleteItem elements. updateElement finishes the element.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("DhcpAuthParameter");

        if (authPort != null) {
           element.setAttribute("AuthPort", authPort.toString());
        }

        if (authPacket != null) {
           element.setAttribute("AuthPacket", authPacket.toString());
        }

        if (packetInterval != null) {
           element.setAttribute("PacketInterval", packetInterval.toString());
        }

        if (authenticationTimeout != null) {
           element.setAttribute("AuthenticationTimeout", authenticationTimeout.toString());
        }

        if (dhcpMessageTimeout != null) {
           element.setAttribute("DhcpMessageTimeout", dhcpMessageTimeout.toString());
        }

        Vector<?> v = getChildren();
        for (int i = 0 ; i < v.size() ; i++) {
            // Every child is cast to Transportable; a child of another type would throw
            // ClassCastException here.
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0 ; i < getObsoleteItemCount() ; i++) {
            ObsoleteItem o = getObsoleteItem(i) ;
            Element e = doc.createElement("ObsoleteItem") ;
            e.setAttribute("DeletedI", o.getDeletedI()) ;
            // -1 means no deletion time was recorded
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT())) ;
            }
            element.appendChild(e) ;
        }
        

        this.updateElement(element);
        return element;
    }

   public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
      doSerialize(os_for_xml_generating, false);
   }

    /**
     * Builds the opening tag in a buffer with a space after every attribute, then trims the last
     * one away. NameSpace is written only when it is not blank, while _i, _t, _d and _v are always
     * written. With no settings, children, obsolete items or metadata, the output is
     * <DhcpAuthParameter NameSpace="schema" _i=".." _t=".." _d=".." _v=".."/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try{
            this.validate();            
            
            StringBuffer strAttrs = new StringBuffer("<DhcpAuthParameter ");
            if (authPort != null) {
                strAttrs.append("AuthPort=\"").append(authPort.toString()).append("\" ");
            }
            if (authPacket != null) {
                strAttrs.append("AuthPacket=\"").append(authPacket.toString()).append("\" ");
            }
            if (packetInterval != null) {
                strAttrs.append("PacketInterval=\"").append(packetInterval.toString()).append("\" ");
            }
            if (authenticationTimeout != null) {
                strAttrs.append("AuthenticationTimeout=\"").append(authenticationTimeout.toString()).append("\" ");
            }
            if (dhcpMessageTimeout != null) {
                strAttrs.append("DhcpMessageTimeout=\"").append(dhcpMessageTimeout.toString()).append("\" ");
            }
            if(this.nameSpace != null && this.nameSpace.trim().length() > 0){
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // closed records whether '>' has been written, which decides between the self-closing
            // "/>" and a full closing tag.
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The tag is opened as soon as there is at least one child or obsolete item, and
            // children are written before obsolete items, the same order as exportToElement.
            if(cNum > 0 || oNum > 0){
                os_for_xml_generating.write('>');
                closed = true;
                for(int i = 0; i < v.size(); i++){
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0 ; i < getObsoleteItemCount() ; i++) {
                    ObsoleteItem o = getObsoleteItem(i) ;
                    o.doSerialize(os_for_xml_generating) ;
                }
            }

            // Metadata is written only when requested and present. It opens the tag itself if no
            // child did, and comes after all children and obsolete items. Owner is added only when
            // it is not null.
            if(appendMetadata){
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata != null){
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // A tag with no content is self-closed; otherwise an explicit end tag matches the '>'
            // written earlier.
            if(!closed){
               os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }else{
               os_for_xml_generating.write("</DhcpAuthParameter>".getBytes("UTF-8"));
            }

        }catch(IOException e){
            // An IOException from the stream becomes a ValidationException that keeps only its
            // message, and bytes already written stay in the stream.
            throw new ValidationException(e.getMessage());
        }
    }
}
