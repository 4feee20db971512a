/*
 * Holds the settings of a security log element: an enable flag, size and day limits, two damper
 * timings and an upload flag. Each is a nullable wrapper where null means unset, and a matching
 * getDef method supplies a fixed default. Values come in from SAX attributes through
 * initByAttributes or from a DOM element through importFromElement. They go out as a DOM element
 * through exportToElement or as UTF-8 XML text written to a stream through doSerialize. Setters
 * refuse changes after setReadonly, which also freezes the held obsolete items.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Extend ConfigObject to implement the "SecurityLogSetting" element's functionality.
 */
public class SecurityLogSetting extends ConfigObject {
  public static final long serialVersionUID = 1L;
  /**
   * Every option field stays null until a setter, initByAttributes or importFromElement assigns
   * it, and a null field is left out of both exportToElement and doSerialize output.
   */
  private Boolean enable;
  private Integer maxLogSize;
  private Integer maxLogDays;
  private Integer maxLogDamperIdleTime;
  private Integer maxLogDamperPeriod;
  private Boolean uploadIt;

  /**
   * default constructor, initializes the object.
   */
  public SecurityLogSetting()
  {
    // Passes true so that init() runs for a plainly constructed object.
    this(true);
  }
  /**
   * Sets the name space; init() is only invoked when needInit is true.
   * @param needInit
   */
  public SecurityLogSetting(boolean needInit)
  {
    // The namespace is assigned before init runs, and doSerialize later writes it as the NameSpace
    // attribute when it is not blank.
    nameSpace = "schema";

    if (needInit)
    {
      init();
    }

  }
  
  
  public String getObjectTypeName()
  {
    return "SecurityLogSetting";
  }
  
  
  /**
   * Gets default value of enable.
   * @return Default value of enable.
   */
  public Boolean getDefEnable()
  {
    // The getter below returns only the stored field and does not fall back to this value.
    return Boolean.TRUE;
  }


  /**
   * Gets value of enable.
   * @return Current value of enable.
   * @see #getDefEnable()
   */
  public Boolean getOptEnable()
  {
    // Returns null when the value was never set or imported; no default is substituted here.
    return enable;
  }


  /**
   * Sets new value of enable.
   */
  public void setOptEnable(Boolean val) 
  {
    // Throws java.lang.Error rather than an Exception, so catch(Exception) blocks such as the ones
    // in this class do not intercept it.
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    // The object is marked dirty before the assignment, even when the new value equals the old one
    // or is null.
    setDirty();
    enable = val;
  }
  
  
  /**
   * Gets default value of maxLogSize.
   * @return Default value of maxLogSize.
   */
  public Integer getDefMaxLogSize()
  {
    return 524288;
  }


  /**
   * Gets value of maxLogSize.
   * @return Current value of maxLogSize.
   * @see #getDefMaxLogSize()
   */
  public Integer getOptMaxLogSize()
  {
    // Null when unset; getDefMaxLogSize is not consulted here.
    return maxLogSize;
  }


  /**
   * Sets new value of maxLogSize.
   */
  public void setOptMaxLogSize(Integer val) 
  {
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    // Same read-only check and dirty marking as setOptEnable; the value is stored without any
    // range check.
    setDirty();
    maxLogSize = val;
  }
  
  
  /**
   * Gets default value of maxLogDays.
   * @return Default value of maxLogDays.
   */
  public Integer getDefMaxLogDays()
  {
    return 65535;
  }


  /**
   * Gets value of maxLogDays.
   * @return Current value of maxLogDays.
   * @see #getDefMaxLogDays()
   */
  public Integer getOptMaxLogDays()
  {
    return maxLogDays;
  }


  /**
   * Sets new value of maxLogDays.
   */
  public void setOptMaxLogDays(Integer val) 
  {
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    // No range check, so negative or zero values are accepted and written out as given.
    setDirty();
    maxLogDays = val;
  }
  
  
  /**
   * Gets default value of maxLogDamperIdleTime.
   * @return Default value of maxLogDamperIdleTime.
   */
  public Integer getDefMaxLogDamperIdleTime()
  {
    return 10;
  }


  /**
   * Gets value of maxLogDamperIdleTime.
   * @return Current value of maxLogDamperIdleTime.
   * @see #getDefMaxLogDamperIdleTime()
   */
  public Integer getOptMaxLogDamperIdleTime()
  {
    return maxLogDamperIdleTime;
  }


  /**
   * Sets new value of maxLogDamperIdleTime.
   */
  public void setOptMaxLogDamperIdleTime(Integer val) 
  {
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    setDirty();
    // Stored as given, like the other numeric setters.
    maxLogDamperIdleTime = val;
  }
  
  
  /**
   * Gets default value of maxLogDamperPeriod.
   * @return Default value of maxLogDamperPeriod.
   */
  public Integer getDefMaxLogDamperPeriod()
  {
    return 3600;
  }


  /**
   * Gets value of maxLogDamperPeriod.
   * @return Current value of maxLogDamperPeriod.
   * @see #getDefMaxLogDamperPeriod()
   */
  public Integer getOptMaxLogDamperPeriod()
  {
    return maxLogDamperPeriod;
  }


  /**
   * Sets new value of maxLogDamperPeriod.
   */
  public void setOptMaxLogDamperPeriod(Integer val) 
  {
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    setDirty();
    // Stored as given, like the other numeric setters.
    maxLogDamperPeriod = val;
  }
  
  
  /**
   * Gets default value of uploadIt.
   * @return Default value of uploadIt.
   */
  public Boolean getDefUploadIt()
  {
    return Boolean.FALSE;
  }


  /**
   * Gets value of uploadIt.
   * @return Current value of uploadIt.
   * @see #getDefUploadIt()
   */
  public Boolean getOptUploadIt()
  {
    return uploadIt;
  }


  /**
   * Sets new value of uploadIt.
   */
  public void setOptUploadIt(Boolean val) 
  {
    if (isReadonly())
    {
      throw new java.lang.Error("The schema object is got by readonly, can't be changed!");	
    }
    
    setDirty();
    // Null is accepted and makes UploadIt vanish from exported output.
    uploadIt = val;
  }
  
  
  
  public int getObjectType()
  {
    // The numeric type code for this element kind, taken from SchemaConstants.
    return SchemaConstants.SECURITY_LOG_SETTING;
  }
  
  /**
   * The body is empty, so the validate() calls in exportToElement and doSerialize never reject
   * this object.
   */
  public void validate() throws ValidationException
  {
  }
  
  
  /**
   * Only ObsoleteItem children are taken and mark the object not clean; any other child kind is
   * dropped without error.
   */
  public void placeSonObject(AbstractSchema o) throws SAXException
  {
    if (o instanceof ObsoleteItem)
    {
      this.addObsoleteItem((ObsoleteItem)o);
      setClean(false);
      return;
    }
    
  }
  

  
  /**
   * Text content of the element is ignored because every setting is carried in attributes.
   */
  public void putTextContent(String tc) throws SAXException
  {
  }
  
  

  
  
  /**
   * Each attribute is optional and a missing one leaves its field untouched. A bad number, for
   * example MaxLogSize="abc", makes new Integer throw, which becomes a ValidationException naming
   * the attribute and value, which the outer catch wraps in a SAXException. Fields parsed before
   * the bad attribute keep their new values.
   */
  public void initByAttributes(Attributes attris) throws SAXException
  {
    try{
      String
      v= attris.getValue("Enable");
      if (v!=null)
      {
        // Only the exact text "1" yields true; "0", "true" or an empty value all yield false.
        enable = "1".equals(v);
      }            
      v= attris.getValue("MaxLogSize");
      if (v!=null)
      {
        try{
          // Accepts an optional sign and decimal digits only, so values with spaces or outside the
          // int range are rejected.
          maxLogSize = new Integer(v);      
        }catch(Exception ex){
          throw new ValidationException("SecurityLogSetting/MaxLogSize: invalid attribute value:"+v+"!");
        }

        
      }            
      v= attris.getValue("MaxLogDays");
      if (v!=null)
      {
        try{
          maxLogDays = new Integer(v);      
        }catch(Exception ex){
          throw new ValidationException("SecurityLogSetting/MaxLogDays: invalid attribute value:"+v+"!");
        }

        
      }            
      v= attris.getValue("MaxLogDamperIdleTime");
      if (v!=null)
      {
        try{
          maxLogDamperIdleTime = new Integer(v);      
        }catch(Exception ex){
          throw new ValidationException("SecurityLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+v+"!");
        }

        
      }            
      v= attris.getValue("MaxLogDamperPeriod");
      if (v!=null)
      {
        try{
          maxLogDamperPeriod = new Integer(v);      
        }catch(Exception ex){
          throw new ValidationException("SecurityLogSetting/MaxLogDamperPeriod: invalid attribute value:"+v+"!");
        }

        
      }            
      v= attris.getValue("UploadIt");
      if (v!=null)
      {
        uploadIt = "1".equals(v);
      }            
      // readElement runs only after every attribute has parsed, because any failure above jumps
      // straight to the catch.
      readElement(attris);
    }catch(Exception e){
      // Also wraps the ValidationExceptions thrown above, so callers see only SAXException.
      throw new SAXException(e);
    }

      
  }
  
  

  public void setReadonly()
  {
    // The parent is frozen first, then each obsolete item, so the setters here start throwing and
    // the held items are frozen as well.
    super.setReadonly(); 
    for (int i=0;i<getObsoleteItemCount();i++)
    {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
    

  }
  
  public void checkIntegrity() throws SAXException
  {
  }
  
  /**
   * Import definition from element object.
   * @param element Element
   * @throws ValidationException 
   */
  public void importFromElement(Element element) throws ValidationException
  {
    // Rejects any element whose node name is not exactly SecurityLogSetting before reading
    // anything.
    if (!"SecurityLogSetting".equals(element.getNodeName()))
    {
      throw new ValidationException("SecurityLogSetting: can't import element("+element.getNodeName()+")!");
    }
    String
    attr= XMLHelper.getAttribute(element, "Enable");
    if (attr!=null)
    {
      // Same rule as initByAttributes: only "1" means true.
      enable = "1".equals(attr);
    }
    attr= XMLHelper.getAttribute(element, "MaxLogSize");
    if (attr!=null)
    {
      try{
        maxLogSize = new Integer(attr);      
      }catch(Exception ex){
        // Unlike initByAttributes, this ValidationException reaches the caller unwrapped.
        throw new ValidationException("SecurityLogSetting/MaxLogSize: invalid attribute value:"+attr+"!");
      }

      
    }
    attr= XMLHelper.getAttribute(element, "MaxLogDays");
    if (attr!=null)
    {
      try{
        maxLogDays = new Integer(attr);      
      }catch(Exception ex){
        throw new ValidationException("SecurityLogSetting/MaxLogDays: invalid attribute value:"+attr+"!");
      }

      
    }
    attr= XMLHelper.getAttribute(element, "MaxLogDamperIdleTime");
    if (attr!=null)
    {
      try{
        maxLogDamperIdleTime = new Integer(attr);      
      }catch(Exception ex){
        throw new ValidationException("SecurityLogSetting/MaxLogDamperIdleTime: invalid attribute value:"+attr+"!");
      }

      
    }
    attr= XMLHelper.getAttribute(element, "MaxLogDamperPeriod");
    if (attr!=null)
    {
      try{
        maxLogDamperPeriod = new Integer(attr);      
      }catch(Exception ex){
        throw new ValidationException("SecurityLogSetting/MaxLogDamperPeriod: invalid attribute value:"+attr+"!");
      }

      
    }
    attr= XMLHelper.getAttribute(element, "UploadIt");
    if (attr!=null)
    {
      uploadIt = "1".equals(attr);
    }
    
    // Each ObsoleteItem child must carry DeletedI, or the whole import fails; DeletedT is optional
    // and must parse as a long when present.
    ArrayList<Element> oItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i=0;i<oItems.size();i++)
    {
      Element e = oItems.get(i);
      String deletedI=XMLHelper.getAttribute(e, "DeletedI");
      if (deletedI==null)
      {
        throw new ValidationException("SecurityLogSetting/ObsoleteItem/DeletedI: element is require!");
      }
      // An item is built only after DeletedI is known to be present; a failure on a later item
      // leaves earlier items already added.
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT=XMLHelper.getAttribute(e, "DeletedT");
      if (deletedT!=null)
      {
        try{
          obItem.setDeletedT(Long.parseLong(deletedT));
        }catch(Exception ex){
          // The message does not include the bad value, unlike the attribute errors above.
          throw new ValidationException("SecurityLogSetting/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      // Nothing here clears items held before the import, so the new ones are appended after them.
      this.addObsoleteItem(obItem);
    }
    
    
    this.readElement(element);
    // After all attributes and items are read, the object is marked not clean, as placeSonObject
    // does.
    setClean(false);
  }
  
  
  
  /**
   * Export definition to w3c Element object.
   * @param doc Document which acts as document-factory.
   * @throws ValidationException 
   */
  public Element exportToElement(Document doc) throws ValidationException
  {
    // Validation runs before any DOM node is created.
    this.validate();
    
    Element element = doc.createElement("SecurityLogSetting");
    if (enable!=null)
    {
      // Booleans are written as "1" or "0", matching the "1" test used on import, so a value
      // survives a round trip.
      element.setAttribute("Enable", (enable.booleanValue())?"1":"0");
    }
    if (maxLogSize!=null)
    {
      element.setAttribute("MaxLogSize", maxLogSize.toString());
    }
    if (maxLogDays!=null)
    {
      element.setAttribute("MaxLogDays", maxLogDays.toString());
    }
    if (maxLogDamperIdleTime!=null)
    {
      element.setAttribute("MaxLogDamperIdleTime", maxLogDamperIdleTime.toString());
    }
    if (maxLogDamperPeriod!=null)
    {
      element.setAttribute("MaxLogDamperPeriod", maxLogDamperPeriod.toString());
    }
    if (uploadIt!=null)
    {
      element.setAttribute("UploadIt", (uploadIt.booleanValue())?"1":"0");
    }
        
    
    // Generic children are appended before obsolete items, so in the output element they always
    // come first.
    Vector<?> v= getChildren();
    for (int i=0;i<v.size();i++)
    {
      // Each child is cast to Transportable, so a child of another type causes a
      // ClassCastException here.
      Transportable t = (Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    

    for (int i=0;i<getObsoleteItemCount();i++)
    {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // -1 means no deletion time is set
      if (o.getDeletedT()!=-1L)
      {
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));        
      }
      
      element.appendChild(e);
    }
    
    
    // updateElement runs last, after all attributes and children are in place.
    this.updateElement(element);
    return element;
  }
  
  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
  {
    // The single-argument form never writes the Metadata child.
    doSerialize(os_for_xml_generating, false);
  }

  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
  {
    try{
      this.validate();
  
      // Each attribute is appended with a trailing space, and the trim before writing removes the
      // last one. The start tag is left open here.
      StringBuffer strAttrs = new StringBuffer("<SecurityLogSetting ");
      if (enable!=null)
      {
        strAttrs.append("Enable=").append( (enable.booleanValue())?"\"1\" ":"\"0\" ");
      }
      if (maxLogSize!=null)
      {
        strAttrs.append("MaxLogSize=\"").append(maxLogSize.toString()).append("\" ");
      }
      if (maxLogDays!=null)
      {
        strAttrs.append("MaxLogDays=\"").append(maxLogDays.toString()).append("\" ");
      }
      if (maxLogDamperIdleTime!=null)
      {
        strAttrs.append("MaxLogDamperIdleTime=\"").append(maxLogDamperIdleTime.toString()).append("\" ");
      }
      if (maxLogDamperPeriod!=null)
      {
        strAttrs.append("MaxLogDamperPeriod=\"").append(maxLogDamperPeriod.toString()).append("\" ");
      }
      if (uploadIt!=null)
      {
        strAttrs.append("UploadIt=").append( (uploadIt.booleanValue())?"\"1\" ":"\"0\" ");
      }
      // A null or blank namespace is skipped; the constructors set it to "schema".
      if (nameSpace!=null && nameSpace.trim().length()>0)
      {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }

      // These four attributes are always written, even when every option field is null.
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");
      // The open start tag goes out first, and later steps decide whether it ends with ">" or
      // "/>".
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      
      
      // closed records whether ">" has been written, which decides between a self-closing tag and
      // a separate end tag.
      boolean closed=false;
      Vector<?> v= getChildren();
      int cNum = v.size();
      int oNum = getObsoleteItemCount();
      // Example: no children, no obsolete items and no metadata produce a single self-closing tag.
      // One obsolete item produces ">", the item's own XML, and then "</SecurityLogSetting>".
      if (cNum>0 || oNum >0 )
      {
        os_for_xml_generating.write('>');
        closed=true;
        
        for (int i=0;i<v.size();i++){
          Transportable t = (Transportable)v.get(i);
          // Children write themselves through their one-argument doSerialize, so metadata is never
          // passed down to them.
          t.doSerialize(os_for_xml_generating);
        }
        
        for (int i=0;i<getObsoleteItemCount();i++)
        {
          ObsoleteItem o = getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
        
      }
      
      if (appendMetadata)
      {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata!=null){
          // Metadata alone is enough to turn the element into an open tag with a body.
          if (!closed){
            os_for_xml_generating.write('>');                      
            closed=true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          // Owner is written only when it is non-null; the checksum attribute is always written.
          if (metadata.getOwner()!=null){
          metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");  
          }
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }
      
      // With no body written, "/>" finishes the tag that was left open.
      if (!closed)
      {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }
      else
      {
        os_for_xml_generating.write("</SecurityLogSetting>".getBytes("UTF-8"));
      }
      
  }catch(IOException e2){
    // Only the IOException message is kept; the original exception is not attached.
    throw new ValidationException(e2.getMessage());
  }
  }
  
}
