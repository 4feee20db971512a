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
 * Schema object DhcpEnforcerMode.
 * <br>Mode: whether the enforcer enforces (ENFORCE) or only learns (LEARNING)
 */

public class DhcpEnforcerMode extends ConfigObject {
    /**serial version id*/
    public static final long serialVersionUID  = 1L;
    
    /**
     * Modes are stored as these integers. getOptModeValue and setOptModeValue map them to and from
     * the strings "ENFORCE" and "LEARNING".
     */
    public static final Integer ENFORCE=Integer.valueOf(0);
    
    public static final Integer LEARNING=Integer.valueOf(1);
    
    /**
     * Null means Mode is absent and is left out of both exports. getDefMode gives ENFORCE for that
     * case.
     */
    private Integer mode;
    /**
	 * Constructor
	 */
    public DhcpEnforcerMode(){
        this(true);
    }
    /**
	 * @param needInit boolean
	 */
    public DhcpEnforcerMode(boolean needInit){
        // nameSpace is set before init() runs. doSerialize writes it as NameSpace whenever it is
        // non-blank.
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
        return "DhcpEnforcerMode";
    }
    
    /**
	 * Get the default mode.
     * @return Integer
	 */
    public Integer getDefMode(){
        return ENFORCE;
    }
    
    /**
	 * Get the optional mode.
     * @return Integer
	 */
    public Integer getOptMode(){
        return this.mode;
    }
    
    /**
	 * Get the optional value string of the mode.
     * @return String
     * @throws ValidationException
	 */
    public String getOptModeValue()throws ValidationException{
        if(this.mode==null){
          return null;
        }
          String s=null;
          // The switch is on the int value, so any Integer equal to 0 or 1 maps, not only the
          // constants.
          switch(this.mode.intValue()){  
             case 0:
               s="ENFORCE";
                break;
             case 1:
               s="LEARNING";
                break;
 
             default:
               // A stored value other than 0 or 1, for example 7 set through setOptMode, fails
               // here. It therefore also fails both exports.
               throw new ValidationException("DhcpEnforcerMode/Mode: invalid attribute value:"+this.mode+"!");
          }
          return s;
    }
    
    /**
	 * Set the mode(optional).
     * @param value mode
	 */
    public void setOptMode(Integer value){
        // A readonly object throws an Error and keeps its old mode.
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        // No range check is done, so an out-of-range value is caught only when getOptModeValue is
        // called.
        this.mode=value;
    }
    
    /**
	 * Set the optional value string of the mode.
     * @param value
     * @throws ValidationException
	 */
    public void setOptModeValue(String value)throws ValidationException{
        if(isReadonly()){
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        // Null clears the mode. The match is exact and case-sensitive, so "enforce" or " ENFORCE"
        // is rejected.
        if(value==null){
        	this.mode=null;
        }else if("ENFORCE".equals(value)){
            this.mode=ENFORCE;
        }else if("LEARNING".equals(value)){
            this.mode=LEARNING;
        }else{
            throw new ValidationException("DhcpEnforcerMode/Mode: invalid attribute value:"+value+"!");
        }
    }
 
    /**
	 * Get the object type value
     * @return int
	 */
    @Override
	public int getObjectType(){
        return SchemaConstants.DHCP_ENFORCER_MODE;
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
        // Any failure, including an unknown Mode string, reaches the SAX caller as a SAXException
        // wrapping the original.
        try{
        	String value=attris.getValue("Mode");
        	if(value != null){
        		setOptModeValue(value);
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
        // Readonly is passed on to every obsolete item as well.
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
		if(!"DhcpEnforcerMode".equals(element.getNodeName())){
    		throw new ValidationException("DhcpEnforcerMode: can't import element("+element.getNodeName()+")!");
    	}  
        String value=XMLHelper.getAttribute(element,"Mode");
        if(value!=null){
        	// An unknown Mode fails the import before any obsolete item is read. A missing Mode
        	// leaves the current value.
        	setOptModeValue(value);
        }
        
        // Items are added to those already held; this method clears nothing first.
        ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for(int i=0;i<obsoleteItems.size();i++){
        	Element e=obsoleteItems.get(i);
        	String deletedI=XMLHelper.getAttribute(e,"DeletedI");
        	// DeletedI is required. A missing one fails the import even after earlier items were
        	// added.
        	if(deletedI==null){
        		throw new ValidationException("DhcpEnforcerMode/ObsoleteItem/DeletedI: element is require!");
        	}
        	ObsoleteItem obItem=new ObsoleteItem(deletedI);
        	String deletedT=XMLHelper.getAttribute(e,"DeletedT");
        	if(deletedT!=null){
        		try {
        			// A DeletedT that is not a long becomes a ValidationException. When it is
        			// absent, setDeletedT is not called.
        			obItem.setDeletedT(Long.parseLong(deletedT));
        		}catch(Exception ex){
        			throw new ValidationException("DhcpEnforcerMode/ObsoleteItem/DeletedT: invalid attribute value!");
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
        Element element=doc.createElement("DhcpEnforcerMode");
        if(this.mode!=null){
        	// The string form is written, so a stored 1 appears as Mode="LEARNING".
        	element.setAttribute("Mode", getOptModeValue());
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
            StringBuffer strAttrs=new StringBuffer("<DhcpEnforcerMode ");

	        if(this.mode!=null){
	        	// A stored value outside 0 and 1 throws here, after validate() and before anything
	        	// is written to the stream.
	        	strAttrs.append("Mode=\"").append(getOptModeValue()).append("\" ");
	        }

            if(this.nameSpace!=null&&this.nameSpace.trim().length()>0){
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
                
            // The trim drops the trailing space of the last attribute. The tag is left open
            // without '>' so it can end either as "/>" or with content.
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
            // With no children, obsolete items or metadata, the result is self-closing, e.g.
            // <DhcpEnforcerMode Mode="ENFORCE" NameSpace="schema" _i=".." _t=".." _d=".."
            // _v=".."/>.
            if(!closed){
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }else{
                os_for_xml_generating.write("</DhcpEnforcerMode>".getBytes("UTF-8"));
            }

        }catch(IOException e){
            // Only the IOException message is kept, and the stream may already hold part of the
            // tag.
            throw new ValidationException(e.getMessage());
        }
    }
}
