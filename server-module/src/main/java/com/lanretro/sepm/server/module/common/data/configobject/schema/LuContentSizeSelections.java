/*
 * Holds an ordered list of LuContentSizeSelection child objects in the "schema" namespace,
 * together with ObsoleteItem entries, and converts it to and from XML in three ways: SAX-style
 * callbacks (initByAttributes, placeSonObject), DOM import and export, and direct streaming to an
 * OutputStream. The selections live in the inherited children map under
 * SchemaConstants.LU_CONTENT_SIZE_SELECTION, and the constructor registers that group before any
 * accessor can use it. Each of the four selection mutators checks isReadonly first, and
 * setReadonly pushes the read-only state down to every held selection and obsolete item. Every
 * write path emits selections before obsolete items.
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

public class LuContentSizeSelections extends ConfigObject {
  public static final long serialVersionUID = 1L;
  /**
   * Default constructor.
   */

  public LuContentSizeSelections() {
    // Passes true so that default construction always runs init().
    this(true);
  }

  /**
   * The flag only decides whether init() runs; the namespace and the child group are set up in
   * both cases.
   */
  public LuContentSizeSelections(boolean With_CashInfoItems_Init) {
    nameSpace = "schema";
    if (With_CashInfoItems_Init == true) {
      init();
    }
    // The getters and counters look this group up by the same key, so it has to be registered
    // before any selection is added or read; the bounds given are 0 and Integer.MAX_VALUE.
    children.put(SchemaConstants.LU_CONTENT_SIZE_SELECTION, new ChildGroup(0, Integer.MAX_VALUE));
  }

  public String getObjectTypeName() {
    return "LuContentSizeSelections";
  }

  /**
   * The read-only guard throws java.lang.Error, which is not an Exception, so the catch in
   * placeSonObject does not wrap it and it reaches the caller unchanged.
   */
  public void addLuContentSizeSelection(LuContentSizeSelection value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    addChild(value);
  }

  public void addLuContentSizeSelection(int _index, LuContentSizeSelection value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    addChild(_index, value);
  }

  /**
   * Builds a new Vector on each call, so adding to or removing from the result does not change
   * this object; each child is cast, so a child of another type in this group would raise
   * ClassCastException here.
   */
  public Vector<LuContentSizeSelection> getLuContentSizeSelection() {
    Vector<LuContentSizeSelection> v = new Vector<LuContentSizeSelection>();
    for (Transportable child : children.get(SchemaConstants.LU_CONTENT_SIZE_SELECTION)) {
      v.add((LuContentSizeSelection) child);
    }
    return v;
  }

  public int getLuContentSizeSelectionCount() {
    ChildGroup childGroup = children.get(SchemaConstants.LU_CONTENT_SIZE_SELECTION);
    return childGroup.size();
  }

  /**
   * Reads straight from the live group without copying, unlike the Vector getter above.
   */
  public LuContentSizeSelection getLuContentSizeSelection(int _index) {
    ChildGroup childGroup = children.get(SchemaConstants.LU_CONTENT_SIZE_SELECTION);
    return (LuContentSizeSelection) childGroup.get(_index);
  }

  public void setLuContentSizeSelection(int index, LuContentSizeSelection value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setChild(index, value);
  }

  public void removeLuContentSizeSelection(LuContentSizeSelection value) {
    if (this.isReadonly()){
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    removeChild(value);
  }

  public int getObjectType() {
    return SchemaConstants.LU_CONTENT_SIZE_SELECTIONS;
  }

  public void validate() throws ValidationException {
    //it doesn't verify whether only one - childs can be in this object.
    //it doesn't verify whether the children.order is valid.
  }

  /**
   * Called for each nested object parsed from the XML; ObsoleteItem and LuContentSizeSelection are
   * kept and marked as unclean, and any other type is silently dropped. Exceptions from the add
   * are rethrown as SAXException.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem) sonObject);
      this.setClean(false);
    }
    else if (sonObject instanceof LuContentSizeSelection) {
      try {
        addLuContentSizeSelection((LuContentSizeSelection) sonObject);
        this.setClean(false);
      } catch (Exception e) {
        throw new SAXException(e);
      }
    }

  }

  public void putTextContent(String tContent) throws SAXException {
    //it doesn't verify whether can contain the text content, because this object can't contain any text content;
  }

  /**
   * This element has no attributes of its own, so only the inherited ones are read; both runtime
   * and checked failures become SAXException.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      readElement(attris);
    } catch (RuntimeException re) {
      throw new SAXException(re);
    } catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /**
   * Marks this object first, then each selection and each obsolete item, so the whole subtree
   * rejects changes afterwards.
   */
  public void setReadonly() {
    super.setReadonly();
    int objCnt = this.getLuContentSizeSelectionCount();
    for (int i=0;i<objCnt;i++){
      this.getLuContentSizeSelection(i).setReadonly();
    }
    for (int i = 0; i < this.getObsoleteItemCount(); i++) {
      ObsoleteItem o = this.getObsoleteItem(i);
      o.setReadonly();
    }
  }
  public void checkIntegrity() throws SAXException {}

  /**
   * Order: check the element name, import each child selection recursively, then read the obsolete
   * items, then the inherited attributes through readElement, and finally mark the object unclean.
   * Selections are added through the guarded adder, so importing into a read-only object throws
   * Error.
   */
  public void importFromElement(Element element) throws ValidationException{
    if (!"LuContentSizeSelections".equals(element.getNodeName())) {
      throw new ValidationException("LuContentSizeSelections: can't import element(" + element.getNodeName() + ")!");
    }

    ArrayList<Element> v;
    v = XMLHelper.getChildElementByName(element, "LuContentSizeSelection");
    for (int i=0; i<v.size(); i++){
      LuContentSizeSelection luContentSizeSelectionObj = new LuContentSizeSelection();
      luContentSizeSelectionObj.importFromElement(v.get(i));
      this.addLuContentSizeSelection(luContentSizeSelectionObj);
    }

    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      // DeletedI is required; DeletedT is optional and parsed as a long, so "42" gives 42L while
      // "abc" becomes a ValidationException.
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null) {
        throw new ValidationException("LuContentSizeSelections/ObsoleteItem/DeletedI: element is require!");
      }

      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException("LuContentSizeSelections/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      this.addObsoleteItem(obItem);
    }


    readElement(element);
  this.setClean(false);
}

  /**
   * The element carries selections in getChildren order, then one ObsoleteItem per entry; DeletedT
   * is left out when it equals -1, and updateElement adds the inherited attributes last.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    validate();

    Element element = doc.createElement("LuContentSizeSelections");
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
   * The closed flag records whether '>' has been written. The tag ends as a self-closing "/>" only
   * when there are no children, no obsolete items and no metadata written; for example, an empty
   * list with metadata requested gets '>', the Metadata element, then the full closing tag.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean append_metaData_in_tail) throws ValidationException {
    try {
      validate();
      StringBuffer strAttrs = new StringBuffer("<LuContentSizeSelections ");
      if (nameSpace != null && nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }

      strAttrs.append("_i=\"").append(this.getI()).append("\" ");
      strAttrs.append("_t=\"").append(this.getT()).append("\" ");
      strAttrs.append("_d=\"").append(this.getD()).append("\" ");
      strAttrs.append("_v=\"").append(this.getV()).append("\" ");
      // The trim removes the trailing space left by the last attribute before '>' or "/>" follows.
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

      // Metadata is written only when the caller asks for it and the object actually has metadata;
      // Owner is included only when non-null.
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

      os_for_xml_generating.write("</LuContentSizeSelections>".getBytes("UTF-8"));
    } catch (IOException ex) {
      // Only the message of the IOException is carried over; the original exception is not
      // attached as a cause.
      throw new ValidationException(ex.getMessage());
    }
  }

}
