/*
 * Holds one address as the element's text content, with an optional enable flag and comment, and
 * moves it between SAX parsing, DOM elements and a streamed XML form. During SAX parsing,
 * initByAttributes reads the flag and comment, putTextContent stores the text and placeSonObject
 * attaches ObsoleteItem children. importFromElement reads the same data from a DOM element.
 * exportToElement and doSerialize call validate first, so content must be set before output.
 * Setters refuse changes after setReadonly, which also marks each obsolete item read-only.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Ipv6Address extends ConfigObject {
	public static final long serialVersionUID = 1;

	/**
	 * Null means Enable was absent and is then left out of output; getDefEnable reports TRUE as
	 * the default without touching this field.
	 */
	private Boolean enable;

	private String comment;

	/**
	 * The address travels as element text, not as an attribute, and validate requires it to be
	 * non-null.
	 */
	private String content;

	public Ipv6Address() {
		this(true);
	}

	/**
	 * Passing false skips init(); nameSpace is always set to "schema", which doSerialize writes as
	 * the NameSpace attribute.
	 */
	public Ipv6Address(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit) {
			this.init();
		}
	}

	public String getObjectTypeName() {
		return "Ipv6Address";
	}

	public Boolean getDefEnable() {
		return Boolean.TRUE;
	}

	public Boolean getOptEnable() {
		return enable;
	}

	public void setOptEnable(Boolean value) {
		// Each setter throws an Error once the object is read-only, and otherwise marks it dirty
		// before storing the value.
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

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		if (isReadonly()) {
			throw new Error(
					"The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.content = value;
	}

	public int getObjectType() {
		return SchemaConstants.IPV6_ADDRESS;
	}

	/**
	 * Only presence is checked; the text is not checked as an address.
	 */
	public void validate() throws ValidationException {
		if (this.content == null) {
			throw new ValidationException("Ipv6Address: content is required!");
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

	public void putTextContent(String tContent) throws SAXException {
		// Each call replaces the stored content with the given text.
		this.content = tContent;
	}

	/**
	 * Content is not read here because it is text, not an attribute; it arrives through
	 * putTextContent, so this method raises nothing for a missing address.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Enable");
			
			if (value != null) {
				// Only the exact text "1" means true; "0", "true" or "yes" all give FALSE.
				this.enable = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
			}
			value = attris.getValue("Comment");
			if (value != null) {
				this.comment = value;
			}
			
			readElement(attris);
		} catch (RuntimeException e) {
			// Any failure is wrapped in SAXException so the parser reports it as a parse error.
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}

	}

	public void setReadonly() {
		// The parent's read-only mark comes first, then each obsolete item is marked too.
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {

	}

	public void importFromElement(Element element) throws ValidationException {
        // The element name must be exactly Ipv6Address; any other name is rejected before any
        // field changes.
        if (!"Ipv6Address".equals(element.getNodeName())){
            throw new ValidationException("Ipv6Address: can't import element(" + element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(element,"Enable");
        if (value != null){
        	this.enable = "1".equals(value)? Boolean.TRUE : Boolean.FALSE;
        }

        value = XMLHelper.getAttribute(element,"Comment");
        if (value != null){
        	this.comment = value;
        }
        // An element with no text node is rejected here at import time, and the node's value
        // becomes the content.
        Node childTextNode = XMLHelper.getTextNode(element);
        //content
        if (childTextNode == null){
            throw new ValidationException("Ipv6Address: content is require!");
        }
        this.content = childTextNode.getNodeValue();

        // Each ObsoleteItem child needs DeletedI, while DeletedT is optional but must parse as a
        // long, so "12x" raises ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e,"DeletedI");
            if (deletedI == null){
                throw new ValidationException("Ipv6Address/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e,"DeletedT");
            if (deletedT != null){
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("Ipv6Address/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        // The imported object is marked not clean, as placeSonObject does for parsed obsolete
        // items.
        this.setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("Ipv6Address");
        if (this.enable != null) {
            element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
        }
        if (this.comment != null) {
            element.setAttribute("Comment", this.comment);
        }
        // The text node is appended before children and obsolete items, so the address comes first
        // inside the element.
        if (this.content != null){
            Node n = doc.createTextNode(this.content);
            element.appendChild(n);
        }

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
	 * The start tag is built in a buffer and written once; what follows depends on whether content
	 * is set.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try {
			validate();
			StringBuffer strAttrs = new StringBuffer("<Ipv6Address ");
			if (this.enable != null) {
				strAttrs.append("Enable=").append(
						this.enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.comment != null) {
				strAttrs.append("Comment=\"").append(checkXMLContent(comment)).append("\" ");
			}
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// These four attributes are always written, so the buffer always ends with a space
			// that trim removes before > or />.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating
					.write(strAttrs.toString().trim().getBytes("UTF-8"));
			StringBuffer strSimple = new StringBuffer(">");
			// When content is set, the output continues as >escaped text</Ipv6Address>, and the
			// method returns here, so children, obsolete items and metadata are not written on
			// this path.
			if (this.content != null) {
				strSimple.append(checkXMLContent(content));
				strSimple.append("</Ipv6Address>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
				return;
			}
			
			boolean closed =false;
			// children element
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The tag is opened with > only when something goes inside it, and closed records this
			// so the last step picks the end tag over />.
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
			
			// With no content, children, obsolete items or metadata, the output is one
			// self-closing tag.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</Ipv6Address>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}

}
