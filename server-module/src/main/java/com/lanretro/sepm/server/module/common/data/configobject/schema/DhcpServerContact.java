/*
 * Holds one DHCP server contact entry: optional Enable, Port and Priority attributes plus a
 * required text body, with ObsoleteItem records kept beside them. The object is filled either by
 * SAX callbacks (initByAttributes, putTextContent, placeSonObject) or from a DOM element through
 * importFromElement. It is written out either as a DOM element by exportToElement or as UTF-8 XML
 * bytes by doSerialize. Both output paths call validate first, so the text content must be set
 * before either export. The setters throw once setReadonly has run, and otherwise mark the object
 * dirty.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DhcpServerContact extends ConfigObject 
{

			
	
	
	public static final long serialVersionUID = 1L;
	/**
	 * Null means the Enable attribute is absent. getOptEnable returns this raw value, and the
	 * default from getDefEnable is not substituted.
	 */
	private Boolean enable;
	private Integer port;
	private Integer priority;		
	/**
	 * Text body of the element. validate rejects null, and the export paths write it as a text
	 * node or as escaped character data.
	 */
	private String content;
		
	public DhcpServerContact (){
		this(true);
	}
	
	/**
	 * nameSpace is set on both constructor paths, so doSerialize always emits NameSpace="schema".
	 * Passing false only skips init().
	 */
	public DhcpServerContact (boolean  needInit ){
		nameSpace = "schema";
		if(needInit)
			init();
	}		
	
	public String getObjectTypeName(){
		return "DhcpServerContact";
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
			// This is a java.lang.Error rather than an exception, so callers are not forced to
			// handle it.
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// setDirty runs before the assignment, so storing a value equal to the current one still
		// marks the object dirty.
		setDirty();
		this.enable = value;
		return;	
	}
	
	public Integer getOptPort()
	{
		return port;
	}
	
	public void setOptPort (Integer value) {
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.port = value;
		return;	
	}
	
	public Integer getDefPriority()
	{
		// Default priority is 1. As with Enable, getOptPriority does not fall back to it when the
		// field is null.
		return Integer.valueOf(1);
	}
	
	public Integer getOptPriority()
	{
		return priority;
	}
	
	public void setOptPriority (Integer value) {
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.priority = value;
		return;	
	}

	
	public String getContent (){
		return this.content;
	}
	
	public void setContent(String value) {
		//Confirm setter is allowed or not according to readonly status
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		this.content = value;
		return;
	}
		
	//Get the object type
	public int getObjectType(){
		return SchemaConstants.DHCP_SERVER_CONTACT;		
	}			
		

	
	/**
	 *	The external can call this function to validate internal data.
	 *	If invalid data occur, this function throw an exception.
	 **/
	public void validate() throws ValidationException
	{
		
		// Only the content is checked; Port and Priority may be null or hold any int.
		if( this.content == null )
			throw new ValidationException("DhcpServerContact: content is required!");
	}


	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Only ObsoleteItem children are kept; a child of any other type is silently dropped.
		if(sonObject instanceof ObsoleteItem){
			this.addObsoleteItem((ObsoleteItem)sonObject);
			this.setClean(false);
			return;
		}
		
	}
	
	public void putTextContent (String tContent)
		throws SAXException {
		// Assigns directly, without the readonly check or setDirty that setContent applies.
		this.content = tContent;
	}		
	
	
	public void initByAttributes(Attributes attris) throws SAXException {
		try{			
	    	String tString = null;
			
			tString = attris.getValue("Enable");
			if(tString != null)
			{			
				// Only the exact string "1" yields TRUE; "0", "true" or "yes" all yield FALSE.
				this.enable = Boolean.valueOf("1".equals(tString));				
			}
			
			tString = attris.getValue("Port");
			if(tString != null)
			{			
				try{
				this.port = Integer.valueOf(tString);
				}
				catch(java.lang.Exception ex)
				{
					// A non-numeric value such as "80a" becomes a ValidationException, which the
					// outer catch then wraps in a SAXException.
					throw new ValidationException("DhcpServerContact/Port: invalid attribute value:"+tString+"!");
				}
			}
			
			tString = attris.getValue("Priority");
			if(tString != null)
			{			
				try{
				this.priority = Integer.valueOf(tString);
				}
				catch(java.lang.Exception ex)
				{
					throw new ValidationException("DhcpServerContact/Priority: invalid attribute value:"+tString+"!");
				}
			}
			
	    	//Call readElement
	    	readElement(attris);
	    	
		}
		catch(java.lang.RuntimeException ex)
		{
			// Both handlers wrap the failure in a SAXException so the SAX parser sees a single
			// exception type.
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
				// Readonly is pushed down to each ObsoleteItem so that those records also refuse
				// changes.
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
        // The element name must match exactly; a differently named element is rejected before any
        // field changes.
        if (!"DhcpServerContact".equals(element.getNodeName()))
            throw new ValidationException("DhcpServerContact: can't import element(" + element.getNodeName() + ")!");
        String tString = null;
        tString = XMLHelper.getAttribute(element, "Enable");
        if (tString != null) 
           this.enable = Boolean.valueOf("1".equals(tString));
        tString = XMLHelper.getAttribute(element, "Port");
        if (tString != null) {
            try {
                this.port = Integer.valueOf(tString);
            } catch (java.lang.Exception ex) {
                throw new ValidationException("DhcpServerContact/Port: invalid attribute value:" + tString + "!");
            }
        }
        tString = XMLHelper.getAttribute(element, "Priority");
        if (tString != null) {
            try {
                this.priority = Integer.valueOf(tString);
            } catch (java.lang.Exception ex) {
                throw new ValidationException("DhcpServerContact/Priority: invalid attribute value:" + tString + "!");
            }
        }
        org.w3c.dom.Node childTextNode = XMLHelper.getTextNode(element);
        // On this import path a missing text node is an error, whereas the SAX path simply leaves
        // content as it was.
        if (childTextNode == null)
            throw new ValidationException("DhcpServerContact: content is require!");
        this.content = childTextNode.getNodeValue(); 
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); ++i) {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory for each ObsoleteItem, while DeletedT is optional and must
            // parse as a long.
            if (deletedI == null)
                throw new ValidationException("DhcpServerContact/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (java.lang.Exception ex) {
                    throw new ValidationException("DhcpServerContact/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        this.readElement(element);
        // Marks the imported object as not clean after readElement has applied the base-class
        // data.
        this.setClean(false);
    }
	
	

	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
			throws ValidationException {
		this.validate();

		org.w3c.dom.Element element = doc.createElement("DhcpServerContact");
		if (enable != null) {
			
			// Booleans are written as "1"/"0", which matches the "1".equals test used when reading
			// them back.
			element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
			
		}
		if (port != null) {

			element.setAttribute("Port", port.toString());
			
		}		
		if (priority != null) {
			
			element.setAttribute("Priority", priority.toString());
			
		}
		if (this.content!=null) {
			org.w3c.dom.Node n =  doc.createTextNode(content);
			element.appendChild(n);
		}		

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
			 // A DeletedT of -1 is treated as unset, and the attribute is left out.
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
			// Each attribute is appended with a trailing space; the trim() before writing removes
			// the last one.
			StringBuffer  strAttrs = new StringBuffer("<DhcpServerContact ");
			
			if(this.enable != null)
			{
				strAttrs.append("Enable=").append((this.enable.booleanValue())? "\"1\" " : "\"0\" ");
			}
			
			if(this.port != null)
			{
				strAttrs.append("Port=\"").append(this.port.toString()).append("\" ");
			}
			
			if(this.priority != null)
			{
				strAttrs.append("Priority=\"").append(this.priority.toString()).append("\" ");
			}
			
			if(nameSpace != null && nameSpace.trim().length() > 0 )
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			// The _i, _t, _d and _v attributes from the base class are written on every
			// serialization, unlike the optional fields above.
			strAttrs.append("_i=\"").append(this.getI()).append("\" ");
			strAttrs.append("_t=\"").append(this.getT()).append("\" ");
			strAttrs.append("_d=\"").append(this.getD()).append("\" ");
			strAttrs.append("_v=\"").append(this.getV()).append("\" ");
			
			
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
	
			StringBuffer strSimple = new StringBuffer(">");
			// With content present, the element is closed right after the text escaped by
			// checkXMLContent and the method returns here, writing no ObsoleteItem or Metadata
			// output.
			if(this.content!=null){
				strSimple.append(AbstractSchema.checkXMLContent(this.content));
				strSimple.append("</DhcpServerContact>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
				return;
			}
			boolean closed=false;
			java.util.Vector v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The start tag is closed with '>' only when there is something to nest; otherwise it
			// ends with "/>" below.
			if(cNum>0 || oNum>0)
			{
				os_for_xml_generating.write('>');
				closed=true;
				for(int i = 0; i<v.size(); ++i)
				{
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i=0;i<this.getObsoleteItemCount();i++){
					 ObsoleteItem o = this.getObsoleteItem(i);
					 o.doSerialize(os_for_xml_generating);
				}
			}
			if(appendMetadata)
			{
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
				os_for_xml_generating.write("</DhcpServerContact>".getBytes("UTF-8"));
			
			return;
			
		
		}
		catch(java.io.IOException e)
		{
			// An I/O failure surfaces as a ValidationException that carries only the original
			// message.
			throw new ValidationException(e.getMessage());
		}

	}
 			
			
}
