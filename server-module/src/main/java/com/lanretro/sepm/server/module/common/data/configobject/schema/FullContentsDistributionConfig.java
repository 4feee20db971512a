/*
 * Holds one optional flag about blocking full contents plus a list of obsolete items, and converts
 * them between three forms. SAX parsing fills the object through initByAttributes and
 * placeSonObject. DOM import and export go through importFromElement and exportToElement, and
 * doSerialize streams the object as UTF-8 XML bytes. Setters mark the object dirty and refuse
 * changes once setReadonly has run, and setReadonly also reaches each obsolete item. Both export
 * paths write the flag as "1" or "0" only when it is set, and they write generic children before
 * obsolete items.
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

public class FullContentsDistributionConfig extends ConfigObject {
  public static final long serialVersionUID = 1L;

  /**
   * Null means the attribute was never supplied, so both export forms omit it, even though
   * getDefBlockFullContents reports FALSE as the default.
   */
  private Boolean blockFullContents;

  public FullContentsDistributionConfig() {
    this(true);
  }

  /**
   * The namespace is set before anything else so that doSerialize writes it as the NameSpace
   * attribute; passing false skips init().
   */
  public FullContentsDistributionConfig(boolean needInit) {
    nameSpace = "schema"; //$NON-NLS$
    if (needInit == true) {
      init();
    }
  }

  public String getObjectTypeName() {
    return "FullContentsDistributionConfig"; //$NON-NLS$
  }

  public Boolean getDefBlockFullContents() {
    return Boolean.FALSE;
  }

  public Boolean getOptBlockFullContents() {
    return blockFullContents;
  }

  /**
   * Throws Error rather than a checked exception when read-only, so a catch for
   * ValidationException will not intercept it. Null is accepted and removes the attribute from
   * later exports.
   */
  public void setOptBlockFullContents(Boolean value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
    blockFullContents = value;
  }

  public int getObjectType() {
    return SchemaConstants.FULL_CONTENTS_DISTRIBUTION_CONFIG;
  }

  /**
   * Imposes no constraints, so every state passes and export fails only on child or I/O errors.
   */
  public void validate() throws ValidationException {
  }

  /**
   * Only ObsoleteItem children are kept during SAX parsing; a child of any other type is dropped
   * without an error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if ( sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem) sonObject);
      setClean(false);
      return;
    }

  }

  public void putTextContent(String tContent) throws SAXException {
  }

  /**
   * Only the exact string "1" yields true, while "0", "true" or any other text yields false; a
   * missing attribute leaves the current value untouched. Any failure, including one from
   * readElement, is rethrown wrapped in a SAXException.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      // 0. Get all attributes from attris
      String value;

      value = attris.getValue("BlockFullContents"); //$NON-NLS$
      if (value != null) {
        blockFullContents = "1".equals(value);//$NON-NLS$
      }

      // Get all things from Elements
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
   * Locks this object first, then calls setReadonly on each obsolete item so that the items are
   * locked along with it.
   */
  public void setReadonly() {
    super.setReadonly();
    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws SAXException {
  }

  public void importFromElement(Element element) throws ValidationException {
    // The node name must match exactly; an element with any other name is rejected before any
    // field changes.
    if (!"FullContentsDistributionConfig".equals(element.getNodeName())) { //$NON-NLS$
      throw new ValidationException("FullContentsDistributionConfig: can't import element(" + //$NON-NLS$
          element.getNodeName() +
          ")!"); //$NON-NLS$
    }

    String value = XMLHelper.getAttribute(element, "BlockFullContents"); //$NON-NLS$
    if (value != null) {
      blockFullContents = "1".equals(value); //$NON-NLS$
    }

    // Each ObsoleteItem child needs DeletedI, while DeletedT is optional but must parse as a long,
    // so "abc" or "1.5" raise ValidationException. Items parsed before a failing one have already
    // been added by then.
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem"); //$NON-NLS$
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);

      String deletedI = XMLHelper.getAttribute(e, "DeletedI"); //$NON-NLS$
      if (deletedI == null) {
        throw new ValidationException("FullContentsDistributionConfig/ObsoleteItem/DeletedI: element is require!"); //$NON-NLS$
      }
      ObsoleteItem obItem = new ObsoleteItem(deletedI);

      String deletedT = XMLHelper.getAttribute(e, "DeletedT"); //$NON-NLS$
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException(
              "FullContentsDistributionConfig/ObsoleteItem/DeletedT: invalid attribute value!"); //$NON-NLS$
        }
      }
      addObsoleteItem(obItem);
    }

    readElement(element);
    setClean(false);
  }

  public Element exportToElement(Document doc) throws ValidationException {
    // Validate
    validate();

    Element element = doc.createElement("FullContentsDistributionConfig"); //$NON-NLS$

    // Set the attributes
    if (blockFullContents != null) {
      element.setAttribute("BlockFullContents", blockFullContents.booleanValue() /*$NON-NLS$*/? "1":"0"); //$NON-NLS$
    }

    // Add element;
    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    // A DeletedT of -1 is not written, so such items export with DeletedI alone.
    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem"); //$NON-NLS$
      e.setAttribute("DeletedI", o.getDeletedI()); //$NON-NLS$
      if (o.getDeletedT() != -1) {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT())); //$NON-NLS$
      }
      element.appendChild(e);
    }

    // Update Element;
    updateElement(element);
    return element;
  }

  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * Writes the start tag, then closes it with '>' only if children, obsolete items or metadata
   * follow; otherwise the element ends with "/>". For example, a flag set to true, with no
   * children and no metadata, produces <FullContentsDistributionConfig BlockFullContents="1"
   * NameSpace="schema" _i=… _t=… _d=… _v=…/>.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    // An IOException during writing becomes a ValidationException that carries only the original
    // message, and any bytes already written remain in the stream.
    try {
    // Validate
    validate();

    StringBuffer strAttrs = new StringBuffer("<FullContentsDistributionConfig "); //$NON-NLS$
    if (blockFullContents != null) {
      strAttrs.append("BlockFullContents=").append(blockFullContents.booleanValue()/*$NON-NLS$*/?"\"1\" ":"\"0\" "); //$NON-NLS$
    }

    // Write out the nameSpace
    if (nameSpace != null && nameSpace.trim().length() > 0) {
      strAttrs.append("NameSpace=\"").append(nameSpace).append("\" "); //$NON-NLS$ //$NON-NLS$
    }

    // Add supporting attributes for Transportable interface
    strAttrs.append("_i=\"").append(getI()).append("\" "); //$NON-NLS$ //$NON-NLS$
    strAttrs.append("_t=\"").append(getT()).append("\" "); //$NON-NLS$ //$NON-NLS$
    strAttrs.append("_d=\"").append(getD()).append("\" "); //$NON-NLS$ //$NON-NLS$
    strAttrs.append("_v=\"").append(getV()).append("\" "); //$NON-NLS$ //$NON-NLS$
    // Trimming drops the space left after the last attribute, so '>' or "/>" follows the final
    // quote directly.
    os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));//$NON-NLS$

    boolean closed = false;

    // Write out the children
    Vector<?> v = getChildren();
    int cNum = v.size();
    int oNum = getObsoleteItemCount();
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

    // Metadata is written only when requested and present, and it forces the start tag closed, so
    // an otherwise empty element then gets a full end tag.
    if (appendMetadata) {
      MetadataAttributes metadata = getMetadataAttributes();
      if (metadata != null) {
        // Append metadata to xml.
        if (!closed) {
          os_for_xml_generating.write('>');
          closed = true;
        }

        StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\""); //$NON-NLS$
        metaStr.append(metadata.getChecksum()).append("\""); //$NON-NLS$

        if (metadata.getOwner() != null) {
          metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\""); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
        }

        metaStr.append("/>"); //$NON-NLS$

        os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8")); //$NON-NLS$
      }
    }

    // Surround with tag;
    if (!closed) {
      os_for_xml_generating.write("/>".getBytes("UTF-8")); //$NON-NLS$ //$NON-NLS$
    }
    else {
      os_for_xml_generating.write("</FullContentsDistributionConfig>".getBytes("UTF-8")); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
    }

    } catch (IOException e) { throw new ValidationException(e.getMessage()); }
  }

}
