/*
 * Holds one server-enforcer log record as six typed fields, all required, and converts it between
 * XML and objects. It reads from SAX attributes (initByAttributes) or a DOM element
 * (importFromElement), and writes to a DOM element (exportToElement) or to UTF-8 text on a stream
 * (doSerialize). validate and both readers enforce the same required set: USN, SiteId, ServerId,
 * TimeStamp, EventId and EnforcerId. Setters refuse changes once the object is read-only. Both
 * writers call validate first, so no output is produced for an incomplete record.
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

public class ServerEnforcerLog extends AbstractSchema
{
   public static final long serialVersionUID = 1L;
   /**
    * Kept boxed so that null marks an attribute never set; since every field here is required, any
    * null left at write time makes validate throw.
    */
   private Long uSN;
   private String siteId;
   private String serverId;
   private Long timeStamp;
   private Integer eventId;
   private String enforcerId;

   public ServerEnforcerLog() {
      // doSerialize emits this value as the NameSpace attribute when it is non-blank.
      nameSpace = "table";
   }

   public int getObjectType() {
      // Type code from TableConstants for this record kind, paired with the element name returned
      // by getObjectTypeName.
      return TableConstants.SERVER_ENFORCER_LOG;
   }

   public String getObjectTypeName() {
      return "ServerEnforcerLog";
   }

   public Long getUSN() {
      return uSN;
   }

   /**
    * Like every setter in this class, throws java.lang.Error rather than an exception when
    * read-only, so a catch of Exception will not stop it.
    */
   public void setUSN(Long value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      uSN = value;
   }

   public String getSiteId() {
      return siteId;
   }

   public void setSiteId(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      siteId = value;
   }

   public String getServerId() {
      return serverId;
   }

   public void setServerId(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      serverId = value;
   }

   public Long getTimeStamp() {
      return timeStamp;
   }

   public void setTimeStamp(Long value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      timeStamp = value;
   }

   public Integer getEventId() {
      return eventId;
   }

   public void setEventId(Integer value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      eventId = value;
   }

   /**
    * Returns null until set; no getter here substitutes an empty string, because no field is
    * optional.
    */
   public String getEnforcerId() {
      return enforcerId;
   }

   public void setEnforcerId(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      enforcerId = value;
   }

   /**
    * Reports only the first null field, in declaration order; a value such as an empty SiteId
    * passes, because only null is checked.
    */
   public void validate() throws ValidationException {
      if (uSN == null) {
         throw new ValidationException("ServerEnforcerLog/USN: attribute is required!");
      }
      if (siteId == null) {
         throw new ValidationException("ServerEnforcerLog/SiteId: attribute is required!");
      }
      if (serverId == null) {
         throw new ValidationException("ServerEnforcerLog/ServerId: attribute is required!");
      }
      if (timeStamp == null) {
         throw new ValidationException("ServerEnforcerLog/TimeStamp: attribute is required!");
      }
      if (eventId == null) {
         throw new ValidationException("ServerEnforcerLog/EventId: attribute is required!");
      }
      if (enforcerId == null) {
         throw new ValidationException("ServerEnforcerLog/EnforcerId: attribute is required!");
      }
   }

   public void initByAttributes(Attributes attris) throws SAXException {
      try {
         // read atributes into objects:
         String value = attris.getValue("USN");
         if (value != null) {
            try {
               // "17" parses to 17 and "-1" is accepted, since no range check is made; non-numeric
               // text is reported as an invalid value.
               uSN = new Long(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerEnforcerLog/USN: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerEnforcerLog/USN: attribute is required!");
         }
         value = attris.getValue("SiteId");
         if (value != null) {
            siteId = value;
         }
         else {
            throw new ValidationException("ServerEnforcerLog/SiteId: attribute is required!");
         }
         value = attris.getValue("ServerId");
         if (value != null) {
            serverId = value;
         }
         else {
            throw new ValidationException("ServerEnforcerLog/ServerId: attribute is required!");
         }
         value = attris.getValue("TimeStamp");
         if (value != null) {
            try {
               timeStamp = new Long(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerEnforcerLog/TimeStamp: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerEnforcerLog/TimeStamp: attribute is required!");
         }
         value = attris.getValue("EventId");
         if (value != null) {
            try {
               // Values outside the int range, such as "2147483648", fail to parse and are
               // reported as invalid rather than missing.
               eventId = new Integer(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerEnforcerLog/EventId: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerEnforcerLog/EventId: attribute is required!");
         }
         value = attris.getValue("EnforcerId");
         if (value != null) {
            enforcerId = value;
         }
         else {
            throw new ValidationException("ServerEnforcerLog/EnforcerId: attribute is required!");
         }
      }
      catch (RuntimeException e) {
         throw new SAXException(e);
      }
      catch (Exception e) {
         throw new SAXException(e);
      }
   }

   public void setReadonly() {
      super.setReadonly();
   }

   /**
    * These three SAX callbacks do nothing: the record has no children to place, no text content
    * and no integrity rule beyond validate.
    */
   public void checkIntegrity() throws SAXException {
   }

   public void placeSonObject(AbstractSchema sonObject) throws SAXException {
   }

   public void putTextContent(String tContent) throws SAXException {
   }

   public void importFromElement(Element element) throws ValidationException {
      // Rejects any element not named ServerEnforcerLog before reading attributes; the attribute
      // checks then match initByAttributes, but failures surface directly as ValidationException.
      if (!"ServerEnforcerLog".equals(element.getNodeName())) {
         throw new ValidationException(
             "ServerEnforcerLog: can't import element(" + element.getNodeName() + ")!");
      }
      String value = XMLHelper.getAttribute(element, "USN");
      if (value != null) {
         try {
            uSN = new Long(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerEnforcerLog/USN: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerEnforcerLog/USN: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "SiteId");
      if (value != null) {
         siteId = value;
      }
      else {
         throw new ValidationException("ServerEnforcerLog/SiteId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "ServerId");
      if (value != null) {
         serverId = value;
      }
      else {
         throw new ValidationException("ServerEnforcerLog/ServerId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "TimeStamp");
      if (value != null) {
         try {
            timeStamp = new Long(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerEnforcerLog/TimeStamp: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerEnforcerLog/TimeStamp: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "EventId");
      if (value != null) {
         try {
            eventId = new Integer(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerEnforcerLog/EventId: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerEnforcerLog/EventId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "EnforcerId");
      if (value != null) {
         enforcerId = value;
      }
      else {
         throw new ValidationException("ServerEnforcerLog/EnforcerId: attribute is required!");
      }
   }

   public Element exportToElement(Document doc) throws ValidationException {
      // Because validation comes first, every null check below succeeds and all six attributes are
      // written; children are then exported recursively in list order and appended.
      validate();
      Element element = doc.createElement("ServerEnforcerLog");
      Element sonEle = null;
      if (uSN != null) {
         element.setAttribute("USN", uSN.toString());
      }
      if (siteId != null) {
         element.setAttribute("SiteId", siteId);
      }
      if (serverId != null) {
         element.setAttribute("ServerId", serverId);
      }
      if (timeStamp != null) {
         element.setAttribute("TimeStamp", timeStamp.toString());
      }
      if (eventId != null) {
         element.setAttribute("EventId", eventId.toString());
      }
      if (enforcerId != null) {
         element.setAttribute("EnforcerId", enforcerId);
      }
      Vector v = this.getChildren();
      for (int i = 0; i < v.size(); i++) {
         Transportable t = (Transportable)v.get(i);
         sonEle = t.exportToElement(doc);
         element.appendChild(sonEle);
      }
      return element;
   }

   public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
      try {
         validate();
         // Each attribute gets a trailing space and the tag is trimmed before writing, so a
         // childless record ends in ...NameSpace="table"/> with no gap before the slash; string
         // values pass through checkXMLContent, and numbers are written with toString.
         StringBuffer strAttrs = new StringBuffer("<ServerEnforcerLog ");
         boolean closed = false;
         if (uSN != null) {
            strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
         }
         if (siteId != null) {
            strAttrs.append("SiteId=\"").append(this.checkXMLContent(siteId)).append("\" ");
         }
         if (serverId != null) {
            strAttrs.append("ServerId=\"").append(this.checkXMLContent(serverId)).append("\" ");
         }
         if (timeStamp != null) {
            strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
         }
         if (eventId != null) {
            strAttrs.append("EventId=\"").append(eventId.toString()).append("\" ");
         }
         if (enforcerId != null) {
            strAttrs.append("EnforcerId=\"").append(this.checkXMLContent(enforcerId)).append("\" ");
         }
         if (nameSpace != null && nameSpace.trim().length() > 0) {
            strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
         }
         os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

         Vector v = this.getChildren();
         Transportable t;
         int cNum = v.size();
         // The children decide the tag form: with any children, '>' is written, each child
         // serializes into the same stream and an explicit end tag follows; with none, the start
         // tag is self-closed.
         if (cNum > 0) {
            os_for_xml_generating.write('>');
            closed = true;
            for (int i = 0; i < v.size(); i++) {
               t = (Transportable)v.get(i);
               t.doSerialize(os_for_xml_generating);
            }
         }
         if (!closed) {
            os_for_xml_generating.write("/>".getBytes("UTF-8"));
         }
         else {
            os_for_xml_generating.write(("</ServerEnforcerLog>").getBytes("UTF-8"));
         }
      }
      catch (IOException e) {
         // Write failures become a ValidationException that keeps only the message; output already
         // written to the stream is not undone.
         throw new ValidationException(e.getMessage());
      }
   }
}
