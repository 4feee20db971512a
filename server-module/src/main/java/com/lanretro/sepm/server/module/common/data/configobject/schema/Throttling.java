/*
 * Holds one optional long setting, ScanTuning, together with its obsolete-item records, and moves
 * them between SAX parsing, DOM elements and a UTF-8 XML byte stream. During SAX parsing,
 * initByAttributes fills the field and placeSonObject attaches ObsoleteItem children.
 * importFromElement does the same work from a DOM element. exportToElement and doSerialize write
 * the value back only when it is set, then the children from getChildren, then the obsolete items.
 * A null field therefore round-trips as an absent attribute. Setters refuse changes once
 * setReadonly has run, and setReadonly passes that state on to every obsolete item.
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

public class Throttling extends ConfigObject {
  public final static long serialVersionUID=1L;
  /**
   * Null means ScanTuning was never given; getDefScanTuning offers 10 as the fallback, but nothing
   * in this class substitutes it automatically.
   */
  private java.lang.Long scanTuning;

  public Throttling() {
    this(true);
  }

  /**
   * Passing false skips init(); nameSpace is set either way and later appears as the NameSpace
   * attribute in doSerialize.
   */
  public Throttling(boolean needInit) {
    nameSpace="schema";
    if (needInit) init();
  }

  public String getObjectTypeName() {
    return "Throttling";
  }

  public java.lang.Long getDefScanTuning() {
    return 10L;
  }
  public java.lang.Long getOptScanTuning() {
    return scanTuning;
  }
  public void setOptScanTuning(java.lang.Long value) {
    // The readonly check runs before setDirty, so a rejected write leaves the dirty state
    // untouched; it throws Error, which a catch of Exception will not intercept.
    if (this.isReadonly()==true) throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    scanTuning=value;
  }
  public int getObjectType() {
    return SchemaConstants.THROTTLING;
  }

  /**
   * Accepts every state, so the validate() calls at the start of export and serialization never
   * fail for this type.
   */
  public void validate() throws ValidationException {
    return;
  }

  public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
    // Only ObsoleteItem children are kept and mark the object as changed; any other son object is
    // dropped without error.
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem)sonObject);
      setClean(false);
      return ;
    }
  }

  public void putTextContent(String tContent) throws org.xml.sax.SAXException {
  }

  public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
    try {
      String value;
      value=attris.getValue("ScanTuning"); // @get scanTuning
      if (value!=null) {
        try {
          // Text such as "abc" or "1.5" makes the Long constructor throw; that becomes a
          // ValidationException quoting the bad text, which the outer catch then wraps.
          scanTuning=new java.lang.Long(value);
        } catch (Exception e) {
          throw new ValidationException("Throttling/ScanTuning: invalid attribute value:" + value + "!");
        }
      }
      // Runs only after ScanTuning parsed, so a bad value stops before readElement sees the
      // attributes.
      readElement(attris);
    } catch (RuntimeException e) {
      throw new org.xml.sax.SAXException(e);
    } catch (Exception e) {
      throw new org.xml.sax.SAXException(e);
    }
  }

  public void setReadonly() {
    super.setReadonly();
    // After the object itself, each obsolete item is marked readonly too.
    for (int i=0;i<getObsoleteItemCount();i++) {
      ObsoleteItem o=getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws org.xml.sax.SAXException {
  }

  // import configobject from element in DOM, including its obsolete items
  public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
    // The node name must match exactly; an element named "throttling" is rejected.
    if (!"Throttling".equals(element.getNodeName())) throw new ValidationException("Throttling: can't import element(" + element.getNodeName() + ")!");
    String value; // temp string;
    value = XMLHelper.getAttribute(element, "ScanTuning");
    if (value != null) {
      try {
        scanTuning = new java.lang.Long(value);
      } catch (Exception e) {
        throw new ValidationException("Throttling/ScanTuning: invalid attribute value:" + value + "!");
      }
    }
    // Items are appended to any already held, not replaced; each needs DeletedI, while DeletedT is
    // optional but must parse as a long.
    java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e,"DeletedI");
      if (deletedI == null) throw new ValidationException("Throttling/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e,"DeletedT");
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("Throttling/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }

    readElement(element);
    // Marks the object changed after a successful import, the same way placeSonObject does for
    // SAX-built items.
    setClean(false);
  }

  // export configobject to element in DOM, including children and obsolete items
  public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
    validate();    // validate before export
    org.w3c.dom.Element element = doc.createElement("Throttling");
    if (scanTuning != null) {
      element.setAttribute("ScanTuning", scanTuning.toString());
    }

    // Children go before obsolete items, matching the order doSerialize writes.
    Vector v=getChildren();
    for (int i=0;i<v.size();i++) {
      Transportable t=(Transportable)v.get(i); //get object by index i
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // A DeletedT of -1 is left out, so the element carries only DeletedI.
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      }
      element.appendChild(e);
    }
    // updateElement receives the element only after all attributes and children are in place.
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
      // Each attribute is appended with a trailing space and the final trim drops the last one;
      // with scanTuning 5 the text starts <Throttling ScanTuning="5" NameSpace="schema" _i="...
      StringBuffer strAttrs=new StringBuffer("<Throttling");
      strAttrs.append(" ");
      if (scanTuning != null) {
         strAttrs.append("ScanTuning=\"").append(scanTuning.toString()).append("\" ");
      }
      if (nameSpace != null && nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      // The start tag is written without '>' so it can still be self-closed if nothing follows.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      boolean closed=false;     // only tag is wrote, without closing
      Vector v=getChildren();  // get all children
      int cNum=v.size();
      int oNum=getObsoleteItemCount();
      // Any child or obsolete item forces the tag open; closed then records that a closing tag is
      // owed.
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
      // Metadata is nested after children and items; if the tag is still unclosed it is opened
      // first, so metadata alone still yields a full start and end tag.
      if (appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata != null) {
          if (closed==false) {
            os_for_xml_generating.write('>');
            closed=true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          if (metadata.getOwner() != null) {
            metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
          }
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }
      // With no children, items or metadata, the output ends as a single self-closed tag like
      // <Throttling ... _v="..."/>.
      if (closed==false) {
         os_for_xml_generating.write("/>".getBytes("UTF-8"));
      } else {
         os_for_xml_generating.write("</Throttling>".getBytes("UTF-8"));
      }
    } catch (IOException e) {
      throw new ValidationException(e.getMessage());
    }
  }

}
