/*
 * Holds a single optional last-backup time as a Long and moves it between SAX attributes, a DOM
 * element and a hand-built UTF-8 byte stream, carrying any obsolete items in each form. The setter
 * refuses changes once the object is read-only and marks it dirty before storing. Both readers
 * leave the field unchanged when the attribute is absent, and both writers omit it while it is
 * null. A LastBackupTime that does not parse, or an obsolete item without DeletedI or with a bad
 * DeletedT, ends the read with an exception.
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

public class SiteBackupState extends ConfigObject {
  public static final long serialVersionUID = 1L;

  /**
   * Null until set or read; there is no default method, so callers must handle null.
   */
  private Long lastBackupTime;

  public SiteBackupState() {
    this(true);
  }

  /**
   * nameSpace is set before the optional init() and is later written as the NameSpace attribute.
   */
  public SiteBackupState(boolean needInit) {
    nameSpace = "schema";
    if (needInit)
      init();
  }

  public String getObjectTypeName() {
    return "SiteBackupState";
  }

  public Long getOptLastBackupTime() {
    return lastBackupTime;
  }

  /**
   * Throws Error on a read-only object before setDirty, leaving both the field and the dirty state
   * unchanged.
   */
  public void setOptLastBackupTime(Long value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    lastBackupTime = value;
  }

  public int getObjectType() {
    return SchemaConstants.SITE_BACKUP_STATE;
  }

  public void validate() throws ValidationException {
  }

  /**
   * Keeps only ObsoleteItem children; any other child is ignored silently.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem) sonObject);
      setClean(false);
      return;
    }
  }

  public void putTextContent(String tContent) throws SAXException {
  }

  /**
   * A value such as "12x" fails Long parsing, becomes a ValidationException naming the attribute,
   * and reaches the caller wrapped in a SAXException; an absent attribute keeps the current value.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value = attris.getValue("LastBackupTime"); // Long
      if (value != null) {
        try {
          lastBackupTime = new Long(value);
        } catch (Exception e) {
          throw new ValidationException(
              "SiteBackupState/LastBackupTime: invalid attribute value:" + value + "!");
        }
      }
      readElement(attris);
    } catch (RuntimeException e) {
      throw new SAXException(e);
    } catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /**
   * Passes the read-only flag on to each obsolete item after the base call.
   */
  @Override
  public void setReadonly() {
    super.setReadonly();

    // make all obsolete elements read only
    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws SAXException {
  }

  /**
   * Rejects elements not named SiteBackupState; each ObsoleteItem child must carry DeletedI, and
   * DeletedT must parse as a long when present.
   */
  public void importFromElement(Element element) throws ValidationException {
    if (!"SiteBackupState".equals(element.getNodeName()))
      throw new ValidationException(
          "SiteBackupState: can't import element(" + element.getNodeName() + ")!");
    String value = XMLHelper.getAttribute(element, "LastBackupTime"); // Long
    if (value != null) {
      try {
        lastBackupTime = new Long(value);
      } catch (Exception e) {
        throw new ValidationException(
            "SiteBackupState/LastBackupTime: invalid attribute value:" + value + "!");
      }
    }
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI"); // String
      if (deletedI == null)
        throw new ValidationException(
            "SiteBackupState/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT"); // long
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException(
              "SiteBackupState/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }
    readElement(element);
    setClean(false); // Don't clean field 'dirty' during importing!
  }

  /**
   * Writes the LastBackupTime attribute if set, then child elements, then ObsoleteItem elements
   * (DeletedT omitted when -1), then calls updateElement.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("SiteBackupState");
    if (lastBackupTime != null)
      element.setAttribute("LastBackupTime", lastBackupTime.toString());

    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      if (o.getDeletedT() != -1)
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      element.appendChild(e);
    }
    updateElement(element);
    return element;
  }

  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }

  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
      throws ValidationException {
    try {
      validate();

      // Example: with lastBackupTime 1500, nothing nested and no metadata written, it writes
      // <SiteBackupState LastBackupTime="1500" NameSpace="schema" followed by the _i, _t, _d and
      // _v attributes and />.
      StringBuffer strAttrs = new StringBuffer("<SiteBackupState ");
      if (lastBackupTime != null)
        strAttrs.append("LastBackupTime=\"").append(lastBackupTime.toString()).append("\" ");
      if (nameSpace != null && nameSpace.trim().length() > 0)
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");

      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed = false;
      Vector<?> v = getChildren();
      int cNum = v.size();
      int oNum = getObsoleteItemCount();
      // The body opens here only when there are children or obsolete items; the metadata step
      // below may also open it.
      if (cNum > 0 || oNum > 0) {
        os_for_xml_generating.write('>');
        closed = true;
        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable) v.get(i);
          t.doSerialize(os_for_xml_generating);
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
          ObsoleteItem o = getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
      }
      if (appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata != null) {
          if (!closed) {
            os_for_xml_generating.write('>');
            closed = true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          if (metadata.getOwner() != null)
            metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }
      // Closes itself when no body was opened; otherwise writes the matching end tag.
      if (!closed)
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      else
        os_for_xml_generating.write("</SiteBackupState>".getBytes("UTF-8"));
    } catch (IOException e) {
      // The IOException is reduced to its message.
      throw new ValidationException(e.getMessage());
    }
  }
}
