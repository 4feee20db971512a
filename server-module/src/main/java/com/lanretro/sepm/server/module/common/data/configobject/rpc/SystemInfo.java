/*
 * Holds one snapshot of system figures in the rpc namespace. CpuUsage (an integer),
 * CommittedMemory and PhysicalMemory (longs) are required; available physical memory, free system
 * disk space and free data disk space are optional longs. Values arrive as attribute text, through
 * initByAttributes from a SAX start tag or importFromElement from a DOM element, and are parsed
 * into Integer or Long objects. They leave through exportToElement or doSerialize, which both run
 * validate first. Setters refuse changes once setReadonly has been called, and the constructor
 * registers no child group.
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

public class SystemInfo extends AbstractSchema
{ 
	public static final long serialVersionUID = 1;
	
	/**
	 * Boxed, so null means the attribute was never set; validate requires it, and both import
	 * paths reject text that does not parse as an Integer.
	 */
	private Integer cpuUsage;
	/**
	 * Required, like physicalMemory. It is parsed with the Long constructor, so a value such as
	 * "3000000000", which would fail for CpuUsage's Integer, is accepted here.
	 */
	private Long committedMemory;
	private Long physicalMemory;
	/**
	 * Optional, as are the two disk-space fields: when the attribute is absent the field stays
	 * null and is omitted from output.
	 */
	private Long availPhysicalMemory;
	private Long freeSystemDiskSpace;
	private Long freeDataDiskSpace;
	public SystemInfo()
	{
		super();
		nameSpace = "rpc";
	}
	public String getObjectTypeName()
	{
		return "SystemInfo";
	}
	
	
	public Integer getCpuUsage()
	{
		return cpuUsage;
	}
	

	public void setCpuUsage(Integer value)
	{
		// An Error rather than an exception, so handlers that catch Exception do not stop it;
		// every setter carries the same guard.
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		cpuUsage = value;
	}
	

	public Long getCommittedMemory()
	{
		return committedMemory;
	}
	

	public void setCommittedMemory(Long value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		committedMemory = value;
	}
	

	public Long getPhysicalMemory()
	{
		return physicalMemory;
	}
	

	public void setPhysicalMemory(Long value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		physicalMemory = value;
	}
	

	public Long getOptAvailPhysicalMemory()
	{
		return availPhysicalMemory;
	}
	

	public void setOptAvailPhysicalMemory(Long value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		availPhysicalMemory = value;
	}
	

	public Long getOptFreeSystemDiskSpace()
	{
		return freeSystemDiskSpace;
	}
	

	public void setOptFreeSystemDiskSpace(Long value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		freeSystemDiskSpace = value;
	}
	

	public Long getOptFreeDataDiskSpace()
	{
		return freeDataDiskSpace;
	}
	

	public void setOptFreeDataDiskSpace(Long value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		freeDataDiskSpace = value;
	}
	

	public int getObjectType() 
	{
		return RpcConstants.SYSTEM_INFO;
	}
	
	/**
	 * Only presence is checked here; the numeric form was already enforced when the attribute text
	 * was parsed.
	 */
	public void validate() throws ValidationException
	{

		if( cpuUsage == null )
		    throw new ValidationException("SystemInfo/CpuUsage: attribute is required!");

		if( committedMemory == null )
		    throw new ValidationException("SystemInfo/CommittedMemory: attribute is required!");

		if( physicalMemory == null )
		    throw new ValidationException("SystemInfo/PhysicalMemory: attribute is required!");

	}
	
	/**
	 * With no child group registered, children passed in are dropped, and putTextContent ignores
	 * text too.
	 */
	public void placeSonObject( AbstractSchema sonObject )  throws SAXException
	{
		
	}
	
	public void putTextContent( String tContent )  throws SAXException
	{
	
	}
	
	/**
	 * The three required attributes are read first, in order, so if CommittedMemory is missing,
	 * CpuUsage has already been stored. An absent optional attribute keeps whatever the field held
	 * before.
	 */
	public void initByAttributes( Attributes attris ) throws SAXException
	{
		String value;
 // Any failure, including the ValidationExceptions raised inside, reaches the SAX parser wrapped
 // in a SAXException.
 try{ 
		// NameSpace = rpc 
 		// CpuUsage : CDATA 

 		value = attris.getValue("CpuUsage");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/CpuUsage: attribute is required!");
 		}else{
			try
			{
				// Decimal text only: "42" gives 42, while "42.5" or " 42" with a leading space
				// fails and is reported with the offending text.
				cpuUsage = new Integer(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/CpuUsage: invalid attribute value:" + value + "!");
			}
 		}

 		// CommittedMemory : CDATA 

 		value = attris.getValue("CommittedMemory");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/CommittedMemory: attribute is required!");
 		}else{
			try
			{
				// Long accepts any decimal from Long.MIN_VALUE to Long.MAX_VALUE; text outside
				// that range or with a decimal point fails just as in the Integer case.
				committedMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/CommittedMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// PhysicalMemory : CDATA 

 		value = attris.getValue("PhysicalMemory");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/PhysicalMemory: attribute is required!");
 		}else{
			try
			{
				physicalMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/PhysicalMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// AvailPhysicalMemory : CDATA 

 		value = attris.getValue("AvailPhysicalMemory");
 		if( value != null )
 		{
			try
			{
				availPhysicalMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/AvailPhysicalMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// FreeSystemDiskSpace : CDATA 

 		value = attris.getValue("FreeSystemDiskSpace");
 		if( value != null )
 		{
			try
			{
				freeSystemDiskSpace = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/FreeSystemDiskSpace: invalid attribute value:" + value + "!");
			}
 		}

 		// FreeDataDiskSpace : CDATA 

 		value = attris.getValue("FreeDataDiskSpace");
 		if( value != null )
 		{
			try
			{
				freeDataDiskSpace = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/FreeDataDiskSpace: invalid attribute value:" + value + "!");
			}
 		}

} catch(RuntimeException e)
{
throw new SAXException(e);
}catch(Exception e)
{
throw new SAXException(e);
}



	}
	
	public void setReadonly()
	{
		super.setReadonly();
		
	}
	
	public void checkIntegrity() throws SAXException
	{
	
	}
	/**
	 * Same parsing rules as initByAttributes, read from a DOM element named exactly SystemInfo;
	 * failures surface directly as ValidationException instead of SAXException.
	 */
	public void importFromElement( Element element ) throws ValidationException
	{
              if( !"SystemInfo".equals(element.getNodeName()) )
              {
                     throw new ValidationException("SystemInfo: can't import element("+element.getNodeName()+")!");
              }

		String value;
 
 		// NameSpace = rpc 
 		// CpuUsage : CDATA 

 		value = XMLHelper.getAttribute(element,"CpuUsage");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/CpuUsage: attribute is required!");
 		}else{
			try
			{
				cpuUsage = new Integer(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/CpuUsage: invalid attribute value:" + value + "!");
			}
 		}

 		// CommittedMemory : CDATA 

 		value = XMLHelper.getAttribute(element,"CommittedMemory");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/CommittedMemory: attribute is required!");
 		}else{
			try
			{
				committedMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/CommittedMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// PhysicalMemory : CDATA 

 		value = XMLHelper.getAttribute(element,"PhysicalMemory");
 		if( value == null )
 		{
 	        	throw new ValidationException("SystemInfo/PhysicalMemory: attribute is required!");
 		}else{
			try
			{
				physicalMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/PhysicalMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// AvailPhysicalMemory : CDATA 

 		value = XMLHelper.getAttribute(element,"AvailPhysicalMemory");
 		if( value != null )
 		{
			try
			{
				availPhysicalMemory = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/AvailPhysicalMemory: invalid attribute value:" + value + "!");
			}
 		}

 		// FreeSystemDiskSpace : CDATA 

 		value = XMLHelper.getAttribute(element,"FreeSystemDiskSpace");
 		if( value != null )
 		{
			try
			{
				freeSystemDiskSpace = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/FreeSystemDiskSpace: invalid attribute value:" + value + "!");
			}
 		}

 		// FreeDataDiskSpace : CDATA 

 		value = XMLHelper.getAttribute(element,"FreeDataDiskSpace");
 		if( value != null )
 		{
			try
			{
				freeDataDiskSpace = new Long(value);
			}catch( Exception e )
			{
				throw new ValidationException("SystemInfo/FreeDataDiskSpace: invalid attribute value:" + value + "!");
			}
 		}

	}
	
	public Element exportToElement( Document doc ) throws ValidationException
	{
		// A SystemInfo missing a required field yields no element, so the null checks below only
		// change the result for the three optional fields.
		validate();
		
		Element element = doc.createElement("SystemInfo");
		
		
		if( cpuUsage != null )
		{
				element.setAttribute("CpuUsage",cpuUsage.toString());
		
		}
			
		if( committedMemory != null )
		{
				element.setAttribute("CommittedMemory",committedMemory.toString());
		
		}
			
		if( physicalMemory != null )
		{
				element.setAttribute("PhysicalMemory",physicalMemory.toString());
		
		}
			
		if( availPhysicalMemory != null )
		{
				element.setAttribute("AvailPhysicalMemory",availPhysicalMemory.toString());
		
		}
			
		if( freeSystemDiskSpace != null )
		{
				element.setAttribute("FreeSystemDiskSpace",freeSystemDiskSpace.toString());
		
		}
			
		if( freeDataDiskSpace != null )
		{
				element.setAttribute("FreeDataDiskSpace",freeDataDiskSpace.toString());
		
		}
			
		// Children from getChildren are exported and appended in their stored order.
		Vector v = getChildren();
		for( int i=0; i<  v.size(); i++ )
		{
			Transportable t = ((Transportable)v.get(i));
			element.appendChild(t.exportToElement(doc));
		}
		return element;	
	}
	
	public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException
    	{
    		try
    		{
	    		validate();
	    		// Numbers are written through toString without passing through checkXMLContent,
	    		// since their text holds only digits and a minus sign. With cpu 12, committed 1024
	    		// and physical 4096 and nothing else set, the output is <SystemInfo CpuUsage="12"
	    		// CommittedMemory="1024" PhysicalMemory="4096" NameSpace="rpc"/>.
	    		StringBuffer strAttrs = new StringBuffer("<SystemInfo ");
	    		if( cpuUsage != null )
			{
				strAttrs.append("CpuUsage=\"").append(cpuUsage.toString()).append("\" ");
	    		}
	    		if( committedMemory != null )
			{
				strAttrs.append("CommittedMemory=\"").append(committedMemory.toString()).append("\" ");
	    		}
	    		if( physicalMemory != null )
			{
				strAttrs.append("PhysicalMemory=\"").append(physicalMemory.toString()).append("\" ");
	    		}
	    		if( availPhysicalMemory != null )
			{
				strAttrs.append("AvailPhysicalMemory=\"").append(availPhysicalMemory.toString()).append("\" ");
	    		}
	    		if( freeSystemDiskSpace != null )
			{
				strAttrs.append("FreeSystemDiskSpace=\"").append(freeSystemDiskSpace.toString()).append("\" ");
	    		}
	    		if( freeDataDiskSpace != null )
			{
				strAttrs.append("FreeDataDiskSpace=\"").append(freeDataDiskSpace.toString()).append("\" ");
	    		}
	    		// Written only when non-blank; exportToElement writes no NameSpace attribute.
	    		if( nameSpace != null && nameSpace.trim().length() > 0 )
    			{
    				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    			}
			// Trimming drops the space after the last attribute, so the closing '/>' or '>'
			// follows it directly.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size(); 
			// With children present, the start tag closes with '>' and an end tag follows their
			// markup; otherwise the tag is written self-closing.
			if( cNum > 0 )
			{
				os_for_xml_generating.write('>');
				closed = true;
	    			for( int i=0; i < v.size(); i++ )
		    		{
					Transportable t = ((Transportable)v.get(i));
			                t.doSerialize(os_for_xml_generating);
		    		}
			}
		    	if( closed == false ) 
		    	{
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
		    	}else{
				os_for_xml_generating.write("</SystemInfo>".getBytes("UTF-8"));
		    	}
		} catch(IOException e)
		{
			// The IOException becomes a ValidationException carrying only its message, and
			// anything already written remains in the stream.
			throw new ValidationException(e.getMessage());
		}
	}
}
