/*
 * Holds a schedule in the rpc namespace made of three required attributes: an integer randomize
 * time, a start time kept as an unparsed string and an integer duration. Values enter from SAX
 * attributes or from a DOM element, are checked by validate, and leave either as a DOM element or
 * as UTF-8 XML bytes written straight to a stream. Children returned by the inherited getChildren
 * are exported or serialized after the attributes, recursively. Setters throw an Error once the
 * object is readonly.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Schedule extends AbstractSchema {

	public static final long serialVersionUID = 1L;
	private Integer	randomizeTime;	// Required 
	/**
	 * Stored verbatim with no format check, so any non-null string passes validate.
	 */
	private String	startTime;	// Required 
	private Integer	duration;	// Required 
	public Schedule() {
		nameSpace = "rpc";
	}										
	
	public String getObjectTypeName() {
		return "Schedule";
	}

	public Integer getRandomizeTime() {
		return randomizeTime;
	}
	
	public void setRandomizeTime(Integer value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		randomizeTime = value;
	}


	public String getStartTime() {
		return startTime;
	}
	
	public void setStartTime(String value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		startTime = value;
	}


	public Integer getDuration() {
		return duration;
	}
	
	public void setDuration(Integer value) {
		if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		duration = value;
	}


	public int getObjectType() {
		return RpcConstants.SCHEDULE;
	}
	
	public void validate() throws ValidationException {
		// Checks run in this order and stop at the first null, so when all three are missing only
		// the RandomizeTime message is reported.
		if (randomizeTime == null) throw new ValidationException("Schedule/RandomizeTime: attribute is required!");	
		if (startTime == null) throw new ValidationException("Schedule/StartTime: attribute is required!");	
		if (duration == null) throw new ValidationException("Schedule/Duration: attribute is required!");	
	}

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }
    
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Reads RandomizeTime, StartTime, then Duration; a failure on a later attribute leaves the
	 * earlier fields already assigned, so the object can be partly filled after an exception.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
    	try {	
	    	String sValue;
			sValue = attris.getValue("RandomizeTime");
			if (sValue == null) {
			   throw new ValidationException("Schedule/RandomizeTime: attribute is required!");
			}
			else {
			   try {
				   // Example: "30" yields 30, while "30s" throws and becomes
				   // "Schedule/RandomizeTime: invalid attribute value:30s!", wrapped in
				   // SAXException below.
				   randomizeTime = new Integer(sValue);
			   }
			   catch(Exception e_in_set) {
			       throw new ValidationException("Schedule/RandomizeTime: invalid attribute value:"+sValue+"!");
			   }
			}
			sValue = attris.getValue("StartTime");
			if (sValue == null) {
			   throw new ValidationException("Schedule/StartTime: attribute is required!");
			}
			else {
				// Only null is refused, so an empty attribute value is accepted as an empty start
				// time.
				startTime = sValue;
			}
			sValue = attris.getValue("Duration");
			if (sValue == null) {
			   throw new ValidationException("Schedule/Duration: attribute is required!");
			}
			else {							
			   try {				
			       duration = new Integer(sValue);	
			   }
			   catch(Exception e_in_set) {
			       throw new ValidationException("Schedule/Duration: invalid attribute value:"+sValue+"!");
			   }							
			}
    	}
        catch(RuntimeException re) {
    	    // Every exception raised above, including the ValidationExceptions, leaves as a
    	    // SAXException carrying the original as its cause.
    	    throw new SAXException(re);	    
    	}
    	catch(Exception e) {
    	    throw new SAXException(e);	    
    	}
	}
	
	public void setReadonly() {
		super.setReadonly();
	} 
	
	public void checkIntegrity() throws SAXException {
	}
	
	// import directly from DOM
	public void importFromElement(Element element) throws ValidationException {
        // Compared against the full node name, so a namespace-prefixed tag is rejected.
        if (!"Schedule".equals(element.getNodeName())) {
            throw new ValidationException("Schedule: can't import element("+
                                          element.getNodeName()+")!");
        }

		String sValue;
		sValue = XMLHelper.getAttribute(element, "RandomizeTime");
		if (sValue == null) {
		   throw new ValidationException("Schedule/RandomizeTime: attribute is required!");
		}
		else {
		   try {
			   randomizeTime = new Integer(sValue);
		   }
		   catch(Exception e_in_set) {
		       throw new ValidationException("Schedule/RandomizeTime: invalid attribute value:"+sValue+"!");
		   }
		}
		// As in initByAttributes, a failure here leaves randomizeTime already replaced by the new
		// value.
		sValue = XMLHelper.getAttribute(element, "StartTime");
		if (sValue == null) {
		   throw new ValidationException("Schedule/StartTime: attribute is required!");
		}
		else {
			startTime = sValue;
		}
		sValue = XMLHelper.getAttribute(element, "Duration");
		if (sValue == null) {
		   throw new ValidationException("Schedule/Duration: attribute is required!");
		}
		else {							
		   try {
		       duration = new Integer(sValue);
		   }
		   catch(Exception e_in_set) {
		       throw new ValidationException("Schedule/Duration: invalid attribute value:"+sValue+"!");
		   }							
		}
        
	}

    // partial xml generating into DOM fragment
    // element must be sub element of element node.
    public Element exportToElement(Document doc) throws ValidationException {
	    // A failed validation throws before any DOM node is created, so the document gains nothing
	    // on error.
	    validate();
        
	    Element element = doc.createElement("Schedule");
 	    if (randomizeTime != null) {	// has value
		    element.setAttribute("RandomizeTime", randomizeTime.toString());
        }
 	    if (startTime != null) {
		    // setAttribute stores the raw string; no checkXMLContent call is made on this path,
		    // unlike doSerialize.
		    element.setAttribute("StartTime", startTime);
        }
 	    if (duration != null) {	// has value
		    element.setAttribute("Duration", duration.toString());
        }
        
		Vector v = getChildren();
		for(int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
        
        return element;
    }
    
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		try {
		    // validate this object
			validate();
            StringBuffer strAttrs = new StringBuffer("<Schedule ");
			// the predefined attributes should all be written first.

			if (randomizeTime != null) { // has value
			    strAttrs.append("RandomizeTime=\"").append(randomizeTime.toString()).append("\" ");
            }
			if (startTime != null) {
			    // Only the string field goes through checkXMLContent; the integers are appended
			    // directly because their text holds only digits and a minus sign.
			    strAttrs.append("StartTime=\"")
					.append(AbstractSchema.checkXMLContent(startTime)).append("\" ");
            }
			if (duration != null) { // has value
			    strAttrs.append("Duration=\"").append(duration.toString()).append("\" ");
            }
                        
			if (nameSpace != null && nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// write all of attributes.
		  	os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		  	
		  	// Example with two children: writes the open tag ending in '>', then each child's
		  	// bytes, then "</Schedule>"; with no children the tag ends in "/>" instead.
		  	boolean closed = false;
		  	
		  	// begin writing the son element
			Vector v = getChildren();
		  	int cNum = v.size();
		  	if (cNum>0) {  // has son object

			  	// end of the attribute list
			  	os_for_xml_generating.write('>');
		  		closed = true;
			  	
		  		// write son object
				
				for(int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					// Children write to the same stream, so their bytes land between this
					// element's '>' and its end tag.
					t.doSerialize(os_for_xml_generating);
				}
		  	}
		    
		  	if (!closed) {	// no son object
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
		  	}
		  	else {	// end tag will show that close whole xml element.
				os_for_xml_generating.write("</Schedule>".getBytes("UTF-8"));
		  	}
		  	
		} 
		catch(IOException ie) {
		  	// The IOException is reduced to its message.
		  	throw new ValidationException(ie.getMessage()); 
		}
	}
}
