/*
 * Holds one string, the element's text content, and moves it between three XML forms: a DOM
 * element (importFromElement and exportToElement), SAX callbacks (initByAttributes for base
 * attributes, putTextContent for the text, placeSonObject for ObsoleteItem children) and a UTF-8
 * byte stream written by doSerialize. Export and serialization both call validate() first, so
 * content must be set before either one. ObsoleteItem entries live in the base class's list; they
 * are added on import, written after child objects on export, and frozen along with this object by
 * setReadonly. setContent refuses changes once the object is readonly, while putTextContent
 * assigns without that check.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Config object whose single value is the element's text content. It has no attributes of its own
 * beyond NameSpace and the base _i, _t, _d, _v.
 */
public class LuSupportLanguage extends com.lanretro.sepm.server.module.common.data.configobject.ConfigObject {
	public static final long serialVersionUID = 1L;

	/**
	 * Starts null, and validate() rejects null, so exportToElement and doSerialize throw until
	 * setContent, putTextContent or importFromElement has supplied a value.
	 */
	private String content;

	public LuSupportLanguage() {
		this(true);
	}

	/**
	 * nameSpace is always "schema"; needInit only controls whether init() runs.
	 */
	public LuSupportLanguage(boolean needInit) {
		nameSpace = "schema"; 
		if (needInit) init();
	}

	public String getObjectTypeName() {
		return "LuSupportLanguage";
	}

	public String getContent() {
		return content; 
	}

	public void setContent(String value) {
		// The readonly check comes first, so a frozen object is neither marked dirty nor changed.
		if (isReadonly())  
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		content = value;
	}

	public int getObjectType() { return 704; }

	/**
	 * Only null is rejected; an empty string passes.
	 */
	public void validate() throws ValidationException {
		if (content == null) throw new ValidationException("LuSupportLanguage: content is required!");
	}

	public void placeSonObject(com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema sonObject) throws org.xml.sax.SAXException {
		// Only ObsoleteItem children are kept; any other son object returns early and leaves the
		// clean flag as it was.
		if (sonObject instanceof  ObsoleteItem) 			addObsoleteItem((ObsoleteItem)sonObject);
		else return;

		setClean(false);
	}

	/**
	 * Each call replaces the previous content rather than appending to it.
	 */
	public void putTextContent(String tContent) throws org.xml.sax.SAXException {
		content = tContent;
	}

	/**
	 * There are no own attributes to check, so only base-class attributes are read.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {
		try {
			// Any failure from readElement reaches the caller wrapped in a SAXException.
			readElement(attris);
			
		} catch(Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

	public void setReadonly()  {
		// Freezing reaches every obsolete item held at this moment, so none of them can be altered
		// through this object afterwards.
		super.setReadonly();
		for (int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws org.xml.sax.SAXException {}

	public void importFromElement(Element element) throws ValidationException 
	{
		// The match is exact and case-sensitive, so a differently named or differently cased tag
		// is refused before anything is read.
		if(!"LuSupportLanguage".equals(element.getNodeName())){
			throw new ValidationException("LuSupportLanguage: can't import element("+element.getNodeName()+")!");
		}

		// A text node is required, so an element with only child elements fails here.
		org.w3c.dom.Node childTextNode = XMLHelper.getTextNode(element);
		if (childTextNode == null)  throw new ValidationException("LuSupportLanguage: content is require!");
		// Any previous content is replaced.
		content = childTextNode.getNodeValue(); 

        // DeletedI is required, and DeletedT must parse as a long when present, e.g. "42".
        java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i = 0; i < obsoleteItems.size(); i ++)
        {
            Element e	 = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) throw new ValidationException("LuSupportLanguage/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI); 

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
            {
                try{
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }catch(Exception ee){
                    throw new ValidationException("LuSupportLanguage/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }	   
				
		// Base-class attributes are read only after the text and all obsolete items have been
		// accepted. A failure earlier leaves content already assigned and the items before the bad
		// one already added.
		readElement(element); 
				
		// The object is marked not clean after import, as placeSonObject does when it adds an
		// item.
		setClean(false);

	}

	/**
	 * The text node is appended before child objects and obsolete items. DeletedT is omitted when
	 * it is -1.
	 */
	public Element exportToElement(org.w3c.dom.Document doc) throws ValidationException 
	{
		// Because validate() runs first, a null content throws before any element is created in
		// doc.
		validate();

		Element element = doc.createElement("LuSupportLanguage");

		if (content != null) {
			org.w3c.dom.Node n = doc.createTextNode(content);
			element.appendChild(n);
		}

		java.util.Vector v = getChildren();
		for(int i=0; i<v.size(); i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// A DeletedT of -1 stands for no deletion time, so the attribute is left out, and
		// importFromElement then leaves it unset on the way back.
		for(int i=0; i<getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			if (o.getDeletedT() != -1) {
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	}

	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Content is escaped with checkXMLContent. NameSpace is written only when it is non-blank.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			StringBuffer strAttrs;
			
			validate();

			strAttrs = new StringBuffer("<LuSupportLanguage ");

			if(nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			
			// trim drops the trailing space, so the tag continues directly with '>' or '/>'.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			// Text content closes the element right away; children and metadata are then not written
			StringBuffer strSimple = new StringBuffer(">");
			if (content != null) {
				strSimple.append(checkXMLContent(content));
				strSimple.append("</LuSupportLanguage>");
				// For content "en" the stream holds <LuSupportLanguage NameSpace="schema" _i=...
				// _v=...>en</LuSupportLanguage>, with the base attribute values taken from getI
				// through getV.
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
				return;
			}

			boolean closed = false;
			java.util.Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
			if( cNum > 0 || oNum > 0){
				os_for_xml_generating.write('>');
				closed = true;
				for(int i=0; i<v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for(int i=0; i<getObsoleteItemCount(); i++) {
					ObsoleteItem o = getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			if (appendMetadata)
			{
				MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null)
				{
					if (!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if(!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else	os_for_xml_generating.write("</LuSupportLanguage>".getBytes("UTF-8"));
		} catch(IOException e) {
			// Only the IOException message is carried over; the original exception is not
			// attached.
			throw new ValidationException(e.getMessage());
		}
	}
}
