/*
 * Holds one enforcer system log record as a schema object with nine typed attributes. It can be
 * filled from SAX attributes through initByAttributes or from a DOM element through
 * importFromElement. It is written out either as a DOM element by exportToElement or as UTF-8 XML
 * text streamed by doSerialize. Both write paths call validate first, so seven fields must be set
 * and only EventId and EventDesc may be missing. Setters throw once isReadonly() reports true, and
 * any children returned by getChildren are written nested inside this element after its
 * attributes.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Maps the nine fields one-to-one onto XML attributes of the same names, for example uSN to USN
 * and eventDesc to EventDesc. Reading, validating and writing all use those names.
 */
public class EnforcerSystemLog extends AbstractSchema
{
    public static final long serialVersionUID = 1L;

    public EnforcerSystemLog()
    {
        super();
        // The inherited nameSpace is emitted by doSerialize as a NameSpace attribute whenever it
        // is non-blank, so every streamed record carries NameSpace="table" unless it is changed
        // later.
        nameSpace = "table";
    }

	/**
     * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#getObjectTypeName()
     */
    public String getObjectTypeName()
    {
        return "EnforcerSystemLog";
    }

    /**
     * Boxed types are used so that null can mean "not set". validate and both readers treat null
     * as a missing attribute, while the writers simply skip null fields.
     */
    private Long uSN;
    private String siteId;
    private Long timeStamp;
    private Integer eventId;
    private Long eventTime;
    private String enforcerId;
    private Integer enforcerType;
    private Integer severity;
    private String eventDesc;

    public Long getUSN()  { return uSN; }
    public void setUSN(Long uSN) {
        // Throws java.lang.Error rather than an Exception, so a caller that catches Exception will
        // not intercept a write to a read-only object. The same guard repeats in every setter.
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.uSN = uSN;
    }

    public String getSiteId()  { return siteId; }
    public void setSiteId(String siteId) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.siteId = siteId;
    }

    public Long getTimeStamp()  { return timeStamp; }
    public void setTimeStamp(Long timeStamp) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.timeStamp = timeStamp;
    }

    /**
     * The Opt prefix marks the two fields that validate does not require: eventId and eventDesc.
     */
    public Integer getOptEventId()  { return eventId; }
    public void setOptEventId(Integer eventId) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.eventId = eventId;
    }

    public Long getEventTime()  { return eventTime; }
    public void setEventTime(Long eventTime) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.eventTime = eventTime;
    }

    public String getEnforcerId()  { return enforcerId; }
    public void setEnforcerId(String enforcerId) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.enforcerId = enforcerId;
    }

    public Integer getEnforcerType()  { return enforcerType; }
    public void setEnforcerType(Integer enforcerType) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.enforcerType = enforcerType;
    }

    public Integer getSeverity()  { return severity; }
    public void setSeverity(Integer severity) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.severity = severity;
    }

    public String getOptEventDesc()  {
        // Unlike the other getters, this one turns null into "". Both writers test the field
        // itself rather than this getter, so an unset description is left out of the output
        // instead of being written as EventDesc="".
        return ( eventDesc == null ? "" : eventDesc);
    }
    public void setOptEventDesc(String eventDesc) {
        if( isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.eventDesc = eventDesc;
    }

    /**
     * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#getObjectType()
     */
    public int getObjectType()
    {
        return TableConstants.ENFORCER_SYSTEM_LOG;
    }

    /**
     * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#validate()
     */
    public void validate() throws ValidationException
    {
        // Checks run in declaration order and stop at the first null, so the message names only
        // the first missing field. For example, with siteId and severity both null, only the
        // SiteId message is raised. eventId and eventDesc are never checked.
        if(uSN==null){
            throw new ValidationException("EnforcerSystemLog/USN: attribute is required!");
        }
        if(siteId==null){
            throw new ValidationException("EnforcerSystemLog/SiteId: attribute is required!");
        }
        if(timeStamp==null){
            throw new ValidationException("EnforcerSystemLog/TimeStamp: attribute is required!");
        }
        if(eventTime==null){
            throw new ValidationException("EnforcerSystemLog/EventTime: attribute is required!");
        }
        if(enforcerId==null){
            throw new ValidationException("EnforcerSystemLog/EnforcerId: attribute is required!");
        }
        if(enforcerType==null){
            throw new ValidationException("EnforcerSystemLog/EnforcerType: attribute is required!");
        }
        if(severity==null){
            throw new ValidationException("EnforcerSystemLog/Severity: attribute is required!");
        }
            }
        /**
         * Both SAX callbacks have empty bodies, so nested child objects and text content offered
         * during parsing are dropped. This class never fills its children list through this path.
         */
        public void placeSonObject(AbstractSchema sonObject) throws SAXException
        {
        }
        public void putTextContent(String tContent) throws SAXException
        {
        }

    /**
     * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#initByAttributes(Attributes)
     */
     public void initByAttributes(Attributes attris) throws SAXException
     {
        // Reads the attributes in a fixed order and stops at the first one that is missing or
        // malformed, so fields assigned before the failure keep their new values. Example: USN="7"
        // with TimeStamp="x" leaves uSN=7 and siteId set. It then throws
        // "EnforcerSystemLog/TimeStamp: invalid attribute value:x!" wrapped in a SAXException.
        try{
            //handle attribute of USN
            String value = attris.getValue("USN");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/USN: attribute is required!");
                }
            try {
                // new Long(String) parses a plain decimal with an optional sign and no surrounding
                // spaces. "42" works, but " 42" or "4.2" raise NumberFormatException, which is
                // reported as an invalid value.
                uSN = new Long(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/USN: invalid attribute value:"+value+"!");
            }

            //handle attribute of SiteId
            value = attris.getValue("SiteId");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/SiteId: attribute is required!");
                }
                siteId =  value;
            //handle attribute of TimeStamp
            value = attris.getValue("TimeStamp");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/TimeStamp: attribute is required!");
                }
            try {
                timeStamp = new Long(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/TimeStamp: invalid attribute value:"+value+"!");
            }

            //handle attribute of EventId
            value = attris.getValue("EventId");
            // EventId is optional. When it is absent, eventId keeps whatever value it already had
            // instead of being reset to null.
            if(value != null) {
                try {
                    eventId = new Integer(value);
                } catch(Exception e) {
                    throw new ValidationException("EnforcerSystemLog/EventId: invalid attribute value:"+value+"!");
                }

               }

            //handle attribute of EventTime
            value = attris.getValue("EventTime");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/EventTime: attribute is required!");
                }
            try {
                eventTime = new Long(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/EventTime: invalid attribute value:"+value+"!");
            }

            //handle attribute of EnforcerId
            value = attris.getValue("EnforcerId");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/EnforcerId: attribute is required!");
                }
                enforcerId =  value;
            //handle attribute of EnforcerType
            value = attris.getValue("EnforcerType");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/EnforcerType: attribute is required!");
                }
            try {
                enforcerType = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/EnforcerType: invalid attribute value:"+value+"!");
            }

            //handle attribute of Severity
            value = attris.getValue("Severity");
            if(value == null) {
                throw new ValidationException("EnforcerSystemLog/Severity: attribute is required!");
                }
            try {
                severity = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/Severity: invalid attribute value:"+value+"!");
            }

            //handle attribute of EventDesc
            value = attris.getValue("EventDesc");
            // An absent EventDesc likewise leaves the current eventDesc unchanged.
            if(value != null) {
                eventDesc = value ;
               }
        }catch(RuntimeException ex){
            throw new SAXException(ex);
        }catch(Exception ex){
            throw new SAXException(ex);
        }
     }

     /**
      * Only delegates to AbstractSchema.setReadonly and adds no behaviour of its own.
      */
     public void setReadonly() {
         super.setReadonly();
     }

     /**
      * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#checkIntegrity()
      */
     public void checkIntegrity() throws SAXException
     {
     }

    /**
     * Applies the same per-attribute rules and order as initByAttributes, but reads from a DOM
     * element and throws ValidationException directly without SAX wrapping. Child elements are not
     * read. Optional attributes that are absent again leave their fields untouched.
     */
    public void importFromElement(Element element) throws ValidationException
    {
        // getNodeName returns the qualified name, so a prefixed element such as
        // x:EnforcerSystemLog is rejected as well.
        if(!"EnforcerSystemLog".equals(element.getNodeName())) {
            throw new ValidationException("EnforcerSystemLog: can't import element("+element.getNodeName()+")!");
        }
 
         // A null result from XMLHelper.getAttribute is treated as "attribute absent" for the
         // required checks here and for the optional ones below.
         String value = XMLHelper.getAttribute(element,"USN");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/USN: attribute is required!");
         }
         try {
            uSN = new Long(value);
         } catch(Exception e) {
             throw new ValidationException("EnforcerSystemLog/USN: invalid attribute value:"+value+"!");
         }
 
         value = XMLHelper.getAttribute(element,"SiteId");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/SiteId: attribute is required!");
         }
         siteId = value;

         value = XMLHelper.getAttribute(element,"TimeStamp");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/TimeStamp: attribute is required!");
         }
         try {
            timeStamp = new Long(value);
         } catch(Exception e) {
             throw new ValidationException("EnforcerSystemLog/TimeStamp: invalid attribute value:"+value+"!");
         }
 
         value = XMLHelper.getAttribute(element,"EventId");
         if( value != null ) {
            try {
                eventId = new Integer(value);
            } catch(Exception e) {
                throw new ValidationException("EnforcerSystemLog/EventId: invalid attribute value:"+value+"!");
            }
 
         }
 
         value = XMLHelper.getAttribute(element,"EventTime");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/EventTime: attribute is required!");
         }
         try {
            eventTime = new Long(value);
         } catch(Exception e) {
             throw new ValidationException("EnforcerSystemLog/EventTime: invalid attribute value:"+value+"!");
         }
 
         value = XMLHelper.getAttribute(element,"EnforcerId");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/EnforcerId: attribute is required!");
         }
         enforcerId = value;

         value = XMLHelper.getAttribute(element,"EnforcerType");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/EnforcerType: attribute is required!");
         }
         try {
            enforcerType = new Integer(value);
         } catch(Exception e) {
             throw new ValidationException("EnforcerSystemLog/EnforcerType: invalid attribute value:"+value+"!");
         }
 
         value = XMLHelper.getAttribute(element,"Severity");
         if( value == null ) {
             throw new ValidationException("EnforcerSystemLog/Severity: attribute is required!");
         }
         try {
            severity = new Integer(value);
         } catch(Exception e) {
             throw new ValidationException("EnforcerSystemLog/Severity: invalid attribute value:"+value+"!");
         }
 
         value = XMLHelper.getAttribute(element,"EventDesc");
         if( value != null ) {
            eventDesc = value ;
           }
     }

     /**
      * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#exportToElement(Document)
      */
     public Element exportToElement(Document doc) throws ValidationException
     {
         // Runs before any node is created, so an incomplete record throws without touching doc.
         // After it passes, the null tests on the seven required fields always succeed and only
         // eventId and eventDesc can actually be skipped.
         validate();
 
         Element element = doc.createElement("EnforcerSystemLog");
         
         if(uSN != null) {
            element.setAttribute("USN", uSN.toString());
           }
 
         if(siteId != null) {
            element.setAttribute("SiteId", siteId);
           }
 
         if(timeStamp != null) {
            element.setAttribute("TimeStamp", timeStamp.toString());
           }
 
         if(eventId != null) {
            element.setAttribute("EventId", eventId.toString());
           }
 
         if(eventTime != null) {
            element.setAttribute("EventTime", eventTime.toString());
           }
 
         if(enforcerId != null) {
            element.setAttribute("EnforcerId", enforcerId);
           }
 
         if(enforcerType != null) {
            element.setAttribute("EnforcerType", enforcerType.toString());
           }
 
         if(severity != null) {
            element.setAttribute("Severity", severity.toString());
           }
 
         if(eventDesc != null) {
            element.setAttribute("EventDesc", eventDesc);
           }
         
         // getChildren returns a raw Vector. Each entry is cast to Transportable and exported
         // recursively with the same doc, then appended in list order. An entry of any other type
         // raises ClassCastException.
         Vector v = this.getChildren();
         for(int i=0;i<v.size();i++){
             Transportable t = (Transportable)v.get(i);
             element.appendChild(t.exportToElement(doc));
         }
 
         return element;
     }
     
	 public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        try{
        	// Validating before the first write means that an invalid record writes nothing to the
        	// stream.
        	validate();

            // Builds the opening tag in a buffer with a space after each attribute. Example:
            // USN=5, SiteId="S", TimeStamp=1, EventTime=2, EnforcerId="E", EnforcerType=0,
            // Severity=3 and no children give <EnforcerSystemLog USN="5" SiteId="S" TimeStamp="1"
            // EventTime="2" EnforcerId="E" EnforcerType="0" Severity="3" NameSpace="table"/>.
            StringBuffer strAttrs = new StringBuffer();
            strAttrs.append("<").append("EnforcerSystemLog")
                .append(" ");

            if(uSN !=null) {
                strAttrs.append("USN").append("=")
                    .append("\"")
                    .append(uSN.toString())
                    .append("\"")
                    .append(" ");
            }
            if(siteId !=null) {
                // The three string fields go through AbstractSchema.checkXMLContent before being
                // quoted. The numeric fields are not passed through it, because their toString
                // output contains only digits and a sign.
                strAttrs.append("SiteId").append("=")
                    .append("\"")
                    .append(AbstractSchema.checkXMLContent(siteId))
                    .append("\"")
                    .append(" ");
            }
            if(timeStamp !=null) {
                strAttrs.append("TimeStamp").append("=")
                    .append("\"")
                    .append(timeStamp.toString())
                    .append("\"")
                    .append(" ");
            }
            if(eventId !=null) {
                strAttrs.append("EventId").append("=")
                    .append("\"")
                    .append(eventId.toString())
                    .append("\"")
                    .append(" ");
            }
            if(eventTime !=null) {
                strAttrs.append("EventTime").append("=")
                    .append("\"")
                    .append(eventTime.toString())
                    .append("\"")
                    .append(" ");
            }
            if(enforcerId !=null) {
                strAttrs.append("EnforcerId").append("=")
                    .append("\"")
                    .append(AbstractSchema.checkXMLContent(enforcerId))
                    .append("\"")
                    .append(" ");
            }
            if(enforcerType !=null) {
                strAttrs.append("EnforcerType").append("=")
                    .append("\"")
                    .append(enforcerType.toString())
                    .append("\"")
                    .append(" ");
            }
            if(severity !=null) {
                strAttrs.append("Severity").append("=")
                    .append("\"")
                    .append(severity.toString())
                    .append("\"")
                    .append(" ");
            }
            if(eventDesc !=null) {
                strAttrs.append("EventDesc").append("=")
                    .append("\"")
                    .append(AbstractSchema.checkXMLContent(eventDesc))
                    .append("\"")
                    .append(" ");
            }

            // The nameSpace text is appended without going through checkXMLContent, unlike the
            // string fields above.
            if(nameSpace!=null&&nameSpace.trim().length()>0){
                strAttrs.append("NameSpace");
                strAttrs.append("=");
                strAttrs.append("\"");
                strAttrs.append(nameSpace);
                strAttrs.append("\"");
                strAttrs.append(" ");
            }

            // trim drops the trailing space left by the last attribute, so ">" or "/>" follows the
            // closing quote directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            
            Vector v = this.getChildren();
            int cNum = v.size();
            if(cNum >0){
                // write(int) writes only the low byte. For '>' that is the same single byte it has
                // in UTF-8.
                os_for_xml_generating.write(('>'));
                closed = true;

                for(int i = 0;i<v.size();i++){
                    Transportable t = (Transportable)v.get(i);
                    // Each child streams its own complete element to the same stream, between this
                    // element's opening and closing tags, in list order.
                    t.doSerialize(os_for_xml_generating);
                }
            }

            // closed is true only when at least one child was written. It selects a self-closing
            // tag for a childless record and an explicit </EnforcerSystemLog> otherwise.
            if(!closed){
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }else{
                os_for_xml_generating.write("</EnforcerSystemLog>".getBytes("UTF-8"));
            }
        }
        catch(IOException exIO){
            // Only the IOException message is kept, and bytes already written before the failure
            // stay in the stream.
            throw new ValidationException(exIO.getMessage());
        }
        
    }
	 

}
