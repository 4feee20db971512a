package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Config object for the NotificationMessage element. Its only value is the message text, carried
 * as CDATA, plus any obsolete items.
 */
public class NotificationMessage
    extends ConfigObject {
  public static final long serialVersionUID = 1L;
  private String content;

  /**
   * <p>Default Constructor.</p>
   * <p>
   * <p>It will call the init() method.</p>
   **/
  public NotificationMessage() {
    this(true);
  }

  /**
   * <p>Constructor.</p>
   * <p>
   * <p>It will call the init() method if param needInit is true.</p>
   **/
  public NotificationMessage(boolean needInit) {
    super();
    this.nameSpace = "schema";
    if (needInit) {
      this.init();
    }
  }

  public String getObjectTypeName() {
    return "NotificationMessage";
  }

  /**
   * getOptContent method for getting optional 'Content'.
   */
  public String getOptContent() {
    // Null when no text was read or set.
    return content;
  }

  /**
   * setOptContent method for setting optional 'Content'.
   */
  public void setOptContent(String value) {
    // A readonly object throws an Error, not an Exception. The dirty flag is set even when the
    // value is unchanged.
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setDirty();
    content = value;
  }

  /**
   * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#getObjectType()
   */
  public int getObjectType() {
    return SchemaConstants.NOTIFICATION_MESSAGE;
  }

  /**
   * @see ConfigObject#validate()
   */
  public void validate() throws ValidationException {
  }

  /**
   * <p>This method will be called by reading process after this object and all
   * its parents has been initialized.</p>
   * <p>You should implement for the elements which are read from XML files.</p>
   * <p>DO NOT extends any methods of any parent class in this method!</p>
   *
   * @throws SAXException will be thrown when the parse action was failed
   * @param sonObject AbstractSchema
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    boolean done = false;
    if (sonObject instanceof ObsoleteItem) {
      // Obsolete items are the only child objects kept here; any other child is ignored. Adding
      // one marks the object not clean.
      addObsoleteItem( (ObsoleteItem) sonObject);
      setClean(false);
      done = true;
    } //if(sonObject instanceof ObsoleteItem)
    if (done) {
      return;
    }
  }

  public void putTextContent(String tContent) throws SAXException {
    // Each call replaces content; it does not append to earlier text.
    content = tContent;
  }

  public void initByAttributes(Attributes attris) throws SAXException {
    try {

      // No attributes of this element are read here. Any failure from readElement, checked or
      // runtime, is rethrown as SAXException.
      readElement(attris);
    }
    catch (RuntimeException e) {
      throw new SAXException(e);
    }
    catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /**
   * <p>Sets this object and all its obsolete items readonly.</p>
   **/
  public void setReadonly() {
    super.setReadonly();
    for (
        int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
  }

  /**
   * <p>The abstract method checkIntegrity() for checking integrity of the
   * object's sub sections' integraties and the consistence of the object.</p>
   *
   * @throws SAXException will be thrown when it's not passed
   */
  public void checkIntegrity() throws SAXException {
  }

  /**
   * Imports the properties from the org.w3c.dom.Element.
   *
   * @param element org.w3c.dom.Element
   * @throws ValidationException involving the xml format errors.
   */
  public void importFromElement(Element element) throws ValidationException {
    // The node name must match exactly, including case, before any field is touched.
    if (!"NotificationMessage".equals(element.getNodeName())) {
      throw new ValidationException("NotificationMessage: can't import element(" +
                                    element.getNodeName() + ")!");
    }
    // Content is taken from the element's CDATA section and replaces any previous value.
    content = XMLHelper.getCDATASection(element);
    java.util.ArrayList<Element> obsoleteItems = XMLHelper.
        getChildElementByName(element, "ObsoleteItem");
    // Each ObsoleteItem child must have DeletedI. DeletedT is optional but must parse as a long
    // when present.
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI == null) {
        throw new ValidationException(
            "NotificationMessage/ObsoleteItem/DeletedI: element is require!");
      }
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        }
        catch (Exception ex) {
          throw new ValidationException(
              "NotificationMessage/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }

    readElement(element);
    // Import always leaves the object not clean.
    setClean(false);
  }

  /**
   * Exports this object to an W3C DOM element.
   *
   * @param doc The W3C DOM Document
   * @return    The W3C DOM Element containing this element and its sub elements.
   * @throws ValidationException was thrown if this object can not be valide.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("NotificationMessage");
    // Unlike doSerialize, this keeps children and obsolete items even when content is set.
    if (content != null) {
      Node n = doc.createCDATASection(content);
      element.appendChild(n);
    }

    java.util.Vector v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // -1 in DeletedT means unset, so that attribute is left off.
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      }
      element.appendChild(e);
    }

    updateElement(element);
    return element;
  }

  public void doSerialize(java.io.OutputStream
                          os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * @param os_for_xml_generating java.io.OutputStream
   * @throws ValidationException
   */
  public void doSerialize(java.io.OutputStream os_for_xml_generating,
                          boolean appendMetadata) throws ValidationException {
    try {
      this.validate();

      StringBuffer strAttrs = new StringBuffer("<NotificationMessage ");

      if (this.nameSpace != null &&
          this.nameSpace.trim().length() > 0) {
        strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
      }
      strAttrs.append("_i=\"").append(this.getI()).append("\" ");
      strAttrs.append("_t=\"").append(this.getT()).append("\" ");
      strAttrs.append("_d=\"").append(this.getD()).append("\" ");
      strAttrs.append("_v=\"").append(this.getV()).append("\" ");
      // trim() drops the trailing space before '>' or "/>" is written.
      os_for_xml_generating.write(strAttrs.toString().trim().
                                  getBytes("UTF-8"));

      // When content is set, the element holds only the CDATA, and the method returns early
      // without writing children, obsolete items or metadata. For example, content "Hi" ends the
      // output with "><![CDATA[Hi]]></NotificationMessage>".
      StringBuffer strSimple = new StringBuffer(">");
      if (content != null) {
        strSimple.append("<![CDATA[").append(content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
        strSimple.append("</NotificationMessage>");
        os_for_xml_generating.write(strSimple.toString().
                                    getBytes("UTF-8"));
        return;
      }

      // Reached only when content is null. '>' is written at most once, and with no children,
      // obsolete items or metadata the element self-closes with "/>".
      boolean closed = false;
      java.util.Vector v = getChildren();
      int cNum = v.size();
      int oNum = this.getObsoleteItemCount();
      if (cNum > 0 || oNum > 0) {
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
      if (appendMetadata) {
        MetadataAttributes metadata = this.getMetadataAttributes();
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
      if (!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }
      else {
        os_for_xml_generating.write(
            "</NotificationMessage>".getBytes("UTF-8"));
      }

    }
    catch (IOException e) {
      // Only the message survives; the IOException itself is not attached as a cause.
      throw new ValidationException(e.getMessage());
    }
  }

}
