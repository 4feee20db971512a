/*
 * Holds a package-source setting as a configuration object: a required SourceServer code (0 or 1,
 * mapped to the names SEM_SERVER and EXTERNAL_URL), an optional external URL string, and any
 * ObsoleteItem records. Values come in from SAX attributes through initByAttributes and
 * placeSonObject, or from a DOM element through importFromElement. They go out as a DOM element
 * through exportToElement, or as UTF-8 XML text written straight to a stream by doSerialize. Both
 * output paths call validate first, so a missing SourceServer stops export before anything is
 * built or written. The setters refuse changes with an Error once the object is read-only.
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

public class PackageSource extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Codes stored in sourceServer; getSourceServerValue and setSourceServerValue translate
	 * between these and the attribute text, so 1 becomes "EXTERNAL_URL" and back.
	 */
	public static final Integer SEM_SERVER = 0;
	public static final Integer EXTERNAL_URL = 1;

	/**
	 * Null until set; validate, initByAttributes and importFromElement all treat null as a missing
	 * required attribute.
	 */
	private Integer sourceServer;

	private String packageSourceExternalUrl;

	/**
	 * Creates a new PackageSource object and initializes it by its default attribute values.
	 */
	public PackageSource() {
		this(true);
	}

	/**
	 * Passing false skips init(), so both attributes stay null until a parser or importer fills
	 * them.
	 */
	public PackageSource(boolean needInit) {
		this.nameSpace = "schema";
		if (needInit) {
			this.init();
		}
	}

	public String getObjectTypeName() {
		return "PackageSource";
	}

	/**
	 * Gets the integer value of attribute SourceServer.
	 */
	public Integer getSourceServer() {
		return this.sourceServer;
	}

	/**
	 * Gets the String value of attribute SourceServer. In other words, it maps the integer
	 * value of attribute SourceServer to a String value and returns.
	 */
	public String getSourceServerValue() throws ValidationException {
		if (this.sourceServer == null) {
			return null;
		}
		String s = null;
		// Any code other than 0 or 1, such as 2 stored through setSourceServer, is rejected here
		// rather than when it was stored.
		switch (this.sourceServer.intValue()) {
		case 0 :
			s = "SEM_SERVER";
			break;
		case 1 :
			s = "EXTERNAL_URL";
			break;
		default :
			throw new ValidationException("PackageSource/SourceServer: invalid attribute value:" + this.sourceServer.intValue() + "!");
		} //switch
		return s;
	}

	/**
	 * Sets the attribute SourceServer with the new Integer value.
	 */
	public void setSourceServer(Integer value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.sourceServer = value;
	}

	/**
	 * Sets the attribute SourceServer with the corresponding Integer value of
	 * the given String value.
	 */
	public void setSourceServerValue(String value) throws ValidationException {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Matching is exact and case-sensitive, so "sem_server" or a null value falls through to
		// the exception and leaves the field unchanged.
		if ("SEM_SERVER".equals(value)) {
			this.sourceServer = SEM_SERVER;
		} else if ("EXTERNAL_URL".equals(value)) {
			this.sourceServer = EXTERNAL_URL;
		} else {
			throw new ValidationException("PackageSource/SourceServer: invalid attribute value:" + value + "!");
		}
	}

	/**
	 * Gets the attribute PackageSourceExternalUrl.
	 * @return The value of the attribute PackageSourceExternalUrl,
	 *         or null if no value is specified.
	 */
	public String getOptPackageSourceExternalUrl() {
		return this.packageSourceExternalUrl;
	}

	/**
	 * Sets the attribute PackageSourceExternalUrl.
	 */
	public void setOptPackageSourceExternalUrl(String value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.packageSourceExternalUrl = value;
	}

	public int getObjectType() {
		return SchemaConstants.PACKAGE_SOURCE;
	}

	public void validate() throws ValidationException {
		if (this.sourceServer == null) {
			throw new ValidationException("PackageSource/SourceServer: attribute is required!");
		}
	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; any other child object passed here is ignored.
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value;
			// A missing SourceServer throws ValidationException, which the catch below wraps as
			// SAXException; the read-only Error from setSourceServerValue is not an Exception, so
			// it escapes both catch clauses unwrapped.
			value = attris.getValue("SourceServer");
			if (value == null) {
				throw new ValidationException("PackageSource/SourceServer: attribute is required!");
			}
			this.setSourceServerValue(value);
			value = attris.getValue("PackageSourceExternalUrl");
			if (value != null) {
				// Assigned directly rather than through the setter, so this attribute gets no
				// read-only check and no setDirty call.
				this.packageSourceExternalUrl = value;
			}
			this.readElement(attris);
		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	public void setReadonly() {
		super.setReadonly();
		// Each obsolete item is also marked read-only, after the object itself.
		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {
	}

	public void importFromElement(Element element) throws ValidationException {
		if (!"PackageSource".equals(element.getNodeName())) {
			throw new ValidationException("PackageSource: can't import element(" + element.getNodeName() + ")!");
		}

		String value = null;

		value = XMLHelper.getAttribute(element, "SourceServer");
		if (value == null) {
			throw new ValidationException("PackageSource/SourceServer: attribute is required!");
		}
		this.setSourceServerValue(value);

		value = XMLHelper.getAttribute(element, "PackageSourceExternalUrl");
		if (value != null) {
			this.packageSourceExternalUrl = value;
		}

		// Each ObsoleteItem child needs DeletedI, while DeletedT is optional but must parse as a
		// long; DeletedT="12x" raises ValidationException after the items read before it have
		// already been added.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);

			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("PackageSource/ObsoleteItem/DeletedI: element is require!");
			}

			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("PackageSource/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}

		this.readElement(element);

		// Leaves the object marked not clean after import, as placeSonObject does for each item it
		// adds.
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException {
		// validate throws on a null sourceServer, so the null test below always passes here, but
		// getSourceServerValue can still throw for an out-of-range code.
		this.validate();

		Element element = doc.createElement("PackageSource");
		if (this.sourceServer != null) {
			element.setAttribute("SourceServer", this.getSourceServerValue());
		}
		if (this.packageSourceExternalUrl != null) {
			element.setAttribute("PackageSourceExternalUrl", this.packageSourceExternalUrl);
		}

		// Child objects are exported before obsolete items, the same order doSerialize writes them
		// in.
		Vector<?> v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left off the element, so the item reads back with no DeletedT
			// attribute.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		this.updateElement(element);

		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		this.doSerialize(os_for_xml_generating, false);
	}

	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			this.validate();
			// Each attribute is appended with a trailing space, and trim() below drops only the
			// last one before the tag is closed.
			StringBuffer strAttrs = new StringBuffer("<PackageSource ");
			if (this.sourceServer != null) {
				strAttrs.append("SourceServer=\"").append(this.getSourceServerValue()).append("\" ");
			}
			if (this.packageSourceExternalUrl != null) {
				// Only the URL passes through AbstractSchema.checkXMLContent; the SourceServer
				// name, namespace, metadata checksum and owner are written as they are.
				strAttrs.append("PackageSourceExternalUrl=\"").append(AbstractSchema.checkXMLContent(this.packageSourceExternalUrl)).append("\" ");
			}
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed records whether the start tag has been ended with '>', and at the end it
			// decides between a self-closing "/>" and a separate </PackageSource>.
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata is written only when requested and present, and it opens the start tag even
			// with no children, giving for example <PackageSource ...><Metadata
			// ChechSum="..."/></PackageSource>.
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
			} else {
				os_for_xml_generating.write("</PackageSource>".getBytes("UTF-8"));
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}

}
