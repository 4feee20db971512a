/*
 * Holds three required result-cache settings (records per set, number of sets, timeout) as a
 * schema config object that can be filled from SAX attributes or a DOM element, validated, and
 * written back out either as a DOM element or as raw UTF-8 XML bytes. Public setters refuse
 * changes once the object is read-only and mark it dirty, while both parse paths assign the fields
 * directly. Obsolete-item children are gathered during parsing and re-emitted after the generic
 * children on export. Both export paths call validate first, so any null setting stops output
 * before anything is built or written.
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

public class ResultCacheConfig extends ConfigObject{

    public static final long serialVersionUID = 1L;                          
    /**
     * Null until parsed or set; validate rejects null for this field and the two below it.
     */
    private Integer maxRecordperSet;                                    
    private Integer maxResultSets;                                      
    private Long timeout;                                               
    public  ResultCacheConfig(){
        this(true);
    }
    /**
     * nameSpace is assigned before init runs; passing false skips init, so the three settings stay
     * null until a parse path or setter fills them.
     */
    public ResultCacheConfig(boolean needInit){
        nameSpace = "schema";
        if( needInit ){
            init();
        }
    }
    public String getObjectTypeName() {
        return "ResultCacheConfig";
    }

    /**
     * Returns a fresh value on each call; nothing in this class copies it into maxRecordperSet, so
     * callers must apply defaults themselves.
     */
    public Integer getDefMaxRecordperSet(){
        return new Integer(10000);
    }
    public Integer getMaxRecordperSet(){
        return maxRecordperSet;
    }
    public void setMaxRecordperSet( Integer value ){
        // Throws Error rather than an Exception, so handlers written as catch(Exception) do not
        // intercept it.
        if( isReadonly() == true ){
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        }
        // The object is marked dirty before the assignment, and a null value is accepted here even
        // though validate will later reject it.
        setDirty();
        maxRecordperSet = value;
    }

    public Integer getDefMaxResultSets(){
        return new Integer(10);
    }
    public Integer getMaxResultSets(){
        return maxResultSets;
    }
    public void setMaxResultSets( Integer value ){
        if( isReadonly() == true ){
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        }
        setDirty();
        maxResultSets = value;
    }

    public Long getDefTimeout(){
        return new Long(300);
    }
    public Long getTimeout(){
        return timeout;
    }
    public void setTimeout( Long value ){
        if( isReadonly() == true ){
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        }
        setDirty();
        timeout = value;
    }


    public int getObjectType(){
        return SchemaConstants.RESULT_CACHE_CONFIG;
    }
    /**
     * Checks run in field order, so only the first missing setting is reported; a value of zero or
     * a negative number passes.
     */
    public void validate() throws ValidationException {

        if( maxRecordperSet == null ){
            throw new ValidationException( "ResultCacheConfig/MaxRecordperSet: attribute is required!" );
        }
        if( maxResultSets == null ){
            throw new ValidationException( "ResultCacheConfig/MaxResultSets: attribute is required!" );
        }
        if( timeout == null ){
            throw new ValidationException( "ResultCacheConfig/Timeout: attribute is required!" );
        }
    }
    /**
     * Only ObsoleteItem children are kept, and they also clear the clean flag; any other child
     * type is ignored without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {

        if( sonObject instanceof ObsoleteItem ){
            addObsoleteItem((ObsoleteItem) sonObject );
            setClean(false);
            return;
        }

    }
    public void putTextContent(String tContent) throws SAXException {
    }
    /**
     * Each required attribute is read, then parsed; a missing or unparsable value throws
     * ValidationException, which the outer catch wraps in SAXException. Fields parsed before a
     * failure keep their new values.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try{
            String value;

            value = attris.getValue( "MaxRecordperSet" );
            if( value == null ){
                throw new ValidationException( "ResultCacheConfig/MaxRecordperSet: attribute is required!" );
            }
            else{
                try{
                    // The Integer string constructor accepts an optional sign and decimal digits
                    // only, so "10000" gives 10000 while "1e4" or "10000.0" falls into the catch.
                    maxRecordperSet = new Integer( value );
                }
                catch( Exception e ){
                    throw new ValidationException( "ResultCacheConfig/MaxRecordperSet: invalid attribute value:" + value + "!" );
                }
            }


            value = attris.getValue( "MaxResultSets" );
            if( value == null ){
                throw new ValidationException( "ResultCacheConfig/MaxResultSets: attribute is required!" );
            }
            else{
                try{
                    maxResultSets = new Integer( value );
                }
                catch( Exception e ){
                    throw new ValidationException( "ResultCacheConfig/MaxResultSets: invalid attribute value:" + value + "!" );
                }
            }


            value = attris.getValue( "Timeout" );
            if( value == null ){
                throw new ValidationException( "ResultCacheConfig/Timeout: attribute is required!" );
            }
            else{
                try{
                    // Parsed as a long, so values beyond the int range such as "3000000000" are
                    // accepted here.
                    timeout = new Long( value );
                }
                catch( Exception e ){
                    throw new ValidationException( "ResultCacheConfig/Timeout: invalid attribute value:" + value + "!" );
                }
            }

            // Remaining attributes go to readElement only after all three required ones have
            // parsed successfully.
            readElement(attris);

        }
        catch( RuntimeException e ){
            throw new SAXException( e );
        }
        catch( Exception e ){
            throw new SAXException( e );
        }
    }
    /**
     * After the object itself, each obsolete item is marked read-only too, so the whole tree is
     * locked together.
     */
    public void setReadonly(){
        super.setReadonly();

        for( int i = 0 ; i < getObsoleteItemCount() ; i++ ){
            ObsoleteItem o = getObsoleteItem( i );
            o.setReadonly();
        }
    }
    public void checkIntegrity() throws SAXException {
    }

    /**
     * The element name is checked first, then the three required attributes, then ObsoleteItem
     * children in document order, then readElement for anything else; any failure leaves earlier
     * fields and items already applied.
     */
    public void importFromElement( Element  element ) throws ValidationException {
        String value;

        if( !"ResultCacheConfig".equals( element.getNodeName() ) ){
            throw new ValidationException( "ResultCacheConfig: can't import element(" + element.getNodeName() + ")!" );
        }
        /*****************************  attributes  ********************************/

        value = XMLHelper.getAttribute( element , "MaxRecordperSet" );
        if( value == null ){
            throw new ValidationException( "ResultCacheConfig/MaxRecordperSet: attribute is required!" );
        }
        else{
            try{
                maxRecordperSet = new Integer( value );
            }
            catch( Exception e ){
                throw new ValidationException( "ResultCacheConfig/MaxRecordperSet: invalid attribute value:" + value + "!" );
            }
        }

        value = XMLHelper.getAttribute( element, "MaxResultSets" );
        if( value == null ){
            throw new ValidationException( "ResultCacheConfig/MaxResultSets: attribute is required!" );
        }
        else{
            try{
                maxResultSets = new Integer( value );
            }
            catch( Exception e ){
                throw new ValidationException( "ResultCacheConfig/MaxResultSets: invalid attribute value:" + value + "!" );
            }
        }

        value = XMLHelper.getAttribute( element, "Timeout" );
        if( value == null ){
            throw new ValidationException( "ResultCacheConfig/Timeout: attribute is required!" );
        }
        else{
            try{
                timeout = new Long( value );
            }
            catch( Exception e ){
                throw new ValidationException( "ResultCacheConfig/Timeout: invalid attribute value:" + value + "!" );
            }
        }

        /*****************************  children  ********************************/


        {
            ArrayList<Element> obsoleteItems= XMLHelper.getChildElementByName( element , "ObsoleteItem" );
        for( int i=0 ; i<obsoleteItems.size() ; i++ ){
            Element e = obsoleteItems.get( i );
            {
                // DeletedI is mandatory for each ObsoleteItem; a missing one aborts the import
                // after earlier items have already been added.
                String deletedI = XMLHelper.getAttribute( e , "DeletedI" );
                if( deletedI == null ){
                    throw new ValidationException( "ResultCacheConfig/ObsoleteItem/DeletedI: element is require!" );
                }
                else{
                    ObsoleteItem obItem = new ObsoleteItem( deletedI );
                    {
                        // DeletedT is optional; when absent the item keeps whatever value its
                        // constructor set, and a non-numeric value aborts the import.
                        String deletedT = XMLHelper.getAttribute( e , "DeletedT" );
                        if( deletedT != null ){
                            try{
                                obItem.setDeletedT( Long.parseLong( deletedT ) );
                            }
                            catch( Exception ex ){
                                throw new ValidationException( "ResultCacheConfig/ObsoleteItem/DeletedT: invalid attribute value!" );
                            }
                        }
                    }
                    addObsoleteItem( obItem );
                }
            }
        }}

        readElement(element);

        // Clearing the clean flag marks the imported state as not yet saved.
        setClean(false);
        return;
    }

    /**
     * validate runs first, so the three attributes are never null when written. Output order is
     * attributes, generic children, obsolete items, then updateElement on the finished element.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement( "ResultCacheConfig" );

        /*****************************  attributes  ********************************/
        if( maxRecordperSet != null ){
            element.setAttribute( "MaxRecordperSet" , maxRecordperSet.toString() );
        }
        if( maxResultSets != null ){
            element.setAttribute( "MaxResultSets" , maxResultSets.toString() );
        }
        if( timeout != null ){
            element.setAttribute( "Timeout" , timeout.toString() );
        }


        /*****************************  children  ********************************/
        {
            // Each child is cast to Transportable; a child of any other type raises
            // ClassCastException here.
            Vector v = getChildren();
            for( int i = 0 ; i < v.size() ; i++ ){
                Transportable t = (Transportable)v.get(i);
                element.appendChild( t.exportToElement( doc ) );
            }
        }
        {
            for( int i=0 ; i<getObsoleteItemCount() ; i++ ){
                ObsoleteItem o = getObsoleteItem( i );
                Element e = doc.createElement( "ObsoleteItem" );
                e.setAttribute( "DeletedI" , o.getDeletedI() );

                // A DeletedT of -1 is treated as absent, so the attribute is left out and a later
                // import leaves it unset again.
                if( o.getDeletedT() != -1 ){
                    e.setAttribute( "DeletedT" , String.valueOf( o.getDeletedT() ) );
                }
                element.appendChild( e );
            }
        }

        updateElement( element );

        return element;
    }

    public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException {
        // Same output as the two-argument form with metadata turned off.
        doSerialize(os_for_xml_generating, false);
    }
   public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata )  throws ValidationException {

        try{
            validate();

            StringBuffer strAttrs = new StringBuffer("<ResultCacheConfig ");

            /*****************************  attributes  ********************************/
            if( maxRecordperSet != null ){
                strAttrs.append("MaxRecordperSet" + "=\"" + maxRecordperSet.toString() + "\" ");
            }
            if( maxResultSets != null ){
                strAttrs.append("MaxResultSets" + "=\"" + maxResultSets.toString() + "\" ");
            }
            if( timeout != null ){
                strAttrs.append("Timeout" + "=\"" + timeout.toString() + "\" ");
            }
            // NameSpace is written only when non-blank; the constructor sets it to "schema", so it
            // normally appears.
            if( nameSpace != null && nameSpace.trim().length() > 0 ){
                strAttrs.append( "NameSpace" + "=\"" + nameSpace + "\" ");
            }

            // These four attributes are always written, after the settings and namespace, whatever
            // the object's state.
            strAttrs.append("_i" + "=\"" + getI() + "\" ");
            strAttrs.append("_t" + "=\"" + getT() + "\" ");
            strAttrs.append("_d" + "=\"" + getD() + "\" ");
            strAttrs.append("_v" + "=\"" + getV() + "\" ");

            // Trimming drops the trailing space left by the last attribute; the tag is left open
            // so either ">" or "/>" can follow.
            os_for_xml_generating.write( (strAttrs.toString().trim()).getBytes("UTF-8") );
            /*****************************  children  ********************************/
            boolean closed = false;
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // closed records whether ">" has been written; with no children and no obsolete items
            // the tag stays open so it can still end as an empty element.
            if( cNum > 0 || oNum > 0 ){
                os_for_xml_generating.write( (">").getBytes("UTF-8") );
                closed = true;

                {
                    for( int i = 0 ; i < v.size() ; i++ ){
                        Transportable t = (Transportable)v.get(i);
                        t.doSerialize( os_for_xml_generating );
                    }
                }
                {
                    for( int i=0 ; i<getObsoleteItemCount() ; i++ ){
                        ObsoleteItem o = getObsoleteItem( i );
                        o.doSerialize(os_for_xml_generating);
                    }
                }
            }

            // Metadata is written only when requested and present, after all children; the
            // attribute name ChechSum is written exactly as it stands, and Owner appears only when
            // non-null.
            if(appendMetadata){
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null){
                    if(!closed){
                        os_for_xml_generating.write((">").getBytes("UTF-8"));
                        closed = true;
                    }

                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"")
                            .append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"")
                                .append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

// For example, with no children, no obsolete items and no metadata the output ends as
// "<ResultCacheConfig ... />"; otherwise a full closing tag is written.
if( closed == false ){
            os_for_xml_generating.write( ("/>").getBytes("UTF-8") );
        }
        else{
            os_for_xml_generating.write( ("</ResultCacheConfig>").getBytes("UTF-8") );
        }
    }
    catch( IOException e ){
        // Only the IOException message is kept; the original exception and its stack trace are not
        // carried into the ValidationException.
        throw new ValidationException( e.getMessage() );
    }
}
}
