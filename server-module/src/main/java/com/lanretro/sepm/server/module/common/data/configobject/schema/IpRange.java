/*
 * Holds one start and end address pair with an optional enable flag and comment, and moves it
 * between SAX parsing, DOM elements and a streamed XML form. During parsing, initByAttributes
 * fills the fields and placeSonObject attaches ObsoleteItem children. importFromElement reads the
 * same data from a DOM element. exportToElement and doSerialize both call validate first, so Start
 * and End must be set before any output, and both write children before obsolete items. Setters
 * refuse changes once setReadonly has run, and setReadonly passes the read-only mark on to each
 * obsolete item.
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

public class IpRange extends ConfigObject {
	public static final long serialVersionUID = 1;

	private String start;

	private String end;

	/**
	 * Null means the Enable attribute was absent, and output then leaves the attribute out;
	 * getDefEnable reports TRUE as the default without touching this field.
	 */
	private Boolean enable;

	private String comment;

	public IpRange() {
		this(true);
	}

	/**
	 * Passing false skips init(); nameSpace is set to "schema" either way, and doSerialize writes
	 * it as the NameSpace attribute.
	 */
	public IpRange(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit) {
			this.init();
		}
	}

	public String getObjectTypeName() {
		return "IpRange";
	}

	public String getStart() {
		return start;
	}

	public void setStart(String value) {
		// Each setter throws an Error, not a checked exception, once the object is read-only, and
		// otherwise marks the object dirty before storing the value.
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.start = value;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.end = value;
	}

	public Boolean getDefEnable() {
		return Boolean.TRUE;
	}

	public Boolean getOptEnable() {
		return enable;
	}

	public void setOptEnable(Boolean value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.enable = value;
	}

	public String getOptComment() {
		return comment;
	}

	public void setOptComment(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.comment = value;
	}

	public int getObjectType() {
		return SchemaConstants.IP_RANGE;
	}

	/**
	 * Only presence is checked: any non-null Start and End text passes, with no address format or
	 * ordering check.
	 */
	public void validate() throws ValidationException {
		if (this.start == null) {
			throw new ValidationException("IpRange/Start: attribute is required!");
		}
		if (this.end == null) {
			throw new ValidationException("IpRange/End: attribute is required!");
		}

	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; any other child object is dropped without error.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		}
	}

	/**
	 * Text inside the element is ignored, because all of this type's data comes from attributes.
	 */
	public void putTextContent(String tContent) throws SAXException {

	}

	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Start");
			// Start is stored before End is checked, so a missing End still leaves the new Start
			// in place when the exception is raised.
			if (value == null) {
				throw new ValidationException("IpRange/Start: attribute is required!");
			}
			this.start = value;
			value = attris.getValue("End");
			if (value == null) {
				throw new ValidationException("IpRange/End: attribute is required!");
			}
			this.end = value;
			value = attris.getValue("Enable");
			if (value != null) {
				// Only the exact text "1" means true, so "0", "true" or "yes" all give FALSE.
				this.enable = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
			}
			value = attris.getValue("Comment");
			if (value != null) {
				this.comment = value;
			}
			
			
			readElement(attris);
		} catch (RuntimeException e) {
			// Any failure, including the ValidationException raised above, is wrapped in
			// SAXException so the parser reports it as a parse error.
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}

	}

	public void setReadonly() {
		// The parent's read-only mark comes first, then each obsolete item is marked too, so the
		// whole subtree refuses changes.
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {

	}

    public void importFromElement(Element element) throws ValidationException {
        // The element name must be exactly IpRange; any other name is rejected before any field
        // changes.
        if (!"IpRange".equals(element.getNodeName())){
            throw new ValidationException("IpRange: can't import element(" + element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(element,"Start");
        if (value == null){
            throw new ValidationException("IpRange/Start: attribute is required!");
        }
        this.start = value;

        value = XMLHelper.getAttribute(element,"End");
        if (value == null){
            throw new ValidationException("IpRange/End: attribute is required!");
        }
        this.end = value;

        value = XMLHelper.getAttribute(element,"Enable");
        if (value != null){
        	this.enable = "1".equals(value)? Boolean.TRUE : Boolean.FALSE;
        }

        value = XMLHelper.getAttribute(element,"Comment");
        if (value != null){
        	this.comment = value;
        }

        // Each ObsoleteItem child needs DeletedI, while DeletedT is optional but must parse as a
        // long, so a value like "12x" raises ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e,"DeletedI");
            if (deletedI == null){
                throw new ValidationException("IpRange/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e,"DeletedT");
            if (deletedT != null){
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("IpRange/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        // The imported object is marked not clean, as placeSonObject does when obsolete items
        // arrive through parsing.
        this.setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        // Validation runs first, so a null Start or End throws before any element is built.
        validate();
        Element element = doc.createElement("IpRange");
        if (this.start != null) {
            element.setAttribute("Start", this.start);
        }
        if (this.end != null) {
            element.setAttribute("End", this.end);
        }
        if (this.enable != null) {
            element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
        }
        if (this.comment != null) {
            element.setAttribute("Comment", this.comment);
        }
        // Children are appended first and obsolete items after, the same order doSerialize writes
        // them in.
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is left out, so such an item is written with DeletedI only.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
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
	 * The start tag is built in a buffer and written once; the rest of the method then chooses
	 * between a self-closing tag and an open tag with a matching end tag.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<IpRange ");
			if (this.start != null) {
				strAttrs.append("Start=\"").append(checkXMLContent(start)).append("\" ");
			}
			if (this.end != null) {
				strAttrs.append("End=\"").append(checkXMLContent(end)).append("\" ");
			}
			if (this.enable != null) {
				strAttrs.append("Enable=").append(this.enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.comment != null) {
				strAttrs.append("Comment=\"").append(checkXMLContent(comment)).append("\" ");
			}
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// The four bookkeeping attributes are always written, so the buffer always ends with a
			// space, and trim removes it so no gap is left before > or />.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			boolean closed = false;

			// children element
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The tag is opened with > only when something goes inside it, and closed records this
			// so the last step picks </IpRange> over />.
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				// obsoleteItems serialize
				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			
			// append metadata elements
			if(appendMetadata){
				MetadataAttributes metadata= getMetadataAttributes();
				if(metadata!=null){
					if(!closed){
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));	
				}
			}
			
			// With no children, obsolete items or metadata, the whole output is one self-closing
			// tag ending in _v="..."/>.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</IpRange>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}

}
