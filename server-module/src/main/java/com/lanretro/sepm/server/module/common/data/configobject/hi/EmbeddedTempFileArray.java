package com.lanretro.sepm.server.module.common.data.configobject.hi;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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

/**
 * Container for a group of ObjReference children in the "hi" namespace. It has no attributes of
 * its own, and validate checks nothing.
 */
public class EmbeddedTempFileArray extends ConfigObject{
	public static final long serialVersionUID = 1;

	public EmbeddedTempFileArray(){
		this(true);
	}

	public EmbeddedTempFileArray(boolean needInit){
		this.nameSpace = "hi";
		if(needInit)
			init();
		// Registers the ObjReference group under key 262145. This happens even when needInit is
		// false, because every ObjReference accessor below looks up this key and casts the result.
		children.put(HiConstants.OBJ_REFERENCE, new ChildGroup(0, Integer.MAX_VALUE) );
	}

	public String getObjectTypeName() {
		return "EmbeddedTempFileArray";
	}

	/**
	 * add ObjReference to the ObjReference group
	 * @param: value, ObjReference object to be added 
	 */
	public void addObjReference(ObjReference value) 
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(value);
	}

	/**
	 * add ObjReference to the ObjReference group
	 * @param: index, specify the location for the new object
	 * @param: value, ObjReference object to be added 
	 */
	public void addObjReference(int index, ObjReference value) 
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(index, value);
	}

	/**
	 * get the whole ObjReference group
	 *@return: ObjReferences
	 */
	public Vector<ObjReference> getObjReference() 
	{
		// Returns a new Vector filled from the group, so adding to or removing from it does not
		// change this object's children.
		Vector<ObjReference> v = new Vector<ObjReference>();
		for(Transportable child : children.get(HiConstants.OBJ_REFERENCE))
			v.add( (ObjReference)child );
		return v;
	} 

	/**
	 * get the size of the ObjReference group
	 * @return: the number of all  ObjReference
	 */
	public int getObjReferenceCount()
	{
		ChildGroup childGroup =
			children.get(HiConstants.OBJ_REFERENCE);
		return childGroup.size();
	}

	/**
	 * get one ObjReference in this group, specified by the index
	 * @param: index, the data index in this group
	 * @return:the target object
	 */
	public ObjReference getObjReference(int index)
	{
		ChildGroup childGroup =
			children.get(HiConstants.OBJ_REFERENCE);
		return (ObjReference)childGroup.get(index);
	}

	/**
	 * get one ObjReference in this group, specified by the target type
	 * @param: type, the specified target type
	 * @return:the target object, null if not found
	 */
	public ObjReference getObjReferenceByType(String type)
	{
		// A null type returns null without scanning. Otherwise the first match in group order
		// wins.
		if(type == null)
			return null;
		ChildGroup childGroup =
			children.get(HiConstants.OBJ_REFERENCE);
		for(int i=0; i<childGroup.size(); i++){
			ObjReference reference =
				(ObjReference)childGroup.get(i);
			if(type.equals(reference.getTargetType()))
				return reference;
		}
		return null;
	}

	/**
	 * get one ObjReference in this group, specified by the target type and name
	 * @param: type, the specified target type
	 * @param: name, the specified target name
	 * @return:the target object
	 */
	public ObjReference getObjReferenceByTypeAndName(String type, String name)
	{
		// Either key being null gives null. Both must match, and the first match in group order
		// wins.
		if(type == null	|| name == null)
			return null;
		ChildGroup childGroup =
			children.get(HiConstants.OBJ_REFERENCE);
		for(int i=0; i<childGroup.size(); i++){
			ObjReference reference =
				(ObjReference)childGroup.get(i);
			if(type.equals(reference.getTargetType()) && name.equals(reference.getName()))
				return reference;
		}
		return null;
	}

	/**
	 * set the ObjReference group by input data
	 * @param: index, the location of the object in the group
	 * @param: value, the ObjReference object to be set
	 */
	public void setObjReference(int index, ObjReference value)
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		this.setChild(index, value);
	}

	/**
	 * remove ObjReference from the ObjReference group
	 * @param: value, the ObjReference value to be removed
	 */
	public void removeObjReference(ObjReference value)
	{
		if(this.isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		removeChild(value);
	}

	public int getObjectType() {
		return HiConstants.EMBEDDED_TEMP_FILE_ARRAY;
	}

	public void validate() throws ValidationException{
	}

	/**
	 * ObsoleteItem and ObjReference are the only accepted children; anything else is ignored. An
	 * error from addObjReference, such as the read-only Error, is wrapped in a SAXException.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if(sonObject instanceof ObsoleteItem){
			addObsoleteItem( (com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject );
			setClean(false);
			return;
		}
		if(sonObject instanceof ObjReference){
			try{
				addObjReference((ObjReference)sonObject);
				setClean(false);
			}catch(Exception e){
				throw new SAXException(e);
			}
			return;
		}
	}

	public void putTextContent(String tContent) throws SAXException {
	}

	public void initByAttributes(Attributes attris) throws SAXException {
		//Element section
		try{
			readElement(attris);
		}catch(Exception e){
			throw new SAXException(e);
		}
	}

	/**
	 * Read-only status is passed on to every ObjReference and every ObsoleteItem.
	 */
	public void setReadonly() {
		super.setReadonly();
		int objCnt=getObjReferenceCount();
		for(int i=0; i<objCnt; i++)
			getObjReference(i).setReadonly();
		for(int i=0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o=getObsoleteItem(i);
			o.setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException{
	}

	/**
	 * The node name must match exactly. Nothing is cleared first, so imported ObjReferences and
	 * ObsoleteItems are added to whatever this object already holds.
	 */
	public void importFromElement(Element element) throws ValidationException{
		if(!"EmbeddedTempFileArray".equals(element.getNodeName()))
			throw new ValidationException("EmbeddedTempFileArray: can't import element(" + element.getNodeName() + ")!");
		ArrayList<Element> v;
		//SonElement: ObjReference
		v=XMLHelper.getChildElementByName(element, "ObjReference");
		for(int i=0; i<v.size(); i++){
			ObjReference objReferenceObj=new ObjReference();
			// Each child validates itself while importing, so one bad ObjReference aborts the
			// whole import.
			objReferenceObj.importFromElement(v.get(i));
			addObjReference(objReferenceObj);
		}

		//SonElement: ObsoleteItem
		v = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for(int i=0; i<v.size(); i++){
			Element e=v.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null)
				throw new ValidationException("EmbeddedTempFileArray/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null){
				try{
					obItem.setDeletedT( Long.parseLong(deletedT) );
				}catch(Exception ignored){
					throw new ValidationException("EmbeddedTempFileArray/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem( obItem );
		}

		//Element section
		readElement(element);
		setClean(false);
	}

	public Element exportToElement(Document doc) throws ValidationException{
		validate();
		Element element=doc.createElement("EmbeddedTempFileArray");
		Vector<?> v;

		v = getChildren();
		Transportable t;
		for(int i=0; i<v.size(); i++){
			t=(Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		//SonElement: ObsoleteItem
		for(int i=0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o=getObsoleteItem(i);
			Element e=doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// -1 is treated as "no DeletedT", so the attribute is omitted.
			if(o.getDeletedT() != -1){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}

		updateElement(element);
		return element;
	} 

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Same layout as the other serializers: start tag, children, ObsoleteItems, optional Metadata,
	 * then the close. With no content at all the element is written self-closing.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
		try{
		validate();
		StringBuffer strAttrs = new StringBuffer("<EmbeddedTempFileArray ");

		//ATTRIBUTE:NameSpace
		if(nameSpace != null && nameSpace.trim().length() > 0)
			strAttrs.append("NameSpace=\"").append( nameSpace ).append("\" ");
		//internal attribute _i
		strAttrs.append("_i=\"").append(getI()).append("\" ");
		//internal attribute _t
		strAttrs.append("_t=\"").append(getT()).append("\" ");
		//internal attribute _d
		strAttrs.append("_d=\"").append(getD()).append("\" ");
		//internal attribute _v
		strAttrs.append("_v=\"").append(getV()).append("\" ");

		// trim drops the trailing space after the last attribute before the tag is ended.
		os_for_xml_generating.write( strAttrs.toString().trim().getBytes("UTF-8") );
		boolean closed = false;
		Vector<?> v;

		int cNum, oNum;
		v = getChildren();
		cNum = v.size();
		oNum = getObsoleteItemCount();
		Transportable t;

		// The start tag is ended only when content follows. An empty array stays self-closing
		// unless Metadata is appended.
		if(cNum > 0 || oNum > 0){
			os_for_xml_generating.write((byte)62);	// should close the element before child serializing.
			closed = true;
			for(int i=0; i < v.size(); i++){
				t=(Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
			}

			//SonElement: ObsoleteItem
			for(int i=0; i < getObsoleteItemCount(); i++){
				ObsoleteItem o = getObsoleteItem(i);
				o.doSerialize(os_for_xml_generating);
			}
		}
		 if(appendMetadata){
			MetadataAttributes metadata = this.getMetadataAttributes();
			if(metadata != null){
				// Metadata is element content, so the start tag must be ended first if nothing has
				// done so yet.
				if(!closed){
					os_for_xml_generating.write((byte)62);
					closed = true;
				}
				StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if(metadata.getOwner() != null)
					metaStr.append(" Owner=\"").append( metadata.getOwner()).append("\"");
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			}
		}

		if(!closed){
			os_for_xml_generating.write("/>".getBytes("UTF-8"));
		}else{
			os_for_xml_generating.write("</EmbeddedTempFileArray>".getBytes("UTF-8"));
		}
		}catch(IOException e){
			// Only the message of the IOException is kept.
			throw new ValidationException( e.getMessage() );
		}
	} 
}
