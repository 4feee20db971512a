/*
 * Models an if/then/else node: exactly one HiCONDITION and one HiTHEN child, an optional HiELSE,
 * and an optional Comment attribute. It is built either by a SAX parser (initByAttributes, then
 * placeSonObject for each child, then checkIntegrity to confirm both required children arrived) or
 * from a DOM element through importFromElement. It is written back out by exportToElement or
 * streamed by doSerialize, and validate gates both of these on the two required children.
 * setReadonly locks this object, its children and its obsolete items, after which every setter
 * throws Error.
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

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HiIF extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Optional text; null means the Comment attribute is absent, and it is then omitted on output.
	 */
	private String comment;
	
	public HiIF() {
		this(true);
	}
	
	/**
	 * The three child groups are keyed by SchemaConstants values; the getters and checkIntegrity
	 * read them by those keys, so each must be registered here whatever needInit is.
	 */
	public HiIF(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
		children.put(SchemaConstants.HI_CONDITION,new ChildGroup(1, 1));
		children.put(SchemaConstants.HI_THEN,new ChildGroup(1, 1));
		children.put(SchemaConstants.HI_ELSE,new ChildGroup(0, 1));
	}

    @Override
	public String getObjectTypeName() {
		return "HiIF";
	}

	public String getOptComment() {
	  return comment;
	}

	public void setOptComment(String value) {
	  if (isReadonly()) {
	    throw new Error("The schema object is got by readonly, can't be changed!");
	  }
	  // Calls setDirty before storing the new value; null is accepted and drops the attribute from
	  // output.
	  setDirty();
	  comment = value;
	}

	public HiCONDITION getHiCONDITION() {
	  // Returns the first entry of the group, or null when it is empty; the HiTHEN and HiELSE
	  // getters follow the same pattern.
	  ChildGroup childGroup = children.get(SchemaConstants.HI_CONDITION);
	  if (childGroup.size() > 0) {
	    return (HiCONDITION)childGroup.get(0);  
	  }
	  else {
	    return null;
	  }
	}

	public void setHiCONDITION(HiCONDITION value) {
	  if (isReadonly()) {
	    throw new Error("The schema object is got by readonly, can't be changed!");
	  }
	  // Passing null removes the current condition if there is one, after which validate fails
	  // until a new one is set; a non-null value goes to setChild without an index.
	  if (value == null) {
	    HiCONDITION obj = getHiCONDITION();
	    if (obj != null) {
	      removeChild(obj);
	    }
	  }
	  else {
	    setChild(value);
	  }
	}  

	public HiTHEN getHiTHEN() {
	  ChildGroup childGroup = children.get(SchemaConstants.HI_THEN);
	  if (childGroup.size() > 0) {
	    return (HiTHEN)childGroup.get(0);  
	  }
	  else {
	    return null;
	  }
	}

	public void setHiTHEN(HiTHEN value) {
	  if (isReadonly()) {
	    throw new Error("The schema object is got by readonly, can't be changed!");
	  }
	  if (value == null) {
	    HiTHEN obj = getHiTHEN();
	    if (obj != null) {
	      removeChild(obj);
	    }
	  }
	  else {
	    setChild(value);
	  }
	}  

	public HiELSE getOptHiELSE() {
	  ChildGroup childGroup = children.get(SchemaConstants.HI_ELSE);
	  if (childGroup.size() > 0) {
	    return (HiELSE)childGroup.get(0);  
	  }
	  else {
	    return null;
	  }
	}

	public void setOptHiELSE(HiELSE value) {
	  if (isReadonly()) {
	    throw new Error("The schema object is got by readonly, can't be changed!");
	  }
	  // Unlike CONDITION and THEN, clearing ELSE with null still leaves an object that passes
	  // validate.
	  if (value == null) {
	    HiELSE obj = getOptHiELSE();
	    if (obj != null) {
	      removeChild(obj);
	    }
	  }
	  else {
	    setChild(value);
	  }
	}  
	
	@Override
	public int getObjectType() {
		return SchemaConstants.HI_IF;
	}

	@Override
	public void validate() throws ValidationException {
		// Only presence is checked; ELSE and Comment are optional. Both output methods call this
		// first.
		if (getHiCONDITION() == null) {
			throw new ValidationException("HiIF/HiCONDITION: attribute is required!");
		}
		if (getHiTHEN() == null) {
			throw new ValidationException("HiIF/HiTHEN: attribute is required!");
		}
	}

	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		// Each recognised child is routed to its setter, so a second HiTHEN from the parser goes
		// through setHiTHEN again rather than being appended; unknown types are dropped silently.
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);

			return;
		}
		if (sonObject instanceof HiCONDITION) {
			try {
				setHiCONDITION((HiCONDITION)sonObject);
                setClean(false);

			} catch(Exception e) {
				throw new SAXException(e);
			}

			return;
		}
		if (sonObject instanceof HiTHEN) {
			try {
				setHiTHEN((HiTHEN)sonObject);
                setClean(false);

			} catch(Exception e) {
				throw new SAXException(e);
			}

			return;
		}
		if (sonObject instanceof HiELSE) {
			try {
				setOptHiELSE((HiELSE)sonObject);
                setClean(false);

			} catch(Exception e) {
				throw new SAXException(e);
			}

			return;
		}
	}

	@Override
	public void putTextContent(String tContent) throws SAXException {
	}

	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		try {            
		    String value = null;

		    // Comment is copied only when present, so a missing attribute keeps any existing
		    // comment; this direct field write skips setDirty and the read-only guard.
		    value = attris.getValue("Comment");
	        if (value != null) {
	        	comment = value;
	        }

	        //Check if these readAttributes should be in this class or its children.
            readElement(attris);
		} catch(Exception e) {
			throw new SAXException(e);
		}
	}	

	@Override
	public void setReadonly() {
		super.setReadonly();
		// Precondition: CONDITION and THEN must both be set, since they are dereferenced without a
		// null check; ELSE is tested first because it is optional.
		getHiCONDITION().setReadonly();
		getHiTHEN().setReadonly();
		if (getOptHiELSE() != null) {
		  getOptHiELSE().setReadonly();
		}
        for (int i=0;i<getObsoleteItemCount();i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
	}

	@Override
	public void checkIntegrity() throws SAXException {
		// Runs after SAX parsing to confirm that each required group received at least one child;
		// upper bounds are not checked here.
		int sonSize = children.get(SchemaConstants.HI_CONDITION).size();
		if (sonSize < 1) {
			throw new SAXException("HiIF: can't import element == HiCONDITION!");
		}

		sonSize = children.get(SchemaConstants.HI_THEN).size();
		if (sonSize < 1) {
			throw new SAXException("HiIF: can't import element == HiTHEN!");
		}
	}

	@Override
	public void importFromElement(Element element) throws ValidationException {
		if (!"HiIF".equals(element.getNodeName())) {
			throw new ValidationException("HiIF: can't import element(" + element.getNodeName() + ")!");
		}

		String value = null;
		
		// Same rule as initByAttributes: an absent Comment attribute leaves the current field
		// value untouched.
		value = XMLHelper.getAttribute(element,"Comment");
		if (value != null) {
	      	comment = value;
	    }
	 
		ArrayList<Element> v = XMLHelper.getChildElementByName(element,"HiCONDITION");
		// Exactly one HiCONDITION element is accepted: zero or two matching child elements both
		// raise ValidationException; HiTHEN below follows the same rule.
		if (v.size() != 1) {
		    throw new ValidationException("HiIF/HiCONDITION: element is require!");
		}
		HiCONDITION hiCONDITIONObj = new HiCONDITION();
		hiCONDITIONObj.importFromElement(v.get(0));
		setHiCONDITION(hiCONDITIONObj);	 
	 
		v = XMLHelper.getChildElementByName(element,"HiTHEN");
		if (v.size() != 1) {
		    throw new ValidationException("HiIF/HiTHEN: element is require!");
		}
		HiTHEN hiTHENObj = new HiTHEN();
		hiTHENObj.importFromElement(v.get(0));
		setHiTHEN(hiTHENObj);	 
	 
		v = XMLHelper.getChildElementByName(element,"HiELSE");
		// HiELSE is optional; if several are present, only the first is imported and the rest are
		// ignored.
		if (v.size() > 0) {
			HiELSE hiELSEObj = new HiELSE();
			hiELSEObj.importFromElement(v.get(0));
			setOptHiELSE(hiELSEObj);	 
		}
	 
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0;i<obsoleteItems.size();i++) {
            Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			// DeletedI is required; an unparsable DeletedT such as 12x is reported as a
			// ValidationException rather than a NumberFormatException.
			if (deletedI == null) {
			    throw new ValidationException("HiIF/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null) {
			    try {
    		        obItem.setDeletedT(Long.parseLong(deletedT));
    		    } catch(Exception ex) {
    		        throw new ValidationException("HiIF/ObsoleteItem/DeletedT: invalid attribute value!");
    		    }
    		}
            addObsoleteItem(obItem);
        }        

        // Generic attributes are read after the children, then the object is flagged not clean.
        readElement(element);
        setClean(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Element exportToElement(Document doc) throws ValidationException {
	    this.validate();
	    
		Element element = doc.createElement("HiIF");
		
		// Comment is set first and only when non-null; children follow in getChildren order, then
		// obsolete items with DeletedT omitted when it is -1.
		if (this.comment != null) {
		    element.setAttribute("Comment", comment);
		}	  

	    Vector<?> v = this.getChildren();
	    for (int i=0;i<v.size();i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
	    }
        for (int i=0;i<this.getObsoleteItemCount();i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        } 

        this.updateElement(element);

        return element;
	}

    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doSerialize(OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {
        try{
            validate();
            StringBuffer strAttrs = new StringBuffer("<HiIF ");
            
            // Only the comment passes through checkXMLContent; the namespace and the _i, _t, _d
            // and _v values are appended as returned.
            if (this.comment != null) {
                strAttrs.append("Comment").append("=\"").append(checkXMLContent(comment)).append("\" ");
            }
            if(nameSpace!=null && nameSpace.trim().length()>0){
                strAttrs.append("NameSpace").append("=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i").append("=\"").append(getI()).append("\" ");
            strAttrs.append("_t").append("=\"").append(getT()).append("\" ");
            strAttrs.append("_d").append("=\"").append(getD()).append("\" ");
            strAttrs.append("_v").append("=\"").append(getV()).append("\" ");
            
            // The tag is written without its closing bracket and trimmed of its trailing space;
            // the closed flag below decides between a self-closing ending and an explicit HiIF end
            // tag.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if(cNum>0 || oNum>0){
                os_for_xml_generating.write('>');
                closed = true;
                for (int i=0;i<v.size();i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i=0;i<this.getObsoleteItemCount();i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            
            // With appendMetadata, a Metadata element carrying the checksum and, when set, the
            // owner is added after the children, closing the opening tag first if nothing else
            // has.
            if(appendMetadata){
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata != null){
                    if(!closed){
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
            
            // Example: with no children, no obsolete items and no metadata the output ends in a
            // self-closing tag; otherwise it ends with the HiIF end tag.
            if(!closed){
                os_for_xml_generating.write(("/>").getBytes("UTF-8"));
            }else{
                os_for_xml_generating.write(("</HiIF>").getBytes("UTF-8"));
            }
        }catch(IOException e){
            // Only the IOException message is carried into the ValidationException; the original
            // exception is not attached as a cause.
            throw new ValidationException(e.getMessage());
        }
    }
}
