/*
 * Holds fourteen optional per-second rate settings as nullable Integer fields and moves them
 * between Java objects and XML. Data comes in through one of two paths: SAX, where
 * initByAttributes parses the start-tag attributes and placeSonObject collects ObsoleteItem
 * children, or importFromElement on a DOM element. It goes out either as a DOM element from
 * exportToElement or as UTF-8 text written by doSerialize. On every path an attribute is read only
 * when present and written only when its field is non-null, so a null field stands for an absent
 * setting. Setters check the readonly state and mark the object dirty through ConfigObject, while
 * the parsers assign fields directly without either step.
 */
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

/**
 * The persistant class for ServerThroughput
 */
public class ServerThroughput
	extends
		ConfigObject
{
	/**
	 * Java serialization stream version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	public static final long serialVersionUID = 1;
	
	/**
	 * Each rate field stays null until set or parsed, and null means the matching attribute is
	 * left out of exportToElement and doSerialize output; no range is enforced, so zero and
	 * negative numbers are kept as given.
	 */
	private Integer clientRequestFailurePerSecond;
	private Integer heartBeatPerSecond;
	private Integer profileDownloadPerSecond;
	private Integer idsDownloadPerSecond;
	private Integer learnedAppPerSecond;
	private Integer agentInfoUpdatePerSecond;
	private Integer agentSecurityLogPerSecond;
	private Integer agentSystemLogPerSecond;
	private Integer agentTrafficLogPerSecond;
	private Integer agentPacketLogPerSecond;
	private Integer agentBehaviorLogPerSecond;
	private Integer enforcerSystemLogPerSecond;
	private Integer enforcerTrafficLogPerSecond;
	private Integer enforcerClientLogPerSecond;
		
	/**
	 * Default construction runs the init() step through the boolean constructor.
	 */
	public ServerThroughput()
  	{
    		this(true);
  	}

	/**
	 * Passing false skips init(); nameSpace is set to schema either way.
	 */
	public ServerThroughput(boolean needInit)
	{
		super();
		//add schema namespace
		nameSpace = "schema";
	
    // nameSpace is assigned before init() runs, so anything init() reads from nameSpace is already
    // set.
    if(needInit)
      {
        init();
      }
	}

	/**
	 * The returned name matches the element tag checked by importFromElement and written by
	 * exportToElement and doSerialize.
	 */
	public String getObjectTypeName()
    	{
		return "ServerThroughput";
   	}


	
	/**
	 * Getters return the stored Integer as is, which is null when the setting was never set or
	 * parsed.
	 */
	public Integer getOptClientRequestFailurePerSecond()
	{
		return clientRequestFailurePerSecond;
    	}
	


	
	
	/**
	 * Every setter follows the same pattern: reject writes on a readonly object, mark the object
	 * dirty, then store the value; null is accepted and clears the setting.
	 */
	public void setOptClientRequestFailurePerSecond(Integer value)
	{
		// Error is thrown rather than an exception, so catch(Exception) blocks in callers do not
		// intercept it.
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// Dirty is marked before the assignment, even when the new value equals the old one.
		setDirty();
		
		this.clientRequestFailurePerSecond = value;
    	}
	


	
	public Integer getOptHeartBeatPerSecond()
	{
		return heartBeatPerSecond;
    	}
	


	
	
	public void setOptHeartBeatPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.heartBeatPerSecond = value;
    	}
	


	
	public Integer getOptProfileDownloadPerSecond()
	{
		return profileDownloadPerSecond;
    	}
	


	
	
	public void setOptProfileDownloadPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.profileDownloadPerSecond = value;
    	}
	


	
	public Integer getOptIdsDownloadPerSecond()
	{
		return idsDownloadPerSecond;
    	}
	


	
	
	public void setOptIdsDownloadPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.idsDownloadPerSecond = value;
    	}
	


	
	public Integer getOptLearnedAppPerSecond()
	{
		return learnedAppPerSecond;
    	}
	


	
	
	public void setOptLearnedAppPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.learnedAppPerSecond = value;
    	}
	


	
	public Integer getOptAgentInfoUpdatePerSecond()
	{
		return agentInfoUpdatePerSecond;
    	}
	


	
	
	public void setOptAgentInfoUpdatePerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentInfoUpdatePerSecond = value;
    	}
	


	
	public Integer getOptAgentSecurityLogPerSecond()
	{
		return agentSecurityLogPerSecond;
    	}
	


	
	
	public void setOptAgentSecurityLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentSecurityLogPerSecond = value;
    	}
	


	
	public Integer getOptAgentSystemLogPerSecond()
	{
		return agentSystemLogPerSecond;
    	}
	


	
	
	public void setOptAgentSystemLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentSystemLogPerSecond = value;
    	}
	


	
	public Integer getOptAgentTrafficLogPerSecond()
	{
		return agentTrafficLogPerSecond;
    	}
	


	
	
	public void setOptAgentTrafficLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentTrafficLogPerSecond = value;
    	}
	


	
	public Integer getOptAgentPacketLogPerSecond()
	{
		return agentPacketLogPerSecond;
    	}
	


	
	
	public void setOptAgentPacketLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentPacketLogPerSecond = value;
    	}
	


	
	public Integer getOptAgentBehaviorLogPerSecond()
	{
		return agentBehaviorLogPerSecond;
    	}
	


	
	
	public void setOptAgentBehaviorLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.agentBehaviorLogPerSecond = value;
    	}
	


	
	public Integer getOptEnforcerSystemLogPerSecond()
	{
		return enforcerSystemLogPerSecond;
    	}
	


	
	
	public void setOptEnforcerSystemLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.enforcerSystemLogPerSecond = value;
    	}
	


	
	public Integer getOptEnforcerTrafficLogPerSecond()
	{
		return enforcerTrafficLogPerSecond;
    	}
	


	
	
	public void setOptEnforcerTrafficLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.enforcerTrafficLogPerSecond = value;
    	}
	


	
	public Integer getOptEnforcerClientLogPerSecond()
	{
		return enforcerClientLogPerSecond;
    	}
	


	
	
	public void setOptEnforcerClientLogPerSecond(Integer value)
	{
		if(isReadonly())
		{
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		
		this.enforcerClientLogPerSecond = value;
    	}
	


  	/**
  	 * Numeric type code taken from SchemaConstants, paired with the name from getObjectTypeName.
  	 */
  	public int getObjectType()
	{
		return SchemaConstants.SERVER_THROUGHPUT;
	}

  	/**
  	 * Empty body: exportToElement and doSerialize call this first, but no field value is rejected
  	 * here, so any Integer, including null, passes.
  	 */
  	public void validate()
		throws ValidationException
	{
  }

  	/**
  	 * Receives each finished child object during SAX parsing.
  	 */
  	public void placeSonObject(AbstractSchema sonObject)
		throws org.xml.sax.SAXException
  	{

		// Only ObsoleteItem children are kept; any other son object falls through and is dropped
		// without error.
		if(sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)
		{
			super.addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject);
			// Adding an obsolete item counts as a change, so the object is marked not clean.
			setClean(false);
			return;
		}
	
  	};



  	/**
  	 * The element carries no text content, so character data inside it is ignored.
  	 */
  	public void putTextContent(String tContent)
		throws org.xml.sax.SAXException
	{
	};


	/**
	 * Reads each rate from the SAX start-tag attributes, then hands the attributes to readElement;
	 * fields whose attribute is missing keep their current values rather than being reset to null.
	 */
	public void initByAttributes(org.xml.sax.Attributes attris)
    		throws org.xml.sax.SAXException
  	{
		try
		{
		String value = null;
		
			// Attribute names are matched exactly, including case, so an attribute spelled
			// heartBeatPerSecond would not be read.
			value = attris.getValue("ClientRequestFailurePerSecond");
			
			if(value != null)
			{
				try
				{
					// new Integer parses a signed decimal int: "25" gives 25 and "-3" gives -3,
					// while "2.5", "", " 25" or "2147483648" (one past the int maximum) throw
					// NumberFormatException.
					clientRequestFailurePerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					// The parse error is replaced with a message naming the attribute and the bad
					// value; fields parsed before this one stay assigned, so a failure leaves the
					// object partly filled.
					throw new ValidationException(
					"ServerThroughput/ClientRequestFailurePerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("HeartBeatPerSecond");
			
			if(value != null)
			{
				try
				{
					heartBeatPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/HeartBeatPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("ProfileDownloadPerSecond");
			
			if(value != null)
			{
				try
				{
					profileDownloadPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/ProfileDownloadPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("IdsDownloadPerSecond");
			
			if(value != null)
			{
				try
				{
					idsDownloadPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/IdsDownloadPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("LearnedAppPerSecond");
			
			if(value != null)
			{
				try
				{
					learnedAppPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/LearnedAppPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentInfoUpdatePerSecond");
			
			if(value != null)
			{
				try
				{
					agentInfoUpdatePerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentInfoUpdatePerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentSecurityLogPerSecond");
			
			if(value != null)
			{
				try
				{
					agentSecurityLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentSecurityLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentSystemLogPerSecond");
			
			if(value != null)
			{
				try
				{
					agentSystemLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentSystemLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentTrafficLogPerSecond");
			
			if(value != null)
			{
				try
				{
					agentTrafficLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentTrafficLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentPacketLogPerSecond");
			
			if(value != null)
			{
				try
				{
					agentPacketLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentPacketLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("AgentBehaviorLogPerSecond");
			
			if(value != null)
			{
				try
				{
					agentBehaviorLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentBehaviorLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("EnforcerSystemLogPerSecond");
			
			if(value != null)
			{
				try
				{
					enforcerSystemLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerSystemLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("EnforcerTrafficLogPerSecond");
			
			if(value != null)
			{
				try
				{
					enforcerTrafficLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerTrafficLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			value = attris.getValue("EnforcerClientLogPerSecond");
			
			if(value != null)
			{
				try
				{
					enforcerClientLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerClientLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
			// readElement runs only after all fourteen attributes have parsed without error.
			readElement(attris);
		}// end try
		catch(RuntimeException e)
		{
			// Whichever branch catches it, the failure, including the ValidationException from a
			// bad value, is wrapped in SAXException, so the SAX caller sees one exception type.
			throw new org.xml.sax.SAXException(e);
		}
		catch(Exception e)
		{
			throw new org.xml.sax.SAXException(e);
		}
	}
	
	/**
	 * Marks this object readonly through ConfigObject, then calls setReadonly on each obsolete
	 * item; objects returned by getChildren() are not visited here.
	 */
	public void setReadonly()
	{
		super.setReadonly();
		//set all children object readonly.
		int i = 0;
		for(i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	
	/**
	 * Empty: no cross-field checks are made after SAX parsing.
	 */
	public void checkIntegrity()
	     throws org.xml.sax.SAXException
	{
	}
	
	/**
	 * DOM counterpart of initByAttributes: checks the tag, parses the rates, adds ObsoleteItem
	 * children, then calls readElement and marks the object changed.
	 */
	public void importFromElement(org.w3c.dom.Element element)
		throws ValidationException
	{
		// The tag must be exactly ServerThroughput; any other name is rejected before any field is
		// touched.
		if(!"ServerThroughput".equals(element.getNodeName()))
			throw new ValidationException(
				"ServerThroughput: can't import element(" + 
				element.getNodeName() + ")!");
			
		String value = null;

		// A null from XMLHelper.getAttribute counts as an absent attribute and leaves the field
		// unchanged; present values parse with the same int rules and messages as
		// initByAttributes, and a failure leaves earlier fields assigned.
		value = XMLHelper.getAttribute(element, "ClientRequestFailurePerSecond");
		if(value != null)
			{
				try
				{
					clientRequestFailurePerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/ClientRequestFailurePerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "HeartBeatPerSecond");
		if(value != null)
			{
				try
				{
					heartBeatPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/HeartBeatPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "ProfileDownloadPerSecond");
		if(value != null)
			{
				try
				{
					profileDownloadPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/ProfileDownloadPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "IdsDownloadPerSecond");
		if(value != null)
			{
				try
				{
					idsDownloadPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/IdsDownloadPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "LearnedAppPerSecond");
		if(value != null)
			{
				try
				{
					learnedAppPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/LearnedAppPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentInfoUpdatePerSecond");
		if(value != null)
			{
				try
				{
					agentInfoUpdatePerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentInfoUpdatePerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentSecurityLogPerSecond");
		if(value != null)
			{
				try
				{
					agentSecurityLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentSecurityLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentSystemLogPerSecond");
		if(value != null)
			{
				try
				{
					agentSystemLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentSystemLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentTrafficLogPerSecond");
		if(value != null)
			{
				try
				{
					agentTrafficLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentTrafficLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentPacketLogPerSecond");
		if(value != null)
			{
				try
				{
					agentPacketLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentPacketLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "AgentBehaviorLogPerSecond");
		if(value != null)
			{
				try
				{
					agentBehaviorLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/AgentBehaviorLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "EnforcerSystemLogPerSecond");
		if(value != null)
			{
				try
				{
					enforcerSystemLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerSystemLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "EnforcerTrafficLogPerSecond");
		if(value != null)
			{
				try
				{
					enforcerTrafficLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerTrafficLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
		value = XMLHelper.getAttribute(element, "EnforcerClientLogPerSecond");
		if(value != null)
			{
				try
				{
					enforcerClientLogPerSecond = new Integer(value);
				}
				catch(Exception e)
				{
					throw new ValidationException(
					"ServerThroughput/EnforcerClientLogPerSecond: invalid attribute value:" + value + "!");
				}
			}
		
      
      //analyse children.
				//import children.
	  int i = 0;

       
      // Each ObsoleteItem child element found here becomes an ObsoleteItem added to this object.
      java.util.ArrayList obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
      for(i = 0; i < obsoleteItems.size(); i++)
      {
                	org.w3c.dom.Element e = (org.w3c.dom.Element)obsoleteItems.get(i);
             	 	// DeletedI is required: an ObsoleteItem element without it aborts the import
             	 	// with a ValidationException, and items added earlier in the loop remain.
             	 	String deletedI = XMLHelper.getAttribute(e, "DeletedI");
              		if(deletedI == null)
                		{
                  			throw new ValidationException("ServerThroughput/ObsoleteItem/DeletedI: element is require!");
                		}
                		// Existing obsolete items are not cleared before this loop, so each
                		// imported item is added alongside whatever the object already holds.
                		ObsoleteItem obItem = new ObsoleteItem(deletedI);
                		String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                		
               			 if(deletedT != null)
                		{
                  			try
                  			{
                        				// DeletedT is optional and parsed as a long, for example
                        				// "1500" gives 1500; a non-numeric value aborts the import
                        				// with a ValidationException.
                        				obItem.setDeletedT(Long.parseLong(deletedT));
                  			}
                  			catch(Exception ex)
                  			{
                        				throw new ValidationException("ServerThroughput/ObsoleteItem/DeletedT: invalid attribute value!");
                  			}
                		}
                		this.addObsoleteItem(obItem);
      }
    

		  // readElement sees the element only after the rates and obsolete items are in place.
		  readElement(element);	
	
		// Reached only when every attribute and child parsed, so a failed import skips this step.
		setClean(false);
	}
	

	/**
	 * Builds a DOM element with the rates as attributes, appends general children and then
	 * obsolete items, and lets updateElement adjust the result; validate() runs first, so an
	 * object it rejects produces no element.
	 */
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
		throws ValidationException
	{
		//do self check first.
		validate();
		
		org.w3c.dom.Element element
						= doc.createElement("ServerThroughput");
	int i = 0;

		// Only non-null fields become attributes, so a field set to null by a setter disappears
		// from the output.
		if(clientRequestFailurePerSecond != null)
		{
			element.setAttribute("ClientRequestFailurePerSecond", clientRequestFailurePerSecond.toString());
		}
		if(heartBeatPerSecond != null)
		{
			element.setAttribute("HeartBeatPerSecond", heartBeatPerSecond.toString());
		}
		if(profileDownloadPerSecond != null)
		{
			element.setAttribute("ProfileDownloadPerSecond", profileDownloadPerSecond.toString());
		}
		if(idsDownloadPerSecond != null)
		{
			element.setAttribute("IdsDownloadPerSecond", idsDownloadPerSecond.toString());
		}
		if(learnedAppPerSecond != null)
		{
			element.setAttribute("LearnedAppPerSecond", learnedAppPerSecond.toString());
		}
		if(agentInfoUpdatePerSecond != null)
		{
			element.setAttribute("AgentInfoUpdatePerSecond", agentInfoUpdatePerSecond.toString());
		}
		if(agentSecurityLogPerSecond != null)
		{
			element.setAttribute("AgentSecurityLogPerSecond", agentSecurityLogPerSecond.toString());
		}
		if(agentSystemLogPerSecond != null)
		{
			element.setAttribute("AgentSystemLogPerSecond", agentSystemLogPerSecond.toString());
		}
		if(agentTrafficLogPerSecond != null)
		{
			element.setAttribute("AgentTrafficLogPerSecond", agentTrafficLogPerSecond.toString());
		}
		if(agentPacketLogPerSecond != null)
		{
			element.setAttribute("AgentPacketLogPerSecond", agentPacketLogPerSecond.toString());
		}
		if(agentBehaviorLogPerSecond != null)
		{
			element.setAttribute("AgentBehaviorLogPerSecond", agentBehaviorLogPerSecond.toString());
		}
		if(enforcerSystemLogPerSecond != null)
		{
			element.setAttribute("EnforcerSystemLogPerSecond", enforcerSystemLogPerSecond.toString());
		}
		if(enforcerTrafficLogPerSecond != null)
		{
			element.setAttribute("EnforcerTrafficLogPerSecond", enforcerTrafficLogPerSecond.toString());
		}
		if(enforcerClientLogPerSecond != null)
		{
			element.setAttribute("EnforcerClientLogPerSecond", enforcerClientLogPerSecond.toString());
		}
		
		// Children from getChildren() are cast to Transportable; an entry of another type would
		// throw ClassCastException.
		java.util.Vector<?> v = getChildren();
		for(i = 0; i < v.size(); i++)
		{
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		// Obsolete items are written after general children, each as an ObsoleteItem element with
		// DeletedI and, when set, DeletedT, which is the shape importFromElement reads back.
		for(i = 0; i < getObsoleteItemCount(); i++)
		{
			ObsoleteItem o = getObsoleteItem(i);
			org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// -1 marks an unset time, so the attribute is omitted and importFromElement then skips
			// DeletedT when reading it back.
			if(o.getDeletedT() != -1)
			{
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		
		// updateElement runs last, after all attributes and children are in place.
		updateElement(element);
		return element;
	}

	/**
	 * Writes without the metadata element.
	 */
	public void doSerialize(OutputStream os_for_xml_generating)
    	throws ValidationException
  	{
		doSerialize(os_for_xml_generating, false);
  	}
  	
  	/**
  	 * Writes this object as XML text straight to the stream in UTF-8: a start tag with the
  	 * non-null rates, the namespace and the _i, _t, _d and _v values, then children and obsolete
  	 * items, optional metadata, and the matching close; the stream is neither flushed nor closed
  	 * here.
  	 */
  	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
    	throws ValidationException
  	{
		try
		{
			validate();
			int i = 0;
			// Each appended attribute ends with a space, and trim() before writing removes the
			// last one.
			StringBuffer strAttrs = new StringBuffer("<ServerThroughput ");
			
			if(clientRequestFailurePerSecond != null)
			{
				strAttrs.append("ClientRequestFailurePerSecond=\"").append(clientRequestFailurePerSecond.toString()).append("\" ");
			}
			if(heartBeatPerSecond != null)
			{
				strAttrs.append("HeartBeatPerSecond=\"").append(heartBeatPerSecond.toString()).append("\" ");
			}
			if(profileDownloadPerSecond != null)
			{
				strAttrs.append("ProfileDownloadPerSecond=\"").append(profileDownloadPerSecond.toString()).append("\" ");
			}
			if(idsDownloadPerSecond != null)
			{
				strAttrs.append("IdsDownloadPerSecond=\"").append(idsDownloadPerSecond.toString()).append("\" ");
			}
			if(learnedAppPerSecond != null)
			{
				strAttrs.append("LearnedAppPerSecond=\"").append(learnedAppPerSecond.toString()).append("\" ");
			}
			if(agentInfoUpdatePerSecond != null)
			{
				strAttrs.append("AgentInfoUpdatePerSecond=\"").append(agentInfoUpdatePerSecond.toString()).append("\" ");
			}
			if(agentSecurityLogPerSecond != null)
			{
				strAttrs.append("AgentSecurityLogPerSecond=\"").append(agentSecurityLogPerSecond.toString()).append("\" ");
			}
			if(agentSystemLogPerSecond != null)
			{
				strAttrs.append("AgentSystemLogPerSecond=\"").append(agentSystemLogPerSecond.toString()).append("\" ");
			}
			if(agentTrafficLogPerSecond != null)
			{
				strAttrs.append("AgentTrafficLogPerSecond=\"").append(agentTrafficLogPerSecond.toString()).append("\" ");
			}
			if(agentPacketLogPerSecond != null)
			{
				strAttrs.append("AgentPacketLogPerSecond=\"").append(agentPacketLogPerSecond.toString()).append("\" ");
			}
			if(agentBehaviorLogPerSecond != null)
			{
				strAttrs.append("AgentBehaviorLogPerSecond=\"").append(agentBehaviorLogPerSecond.toString()).append("\" ");
			}
			if(enforcerSystemLogPerSecond != null)
			{
				strAttrs.append("EnforcerSystemLogPerSecond=\"").append(enforcerSystemLogPerSecond.toString()).append("\" ");
			}
			if(enforcerTrafficLogPerSecond != null)
			{
				strAttrs.append("EnforcerTrafficLogPerSecond=\"").append(enforcerTrafficLogPerSecond.toString()).append("\" ");
			}
			if(enforcerClientLogPerSecond != null)
			{
				strAttrs.append("EnforcerClientLogPerSecond=\"").append(enforcerClientLogPerSecond.toString()).append("\" ");
			}
			
			// NameSpace is written only when non-blank; the constructor sets it to schema, so it
			// appears unless it is changed elsewhere.
			if(nameSpace != null && nameSpace.trim().length() > 0)
			{
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			// These four values come from ConfigObject and are written for every object, after the
			// rates and NameSpace.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			
			// Example: with only heartBeatPerSecond set to 5, the bytes written so far are the
			// open start tag ServerThroughput HeartBeatPerSecond="5" NameSpace="schema" followed
			// by the four underscore attributes, with no closing bracket yet.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed = false;
			java.util.Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();
	
			// The tag gets '>' only when there is something to nest; the closed flag records this
			// so the end of the method chooses between "/>" and a full end tag.
			if(cNum > 0 || oNum > 0)
			{
				os_for_xml_generating.write('>');
				closed = true;
							
				for(i = 0; i < v.size(); i++)
				{
				  Transportable t = (Transportable)v.get(i);
				  t.doSerialize(os_for_xml_generating);
				}
	
				for(i = 0; i < getObsoleteItemCount(); i++)
				{
				  ObsoleteItem o = getObsoleteItem(i);
				  o.doSerialize(os_for_xml_generating);
				}
			}
			
			// Metadata also needs an open tag, so if nothing else opened it, '>' is written here
			// first.
			if(appendMetadata)
			{
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata != null)
				{
					if(!closed)
					{
						os_for_xml_generating.write('>');
						closed = true;
					}
					// The checksum attribute is always written when metadata exists; Owner is
					// added only when non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null)
					{
					   metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");	
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			// Example: no children, no obsolete items and no metadata leave closed false, giving a
			// self-closing tag, while a single obsolete item sets closed and ends the text with
			// the ServerThroughput end tag.
			if(!closed)
			{
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else
			{
				os_for_xml_generating.write("</ServerThroughput>".getBytes("UTF-8"));
			}
		}
		catch(IOException e)
		{
			// Stream failures surface as ValidationException carrying only the IOException
			// message; bytes already written remain in the stream.
			throw new ValidationException(e.getMessage());
		}
  	}
  	
	
};
