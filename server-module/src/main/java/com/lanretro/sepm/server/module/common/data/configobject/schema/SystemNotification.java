/*
 * Holds a notification setting, made of an optional Enabled flag and a required EventList string,
 * and moves it between XML and memory. Input comes either through the SAX callbacks
 * (initByAttributes for the start tag, placeSonObject for each parsed child object) or through
 * importFromElement on a DOM element. Output goes either into a DOM document through
 * exportToElement or to a stream as UTF-8 bytes through doSerialize. Both output paths call
 * validate first and write attributes, then children, then obsolete items. The setters,
 * setReadonly and both parse paths share the fields and the dirty, clean and read-only state
 * inherited from ConfigObject.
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
 * Settings object whose EventList attribute is required. Enabled is optional, with null meaning
 * absent and TRUE as its default.
 */
public class SystemNotification extends ConfigObject
{
    public final static long serialVersionUID = 1;
    /**
     * Written as "1" or "0" by both export forms, and read back as true only from exactly "1".
     */
    private java.lang.Boolean Enabled;
    /**
     * Kept as an opaque string that nothing here splits or checks; an empty string passes
     * validate, because only null is rejected.
     */
    private java.lang.String EventList;
    public SystemNotification()
    {
        // Delegating with true means init() runs for every object built this way.
        this(true);
    }
    public SystemNotification( boolean needInit )
    {
        // Set whether or not init runs; because it is not blank, doSerialize writes it as the
        // NameSpace attribute.
        nameSpace = "schema";
        if( needInit )
            init();
    }
    public String getObjectTypeName() { return "SystemNotification"; }
    /**
     * Returns a constant without reading the field; callers use it when getOptEnabled returns
     * null.
     */
    public java.lang.Boolean getDefEnabled() { return java.lang.Boolean.TRUE; }
    public java.lang.Boolean getOptEnabled() { return Enabled; }
    /**
     * A read-only object throws Error here. The object is marked dirty before the field changes.
     */
    public void setOptEnabled( java.lang.Boolean value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        Enabled = value;
    }
    public java.lang.String getEventList() { return EventList; }
    /**
     * Same guard and order as setOptEnabled; null is accepted here but makes the next validate,
     * and so both exports, fail.
     */
    public void setEventList( java.lang.String value )
    {
        if( isReadonly() )
            throw new Error( "The schema object is got by readonly, can't be changed!" );
        setDirty();
        EventList = value;
    }
    public int getObjectType()
    {
        return SchemaConstants.SYSTEM_NOTIFICATION;
    }
    /**
     * Until EventList is set, this throws, so exportToElement and doSerialize fail before writing
     * anything. setEventList(null) brings the object back to that state.
     */
    public void validate() throws ValidationException
    {
        if( EventList==null )
            throw new ValidationException( "SystemNotification/EventList: attribute is required!" );
    }
    public void placeSonObject( AbstractSchema sonObject )
        throws org.xml.sax.SAXException
    {
        // Any son object other than an ObsoleteItem is ignored without error; an accepted item
        // marks the object not clean.
        if( sonObject instanceof ObsoleteItem )
        {
            addObsoleteItem( (ObsoleteItem)sonObject );
            setClean( false );
            return;
        }
    }
    /**
     * Text between the tags is ignored.
     */
    public void putTextContent( String tContent )
        throws org.xml.sax.SAXException
    {
    }
    /**
     * A missing EventList is rejected while parsing. Enabled is read first, so it has already been
     * updated when that happens. Enabled is true only for exactly "1".
     */
    public void initByAttributes( org.xml.sax.Attributes attris ) throws org.xml.sax.SAXException
    {
        try
        {
            String value;
            value = attris.getValue( "Enabled" );
            if( value!=null )
                Enabled = "1".equals( value );
            value = attris.getValue( "EventList" );
            // The ValidationException thrown here is wrapped by one of the catch blocks below, so
            // the SAX caller sees a SAXException.
            if( value==null )
                throw new ValidationException( "SystemNotification/EventList: attribute is required!" );
            EventList = value;
            // Reached only after EventList has passed the check and been stored.
            readElement( attris );
        }
        catch( RuntimeException e )
        {
            // Both catch blocks wrap the same way, so any exception from the body, checked or
            // unchecked, reaches the caller as a SAXException.
            throw new org.xml.sax.SAXException( e );
        }
        catch( Exception e )
        {
            throw new org.xml.sax.SAXException( e );
        }
    }
    public void setReadonly()
    {
        // The parent is made read-only first, then each obsolete item, so later changes through
        // either are refused.
        super.setReadonly();
        for( int i=0; i<getObsoleteItemCount(); i++ )
        {
            ObsoleteItem o = getObsoleteItem( i );
            o.setReadonly();
        }
    }
    /**
     * No cross-field check is done after parsing.
     */
    public void checkIntegrity() throws org.xml.sax.SAXException
    {
    }
    /**
     * The node name must be exactly "SystemNotification". Enabled is assigned before the EventList
     * check, so a missing EventList leaves Enabled changed but adds no obsolete items.
     */
    public void importFromElement( org.w3c.dom.Element element ) throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        if( !"SystemNotification".equals( element.getNodeName() ) )
            throw new ValidationException( "SystemNotification: can't import element("+element.getNodeName()+")!" );
        String value;
        value = XMLHelper.getAttribute( element, "Enabled" );
        if( value!=null )
            Enabled = "1".equals( value );
        value = XMLHelper.getAttribute( element, "EventList" );
        if( value==null )
            throw new ValidationException( "SystemNotification/EventList: attribute is required!" );
        EventList = value;
        // Existing obsolete items are not cleared first. DeletedI is required; DeletedT is
        // optional but must parse as a long.
        ArrayList obsoleteItems = XMLHelper.getChildElementByName( element, "ObsoleteItem" );
        // For example, DeletedI="x" DeletedT="42" becomes ObsoleteItem("x") with DeletedT 42,
        // while DeletedT="4.2" fails Long.parseLong and throws.
        for( int i=0; i<obsoleteItems.size(); i++ )
        {
            Element e = (Element)obsoleteItems.get( i );
            String deletedI = XMLHelper.getAttribute( e, "DeletedI" );
            // Throwing mid-loop leaves the attributes and any earlier items already applied, and
            // skips setClean below.
            if( deletedI==null )
                throw new ValidationException( "SystemNotification/ObsoleteItem/DeletedI: element is require!" );
            ObsoleteItem obItem = new ObsoleteItem( deletedI );
            String deletedT = XMLHelper.getAttribute( e, "DeletedT" );
            if( deletedT!=null )
            {
                try {
                    obItem.setDeletedT( Long.parseLong( deletedT ) );
                } catch( Exception ex ) {
                    throw new ValidationException( "SystemNotification/ObsoleteItem/DeletedT: invalid attribute value!" ); }
            }
            addObsoleteItem( obItem );
        }
        // Runs only after every obsolete item has been added.
        readElement( element );
        setClean( false );
    }
    public org.w3c.dom.Element exportToElement( org.w3c.dom.Document doc )
            throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        // Runs before the element is created, so a missing EventList fails with nothing built.
        this.validate();
        Element element = doc.createElement( "SystemNotification" );
        if( Enabled!=null )
            element.setAttribute( "Enabled", Enabled.booleanValue()?"1":"0" );
        // After validate this test always passes; it mirrors the optional-attribute pattern.
        if( EventList!=null )
            element.setAttribute( "EventList", EventList );
        // Children are appended before obsolete items, the same order doSerialize writes.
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
            // DeletedI is copied as the item holds it.
            e.setAttribute( "DeletedI", o.getDeletedI() );
            // -1 means no DeletedT, so the attribute is omitted.
            if( o.getDeletedT()!=-1 )
                e.setAttribute( "DeletedT", String.valueOf(o.getDeletedT()) );
            element.appendChild( e );
        }
        // Applied last, to the fully built element.
        updateElement( element );
        return element;
    }
    public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException
    {
        // The one-argument form never writes metadata.
        doSerialize( os_for_xml_generating, false );
    }
    public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata ) throws ValidationException
    {
        try
        {
            // Validating before the first write means a failure leaves the stream untouched.
            this.validate();
            // For example, Enabled FALSE gives "<SystemNotification Enabled="0" EventList="..."
            // NameSpace="schema" _i="..." _t="..." _d="..." _v="..."" once the final space is
            // trimmed.
            StringBuffer strAttrs = new StringBuffer( "<SystemNotification " );
            if( Enabled!=null )
                strAttrs.append( "Enabled=" ).append( Enabled.booleanValue()?"\"1\" ":"\"0\" " );
            // EventList is free text, so unlike the 0/1 flag it goes through checkXMLContent
            // before being quoted.
            if( EventList!=null )
                strAttrs.append( "EventList=\"" ).append( AbstractSchema.checkXMLContent(EventList) ).append( "\" " );
            // Null or blank skips the attribute; the constructors set "schema".
            if( nameSpace!=null && nameSpace.trim().length()>0 )
                strAttrs.append( "NameSpace=\"" ).append( nameSpace ).append( "\" " );
            // The four _i, _t, _d and _v attributes are always written, whatever the fields hold.
            strAttrs.append( "_i=\"" ).append( getI() ).append( "\" " );
            strAttrs.append( "_t=\"" ).append( getT() ).append( "\" " );
            strAttrs.append( "_d=\"" ).append( getD() ).append( "\" " );
            strAttrs.append( "_v=\"" ).append( getV() ).append( "\" " );
            // trim() removes only the trailing space after _v; the tag is still open.
            os_for_xml_generating.write( strAttrs.toString().trim().getBytes("UTF-8") );
            // closed records whether '>' has been written. With no children, no obsolete items and
            // no metadata, the element self-closes as "<SystemNotification .../>".
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            if( cNum>0 || oNum>0 )
            {
                os_for_xml_generating.write( '>' );
                closed = true;
                for( int i=0; i<v.size(); i++ )
                {
                    Transportable t = (Transportable)v.get( i );
                    // Each child writes itself to the same stream through the one-argument form,
                    // so children never get metadata.
                    t.doSerialize( os_for_xml_generating );
                }
                for( int i=0; i<getObsoleteItemCount(); i++ )
                {
                    ObsoleteItem o = getObsoleteItem( i );
                    o.doSerialize( os_for_xml_generating );
                }
            }
            // Metadata always follows children and obsolete items.
            if( appendMetadata )
            {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if( metadata != null )
                {
                    if(!closed)
                    {
                        os_for_xml_generating.write( '>' );
                        closed = true;
                    }
                    // The attribute name is written as ChechSum; Owner is added only when it is
                    // not null.
                    StringBuffer metaStr = new StringBuffer( "<Metadata ChechSum=\"" );
                    metaStr.append( metadata.getChecksum()).append("\"");
                    if( metadata.getOwner() != null )
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write( metaStr.toString().getBytes("UTF-8") );
                }
            }
            // Ends with "/>" when nothing was written inside, otherwise with the matching end tag.
            if( !closed )
                os_for_xml_generating.write( "/>".getBytes("UTF-8") );
            else
                os_for_xml_generating.write( "</SystemNotification>".getBytes("UTF-8") );
        }
        catch( IOException e )
        {
            // Only the message is kept; the IOException itself is not attached.
            throw new ValidationException( e.getMessage() );
        }
    }
}
