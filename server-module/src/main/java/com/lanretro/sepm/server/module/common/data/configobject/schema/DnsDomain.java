/*
 * Holds a single text value and converts it between SAX parsing (putTextContent and
 * initByAttributes), DOM elements (importFromElement and exportToElement) and streamed XML text
 * (doSerialize). The value is the element's text rather than an attribute. validate makes it
 * mandatory for both export paths, and importFromElement demands a text node. ObsoleteItem
 * children follow the same import, export and readonly handling as the other schema objects.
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

public class DnsDomain extends ConfigObject {
	public static final long serialVersionUID = 1L;
	private String content;
    
	public DnsDomain() {
		this(true);
	}
	
	public DnsDomain(boolean needInit) {
		super();
		nameSpace="schema";
		if(needInit){
			init();
		}
	}
	
    @Override
	public String getObjectTypeName() {
		return "DnsDomain";
	}
    
	public String getContent(){
		return content;
	}
	
	public void setContent(String value){
		if(this.isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setDirty();
		content=value;
	}
	
	@Override
	public int getObjectType() {
		return SchemaConstants.DNS_DOMAIN;
	}
	
	/**
	 * The only rule for this type. A null content makes exportToElement and doSerialize fail
	 * before anything is written.
	 */
	@Override
	public void validate() throws ValidationException {
		if(content==null){
			throw new ValidationException("DnsDomain: content is required!");
		}
	}
	
	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof ObsoleteItem){
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
		return;
	}
	
	/**
	 * Stores the SAX text directly, bypassing setContent's readonly check and setDirty.
	 */
	@Override
	public void putTextContent(String tContent) throws SAXException{
		content=tContent;
	}
	
	/**
	 * This type has no typed attributes of its own, so only the inherited handling reads them.
	 */
	@Override
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			this.readElement(attris);
		}
		catch(RuntimeException re){
			throw new SAXException(re);
		}
		catch(Exception re){
			throw new SAXException(re);
		}
	}
	
	public void setReadonly() {
		super.setReadonly();
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	@Override
	public void checkIntegrity() throws SAXException {
	}
	
	@Override
	public void importFromElement(Element element) throws ValidationException {
		if(!"DnsDomain".equals(element.getNodeName())){
			throw new ValidationException("DnsDomain: "
						+ "can't import element("+element.getNodeName()+")!");
		}
		// A missing text node fails the import. For example, an empty DnsDomain element is
		// rejected before any obsolete items are read.
		Node childTextNode=XMLHelper.getTextNode(element);
		if (childTextNode==null){
			throw new ValidationException("DnsDomain: content is require!");
		}
		// Content is assigned before the obsolete items are parsed. A failure in those items
		// therefore leaves the new content already in place.
		content=childTextNode.getNodeValue();
		ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0;i<obsoleteItems.size();i++){
			Element e=obsoleteItems.get(i);
			String deletedI=XMLHelper.getAttribute(e,"DeletedI");
			if (deletedI==null){
				throw new ValidationException("DnsDomain/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT=XMLHelper.getAttribute(e,"DeletedT");
			if (deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex){
					throw new ValidationException("DnsDomain/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}
		this.readElement(element);
		this.setClean(false);
	}
	
	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		this.validate();
		Element element=doc.createElement("DnsDomain");
		// validate has already rejected null content, so this branch always adds the text node.
		if (content!=null){
			Node n=doc.createTextNode(content);
			element.appendChild(n);
		}
		Vector v=getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<this.getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			if (o.getDeletedT()!=-1){
				e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		this.updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException{
		doSerialize(os_for_xml_generating,false);
	}
	
	@Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
			throws ValidationException {
		try{
		this.validate();
		StringBuffer strAttrs=new StringBuffer("<DnsDomain ");
		if(nameSpace!=null&&nameSpace.trim().length()>0){
			strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		}
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		strAttrs.append("_v=\"").append(getV()).append("\" ");
		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		// Content is passed through checkXMLContent before being written between the tags.
		StringBuffer strSimple=new StringBuffer(">");
		// When content is set, the element is written with its text and closed, and the method
		// returns. The children, obsolete-item and metadata steps below then run only when content
		// is null.
		if(content!=null){
			strSimple.append(AbstractSchema.checkXMLContent(content));
			strSimple.append("</DnsDomain>");
			os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
			    return;
		}
		// This path mirrors DisplayFilter's. closed tracks whether ">" was written, so the element
		// ends with either "/>" or the end tag.
		boolean closed=false;
		Vector v=getChildren();
		int cNum=v.size();
		int oNum=this.getObsoleteItemCount();
		if(cNum>0||oNum>0){
			os_for_xml_generating.write('>');
			closed=true;
			for(int i=0;i<v.size();i++){
				Transportable t=(Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
			}
			for(int i=0;i<this.getObsoleteItemCount();i++){
				ObsoleteItem o=getObsoleteItem(i);
				o.doSerialize(os_for_xml_generating);
			}
		}
		if(appendMetadata){
			MetadataAttributes metadata=this.getMetadataAttributes();
			if(metadata!=null){
				if(!closed){
					os_for_xml_generating.write('>');
					closed=true;
				}			
				StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if(metadata.getOwner()!=null){
					metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
				}
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			}
		}		
		// Chooses between a self-closing tag and a full end tag, depending on whether any content
		// opened the element.
		if(!closed){
			os_for_xml_generating.write("/>".getBytes("UTF-8"));
		}
		else{
			os_for_xml_generating.write("</DnsDomain>".getBytes("UTF-8"));
		}
		}catch(IOException e){
			throw new ValidationException(e.getMessage());
		}
	}

}
