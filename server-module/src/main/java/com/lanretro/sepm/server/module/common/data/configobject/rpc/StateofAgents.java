/*
 * Holds an ordered collection of AgentState objects in the rpc namespace and has no attributes of
 * its own. The constructor registers a child group under RpcConstants.AGENT_STATE, which every
 * accessor looks up. Adds, sets and removes go through AbstractSchema's child methods behind a
 * read-only guard. Children arrive from the SAX parser via placeSonObject or from a DOM element
 * via importFromElement, and leave through exportToElement or doSerialize; setReadonly passes the
 * read-only state down to each child.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StateofAgents extends AbstractSchema
{ 
	public static final long serialVersionUID = 1;
	
	public StateofAgents()
	{
		super();
		nameSpace = "rpc";
		// Must be registered here because the getters and getAgentStateCount fetch this group and
		// use it without a null check.
		children.put(RpcConstants.AGENT_STATE, new ChildGroup(0,Integer.MAX_VALUE));
	}
	public String getObjectTypeName()
	{
		return "StateofAgents";
	}
	
	public void addAgentState( AgentState value )
	{
		// Throws Error rather than an exception; every mutator here carries the same guard.
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(value);
	}

	public void addAgentState( int index, AgentState value )
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(index, value);
	}

	@SuppressWarnings("unchecked")
	public Vector<AgentState> getAgentState()
	{
		// Copies the group's elements into a fresh Vector on each call, so adding to or removing
		// from the returned Vector leaves the stored children unchanged.
		Vector<AgentState> v = new Vector<AgentState>();
		ChildGroup childGroup = children.get(RpcConstants.AGENT_STATE);
		for( Iterator it = childGroup.iterator(); it.hasNext();)
		{
			v.add((AgentState)it.next());
		}
		return v;
	}

	public int getAgentStateCount()
	{
		ChildGroup childGroup = children.get(RpcConstants.AGENT_STATE);
		return childGroup.size();
	}

	public AgentState getAgentState( int index )
	{
		ChildGroup childGroup = children.get(RpcConstants.AGENT_STATE);
		return (AgentState)childGroup.get(index);
	}

	public void setAgentState( int index, AgentState value )
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		setChild(index, value);
	}

	public void removeAgentState( AgentState value )
	{
		if( this.isReadonly() )
		throw new Error("The schema object is got by readonly, can't be changed!");
		removeChild(value);
	}

	
	

	public int getObjectType() 
	{
		return RpcConstants.STATEOF_AGENTS;
	}
	
	/**
	 * There are no attributes and no required children, so nothing is checked.
	 */
	public void validate() throws ValidationException
	{

	}
	
	public void placeSonObject( AbstractSchema sonObject )  throws SAXException
	{
		// Only AgentState objects are taken; any other object from the parser is ignored. The
		// read-only Error from addAgentState is not an Exception, so it passes this catch
		// unwrapped.
		if( sonObject instanceof AgentState  )
		{
			try
			{
				addAgentState((AgentState)sonObject);
			}catch(Exception e)
			{
				throw new SAXException(e);
			}
		   	return;
		}
		
	}
	
	public void putTextContent( String tContent )  throws SAXException
	{
	
	}
	
	public void initByAttributes( Attributes attris ) throws SAXException
	{
		
	}
	
	public void setReadonly()
	{
		super.setReadonly();
		
		// Cascades the read-only state to every AgentState held here.
		int objCnt = getAgentStateCount();
		for( int i = 0; i < objCnt; i++ )
		{
			getAgentState(i).setReadonly();
		}
	}
	
	public void checkIntegrity() throws SAXException
	{
	
	}
	public void importFromElement( Element element ) throws ValidationException
	{
              if( !"StateofAgents".equals(element.getNodeName()) )
              {
                     throw new ValidationException("StateofAgents: can't import element("+element.getNodeName()+")!");
              }

		
		// Each matched element becomes a new AgentState, added in the order returned. If one fails
		// to import, the ones before it stay added.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AgentState");
		for( int i=0; i<  v.size(); i++ )
		{
		              AgentState agentState = new AgentState();
		              agentState.importFromElement(v.get(i));
		              addAgentState(agentState);
		}
 
	}
	
	public Element exportToElement( Document doc ) throws ValidationException
	{
		// validate is empty here, so an object with zero children still exports as an empty
		// StateofAgents element.
		validate();
		
		Element element = doc.createElement("StateofAgents");
		
			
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
	    		StringBuffer strAttrs = new StringBuffer("<StateofAgents ");
	    		if( nameSpace != null && nameSpace.trim().length() > 0 )
    			{
    				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    			}
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			boolean closed = false;
			Vector v = getChildren();
			int cNum = v.size(); 
			// With no agent states, the output is <StateofAgents NameSpace="rpc"/>; otherwise it
			// is '>', then each child's markup, then the end tag.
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
				os_for_xml_generating.write("</StateofAgents>".getBytes("UTF-8"));
		    	}
		} catch(IOException e)
		{
			// Only the IOException message survives the conversion.
			throw new ValidationException(e.getMessage());
		}
	}
}
