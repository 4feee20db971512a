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

/**
 * Schema object DhcpEnableUserClassId.
 * <br>Enable: whether the user class id check is active
 */

public class DhcpEnableUserClassId extends ConfigObject {
    /**serial version id*/
    public static final long serialVersionUID  = 1L;
    
    /**
     * Three states: null means Enable is absent and is left out of both exports. getDefEnable
     * gives the value to assume in that case.
     */
    private Boolean enable;
    /**
	 * Constructor
	 */
    public DhcpEnableUserClassId(){
        this(true);
    }
    /**
	 * @param needInit boolean
	 */
    public DhcpEnableUserClassId(boolean needInit){
        // nameSpace is set before init() runs. doSerialize writes it as the NameSpace attribute
        // whenever it is non-blank.
        this.nameSpace="schema";
        if(needInit){
            init();
        }
    }
    
    /**
	 * Get the object type name
	 * @return String
	 */
    @Override
	public String getObjectTypeName(){
        return "DhcpEnableUserClassId";
    }
    
    /**
	 * Get the default enable.
     * @return Boolean
	 */
    public Boolean getDefEnable(){
        return Boolean.FALSE;
    }
    
    /**
	 * Get the optional enable.
     * @return Boolean
	 */
    public Boolean getOptEnable(){
        return this.enable;
    }
    
    /**
	 * Set the enable(optional).
     * @param value enable
	 */
    public void setOptEnable(Boolean value){
        // A readonly object throws an Error, not a checked exception, and keeps its old value.
        // setDirty runs only after this check passes.
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.enable=value;
    }
 
    /**
	 * Get the object type value
     * @return int
	 */
    @Override
	public int getObjectType(){
        return SchemaConstants.DHCP_ENABLE_USER_CLASS_ID;
    }
    
    /**
	 * Validation check; this object has nothing to validate.
	 * @throws ValidationException
     */
    @Override
	public void validate()throws ValidationException{

    }
    
    /**
	 * Place the son object.
	 * @param sonObject Schema
	 * @throws SAXException
	 */
    @Override
	public void placeSonObject(AbstractSchema sonObject)throws SAXException{
        // Only ObsoleteItem children are kept; any other child is dropped without error.
        if(sonObject instanceof ObsoleteItem){
            addObsoleteItem((ObsoleteItem)sonObject);
            this.setClean(false);
            return;
        }
    }
    
    /**
	 * Put text content.
	 * @param tContent text content
	 * @throws SAXException
	 */
    @Override
	public void putTextContent(String tContent) throws SAXException{   
    }
 
    /**
	 * Read attributes.
	 * @param attris Attributes
	 * @throws SAXException
	 */
    @Override
	public void initByAttributes(Attributes attris)throws SAXException{
        // Any failure, runtime or checked, reaches the SAX caller as a SAXException wrapping the
        // original.
        try{
        	String value=attris.getValue("Enable");
        	if(value != null){
        		// Only the exact string "1" gives true. Any other present value, such as "true" or
        		// "yes", gives false. An absent attribute leaves the field as it was.
        		this.enable="1".equals(value);
        	}
            readElement(attris);
        }catch(RuntimeException e){
            throw new SAXException(e);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }
    /**
	 * Mark this object and its obsolete items readonly.
	 */
    @Override
	public void setReadonly(){
        super.setReadonly();
        // Readonly is passed on to every obsolete item, not only this object.
        for(int i=0;i<getObsoleteItemCount();i++){
           ObsoleteItem o=getObsoleteItem(i);
           o.setReadonly();
        }
    }
    
    /**
	 * Integrity check; this object has nothing to check.
	 * @throws SAXException
	 */
    @Override
	public void checkIntegrity()throws SAXException{

    }

	/**
	 * Deserialize the object with DOM element tree.
	 * @param element Element
	 * @throws ValidationException
	 */
    @Override
	public void importFromElement(Element element)throws ValidationException{
		// Any element with another name is rejected before anything is read.
		if(!"DhcpEnableUserClassId".equals(element.getNodeName())){
    		throw new ValidationException("DhcpEnableUserClassId: can't import element("+element.getNodeName()+")!");
    	}  
        String value=XMLHelper.getAttribute(element,"Enable");
        // A missing Enable keeps the current value rather than resetting it to null.
        if(value!=null){
        	this.enable="1".equals(value);
        }
        
        // Items are added to those already held; this method clears nothing first.
        ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for(int i=0;i<obsoleteItems.size();i++){
        	Element e=obsoleteItems.get(i);
        	String deletedI=XMLHelper.getAttribute(e,"DeletedI");
        	// DeletedI is required. A missing one fails the import even after earlier items were
        	// added.
        	if(deletedI==null){
        		throw new ValidationException("DhcpEnableUserClassId/ObsoleteItem/DeletedI: element is require!");
        	}
        	ObsoleteItem obItem=new ObsoleteItem(deletedI);
        	String deletedT=XMLHelper.getAttribute(e,"DeletedT");
        	if(deletedT!=null){
        		try {
        			// A DeletedT that is not a long, such as "12a", becomes a ValidationException.
        			// When it is absent, setDeletedT is not called.
        			obItem.setDeletedT(Long.parseLong(deletedT));
        		}catch(Exception ex){
        			throw new ValidationException("DhcpEnableUserClassId/ObsoleteItem/DeletedT: invalid attribute value!");
        		}
        	}
        	addObsoleteItem(obItem);
        }
        
    	readElement(element);
    	
    	// Import always ends with setClean(false), even when no attribute was present.
    	this.setClean(false);
    }    
    
    /**
	 * Serialize the object with DOM element.
	 * @param doc Document
	 * @return Element
	 * @throws ValidationException
	 */
    @Override
	public Element exportToElement(Document doc)throws ValidationException{
        validate();
        Element element=doc.createElement("DhcpEnableUserClassId");
        if(this.enable!=null){
        	element.setAttribute("Enable", (this.enable.booleanValue()?"1":"0"));
        }

        Vector<?> v=getChildren();
        for(int i=0;i<v.size();i++){
            Transportable t=(Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0;i<getObsoleteItemCount();i++){
            ObsoleteItem o=getObsoleteItem(i);
            Element e=doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written, so it round-trips as an absent attribute.
            if(o.getDeletedT()!=-1){
            	e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
    	updateElement(element);        
        return element;
    }
    
    /**
	 * Serialize the object with xml stream.
	 * @param os_for_xml_generating OutputStream
	 */
    @Override
	public void doSerialize(OutputStream os_for_xml_generating)throws ValidationException{
       	doSerialize(os_for_xml_generating, false);

    }  
    
    /**
	 * Serialize the object with xml stream. <br>
     * Note: 1.this method will NOT close the stream.<br>
	 * <br> 2.if appendMetadata is set, the metadata will be add to the stream
	 * <br> 3.obsolete items are written as child tags
	 * @param os_for_xml_generating OutputStream
	 * @param appendMetadata whether to add the metadata tag
	 */
    @Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)throws ValidationException{
        try{
            validate();
            // Every attribute is appended with a trailing space, and the trim before writing drops
            // the last one. This gives an open tag such as <DhcpEnableUserClassId Enable="1"
            // NameSpace="schema" _i=".." _t=".." _d=".." _v="..".
            StringBuffer strAttrs=new StringBuffer("<DhcpEnableUserClassId ");

	        if(this.enable!=null){
	        	strAttrs.append("Enable=").append(this.enable.booleanValue()?"\"1\" ":"\"0\" ");
	        }

            if(this.nameSpace!=null&&this.nameSpace.trim().length()>0){
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
                
            // The start tag is written without '>' so it can end later either as "/>" or as '>'
            // followed by content.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // closed records whether '>' was written, which chooses between "/>" and the full end
            // tag.
            boolean closed=false;
            Vector<?> v=getChildren();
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
            // Metadata follows children and obsolete items. On its own it can give an otherwise
            // empty element a body.
            if(appendMetadata){
            	MetadataAttributes metadata=getMetadataAttributes();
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
            // With no children, obsolete items or metadata, the element is self-closing.
            if(!closed){
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }else{
                os_for_xml_generating.write("</DhcpEnableUserClassId>".getBytes("UTF-8"));
            }

        }catch(IOException e){
            // Only the IOException message is kept, and the stream may already hold part of the
            // tag.
            throw new ValidationException(e.getMessage());
        }
    }
}
