/*
 * Holds two optional download settings, an enabled flag and an integer randomize time, plus
 * ObsoleteItem entries, and converts them to and from XML through SAX-style callbacks, DOM import
 * and export, and direct streaming. A null field means the value was never set: readers leave a
 * field untouched when its attribute is absent, and writers omit null fields. The flag is encoded
 * as "1" or "0", and any other text reads as false. getDefEnabled reports TRUE as the default, but
 * getOptEnabled returns the raw field, so callers must apply the default themselves when it is
 * null.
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

public class LuDownloadRandomness extends ConfigObject {
  public static final long serialVersionUID = 1L;
  /**
   * Null means not set; written as Enabled="1" or Enabled="0".
   */
  private java.lang.Boolean enabled;
  /**
   * Null means not set; parsed with new Integer, so only a decimal int string is accepted.
   */
  private java.lang.Integer randomizeTime;
  /**
   * Default constructor.
   */

  public LuDownloadRandomness() {
    this(true);
  }

  /**
   * The flag only decides whether init() runs; the namespace is set in both cases and no child
   * group is registered.
   */
  public LuDownloadRandomness(boolean With_CashInfoItems_Init) {
    nameSpace = "schema";
    if (With_CashInfoItems_Init == true) {
      init();
    }
  }

  public String getObjectTypeName() {
    return "LuDownloadRandomness";
  }

  /**
   * getter.
   *
   *@return the default value of enabled.
   */

  public java.lang.Boolean getDefEnabled() {
    // A fixed constant, independent of the stored field; neither getter nor any writer falls back
    // to it.
    return Boolean.TRUE;
  }

  public java.lang.Boolean getOptEnabled() {
    return enabled;
  }

  /**
   * setDirty is called before the assignment; passing null clears the setting, so it is omitted on
   * output.
   */
  public void setOptEnabled(java.lang.Boolean value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();
    enabled = value;
  }

  /**
   * getter.
   *
   *@return the value of randomizeTime.
   */

  public java.lang.Integer getOptRandomizeTime() {
    return randomizeTime;
  }

  public void setOptRandomizeTime(java.lang.Integer value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();
    randomizeTime = value;
  }

  public int getObjectType() {
    return SchemaConstants.LU_DOWNLOAD_RANDOMNESS;
  }

  public void validate() throws ValidationException {
    //it doesn't verify whether the children.order is valid.
    //it doesn't verify whether has value constraints of the attribute.
  }

  /**
   * Only ObsoleteItem is accepted as a nested object; anything else is ignored without error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem) sonObject);
      this.setClean(false);
    }
  }

  public void putTextContent(String tContent) throws SAXException {
    //it doesn't verify whether can contain the text content, because this object can't contain any text content;
  }

  /**
   * "1" gives TRUE, while "0", "true" or an empty string all give FALSE. RandomizeTime "30" gives
   * 30, but "3.5" fails and its ValidationException is then wrapped as SAXException by the outer
   * catch. Missing attributes leave the fields as they were.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value;
      value = attris.getValue("Enabled");
      if (value != null) {
        this.enabled = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
      }

      value = attris.getValue("RandomizeTime");
      if (value != null) {
        try {
          this.randomizeTime = new Integer(value);
        } catch (Exception ex){
          throw new ValidationException("LuDownloadRandomness/RandomizeTime: invalid attribute value:"+value+"!");
        }
      }

      readElement(attris);
    } catch (RuntimeException re) {
      throw new SAXException(re);
    } catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /**
   * Besides this object, only the obsolete items need marking, because no child selections are
   * held here.
   */
  public void setReadonly() {
    super.setReadonly();
    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }
  public void checkIntegrity() throws SAXException {}

  /**
   * Uses the same parsing rules as initByAttributes but throws ValidationException directly;
   * afterwards it reads the obsolete items and the inherited attributes, then marks the object
   * unclean.
   */
  public void importFromElement(Element element) throws ValidationException{
    if (!"LuDownloadRandomness".equals(element.getNodeName())) {
      throw new ValidationException("LuDownloadRandomness: can't import element(" + element.getNodeName() + ")!");
    }

    String value;

    value = XMLHelper.getAttribute(element, "Enabled");
    if (value != null) {
      this.enabled = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
    }

    value = XMLHelper.getAttribute(element, "RandomizeTime");
    if (value != null) {
      try {
        this.randomizeTime = new Integer(value);
      } catch (Exception ex) {
        throw new ValidationException("LuDownloadRandomness/RandomizeTime: invalid attribute value:" + value + "!");
      }
    }

    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null) {
        throw new ValidationException("LuDownloadRandomness/ObsoleteItem/DeletedI: element is require!");
      }

      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("LuDownloadRandomness/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      this.addObsoleteItem(obItem);
    }


    readElement(element);
  this.setClean(false);
}

  /**
   * Attributes are set only for non-null fields, followed by the children from getChildren, the
   * obsolete items (DeletedT omitted when -1), and finally the inherited attributes via
   * updateElement.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    validate();

    Element element = doc.createElement("LuDownloadRandomness");
    if (enabled != null) {
      element.setAttribute("Enabled", enabled.booleanValue() ? "1" : "0");
    }

    if (randomizeTime != null) {
      element.setAttribute("RandomizeTime", randomizeTime.toString());
    }

    Vector v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI",o.getDeletedI());
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
      }
      element.appendChild(e);
    }
    updateElement(element);
    return element;
  }

  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * Attributes are written in the order Enabled, RandomizeTime, NameSpace, _i, _t, _d, _v. For
   * example, enabled FALSE and time 30 with nothing nested gives an opening tag starting with
   * Enabled="0" RandomizeTime="30" NameSpace="schema", ended by "/>".
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean append_metaData_in_tail) throws ValidationException {
    try {
      validate();
      StringBuffer strAttrs = new StringBuffer("<LuDownloadRandomness ");
      if (enabled != null) {
        // The closing quote and trailing space are part of the chosen literal, so no separate
        // append is needed.
        strAttrs.append("Enabled=").append(enabled.booleanValue() ?  "\"1\" " : "\"0\" ");
      }
      if (randomizeTime != null) {
        strAttrs.append("RandomizeTime=\"").append(randomizeTime.toString()).append("\" ");
      }

      if (nameSpace != null && nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }

      strAttrs.append("_i=\"").append(this.getI()).append("\" ");
      strAttrs.append("_t=\"").append(this.getT()).append("\" ");
      strAttrs.append("_d=\"").append(this.getD()).append("\" ");
      strAttrs.append("_v=\"").append(this.getV()).append("\" ");
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      boolean closed = false;

      Vector v = getChildren();
      int cNum = v.size(), oNum = getObsoleteItemCount();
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

      // The Metadata element is written only when requested and present; if nothing nested was
      // written before it, '>' is written first so that the full closing tag follows.
      if (append_metaData_in_tail) {
        MetadataAttributes metaData = this.getMetadataAttributes();
        if (metaData != null) {
          if (!closed) {
            os_for_xml_generating.write('>');
            closed = true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metaData.getChecksum()).append("\"");
          if (metaData.getOwner() != null) {
            metaStr.append(" Owner=\"").append(metaData.getOwner()).append("\"");
          }
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }

      if (!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
        return;
      }
      os_for_xml_generating.write("</LuDownloadRandomness>".getBytes("UTF-8"));
    } catch (IOException ex) {
      // IOException is reported as ValidationException carrying only its message.
      throw new ValidationException(ex.getMessage());
    }
  }

}
