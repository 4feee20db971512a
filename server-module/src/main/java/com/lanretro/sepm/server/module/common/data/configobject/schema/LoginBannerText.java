/*
 * Models a login banner as one optional text value plus a list of obsolete-item markers, and moves
 * it between three forms. SAX parsing fills it through initByAttributes, putTextContent and
 * placeSonObject. importFromElement and exportToElement convert it to and from a DOM element, and
 * doSerialize streams it straight to UTF-8 XML bytes. The text travels as a CDATA section in every
 * form. Setters refuse changes once setReadonly has run, and setReadonly also freezes each
 * obsolete item, so the object and its items become read-only together.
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

public class LoginBannerText extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Banner text. When it is null, export and serialization write no CDATA section.
	 */
	private String content;

	public LoginBannerText() {
		this(true);
	}
	
	/**
	 * With needInit false the inherited init() is skipped; the namespace is set in either case.
	 */
	public LoginBannerText(boolean needInit) {
		this.nameSpace = "schema";
		if(needInit) init();
	}

	public String getObjectTypeName() {
		return "LoginBannerText";
	}
	

	public String getOptContent() {
		return this.content;
	}

	/**
	 * Throws an Error, not a checked exception, on a read-only object. It marks the object dirty
	 * before storing, with no comparison, so setting the same value again still marks it dirty.
	 */
	public void setOptContent(String value) {
		if(this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		this.content = value;
	}

	public int getObjectType() {
		return 0x5f;
	}
	
	public void validate() throws ValidationException {
	}

	/**
	 * set Sonobj
	 */
	@SuppressWarnings("unchecked")
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only obsolete items are accepted as child objects; any other child type is dropped
		// without error.
		if(sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}
	
	/**
	 * Called during SAX parsing; unlike setOptContent it neither checks read-only state nor marks
	 * the object dirty.
	 */
	public void putTextContent(String tContent) throws SAXException {
		this.content = tContent;
	}

	/**
	 * Only the shared template attributes are read here. Any failure, checked or unchecked, is
	 * rethrown as a SAXException so the parser stops.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
		
			/***************************** attribute: template ***********************************/

			readElement(attris);

		} catch (RuntimeException e) {
			throw new SAXException(e);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	
	public void setReadonly() {
		super.setReadonly();
		for(int i=0; i<this.getObsoleteItemCount(); i++) {
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	
	/**
	 * Do nothing. Here is a leaf node, no integrity check required
	 */
	public void checkIntegrity() throws SAXException {
	}

	/**
	 * Rejects elements with any other name. Every ObsoleteItem child must carry DeletedI, while
	 * DeletedT is optional but must parse as a long, so DeletedT="12x" fails the whole import.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if(!"LoginBannerText".equals(element.getNodeName())) {
			throw new ValidationException("LoginBannerText: can't import element("+element.getNodeName()+")!");
		}

		/***************************** text-only children ***********************************/
		this.content = XMLHelper.getCDATASection(element);

		/***************************** obsolete items ********************************************/
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null) {
				throw new ValidationException("LoginBannerText/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch(Exception ex) {
					throw new ValidationException("LoginBannerText/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		
		// read & init from elements
		this.readElement(element);
		
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException {
		
		// call validate... may throw ValidationException
		validate();
		
		// create the root element of this object
		Element element = doc.createElement("LoginBannerText");
	
		// add text if any
		if(this.content != null) {
			Node n = doc.createCDATASection(this.content);
			element.appendChild(n);
		}
		
		// create high level children
		Vector<?> v = getChildren();
		for(int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		// create obsolete item elements
		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as unset and the attribute is left out.
			if(o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}
		
		// update the root element
		updateElement(element);
	
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}
	
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();
			
			// The start tag is built without its closing '>' because it may end as '>' or '/>'
			// depending on what follows.
			StringBuffer strAttrs = new StringBuffer("<LoginBannerText ");
		// append attributes
		/***************************** attribute: template ***********************************/

			if(nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"")
				.append(this.nameSpace)
				.append("\" ");
			}
			
			strAttrs.append("_i=\"")
	 		.append(this.getI())
	 		.append("\" ");
			strAttrs.append("_t=\"")
	 		.append(this.getT())
	 		.append("\" ");
			strAttrs.append("_d=\"")
	 		.append(this.getD())
	 		.append("\" ");
			strAttrs.append("_v=\"")
	 		.append(this.getV())
	 		.append("\" ");
			
			// trim() drops the space left after the last attribute, so '... _v="3" ' is written as
			// '... _v="3"'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	
			StringBuffer strSimple = new StringBuffer(">");
		// append simple children
			if(this.content != null) {
				// Each ']]>' in the text is split across two CDATA sections so the terminator
				// never appears inside one. For example, 'a]]>b' is written as
				// '<![CDATA[a]]]]><![CDATA[>b]]>', which a parser reads back as 'a]]>b'.
				strSimple.append("<![CDATA[")
				.append(this.content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
	
				strSimple.append("</LoginBannerText>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
				// Because of this early return, child objects, obsolete items and metadata are not
				// written when text is set.
				return;
			}

			// Tracks whether '>' has been written; if nothing follows the attributes, the tag is
			// closed as '/>' instead.
			boolean closed = false;
		// append high-level children
			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			
			if((cNum > 0) || (oNum > 0)) {
				os_for_xml_generating.write('>');
				closed = true;

				for(int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				for(int i=0; i<this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}

			// append metadata
			if(appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				
				if(metadata != null) {
					if(!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</LoginBannerText>".getBytes("UTF-8"));
			}
		} catch(IOException e) {
			// Only the IOException's message is carried over; its type and stack trace are not
			// kept.
			throw new ValidationException(e.getMessage());
		}
	}

}
