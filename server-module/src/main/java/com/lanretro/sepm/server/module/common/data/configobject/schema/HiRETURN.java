/*
 * Holds a return node of the schema tree: two optional string attributes, at most one HiCALL, one
 * HiTRUE and one HiFALSE child, and a list of ObsoleteItem records. A SAX parser fills it by
 * calling initByAttributes for the element's attributes and placeSonObject for each parsed child;
 * importFromElement fills it from a DOM element instead. It is written back as a DOM element by
 * exportToElement or as UTF-8 text by doSerialize. Every setter refuses changes once setReadonly
 * has run, and setReadonly passes the flag down to the children and obsolete items.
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

public class HiRETURN extends ConfigObject {
	public static final long serialVersionUID = 1L;

	/**
	 * Optional ReturnValue attribute; null means the attribute is absent, and it is then left out
	 * on export and serialization.
	 */
	private String returnValue;

	private String comment;

	public HiRETURN() {
		this(true);
	}

	/**
	 * Passing false skips init(), but the three child groups are registered in both cases, so the
	 * child getters always find a group for their key.
	 */
	public HiRETURN(boolean needInit) {
		super();
		nameSpace = "schema";
		if (needInit)
			init();

		// Each key gets a group built with bounds 0 and 1, and the getters below read only index 0
		// of a group.
		children.put(SchemaConstants.HI_CALL, new ChildGroup(0, 1)); 
		children.put(SchemaConstants.HI_TRUE, new ChildGroup(0, 1));
		children.put(SchemaConstants.HI_FALSE, new ChildGroup(0, 1)); 
	}

	@Override
	public String getObjectTypeName() {
		return "HiRETURN";
	}

	public String getOptReturnValue() {
		return returnValue;
	}

	public void setOptReturnValue(String value) {
		// Throws Error rather than an exception, so callers that catch Exception, as
		// placeSonObject does, do not intercept it.
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		setDirty();
		returnValue = value;
	}

	public String getOptComment() {
		return comment;
	}

	public void setOptComment(String value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		setDirty();
		comment = value;
	}

	/*---------------------------- Structure Deal Method [start] ---------------------------*/

	public HiCALL getOptHiCALL()

	{
		ChildGroup childGroup = children.get(SchemaConstants.HI_CALL); 
		// An empty group yields null rather than an index error, so callers can test for presence
		// with a null check.
		if (childGroup.size() > 0) {
			return (HiCALL) childGroup.get(0);
		} else {
			return null;
		}
	}

	public void setOptHiCALL(HiCALL value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");

		// Null removes the current HiCALL if one is set and does nothing otherwise; a non-null
		// value is handed to setChild.
		if (value == null) {
			HiCALL obj = getOptHiCALL();
			if (obj != null)
				removeChild(obj);
		} else {
			setChild(value);
		}
	}

	public HiTRUE getOptHiTRUE()

	{
		ChildGroup childGroup = children.get(SchemaConstants.HI_TRUE); 
		if (childGroup.size() > 0) {
			return (HiTRUE) childGroup.get(0);
		} else {
			return null;
		}
	}

	public void setOptHiTRUE(HiTRUE value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");

		if (value == null) {
			HiTRUE obj = getOptHiTRUE();
			if (obj != null)
				removeChild(obj);
		} else {
			setChild(value);
		}
	}

	public HiFALSE getOptHiFALSE()

	{
		ChildGroup childGroup = children.get(SchemaConstants.HI_FALSE);
		if (childGroup.size() > 0) {
			return (HiFALSE) childGroup.get(0);
		} else {
			return null;
		}
	}

	public void setOptHiFALSE(HiFALSE value) {
		if (isReadonly())
			throw new Error(
					"The schema object is got by readonly, can't be changed!");

		if (value == null) {
			HiFALSE obj = getOptHiFALSE();
			if (obj != null)
				removeChild(obj);
		} else {
			setChild(value);
		}
	}

	/*---------------------------- Structure Deal Method [end] ---------------------------*/

	@Override
	public int getObjectType() {
		return SchemaConstants.HI_RETURN; 
	}

	@Override
	public void validate() throws ValidationException {
	}

	/*---------------------------- interface for SAX and Importer [start] ---------------------------*/

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// The SAX handler calls this for each finished child, and the object's type decides the
		// slot; any other type is ignored without error.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		}

		if (sonObject instanceof HiCALL) {
			// Exceptions from the setter are wrapped as SAXException for the parser, while an
			// Error from a read-only object passes through unwrapped.
			try {
				setOptHiCALL((HiCALL) sonObject);
				setClean(false);
				return;
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof HiTRUE) {
			try {
				setOptHiTRUE((HiTRUE) sonObject);
				setClean(false);
				return;
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}

		if (sonObject instanceof HiFALSE) {
			try {
				setOptHiFALSE((HiFALSE) sonObject);
				setClean(false);
				return;
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}

	}

	/**
	 * Element text is discarded; only attributes and child objects carry data.
	 */
	@Override
	public void putTextContent(String tContent) throws SAXException {
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("ReturnValue"); 
			// A missing attribute leaves the current field value in place instead of clearing it.
			if (value != null)
				returnValue = value;

			value = attris.getValue("Comment"); 
			if (value != null)
				comment = value;

			readElement(attris);
		} catch (Exception e) {

			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		// The object itself is marked first, then each present child and every obsolete item, so
		// the whole subtree rejects further changes.
		super.setReadonly();
		
		if (getOptHiCALL() != null)
			getOptHiCALL().setReadonly();
		
		if (getOptHiTRUE() != null)
			getOptHiTRUE().setReadonly();
		
		if (getOptHiFALSE() != null)
			getOptHiFALSE().setReadonly();

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}

	/*---------------------------- interface for SAX and Importer [end] ---------------------------*/

	/*---------------------------- interface for Importer/Exporter [start] ---------------------------*/

	@Override
	public void importFromElement(Element element) throws ValidationException {
		// Rejects an element with any other tag name before reading anything from it.
		if (!"HiRETURN".equals(element.getNodeName())) 
			throw new ValidationException("HiRETURN: can't import element("
					+ element.getNodeName() + ")!"); 

		String value = null;
		// Attributes are assigned to the fields directly, skipping the setters along with their
		// read-only check and dirty marking.
		value = XMLHelper.getAttribute(element, "ReturnValue"); 
		if (value != null)
			returnValue = value;

		value = XMLHelper.getAttribute(element, "Comment"); 
		if (value != null)
			comment = value;

		
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "HiCALL");
		// Only the first HiCALL element is imported and any further ones are ignored. It goes
		// through setOptHiCALL, so a read-only object throws Error here.
		if (v.size() > 0) {
			
			HiCALL hiCALLObj = new HiCALL();
			hiCALLObj.importFromElement(v.get(0));
			setOptHiCALL(hiCALLObj);
		}
		
		v = XMLHelper.getChildElementByName(element, "HiTRUE");
		if (v.size() > 0) {
			
			HiTRUE hiTRUEObj = new HiTRUE();
			hiTRUEObj.importFromElement(v.get(0));
			setOptHiTRUE(hiTRUEObj);
		}

		v = XMLHelper.getChildElementByName(element, "HiFALSE");
		if (v.size() > 0) {
			
			HiFALSE hiFALSEObj = new HiFALSE();
			hiFALSEObj.importFromElement(v.get(0));
			setOptHiFALSE(hiFALSEObj);
		}
		
		v = XMLHelper.getChildElementByName(element, "ObsoleteItem"); 
		for (int i = 0; i < v.size(); i++) {
			Element e = v.get(i);
			// DeletedI is required, and DeletedT, when present, must parse as a long. For example,
			// DeletedT="12" gives 12, while "x" makes Long.parseLong fail and is reported as a
			// ValidationException.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI"); 
			if (deletedI == null)
				throw new ValidationException(
						"HiRETURN/ObsoleteItem/DeletedI: element is require!"); 
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT"); 
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception e1) {
					throw new ValidationException(
							"HiRETURN/ObsoleteItem/DeletedT: invalid attribute value!"); 
				}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);

		// Marks the object as not clean once all attributes, children and obsolete items are in
		// place.
		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		validate();

		Element element = doc.createElement("HiRETURN"); 

		if (returnValue != null)
			element.setAttribute("ReturnValue", returnValue); 
		if (comment != null)
			element.setAttribute("Comment", comment); 

		// Children are exported in getChildren order, followed by one ObsoleteItem element per
		// stored item; DeletedT is written only when it is not -1.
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

	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Writes the element as UTF-8. The start tag is written without its closing bracket, so the
	 * method can still choose between a self-closing tag and an open tag with content.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,
			boolean appendMetadata) throws ValidationException {
		try {
			validate();
			// write attributes
			StringBuffer strAttrs = new StringBuffer();
			strAttrs.append("<HiRETURN "); 
			// Each attribute ends with a space; the trim below drops the last one, so the tag ends
			// right after the final quote.
			if (returnValue != null) {
				strAttrs.append("ReturnValue=\"").append(checkXMLContent(returnValue)).append("\" "); 
			}
			if (comment != null) {
				strAttrs.append("Comment=\"").append(checkXMLContent(comment)).append("\" "); 
			}
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
              strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" "); 
            }
            strAttrs.append("_i=\"").append(getI()).append("\" "); 
            strAttrs.append("_t=\"").append(getT()).append("\" "); 
            strAttrs.append("_d=\"").append(getD()).append("\" "); 
            strAttrs.append("_v=\"").append(getV()).append("\" "); 

			// Example: with no children, no obsolete items and no metadata, this start text is
			// followed by "/>", giving <HiRETURN ReturnValue="x" ... _v="..."/>.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); //$NON-NLS-1$
			// Tracks whether '>' has been written, which decides between ending with "/>" and
			// ending with a </HiRETURN> tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();

			if ((cNum > 0) || oNum > 0) {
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
			// Metadata is written only when requested and present, and it forces the open form
			// even when there are no children. The Owner attribute is added only when it is not
			// null.
			if (appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer();
					metaStr.append("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner())
								.append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8")); 
			} else {
				os_for_xml_generating.write("</HiRETURN>".getBytes("UTF-8")); 
			}
		} catch (IOException e) {
			// I/O failures are reported as ValidationException carrying only the original message.
			throw new ValidationException(e.getMessage());
		}

	}

	/*---------------------------- interface for Importer/Exporter [end] ---------------------------*/
}
