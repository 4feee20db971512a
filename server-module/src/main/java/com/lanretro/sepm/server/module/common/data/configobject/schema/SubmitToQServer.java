/*
 * Holds optional settings for an address, port, protocol choice, retry value and enable flag as a
 * configuration object. It is filled from SAX attributes by initByAttributes or from a DOM element
 * by importFromElement, and written back as a DOM element by exportToElement or as raw UTF-8 XML
 * by doSerialize. Every field starts null and is written only when set, so the getDef methods give
 * the value that applies when a getOpt method returns null. The protocol is stored as an integer
 * code, but attributes carry its name. getOptProtocolValue and setOptProtocolValue translate
 * between the two on every export and import. Setters refuse changes on a read-only object, and
 * setReadonly propagates to obsolete items.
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

/**
 *  Code for module SubmitToQServer
 */

public class SubmitToQServer extends ConfigObject {
    public static final long serialVersionUID = 1L;
    //----------------------------------------------------
    private Boolean enable = null; //default:false
    public Boolean getDefEnable() {
        return Boolean.FALSE;
    }
    public Boolean getOptEnable() {
        return enable;
    }
    /**
     * Throws an Error rather than a checked exception on a read-only object. Otherwise it marks
     * the object dirty before storing, and null is accepted to clear the setting.
     */
    public void setOptEnable(Boolean value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.enable = value;
    }
    //----------------------------------------------------
    private String serverAddress = null;
    public String getOptServerAddress() {
        return serverAddress;
    }
    public void setOptServerAddress(String value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.serverAddress = value;
    }
    //----------------------------------------------------
    private Integer port = null; //default:33
    public Integer getDefPort() {
        return 33;
    }
    public Integer getOptPort() {
        return port;
    }
    public void setOptPort(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.port = value;
    }
    /**
     * These two codes are the only ones the name conversions accept: "IP" maps to 0 and "SPX" to
     * 1.
     */
    public static final Integer IP = 0;
    public static final Integer SPX = 1;
    //----------------------------------------------------
    private Integer protocol = null; 
    public Integer getDefProtocol() {
        return IP;
    }
    public Integer getOptProtocol() {
        return protocol;
    }
    /**
     * Maps the stored code back to its name and returns null when no protocol is set. A code
     * outside 0 and 1, such as 2 stored through setOptProtocol, is accepted by that setter but
     * makes this throw. Since both export paths call this, such a code fails export and
     * serialization.
     */
    public String getOptProtocolValue() throws ValidationException{
        if( protocol == null ) return null;
        String s = null;
        switch(protocol.intValue()){
        case 0:
            s = "IP";    
        break;
        case 1:
            s = "SPX";
        break;
        default:
            throw new ValidationException("SubmitToQServer/Protocol: invalid attribute value:"+protocol.intValue()+"!");
        }
        return s; 
    }
    public void setOptProtocol(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.protocol = value;
    }
    /**
     * The match is exact and case-sensitive, so "ip" or " IP" is rejected with
     * ValidationException, while null clears the protocol. initByAttributes and importFromElement
     * route the Protocol attribute through here.
     */
    public void setOptProtocolValue(String value) throws ValidationException {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if( value == null ){ this.protocol = null; return; }
        if( "IP".equals(value) ){
            
            this.protocol = IP;
        
        }else if( "SPX".equals(value)){
            
            this.protocol = SPX;
   
        }else{
            throw new ValidationException("SubmitToQServer/Protocol: invalid attribute value:"+value+"!");
        }
    }
    //----------------------------------------------------
    private Integer retry = null; //default:600
    public Integer getDefRetry() {
        return 600;
    }
    public Integer getOptRetry() {
        return retry;
    }
    public void setOptRetry(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.retry = value;
    }
    //----------------------------------------------------
    public SubmitToQServer(){
        this(true);
    }
    /**
     * With needInit false, init() is skipped. The namespace is set either way and is written as
     * the NameSpace attribute by doSerialize.
     */
    public SubmitToQServer(boolean needInit){
        this.nameSpace = "schema";
        if( needInit ){
            this.init();
        }
    }
    public int getObjectType() {
        return SchemaConstants.SUBMIT_TO_Q_SERVER;
    }    
    public String getObjectTypeName() {
        return "SubmitToQServer";
    }

    /**
     * Has no checks, so the validate calls at the start of both export paths accept any field
     * values; an unknown protocol code still fails later, in getOptProtocolValue.
     */
    public void validate() throws ValidationException {

    }

    /**
     * Only ObsoleteItem children are kept and mark the object as changed; any other child object
     * passed in is dropped without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if( sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem ){
            this.addObsoleteItem( (com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject );
            this.setClean(false);
            return;
        }        
    }

    public void putTextContent(String tContent) throws SAXException {

    }

    /**
     * Enable is true only for exactly "1", and ServerAddress is taken as given. Port and Retry
     * must parse as Integer, so "33" works but "0x21" or " 33" raise ValidationException. An
     * unknown Protocol name also raises ValidationException. The outer catch wraps every such
     * failure, including readElement's, into a SAXException. Fields parsed before the failing one
     * keep their new values.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try{

            String value = null;
            value = attris.getValue("Enable");
            if( value != null ){
                enable = "1".equals(value);
            }
            value = attris.getValue("ServerAddress");
            if( value != null ){
                serverAddress = value;
            }
            value = attris.getValue("Port");
            if( value != null ){
                try{
                    port = new Integer( value );
                }catch(Exception e){
                    throw new ValidationException( "SubmitToQServer/Port: invalid attribute value:"+value+"!");
                }
            }
            value = attris.getValue("Protocol");
            if( value != null ){
                setOptProtocolValue(value);
            }
            value = attris.getValue("Retry");
            if( value != null ){
                try{
                    retry = new Integer( value );
                }catch(Exception e){
                    throw new ValidationException( "SubmitToQServer/Retry: invalid attribute value:"+value+"!");
                }
            }
            this.readElement(attris);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }

    /**
     * Besides the base object, each obsolete item is made read-only too; entries from getChildren
     * are not visited here.
     */
    public void setReadonly() {
        super.setReadonly();
        for( int i=0; i<this.getObsoleteItemCount(); i++ ){
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();    
        }       
    }
    
    public void checkIntegrity() throws SAXException {

    }
    
    /**
     * Rejects any element not named SubmitToQServer before reading anything. Each attribute
     * follows the same parsing rules as initByAttributes, but errors surface directly as
     * ValidationException. If a later attribute or obsolete item fails, fields already assigned
     * stay changed.
     */
    public void importFromElement(Element element) throws ValidationException { 
        if( !"SubmitToQServer".equals(element.getNodeName())){
            throw new ValidationException( "SubmitToQServer: can't import element("+element.getNodeName()+")!" );
        }    

        String value = null;
        value = XMLHelper.getAttribute(element, "Enable");
        if( value != null ){
            enable = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "ServerAddress");
        if( value != null ){
            serverAddress = value;
        }
        value = XMLHelper.getAttribute(element, "Port");
        if( value != null ){
            try{
                port = new Integer( value );
            }catch(Exception e){
                throw new ValidationException( "SubmitToQServer/Port: invalid attribute value:"+value+"!");
            }
        }
        value = XMLHelper.getAttribute(element, "Protocol");
        if( value != null ){
            setOptProtocolValue(value);
        }
        value = XMLHelper.getAttribute(element, "Retry");
        if( value != null ){
            try{
                retry = new Integer( value );
            }catch(Exception e){
                throw new ValidationException( "SubmitToQServer/Retry: invalid attribute value:"+value+"!");
            }
        }        
        // Each ObsoleteItem child must carry DeletedI. DeletedT is optional but must parse as a
        // long, so "1700" becomes 1700 while "x" aborts the import. Items are added to any already
        // held.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for( int i=0; i<obsoleteItems.size(); i++ ){
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if( deletedI == null ){
                throw new ValidationException("SubmitToQServer/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if( deletedT != null ){
                try{
                    obItem.setDeletedT( Long.parseLong(deletedT) );    
                }catch(Exception e1){
                    throw new ValidationException("SubmitToQServer/ObsoleteItem/DeletedT: invalid attribute value!");
                }                
            }
            this.addObsoleteItem(obItem);
        }
        this.readElement(element);
        // Marks the object as changed once everything has been read.
        this.setClean(false);        
    }
    
    /**
     * Writes only non-null fields: booleans as "1" or "0", numbers as decimal text and the
     * protocol as its name.
     */
    public Element exportToElement(Document doc) throws ValidationException{
        this.validate();
        
        Element element = doc.createElement("SubmitToQServer");

        if( enable != null ){
            element.setAttribute("Enable", enable.booleanValue() ? "1": "0" );
        }
        if( serverAddress != null ){
            element.setAttribute("ServerAddress", serverAddress );
        }
        if( port != null ){
            element.setAttribute("Port", port.toString() );
        }
        if( protocol != null ){
            element.setAttribute("Protocol", this.getOptProtocolValue() );
        }
        if( retry != null ){
            element.setAttribute("Retry", retry.toString() );
        }
        
        // Every entry of getChildren is cast to Transportable; an entry of another type ends the
        // export with a ClassCastException.
        Vector v = this.getChildren();
        for( int i=0; i<v.size(); i++){
            Transportable t = (Transportable)v.get(i);
            element.appendChild( t.exportToElement(doc) );
        }        
        // Obsolete items follow the regular children. A DeletedT of -1 is left out, so such an
        // item carries only DeletedI.
        for( int i=0; i<this.getObsoleteItemCount(); i++ ){
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI() );
            if( o.getDeletedT() != -1 ){
                e.setAttribute( "DeletedT", String.valueOf(o.getDeletedT()) );    
            }            
            element.appendChild(e);
        }

        // Called last, after all attributes and child elements are in place on the element.
        this.updateElement(element);
        
        return element;
    }
    
    public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException {
        doSerialize( os_for_xml_generating, false );
    }
    /**
     * Writes the start tag without closing it, then picks a self-closing or an explicit end tag.
     * With no children, no obsolete items and no metadata the result is <SubmitToQServer
     * Enable="1" Port="33" ... _v="..."/>. Any content instead gets '>' and a closing
     * </SubmitToQServer>. IOException from the stream becomes a ValidationException carrying only
     * its message.
     */
    public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata ) throws ValidationException {
     try{
         this.validate();
                      
         StringBuffer strAttrs = new StringBuffer("<SubmitToQServer ");
         if( enable != null ){
             strAttrs.append("Enable=").append( enable.booleanValue() ? "\"1\" " : "\"0\" ");
         }
         if( serverAddress != null ){
             // The address is the only free-text field, so it alone passes through
             // AbstractSchema.checkXMLContent before being placed between quotes.
             strAttrs.append("ServerAddress=\"").append( AbstractSchema.checkXMLContent(serverAddress) ).append("\" ");
         }
         if( port != null ){
             strAttrs.append("Port=").append("\"").append( port.toString() ).append("\" ");
         } 
         if( protocol != null ){
             // A protocol code other than 0 or 1 throws here, before any bytes reach the stream.
             strAttrs.append("Protocol=").append("\"").append( this.getOptProtocolValue() ).append("\" ");
         } 
         if( retry != null ){
             strAttrs.append("Retry=").append("\"").append( retry.toString() ).append("\" ");
         }
         // NameSpace is written only when non-blank; both constructors set it to "schema".
         if( this.nameSpace != null && this.nameSpace.trim().length() > 0 ){
             strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");    
         }
         strAttrs.append("_i=\"").append(this.getI()).append("\" ");
         strAttrs.append("_t=\"").append(this.getT()).append("\" ");
         strAttrs.append("_d=\"").append(this.getD()).append("\" ");
         strAttrs.append("_v=\"").append(this.getV()).append("\" ");
         // Trimming drops the space after the last attribute, so the later '>' or '/>' follows the
         // final quote directly.
         os_for_xml_generating.write( strAttrs.toString().trim().getBytes("UTF-8") );

         boolean closed = false;
         Vector v = this.getChildren();
         int cNum = v.size();
         int oNum = this.getObsoleteItemCount();
         // The closed flag records whether '>' has already ended the start tag, which the final
         // step needs in order to pick the closing form.
         if( cNum > 0 || oNum > 0 ){
             os_for_xml_generating.write('>');
             closed = true;  
             for( int i=0; i<v.size(); i++ ){
                 Transportable t = (Transportable)v.get(i);
                 t.doSerialize(os_for_xml_generating);
             }
             for( int i=0; i<this.getObsoleteItemCount(); i++ ){
                 ObsoleteItem o = this.getObsoleteItem(i);
                 o.doSerialize(os_for_xml_generating);
             }              
         }    
         if( appendMetadata ){
             MetadataAttributes metadata = this.getMetadataAttributes();
             if( metadata != null ){
                 // When metadata is the only content, the start tag must still be ended before the
                 // nested Metadata element is written.
                 if( closed == false ){
                     os_for_xml_generating.write('>');
                     closed = true;  
                 }
                 StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                 metaStr.append(metadata.getChecksum()).append("\"");
                 if( metadata.getOwner() != null ){
                     metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                 }
                 metaStr.append("/>");
                 os_for_xml_generating.write( metaStr.toString().getBytes("UTF-8") );
             }          
         }
         if( closed == false ){
             os_for_xml_generating.write("/>".getBytes("UTF-8"));
         }else{
             os_for_xml_generating.write("</SubmitToQServer>".getBytes("UTF-8"));
         }
         
     }catch(IOException e){
         throw new ValidationException(e.getMessage());
     }
   }
    
}
