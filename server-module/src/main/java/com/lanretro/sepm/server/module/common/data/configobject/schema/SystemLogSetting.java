/*
 * Holds one system log configuration record with six optional settings and moves it between memory
 * and XML. A setting is read from SAX attributes or a DOM element, then written back out either as
 * a DOM element or as a byte stream. Each field stays null until it is set, parsed or imported.
 * Null means the attribute is absent, and the getDef methods report fallback values without
 * storing them. Setters refuse changes after setReadonly and mark the object dirty. Both output
 * paths call validate first, then write the non-null settings, the child objects and finally the
 * obsolete-item records, in that order.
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

import org.w3c.dom.Element;

/**
 * Each of the six settings has a getDef, getOpt and setOpt trio. The Opt accessors read and write
 * the nullable field, and the Def accessor returns a constant.
 */
public class SystemLogSetting extends ConfigObject
{
    public final static long serialVersionUID = 1;
    /**
     * Null here means no Enable attribute was supplied. Both output methods then skip the
     * attribute rather than writing the default.
     */
    private java.lang.Boolean Enable;
    private java.lang.Integer MaxLogSize;
    private java.lang.Integer MaxLogDays;
    private java.lang.Integer MaxLogDamperIdleTime;
    private java.lang.Integer MaxLogDamperPeriod;
    private java.lang.Boolean UploadIt;
    /**
     * Delegates with needInit true, so an object built this way has always run init().
     */
    public SystemLogSetting()
    {
        this(true);
    }
    /**
     * nameSpace is assigned before init() runs, and doSerialize later emits it as the NameSpace
     * attribute. Passing false skips init() entirely and leaves any setup to the caller.
     */
    public SystemLogSetting( boolean needInit )
    {
        nameSpace = "schema";
        if( needInit )
            init();
    }
    public String getObjectTypeName() { return "SystemLogSetting"; }
    public java.lang.Boolean getDefEnable() { return java.lang.Boolean.TRUE; }
    public java.lang.Boolean getOptEnable() { return Enable; }
    /**
     * The read-only check throws java.lang.Error, which a catch of Exception does not stop.
     * setDirty runs before the assignment and is called even when the new value equals the old
     * one.
     */
    public void setOptEnable( java.lang.Boolean value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        Enable = value;
    }
    /**
     * 512*1024 evaluates to 524288.
     */
    public java.lang.Integer getDefMaxLogSize() { return 512*1024; }
    public java.lang.Integer getOptMaxLogSize() { return MaxLogSize; }
    public void setOptMaxLogSize( java.lang.Integer value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        MaxLogSize = value;
    }
    /**
     * 0xFFFF evaluates to 65535.
     */
    public java.lang.Integer getDefMaxLogDays() { return 0xFFFF; }
    public java.lang.Integer getOptMaxLogDays() { return MaxLogDays; }
    public void setOptMaxLogDays( java.lang.Integer value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        MaxLogDays = value;
    }
    public java.lang.Integer getDefMaxLogDamperIdleTime() { return 60; }
    public java.lang.Integer getOptMaxLogDamperIdleTime() { return MaxLogDamperIdleTime; }
    public void setOptMaxLogDamperIdleTime( java.lang.Integer value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        MaxLogDamperIdleTime = value;
    }
    public java.lang.Integer getDefMaxLogDamperPeriod() { return 7200; }
    public java.lang.Integer getOptMaxLogDamperPeriod() { return MaxLogDamperPeriod; }
    public void setOptMaxLogDamperPeriod( java.lang.Integer value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        MaxLogDamperPeriod = value;
    }
    public java.lang.Boolean getDefUploadIt() { return java.lang.Boolean.FALSE; }
    public java.lang.Boolean getOptUploadIt() { return UploadIt; }
    public void setOptUploadIt( java.lang.Boolean value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        UploadIt = value;
    }
    public int getObjectType()
    {
        return SchemaConstants.SYSTEM_LOG_SETTING;
    }
    /**
     * Empty, but exportToElement and doSerialize both call it first, so any check added here runs
     * before every export.
     */
    public void validate() throws ValidationException
    {
    }
    /**
     * Only ObsoleteItem children are kept. Any other son object is ignored without error. Adding
     * an item also calls setClean(false).
     */
    public void placeSonObject( AbstractSchema sonObject )
        throws org.xml.sax.SAXException
    {
        if( sonObject instanceof ObsoleteItem )
        {
            addObsoleteItem( (ObsoleteItem)sonObject );
            setClean( false );
            return;
        }
    }
    public void putTextContent( String tContent )
        throws org.xml.sax.SAXException
    {
    }
    /**
     * Absent attributes leave their fields untouched, so a field set before parsing survives.
     * Booleans become true only for "1", so "true" or "yes" yields FALSE. A non-numeric integer
     * such as "12a" raises ValidationException, and every failure, checked or runtime, reaches the
     * caller wrapped in a SAXException.
     */
    public void initByAttributes( org.xml.sax.Attributes attris ) throws org.xml.sax.SAXException
    {
        try
        {
            String value;
            value = attris.getValue( "Enable" );
            if( value!=null )
                Enable = "1".equals( value );
            value = attris.getValue( "MaxLogSize" );
            if( value!=null )
            {
                try { MaxLogSize = new java.lang.Integer(value); } catch( Exception e ) {
                    throw new ValidationException( "SystemLogSetting/MaxLogSize: invalid attribute value:"+value+"!" ); }
            }
            value = attris.getValue( "MaxLogDays" );
            if( value!=null )
            {
                try { MaxLogDays = new java.lang.Integer(value); } catch( Exception e ) {
                    throw new ValidationException( "SystemLogSetting/MaxLogDays: invalid attribute value:"+value+"!" ); }
            }
            value = attris.getValue( "MaxLogDamperIdleTime" );
            if( value!=null )
            {
                try { MaxLogDamperIdleTime = new java.lang.Integer(value); } catch( Exception e ) {
                    throw new ValidationException( "SystemLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+value+"!" ); }
            }
            value = attris.getValue( "MaxLogDamperPeriod" );
            if( value!=null )
            {
                try { MaxLogDamperPeriod = new java.lang.Integer(value); } catch( Exception e ) {
                    throw new ValidationException( "SystemLogSetting/MaxLogDamperPeriod: invalid attribute value:"+value+"!" ); }
            }
            value = attris.getValue( "UploadIt" );
            if( value!=null )
                UploadIt = "1".equals( value );
            // Runs after the named attributes are read, and inside the same try, so its failures
            // are wrapped the same way.
            readElement( attris );
        }
        catch( RuntimeException e )
        {
            throw new org.xml.sax.SAXException( e );
        }
        catch( Exception e )
        {
            throw new org.xml.sax.SAXException( e );
        }
    }
    /**
     * Read-only status is pushed down to every obsolete item, so they also reject changes
     * afterwards.
     */
    public void setReadonly()
    {
        super.setReadonly();
        for( int i=0; i<getObsoleteItemCount(); i++ )
        {
            ObsoleteItem o = getObsoleteItem( i );
            o.setReadonly();
        }
    }
    public void checkIntegrity() throws org.xml.sax.SAXException
    {
    }
    /**
     * Mirrors initByAttributes on a DOM element, but also rebuilds the obsolete items from
     * ObsoleteItem children and throws ValidationException directly instead of wrapping it. An
     * element with another name is rejected before any field changes.
     */
    public void importFromElement( org.w3c.dom.Element element ) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        if( !"SystemLogSetting".equals( element.getNodeName() ) )
            throw new ValidationException( "SystemLogSetting: can't import element("+element.getNodeName()+")!" );
        String value;
        value = XMLHelper.getAttribute( element, "Enable" );
        if( value!=null )
            Enable = "1".equals( value );
        value = XMLHelper.getAttribute( element, "MaxLogSize" );
        if( value!=null )
        {
            try { MaxLogSize = new java.lang.Integer(value); } catch( Exception e ) {
                throw new ValidationException( "SystemLogSetting/MaxLogSize: invalid attribute value:"+value+"!" ); }
        }
        value = XMLHelper.getAttribute( element, "MaxLogDays" );
        if( value!=null )
        {
            try { MaxLogDays = new java.lang.Integer(value); } catch( Exception e ) {
                throw new ValidationException( "SystemLogSetting/MaxLogDays: invalid attribute value:"+value+"!" ); }
        }
        value = XMLHelper.getAttribute( element, "MaxLogDamperIdleTime" );
        if( value!=null )
        {
            try { MaxLogDamperIdleTime = new java.lang.Integer(value); } catch( Exception e ) {
                throw new ValidationException( "SystemLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+value+"!" ); }
        }
        value = XMLHelper.getAttribute( element, "MaxLogDamperPeriod" );
        if( value!=null )
        {
            try { MaxLogDamperPeriod = new java.lang.Integer(value); } catch( Exception e ) {
                throw new ValidationException( "SystemLogSetting/MaxLogDamperPeriod: invalid attribute value:"+value+"!" ); }
        }
        value = XMLHelper.getAttribute( element, "UploadIt" );
        if( value!=null )
            UploadIt = "1".equals( value );
        // Each ObsoleteItem child must carry DeletedI, and a missing one aborts the import. Items
        // added before that failure stay attached, and setClean(false) is not reached.
        ArrayList obsoleteItems = XMLHelper.getChildElementByName( element, "ObsoleteItem" );
        for( int i=0; i<obsoleteItems.size(); i++ )
        {
            Element e = (Element)obsoleteItems.get( i );
            String deletedI = XMLHelper.getAttribute( e, "DeletedI" );
            if( deletedI==null )
                throw new ValidationException( "SystemLogSetting/ObsoleteItem/DeletedI: element is require!" );
            ObsoleteItem obItem = new ObsoleteItem( deletedI );
            String deletedT = XMLHelper.getAttribute( e, "DeletedT" );
            // DeletedT is optional and parsed as a long. For example "1700" is stored as 1700,
            // while "x" throws.
            if( deletedT!=null )
            {
                try {
                    obItem.setDeletedT( Long.parseLong( deletedT ) );
                } catch( Exception ex ) {
                    throw new ValidationException( "SystemLogSetting/ObsoleteItem/DeletedT: invalid attribute value!" ); }
            }
            addObsoleteItem( obItem );
        }
        // readElement and setClean(false) run only after every attribute and obsolete item has
        // been read without error.
        readElement( element );
        setClean( false );
    }
    /**
     * Builds a detached element in doc. Attributes are written only for non-null fields, with
     * booleans as "1" or "0". Unlike doSerialize, it does not add NameSpace or the _i, _t, _d and
     * _v attributes here.
     */
    public org.w3c.dom.Element exportToElement( org.w3c.dom.Document doc )
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        this.validate();
        Element element = doc.createElement( "SystemLogSetting" );
        if( Enable!=null )
            element.setAttribute( "Enable", Enable.booleanValue()?"1":"0" );
        if( MaxLogSize!=null )
            element.setAttribute( "MaxLogSize", MaxLogSize.toString() );
        if( MaxLogDays!=null )
            element.setAttribute( "MaxLogDays", MaxLogDays.toString() );
        if( MaxLogDamperIdleTime!=null )
            element.setAttribute( "MaxLogDamperIdleTime", MaxLogDamperIdleTime.toString() );
        if( MaxLogDamperPeriod!=null )
            element.setAttribute( "MaxLogDamperPeriod", MaxLogDamperPeriod.toString() );
        if( UploadIt!=null )
            element.setAttribute( "UploadIt", UploadIt.booleanValue()?"1":"0" );
        // Children are exported before obsolete items, and the same order is used in doSerialize.
        Vector v = this.getChildren();
        for( int i=0; i<v.size(); i++ )
        {
            Transportable t = (Transportable)v.get( i );
            element.appendChild( t.exportToElement( doc ) );
        }
        for( int i=0; i<getObsoleteItemCount(); i++ )
        {
            ObsoleteItem o = getObsoleteItem( i );
            Element e = doc.createElement( "ObsoleteItem" );
            e.setAttribute( "DeletedI", o.getDeletedI() );
            // A DeletedT of -1 is treated as unset, so the attribute is omitted. Any other value,
            // for example 1700, is written as "1700".
            if( o.getDeletedT()!=-1 )
                e.setAttribute( "DeletedT", String.valueOf(o.getDeletedT()) );
            element.appendChild( e );
        }
        // updateElement runs last, after all attributes and children are in place.
        updateElement( element );
        return element;
    }
    /**
     * Serializes without the Metadata element.
     */
    public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException
    {
        doSerialize( os_for_xml_generating, false );
    }
    /**
     * Writes UTF-8 bytes straight to the stream. The start tag is left open until the code knows
     * whether any content follows.
     */
    public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata ) throws ValidationException
    {
        try
        {
            this.validate();
            // Each attribute is followed by a space. The trim before writing removes the trailing
            // one, so the tag ends directly after the last quote.
            StringBuffer strAttrs = new StringBuffer( "<SystemLogSetting " );
            if( Enable!=null )
                strAttrs.append( "Enable=" ).append( Enable.booleanValue()?"\"1\" ":"\"0\" " );
            if( MaxLogSize!=null )
                strAttrs.append( "MaxLogSize=\"" ).append( MaxLogSize.toString() ).append( "\" " );
            if( MaxLogDays!=null )
                strAttrs.append( "MaxLogDays=\"" ).append( MaxLogDays.toString() ).append( "\" " );
            if( MaxLogDamperIdleTime!=null )
                strAttrs.append( "MaxLogDamperIdleTime=\"" ).append( MaxLogDamperIdleTime.toString() ).append( "\" " );
            if( MaxLogDamperPeriod!=null )
                strAttrs.append( "MaxLogDamperPeriod=\"" ).append( MaxLogDamperPeriod.toString() ).append( "\" " );
            if( UploadIt!=null )
                strAttrs.append( "UploadIt=" ).append( UploadIt.booleanValue()?"\"1\" ":"\"0\" " );
            // NameSpace is written only when it is non-null and not blank after trimming.
            if( nameSpace!=null && nameSpace.trim().length()>0 )
                strAttrs.append( "NameSpace=\"" ).append( nameSpace ).append( "\" " );
            // The four underscore attributes are always written, whatever the field values.
            strAttrs.append( "_i=\"" ).append( getI() ).append( "\" " );
            strAttrs.append( "_t=\"" ).append( getT() ).append( "\" " );
            strAttrs.append( "_d=\"" ).append( getD() ).append( "\" " );
            strAttrs.append( "_v=\"" ).append( getV() ).append( "\" " );
            // If a later write fails, these bytes are already in the stream, so output may be
            // partial.
            os_for_xml_generating.write( strAttrs.toString().trim().getBytes("UTF-8") );
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // Children or obsolete items force a '>' and a later closing tag. closed records that
            // the start tag was ended this way.
            if( cNum>0 || oNum>0 )
            {
                os_for_xml_generating.write( '>' );
                closed = true;
                for( int i=0; i<v.size(); i++ )
                {
                    Transportable t = (Transportable)v.get( i );
                    t.doSerialize( os_for_xml_generating );
                }
                for( int i=0; i<getObsoleteItemCount(); i++ )
                {
                    ObsoleteItem o = getObsoleteItem( i );
                    o.doSerialize( os_for_xml_generating );
                }
            }
            // Metadata is written only when requested and when getMetadataAttributes returns
            // non-null. It is placed after children and obsolete items.
            if( appendMetadata )
            {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if( metadata != null )
                {
                    // With no children the start tag is still open, so it is closed here before
                    // the nested Metadata element.
                    if(!closed)
                    {
                        os_for_xml_generating.write( '>' );
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer( "<Metadata ChechSum=\"" );
                    metaStr.append( metadata.getChecksum()).append("\"");
                    // Owner is added only when non-null. The checksum attribute is always present.
                    if( metadata.getOwner() != null )
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write( metaStr.toString().getBytes("UTF-8") );
                }
            }
            // With no content the element self-closes, giving for example <SystemLogSetting
            // Enable="1" _i="..." _t="..." _d="..." _v="..."/>. Otherwise a matching end tag is
            // written.
            if( !closed )
                os_for_xml_generating.write( "/>".getBytes("UTF-8") );
            else
                os_for_xml_generating.write( "</SystemLogSetting>".getBytes("UTF-8") );
        }
        catch( IOException e )
        {
            // Any stream failure is rethrown as ValidationException carrying only the message
            // text, not the original exception.
            throw new ValidationException( e.getMessage() );
        }
    }
}
