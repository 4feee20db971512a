/*
 * Holds three optional settings (an enable flag, a lock flag and a percentage) as a configuration
 * object that is filled either from SAX attributes by initByAttributes or from a DOM element by
 * importFromElement. It is written back out either as a DOM element by exportToElement or as raw
 * UTF-8 XML text by doSerialize. Every field starts as null and only non-null fields are written,
 * so the getDef methods report the value that applies when the matching getOpt method returns
 * null. Setters refuse changes once setReadonly has run and mark the object dirty otherwise.
 * setReadonly also reaches every attached obsolete item.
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
 *  Code for module SubmitRates
 */

public class SubmitRates extends ConfigObject {
    public static final long serialVersionUID = 1L;
    //----------------------------------------------------
    private Boolean enable = null; //default:true
    public Boolean getDefEnable() {
        return Boolean.TRUE;
    }
    public Boolean getOptEnable() {
        return enable;
    }
    /**
     * Throws an Error rather than a checked exception on a read-only object, so callers cannot
     * recover through a throws clause. Otherwise it marks the object dirty before storing, and
     * null is accepted to clear the setting.
     */
    public void setOptEnable(Boolean value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.enable = value;
    }
    //----------------------------------------------------
    private Boolean lockEnable = null; //default:false
    public Boolean getDefLockEnable() {
        return Boolean.FALSE;
    }
    public Boolean getOptLockEnable() {
        return lockEnable;
    }
    public void setOptLockEnable(Boolean value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.lockEnable = value;
    }
    //----------------------------------------------------
    private Integer percentage = null; //default:100
    public Integer getDefPercentage() {
        return 100;
    }
    public Integer getOptPercentage() {
        return percentage;
    }
    public void setOptPercentage(Integer value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.percentage = value;
    }
    //----------------------------------------------------
    public SubmitRates(){
        this(true);
    }
    /**
     * With needInit false, init() is skipped. The namespace is set either way and is later written
     * as the NameSpace attribute by doSerialize.
     */
    public SubmitRates(boolean needInit){
        this.nameSpace = "schema";
        if( needInit ){
            this.init();
        }
    }
    public int getObjectType() {
        // This is the fixed type code for this schema. SubmitToQServer uses 833.
        return SchemaConstants.SUBMIT_RATES;
    }    
    public String getObjectTypeName() {
        return "SubmitRates";
    }

    /**
     * Has no checks, so the validate calls at the start of exportToElement and doSerialize accept
     * any field values.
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
     * A boolean attribute is true only for exactly "1", so "true", "yes" or "0" all give false. A
     * Percentage that Integer cannot parse, such as "abc" or " 5" with a space, raises
     * ValidationException. The outer catch wraps that, and anything readElement throws, into a
     * SAXException. Fields parsed before a failure keep their new values.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try{

            String value = null;
            value = attris.getValue("Enable");
            if( value != null ){
                enable = "1".equals(value);
            }
            value = attris.getValue("LockEnable");
            if( value != null ){
                lockEnable = "1".equals(value);
            }
            value = attris.getValue("Percentage");
            if( value != null ){
                try{
                    percentage = new Integer( value );
                }catch(Exception e){
                    throw new ValidationException( "SubmitRates/Percentage: invalid attribute value:"+value+"!");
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
     * Rejects any element not named SubmitRates before reading anything. Attributes follow the
     * same "1"-means-true and integer parsing rules as initByAttributes, but errors surface
     * directly as ValidationException. If a later attribute or item fails, fields already assigned
     * stay changed.
     */
    public void importFromElement(Element element) throws ValidationException { 
        if( !"SubmitRates".equals(element.getNodeName())){
            throw new ValidationException( "SubmitRates: can't import element("+element.getNodeName()+")!" );
        }    

        String value = null;
        value = XMLHelper.getAttribute(element, "Enable");
        if( value != null ){
            enable = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "LockEnable");
        if( value != null ){
            lockEnable = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element, "Percentage");
        if( value != null ){
            try{
                percentage = new Integer( value );
            }catch(Exception e){
                throw new ValidationException( "SubmitRates/Percentage: invalid attribute value:"+value+"!");
            }
        }        
        // Each ObsoleteItem child must carry DeletedI. DeletedT is optional but must parse as a
        // long, so "1700" is stored as 1700 while "x" aborts the import. Items are added to any
        // already held.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for( int i=0; i<obsoleteItems.size(); i++ ){
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if( deletedI == null ){
                throw new ValidationException("SubmitRates/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if( deletedT != null ){
                try{
                    obItem.setDeletedT( Long.parseLong(deletedT) );    
                }catch(Exception e1){
                    throw new ValidationException("SubmitRates/ObsoleteItem/DeletedT: invalid attribute value!");
                }                
            }
            this.addObsoleteItem(obItem);
        }
        this.readElement(element);
        // Marks the object as changed once everything has been read.
        this.setClean(false);        
    }
    
    /**
     * Builds the element from the non-null fields. Booleans become "1" or "0" and the percentage
     * becomes its decimal text.
     */
    public Element exportToElement(Document doc) throws ValidationException{
        this.validate();
        
        Element element = doc.createElement("SubmitRates");

        if( enable != null ){
            element.setAttribute("Enable", enable.booleanValue() ? "1": "0" );
        }
        if( lockEnable != null ){
            element.setAttribute("LockEnable", lockEnable.booleanValue() ? "1": "0" );
        }
        if( percentage != null ){
            element.setAttribute("Percentage", percentage.toString() );
        }
        
        // Every entry of getChildren is cast to Transportable; an entry of another type ends the
        // export with a ClassCastException.
        Vector v = this.getChildren();
        for( int i=0; i<v.size(); i++){
            Transportable t = (Transportable)v.get(i);
            element.appendChild( t.exportToElement(doc) );
        }        
        // Obsolete items are appended after the regular children. A DeletedT of -1 is left out, so
        // such an item carries only DeletedI.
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
     * Writes the start tag without closing it, then decides between a self-closing and an explicit
     * end tag. With no children, no obsolete items and no metadata the output is <SubmitRates
     * Enable="1" ... _v="..."/>; otherwise '>' is written and the element ends with
     * </SubmitRates>. Any IOException from the stream is rethrown as ValidationException carrying
     * only its message.
     */
    public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata ) throws ValidationException {
     try{
         this.validate();
                      
         StringBuffer strAttrs = new StringBuffer("<SubmitRates ");
         if( enable != null ){
             strAttrs.append("Enable=").append( enable.booleanValue() ? "\"1\" " : "\"0\" ");
         }
         if( lockEnable != null ){
             strAttrs.append("LockEnable=").append( lockEnable.booleanValue() ? "\"1\" " : "\"0\" ");
         }
         if( percentage != null ){
             strAttrs.append("Percentage=").append("\"").append( percentage.toString() ).append("\" ");
         } 
         // NameSpace is written only when non-blank; both constructors set it to "schema".
         if( this.nameSpace != null && this.nameSpace.trim().length() > 0 ){
             strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");    
         }
         strAttrs.append("_i=\"").append(this.getI()).append("\" ");
         strAttrs.append("_t=\"").append(this.getT()).append("\" ");
         strAttrs.append("_d=\"").append(this.getD()).append("\" ");
         strAttrs.append("_v=\"").append(this.getV()).append("\" ");
         // The trailing space after the last attribute is trimmed off, so the later '>' or '/>'
         // follows the final quote directly.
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
             os_for_xml_generating.write("</SubmitRates>".getBytes("UTF-8"));
         }
         
     }catch(IOException e){
         throw new ValidationException(e.getMessage());
     }
   }
    
}
