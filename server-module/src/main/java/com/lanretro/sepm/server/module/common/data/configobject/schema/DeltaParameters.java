/*
 * Keeps an optional text payload and a list of ObsoleteItem records for the config object named
 * "DeltaParameters", converting them to and from XML. Parsing goes either through the SAX
 * callbacks initByAttributes, putTextContent and placeSonObject, or through importFromElement for
 * a DOM element. Output goes either to a DOM element via exportToElement or as UTF-8 bytes via
 * doSerialize, with the payload wrapped in CDATA. All these paths read and write the same content
 * field, inherited obsolete item list and readonly flag.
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

public class DeltaParameters extends ConfigObject{
	public static final long serialVersionUID = 1;

	/**
	 * CDATA payload. Null means none, in which case doSerialize emits children and obsolete items
	 * instead.
	 */
	private String content;
	public DeltaParameters(){
		this(true);
	}
	/**
	 * Passing false skips init(). nameSpace is assigned beforehand so it is available to init and
	 * is later written as the NameSpace attribute.
	 */
	public DeltaParameters(boolean needInit){
		this.nameSpace = "schema";
		if(needInit) init();
	}

	public String getObjectTypeName() {
		return "DeltaParameters";
	}
	public String getOptContent(){
		return content;
	}
	public void setOptContent(String value){
		// Changes to a readonly object throw an Error rather than a checked exception. The dirty
		// flag is set before the value is replaced.
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		this.setDirty();
		this.content = value;
	}
	public int getObjectType() {
		return 0x2f5;
	}

	public void validate() throws ValidationException {

	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are stored; other child types from the parser are ignored
		// without any error.
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
		}
	}
	public void putTextContent(String tContent) throws SAXException {
		// Parser callback that stores the text directly, bypassing the readonly check and dirty
		// marking in setOptContent.
		this.content = tContent;

	}
	public void initByAttributes(Attributes attris) throws SAXException {
		// Any exception from reading the base attributes is wrapped in SAXException, since that is
		// all this parser callback may throw.
		try{
			readElement(attris);
		}catch(RuntimeException e){
			throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}
	}
	public void setReadonly(){
		// Each obsolete item is made readonly too, so the list entries stay unchangeable along
		// with the object.
		super.setReadonly();
		for(int i=0; i<getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity() throws SAXException {


	}
	public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
		// Refuses an element not named DeltaParameters before any field is touched.
		if(!"DeltaParameters".equals(element.getNodeName())) throw new ValidationException("DeltaParameters: can't import element("+element.getNodeName()+")!");
		this.content =  XMLHelper.getCDATASection(element);
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e,"DeletedI");
			// An ObsoleteItem without DeletedI aborts the import. DeletedT may be absent, but if
			// present must be a valid long; "abc" raises a ValidationException.
			if(deletedI == null) throw new ValidationException("DeltaParameters/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new ValidationException("DeltaParameters/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		// Base attributes are read after the payload and obsolete items, and then the object is
		// marked not clean.
		readElement(element);
		setClean(false);
	}
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
		this.validate();
		org.w3c.dom.Element element = doc.createElement("DeltaParameters");
		// Output order is the CDATA payload, then child objects, then ObsoleteItem elements.
		// updateElement applies the base attributes at the end.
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
			// -1 marks DeletedT as unset, so no attribute is written for it.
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
			StringBuffer strAttrs = new StringBuffer("<DeltaParameters ");
			if(this.nameSpace!=null&&this.nameSpace.trim().length()>0) strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			// Trimming drops the trailing space, so the start tag is written without '>' and is
			// still open.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			StringBuffer strSimple = new StringBuffer(">");
			// With content, only the CDATA payload follows and children, obsolete items and
			// metadata are not written. Without content, closed records whether '>' was emitted,
			// so an empty object becomes a self-closing tag.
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
				// Metadata appears only if asked for and available. It opens the tag when no child
				// has done so.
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
					os_for_xml_generating.write("</DeltaParameters>".getBytes("UTF-8"));
				}
			}else{
				// "]]>" is split across two CDATA sections. For example, x]]>y is written as
				// x]]]]><![CDATA[>y and reads back as x]]>y.
				strSimple.append("<![CDATA[").append(this.content.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
				strSimple.append("</DeltaParameters>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
			}
		}catch(java.io.IOException e){
			// Stream errors are reported as ValidationException with just the message text.
			throw new ValidationException(e.getMessage());
		}
	}
}
