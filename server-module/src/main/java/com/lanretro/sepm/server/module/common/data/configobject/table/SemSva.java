/*
 * Represents one SemSva record as twenty-seven nullable attribute fields and moves it between Java
 * objects and XML. Data comes in from SAX attributes through initByAttributes or from a DOM
 * element through importFromElement. It goes out as a DOM element through exportToElement, or as
 * UTF-8 bytes written straight to a stream by doSerialize. SvaId, USN, Deleted and TimeStamp are
 * required: both import paths reject their absence, and validate does the same and is called first
 * by both export paths. Every other field may stay null, in which case its getOpt getter returns
 * an empty string or zero and the exporters leave the attribute out. Setters refuse changes once
 * the object is read-only, and children from the base class are written nested inside the element.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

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

/**
 * Fields use boxed types rather than primitives so that null can mark an attribute that was never
 * set or imported. Each field maps to an XML attribute named after the field with a leading
 * capital, such as rOsType to ROsType and uSN to USN.
 */
public class SemSva extends AbstractSchema
{
  public static final long serialVersionUID=1;
  /**
   * Required key: validate and both import methods fail when it is null or missing. It has no
   * getOpt default, so getSvaId returns null until it is set.
   */
  private java.lang.String svaId;
  private java.lang.String agentType;
  /**
   * Parsed from decimal text with new Integer on import and written back with toString, so a value
   * such as -3 round-trips as the text -3.
   */
  private java.lang.Integer rOsType;
  private java.lang.String computerId;
  private java.lang.String domainId;
  private java.lang.String groupId;
  private java.lang.String svaVersion;
  private java.lang.Integer status;
  private java.lang.Integer svaVersionMajor;
  private java.lang.Integer svaVersionMinor;
  private java.lang.String lastServerId;
  private java.lang.String lastSiteId;
  private java.lang.String currentClientId;
  private java.lang.Integer timezone;
  private java.lang.String services;
  /**
   * Held as Long, so import accepts values beyond the int range, for example 4294967296, which an
   * Integer field would reject.
   */
  private java.lang.Long lastRebootTime;
  private java.lang.Integer heartbeat;
  private java.lang.Integer clientCount;
  private java.lang.Integer vsicCacheSize;
  private java.lang.Integer vsicRequestsNum;
  private java.lang.Integer vsicSubmitsNum;
  private java.lang.String vsicVersion;
  /**
   * Required like svaId; parsed as Long and, unlike the optional fields, exposed only through
   * getUSN with no default.
   */
  private java.lang.Long uSN;
  /**
   * Required; parsed as Integer, so text such as true or 1.0 fails import with an invalid
   * attribute value error.
   */
  private java.lang.Integer deleted;
  /**
   * Required; parsed as Long, with the same missing and invalid checks as uSN.
   */
  private java.lang.Long timeStamp;
  private java.lang.Long creationTime;
  private java.lang.Long lastUpdateTime;
  /**
   * nameSpace is inherited state. doSerialize adds it as a NameSpace attribute whenever it is
   * non-blank, while exportToElement never writes it, so the two output forms differ by this
   * attribute.
   */
  public SemSva()
  {
    super();
    nameSpace="table";
  }

  /**
   * Returns the same literal that importFromElement demands as the element name and that both
   * exporters use as the tag.
   */
  public String getObjectTypeName()
  {
    return "SemSva";
  }

  public java.lang.String getSvaId()
  {
    return svaId;
  }

  /**
   * Throws Error rather than an exception, so callers that catch Exception will not intercept a
   * write to a read-only object. The same check guards every setter in this class.
   */
  public void setSvaId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    svaId=param;
  }

  /**
   * Substitutes an empty string for null, so a caller cannot tell an absent AgentType from one
   * imported as an empty value. The other String getOpt getters behave the same way.
   */
  public java.lang.String getOptAgentType()
  {
    if(agentType==null)return "";
    return agentType;
  }

  /**
   * Passing null is accepted and clears the field, which makes both exporters omit the AgentType
   * attribute; the other setters treat null the same way.
   */
  public void setOptAgentType(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    agentType=param;
  }

  /**
   * Returns 0 through autoboxing when the field is null, so an absent ROsType and an explicit 0
   * look alike to callers. The other Integer getOpt getters follow this pattern.
   */
  public java.lang.Integer getOptROsType()
  {
    if(rOsType==null)return 0;
    return rOsType;
  }

  public void setOptROsType(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    rOsType=param;
  }

  public java.lang.String getOptComputerId()
  {
    if(computerId==null)return "";
    return computerId;
  }

  public void setOptComputerId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    computerId=param;
  }

  public java.lang.String getOptDomainId()
  {
    if(domainId==null)return "";
    return domainId;
  }

  public void setOptDomainId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    domainId=param;
  }

  public java.lang.String getOptGroupId()
  {
    if(groupId==null)return "";
    return groupId;
  }

  public void setOptGroupId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    groupId=param;
  }

  public java.lang.String getOptSvaVersion()
  {
    if(svaVersion==null)return "";
    return svaVersion;
  }

  public void setOptSvaVersion(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    svaVersion=param;
  }

  public java.lang.Integer getOptStatus()
  {
    if(status==null)return 0;
    return status;
  }

  public void setOptStatus(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    status=param;
  }

  /**
   * SvaVersionMajor and SvaVersionMinor are stored separately from the svaVersion text, and
   * nothing in this class compares them with it.
   */
  public java.lang.Integer getOptSvaVersionMajor()
  {
    if(svaVersionMajor==null)return 0;
    return svaVersionMajor;
  }

  public void setOptSvaVersionMajor(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    svaVersionMajor=param;
  }

  public java.lang.Integer getOptSvaVersionMinor()
  {
    if(svaVersionMinor==null)return 0;
    return svaVersionMinor;
  }

  public void setOptSvaVersionMinor(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    svaVersionMinor=param;
  }

  public java.lang.String getOptLastServerId()
  {
    if(lastServerId==null)return "";
    return lastServerId;
  }

  public void setOptLastServerId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    lastServerId=param;
  }

  public java.lang.String getOptLastSiteId()
  {
    if(lastSiteId==null)return "";
    return lastSiteId;
  }

  public void setOptLastSiteId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    lastSiteId=param;
  }

  public java.lang.String getOptCurrentClientId()
  {
    if(currentClientId==null)return "";
    return currentClientId;
  }

  public void setOptCurrentClientId(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    currentClientId=param;
  }

  /**
   * No range check is made on set or import; any int, for example -480 or 99999, is stored and
   * exported unchanged.
   */
  public java.lang.Integer getOptTimezone()
  {
    if(timezone==null)return 0;
    return timezone;
  }

  public void setOptTimezone(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    timezone=param;
  }

  public java.lang.String getOptServices()
  {
    if(services==null)return "";
    return services;
  }

  public void setOptServices(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    services=param;
  }

  /**
   * The 0l literal is a long that autoboxes to Long, so the default matches the return type;
   * getOptCreationTime and getOptLastUpdateTime use the same default.
   */
  public java.lang.Long getOptLastRebootTime()
  {
    if(lastRebootTime==null)return 0l;
    return lastRebootTime;
  }

  public void setOptLastRebootTime(java.lang.Long param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    lastRebootTime=param;
  }

  public java.lang.Integer getOptHeartbeat()
  {
    if(heartbeat==null)return 0;
    return heartbeat;
  }

  public void setOptHeartbeat(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    heartbeat=param;
  }

  public java.lang.Integer getOptClientCount()
  {
    if(clientCount==null)return 0;
    return clientCount;
  }

  public void setOptClientCount(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    clientCount=param;
  }

  public java.lang.Integer getOptVsicCacheSize()
  {
    if(vsicCacheSize==null)return 0;
    return vsicCacheSize;
  }

  public void setOptVsicCacheSize(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    vsicCacheSize=param;
  }

  public java.lang.Integer getOptVsicRequestsNum()
  {
    if(vsicRequestsNum==null)return 0;
    return vsicRequestsNum;
  }

  public void setOptVsicRequestsNum(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    vsicRequestsNum=param;
  }

  public java.lang.Integer getOptVsicSubmitsNum()
  {
    if(vsicSubmitsNum==null)return 0;
    return vsicSubmitsNum;
  }

  public void setOptVsicSubmitsNum(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    vsicSubmitsNum=param;
  }

  public java.lang.String getOptVsicVersion()
  {
    if(vsicVersion==null)return "";
    return vsicVersion;
  }

  public void setOptVsicVersion(java.lang.String param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    vsicVersion=param;
  }

  /**
   * No default here: returns null on a fresh object, and unboxing that null into a long would
   * throw NullPointerException, so check it or call validate first.
   */
  public java.lang.Long getUSN()
  {
    return uSN;
  }

  public void setUSN(java.lang.Long param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    uSN=param;
  }

  /**
   * Returns null until set or imported, like getUSN.
   */
  public java.lang.Integer getDeleted()
  {
    return deleted;
  }

  /**
   * Does not range-check; any Integer, including negative values, is stored and later exported as
   * is.
   */
  public void setDeleted(java.lang.Integer param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    deleted=param;
  }

  public java.lang.Long getTimeStamp()
  {
    return timeStamp;
  }

  public void setTimeStamp(java.lang.Long param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    timeStamp=param;
  }

  public java.lang.Long getOptCreationTime()
  {
    if(creationTime==null)return 0l;
    return creationTime;
  }

  public void setOptCreationTime(java.lang.Long param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    creationTime=param;
  }

  public java.lang.Long getOptLastUpdateTime()
  {
    if(lastUpdateTime==null)return 0l;
    return lastUpdateTime;
  }

  public void setOptLastUpdateTime(java.lang.Long param)
  {
    if(isReadonly())
    {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    lastUpdateTime=param;
  }

  /**
   * Identifies this schema type through the shared TableConstants value rather than through the
   * name string.
   */
  public int getObjectType()
  {
    return TableConstants.SEM_SVA;
  }

  /**
   * Checks only the presence of the four required fields, in the order SvaId, USN, Deleted,
   * TimeStamp, and stops at the first one missing. For example, an object with svaId set but uSN
   * and deleted null fails with the USN message. Optional fields and numeric ranges are not
   * checked.
   */
  public void validate()
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
  {
    if(svaId==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaId: attribute is required!");
    }
    if(uSN==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/USN: attribute is required!");
    }
    if(deleted==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Deleted: attribute is required!");
    }
    if(timeStamp==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/TimeStamp: attribute is required!");
    }
  }

  /**
   * Empty body: child objects offered during parsing are not attached, so this method adds nothing
   * to what getChildren returns.
   */
  public void placeSonObject(AbstractSchema sonObject)
    throws org.xml.sax.SAXException
  {
  }

  /**
   * Empty body: text content inside the element is discarded, since every value of this record
   * lives in attributes.
   */
  public void putTextContent(java.lang.String tContent)
    throws org.xml.sax.SAXException
  {
  }

  /**
   * Fills fields from SAX attributes in declaration order and assigns each one as soon as it is
   * parsed, so a failure part way leaves earlier fields set. An absent optional attribute leaves
   * its field untouched rather than resetting it, so calling this on a filled object merges
   * values. Every failure, missing or unparsable, ends as a SAXException wrapping the cause.
   */
  public void initByAttributes(org.xml.sax.Attributes attris)
    throws org.xml.sax.SAXException
  {
    try
    {
      String value;
      // SAX lookup by qualified name is case-sensitive, so an attribute spelled svaid is treated
      // as missing and triggers the required error.
      value=attris.getValue("SvaId");
      if(value==null)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaId: attribute is required!");
      }
      this.svaId=value;
      value=attris.getValue("AgentType");
      if(value!=null)
      {
        this.agentType=value;
      }
      value=attris.getValue("ROsType");
      if(value!=null)
      {
        try
        {
          // new Integer follows Integer.parseInt rules: an optional sign and decimal digits only.
          // So +7 and -7 parse, but surrounding spaces, decimals or 2147483648 throw
          // NumberFormatException, which becomes a ValidationException naming the attribute and
          // its text.
          this.rOsType=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/ROsType: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("ComputerId");
      if(value!=null)
      {
        this.computerId=value;
      }
      value=attris.getValue("DomainId");
      if(value!=null)
      {
        this.domainId=value;
      }
      value=attris.getValue("GroupId");
      if(value!=null)
      {
        this.groupId=value;
      }
      value=attris.getValue("SvaVersion");
      if(value!=null)
      {
        this.svaVersion=value;
      }
      value=attris.getValue("Status");
      if(value!=null)
      {
        try
        {
          this.status=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Status: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("SvaVersionMajor");
      if(value!=null)
      {
        try
        {
          this.svaVersionMajor=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaVersionMajor: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("SvaVersionMinor");
      if(value!=null)
      {
        try
        {
          this.svaVersionMinor=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaVersionMinor: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("LastServerId");
      if(value!=null)
      {
        this.lastServerId=value;
      }
      value=attris.getValue("LastSiteId");
      if(value!=null)
      {
        this.lastSiteId=value;
      }
      value=attris.getValue("CurrentClientId");
      if(value!=null)
      {
        this.currentClientId=value;
      }
      value=attris.getValue("Timezone");
      if(value!=null)
      {
        try
        {
          this.timezone=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Timezone: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("Services");
      if(value!=null)
      {
        this.services=value;
      }
      value=attris.getValue("LastRebootTime");
      if(value!=null)
      {
        try
        {
          // Long parsing covers the full 64-bit range, so 9223372036854775807 parses but any
          // larger value fails with the invalid value message.
          this.lastRebootTime=new Long(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/LastRebootTime: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("Heartbeat");
      if(value!=null)
      {
        try
        {
          this.heartbeat=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Heartbeat: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("ClientCount");
      if(value!=null)
      {
        try
        {
          this.clientCount=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/ClientCount: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("VsicCacheSize");
      if(value!=null)
      {
        try
        {
          this.vsicCacheSize=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicCacheSize: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("VsicRequestsNum");
      if(value!=null)
      {
        try
        {
          this.vsicRequestsNum=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicRequestsNum: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("VsicSubmitsNum");
      if(value!=null)
      {
        try
        {
          this.vsicSubmitsNum=new Integer(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicSubmitsNum: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("VsicVersion");
      if(value!=null)
      {
        this.vsicVersion=value;
      }
      // Presence is checked before parsing, so a missing USN and an unparsable one produce
      // different messages.
      value=attris.getValue("USN");
      if(value==null)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/USN: attribute is required!");
      }
      try
      {
        this.uSN=new Long(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/USN: invalid attribute value:"+value+"!");
      }
      // Deleted is stored as an Integer, not a boolean, so any integer text such as 2 is accepted.
      value=attris.getValue("Deleted");
      if(value==null)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Deleted: attribute is required!");
      }
      try
      {
        this.deleted=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Deleted: invalid attribute value:"+value+"!");
      }
      value=attris.getValue("TimeStamp");
      if(value==null)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/TimeStamp: attribute is required!");
      }
      try
      {
        this.timeStamp=new Long(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/TimeStamp: invalid attribute value:"+value+"!");
      }
      // CreationTime and LastUpdateTime are optional even though TimeStamp is required; absent
      // values stay null and read back as 0 through their getOpt getters.
      value=attris.getValue("CreationTime");
      if(value!=null)
      {
        try
        {
          this.creationTime=new Long(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/CreationTime: invalid attribute value:"+value+"!");
        }
      }
      value=attris.getValue("LastUpdateTime");
      if(value!=null)
      {
        try
        {
          this.lastUpdateTime=new Long(value);
        }catch(Exception e)
        {
          throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/LastUpdateTime: invalid attribute value:"+value+"!");
        }
      }
    }catch(RuntimeException e)
    {
      throw new org.xml.sax.SAXException(e);
    }catch(Exception e)
    {
      throw new org.xml.sax.SAXException(e);
    }
  }

  /**
   * Only delegates to the base class; the setters here consult isReadonly on each call and throw
   * Error when it reports true.
   */
  public void setReadonly()
  {
    super.setReadonly();
  }

  /**
   * Empty body: no cross-field check runs, so related values such as svaVersionMajor and
   * svaVersion are never compared.
   */
  public void checkIntegrity()
    throws org.xml.sax.SAXException
  {
  }

  /**
   * Applies the same field rules as initByAttributes to a DOM element, but throws
   * ValidationException directly instead of wrapping it. Fields are assigned as they parse, so a
   * failure leaves earlier ones changed, and absent optional attributes keep their previous
   * values.
   */
  public void importFromElement(org.w3c.dom.Element element)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
  {
    // The node name must be exactly SemSva; an element with a prefix such as x:SemSva or with
    // different case is rejected before any field is touched.
    if(!"SemSva".equals(element.getNodeName()))
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva: can't import element("+element.getNodeName()+")!");
    }
    String value;
    // A null result from XMLHelper.getAttribute is the only signal of absence here; anything else,
    // including an empty string, is kept as the value.
    value=XMLHelper.getAttribute(element,"SvaId");
    if(value==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaId: attribute is required!");
    }
    this.svaId=value;
    value=XMLHelper.getAttribute(element,"AgentType");
    if(value!=null)
    {
      this.agentType=value;
    }
    value=XMLHelper.getAttribute(element,"ROsType");
    if(value!=null)
    {
      try
      {
        // Same parseInt rules as in initByAttributes; for example ROsType="1e2" is rejected with
        // the invalid attribute value message.
        this.rOsType=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/ROsType: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"ComputerId");
    if(value!=null)
    {
      this.computerId=value;
    }
    value=XMLHelper.getAttribute(element,"DomainId");
    if(value!=null)
    {
      this.domainId=value;
    }
    value=XMLHelper.getAttribute(element,"GroupId");
    if(value!=null)
    {
      this.groupId=value;
    }
    value=XMLHelper.getAttribute(element,"SvaVersion");
    if(value!=null)
    {
      this.svaVersion=value;
    }
    value=XMLHelper.getAttribute(element,"Status");
    if(value!=null)
    {
      try
      {
        this.status=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Status: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"SvaVersionMajor");
    if(value!=null)
    {
      try
      {
        this.svaVersionMajor=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaVersionMajor: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"SvaVersionMinor");
    if(value!=null)
    {
      try
      {
        this.svaVersionMinor=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/SvaVersionMinor: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"LastServerId");
    if(value!=null)
    {
      this.lastServerId=value;
    }
    value=XMLHelper.getAttribute(element,"LastSiteId");
    if(value!=null)
    {
      this.lastSiteId=value;
    }
    value=XMLHelper.getAttribute(element,"CurrentClientId");
    if(value!=null)
    {
      this.currentClientId=value;
    }
    value=XMLHelper.getAttribute(element,"Timezone");
    if(value!=null)
    {
      try
      {
        this.timezone=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Timezone: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"Services");
    if(value!=null)
    {
      this.services=value;
    }
    value=XMLHelper.getAttribute(element,"LastRebootTime");
    if(value!=null)
    {
      try
      {
        this.lastRebootTime=new Long(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/LastRebootTime: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"Heartbeat");
    if(value!=null)
    {
      try
      {
        this.heartbeat=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Heartbeat: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"ClientCount");
    if(value!=null)
    {
      try
      {
        this.clientCount=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/ClientCount: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"VsicCacheSize");
    if(value!=null)
    {
      try
      {
        this.vsicCacheSize=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicCacheSize: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"VsicRequestsNum");
    if(value!=null)
    {
      try
      {
        this.vsicRequestsNum=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicRequestsNum: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"VsicSubmitsNum");
    if(value!=null)
    {
      try
      {
        this.vsicSubmitsNum=new Integer(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/VsicSubmitsNum: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"VsicVersion");
    if(value!=null)
    {
      this.vsicVersion=value;
    }
    // USN is checked for presence before parsing, so a missing attribute reports the required
    // message rather than the invalid value one.
    value=XMLHelper.getAttribute(element,"USN");
    if(value==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/USN: attribute is required!");
    }
    try
    {
      this.uSN=new Long(value);
    }catch(Exception e)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/USN: invalid attribute value:"+value+"!");
    }
    value=XMLHelper.getAttribute(element,"Deleted");
    if(value==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Deleted: attribute is required!");
    }
    try
    {
      this.deleted=new Integer(value);
    }catch(Exception e)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/Deleted: invalid attribute value:"+value+"!");
    }
    value=XMLHelper.getAttribute(element,"TimeStamp");
    if(value==null)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/TimeStamp: attribute is required!");
    }
    try
    {
      this.timeStamp=new Long(value);
    }catch(Exception e)
    {
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/TimeStamp: invalid attribute value:"+value+"!");
    }
    value=XMLHelper.getAttribute(element,"CreationTime");
    if(value!=null)
    {
      try
      {
        this.creationTime=new Long(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/CreationTime: invalid attribute value:"+value+"!");
      }
    }
    value=XMLHelper.getAttribute(element,"LastUpdateTime");
    if(value!=null)
    {
      try
      {
        this.lastUpdateTime=new Long(value);
      }catch(Exception e)
      {
        throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("SemSva/LastUpdateTime: invalid attribute value:"+value+"!");
      }
    }
  }

  /**
   * Calls validate first, so a missing required field throws before any element is created in doc.
   * Each non-null field becomes one attribute, numbers as their toString text, and null fields are
   * skipped, so importing the result restores the same set of non-null fields. NameSpace is not
   * written here.
   */
  public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
  {
    this.validate();
    Element element;
    // createElement builds a node owned by doc but not yet inserted; the caller decides where to
    // place the returned element.
    element=doc.createElement("SemSva");
    if(svaId!=null)
    {
      element.setAttribute("SvaId",svaId);
    }
    if(agentType!=null)
    {
      element.setAttribute("AgentType",agentType);
    }
    if(rOsType!=null)
    {
      // Integer.toString gives plain decimal, which the import side parses back with new Integer.
      element.setAttribute("ROsType",rOsType.toString());
    }
    if(computerId!=null)
    {
      element.setAttribute("ComputerId",computerId);
    }
    if(domainId!=null)
    {
      element.setAttribute("DomainId",domainId);
    }
    if(groupId!=null)
    {
      element.setAttribute("GroupId",groupId);
    }
    if(svaVersion!=null)
    {
      element.setAttribute("SvaVersion",svaVersion);
    }
    if(status!=null)
    {
      element.setAttribute("Status",status.toString());
    }
    if(svaVersionMajor!=null)
    {
      element.setAttribute("SvaVersionMajor",svaVersionMajor.toString());
    }
    if(svaVersionMinor!=null)
    {
      element.setAttribute("SvaVersionMinor",svaVersionMinor.toString());
    }
    if(lastServerId!=null)
    {
      element.setAttribute("LastServerId",lastServerId);
    }
    if(lastSiteId!=null)
    {
      element.setAttribute("LastSiteId",lastSiteId);
    }
    if(currentClientId!=null)
    {
      element.setAttribute("CurrentClientId",currentClientId);
    }
    if(timezone!=null)
    {
      element.setAttribute("Timezone",timezone.toString());
    }
    if(services!=null)
    {
      element.setAttribute("Services",services);
    }
    if(lastRebootTime!=null)
    {
      element.setAttribute("LastRebootTime",lastRebootTime.toString());
    }
    if(heartbeat!=null)
    {
      element.setAttribute("Heartbeat",heartbeat.toString());
    }
    if(clientCount!=null)
    {
      element.setAttribute("ClientCount",clientCount.toString());
    }
    if(vsicCacheSize!=null)
    {
      element.setAttribute("VsicCacheSize",vsicCacheSize.toString());
    }
    if(vsicRequestsNum!=null)
    {
      element.setAttribute("VsicRequestsNum",vsicRequestsNum.toString());
    }
    if(vsicSubmitsNum!=null)
    {
      element.setAttribute("VsicSubmitsNum",vsicSubmitsNum.toString());
    }
    if(vsicVersion!=null)
    {
      element.setAttribute("VsicVersion",vsicVersion);
    }
    // uSN, deleted and timeStamp are non-null once validate has passed, so these three attributes
    // appear in every exported element.
    if(uSN!=null)
    {
      element.setAttribute("USN",uSN.toString());
    }
    if(deleted!=null)
    {
      element.setAttribute("Deleted",deleted.toString());
    }
    if(timeStamp!=null)
    {
      element.setAttribute("TimeStamp",timeStamp.toString());
    }
    if(creationTime!=null)
    {
      element.setAttribute("CreationTime",creationTime.toString());
    }
    if(lastUpdateTime!=null)
    {
      element.setAttribute("LastUpdateTime",lastUpdateTime.toString());
    }
    // Children come from the base class and must each implement Transportable, or the cast throws
    // ClassCastException. Each child builds its own element in the same doc and is appended in
    // list order.
    Vector<?> v;
    v=getChildren();
    for(int i=0;i<v.size();i++)
    {
      Transportable t=(Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    return element;
  }

  /**
   * Writes the record as XML text directly to the stream without building a DOM tree. It
   * validates, collects the opening tag and all non-null attributes in a buffer, and writes them
   * as UTF-8. It then either self-closes or writes the children followed by a closing tag. String
   * fields pass through checkXMLContent before being quoted, while numeric fields are written with
   * toString.
   */
  public void doSerialize(OutputStream os_for_xml_generating)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
  {
    try
    {
      // Validation happens before anything is written, so a missing required field leaves the
      // stream untouched.
      this.validate();
      // Every attribute appended below ends with a space. With only the required fields set and no
      // children, the output has the form <SemSva SvaId="…" USN="5" Deleted="0" TimeStamp="7"
      // NameSpace="table"/>.
      StringBuffer strAttrs=new StringBuffer("<SemSva ");
      if(svaId!=null)
      {
        strAttrs.append("SvaId=\"").append(checkXMLContent(svaId)).append("\" ");
      }
      if(agentType!=null)
      {
        strAttrs.append("AgentType=\"").append(checkXMLContent(agentType)).append("\" ");
      }
      if(rOsType!=null)
      {
        // Numeric values skip checkXMLContent because toString of an Integer or Long yields only
        // digits and an optional minus sign.
        strAttrs.append("ROsType=\"").append(rOsType.toString()).append("\" ");
      }
      if(computerId!=null)
      {
        strAttrs.append("ComputerId=\"").append(checkXMLContent(computerId)).append("\" ");
      }
      if(domainId!=null)
      {
        strAttrs.append("DomainId=\"").append(checkXMLContent(domainId)).append("\" ");
      }
      if(groupId!=null)
      {
        strAttrs.append("GroupId=\"").append(checkXMLContent(groupId)).append("\" ");
      }
      if(svaVersion!=null)
      {
        strAttrs.append("SvaVersion=\"").append(checkXMLContent(svaVersion)).append("\" ");
      }
      if(status!=null)
      {
        strAttrs.append("Status=\"").append(status.toString()).append("\" ");
      }
      if(svaVersionMajor!=null)
      {
        strAttrs.append("SvaVersionMajor=\"").append(svaVersionMajor.toString()).append("\" ");
      }
      if(svaVersionMinor!=null)
      {
        strAttrs.append("SvaVersionMinor=\"").append(svaVersionMinor.toString()).append("\" ");
      }
      if(lastServerId!=null)
      {
        strAttrs.append("LastServerId=\"").append(checkXMLContent(lastServerId)).append("\" ");
      }
      if(lastSiteId!=null)
      {
        strAttrs.append("LastSiteId=\"").append(checkXMLContent(lastSiteId)).append("\" ");
      }
      if(currentClientId!=null)
      {
        strAttrs.append("CurrentClientId=\"").append(checkXMLContent(currentClientId)).append("\" ");
      }
      if(timezone!=null)
      {
        strAttrs.append("Timezone=\"").append(timezone.toString()).append("\" ");
      }
      if(services!=null)
      {
        strAttrs.append("Services=\"").append(checkXMLContent(services)).append("\" ");
      }
      if(lastRebootTime!=null)
      {
        strAttrs.append("LastRebootTime=\"").append(lastRebootTime.toString()).append("\" ");
      }
      if(heartbeat!=null)
      {
        strAttrs.append("Heartbeat=\"").append(heartbeat.toString()).append("\" ");
      }
      if(clientCount!=null)
      {
        strAttrs.append("ClientCount=\"").append(clientCount.toString()).append("\" ");
      }
      if(vsicCacheSize!=null)
      {
        strAttrs.append("VsicCacheSize=\"").append(vsicCacheSize.toString()).append("\" ");
      }
      if(vsicRequestsNum!=null)
      {
        strAttrs.append("VsicRequestsNum=\"").append(vsicRequestsNum.toString()).append("\" ");
      }
      if(vsicSubmitsNum!=null)
      {
        strAttrs.append("VsicSubmitsNum=\"").append(vsicSubmitsNum.toString()).append("\" ");
      }
      if(vsicVersion!=null)
      {
        strAttrs.append("VsicVersion=\"").append(checkXMLContent(vsicVersion)).append("\" ");
      }
      if(uSN!=null)
      {
        strAttrs.append("USN=\"").append(uSN.toString()).append("\" ");
      }
      if(deleted!=null)
      {
        strAttrs.append("Deleted=\"").append(deleted.toString()).append("\" ");
      }
      if(timeStamp!=null)
      {
        strAttrs.append("TimeStamp=\"").append(timeStamp.toString()).append("\" ");
      }
      if(creationTime!=null)
      {
        strAttrs.append("CreationTime=\"").append(creationTime.toString()).append("\" ");
      }
      if(lastUpdateTime!=null)
      {
        strAttrs.append("LastUpdateTime=\"").append(lastUpdateTime.toString()).append("\" ");
      }
      // The constructor sets nameSpace to table, so this attribute is present unless the field has
      // been changed; its value is written without checkXMLContent.
      if(nameSpace!=null&&nameSpace.trim().length()>0)
      {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }
  
      // trim drops the trailing space left by the last attribute, so the closing > or /> follows
      // directly. The tag always carries SvaId here because validate has already required it.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed=false;
      Vector<?> v;
      v=getChildren();
      // The child count only decides between the self-closing form and the open-and-close form.
      int cNum=v.size();
      if(cNum>0)
      {
        // The single byte '>' has the same encoding in UTF-8, so writing it with write(int) keeps
        // the output consistent.
        os_for_xml_generating.write('>');
        closed=true;
        for(int i=0;i<v.size();i++)
        {
          Transportable t=(Transportable)v.get(i);
          // Each child writes its own markup into the same stream, nested between this element's
          // tags in list order.
          t.doSerialize(os_for_xml_generating);
        }
      }
      // closed is true only when at least one child exists; with none, the element is written as
      // an empty tag.
      if(!closed)
      {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }else
      {
        os_for_xml_generating.write("</SemSva>".getBytes("UTF-8"));
      }
    }catch(IOException e)
    {
      // An IOException becomes a ValidationException carrying only its message, and bytes already
      // written stay in the stream, so output may be partial.
      throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(e.getMessage());
    }
  }
}
