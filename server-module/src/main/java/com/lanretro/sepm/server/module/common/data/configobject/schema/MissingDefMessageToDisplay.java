/*
 * Holds one optional text message, kept as the element's text content, together with any
 * ObsoleteItem children, and converts it between XML and memory. The SAX path fills it through
 * putTextContent, placeSonObject and initByAttributes, and the DOM path fills it through
 * importFromElement. Output goes either to a DOM element or to raw UTF-8 via doSerialize. validate
 * accepts every state, so export never fails for lack of content. After setReadonly the setter
 * throws an Error, and each attached ObsoleteItem is locked too.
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

public class MissingDefMessageToDisplay extends ConfigObject {
	
	public static final long serialVersionUID=1;
	
	/*
	 * ****schema item definition****
	 *
	 * <MissingDefMessageToDisplay>
	 * (text content)
	 * <ObsoleteItem> *
	 * </MissingDefMessageToDisplay>
	 */
	
	/** transportal attributes **/
	private String content;		// content of the message

	
	/** construction/init methods **/
	public MissingDefMessageToDisplay(){
		this(true);
	}
	
	/**
	 * Passing false skips init(); the namespace is set to schema either way.
	 */
	public MissingDefMessageToDisplay(boolean needInit){
		super();
		nameSpace="schema";
		if(needInit)
			init();
	}
	
	public String getObjectTypeName(){return "MissingDefMessageToDisplay";}
	
	/** transportal attributes accessor **/
	public String getOptContent(){return content;}
	
	/**
	 * Marks the object dirty before storing; null removes the text from both export paths.
	 */
	public void setOptContent(String value){
		if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
		
		content= value;

	}
	
	public int getObjectType(){return 583;}
	
	/** schema consistency check methods **/
	public void validate() throws ValidationException{

	}
	
	/** schema building methods (called by XMLParser) **/
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		// Children that are not ObsoleteItem are dropped without error.
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
		}
		else{
			return;
		}
	}
	
	/**
	 * This is a parser callback. It replaces content directly, without the readonly check or dirty
	 * mark that setOptContent applies, so a second text callback overwrites the first.
	 */
	public void putTextContent(String content) throws SAXException{
		this.content = content;
	}
	
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			// There are no attributes of its own, so all incoming attributes go to readElement,
			// and any Exception is wrapped in SAXException.
			readElement(attris);
		}
		catch(RuntimeException re){
			throw new SAXException(re);
		}
		catch(Exception e){
			throw new SAXException(e);
		}
	}
	
	/** schema use methods **/
	public void setReadonly(){
		super.setReadonly();
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	public void checkIntegrity() throws SAXException{
		
	}

	/**
	 * When XMLHelper.getTextNode returns null, content keeps its previous value instead of being
	 * cleared.
	 */
	public void importFromElement(Element element) throws ValidationException{
		if(!"MissingDefMessageToDisplay".equals(element.getNodeName())){
			throw new ValidationException("MissingDefMessageToDisplay: can't import element("+element.getNodeName()+")!");
		}
		Node childTextNode=XMLHelper.getTextNode(element);
		if(childTextNode!=null){
			content=childTextNode.getNodeValue();
		}

		
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0; i<obsoleteItems.size(); i++){
			Element e = obsoleteItems.get(i);
			
			String deletedI=XMLHelper.getAttribute(e,"DeletedI");
			// Each ObsoleteItem child must carry DeletedI. A DeletedT that is not a long, such as
			// "abc", rejects the import, but items added before it remain.
			if(deletedI==null){
				throw new ValidationException("MissingDefMessageToDisplay/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT=XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT!=null){
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}
				catch(Exception ex){
					throw new ValidationException("MissingDefMessageToDisplay/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
		readElement(element);
		setClean(false);
	}
	public Element exportToElement(Document doc) throws ValidationException{
		validate();
		
		Element element=doc.createElement("MissingDefMessageToDisplay");
		// The text node is appended before any child elements, so the text comes first in the
		// exported element.
		if(content!=null){
			Node n=doc.createTextNode(content);
			element.appendChild(n);
		}
		Vector v=getChildren();
		for(int i=0;i<v.size();i++){
			Transportable t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<getObsoleteItemCount();i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI",o.getDeletedI());
			if(o.getDeletedT()!=-1) e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
			element.appendChild(e);
		}

		updateElement(element);
		
		return element;
	}
	
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating,false);
	}
	
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata)
	throws ValidationException{
		try{
			validate();
			
			StringBuffer strAttrs=new StringBuffer("<");
			strAttrs.append("MissingDefMessageToDisplay ");
			
			if(nameSpace!=null&&nameSpace.trim().length()>0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			// When content is set, this branch closes the start tag, writes the text after
			// AbstractSchema.checkXMLContent and ends the element. Children, obsolete items and
			// metadata are not written on this path.
			StringBuffer strSimple=new StringBuffer(">");
			if(content!=null){
				strSimple.append(AbstractSchema.checkXMLContent(content));
				strSimple.append("</MissingDefMessageToDisplay>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
			}
			else{
				// Without content the element self-closes, as in <MissingDefMessageToDisplay
				// NameSpace="schema" _i=... _v=.../>. It gets '>' and a closing tag only when
				// children, obsolete items or requested metadata exist.
				boolean closed=false;
				
				Vector v=getChildren();
				int cNum=v.size();
				int oNum=getObsoleteItemCount();
				
				if(cNum>0||oNum>0){
					os_for_xml_generating.write('>');
					closed=true;
					for(int i=0;i<v.size();i++){
						Transportable t=(Transportable)v.get(i);
						t.doSerialize(os_for_xml_generating);
					}
					for(int i=0;i<getObsoleteItemCount();i++){
						ObsoleteItem o=getObsoleteItem(i);
						o.doSerialize(os_for_xml_generating);
					}
				}
				
				if(appendMetadata){
					MetadataAttributes metadata=getMetadataAttributes();
					if(metadata!=null){
						if(!closed){
							os_for_xml_generating.write('>');
							closed=true;
						}
						StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
						metaStr.append(metadata.getChecksum()).append("\"");
						if(metadata.getOwner()!=null) metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
						metaStr.append("/>");
						os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
					}
				}
				
				if(!closed){
					os_for_xml_generating.write("/>".getBytes("UTF-8"));
				}
				else{
					os_for_xml_generating.write("</MissingDefMessageToDisplay>".getBytes("UTF-8"));
				}
			}
		}
		catch(IOException e){
			// I/O errors become ValidationException carrying only the message.
			throw new ValidationException(e.getMessage());
		}
	}
}
