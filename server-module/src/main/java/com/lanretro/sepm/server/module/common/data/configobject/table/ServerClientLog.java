/*
 * Holds one server-client log record as ten typed fields and converts it between XML and objects
 * in four ways. It reads from a SAX attribute set (initByAttributes) or a DOM element
 * (importFromElement), and writes to a new DOM element (exportToElement) or to UTF-8 text on a
 * stream (doSerialize). Both readers and validate enforce the same six required attributes: USN,
 * SiteId, ServerId, TimeStamp, EventId and AgentId; DomainId, HostName, UserName and DomainName
 * are optional. Setters refuse changes once the object is read-only. Both writers call validate
 * before emitting anything, so an incomplete record produces no output.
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

public class ServerClientLog extends AbstractSchema
{
   public static final long serialVersionUID = 1L;
   /**
    * Numeric fields are boxed so that null can mean "not set"; validate and the readers rely on
    * that null to detect a missing required attribute.
    */
   private Long uSN;
   /**
    * Optional field; its getter turns null into an empty string, while the getters for required
    * fields return null as is.
    */
   private String domainId;
   private String siteId;
   private String serverId;
   private Long timeStamp;
   private Integer eventId;
   private String agentId;
   private String hostName;
   private String userName;
   private String domainName;

   public ServerClientLog() {
      // doSerialize writes this value as the NameSpace attribute whenever it is non-blank.
      nameSpace = "table";
   }

   public int getObjectType() {
      // Type code from TableConstants that identifies this record kind; getObjectTypeName gives
      // the matching element name used by the readers and writers.
      return TableConstants.SERVER_CLIENT_LOG;
   }

   public String getObjectTypeName() {
      return "ServerClientLog";
   }

   public Long getUSN() {
      return uSN;
   }

   /**
    * Throws java.lang.Error rather than a checked exception when the object is read-only, so a
    * caller catching Exception will not intercept it; every setter here follows the same rule.
    */
   public void setUSN(Long value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      uSN = value;
   }

   public String getOptDomainId() {
      // Returning an empty string means a caller cannot tell an absent DomainId from one
      // explicitly set to an empty value.
      if (domainId == null) {
         return "";
      }
      return domainId;
   }

   public void setOptDomainId(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      domainId = value;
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

   public String getAgentId() {
      return agentId;
   }

   public void setAgentId(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      agentId = value;
   }

   public String getOptHostName() {
      if (hostName == null) {
         return "";
      }
      return hostName;
   }

   public void setOptHostName(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      hostName = value;
   }

   public String getOptUserName() {
      if (userName == null) {
         return "";
      }
      return userName;
   }

   public void setOptUserName(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      userName = value;
   }

   public String getOptDomainName() {
      if (domainName == null) {
         return "";
      }
      return domainName;
   }

   public void setOptDomainName(String value) {
      if (this.isReadonly()) {
         throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
      }
      domainName = value;
   }

   /**
    * Checks the required fields in a fixed order and reports only the first one found null; the
    * four optional fields are never checked, and required values are not checked beyond being
    * non-null.
    */
   public void validate() throws ValidationException {
      if (uSN == null) {
         throw new ValidationException("ServerClientLog/USN: attribute is required!");
      }
      if (siteId == null) {
         throw new ValidationException("ServerClientLog/SiteId: attribute is required!");
      }
      if (serverId == null) {
         throw new ValidationException("ServerClientLog/ServerId: attribute is required!");
      }
      if (timeStamp == null) {
         throw new ValidationException("ServerClientLog/TimeStamp: attribute is required!");
      }
      if (eventId == null) {
         throw new ValidationException("ServerClientLog/EventId: attribute is required!");
      }
      if (agentId == null) {
         throw new ValidationException("ServerClientLog/AgentId: attribute is required!");
      }
   }

   public void initByAttributes(Attributes attris) throws SAXException {
      try {
         // read atributes into objects:
         String value = attris.getValue("USN");
         if (value != null) {
            try {
               // new Long parses decimal text, so "42" gives 42; "4x" or an empty string throws
               // NumberFormatException, which is reported as an invalid value rather than a
               // missing one.
               uSN = new Long(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerClientLog/USN: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerClientLog/USN: attribute is required!");
         }
         value = attris.getValue("DomainId");
         // An optional attribute only overwrites its field when present, so a value set earlier
         // survives if the attribute is absent.
         if (value != null) {
            domainId = value;
         }
         value = attris.getValue("SiteId");
         if (value != null) {
            siteId = value;
         }
         else {
            throw new ValidationException("ServerClientLog/SiteId: attribute is required!");
         }
         value = attris.getValue("ServerId");
         if (value != null) {
            serverId = value;
         }
         else {
            throw new ValidationException("ServerClientLog/ServerId: attribute is required!");
         }
         value = attris.getValue("TimeStamp");
         if (value != null) {
            try {
               timeStamp = new Long(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerClientLog/TimeStamp: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerClientLog/TimeStamp: attribute is required!");
         }
         value = attris.getValue("EventId");
         if (value != null) {
            try {
               // EventId must fit a 32-bit int: "3000000000" exceeds Integer.MAX_VALUE
               // (2147483647), so parsing fails and the value is reported as invalid.
               eventId = new Integer(value);
            }
            catch (Exception e) {
               throw new ValidationException("ServerClientLog/EventId: invalid attribute value:" + value + "!");
            }
         }
         else {
            throw new ValidationException("ServerClientLog/EventId: attribute is required!");
         }
         value = attris.getValue("AgentId");
         if (value != null) {
            agentId = value;
         }
         else {
            throw new ValidationException("ServerClientLog/AgentId: attribute is required!");
         }
         value = attris.getValue("HostName");
         if (value != null) {
            hostName = value;
         }
         value = attris.getValue("UserName");
         if (value != null) {
            userName = value;
         }
         value = attris.getValue("DomainName");
         if (value != null) {
            domainName = value;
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
      // Delegates to the parent's read-only flag, which every setter tests through isReadonly.
      super.setReadonly();
   }

   /**
    * These three SAX callbacks do nothing: the record takes no child objects and no text content,
    * and has no integrity rule beyond validate.
    */
   public void checkIntegrity() throws SAXException {
   }

   public void placeSonObject(AbstractSchema sonObject) throws SAXException {
   }

   public void putTextContent(String tContent) throws SAXException {
   }

   public void importFromElement(Element element) throws ValidationException {
      // The element name must be exactly ServerClientLog; any other node is refused before a
      // single field is touched.
      if (!"ServerClientLog".equals(element.getNodeName())) {
         throw new ValidationException(
             "ServerClientLog: can't import element(" + element.getNodeName() + ")!");
      }
      // Follows initByAttributes attribute for attribute, but reads from a DOM element and throws
      // ValidationException directly instead of wrapping it; a null from XMLHelper.getAttribute
      // counts as absent.
      String value = XMLHelper.getAttribute(element, "USN");
      if (value != null) {
         try {
            uSN = new Long(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerClientLog/USN: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerClientLog/USN: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "DomainId");
      if (value != null) {
         domainId = value;
      }
      value = XMLHelper.getAttribute(element, "SiteId");
      if (value != null) {
         siteId = value;
      }
      else {
         throw new ValidationException("ServerClientLog/SiteId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "ServerId");
      if (value != null) {
         serverId = value;
      }
      else {
         throw new ValidationException("ServerClientLog/ServerId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "TimeStamp");
      if (value != null) {
         try {
            timeStamp = new Long(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerClientLog/TimeStamp: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerClientLog/TimeStamp: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "EventId");
      if (value != null) {
         try {
            eventId = new Integer(value);
         }
         catch (Exception e) {
            throw new ValidationException("ServerClientLog/EventId: invalid attribute value:" + value + "!");
         }
      }
      else {
         throw new ValidationException("ServerClientLog/EventId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "AgentId");
      if (value != null) {
         agentId = value;
      }
      else {
         throw new ValidationException("ServerClientLog/AgentId: attribute is required!");
      }
      value = XMLHelper.getAttribute(element, "HostName");
      if (value != null) {
         hostName = value;
      }
      value = XMLHelper.getAttribute(element, "UserName");
      if (value != null) {
         userName = value;
      }
      value = XMLHelper.getAttribute(element, "DomainName");
      if (value != null) {
         domainName = value;
      }
   }

   public Element exportToElement(Document doc) throws ValidationException {
      // Validation runs first, so no element is built for a record that lacks a required field;
      // once it passes, the null checks on required fields always succeed, and only the optional
      // ones can leave an attribute out.
      validate();
      Element element = doc.createElement("ServerClientLog");
      Element sonEle = null;
      if (uSN != null) {
         element.setAttribute("USN", uSN.toString());
      }
      if (domainId != null) {
         element.setAttribute("DomainId", domainId);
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
      if (agentId != null) {
         element.setAttribute("AgentId", agentId);
      }
      if (hostName != null) {
         element.setAttribute("HostName", hostName);
      }
      if (userName != null) {
         element.setAttribute("UserName", userName);
      }
      if (domainName != null) {
         element.setAttribute("DomainName", domainName);
      }
      // Children come from the parent schema and are exported recursively in list order, each
      // appended after this element's attributes are set.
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
         // Each attribute is appended with a trailing space, and the whole tag is trimmed before
         // writing, so a childless record ends as ...NameSpace="table"/> with no stray space
         // before the slash.
         StringBuffer strAttrs = new StringBuffer("<ServerClientLog ");
         boolean closed = false;
         if (uSN != null) {
            strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
         }
         if (domainId != null) {
            // String fields pass through checkXMLContent before they are placed between quotes;
            // numeric fields are written as their toString text.
            strAttrs.append("DomainId=\"").append(this.checkXMLContent(domainId)).append("\" ");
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
         if (agentId != null) {
            strAttrs.append("AgentId=\"").append(this.checkXMLContent(agentId)).append("\" ");
         }
         if (hostName != null) {
            strAttrs.append("HostName=\"").append(this.checkXMLContent(hostName)).append("\" ");
         }
         if (userName != null) {
            strAttrs.append("UserName=\"").append(this.checkXMLContent(userName)).append("\" ");
         }
         if (domainName != null) {
            strAttrs.append("DomainName=\"").append(this.checkXMLContent(domainName)).append("\" ");
         }
         if (nameSpace != null && nameSpace.trim().length() > 0) {
            strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
         }
         // Only the unterminated opening tag is written here; whether it ends with '>' or '/>'
         // depends on the child count checked below.
         os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

         Vector v = this.getChildren();
         Transportable t;
         int cNum = v.size();
         // With children, the tag is closed with '>', each child writes itself to the same stream,
         // and an explicit end tag follows; with none, the tag is self-closed.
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
            os_for_xml_generating.write(("</ServerClientLog>").getBytes("UTF-8"));
         }
      }
      catch (IOException e) {
         // An IOException becomes a ValidationException that keeps only the message, so callers
         // see write failures as the same type as missing attributes; bytes already written stay
         // in the stream.
         throw new ValidationException(e.getMessage());
      }
   }
}
