/*
 * Stores an optional time window as four integers (StartHour, EndHour, StartMin, EndMin) and
 * carries them, with obsolete-item records, between SAX events, DOM elements and a UTF-8 XML
 * stream. The SAX path runs initByAttributes for the fields and placeSonObject for obsolete items;
 * importFromElement reads the same data from a DOM element. Export and serialization write each
 * field only when non-null, then the children from getChildren, then the obsolete items. validate
 * does no checking, so out-of-range numbers such as an hour of 25 or a minute of -1 are accepted
 * on input and written back unchanged. Once setReadonly has run, every setter throws.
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
import java.util.Vector;

import org.w3c.dom.Element;

public class TimeFrame extends ConfigObject {
  public final static long serialVersionUID=1L;
  /**
   * Each of the four fields is null until set or parsed; a null field is omitted from every output
   * form rather than written as its default.
   */
  private java.lang.Integer startHour;
  private java.lang.Integer endHour;
  private java.lang.Integer startMin;
  private java.lang.Integer endMin;

  public TimeFrame() {
    this(true);
  }

  /**
   * With false, init() is not called; nameSpace is still set and is later written as the NameSpace
   * attribute.
   */
  public TimeFrame(boolean needInit) {
    nameSpace="schema";
    if (needInit) init();
  }

  public String getObjectTypeName() {
    return "TimeFrame";
  }

  /**
   * The defaults are 0 for both minutes, 0 for the start hour and 24 for the end hour; they are
   * only returned by these getters and never written into the fields here.
   */
  public java.lang.Integer getDefStartHour() {
    return 0;
  }
  public java.lang.Integer getOptStartHour() {
    return startHour;
  }
  public void setOptStartHour(java.lang.Integer value) {
    // Every setter checks readonly before setDirty, so a refused change neither marks the object
    // dirty nor alters the field; the Error thrown passes through catch blocks for Exception.
    if (this.isReadonly()==true) throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    startHour=value;
  }
  public java.lang.Integer getDefEndHour() {
    return 24;
  }
  public java.lang.Integer getOptEndHour() {
    return endHour;
  }
  public void setOptEndHour(java.lang.Integer value) {
    if (this.isReadonly()==true) throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    endHour=value;
  }
  public java.lang.Integer getDefStartMin() {
    return 0;
  }
  public java.lang.Integer getOptStartMin() {
    return startMin;
  }
  public void setOptStartMin(java.lang.Integer value) {
    if (this.isReadonly()==true) throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    startMin=value;
  }
  public java.lang.Integer getDefEndMin() {
    return 0;
  }
  public java.lang.Integer getOptEndMin() {
    return endMin;
  }
  public void setOptEndMin(java.lang.Integer value) {
    if (this.isReadonly()==true) throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    endMin=value;
  }
  public int getObjectType() {
    return SchemaConstants.TIME_FRAME;
  }

  /**
   * Performs no checks, so nothing ties start to end; a start of 18:30 with an end of 06:00 is
   * stored as given.
   */
  public void validate() throws ValidationException {
    return;
  }

  public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
    // Only ObsoleteItem children are kept; any other son object is ignored without error.
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem)sonObject);
      setClean(false);
      return ;
    }
  }

  /**
   * Text between the tags is discarded; this type carries data only in attributes and children.
   */
  public void putTextContent(String tContent) throws org.xml.sax.SAXException {
  }

  public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
    try {
      String value;
      value=attris.getValue("StartHour"); // @get startHour
      if (value!=null) {
        try {
          // Parsing is per attribute in a fixed order, so with StartHour="7" and EndHour="x"
          // startHour is already 7 when the EndHour error is thrown.
          startHour=new java.lang.Integer(value);
        } catch (Exception e) {
          throw new ValidationException("TimeFrame/StartHour: invalid attribute value:" + value + "!");
        }
      }
      value=attris.getValue("EndHour"); // @get endHour
      if (value!=null) {
        try {
          endHour=new java.lang.Integer(value);
        } catch (Exception e) {
          throw new ValidationException("TimeFrame/EndHour: invalid attribute value:" + value + "!");
        }
      }
      value=attris.getValue("StartMin"); // @get startMin
      if (value!=null) {
        try {
          startMin=new java.lang.Integer(value);
        } catch (Exception e) {
          throw new ValidationException("TimeFrame/StartMin: invalid attribute value:" + value + "!");
        }
      }
      value=attris.getValue("EndMin"); // @get endMin
      if (value!=null) {
        try {
          endMin=new java.lang.Integer(value);
        } catch (Exception e) {
          throw new ValidationException("TimeFrame/EndMin: invalid attribute value:" + value + "!");
        }
      }
      // readElement runs only if all four integers parsed.
      readElement(attris);
    } catch (RuntimeException e) {
      throw new org.xml.sax.SAXException(e);
    } catch (Exception e) {
      throw new org.xml.sax.SAXException(e);
    }
  }

  public void setReadonly() {
    super.setReadonly();
    // Each obsolete item is marked readonly as well, after the base-class call.
    for (int i=0;i<getObsoleteItemCount();i++) {
      ObsoleteItem o=getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws org.xml.sax.SAXException {
  }

  // import configobject from element in DOM, including its obsolete items
  public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
    // Rejects any element whose node name is not exactly TimeFrame before touching fields.
    if (!"TimeFrame".equals(element.getNodeName())) throw new ValidationException("TimeFrame: can't import element(" + element.getNodeName() + ")!");
    String value; // temp string;
    value = XMLHelper.getAttribute(element, "StartHour");
    if (value != null) {
      try {
        // Integer parsing rejects text like "08.5" or "" with a ValidationException quoting the
        // value; an absent attribute leaves the field as it was, so re-importing onto a filled
        // object keeps old values for missing attributes.
        startHour = new java.lang.Integer(value);
      } catch (Exception e) {
        throw new ValidationException("TimeFrame/StartHour: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "EndHour");
    if (value != null) {
      try {
        endHour = new java.lang.Integer(value);
      } catch (Exception e) {
        throw new ValidationException("TimeFrame/EndHour: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "StartMin");
    if (value != null) {
      try {
        startMin = new java.lang.Integer(value);
      } catch (Exception e) {
        throw new ValidationException("TimeFrame/StartMin: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "EndMin");
    if (value != null) {
      try {
        endMin = new java.lang.Integer(value);
      } catch (Exception e) {
        throw new ValidationException("TimeFrame/EndMin: invalid attribute value:" + value + "!");
      }
    }
    // New items are appended to any already held; a missing DeletedI aborts the import, but items
    // added earlier in this loop stay attached.
    java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e,"DeletedI");
      if (deletedI == null) throw new ValidationException("TimeFrame/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e,"DeletedT");
      if (deletedT != null) {
        try {
          // DeletedT must parse as a long; the error message omits the bad text, unlike the field
          // errors.
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("TimeFrame/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }

    // readElement and setClean(false) run only after fields and items all succeed, marking the
    // object changed.
    readElement(element);
    setClean(false);
  }

  // export configobject to element in DOM, including children and obsolete items
  public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
    validate();    // validate before export
    org.w3c.dom.Element element = doc.createElement("TimeFrame");
    // Attributes are set only for non-null fields, so an object with just endHour 17 exports as a
    // TimeFrame element carrying only EndHour="17".
    if (startHour != null) {
      element.setAttribute("StartHour", startHour.toString());
    }

    if (endHour != null) {
      element.setAttribute("EndHour", endHour.toString());
    }

    if (startMin != null) {
      element.setAttribute("StartMin", startMin.toString());
    }

    if (endMin != null) {
      element.setAttribute("EndMin", endMin.toString());
    }

    // Children are exported before obsolete items, the same order doSerialize uses.
    Vector v=getChildren();
    for (int i=0;i<v.size();i++) {
      Transportable t=(Transportable)v.get(i); //get object by index i
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // An item whose DeletedT is -1 is written with DeletedI alone.
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      }
      element.appendChild(e);
    }
    // updateElement is given the element once all attributes and children are attached.
    updateElement(element);
    return element;
  }

  // serialize configobject to xml stream, without metadata
  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }
  // serialize configobject to xml stream, with metedata if needed
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    try {
      validate();        // validate before toXml
      // Attributes are built with trailing spaces that the trim removes; startHour 8 and endHour
      // 17 give <TimeFrame StartHour="8" EndHour="17" NameSpace="schema" _i="..." and so on
      // through _v.
      StringBuffer strAttrs=new StringBuffer("<TimeFrame");
      strAttrs.append(" ");
      if (startHour != null) {
         strAttrs.append("StartHour=\"").append(startHour.toString()).append("\" ");
      }
      if (endHour != null) {
         strAttrs.append("EndHour=\"").append(endHour.toString()).append("\" ");
      }
      if (startMin != null) {
         strAttrs.append("StartMin=\"").append(startMin.toString()).append("\" ");
      }
      if (endMin != null) {
         strAttrs.append("EndMin=\"").append(endMin.toString()).append("\" ");
      }
      if (nameSpace != null && nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      // The start tag is written without '>' so a childless element can still be self-closed
      // later.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      boolean closed=false;     // only tag is wrote, without closing
      Vector v=getChildren();  // get all children
      int cNum=v.size();
      int oNum=getObsoleteItemCount();
      // The tag is opened as soon as any child or obsolete item exists, and closed records that an
      // end tag is needed.
      if ((cNum>0) || (oNum>0)) {
        os_for_xml_generating.write('>');
        closed=true;
      }
      for (int i=0;i<v.size();i++) {
        Transportable t=(Transportable)v.get(i); //get object by index i
        t.doSerialize(os_for_xml_generating);
      }
      for (int i=0;i<getObsoleteItemCount();i++) {
        ObsoleteItem o=getObsoleteItem(i);
        o.doSerialize(os_for_xml_generating);
      }
      // Metadata goes last inside the element; when no children or items exist the tag is opened
      // here first, so metadata alone still produces a full start and end tag.
      if (appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata != null) {
          if (closed==false) {
            os_for_xml_generating.write('>');
            closed=true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          // Owner is added only when non-null, while the checksum attribute is always written.
          if (metadata.getOwner() != null) {
            metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
          }
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }
      // Example: no children, no items and appendMetadata false gives a self-closed <TimeFrame ...
      // _v="..."/>; otherwise </TimeFrame> ends the element.
      if (closed==false) {
         os_for_xml_generating.write("/>".getBytes("UTF-8"));
      } else {
         os_for_xml_generating.write("</TimeFrame>".getBytes("UTF-8"));
      }
    } catch (IOException e) {
      throw new ValidationException(e.getMessage());
    }
  }

}
