/*
 * Represents a named configuration item with a required name, an optional description and an
 * optional reference id; its only children are obsolete items. The fields are filled by SAX
 * parsing (initByAttributes and placeSonObject), by DOM import (importFromElement) or by the
 * setters. They are written out by exportToElement or doSerialize, and both call validate first.
 * Every setter throws an Error once setReadonly has been called, and setReadonly also locks each
 * obsolete item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.NamedObject;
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
 * Implements NamedObject through getName and setName.
 */
public class HiParm_SaveTime extends ConfigObject implements NamedObject{

	public static final long serialVersionUID = 1L;
	
	/**
	 * Required: validate and both import paths reject a missing name.
	 */
	private String name;
	
	private String description;
	
	/**
	 * Optional and copied verbatim; it is never resolved or checked here.
	 */
	private String refId;
    
	public HiParm_SaveTime() {
		this(true);

	}
	/**
	 * With needInit false the inherited init() is skipped, but the namespace is still set to "hi"
	 * and later written out as the NameSpace attribute.
	 */
	public HiParm_SaveTime(boolean needInit) {
		nameSpace="hi";
        if (needInit) {
        	init();
        }
	}

    public String getObjectTypeName() {
        return "HiParm_SaveTime";
    }	

	public String getName() {
		return name;
	}
    /**
     * Throws an Error when read-only; otherwise it marks the object dirty and then stores the
     * value, which may be null until validate runs.
     */
    public void setName(String __value) {
	    if (isReadonly())
	        throw new Error("The schema object is got by readonly, can't be changed!");

	    setDirty();
	    this.name = __value;
	}

    public String getOptDescription() {
        return description;
    }
    public void setOptDescription(String __value) {
	    if (isReadonly())
	        throw new Error("The schema object is got by readonly, can't be changed!");

	    setDirty();
	    this.description = __value;
	}

    public String getOptRefId() {
        return refId;
    }
    public void setOptRefId(String __value) {
	    if (isReadonly())
	        throw new Error("The schema object is got by readonly, can't be changed!");

	    setDirty();
	    this.refId = __value;
	}

    public int getObjectType() {
        return HiConstants.HI_PARM_SAVE_TIME;
    }
    
    /**
     * Only the name is required; the description and reference id may stay null.
     */
    public void validate() throws ValidationException{
        if (name == null) {
            throw new ValidationException("HiParm_SaveTime/Name: attribute is required!");
        }
        

    }

    /**
     * Only obsolete items are accepted as children; any other parsed object is ignored.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }

    }

    public void putTextContent(String tContent) throws SAXException {
        
    }

	/**
	 * A missing Name throws a ValidationException, which is rethrown as a SAXException.
	 * Description and RefId are stored only when present, so any earlier values are kept when they
	 * are absent.
	 */
	public void initByAttributes( Attributes attris ) throws SAXException {
		try {
			String value;
			
			value=attris.getValue("Name");
			if (value == null) {
				throw new ValidationException("HiParm_SaveTime/Name: attribute is required!");
			}
			this.name = value;
			
			value=attris.getValue("Description");
			if (value != null) {
				this.description = value;
			}
		    
			value=attris.getValue("RefId");
			if (value != null) {
				this.refId = value;
			}

			readElement(attris);
		    
	    } catch(Exception e ) {
	        throw new SAXException(e);
	    }
	}

	/**
	 * Only obsolete items need to be locked, because this class registers no other child group.
	 */
	public void setReadonly() {
	    super.setReadonly();

	    for (int i = 0; i < getObsoleteItemCount(); i++) {
	        ObsoleteItem o = getObsoleteItem(i);
	        o.setReadonly();
	    }
	}

	public void checkIntegrity() throws SAXException {

	}
	
	/**
	 * The node name must be exactly "HiParm_SaveTime". Each ObsoleteItem needs DeletedI, and its
	 * DeletedT must parse as a long, so "abc" throws. The object is marked not clean at the end.
	 */
	public void importFromElement(Element element) throws ValidationException{
	    if (! "HiParm_SaveTime".equals(element.getNodeName())) {
	        throw new ValidationException("HiParm_SaveTime: can't import element("+element.getNodeName()+")!"); 
	    }	    
		
		String value;
	
		value = XMLHelper.getAttribute(element, "Name");
		if (value==null) {
			throw new ValidationException("HiParm_SaveTime/Name: attribute is required!");
		}
		this.name = value;
		
		value = XMLHelper.getAttribute(element, "Description");
		if (value != null) {
			this.description = value;
		}
		
		value = XMLHelper.getAttribute(element, "RefId");
		if (value != null) {
			this.refId = value;
		}

		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
	    for (int i = 0; i < obsoleteItems.size(); i++) {
	        Element e = obsoleteItems.get(i);
	        value = XMLHelper.getAttribute(e, "DeletedI");
	        if (value == null ) {
	            throw new ValidationException("HiParm_SaveTime/ObsoleteItem/DeletedI: element is require!");
	        }
	        ObsoleteItem obItem = new ObsoleteItem(value);
	        String deletedT = XMLHelper.getAttribute(e, "DeletedT");
	        if (deletedT != null ) {
	            try{
	                obItem.setDeletedT(Long.parseLong(deletedT));
	            }catch (Exception exp){
	        		throw new ValidationException("HiParm_SaveTime/ObsoleteItem/DeletedT: invalid attribute value!");
	        	}
	        }
	        this.addObsoleteItem(obItem);
	    }
	    
	    readElement(element);
		setClean(false);
	}
	
	/**
	 * Writes only the non-null attributes. An obsolete item whose DeletedT is -1 is exported
	 * without that attribute.
	 */
	public Element exportToElement(Document doc) throws ValidationException{
		validate();
		Element element=doc.createElement("HiParm_SaveTime");
		
		if (name != null) {
			element.setAttribute("Name",name );
		}
		if (description != null) {
			element.setAttribute("Description",description );
		}
		if (refId != null) {
			element.setAttribute("RefId",refId );
		}

		Vector v = getChildren();
		for (int i = 0; i < v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI",o.getDeletedI());
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

		updateElement(element);
		return element;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
	    doSerialize(os_for_xml_generating, false);
	}
	
	/**
	 * All three string attributes are escaped through checkXMLContent before being written as
	 * UTF-8. For example, with only Name "n" set and no children, obsolete items or metadata, the
	 * output is a self-closing tag: <HiParm_SaveTime Name="n" NameSpace="hi" _i=... _v="..."/>.
	 */
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
	    try {
            validate();

            StringBuffer strAttrs = new StringBuffer("<HiParm_SaveTime ");
            if (name != null ) {
			    strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
		    }
		    if (description != null ) {
			    strAttrs.append("Description=\"").append(AbstractSchema.checkXMLContent(description)).append("\" ");
		    }
		    if (refId != null ) {
			    strAttrs.append("RefId=\"").append(AbstractSchema.checkXMLContent(refId)).append("\" ");
		    }
		    if (nameSpace != null && nameSpace.trim().length() > 0) {
	            strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
	        }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

	        boolean closed = false;
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The start tag is closed with '>' only when children or obsolete items follow.
            if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for (int i = 0; i < v.size();i++) { 
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for (int i = 0; i < getObsoleteItemCount(); i++) {
		            ObsoleteItem o = getObsoleteItem(i);
		            o.doSerialize(os_for_xml_generating);
				}
	        }
            
            if(appendMetadata){
                MetadataAttributes metadata = getMetadataAttributes();
				if (metadata != null) {
				    // Metadata with no other content still switches the output to the open-tag and
				    // end-tag form.
				    if (!closed) {
				        os_for_xml_generating.write('>');
				        closed = true;
				    }

				    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
				    metaStr.append(metadata.getChecksum()).append("\"");
    				
	    			if (metadata.getOwner() != null) {
		    		    metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
			    	}
			    	
				    metaStr.append("/>");
    				
	    		    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			    }
            }

		    // The closed flag chooses between the self-closing form and an explicit end tag.
		    if (!closed) {
		        os_for_xml_generating.write("/>".getBytes("UTF-8"));
		    } else {            
			    os_for_xml_generating.write("</HiParm_SaveTime>".getBytes("UTF-8"));
            }
	    } 
	    catch (IOException e) {
	        throw new ValidationException(e.getMessage());
	    }
	}	
	
	
}
