/*
 * Describes one file by name, optional description, creation time, last-modified time, size and
 * checksum, and carries an attached list of obsolete items. Every field except the description is
 * required. SAX parsing (initByAttributes, placeSonObject) and DOM import (importFromElement)
 * enforce the required fields while reading. validate enforces them before exportToElement or
 * doSerialize write anything. Setters mark the object dirty and throw Error once setReadonly has
 * locked it, and setReadonly also locks each obsolete item. The three numeric fields are parsed
 * from decimal text and written back with Long.toString.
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

public class FullFileInfo extends ConfigObject {
  public static final long serialVersionUID = 1L;

  /**
   * Required; validate rejects null, and doSerialize passes the value through checkXMLContent
   * before writing.
   */
  private String fileName;
  /**
   * The only optional attribute. It stays null unless supplied and is left out of both export
   * forms when null.
   */
  private String description;
  /**
   * Required, like the other two Long fields. Parsing accepts any text that Long's string
   * constructor takes, such as "1024" or "-5", and rejects "1.5", "" and values beyond the long
   * range.
   */
  private Long creationTime;
  private Long fileLastModifiedTime;
  private Long fileSize;
  /**
   * Required text, written through checkXMLContent by doSerialize and directly by exportToElement.
   */
  private String fileChecksum;

  public FullFileInfo() {
    this(true);
  }

  /**
   * The namespace is set first so that doSerialize writes it as the NameSpace attribute; passing
   * false skips init().
   */
  public FullFileInfo(boolean needInit) {
    nameSpace = "schema"; //$NON-NLS$
    if (needInit == true) {
      init();
    }
  }

  public String getObjectTypeName() {
    return "FullFileInfo"; //$NON-NLS$
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Every setter follows this pattern: it throws Error (not a checked exception) when read-only,
   * calls setDirty, then stores the value. Null is accepted here even for required fields, and
   * validate then rejects it at export time.
   */
  public void setFileName(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	fileName = value;
  }

  public String getOptDescription() {
    return description;
  }

  public void setOptDescription(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	description = value;
  }

  public Long getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(Long value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	creationTime = value;
  }

  public Long getFileLastModifiedTime() {
    return fileLastModifiedTime;
  }

  public void setFileLastModifiedTime(Long value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	fileLastModifiedTime = value;
  }

  public Long getFileSize() {
    return fileSize;
  }

  public void setFileSize(Long value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	fileSize = value;
  }

  public String getFileChecksum() {
    return fileChecksum;
  }

  public void setFileChecksum(String value) {
    if (isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!"); //$NON-NLS$
    }
    setDirty();
	fileChecksum = value;
  }

  public int getObjectType() {
    return SchemaConstants.FULL_FILE_INFO;
  }

  /**
   * Checks the required fields in a fixed order and reports only the first one missing. For
   * example, with both fileSize and fileChecksum null, the message names FileSize. The description
   * is never checked.
   */
  public void validate() throws ValidationException {
    if (fileName == null) {
      throw new ValidationException("FullFileInfo/FileName: attribute is required!"); //$NON-NLS$
    }
    if (creationTime == null) {
      throw new ValidationException("FullFileInfo/CreationTime: attribute is required!"); //$NON-NLS$
    }
    if (fileLastModifiedTime == null) {
      throw new ValidationException("FullFileInfo/FileLastModifiedTime: attribute is required!"); //$NON-NLS$
    }
    if (fileSize == null) {
      throw new ValidationException("FullFileInfo/FileSize: attribute is required!"); //$NON-NLS$
    }
    if (fileChecksum == null) {
      throw new ValidationException("FullFileInfo/FileChecksum: attribute is required!"); //$NON-NLS$
    }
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
   * Reads attributes in the order FileName, Description, CreationTime, FileLastModifiedTime,
   * FileSize, FileChecksum and stops at the first missing or unparsable required one. Fields
   * assigned before that point keep their new values. Each ValidationException thrown inside, like
   * any other failure, reaches the caller wrapped in a SAXException.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      // 0. Get all attributes from attris
      String value;

      value = attris.getValue("FileName"); //$NON-NLS$
      if (value == null) {
        throw new ValidationException("FullFileInfo/FileName: attribute is required!"); //$NON-NLS$
      }
	  fileName = value;

      // A missing description leaves the current value in place rather than clearing it.
      value = attris.getValue("Description"); //$NON-NLS$
      if (value != null) {
	    description = value;
      }

      value = attris.getValue("CreationTime"); //$NON-NLS$
      if (value == null) {
        throw new ValidationException("FullFileInfo/CreationTime: attribute is required!"); //$NON-NLS$
      }
      // A non-numeric value is reported with the offending text. For example, CreationTime="12a"
      // gives the message "FullFileInfo/CreationTime: invalid attribute value:12a!".
      try {
		creationTime = new Long(value);
      } catch (Exception e) {
        throw new ValidationException("FullFileInfo/CreationTime: invalid attribute value:" + //$NON-NLS$
          value +
          "!"); //$NON-NLS$
      }

      value = attris.getValue("FileLastModifiedTime"); //$NON-NLS$
      if (value == null) {
        throw new ValidationException("FullFileInfo/FileLastModifiedTime: attribute is required!"); //$NON-NLS$
      }
      try {
		fileLastModifiedTime = new Long(value);
      } catch (Exception e) {
        throw new ValidationException("FullFileInfo/FileLastModifiedTime: invalid attribute value:" + //$NON-NLS$
          value +
          "!"); //$NON-NLS$
      }

      value = attris.getValue("FileSize"); //$NON-NLS$
      if (value == null) {
        throw new ValidationException("FullFileInfo/FileSize: attribute is required!"); //$NON-NLS$
      }
      try {
		fileSize = new Long(value);
      } catch (Exception e) {
        throw new ValidationException("FullFileInfo/FileSize: invalid attribute value:" + //$NON-NLS$
          value +
          "!"); //$NON-NLS$
      }

      value = attris.getValue("FileChecksum"); //$NON-NLS$
      if (value == null) {
        throw new ValidationException("FullFileInfo/FileChecksum: attribute is required!"); //$NON-NLS$
      }
	  fileChecksum = value;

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
   * Locks this object first, then calls setReadonly on each obsolete item so that the items cannot
   * be changed through it either.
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
    if (!"FullFileInfo".equals(element.getNodeName())) { //$NON-NLS$
      throw new ValidationException("FullFileInfo: can't import element(" + element.getNodeName() + //$NON-NLS$
          ")!"); //$NON-NLS$
    }

    // Repeats the SAX rules on a DOM element: the same required attributes, the same order and the
    // same messages, except that failures surface directly as ValidationException. A failure
    // midway leaves the fields read so far already overwritten.
    String value = XMLHelper.getAttribute(element, "FileName"); //$NON-NLS$
    if (value == null) {
      throw new ValidationException("FullFileInfo/FileName: attribute is required!"); //$NON-NLS$
    }
    fileName = value;

    value = XMLHelper.getAttribute(element, "Description"); //$NON-NLS$
    if (value != null) {
      description = value;
    }

    value = XMLHelper.getAttribute(element, "CreationTime"); //$NON-NLS$
    if (value == null) {
      throw new ValidationException("FullFileInfo/CreationTime: attribute is required!"); //$NON-NLS$
    }
    try {
      creationTime = new Long(value);
    } catch (Exception e) {
      throw new ValidationException("FullFileInfo/CreationTime: invalid attribute value:" + //$NON-NLS$
          value + "!"); //$NON-NLS$
    }

    value = XMLHelper.getAttribute(element, "FileLastModifiedTime"); //$NON-NLS$
    if (value == null) {
      throw new ValidationException("FullFileInfo/FileLastModifiedTime: attribute is required!"); //$NON-NLS$
    }
    try {
      fileLastModifiedTime = new Long(value);
    } catch (Exception e) {
      throw new ValidationException(
          "FullFileInfo/FileLastModifiedTime: invalid attribute value:" + value + "!"); //$NON-NLS$
    }

    value = XMLHelper.getAttribute(element, "FileSize"); //$NON-NLS$
    if (value == null) {
      throw new ValidationException("FullFileInfo/FileSize: attribute is required!"); //$NON-NLS$
    }
    try {
      fileSize = new Long(value);
    } catch (Exception e) {
      throw new ValidationException("FullFileInfo/FileSize: invalid attribute value:" + value + //$NON-NLS$
          "!"); //$NON-NLS$
    }

    value = XMLHelper.getAttribute(element, "FileChecksum"); //$NON-NLS$
    if (value == null) {
      throw new ValidationException("FullFileInfo/FileChecksum: attribute is required!"); //$NON-NLS$
    }
    fileChecksum = value;

    // Each ObsoleteItem child needs DeletedI, while DeletedT is optional and must parse with
    // Long.parseLong. Items before a failing child have already been added by the time the
    // exception is thrown.
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem"); //$NON-NLS$
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);

      String deletedI = XMLHelper.getAttribute(e, "DeletedI"); //$NON-NLS$
      if (deletedI == null) {
        throw new ValidationException("FullFileInfo/ObsoleteItem/DeletedI: element is require!"); //$NON-NLS$
      }
      ObsoleteItem obItem = new ObsoleteItem(deletedI);

      String deletedT = XMLHelper.getAttribute(e, "DeletedT"); //$NON-NLS$
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException(
              "FullFileInfo/ObsoleteItem/DeletedT: invalid attribute value!"); //$NON-NLS$
        }
      }
      addObsoleteItem(obItem);
    }
    // readElement runs after the explicit attributes and obsolete items, and setClean(false) is
    // called last, as placeSonObject does.
    readElement(element);
    setClean(false);
  }

  /**
   * validate runs first, so an object with any required field null produces no element at all.
   * After it passes, only the description null check can actually skip an attribute.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    // Validate
    validate();

    Element element = doc.createElement("FullFileInfo"); //$NON-NLS$

    // Set the attributes
    if (fileName != null) {
      element.setAttribute("FileName", fileName); //$NON-NLS$
    }
    if (description != null) {
      element.setAttribute("Description", description); //$NON-NLS$
    }
    if (creationTime != null) {
      element.setAttribute("CreationTime", creationTime.toString()); //$NON-NLS$
    }
    if (fileLastModifiedTime != null) {
      element.setAttribute("FileLastModifiedTime", fileLastModifiedTime.toString()); //$NON-NLS$
    }
    if (fileSize != null) {
      element.setAttribute("FileSize", fileSize.toString()); //$NON-NLS$
    }
    if (fileChecksum != null) {
      element.setAttribute("FileChecksum", fileChecksum); //$NON-NLS$
    }

    // Add element;
    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    // A DeletedT of -1 is not written, so such items export with DeletedI alone; obsolete items
    // always follow the generic children.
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
   * Builds the start tag in a buffer, writes it, and then writes children, obsolete items and
   * optional metadata. Text fields pass through AbstractSchema.checkXMLContent, while numbers go
   * through toString. For example, fileSize 2048 with no description, no children and no metadata
   * yields <FullFileInfo FileName=… CreationTime=… FileLastModifiedTime=… FileSize="2048"
   * FileChecksum=… NameSpace="schema" _i=… _t=… _d=… _v=…/>.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
    // An IOException during writing becomes a ValidationException that carries only the original
    // message, and any bytes already written remain in the stream.
    try {
    // Validate
    validate();

    StringBuffer strAttrs = new StringBuffer("<FullFileInfo "); //$NON-NLS$
    if (fileName != null) {
      strAttrs.append("FileName=\"").append(AbstractSchema.checkXMLContent(fileName)).append("\" "); //$NON-NLS$ //$NON-NLS$
    }
    if (description != null) {
      strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" "); //$NON-NLS$ //$NON-NLS$
    }
    if (creationTime != null) {
      strAttrs.append("CreationTime=\"").append(creationTime.toString()).append("\" "); //$NON-NLS$ //$NON-NLS$
    }
    if (fileLastModifiedTime != null) {
      strAttrs.append("FileLastModifiedTime=\"").append(fileLastModifiedTime.toString()).append("\" "); //$NON-NLS$ //$NON-NLS$
    }
    if (fileSize != null) {
      strAttrs.append("FileSize=\"").append(fileSize.toString()).append("\" "); //$NON-NLS$ //$NON-NLS$
    }
    if (fileChecksum != null) {
      strAttrs.append("FileChecksum=\"").append(AbstractSchema.checkXMLContent(fileChecksum)).append("\" "); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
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
    // Trimming drops the space after the last attribute, so '>' or "/>" follows the closing quote
    // directly.
    os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));//$NON-NLS$

    boolean closed = false;

    // Write out the children
    Vector<?> v = getChildren();
    int cNum = v.size();
    int oNum = getObsoleteItemCount();
    // The start tag is closed with '>' only when there is child content, and the closed flag later
    // decides between "/>" and a full end tag.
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

    // Metadata is written only when requested and present; it forces the start tag closed, so an
    // element with no children still gets </FullFileInfo>.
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
      os_for_xml_generating.write("</FullFileInfo>".getBytes("UTF-8")); //$NON-NLS$ //$NON-NLS$ //$NON-NLS$
    }

    } catch (IOException e) { throw new ValidationException(e.getMessage()); }
  }
}
