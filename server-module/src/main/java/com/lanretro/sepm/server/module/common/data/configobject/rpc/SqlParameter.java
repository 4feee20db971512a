/*
 * Holds one parameter record in the rpc namespace: a required Name and a numeric Type, plus
 * optional TableColumnName, Opeartor and Value strings. It is filled either from a SAX start tag
 * through initByAttributes or from a DOM element through importFromElement. It is written back
 * either as a DOM element by exportToElement or as raw UTF-8 markup by doSerialize, and both of
 * these call validate first, so Name and Type must be set before output. Every setter refuses
 * changes once setReadonly has been called.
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

public class SqlParameter extends AbstractSchema
{ 
	public static final long serialVersionUID = 1;
	
	/**
	 * Required; validate and both import paths reject it when absent.
	 */
	private String name;
	/**
	 * Required and numeric: the Type attribute text goes through the Integer constructor, so "7"
	 * becomes 7, while "7a" or "2147483648" is rejected.
	 */
	private Integer type;
	private String tableColumnName;
	private String opeartor;
	private String value;
	public SqlParameter()
	{
		super();
		// doSerialize writes this as the NameSpace attribute when it is non-blank; exportToElement
		// does not write it.
		nameSpace = "rpc";
	}
	public String getObjectTypeName()
	{
		return "SqlParameter";
	}
	
	
	public String getName()
	{
		return name;
	}
	

	public void setName(String value)
	{
		// An Error rather than an exception, so a caller that catches Exception does not stop it;
		// every setter below opens with the same guard.
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		name = value;
	}
	

	public Integer getType()
	{
		return type;
	}
	

	public void setType(Integer value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		type = value;
	}
	

	public String getOptTableColumnName()
	{
		return tableColumnName;
	}
	

	public void setOptTableColumnName(String value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		tableColumnName = value;
	}
	

	public String getOptOpeartor()
	{
		return opeartor;
	}
	

	public void setOptOpeartor(String value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		opeartor = value;
	}
	

	public String getOptValue()
	{
		return value;
	}
	

	public void setOptValue(String value)
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		this.value = value;
	}
	

	public int getObjectType() 
	{
		return RpcConstants.SQL_PARAMETER;
	}
	
	/**
	 * Only the two required fields are checked; optional fields may stay null and are then left
	 * out of both output forms.
	 */
	public void validate() throws ValidationException
	{

		if( name == null )
		    throw new ValidationException("SqlParameter/Name: attribute is required!");

		if( type == null )
		    throw new ValidationException("SqlParameter/Type: attribute is required!");

	}
	
	/**
	 * The constructor registers no child group, so child objects passed in here are dropped;
	 * putTextContent likewise ignores text.
	 */
	public void placeSonObject( AbstractSchema sonObject )  throws SAXException
	{
		
	}
	
	public void putTextContent( String tContent )  throws SAXException
	{
	
	}
	
	/**
	 * Required attributes are read first, so a missing or bad Type aborts after name has already
	 * been replaced. An optional attribute that is absent leaves the field's current value in
	 * place rather than clearing it.
	 */
	public void initByAttributes( Attributes attris ) throws SAXException
	{
		String value;
 // Any failure inside, including the ValidationExceptions thrown below, reaches the SAX parser
 // wrapped in a SAXException.
 try{ 
		// NameSpace = rpc 
 		// Name : CDATA 

 		value = attris.getValue("Name");
 		if( value == null )
 		{
 	        	throw new ValidationException("SqlParameter/Name: attribute is required!");
 		}else{

			name = value;
 		}

 		// Type : CDATA 

 		value = attris.getValue("Type");
 		if( value == null )
 		{
 	        	throw new ValidationException("SqlParameter/Type: attribute is required!");
 		}else{
			try
			{
				type = new Integer(value);
			}catch( Exception e )
			{
				throw new ValidationException("SqlParameter/Type: invalid attribute value:" + value + "!");
			}
 		}

 		// TableColumnName : CDATA 

 		value = attris.getValue("TableColumnName");
 		if( value != null )
 		{
			tableColumnName = value;
 		}

 		// Opeartor : CDATA 

 		value = attris.getValue("Opeartor");
 		if( value != null )
 		{
			opeartor = value;
 		}

 		// Value : CDATA 

 		value = attris.getValue("Value");
 		if( value != null )
 		{
			this.value = value;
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
	 * Same attribute rules as initByAttributes, read from a DOM element whose name must be exactly
	 * SqlParameter; failures surface directly as ValidationException instead of SAXException.
	 */
	public void importFromElement( Element element ) throws ValidationException
	{
              if( !"SqlParameter".equals(element.getNodeName()) )
              {
                     throw new ValidationException("SqlParameter: can't import element("+element.getNodeName()+")!");
              }

		String value;
 
 		// NameSpace = rpc 
 		// Name : CDATA 

 		value = XMLHelper.getAttribute(element,"Name");
 		if( value == null )
 		{
 	        	throw new ValidationException("SqlParameter/Name: attribute is required!");
 		}else{

			name = value;
 		}

 		// Type : CDATA 

 		value = XMLHelper.getAttribute(element,"Type");
 		if( value == null )
 		{
 	        	throw new ValidationException("SqlParameter/Type: attribute is required!");
 		}else{
			try
			{
				type = new Integer(value);
			}catch( Exception e )
			{
				throw new ValidationException("SqlParameter/Type: invalid attribute value:" + value + "!");
			}
 		}

 		// TableColumnName : CDATA 

 		value = XMLHelper.getAttribute(element,"TableColumnName");
 		if( value != null )
 		{
			tableColumnName = value;
 		}

 		// Opeartor : CDATA 

 		value = XMLHelper.getAttribute(element,"Opeartor");
 		if( value != null )
 		{
			opeartor = value;
 		}

 		// Value : CDATA 

 		value = XMLHelper.getAttribute(element,"Value");
 		if( value != null )
 		{
			this.value = value;
 		}

	}
	
	public Element exportToElement( Document doc ) throws ValidationException
	{
		// Runs before the element is created, so an object missing Name or Type produces no
		// element at all.
		validate();
		
		Element element = doc.createElement("SqlParameter");
		
		
		if( name != null )
		{
				element.setAttribute("Name",name);
		
		}
			
		if( type != null )
		{
				element.setAttribute("Type",type.toString());
		
		}
			
		if( tableColumnName != null )
		{
				element.setAttribute("TableColumnName",tableColumnName);
		
		}
			
		if( opeartor != null )
		{
				element.setAttribute("Opeartor",opeartor);
		
		}
			
		if( value != null )
		{
				element.setAttribute("Value",value);
		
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
	    		// Each attribute is followed by a space and the whole tag is trimmed afterwards.
	    		// For name p1 and type 4 with nothing else set, the output is <SqlParameter
	    		// Name="p1" Type="4" NameSpace="rpc"/>.
	    		StringBuffer strAttrs = new StringBuffer("<SqlParameter ");
	    		if( name != null )
			{
				strAttrs.append("Name=\"").append(AbstractSchema.checkXMLContent(name)).append("\" ");
	    		}
	    		if( type != null )
			{
				strAttrs.append("Type=\"").append(type.toString()).append("\" ");
	    		}
	    		if( tableColumnName != null )
			{
				strAttrs.append("TableColumnName=\"").append(AbstractSchema.checkXMLContent(tableColumnName)).append("\" ");
	    		}
	    		if( opeartor != null )
			{
				strAttrs.append("Opeartor=\"").append(AbstractSchema.checkXMLContent(opeartor)).append("\" ");
	    		}
	    		if( value != null )
			{
				strAttrs.append("Value=\"").append(AbstractSchema.checkXMLContent(value)).append("\" ");
	    		}
	    		if( nameSpace != null && nameSpace.trim().length() > 0 )
    			{
    				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    			}
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size(); 
			// With children, the start tag is closed by '>' and each child writes its own markup
			// before the end tag; with none, the tag is written self-closing.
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
				os_for_xml_generating.write("</SqlParameter>".getBytes("UTF-8"));
		    	}
		} catch(IOException e)
		{
			// Only the IOException message is carried over, and bytes already written stay in the
			// stream.
			throw new ValidationException(e.getMessage());
		}
	}
}
