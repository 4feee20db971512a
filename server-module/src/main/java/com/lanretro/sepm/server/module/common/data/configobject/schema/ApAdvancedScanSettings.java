/*
 * Holds one configuration node with three required child settings objects, one optional
 * compressed-files object and a list of obsolete items, and converts it to and from XML. Children
 * live in the inherited children map under fixed integer keys that the constructor registers. Each
 * typed getter reads the first entry of its group, and each setter checks the readonly flag before
 * storing or removing a child. A SAX parser feeds the object through initByAttributes,
 * placeSonObject and checkIntegrity, while DOM input goes through importFromElement. Output is
 * either a DOM element from exportToElement or UTF-8 bytes from doSerialize, and both run validate
 * first, so the three required children must be set before export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

public class ApAdvancedScanSettings
extends com.lanretro.sepm.server.module.common.data.configobject.ConfigObject {
	public static final long serialVersionUID = 1L;

	// Constructors.
	public ApAdvancedScanSettings() {
		// Runs init() by default; the one-argument form lets a caller skip it.
		this(true);
	}
	public ApAdvancedScanSettings(boolean needInit) {
		// The namespace is set before init() runs, so init sees it. doSerialize later writes it as
		// the NameSpace attribute unless it is blank.
		nameSpace = "schema";
		// When init is skipped, the child groups below are still registered, so the getters never
		// meet a missing key.
		if(needInit==true)
			init();

		// The three groups built with (1, 1) are the ones validate and checkIntegrity insist on.
		// Key 618, built with (0, 1), holds the optional compressed-files child. These keys must
		// match the ones the getters and checkIntegrity read.
		children.put(601, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(1, 1));
		children.put(602, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(1, 1));
		children.put(603, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(1, 1));
		children.put(618, new com.lanretro.sepm.server.module.common.data.configobject.ChildGroup(0, 1));
	}

	/**
	 * Method: getObjectTypeName()
	 * Return: java.lang.String
	 * Comment: This method will return the name of object class.
	 */
	public String getObjectTypeName() {
		// This is the same text used as the XML element name in import, export and serialization.
		return "ApAdvancedScanSettings";
	}

	public com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions getFileScanningOptions() {
		// The constructor registered key 601, so the group is present. An empty group yields null
		// rather than an exception.
		com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(601);
		if(childGroup.size()>0)
			return (com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions)childGroup.get(0);

		return null;
	}
	public void setFileScanningOptions(com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions value) {
		// This throws Error, not an Exception, so callers that catch Exception, such as
		// placeSonObject, let it through unwrapped.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		// Null means remove: the current child, if any, is looked up and removed. With no child
		// present the call does nothing.
		if(value == null) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions obj = getFileScanningOptions();
			if(obj!=null) removeChild(obj);
		}
		else {
			setChild(value);
		}
	}

	public com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions getHeuristicsOptions() {
		com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(602);
		if(childGroup.size()>0)
			return (com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions)childGroup.get(0);

		return null;
	}
	public void setHeuristicsOptions(com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions value) {
		// The readonly guard and the null-means-remove rule work the same way as in
		// setFileScanningOptions.
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if(value == null) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions obj = getHeuristicsOptions();
			if(obj!=null) removeChild(obj);
		}
		else {
			setChild(value);
		}
	}

	public com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions getVirusLikeActivityOptions() {
		com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(603);
		if(childGroup.size()>0)
			return (com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions)childGroup.get(0);

		return null;
	}
	public void setVirusLikeActivityOptions(com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions value) {
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if(value == null) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions obj = getVirusLikeActivityOptions();
			if(obj!=null) removeChild(obj);
		}
		else {
			setChild(value);
		}
	}

	/**
	 * This child is optional, so a null result is normal here, and validate does not require it.
	 */
	public com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles getOptCompressedFiles() {
		com.lanretro.sepm.server.module.common.data.configobject.ChildGroup childGroup = children.get(618);
		if(childGroup.size()>0)
			return (com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles)childGroup.get(0);

		return null;
	}
	public void setOptCompressedFiles(com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles value) {
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		if(value == null) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles obj = getOptCompressedFiles();
			if(obj!=null) removeChild(obj);
		}
		else {
			setChild(value);
		}
	}

	// methods from parent.
	/**
	 * Method: getObjectType()
	 * Return: int
	 * Comment: returns the type ID of this schema object.
	 */
	public int getObjectType() {
		// The numeric type ID comes from SchemaConstants. It is separate from the name string
		// returned by getObjectTypeName.
		return SchemaConstants.AP_ADVANCED_SCAN_SETTINGS;
	}

	/**
	 * Method: validate()
	 * Return: void
	 * Comment: this method will be used when xml file generating and it will   
	 * check if all required element have value(Non-Null), if invalidate then throw an validate-exception.   
	 */
	public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		// The checks run in this order and stop at the first missing child, so the message names
		// only the first gap. The optional compressed-files child is not checked.
		if (getFileScanningOptions() == null) {
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/FileScanningOptions: attribute is required!");
		}
		if (getHeuristicsOptions() == null) {
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/HeuristicsOptions: attribute is required!");
		}
		if (getVirusLikeActivityOptions() == null) {
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/VirusLikeActivityOptions: attribute is required!");
		}
	}

	/**
	 * Method: placeSonObject(AbstractSchema so)
	 * Return: void
	 * Comment: this method is used by SAX parser, every ConfigObject should be 
	 * able to place the sub-object to the specific position. 
	 */
	public void placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema so)
	throws org.xml.sax.SAXException {
		// Obsolete items are accepted at any point. Each child that is placed clears the clean
		// flag and returns at once.
		if(so instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
			addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)so);
			setClean(false);
			return;
		}
		else if(so instanceof com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions) {
			// Exceptions from the setter are wrapped in SAXException so the parser sees a single
			// exception type. The readonly Error is not caught by this block.
			try {
				setFileScanningOptions((com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions)so);
				setClean(false);
				return;
			}
			catch(Exception e) { throw new org.xml.sax.SAXException(e); }
		}
		else if(so instanceof com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions) {
			try {
				setHeuristicsOptions((com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions)so);
				setClean(false);
				return;
			}
			catch(Exception e) { throw new org.xml.sax.SAXException(e); }
		}
		else if(so instanceof com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions) {
			try {
				setVirusLikeActivityOptions((com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions)so);
				setClean(false);
				return;
			}
			catch(Exception e) { throw new org.xml.sax.SAXException(e); }
		}
		else if(so instanceof com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles) {
			// This is the last recognised type. An AbstractSchema of any other type matches no
			// branch and is dropped without error.
			try {
				setOptCompressedFiles((com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles)so);
				setClean(false);
				return;
			}
			catch(Exception e) { throw new org.xml.sax.SAXException(e); }
		}
	}

	/**
	 * Method: putTextContent(String tContent)
	 * Return: void
	 * Comment: for SAX parser; this object has no text content to record.
	 */
	public void putTextContent(String tContent) throws org.xml.sax.SAXException {
	}

	/**
	 * Method: initByAttributes(Attributes attris)
	 * Return: void
	 * Comment: Every ConfigObject should read it's own fields from Attributes.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris)
	throws org.xml.sax.SAXException {
		try {
			// Both catch blocks wrap the failure the same way, so any exception from readElement
			// reaches the parser as a SAXException with the original as its cause.
			readElement(attris);
		}
		catch(RuntimeException re) {
			throw new org.xml.sax.SAXException(re);
		}
		catch(Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

	/**
	 * Method: setReadonly()
	 * Return: void
	 * Comment: This method will set all sub-object to readonly also.
	 */
	public void setReadonly() {
		// The flag is set on this object first and then passed to each child that is present and
		// to every obsolete item.
		super.setReadonly();

		if(getFileScanningOptions()!=null)
			getFileScanningOptions().setReadonly();
		if(getHeuristicsOptions()!=null)
			getHeuristicsOptions().setReadonly();
		if(getVirusLikeActivityOptions()!=null)
			getVirusLikeActivityOptions().setReadonly();
		if(getOptCompressedFiles()!=null)
			getOptCompressedFiles().setReadonly();

		// Obsolete items are not stored in the children map, so they need their own loop.
		for(int i = 0; i < getObsoleteItemCount(); i++) {
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	/**
	 * Method: checkIntegrity()
	 * Return: void
	 * Comment: This method will check the integrity of the schema object.
	 */
	public void checkIntegrity() throws org.xml.sax.SAXException {
		// check the minimal children constraint.
		int sonSize = 0;
		// This enforces the same three requirements as validate, but reports them as SAXException
		// for the parser. The optional group under key 618 may be empty.
		sonSize  =(children.get(601)).size();
		if(sonSize < 1)
			throw new org.xml.sax.SAXException("ApAdvancedScanSettings"
			+ ": can't import element == FileScanningOptions!");
		sonSize  =(children.get(602)).size();
		if(sonSize < 1)
			throw new org.xml.sax.SAXException("ApAdvancedScanSettings"
			+ ": can't import element == HeuristicsOptions!");
		sonSize  =(children.get(603)).size();
		if(sonSize < 1)
			throw new org.xml.sax.SAXException("ApAdvancedScanSettings"
			+ ": can't import element == VirusLikeActivityOptions!");
	}

	/**
	 * Method: importFromElement(Element element)
	 * Return: void
	 * Comment: This method is used to create a schema object from DOM element.
	 */
	public void importFromElement(org.w3c.dom.Element element)
	throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		// Check the node name
		if(!"ApAdvancedScanSettings".equals(element.getNodeName()))
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings: can't import element(" + element.getNodeName() + ")!");
		// Handle the children:
		// Part 1: Handle elements of ChildGroup "FileScanningOptions"
		java.util.ArrayList<org.w3c.dom.Element> v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "FileScanningOptions");
		// Exactly one element is required, so both zero and two FileScanningOptions elements
		// throw.
		if(v.size() == 1) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions  o = new com.lanretro.sepm.server.module.common.data.configobject.schema.FileScanningOptions ();
			// The child is fully imported before it is attached, so a failure inside it leaves
			// this object without that child.
			o.importFromElement(v.get(0));
			setFileScanningOptions(o);
		}
		else throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/FileScanningOptions: element is require!");
		// Part 1: Handle elements of ChildGroup "HeuristicsOptions"
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "HeuristicsOptions");
		// The same exactly-one rule applies to HeuristicsOptions.
		if(v.size() == 1) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions  o = new com.lanretro.sepm.server.module.common.data.configobject.schema.HeuristicsOptions ();
			o.importFromElement(v.get(0));
			setHeuristicsOptions(o);
		}
		else throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/HeuristicsOptions: element is require!");
		// Part 1: Handle elements of ChildGroup "VirusLikeActivityOptions"
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "VirusLikeActivityOptions");
		// The same exactly-one rule applies to VirusLikeActivityOptions.
		if(v.size() == 1) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions  o = new com.lanretro.sepm.server.module.common.data.configobject.schema.VirusLikeActivityOptions ();
			o.importFromElement(v.get(0));
			setVirusLikeActivityOptions(o);
		}
		else throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/VirusLikeActivityOptions: element is require!");
		// Part 1: Handle elements of ChildGroup "CompressedFiles"
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "CompressedFiles");
		// This check is optional and lenient: any count above zero is accepted, but only the first
		// element is imported and any extra ones are ignored.
		if(v.size() > 0) {
			com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles o = new com.lanretro.sepm.server.module.common.data.configobject.schema.CompressedFiles();
			o.importFromElement(v.get(0));
			setOptCompressedFiles(o);
		}
		// Part 2: handle element "ObsoleteItem"
		v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Obsolete items are appended, not replaced, so importing into an object that already has
		// some adds to its list.
		for(int i = 0; i < v.size(); i++) {
			org.w3c.dom.Element e = v.get(i);
			// create an ObsoleteItem.
			String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedI");
			// DeletedI is mandatory. DeletedT is optional but must parse as a long: "1500" stores
			// 1500L, while "15s" throws ValidationException.
			if(deletedI == null) throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/ObsoleteItem/DeletedI: element is require!");
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(deletedI);
			String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT!=null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex) {	throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("ApAdvancedScanSettings/ObsoleteItem/DeletedT: invalid attribute value!"); }
			}
			addObsoleteItem(obItem);
		}
		// Part 3: self fields.
		readElement(element);
		// Self fields are read last, after all children, and then the object is marked not clean.
		setClean(false);
	}

	/**
	 * Method: exportToElement(Document doc)
	 * Return: org.w3c.dom.Element
	 * Comment: Create an DOM element all data to XML DOM.
	 */
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
	throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		// call validate() to make sure data is ok.
		validate();
		// create an element for this object.
		org.w3c.dom.Element element = doc.createElement("ApAdvancedScanSettings");
		// Create the sub-element of children.
		java.util.Vector<?> v = getChildren();
		// Children are exported in the order getChildren returns them, followed by the obsolete
		// items and then the self fields written through updateElement.
		for(int i = 0; i < v.size(); i++) {
			com.lanretro.sepm.server.module.common.data.configobject.Transportable t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		// create the sub-element of ObsoleteItem.
		for(int i = 0; i < getObsoleteItemCount(); i++) {
			com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A value of -1 leaves DeletedT out, and on import a missing DeletedT skips
			// setDeletedT.
			if(o.getDeletedT()!=-1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		// update self fields to element.
		updateElement(element);
		return element;
	}

	/**
	 * Method: doSerialize(OutputStream os)
	 * Return: void
	 * Comment: convert the ConfigObject to an XML character stream,
	 * then write it to OS.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating)
	throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		// The one-argument form never writes metadata.
		doSerialize(os_for_xml_generating, false);
	}
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
	throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
		try {
			// Validate the object to make sure it's can be exported.
			validate();
			// Create a start element stream.
			StringBuffer strAttrs = new StringBuffer("<ApAdvancedScanSettings ");
			// Each attribute is appended with a trailing space, and trim() below removes the last
			// one before writing. The start tag therefore ends with the _v attribute, with no
			// space before the bracket that follows.
			if(nameSpace!=null && nameSpace.trim().length()>0)
				strAttrs.append("NameSpace=\"" + nameSpace + "\" ");
			// The getI, getT, getD and getV values are written as-is into the _i, _t, _d and _v
			// attributes.
			strAttrs.append("_i=\"" + getI() + "\" ");
			strAttrs.append("_t=\"" + getT() + "\" ");
			strAttrs.append("_d=\"" + getD() + "\" ");
			strAttrs.append("_v=\"" + getV() + "\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// This flag records whether '>' has been written, and it decides between a
			// self-closing tag and a separate end tag.
			boolean closed = false;
			// Create children elements.
			java.util.Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			// With no children and no obsolete items the start tag stays open here, so the
			// metadata step below can still close it.
			if(cNum>0 || oNum>0) {
				os_for_xml_generating.write('>');
				closed = true;
				// Create the sub-element of children.
				for(int i = 0; i < v.size(); i++) {
					com.lanretro.sepm.server.module.common.data.configobject.Transportable t = (com.lanretro.sepm.server.module.common.data.configobject.Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				// create the sub-element of ObsoleteItem.
				for(int i = 0; i < getObsoleteItemCount(); i++) {
					com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata ...
			if(appendMetadata) {
				com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes metadata = getMetadataAttributes();
				if(metadata!=null) {
					// With no children or obsolete items but with metadata present, the output is
					// <ApAdvancedScanSettings ...><Metadata .../></ApAdvancedScanSettings>.
					// Without metadata it is just <ApAdvancedScanSettings .../>.
					if(!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					// Owner is written only when it is non-null, while the checksum is always
					// written.
					if(metadata.getOwner()!=null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// The end form must match the state of closed: a tag that was never opened with '>'
			// gets '/>', and any other tag gets the full end tag.
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else {
				os_for_xml_generating.write("</ApAdvancedScanSettings>".getBytes("UTF-8"));
			}

		}
		catch(java.io.IOException e) {
			// Only the message survives; the IOException itself is not attached as a cause.
			throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
		}
	}

}
