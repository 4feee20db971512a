/*
 * Models an else branch as an ordered list of HiScriptBlock children plus obsolete-item markers.
 * It is built either by SAX callbacks (initByAttributes, placeSonObject) or by importFromElement,
 * and is written back by exportToElement or doSerialize. The list lives in the inherited children
 * map under HI_SCRIPT_BLOCK, and the index-based accessors read and edit that group directly.
 * Mutators throw Error after setReadonly, which also freezes every child and obsolete item.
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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * Schema object for the HiELSE element, holding any number of HiScriptBlock children.
 */
public class HiELSE extends ConfigObject {
  public static final long serialVersionUID = 1L;

  public HiELSE() {
    this(true);
  }

  /**
   * The HI_SCRIPT_BLOCK group is registered with arguments 0 and Integer.MAX_VALUE whether or not
   * init() runs, and every accessor below looks it up without a null check.
   */
  public HiELSE(boolean needInit) {
    nameSpace = "schema";
    if (needInit) init();
    children.put(SchemaConstants.HI_SCRIPT_BLOCK, new ChildGroup(0, Integer.MAX_VALUE));
  }

  public String getObjectTypeName() {
    return "HiELSE";
  }

  /**
   * Appends through the inherited addChild; the read-only guard throws Error, which the Exception
   * catch in placeSonObject does not intercept.
   */
  public void addHiScriptBlock(HiScriptBlock value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    addChild(value);
  }

  /**
   * Inserts at the given position through the inherited addChild, behind the same read-only guard.
   */
  public void addHiScriptBlock(int index, HiScriptBlock value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    addChild(index, value);
  }

  /**
   * Builds a new Vector on each call, so adding to or removing from the result leaves this
   * object's children unchanged, though the blocks themselves are the same objects.
   */
  public Vector<HiScriptBlock> getHiScriptBlock() {
    Vector<HiScriptBlock> v = new Vector<HiScriptBlock>();
    ChildGroup childGroup = children.get(SchemaConstants.HI_SCRIPT_BLOCK);
    for (Transportable child : childGroup)
      v.add((HiScriptBlock) child);
    return v;
  }

  public int getHiScriptBlockCount() {
    ChildGroup childGroup = children.get(SchemaConstants.HI_SCRIPT_BLOCK);
    return childGroup.size();
  }

  /**
   * The index goes straight to the group's get, so any bounds failure comes from there.
   */
  public HiScriptBlock getHiScriptBlock(int index) {
    ChildGroup childGroup = children.get(SchemaConstants.HI_SCRIPT_BLOCK);
    return (HiScriptBlock) childGroup.get(index);
  }

  /**
   * Replaces the block at index through the inherited setChild, behind the read-only guard.
   */
  public void setHiScriptBlock(int index, HiScriptBlock value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setChild(index, value);
  }

  public void removeHiScriptBlock(HiScriptBlock value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    removeChild(value);
  }

  public int getObjectType() {
    return SchemaConstants.HI_ELSE;
  }

  /**
   * Performs no checks, so validate() never throws here.
   */
  public void validate()
    throws ValidationException {
  }

  /**
   * Obsolete items go to the inherited list, and HiScriptBlock children are appended in arrival
   * order; any other type is ignored. Each accepted child marks the object as not clean.
   */
  public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
    if (sonObject instanceof ObsoleteItem) {
      this.addObsoleteItem((ObsoleteItem) sonObject);
      this.setClean(false);
      return;
    }

    if (sonObject instanceof HiScriptBlock) {
      try {
        this.addHiScriptBlock((HiScriptBlock) sonObject);
        this.setClean(false);
      } catch (Exception e) {
        throw new org.xml.sax.SAXException(e);
      }
    }

  }

  /**
   * Text content inside this element is ignored.
   */
  public void putTextContent(String tContent) throws org.xml.sax.SAXException {
  }

  public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException {
    try {
      readElement(attris);
    } catch (Exception e) {
      throw new org.xml.sax.SAXException(e);
    }
  }

  /**
   * Freezes this object, then each script block by index and each obsolete item.
   */
  public void setReadonly() {
    super.setReadonly();

    int objCnt = getHiScriptBlockCount();
    for (int i = 0; i < objCnt; i++) {
      HiScriptBlock o = getHiScriptBlock(i);
      o.setReadonly();
    }

    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws org.xml.sax.SAXException {

  }

  /**
   * Checks the node name, then imports every HiScriptBlock child element in the order XMLHelper
   * returns them, each into a fresh object appended to the list.
   */
  public void importFromElement(Element element) throws ValidationException {
    if (!"HiELSE".equals(element.getNodeName()))
      throw new ValidationException("HiELSE: can't import element(" + element.getNodeName() + ")!");

    ArrayList<Element> v;

    v = XMLHelper.getChildElementByName(element, "HiScriptBlock");
    for (int i = 0; i < v.size(); i++) {
      HiScriptBlock hiScriptBlockObj = new HiScriptBlock();
      hiScriptBlockObj.importFromElement(v.get(i));
      addHiScriptBlock(hiScriptBlockObj);
    }

    // DeletedI is required, and DeletedT must parse as a long when present: DeletedT="42" stores
    // 42, while an empty value makes Long.parseLong throw, which becomes a ValidationException.
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null)
        throw new ValidationException("HiELSE/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception e1) {
          throw new ValidationException("HiELSE/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }

    // Attributes are read after the children, and setClean(false) marks the imported object as
    // changed.
    readElement(element);
    setClean(false);
  }

  /**
   * Appends the exported children in getChildren order, then one ObsoleteItem element per marker,
   * and omits DeletedT when it is -1.
   */
  public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException {
    validate();

    Element element = doc.createElement("HiELSE");

    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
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

  /**
   * With two script blocks and appendMetadata false, the output is the trimmed opening tag, one
   * '>', each block's own serialization, then </HiELSE>. With nothing to write, the tag ends in
   * '/>' instead.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    try {
      validate();
      StringBuffer strAttrs = new StringBuffer("<HiELSE ");
      if (nameSpace != null && nameSpace.trim().length() > 0)
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

      int cNum;
      int oNum;
      boolean closed = false;
      Vector<?> v = getChildren();
      cNum = v.size();
      oNum = this.getObsoleteItemCount();
      if ((cNum > 0) || (oNum > 0)) {
        os_for_xml_generating.write('>');
        closed = true;
        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable) v.get(i);
          t.doSerialize(os_for_xml_generating);
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
          ObsoleteItem o = this.getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
      }

      // Metadata can force the tag open even when there is no other content, so closed is checked
      // before '>' is written.
      if (appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata != null) {
          if (!closed) {
            os_for_xml_generating.write('>');
            closed = true;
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

      if (!closed)
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      else
        os_for_xml_generating.write("</HiELSE>".getBytes("UTF-8"));
    } catch (java.io.IOException e) {
      // An IOException from the stream surfaces as a ValidationException carrying only its
      // message.
      throw new ValidationException(e.getMessage());
    }
  }


}
