/*
 * Holds the DHCP trusted-host list: an optional Enable flag, any number of MacAddress children and
 * at most one ObjReference child. The two child kinds live in ChildGroup entries of the inherited
 * children map, which the constructor registers. The typed accessors read and write those groups
 * through addChild, setChild and removeChild. The object is filled through SAX callbacks via
 * placeSonObject, or from a DOM element via importFromElement. It is written out by
 * exportToElement or doSerialize, which walk getChildren and then the obsolete items. Once
 * setReadonly runs, every mutator throws, and readonly status is pushed down to each child and
 * obsolete item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DhcpTrustedHostArray extends ConfigObject 
{

			
	
	
	public static final long serialVersionUID = 1L;
	/**
	 * Null means the Enable attribute is absent; getDefEnable's TRUE is not substituted by the
	 * getter.
	 */
	private Boolean enable;		
		
	public DhcpTrustedHostArray (){
		this(true);
	}
	
	public DhcpTrustedHostArray (boolean  needInit ){
		nameSpace = "schema";
		if(needInit)
			init();
		// Both groups are registered whether or not init() ran, because the MacAddress and
		// ObjReference accessors dereference children.get(...) without a null check. The bounds
		// are zero-to-unbounded MAC addresses and zero-or-one reference.
		children.put(Integer.valueOf(SchemaConstants.MAC_ADDRESS), new ChildGroup(0, Integer.MAX_VALUE));
		children.put(Integer.valueOf(SchemaConstants.OBJ_REFERENCE), new ChildGroup(0, 1));
	}		
	
	public String getObjectTypeName(){
		return "DhcpTrustedHostArray";
	}

	public Boolean getDefEnable()
	{
		return Boolean.TRUE;
	}
	
	public Boolean getOptEnable()
	{
		return enable;
	}
	
	public void setOptEnable (Boolean value) {
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.enable = value;
		return;	
	}
	
	/**
	 * The readonly check comes before delegating to the inherited addChild.
	 */
	public void addMacAddress(MacAddress value){
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		
		addChild(value);
	}		
		
	public void addMacAddress(int index, MacAddress value){
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		
		addChild(index, value);
	}
	
	/**
	 * Builds a new Vector on each call, so adding to or removing from the result does not change
	 * the stored group. The MacAddress objects themselves are shared.
	 */
	public java.util.Vector<MacAddress> getMacAddress(){
		java.util.Vector<MacAddress> v = new java.util.Vector<MacAddress>();
		ChildGroup c = children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		for(Transportable t : c){
			v.add((MacAddress)t);
		}
		return v;
	}
		
	public int getMacAddressCount(){
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		return childGroup.size();
	}
	

	/**
	 * The index is passed straight to ChildGroup.get, and the result is cast to MacAddress.
	 */
	public MacAddress getMacAddress(int index){
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.MAC_ADDRESS));
		return (MacAddress)childGroup.get(index);
	}
	
	
	public void setMacAddress(int index, MacAddress value){
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setChild(index, value);
	}		
		
	public void removeMacAddress(MacAddress value){
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		removeChild(value);
	}


	public ObjReference getOptObjReference (){
		ChildGroup childGroup = children.get(Integer.valueOf(SchemaConstants.OBJ_REFERENCE));
		// The reference is the first entry of its group, or null when the group is empty.
		if(childGroup.size() > 0)
			return (ObjReference)childGroup.get(0);
		else
			return  null;
	}
	
	public void setOptObjReference(ObjReference value) {
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		
		// Passing null removes any existing reference; a non-null value is handed to setChild.
		if(value == null){
			ObjReference obj = getOptObjReference();
			if(obj != null)
				removeChild(obj);
		}
		else
			setChild(value);
	}
		
	//Get the object type
	public int getObjectType(){
		return SchemaConstants.DHCP_TRUSTED_HOST_ARRAY;		
	}			
		

	
	/**
	 *	The external can call this function to validate internal data.
	 *	If invalid data occur, this function throw an exception.
	 **/
	public void validate() throws ValidationException
	{
		
	}


	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if(sonObject instanceof ObsoleteItem){
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}else if(sonObject instanceof MacAddress){
			try{
			this.addMacAddress((MacAddress)sonObject);
			this.setClean(false);
			}catch(java.lang.Exception e){
				throw new SAXException(e);
			}
			return;
		} else if(sonObject instanceof ObjReference){
			try{
			this.setOptObjReference((ObjReference)sonObject);
			this.setClean(false);
			}catch(java.lang.Exception e){
				throw new SAXException(e);
			}
			return;
		} 
		
	}
	
	public void putTextContent (String tContent)
		throws SAXException {
		// The element carries no text, so any character data is ignored.
		return;
	}		
	
	
	public void initByAttributes(Attributes attris) throws SAXException {
		try{			
				    	String tString = null;
			
			tString = attris.getValue("Enable");
			if(tString != null)
			{			
				// Only the exact string "1" gives TRUE, so an attribute of "true" reads as FALSE.
				this.enable = Boolean.valueOf("1".equals(tString));				
			}
			
	    	//Call readElement
	    	readElement(attris);
	    	
		}
		catch(java.lang.RuntimeException ex)
		{
			throw new SAXException(ex);
		}
		catch(java.lang.Exception ex)
		{
			throw new SAXException(ex);
		}
	}
	
		
	/**
	 * Set the object readonly, once a readonly object is set.
	 * the value can't be changed while it can be read.
	 */
	public void setReadonly(){
		super.setReadonly();
		// Readonly is propagated to every MacAddress child, to the reference if present, and to
		// the obsolete items, so nested objects also reject changes.
		int objCnt = this.getMacAddressCount();
		for(int i = 0; i<objCnt; ++i)
		{
			this.getMacAddress(i).setReadonly();
		}
		
				if(this.getOptObjReference()!=null)
					this.getOptObjReference().setReadonly();
		
				int oNum = this.getObsoleteItemCount();
				for(int i=0;i<oNum;i++)
				{
					ObsoleteItem o = this.getObsoleteItem(i);
					o.setReadonly();
				}							
	}
	
	
	public void checkIntegrity() throws SAXException {
		
	}
	
		
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        if (!"DhcpTrustedHostArray".equals(element.getNodeName()))
            throw new ValidationException("DhcpTrustedHostArray: can't import element(" + element.getNodeName() + ")!");
        String tString = null;
        tString = XMLHelper.getAttribute(element, "Enable");
        if (tString != null) 
           this.enable = Boolean.valueOf("1".equals(tString));
        // MacAddress elements are imported in document order, each through its own
        // importFromElement, and are then appended via addMacAddress, which also enforces
        // readonly.
        java.util.ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(element, "MacAddress");
        for (int i = 0; i < v.size(); ++i) {
            MacAddress macAddressObj = new com.lanretro.sepm.server.module.common.data.configobject.schema.MacAddress();
            macAddressObj.importFromElement(v.get(i));
            addMacAddress(macAddressObj);
        }
        v = XMLHelper.getChildElementByName(element, "ObjReference");
        // Only the first ObjReference element is used; any further ones are ignored.
        if (v.size() > 0) {
            ObjReference objReferenceObj = new com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference();
            objReferenceObj.importFromElement(v.get(0));
            setOptObjReference(objReferenceObj);
        }
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); ++i) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory for each ObsoleteItem, and DeletedT, when present, must parse
            // as a long.
            if (deletedI == null)
                throw new ValidationException("DhcpTrustedHostArray/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (java.lang.Exception ex) {
                    throw new ValidationException("DhcpTrustedHostArray/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        this.readElement(element);
        // Marks the object as not clean after readElement applies the base-class data.
        this.setClean(false);
    }
	
	

	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
			throws ValidationException {
		this.validate();

		org.w3c.dom.Element element = doc.createElement("DhcpTrustedHostArray");
		if (enable != null) {
			
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
			
		}
		

		// Children are exported in the order getChildren returns them, each through its own
		// exportToElement, and the ObsoleteItem elements follow.
		java.util.Vector v = this.getChildren();
		for(int i = 0; i<v.size(); ++i)
		{
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		for(int i=0;i<this.getObsoleteItemCount();i++){
			 ObsoleteItem o = this.getObsoleteItem(i);
			 org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			 e.setAttribute("DeletedI", o.getDeletedI());
			 // A DeletedT of -1 counts as unset, and the attribute is omitted.
			 if(o.getDeletedT()!=-1)
			    e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			 element.appendChild(e);
		 }
		this.updateElement(element);
		return element;
	}
	
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException{
		this.doSerialize(os_for_xml_generating, false); 
	}
	
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try{
			this.validate();
			StringBuffer  strAttrs = new StringBuffer("<DhcpTrustedHostArray ");
			
			if(this.enable != null)
			{
				strAttrs.append("Enable=").append((this.enable.booleanValue())? "\"1\" " : "\"0\" ");
			}
			
			// NameSpace is written only when non-blank; the constructor always sets it to
			// "schema".
			if(nameSpace != null && nameSpace.trim().length() > 0 )
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			
			
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	
			
			// closed records whether '>' has been written, which decides between "/>" and a full
			// end tag. For example, with no MAC addresses, no reference, no obsolete items and no
			// metadata, the output is a single self-closing tag.
			boolean closed=false;
			java.util.Vector v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if(cNum>0 || oNum>0)
			{
				os_for_xml_generating.write('>');
				closed=true;
				for(int i = 0; i<v.size(); ++i)
				{
					Transportable t = (Transportable) v.get(i);
					// Children are serialized through the one-argument overload, which passes
					// false, so nested objects never receive a Metadata element.
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0;i<this.getObsoleteItemCount();i++){
					 ObsoleteItem o = this.getObsoleteItem(i);
					 o.doSerialize(os_for_xml_generating);
				}
			}
			if(appendMetadata)
			{
				// Metadata is appended only when requested and present, and it opens the start tag
				// first if no children did so.
				MetadataAttributes metadata = this.getMetadataAttributes();
				if(metadata !=null)
				{
					if(!closed)
					{
						os_for_xml_generating.write('>');
						closed=true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner()!=null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}										
											
			if(!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</DhcpTrustedHostArray>".getBytes("UTF-8"));
			
			return;
			
		
		}
		catch(java.io.IOException e)
		{
			// I/O failures surface as a ValidationException that carries only the original
			// message.
			throw new ValidationException(e.getMessage());
		}

	}
 			
			
}
