/*
 * Holds one schedule node of a config-object tree. Its optional settings are an enable flag,
 * several frequency values and the parts of a start date and time, and each stays null until it is
 * set or read. It may also hold one TimeFrame child and any number of obsolete items. Values come
 * in during SAX parsing (initByAttributes, then placeSonObject for each nested object) or from a
 * DOM element (importFromElement). They go out as a DOM element (exportToElement) or as XML bytes
 * (doSerialize). The read and write paths use the same attribute names, so output can be read
 * back, with Enable written and read as "1" or "0".
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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
 * The mutable state is the nullable fields below plus the children map inherited from
 * ConfigObject, and TimeFrame is the only group registered in it.
 */
public class Schedule extends ConfigObject {
  public static final long serialVersionUID = 1L;

  public Schedule() {
    // Passing true means a default-built Schedule always runs init() before its TimeFrame group is
    // registered.
    this(true);
  }

  /**
   * When needInit is false, init() is skipped, but the TimeFrame group is still registered
   * afterwards, so getOptTimeFrame can rely on children.get returning a group in either case.
   */
  public Schedule(boolean needInit) {
    nameSpace = "schema";
    if (needInit) {
      init();
    }
    children.put(SchemaConstants.TIME_FRAME, new ChildGroup(0, 1));
  }

  public String getObjectTypeName() {
    return "Schedule";
  }

  /**
   * The default is kept apart from the field, so getOptEnable still returns null when Enable was
   * never set, and callers fall back to this value themselves.
   */
  public Boolean getDefEnable() {
    return Boolean.TRUE;
  }

  /**
   * Null means the attribute is absent, and both exportToElement and doSerialize then leave Enable
   * out instead of writing the default.
   */
  private Boolean enable;
  public Boolean getOptEnable() {
    return enable;
  }
  public void setOptEnable(Boolean value) {
    // This is thrown as an Error, not an Exception, so catch (Exception) blocks such as the one in
    // placeSonObject do not catch it.
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    // The object is marked dirty before the assignment, even when the new value equals the old one
    // or is null.
    setDirty();

    enable = value;
  }

  /**
   * Unlike frequencyInterval, this value has no getDef method, so an unset value has no default
   * here.
   */
  private Integer simpleFrequency;
  public Integer getOptSimpleFrequency() {
    return simpleFrequency;
  }
  public void setOptSimpleFrequency(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    simpleFrequency = value;
  }

  /**
   * Used only by callers; nothing in this class puts it in frequencyInterval when that is null.
   */
  public Integer getDefFrequencyInterval() {
    return 1;
  }

  private Integer frequencyInterval;
  public Integer getOptFrequencyInterval() {
    return frequencyInterval;
  }
  public void setOptFrequencyInterval(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    frequencyInterval = value;
  }

  private Integer startYear;
  public Integer getOptStartYear() {
    return startYear;
  }
  public void setOptStartYear(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startYear = value;
  }

  /**
   * Kept as free text and never parsed, so any string read from XML is taken as it is.
   */
  private String startMonth;
  public String getOptStartMonth() {
    return startMonth;
  }
  public void setOptStartMonth(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startMonth = value;
  }

  private String startDayOfMonth;
  public String getOptStartDayOfMonth() {
    return startDayOfMonth;
  }
  public void setOptStartDayOfMonth(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startDayOfMonth = value;
  }

  private String startDayOfWeek;
  public String getOptStartDayOfWeek() {
    return startDayOfWeek;
  }
  public void setOptStartDayOfWeek(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startDayOfWeek = value;
  }

  /**
   * Hour is a String with a string default, while minute and second are Integers. doSerialize
   * passes the hour through checkXMLContent but writes minute and second straight out.
   */
  public String getDefStartHour() {
    return "0";
  }

  private String startHour;
  public String getOptStartHour() {
    return startHour;
  }
  public void setOptStartHour(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startHour = value;
  }

  public Integer getDefStartMinute() {
    return 0;
  }

  private Integer startMinute;
  public Integer getOptStartMinute() {
    return startMinute;
  }
  public void setOptStartMinute(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startMinute = value;
  }

  public Integer getDefStartSecond() {
    return 0;
  }

  private Integer startSecond;
  public Integer getOptStartSecond() {
    return startSecond;
  }
  public void setOptStartSecond(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    startSecond = value;
  }

  public Integer getDefHourlyFrequency() {
    return 1;
  }

  private Integer hourlyFrequency;
  public Integer getOptHourlyFrequency() {
    return hourlyFrequency;
  }
  public void setOptHourlyFrequency(Integer value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();

    hourlyFrequency = value;
  }

  /**
   * Returns the first entry of the TimeFrame group, or null when the group is empty.
   */
  public TimeFrame getOptTimeFrame() {
    ChildGroup childGroup = children.get(SchemaConstants.TIME_FRAME);
    if (childGroup.size() > 0) {
      return (TimeFrame)childGroup.get(0);
    } else {
      return null;
    }
  }
  public void setOptTimeFrame(TimeFrame value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    // A null value removes any existing TimeFrame. When none exists, nothing changes, and unlike
    // the other setters setDirty is not called here.
    if (value == null) {
      // Delete old object
      TimeFrame obj = getOptTimeFrame();
      if (obj != null) {
        removeChild(obj);
      }
    } else {
      setChild(value);
    }
  }

  public int getObjectType() {
    return SchemaConstants.SCHEDULE;
  }

  /**
   * The body is empty, so the validate() calls at the start of exportToElement and doSerialize
   * never fail on this object's values.
   */
  public void validate() throws ValidationException {

  }

  /**
   * Called for each nested object built while parsing. Any type other than ObsoleteItem or
   * TimeFrame is ignored without an error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem)sonObject);
      setClean(false);
      return;
    }
    if (sonObject instanceof TimeFrame) {
      // Exceptions from the setter are wrapped so the SAX parser sees a SAXException. A readonly
      // Error still passes through unwrapped.
      try {
        setOptTimeFrame((TimeFrame)sonObject);
        setClean(false);
      } catch (Exception e) {
        throw new SAXException(e);
      }
      return;
    }
  }

  /**
   * Schedule has no text content, so character data inside the element is dropped.
   */
  public void putTextContent(String tContent) throws SAXException {

  }

  /**
   * Fields are assigned directly rather than through the setters, so no readonly check or setDirty
   * happens while attributes are read. An attribute that is missing leaves its field as it was.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value;

      value = attris.getValue("Enable");
      if (value != null) {
        // Any value other than "1" gives false, so "true" or "yes" becomes false.
        enable = ("1".equals(value));
      }
      value = attris.getValue("SimpleFrequency");
      if (value != null) {
        try {
          // A value that is not an integer, such as "abc", raises a ValidationException, which the
          // outer catch wraps into a SAXException.
          simpleFrequency = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/SimpleFrequency: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("FrequencyInterval");
      if (value != null) {
        try {
          frequencyInterval = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/FrequencyInterval: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("StartYear");
      if (value != null) {
        try {
          startYear = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/StartYear: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("StartMonth");
      if (value != null) {
        startMonth = value;
      }
      value = attris.getValue("StartDayOfMonth");
      if (value != null) {
        startDayOfMonth = value;
      }
      value = attris.getValue("StartDayOfWeek");
      if (value != null) {
        startDayOfWeek = value;
      }
      value = attris.getValue("StartHour");
      if (value != null) {
        startHour = value;
      }
      value = attris.getValue("StartMinute");
      if (value != null) {
        try {
          startMinute = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/StartMinute: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("StartSecond");
      if (value != null) {
        try {
          startSecond = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/StartSecond: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("HourlyFrequency");
      if (value != null) {
        try {
          hourlyFrequency = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException("Schedule/HourlyFrequency: invalid attribute value:" + value + "!");
        }
      }

      // Runs after the typed attributes, so the base class reads its own attributes from the same
      // set.
      readElement(attris);
    } catch (RuntimeException e) {
      throw new SAXException(e);
    } catch (Exception e) {
      // ValidationException and any other checked exception are wrapped in the same way as runtime
      // ones above.
      throw new SAXException(e);
    }
  }

  public void setReadonly() {
    // The base is locked first, and then the TimeFrame and every obsolete item, so setters on the
    // nested objects also throw.
    super.setReadonly();
    if (getOptTimeFrame() != null) {
      getOptTimeFrame().setReadonly();
    }
    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws SAXException {

  }

  public void importFromElement(Element element) throws ValidationException {
    // The check is on the exact node name, so an element with any other name is rejected before
    // any field changes.
    if (!"Schedule".equals(element.getNodeName())) {
      throw new ValidationException("Schedule: can't import element(" + element.getNodeName() + ")!");
    }

    String value;
    value = XMLHelper.getAttribute(element, "Enable");
    if (value != null) {
      // This uses the same "1"/"0" rule and direct field writes as initByAttributes, so values
      // read before a failing attribute stay assigned.
      enable = ("1".equals(value));
    }
    value = XMLHelper.getAttribute(element, "SimpleFrequency");
    if (value != null) {
      try {
        simpleFrequency = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/SimpleFrequency: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "FrequencyInterval");
    if (value != null) {
      try {
        frequencyInterval = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/FrequencyInterval: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "StartYear");
    if (value != null) {
      try {
        startYear = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/StartYear: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "StartMonth");
    if (value != null) {
      startMonth = value;
    }
    value = XMLHelper.getAttribute(element, "StartDayOfMonth");
    if (value != null) {
      startDayOfMonth = value;
    }
    value = XMLHelper.getAttribute(element, "StartDayOfWeek");
    if (value != null) {
      startDayOfWeek = value;
    }
    value = XMLHelper.getAttribute(element, "StartHour");
    if (value != null) {
      startHour = value;
    }
    value = XMLHelper.getAttribute(element, "StartMinute");
    if (value != null) {
      try {
        startMinute = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/StartMinute: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "StartSecond");
    if (value != null) {
      try {
        startSecond = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/StartSecond: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "HourlyFrequency");
    if (value != null) {
      try {
        hourlyFrequency = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException("Schedule/HourlyFrequency: invalid attribute value:" + value + "!");
      }
    }

    // Read the TimeFrame from the first TimeFrame tag which is the only one Schedule has
    ArrayList<Element> v = XMLHelper.getChildElementByName(element, "TimeFrame");
    if (v.size() > 0) {
      TimeFrame timeFrameObj = new TimeFrame();
      timeFrameObj.importFromElement(v.get(0));
      // This goes through the setter, so on a readonly object it throws an Error after the
      // attributes above have already been written.
      setOptTimeFrame(timeFrameObj);
    }

    // Get all ObsoleteItem elements
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null) {
        // DeletedI is required on each obsolete item. The first one without it stops the import,
        // and items added before it stay.
        throw new ValidationException("Schedule/ObsoleteItem/DeletedI: element is require!");
      }
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT != null) {
        try {
          // DeletedT must parse as a long. For example, "12x" fails, while a missing DeletedT
          // leaves the item's own default.
          obItem.setDeletedT(Long.parseLong(deletedT));
        }catch(Exception ex) {
          throw new ValidationException("Schedule/ObsoleteItem/DeletedT: invalid attribute value!");              
        }        
      }
      
      addObsoleteItem(obItem);
    }

    // Base-class data is read last, and the object is then marked not clean, since it now differs
    // from any stored copy.
    readElement(element);
    setClean(false);
  }

  public Element exportToElement(Document doc) throws ValidationException {
    // Every non-null field becomes one attribute. Null fields produce no attribute, so a value and
    // its absence can be told apart on reimport.
    validate();

    Element element = doc.createElement("Schedule");
    // Add all attributes into the element
    if (enable != null) {
      element.setAttribute("Enable",(enable.booleanValue() ? "1" : "0"));
    }
    if (simpleFrequency != null) {
      element.setAttribute("SimpleFrequency",simpleFrequency.toString());
    }
    if (frequencyInterval != null) {
      element.setAttribute("FrequencyInterval",frequencyInterval.toString());
    }
    if (startYear != null) {
      element.setAttribute("StartYear",startYear.toString());
    }
    if (startMonth != null) {
      element.setAttribute("StartMonth",startMonth);
    }
    if (startDayOfMonth != null) {
      element.setAttribute("StartDayOfMonth",startDayOfMonth);
    }
    if (startDayOfWeek != null) {
      element.setAttribute("StartDayOfWeek",startDayOfWeek);
    }
    if (startHour != null) {
      element.setAttribute("StartHour",startHour);
    }
    if (startMinute != null) {
      element.setAttribute("StartMinute",startMinute.toString());
    }
    if (startSecond != null) {
      element.setAttribute("StartSecond",startSecond.toString());
    }
    if (hourlyFrequency != null) {
      element.setAttribute("HourlyFrequency",hourlyFrequency.toString());
    }

    // Add all sub elements into the element
    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    // Put all obsolete items into the element
    for (int i = 0; i <  getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // A DeletedT of -1 is treated as no timestamp and left out, which matches the import side,
      // where a missing DeletedT is never set.
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      }
      element.appendChild(e);
    }

    // The base class adds its own data to the finished element before it is returned.
    updateElement(element);

    return element;
  }

  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    // Metadata is left out by default.
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * Builds the XML by hand and writes it as UTF-8. Each attribute ends with a space, and trim
   * removes the last one. For example, enable=TRUE and startMinute=5 with no children give
   * <Schedule Enable="1" StartMinute="5" NameSpace="schema" _i=".." _t=".." _d=".." _v=".."/>.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    try {
      validate();

      StringBuffer strAttrs = new StringBuffer("<Schedule ");
      if (enable != null) {
        strAttrs.append("Enable=").append((enable.booleanValue() ? "\"1\" " : "\"0\" "));
      }
      if (simpleFrequency != null) {
        strAttrs.append("SimpleFrequency=\"").append(simpleFrequency.toString()).append("\" ");
      }
      if (frequencyInterval != null) {
        strAttrs.append("FrequencyInterval=\"").append(frequencyInterval.toString()).append("\" ");
      }
      if (startYear != null) {
        strAttrs.append("StartYear=\"").append(startYear.toString()).append("\" ");
      }
      if (startMonth != null) {
        // Free-text fields pass through checkXMLContent. Numeric fields are written from toString,
        // and nameSpace is written unchanged.
        strAttrs.append("StartMonth=\"").append(checkXMLContent(startMonth)).append("\" ");
      }
      if (startDayOfMonth != null) {
        strAttrs.append("StartDayOfMonth=\"").append(checkXMLContent(startDayOfMonth)).append("\" ");
      }
      if (startDayOfWeek != null) {
        strAttrs.append("StartDayOfWeek=\"").append(checkXMLContent(startDayOfWeek)).append("\" ");
      }
      if (startHour != null) {
        strAttrs.append("StartHour=\"").append(checkXMLContent(startHour)).append("\" ");
      }
      if (startMinute != null) {
        strAttrs.append("StartMinute=\"").append(startMinute.toString()).append("\" ");
      }
      if (startSecond != null) {
        strAttrs.append("StartSecond=\"").append(startSecond.toString()).append("\" ");
      }
      if (hourlyFrequency != null) {
        strAttrs.append("HourlyFrequency=\"").append(hourlyFrequency.toString()).append("\" ");
      }

      // The constructor sets nameSpace to "schema", so it is written unless something clears it or
      // makes it blank.
      if ((nameSpace != null) && nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }
      // The four base-class values are always written, whatever the schedule fields hold.
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      // Tracks whether '>' has been written, so the element is closed with "</Schedule>" after
      // content or with "/>" when it is empty.
      boolean closed = false;
      // Add all sub elements into the element
      Vector<?> v = getChildren();
      int cNum = v.size();
      int oNum = getObsoleteItemCount();

      // The start tag is opened only when there is content. Children come first and obsolete items
      // after them, the same order as in exportToElement.
      if ((cNum > 0) || (oNum > 0)) {
        os_for_xml_generating.write('>');
        closed = true;

        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable)v.get(i);
          t.doSerialize(os_for_xml_generating);
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
          ObsoleteItem o = getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
      }
      
      // Append Metadata if option "appendMetadata" is true.
      if(appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if(metadata != null) {
        // Metadata alone is enough to open the start tag, so a schedule with no children but with
        // metadata still gets a full closing tag.
        if(!closed) {
          os_for_xml_generating.write('>');
          closed = true;
        }      
        // Metadata is written after all children as one empty element, and Owner is left out when
        // it is null.
        StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
        metaStr.append(metadata.getChecksum()).append("\"");
        if(null != metadata.getOwner()) {
          metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
        }
        metaStr.append("/>");
        os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }

      if(!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }
      else {       
        os_for_xml_generating.write("</Schedule>".getBytes("UTF-8"));
      }
    } catch (IOException e) {
      // Only the message of the IOException is kept. By then part of the element may already have
      // been written to the stream.
      throw new ValidationException(e.getMessage());
    }
  }
}
