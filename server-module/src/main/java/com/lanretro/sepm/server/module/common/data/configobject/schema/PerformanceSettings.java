/*
 * Holds one schema setting, the DisableLaunchSmcGui flag, as a nullable Boolean and converts it
 * between XML and memory. The flag arrives through SAX attributes in initByAttributes or a DOM
 * element in importFromElement, and leaves through exportToElement or the streaming doSerialize,
 * written as "1" or "0" and left out when null. ObsoleteItem entries are collected by
 * placeSonObject and importFromElement, are written after any other children, and are frozen along
 * with the object by setReadonly.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PerformanceSettings extends ConfigObject {

	public static final long serialVersionUID = 1L;
	/**
	 * Null means unset; getOptDisableLaunchSmcGui returns it as is, while
	 * getDefDisableLaunchSmcGui supplies false separately.
	 */
	private Boolean disableLaunchSmcGui;

	public PerformanceSettings() {
		this(true);
	}
	/**
	 * nameSpace is set before the optional init() call, and doSerialize writes it out as the
	 * NameSpace attribute.
	 */
	public PerformanceSettings(boolean needInit) {

		nameSpace				= "schema";
		if (needInit) {
			init();
		}
	}
	public String 	getObjectTypeName() {
		return "PerformanceSettings";
	}
	public Boolean 	getDefDisableLaunchSmcGui() {
		return false;
	}
	public Boolean 	getOptDisableLaunchSmcGui() {
		return disableLaunchSmcGui;
	}
	/**
	 * Throws an unchecked Error on a read-only object; otherwise marks the object dirty, then
	 * stores the value, null included.
	 */
	public void 	setOptDisableLaunchSmcGui(Boolean value) {
		if (isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.disableLaunchSmcGui = value;
	}
	public int 		getObjectType() {
		return SchemaConstants.PERFORMANCE_SETTINGS;
	}
	/**
	 * Has no checks, so the validate calls in exportToElement and doSerialize let every state
	 * through.
	 */
	public void 	validate()
		throws ValidationException {
	}
	public void 	placeSonObject(AbstractSchema sonObject)
		throws SAXException {

		// Only ObsoleteItem children are stored, and they mark the object not clean; any other
		// child is ignored without error.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
			return;
		}
	}
	public void putTextContent(java.lang.String tContent)
		throws SAXException {
	}
	public void initByAttributes( Attributes attris )
	    throws SAXException {

		try {
			String pValue = attris.getValue("DisableLaunchSmcGui");
			if (pValue != null) {
			   			// Exactly "1" gives true; any other text, including "true", gives false.
			   			disableLaunchSmcGui	= Boolean.valueOf("1".equals(pValue));
			}
			readElement(attris);
		} catch (RuntimeException re) {
			throw new SAXException(re);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
	public void 	setReadonly() {
		super.setReadonly();
		// Each obsolete item is made read-only after the object itself.
		for (int idx= 0;idx < getObsoleteItemCount();idx++) {
			ObsoleteItem oi= getObsoleteItem(idx);
			oi.setReadonly();
		}
	}
	public void 	checkIntegrity()
		throws SAXException {
	}
	public void 	importFromElement(Element element)
		throws ValidationException {

		// A wrong tag name is rejected before any state changes.
		if (!"PerformanceSettings".equals(element.getNodeName())) {
			throw new ValidationException("PerformanceSettings: can't import element("+element.getNodeName()+")!");
		}

		String pValue = XMLHelper.getAttribute(element, "DisableLaunchSmcGui");
		if (pValue != null) {
		   disableLaunchSmcGui	= Boolean.valueOf("1".equals(pValue));
		}

		// A missing DeletedI aborts the import after the flag above has already been applied;
		// DeletedT is optional but must parse as a long.
		ArrayList<Element> obItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i= 0; i < obItems.size(); i++) {
			Element ele= obItems.get(i);
			String deletedI= XMLHelper.getAttribute(ele, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("PerformanceSettings/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem= new ObsoleteItem (deletedI);
			String deletedT= XMLHelper.getAttribute(ele, "DeletedT");
			if (deletedT != null) {
					try {
						obItem.setDeletedT(Long.parseLong(deletedT));
					}
					catch (Exception ignoreException) {
						throw new ValidationException("PerformanceSettings/ObsoleteItem/DeletedT: invalid attribute value!");
					}
			}
			addObsoleteItem(obItem);
		}

		readElement(element);
		// The object is marked not clean after every successful import.
		setClean(false);
	}
	public Element exportToElement(Document doc)
		throws ValidationException {

		this.validate();
		Element element= doc.createElement("PerformanceSettings");
		// When the flag is null the attribute is omitted, so a later import leaves the field null.
		if (disableLaunchSmcGui != null) {
			element.setAttribute("DisableLaunchSmcGui", disableLaunchSmcGui.booleanValue() ? "1" : "0");
		}

		// Children are cast to Transportable and exported before the obsolete items.
		Vector<?> children= this.getChildren();
		for (int i= 0; i< children.size(); i++) {
			Transportable t= (Transportable) children.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for (int idx= 0; idx< this.getObsoleteItemCount(); idx++) {
			ObsoleteItem oi= this.getObsoleteItem(idx);
			Element dele= doc.createElement("ObsoleteItem");
			dele.setAttribute("DeletedI", oi.getDeletedI());
			// The value -1 means no deletion time, so DeletedT is not written.
			if (oi.getDeletedT() != -1) {
				dele.setAttribute("DeletedT", String.valueOf(oi.getDeletedT()));
			}
			element.appendChild(dele);
		}

		updateElement(element);
		return element;
	}
	public void 	doSerialize(java.io.OutputStream os_for_xml_generating)
	    throws ValidationException {

		// Same output without the Metadata element.
		this.doSerialize(os_for_xml_generating, false);
	}
	public void 	doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata)
	    throws ValidationException {
		try {
			this.validate();
			// Attributes are appended with a trailing space each, and the trim before writing
			// removes the final one; the tag is left without its '>' for now.
			StringBuffer strAttrs= new StringBuffer("<PerformanceSettings ");
			if (  disableLaunchSmcGui != null) {
				strAttrs.append("DisableLaunchSmcGui=").append(disableLaunchSmcGui.booleanValue() ? "\"1\" " : "\"0\" ");
			}
			// NameSpace is written only when non-blank; the four underscore attributes follow on
			// every call.
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=").append('"').append(nameSpace).append("\" ");
			}
			
            // need to serialize metadata information
            strAttrs.append("_i=").append('"').append(this.getI()).append("\" ");
            strAttrs.append("_t=").append('"').append(this.getT()).append("\" ");
            strAttrs.append("_d=").append('"').append(this.getD()).append("\" ");
            strAttrs.append("_v=").append('"').append(this.getV()).append("\" ");
			
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			// closed tracks whether '>' has been written, which decides between "/>" and a full
			// end tag at the end.
			boolean closed= false;
			Vector<?> children= this.getChildren();
			int cNum= children.size();
			int oNum= this.getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed= true;
				for (int i= 0; i< children.size(); i++) {
					Transportable t= (Transportable) children.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int idx= 0; idx< this.getObsoleteItemCount(); idx++) {
					ObsoleteItem oi= this.getObsoleteItem(idx);
					oi.doSerialize(os_for_xml_generating);
				}
			}
			if (appendMetadata) { 
                /* will append the Metadata element: */
                MetadataAttributes metadata= this.getMetadataAttributes();
                if (metadata != null) {
                    // Metadata can open the tag by itself, so a childless object with metadata
                    // still ends with </PerformanceSettings>.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed= true;
                    }
                    StringBuffer metaStr= new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            /* end of MetadataAttributes serializing. */
            }
			// Example: no children, no obsolete items and no metadata yields a single self-closed
			// <PerformanceSettings .../> tag.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</PerformanceSettings>".getBytes("UTF-8"));
			}
		} catch (IOException ioe) {
			// Stream errors surface as ValidationException carrying only the message text.
			throw new ValidationException(ioe.getMessage());
		}
	}
}
