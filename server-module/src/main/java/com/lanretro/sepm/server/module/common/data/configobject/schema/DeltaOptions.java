/*
 * Holds an optional text payload and a list of ObsoleteItem records for the config object named
 * "DeltaOptions", and moves them between XML and memory. A SAX-style parser fills it through
 * initByAttributes, putTextContent and placeSonObject, while importFromElement reads the same data
 * from a DOM element. exportToElement builds a DOM element, and doSerialize writes UTF-8 XML bytes
 * straight to a stream. Both writers emit the payload as CDATA. The content field, the inherited
 * obsolete item list and the readonly flag are the state these paths share.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DeltaOptions extends ConfigObject{
	public static final long serialVersionUID = 1;

	/**
	 * Text payload carried as CDATA. When it is null, doSerialize writes children and obsolete
	 * items instead.
	 */
	private String content;
	public DeltaOptions(){
		this(true);
	}
	/**
	 * When needInit is false, init() is skipped. nameSpace is set first so it is already in place
	 * for init and later appears as the NameSpace attribute.
	 */
	public DeltaOptions(boolean needInit){
		this.nameSpace = "schema";
		if(needInit) init();
	}

	public String getObjectTypeName() {
		return "DeltaOptions";
	}
	public String getOptContent(){
		return content;
	}
	public void setOptContent(String value){
		// A readonly object rejects changes with an Error, not a checked exception. The object is
		// marked dirty before the new value is stored.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.content = value;
	}
	public int getObjectType() {
		return 0x2f6;
	}

	public void validate() throws ValidationException {

	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; any other child type handed over by the parser is
		// dropped without notice.
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
		}
	}
	public void putTextContent(String tContent) throws SAXException {
		// Parser callback that stores the text directly, without the readonly check or dirty
		// marking done by setOptContent.
		this.content = tContent;

	}
	public void initByAttributes(Attributes attris) throws SAXException {
		// Any failure while reading base attributes, checked or unchecked, is rewrapped as
		// SAXException, the only exception this parser callback declares.
		try{
			readElement(attris);
		}catch(RuntimeException e){
			throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}
	}
	public void setReadonly(){
		// Readonly is passed on to each obsolete item so they cannot be changed through the list
		// either.
		super.setReadonly();
		for(int i=0; i<getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity() throws SAXException {


	}
	public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
		// Rejects any element whose name is not DeltaOptions before reading anything from it.
		if(!"DeltaOptions".equals(element.getNodeName())) throw new ValidationException("DeltaOptions: can't import element("+element.getNodeName()+")!");
		this.content =  XMLHelper.getCDATASection(element);
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e,"DeletedI");
			// DeletedI is mandatory for every ObsoleteItem. DeletedT is optional but must parse as
			// a long, so a value such as "12x" fails the whole import.
			if(deletedI == null) throw new ValidationException("DeltaOptions/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new ValidationException("DeltaOptions/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		// Base attributes are read only after the payload and obsolete items, and the object is
		// then flagged as not clean.
		readElement(element);
		setClean(false);
	}
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
		this.validate();
		org.w3c.dom.Element element = doc.createElement("DeltaOptions");
		// The element's children come in a fixed order: the CDATA payload, then child objects,
		// then ObsoleteItem elements. updateElement adds the base attributes last.
		if(this.content!=null){
			org.w3c.dom.Node n = doc.createCDATASection(this.content);
			element.appendChild(n);
		}
		java.util.Vector<?> v = getChildren();
		for(int i=0; i<v.size(); i++){
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0; i<this.getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as unset, so the attribute is left out.
			if(o.getDeletedT()!=-1){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		doSerialize(os_for_xml_generating,false);
	}



	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try{
			this.validate();
			// The trailing space is trimmed before writing, which leaves the tag open with only
			// its attributes written so far.
			StringBuffer strAttrs = new StringBuffer("<DeltaOptions ");
			if(this.nameSpace!=null&&this.nameSpace.trim().length()>0) strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			StringBuffer strSimple = new StringBuffer(">");
			// There are two layouts. With content, only the CDATA payload is written, and
			// children, obsolete items and metadata are skipped. Without content, closed tracks
			// whether '>' has been written, so an object with nothing inside ends as a
			// self-closing tag.
			if(this.content==null){
				boolean closed = false;
				java.util.Vector<?> v = this.getChildren();
				int cNum = v.size();
				int oNum = this.getObsoleteItemCount();
				if(cNum>0||oNum>0){
					os_for_xml_generating.write('>');
					closed = true;
					for(int i=0; i<v.size(); i++){
						Transportable t = (Transportable)v.get(i);
						t.doSerialize(os_for_xml_generating);
					}
					for(int i=0; i<this.getObsoleteItemCount(); i++){
						ObsoleteItem o = getObsoleteItem(i);
						o.doSerialize(os_for_xml_generating);
					}
				}
				// Metadata is written only when requested and present. It also opens the tag if no
				// child did.
				if(appendMetadata){
					MetadataAttributes metadata = getMetadataAttributes();
					if(metadata!=null){
						if(closed==false){
							os_for_xml_generating.write('>');
							closed = true;
						}
						StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
						metaStr.append(metadata.getChecksum()).append("\"");
						if(metadata.getOwner()!=null){
							metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
						}
						metaStr.append("/>");
						os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
					}
				}
				if(closed==false){
					os_for_xml_generating.write("/>".getBytes("UTF-8"));
				}else{
					os_for_xml_generating.write("</DeltaOptions>".getBytes("UTF-8"));
				}
			}else{
				// Each "]]>" in the text is split across two CDATA sections. For example, a]]>b
				// becomes a]]]]><![CDATA[>b, which a parser reads back as a]]>b.
				strSimple.append("<![CDATA[").append(this.content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
				strSimple.append("</DeltaOptions>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
			}
		}catch(java.io.IOException e){
			// I/O failures surface as ValidationException carrying only the original message.
			throw new ValidationException(e.getMessage());
		}
	}
}
