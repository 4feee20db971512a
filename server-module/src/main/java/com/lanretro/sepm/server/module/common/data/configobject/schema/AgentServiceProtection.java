/*
 * Holds one optional Enable flag for a schema config object and converts it between three forms:
 * SAX attributes, a DOM element, and XML text written by hand to a stream. SAX parsing uses
 * initByAttributes for the flag and placeSonObject for each nested ObsoleteItem. DOM import uses
 * importFromElement, which reads both the flag and the ObsoleteItem children. Both paths read
 * Enable as true only for "1", then pass the source to readElement. exportToElement and
 * doSerialize write Enable back as "1" or "0", followed by child objects and then obsolete items;
 * doSerialize can also add a Metadata element. Once setReadonly has run, setOptEnable throws.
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

public class AgentServiceProtection extends ConfigObject {

    public static final long serialVersionUID = 1L;
	
	/**
	 * Null means the attribute was absent; export and serialization then leave Enable out
	 * entirely, even though getDefEnable reports true.
	 */
	private Boolean enable;


	public AgentServiceProtection() {
		this(true);
	}

	/**
	 * Passing false skips init(), so the object is left as the superclass constructor built it,
	 * with only the namespace set.
	 */
	public AgentServiceProtection(boolean needInit) {
		super();

		nameSpace = "schema";

		if (needInit) {
			init();
		}
	}

    public String getObjectTypeName() {
        return "AgentServiceProtection";
    }

				/**
				 * The default is reported on its own and is never stored in the field, so
				 * getOptEnable can still return null.
				 */
				public Boolean getDefEnable() { 
					return true; 
				}
				
				public Boolean getOptEnable() { 
					return this.enable; 
				}
				
				/**
				 * Once the object is readonly this throws an Error, not a checked exception.
				 * Otherwise it marks the object dirty before storing, and null is accepted to
				 * clear the flag.
				 */
				public void setOptEnable(Boolean value) {
					if (this.isReadonly()) {
						throw new Error("The schema object is got by readonly, can't be changed!");
					}
					setDirty();
					this.enable = value;
				}
				
	public int getObjectType(){
		return SchemaConstants.AGENT_SERVICE_PROTECTION;
	}

	public void validate() throws ValidationException{
	}

	/**
	 * During SAX parsing only ObsoleteItem children are kept; any other nested object passed here
	 * is dropped without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if (sonObject instanceof ObsoleteItem) {
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
	}
	
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Any value other than exactly "1" becomes false, so Enable="true" and Enable="0" both give
	 * false, and a missing attribute leaves the current value. Any Exception, including one from
	 * readElement, is wrapped in SAXException.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String value = null;

								 		value = attris.getValue("Enable");
								 		if (value != null) {
											this.enable = "1".equals(value);
								 		}
								
			readElement(attris);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
	
	/**
	 * Readonly is also passed down to each obsolete item; objects returned by getChildren are not
	 * touched here.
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
	
	/**
	 * An element with any other tag name is rejected before anything is read. Each ObsoleteItem
	 * must have DeletedI. A DeletedT that Long.parseLong rejects, such as "12a", aborts the import
	 * with ValidationException, but Enable and any items added before the failure stay applied.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"AgentServiceProtection".equals(element.getNodeName())) {
			throw new ValidationException("AgentServiceProtection: can't import element("+element.getNodeName()+")!");
		}

		String value = null;

						 		value = XMLHelper.getAttribute(element, "Enable");
						 		if (value != null) {
									this.enable = "1".equals(value);
						 		}
						

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null) {
				throw new ValidationException("AgentServiceProtection/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception ex) {
					throw new ValidationException("AgentServiceProtection/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		readElement(element);
		this.setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException {
		validate();

		Element element = doc.createElement("AgentServiceProtection");
		/* Prepared values */
		
						 		if (enable != null) {
									element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
						 		}
						
		/* Obtain the children elements */
		Vector<?> v = this.getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		/* Add the obsolete items */
		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A value of -1 marks an unset deletion time, so DeletedT is left out of the element.
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
	
		this.updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}
    
	/**
	 * Builds the start tag as text, then writes children, obsolete items and the optional Metadata
	 * in that order, and finally closes the element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try {
			/* validate */
			this.validate();

			StringBuffer strAttrs = new StringBuffer("<");
			strAttrs.append("AgentServiceProtection").append(" ");; 

						 			
						 		if (enable != null) {
						 			strAttrs.append("Enable=").append(enable.booleanValue()?"\"1\" ":"\"0\" ");
								}
						
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// trim() drops the space after the last attribute. With Enable true the output begins
			// <AgentServiceProtection Enable="1" NameSpace="schema" _i=" and the '>' or '/>'
			// written next follows the last quote directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			/* Write the sub objects */
			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for (int i = 0; i < getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			// Metadata on its own is enough to open the element, so an object with no children
			// still gets a full end tag when metadata is appended.
			if(appendMetadata){
				MetadataAttributes metadata = this.getMetadataAttributes();
				if(metadata != null){
					if(!closed){
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ");
					metaStr.append("ChechSum=\"").append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null){
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if (!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write(("</"+"AgentServiceProtection"+">").getBytes("UTF-8"));
			}

		} catch (IOException e) {
			// Only the IOException's message is kept; the original exception is not attached as
			// the cause.
			throw new ValidationException(e.getMessage());
		}
		
	}			
}
