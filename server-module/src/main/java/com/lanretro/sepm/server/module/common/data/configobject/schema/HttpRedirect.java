/*
 * Holds an HTTP redirect setting (an enable flag, a required URL and an optional port) and moves
 * it between XML and memory. It uses the same paths as the other schema objects: SAX attributes,
 * DOM import and export, and streamed UTF-8 output. Url is the only required value: both import
 * paths reject input without it, and validate() stops export and serialization while it is null.
 * Obsolete items are carried through every path and frozen with the object by setReadonly.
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

public class HttpRedirect extends ConfigObject {

	public static final long serialVersionUID = 1L;

	// Attributes
	private Boolean enable;

	/**
	 * May be null after construction or setUrl(null), but exportToElement and doSerialize then
	 * throw through validate().
	 */
	private String url;

	/**
	 * Null means no Port was given; getDefPort supplies 80 as the fixed default but does not fill
	 * this field.
	 */
	private Integer port;

	public HttpRedirect() {
		this(true);
	}

	/**
	 * nameSpace is set before the optional init() call; false skips init().
	 */
	public HttpRedirect(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit)
			init();
	}

	public String getObjectTypeName() {
		return "HttpRedirect";
	}

	// attribute method
	public Boolean getDefEnable() {
		return Boolean.TRUE;
	}

	public Boolean getOptEnable() {
		return enable;
	}

	public void setOptEnable(Boolean value) {
		// Throws Error, not an Exception, before the dirty flag or the field is touched.
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.enable = value;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Accepts null like the other setters; a missing URL is reported only later, by validate().
	 */
	public void setUrl(String value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.url = value;
	}

	public Integer getDefPort() {
		return 80;
	}

	public Integer getOptPort() {
		return port;
	}

	public void setOptPort(Integer value) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		this.port = value;
	}

	@Override
	public int getObjectType() {
		return SchemaConstants.HTTP_REDIRECT;
	}

	@Override
	public void validate() throws ValidationException {
		// The only check made: a null url fails, while an empty string passes.
		if (this.url == null) {
			throw new ValidationException("HttpRedirect/Url: attribute is required!");
		}
	}

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem sons are kept; any other son object is ignored.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			this.setClean(false);
		}
	}

	@Override
	public void putTextContent(String tContent) throws SAXException {
		// do nothing
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = attris.getValue("Enable");
			if (value != null) {
				// Only the exact string "1" yields true; any other present value yields false.
				this.enable = "1".equals(value);
			}

			// no check of enable

			value = attris.getValue("Url");
			// A missing Url aborts the parse, and Enable has already been assigned by then.
			if (value == null) {
				throw new ValidationException("HttpRedirect/Url: attribute is required!");
			} else {
				this.url = value;
			}

			// no check of Url

			value = attris.getValue("Port");
			if (value != null) {
				try {
					// "8080" gives 8080, while "80a" or "" throws and is reported as
					// ValidationException, then wrapped in SAXException below; no range is
					// checked, so 0 or 70000 are accepted.
					this.port = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException("HttpRedirect/Port: invalid attribute value:" + value + "!");

				}
			}

			// no check of Port

			// Read the child elements
			readElement(attris);
		} catch (RuntimeException validExe) {
			throw new SAXException(validExe);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void setReadonly() {
		// Pushes read-only state down to each obsolete item so they cannot be changed either.
		super.setReadonly();
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	@Override
	public void checkIntegrity() throws SAXException {
	}

	@Override
	public void importFromElement(Element element) throws ValidationException {
		// Check the element itself
		if (!"HttpRedirect".equals(element.getNodeName())) {
			// Rejects any element whose node name is not exactly HttpRedirect.
			throw new ValidationException("HttpRedirect: can't import element(" + element.getNodeName() + ")!");
		}
		String value;

		value = XMLHelper.getAttribute(element, "Enable");
		if (value != null) {
			this.enable = "1".equals(value);
		}
		// No check for Enable

		value = XMLHelper.getAttribute(element, "Url");
		// Same requirement as the SAX path; without Url the import stops before Port or any
		// obsolete item is read.
		if (value == null) {
			throw new ValidationException("HttpRedirect/Url: attribute is required!");
		} else {
			this.url = value;
		}
		// No check for Url

		value = XMLHelper.getAttribute(element, "Port");
		if (value != null) {
			try {
				this.port = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException("HttpRedirect/Port: invalid attribute value:" + value + "!");

			}
		}
		// No check for Port

		// Get ObsoleteItem
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			// DeletedI is required for each ObsoleteItem child; DeletedT is optional but must
			// parse as a long.
			if (deletedI == null) {
				throw new ValidationException("HttpRedirect/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("HttpRedirect/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

		// Read the child elements
		readElement(element);

		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		// A null url fails here, before any element is created.
		validate();

		Element element = doc.createElement("HttpRedirect");
		if (this.enable != null) {
			element.setAttribute("Enable", this.enable.booleanValue() ? "1" : "0");
		}
		if (this.url != null) {
			element.setAttribute("Url", this.url);
		}
		if (this.port != null) {
			element.setAttribute("Port", this.port.toString());
		}

		Vector<?> v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// output ObsoleteItem
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as no timestamp and is left out.
			if (o.getDeletedT() != -1L)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));

			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			// validate() runs before any byte is written, so a missing url leaves the stream
			// untouched.
			validate();

			StringBuffer strAttrs = new StringBuffer("<HttpRedirect ");

			if (this.enable != null) {
				strAttrs.append("Enable=").append(this.enable.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			if (this.url != null) {
				// Url goes through AbstractSchema.checkXMLContent, while Enable and Port are
				// written directly as "0"/"1" and digits.
				strAttrs.append("Url=\"").append(AbstractSchema.checkXMLContent(this.url)).append("\" ");
			}
			if (this.port != null) {
				strAttrs.append("Port=\"").append(this.port.toString()).append("\" ");
			}
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// serialized to string
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			boolean closed = false;

			Vector<?> v = getChildren();

			// output children
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();

			// The open form is used only with children or obsolete items; with neither and no
			// metadata, the output ends in a self-closing "/>".
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;

				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// Metadata forces the open form even without children; Owner is added only when
			// non-null.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"").append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</HttpRedirect>".getBytes("UTF-8"));
			}

		} catch (IOException ioEx) {
			// Only the IOException's message is kept; bytes already written stay in the stream.
			throw new ValidationException(ioEx.getMessage());
		}
	}
}
