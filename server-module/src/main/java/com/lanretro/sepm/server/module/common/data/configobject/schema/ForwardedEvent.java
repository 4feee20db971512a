/*
 * Holds one forwarded-event record and moves it between Java fields and XML. The record has a
 * package ID, an event ID, an optional event type and an optional forward flag. It is filled from
 * SAX attributes through initByAttributes, with nested ObsoleteItem objects arriving through
 * placeSonObject, or from a DOM element through importFromElement. It is written out as a DOM
 * element by exportToElement or as UTF-8 text by doSerialize, and both output paths call validate
 * first, so both IDs must be set. Once setReadonly has run, every setter throws an Error.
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

public class ForwardedEvent extends ConfigObject {
    public static final long serialVersionUID = 1L;

    /**
     * Integer codes for the EventType attribute. getOptEventTypeValue and setOptEventTypeValue map
     * them to and from the names used in XML; for example, code 2 is written as "CONFIG".
     */
    public static final Integer SCAN_INFECTION = Integer.valueOf(0);
    public static final Integer VIRUS_DEF = Integer.valueOf(1);
    public static final Integer CONFIG = Integer.valueOf(2);
    public static final Integer STARTUP = Integer.valueOf(3);
    public static final Integer LICENSE = Integer.valueOf(4);

    /**
     * The fields are boxed so that null means absent. validate requires packageID and eventID, and
     * the output methods leave out eventType and forward when they are null.
     */
    private Long packageID;
    private Long eventID;
    private Integer eventType;
    private Boolean forward;

    
    public ForwardedEvent() {
        this(true);
    }

    /**
     * Passing false skips init(), but nameSpace is still set to "schema", which doSerialize writes
     * as the NameSpace attribute.
     */
    public ForwardedEvent(boolean needInit) {
        nameSpace = "schema";
        if( needInit ) 
            init();
    }

    public String getObjectTypeName() {
        return "ForwardedEvent";
    }
    
 
    public Long getPackageID() {
        return packageID;
    }
    public void setPackageID( Long value ) {
        // A read-only object rejects changes with an Error rather than an exception, so a caller's
        // catch block for Exception will not stop it.
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.packageID = value;

    }

    public Long getEventID() {
        return eventID;
    }
    public void setEventID( Long value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.eventID = value;

    }

    /**
     * Only reports the default type and does not store it, so getOptEventType still returns null
     * until a type is set or read from XML.
     */
    public Integer getDefEventType() {
        return SCAN_INFECTION;
    }

    public Integer getOptEventType() {
        return eventType;
    }

    /**
     * Turns the stored code into its XML name, and null gives null. setOptEventType accepts any
     * Integer, so a code outside 0 to 4, say 7, fails only here with a ValidationException, which
     * also aborts exportToElement and doSerialize.
     */
    public String getOptEventTypeValue() throws ValidationException {
        if( eventType == null ) return null;

        String s = null;
        switch (eventType.intValue()) {
            case 0:
                s = "SCAN_INFECTION";
                break;
            case 1:
                s = "VIRUS_DEF";
                break;
            case 2:
                s = "CONFIG";
                break;
            case 3:
                s = "STARTUP";
                break;
            case 4:
                s = "LICENSE";
                break;
            default:
                throw new ValidationException("ForwardedEvent/EventType: invalid attribute value:" + eventType.intValue() + "!");
        }

        return s;
    }

    public void setOptEventType( Integer value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.eventType = value;

    }

    /**
     * Accepts only the exact uppercase names; null clears the field. An input such as "config" or
     * an unknown name throws ValidationException and leaves the old value in place.
     */
    public void setOptEventTypeValue( String value ) throws ValidationException {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");

        if( value == null ) { this.eventType = null; return; }

        if( "SCAN_INFECTION".equals(value) ) {
            this.eventType = SCAN_INFECTION;
        } else if( "VIRUS_DEF".equals(value) ) {
            this.eventType = VIRUS_DEF;
        } else if( "CONFIG".equals(value) ) {
            this.eventType = CONFIG;
        } else if( "STARTUP".equals(value) ) {
            this.eventType = STARTUP;
        } else if( "LICENSE".equals(value) ) {
            this.eventType = LICENSE;
        } else {
            throw new ValidationException("ForwardedEvent/EventType: invalid attribute value:" + value + "!");
        } 
    }

    /**
     * False is only reported as the default; getOptForward keeps returning null until a value is
     * set.
     */
    public Boolean getDefForward() {
        return Boolean.FALSE;
    }

    public Boolean getOptForward() {
        return forward;
    }

    public void setOptForward( Boolean value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.forward = value;

    }


    public int getObjectType() {
        return SchemaConstants.FORWARDED_EVENT;
    }

    /**
     * Only the two IDs are checked, PackageID first, so when both are missing the message names
     * PackageID.
     */
    public void validate() throws ValidationException {
        if( packageID == null ) 
            throw new ValidationException("ForwardedEvent/PackageID: attribute is required!");
        if( eventID == null ) 
            throw new ValidationException("ForwardedEvent/EventID: attribute is required!");

    }

    /**
     * Only ObsoleteItem children are kept; any other nested schema object is dropped without an
     * error. Adding an item calls setClean(false).
     */
    public void placeSonObject( AbstractSchema sonObject ) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    /**
     * Text content is ignored.
     */
    public void putTextContent( String tContent ) throws SAXException {
    }

    /**
     * Reads the attributes in a fixed order, so a missing PackageID is reported before any EventID
     * problem. The IDs and Forward are assigned directly without setDirty, while EventType goes
     * through setOptEventTypeValue and its readonly check.
     */
    public void initByAttributes( Attributes attris ) throws SAXException {
        try{
            String value;

            value = attris.getValue("PackageID");
            if( value == null ) {
                throw new ValidationException("ForwardedEvent/PackageID: attribute is required!");
            } else try {
                // The value must parse as a decimal long: "42" gives 42, while "4.2" or "" throws,
                // and that failure is rethrown as the invalid-value ValidationException.
                this.packageID = new Long(value);
            } catch( Exception e) {
                throw new ValidationException("ForwardedEvent/PackageID: invalid attribute value:" + value + "!");
            }

            value = attris.getValue("EventID");
            if( value == null ) {
                throw new ValidationException("ForwardedEvent/EventID: attribute is required!");
            } else try {
                this.eventID = new Long(value);
            } catch( Exception e) {
                throw new ValidationException("ForwardedEvent/EventID: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("EventType");
            if( value != null ) {
                setOptEventTypeValue(value);

            }
            value = attris.getValue("Forward");
            if( value != null ) {
                // Only the exact string "1" means true. "0", "true" and anything else are stored
                // as false, which matches the "1" and "0" that the output methods write.
                this.forward = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;

            }

            // The inherited readElement sees the same attributes only after this class's own
            // attributes have been accepted.
            readElement(attris);

        } catch(RuntimeException e) {
            // Every failure, including ValidationException, is wrapped in SAXException, so the SAX
            // parse that called this method aborts with the cause attached.
            throw new SAXException(e);
        } catch(Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Freezes this object through the superclass, then marks each held ObsoleteItem read-only as
     * well.
     */
    public void setReadonly() {
        super.setReadonly();

        for(int i=0; i<getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * Rejects an element with any other tag name before reading anything. Unlike the SAX path,
     * ObsoleteItem children are read here straight from the element, and validate is not called;
     * the required-attribute checks below produce the same messages.
     */
    public void importFromElement(Element element) throws ValidationException{
        if( !"ForwardedEvent".equals(element.getNodeName())) {
            throw new ValidationException("ForwardedEvent: can't import element("+element.getNodeName()+")!");
        }

        String value;

        value =XMLHelper.getAttribute(element,"PackageID");
        if( value == null ) {
            throw new ValidationException("ForwardedEvent/PackageID: attribute is required!");
        } else try {
            this.packageID = new Long(value);
        } catch( Exception e) {
            throw new ValidationException("ForwardedEvent/PackageID: invalid attribute value:" + value + "!");
        }

        value =XMLHelper.getAttribute(element,"EventID");
        if( value == null ) {
            throw new ValidationException("ForwardedEvent/EventID: attribute is required!");
        } else try {
            this.eventID = new Long(value);
        } catch( Exception e) {
            throw new ValidationException("ForwardedEvent/EventID: invalid attribute value:" + value + "!");
        }
        value =XMLHelper.getAttribute(element,"EventType");
        if( value != null ) {
            setOptEventTypeValue(value);

        }
        value =XMLHelper.getAttribute(element,"Forward");
        if( value != null ) {
            this.forward = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;

        }


        
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0;i<obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);

            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if( deletedI == null )
                throw new ValidationException("ForwardedEvent/ObsoleteItem/DeletedI: element is require!");
            // DeletedI is mandatory for each item. DeletedT is optional, but when present it must
            // parse as a long, for example "12345".
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if( deletedT != null ) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch(Exception ex) {
                    throw new ValidationException("ForwardedEvent/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        readElement(element);
        // Runs after readElement so that the imported object ends up not clean, the same state
        // placeSonObject leaves after adding an item.
        this.setClean(false);
    }

    /**
     * Validates first, so a missing ID throws before any node is created. It then writes
     * attributes only for non-null fields, appends nested children and then ObsoleteItem elements,
     * and finally passes the finished element to updateElement.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("ForwardedEvent");


        if( packageID != null )
            element.setAttribute("PackageID", packageID.toString());
        if( eventID != null )
            element.setAttribute("EventID", eventID.toString());
        if( eventType != null )
            element.setAttribute("EventType", getOptEventTypeValue());
        if( forward != null )
            element.setAttribute("Forward", forward.booleanValue() ? "1" : "0");

        // getChildren is cast to Vector and each entry to Transportable; each child exports itself
        // into the same Document.
        Vector<?> v = (Vector<?>)getChildren();
        for(int i=0; i<v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

         for(int i=0; i<getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is treated as unset, so the attribute is left out.
            if( o.getDeletedT() != -1 )
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }
    
    /**
     * Writes UTF-8 text straight to the stream in this order: the start tag with its attributes
     * and the _i, _t, _d and _v values, then children, obsolete items, an optional Metadata
     * element, and the close. With nothing nested and no metadata the tag closes itself, for
     * example <ForwardedEvent PackageID="5" EventID="9" NameSpace="schema" _i=... _v=.../>.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            StringBuffer strAttrs = new StringBuffer("<ForwardedEvent ");

            if( packageID != null )
                strAttrs.append("PackageID=\"").append(packageID.toString()).append("\" ");
            if( eventID != null )
                strAttrs.append("EventID=\"").append(eventID.toString()).append("\" ");
            if( eventType != null )
                strAttrs.append("EventType=\"").append(getOptEventTypeValue()).append("\" ");
            if( forward != null )
                strAttrs.append("Forward=").append(forward.booleanValue() ? "\"1\" " : "\"0\" ");

                                
            if( nameSpace != null && nameSpace.trim().length() > 0 )
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            
            // Each attribute ends with a space, and trim drops the last one so that '>' or '/>'
            // follows the final quote directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether '>' has been written. It decides between '/>' and a full end tag,
            // and it ensures '>' is written only once when both nested content and metadata are
            // present.
            boolean closed = false;

            Vector<?> v = (Vector<?>)getChildren();

            int cNum = v.size();

            int oNum = getObsoleteItemCount();

            if(cNum>0 || oNum>0)
            {
                os_for_xml_generating.write('>');
                closed = true;

            for(int i=0; i<v.size(); i++) {
                Transportable t = (Transportable) v.get(i);
                t.doSerialize(os_for_xml_generating);
            }

            for(int i=0; i<getObsoleteItemCount(); i++) {
                ObsoleteItem o = getObsoleteItem(i);
                o.doSerialize(os_for_xml_generating);
            }
          }
   
            if(appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                // Metadata is written only when it is requested and present, and it opens the
                // start tag if nested content did not. Owner is added only when it is non-null.
                if(metadata!=null) {
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner()!=null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</ForwardedEvent>".getBytes("UTF-8"));

        } catch(IOException e) {
            // A stream failure surfaces as ValidationException carrying only the IOException's
            // message; bytes already written stay in the stream.
            throw new ValidationException(e.getMessage());
        }
    }
}
