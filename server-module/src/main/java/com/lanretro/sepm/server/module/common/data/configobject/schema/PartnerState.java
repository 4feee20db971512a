/*
 * Keeps one partner's replication record as a ConfigObject: two required values, an instance id
 * string and a Long USN, plus six optional Longs and strings that stay null when absent. The
 * record arrives either through the SAX path, where initByAttributes fills the fields and
 * placeSonObject attaches ObsoleteItem children, or through the DOM path, where importFromElement
 * reads both. It is written out either as a DOM element by exportToElement or as UTF-8 XML bytes
 * by doSerialize. Both writers call validate first, so the two required fields must be non-null
 * before any output. Setters refuse changes once setReadonly has run, and setReadonly is also
 * passed on to every attached ObsoleteItem.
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

public class PartnerState extends ConfigObject
{
   public static final long serialVersionUID =1L;
   /**
    * Required: validate, initByAttributes and importFromElement each reject a missing value with a
    * ValidationException.
    */
   private String physicalDatabaseInstanceId = null;
   /**
    * Required, like the instance id. When read from XML it is parsed with new Long, so the
    * attribute text must be a plain decimal long.
    */
   private Long lastUsn = null;
   /**
    * This field and the five below are optional; null means the attribute is absent, and both
    * writers then leave it out entirely.
    */
   private Long lastLocalUsnForDeletedMetadata = null;
   private Long lastSuccessfulReplicationTime = null;
   private String lastSuccessfulReplicationWorkServer = null;
   private Long lastSuccessfulGetDataTime = null;
   private Long lastFailedReplicationTime = null;
   private String lastFailedReplicationWorkServer = null;


   public PartnerState()
   {
      this(true);
   }

   /**
    * nameSpace is assigned before init() runs, and doSerialize later writes it as the NameSpace
    * attribute. Passing false skips init(), which leaves setting up the object to the caller.
    */
   public PartnerState(boolean needInit)
   {
      super();

      this.nameSpace = "schema";
      if(needInit)
         init();
   }

   public String getObjectTypeName()
   {
      return "PartnerState";
   }

   public String getPhysicalDatabaseInstanceId()
   {
      return this.physicalDatabaseInstanceId;
   }
   
   public void setPhysicalDatabaseInstanceId(String value)
   {
         // Each setter follows this pattern. A readonly object throws an Error, not a checked
         // exception, so catch blocks that only handle Exception will not stop it. setDirty is
         // called before the value is stored, and null is accepted even for a required field;
         // validate only catches that at export time.
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.physicalDatabaseInstanceId = value;
   }

   public Long getLastUsn()
   {
      return this.lastUsn;
   }
   
   public void setLastUsn(Long value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastUsn = value;
   }

   /**
    * Getters prefixed Opt return null when the optional attribute was never supplied.
    */
   public Long getOptLastLocalUsnForDeletedMetadata()
   {
      return this.lastLocalUsnForDeletedMetadata;
   }
   
   public void setOptLastLocalUsnForDeletedMetadata(Long value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastLocalUsnForDeletedMetadata = value;
   }

   public Long getOptLastSuccessfulReplicationTime()
   {
      return this.lastSuccessfulReplicationTime;
   }
   
   public void setOptLastSuccessfulReplicationTime(Long value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastSuccessfulReplicationTime = value;
   }

   public String getOptLastSuccessfulReplicationWorkServer()
   {
      return this.lastSuccessfulReplicationWorkServer;
   }
   
   public void setOptLastSuccessfulReplicationWorkServer(String value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastSuccessfulReplicationWorkServer = value;
   }

   public Long getOptLastSuccessfulGetDataTime()
   {
      return this.lastSuccessfulGetDataTime;
   }
   
   public void setOptLastSuccessfulGetDataTime(Long value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastSuccessfulGetDataTime = value;
   }

   public Long getOptLastFailedReplicationTime()
   {
      return this.lastFailedReplicationTime;
   }
   
   public void setOptLastFailedReplicationTime(Long value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastFailedReplicationTime = value;
   }

   public String getOptLastFailedReplicationWorkServer()
   {
      return this.lastFailedReplicationWorkServer;
   }
   
   public void setOptLastFailedReplicationWorkServer(String value)
   {
         if(isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

      setDirty();
      this.lastFailedReplicationWorkServer = value;
   }
   
   /**
    * Checks only the two required fields, in this order, so a record missing both reports only the
    * instance id. The optional fields and the ObsoleteItem children are not checked here.
    */
   public void validate() throws ValidationException
   {
      if(this.physicalDatabaseInstanceId == null)
         throw new ValidationException("PartnerState/PhysicalDatabaseInstanceId: attribute is required!");

      if(this.lastUsn == null)
         throw new ValidationException("PartnerState/LastUsn: attribute is required!");
   }


   public int getObjectType()
   {
      return SchemaConstants.PARTNER_STATE;
   }   

   /**
    * Only ObsoleteItem children are kept; any other son object handed in by the parser is silently
    * ignored. setClean(false) follows each attach.
    */
   public void placeSonObject(AbstractSchema sonObject) throws SAXException
   {      
      if(sonObject instanceof ObsoleteItem)
      {
         addObsoleteItem((ObsoleteItem)sonObject);
         setClean(false);
         return;
      }
   }      

   /**
    * The element carries no text content, so any text the parser passes in is discarded.
    */
   public void putTextContent(String tContent) throws SAXException{}   
   
   /**
    * The SAX path assigns fields directly, skipping the readonly check and setDirty that the
    * setters apply. Any ValidationException, including a missing required attribute, is wrapped in
    * a SAXException for the parser.
    */
   public void initByAttributes(Attributes attris) throws SAXException
   {
      String value;

      try{
         value = attris.getValue("PhysicalDatabaseInstanceId");
         if(value == null)
            throw new ValidationException("PartnerState/PhysicalDatabaseInstanceId: attribute is required!");
         this.physicalDatabaseInstanceId = value;

         value = attris.getValue("LastUsn");
         if(value == null)
            throw new ValidationException("PartnerState/LastUsn: attribute is required!");
         // new Long throws on non-numeric text, for example "12x", which is reported as
         // "PartnerState/LastUsn: invalid attribute value:12x!". Text such as "7" stores 7L.
         try{ this.lastUsn = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastUsn: invalid attribute value:"+value+"!");}

         value = attris.getValue("LastLocalUsnForDeletedMetadata");
         // Optional numeric attributes are parsed only when present, so an absent attribute leaves
         // the field as it was and does not reset it to null.
         if(value != null)
         try{ this.lastLocalUsnForDeletedMetadata = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastLocalUsnForDeletedMetadata: invalid attribute value:"+value+"!");}

         value = attris.getValue("LastSuccessfulReplicationTime");
         if(value != null)
         try{ this.lastSuccessfulReplicationTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastSuccessfulReplicationTime: invalid attribute value:"+value+"!");}

         value = attris.getValue("LastSuccessfulReplicationWorkServer");
         if(value != null)
         this.lastSuccessfulReplicationWorkServer = value;

         value = attris.getValue("LastSuccessfulGetDataTime");
         if(value != null)
         try{ this.lastSuccessfulGetDataTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastSuccessfulGetDataTime: invalid attribute value:"+value+"!");}

         value = attris.getValue("LastFailedReplicationTime");
         if(value != null)
         try{ this.lastFailedReplicationTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastFailedReplicationTime: invalid attribute value:"+value+"!");}

         value = attris.getValue("LastFailedReplicationWorkServer");
         if(value != null)
         this.lastFailedReplicationWorkServer = value;

         // Runs after all typed fields have been read; the inherited readElement receives the same
         // attribute set.
         readElement(attris);
      }catch(RuntimeException e){  
         throw new SAXException(e); 
      }catch(Exception e){  
         throw new SAXException(e); 
      }
   }	

   /**
    * The parent is made readonly first, then each ObsoleteItem in index order, so the whole
    * subtree rejects later changes.
    */
   public void setReadonly()
   {
      super.setReadonly();
      
      for(int i=0; i<getObsoleteItemCount();i++)
      {
         ObsoleteItem o = getObsoleteItem(i);
         o.setReadonly();
      }
   }
   
   /**
    * No cross-field checks are made after parsing.
    */
   public void checkIntegrity() throws SAXException
   {
   }


   /**
    * The DOM path applies the same required and optional rules as initByAttributes, but throws
    * ValidationException directly. It also reads ObsoleteItem child elements itself, because no
    * placeSonObject calls happen here.
    */
   public void importFromElement(Element element) throws ValidationException
   {
      // The comparison is exact and case-sensitive, so a namespaced or differently cased tag name
      // is refused.
      if(!"PartnerState".equals(element.getNodeName()))
         throw new ValidationException("PartnerState: can't import element("+element.getNodeName()+")!");

      String value;

      value = XMLHelper.getAttribute(element, "PhysicalDatabaseInstanceId");
      if(value == null)
         throw new ValidationException("PartnerState/PhysicalDatabaseInstanceId: attribute is required!");
      this.physicalDatabaseInstanceId = value;

      value = XMLHelper.getAttribute(element, "LastUsn");
      if(value == null)
         throw new ValidationException("PartnerState/LastUsn: attribute is required!");
      try{ this.lastUsn = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastUsn: invalid attribute value:"+value+"!");}

      value = XMLHelper.getAttribute(element, "LastLocalUsnForDeletedMetadata");
      if(value != null)
      try{ this.lastLocalUsnForDeletedMetadata = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastLocalUsnForDeletedMetadata: invalid attribute value:"+value+"!");}

      value = XMLHelper.getAttribute(element, "LastSuccessfulReplicationTime");
      if(value != null)
      try{ this.lastSuccessfulReplicationTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastSuccessfulReplicationTime: invalid attribute value:"+value+"!");}

      value = XMLHelper.getAttribute(element, "LastSuccessfulReplicationWorkServer");
      if(value != null)
      this.lastSuccessfulReplicationWorkServer = value;

      value = XMLHelper.getAttribute(element, "LastSuccessfulGetDataTime");
      if(value != null)
      try{ this.lastSuccessfulGetDataTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastSuccessfulGetDataTime: invalid attribute value:"+value+"!");}

      value = XMLHelper.getAttribute(element, "LastFailedReplicationTime");
      if(value != null)
      try{ this.lastFailedReplicationTime = new Long(value);}catch(Exception e){throw new ValidationException("PartnerState/LastFailedReplicationTime: invalid attribute value:"+value+"!");}

      value = XMLHelper.getAttribute(element, "LastFailedReplicationWorkServer");
      if(value != null)
      this.lastFailedReplicationWorkServer = value;

      // Fields are assigned before this loop, so a bad ObsoleteItem throws after the attributes
      // above are already stored. Items are added in document order, and each must carry DeletedI.
      ArrayList obsoleteItems= XMLHelper.getChildElementByName(element, "ObsoleteItem");
      for(int i=0; i<obsoleteItems.size(); i++)
      {
         Element e = (Element)obsoleteItems.get(i);
         String deletedI = XMLHelper.getAttribute(e, "DeletedI");
         if(deletedI == null)
            throw new ValidationException("PartnerState/ObsoleteItem/DeletedI: element is require!");
         ObsoleteItem obItem = new ObsoleteItem(deletedI);

         String deletedT = XMLHelper.getAttribute(e, "DeletedT");
         if(deletedT != null)
         {
            // Long.parseLong turns DeletedT="1500" into 1500L. Bad text throws, but unlike the
            // attribute messages above, this message does not include the offending value.
            try{ obItem.setDeletedT(Long.parseLong(deletedT));}
            catch(Exception ex){throw new ValidationException("PartnerState/ObsoleteItem/DeletedT: invalid attribute value!");}
         }
         addObsoleteItem(obItem);
      }

      // readElement sees the element only after the typed fields and the obsolete items are
      // loaded, and setClean(false) is the final step.
      readElement(element);
      setClean(false);
   }

   /**
    * validate runs before any element is created, so an invalid record produces no partial output.
    * Null optional fields are left out of the result.
    */
   public Element exportToElement(Document doc) throws ValidationException
   {
      validate();
      Element element=doc.createElement("PartnerState");
      
      if(this.physicalDatabaseInstanceId != null)
         element.setAttribute("PhysicalDatabaseInstanceId", this.physicalDatabaseInstanceId);

      if(this.lastUsn != null)
         element.setAttribute("LastUsn", this.lastUsn.toString());

      if(this.lastLocalUsnForDeletedMetadata != null)
         element.setAttribute("LastLocalUsnForDeletedMetadata", this.lastLocalUsnForDeletedMetadata.toString());

      if(this.lastSuccessfulReplicationTime != null)
         element.setAttribute("LastSuccessfulReplicationTime", this.lastSuccessfulReplicationTime.toString());

      if(this.lastSuccessfulReplicationWorkServer != null)
         element.setAttribute("LastSuccessfulReplicationWorkServer", this.lastSuccessfulReplicationWorkServer);

      if(this.lastSuccessfulGetDataTime != null)
         element.setAttribute("LastSuccessfulGetDataTime", this.lastSuccessfulGetDataTime.toString());

      if(this.lastFailedReplicationTime != null)
         element.setAttribute("LastFailedReplicationTime", this.lastFailedReplicationTime.toString());

      if(this.lastFailedReplicationWorkServer != null)
         element.setAttribute("LastFailedReplicationWorkServer", this.lastFailedReplicationWorkServer);

      // Each child must be Transportable and exports itself into the same Document. Regular
      // children come first and ObsoleteItem elements after them.
      Vector v=getChildren();
      for(int i=0; i<v.size(); i++)
      {
         Transportable t=(Transportable)v.get(i);
         element.appendChild(t.exportToElement(doc));
      }

      //Append Obsolete Items if there is any.
      for(int i=0; i<getObsoleteItemCount();i++)
      {
         ObsoleteItem o = getObsoleteItem(i);
         Element e=doc.createElement("ObsoleteItem");
         e.setAttribute("DeletedI", o.getDeletedI());
         // -1 marks an unset deletion time
         if(o.getDeletedT() != -1L)
            e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
         element.appendChild(e);
      }
      
      // updateElement is given the fully built element, including all children, just before it is
      // returned.
      updateElement(element);
      
      return element;
   }

   /**
    * Serializes without the Metadata element.
    */
   public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{ doSerialize(os_for_xml_generating, false);   }

   /**
    * Streams the XML by hand instead of building a DOM. String attributes go through
    * AbstractSchema.checkXMLContent, while Long values are written with toString. The four
    * attributes _i, _t, _d and _v are always written.
    */
   public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
   {
      try
      {
         validate();
         
         StringBuffer strAttrs=new StringBuffer("<PartnerState ");

         if(this.physicalDatabaseInstanceId != null)
           strAttrs.append("PhysicalDatabaseInstanceId=\"").append(AbstractSchema.checkXMLContent(this.physicalDatabaseInstanceId)).append("\" ");

         if(this.lastUsn != null)
           strAttrs.append("LastUsn=\"").append(this.lastUsn.toString()).append("\" ");

         if(this.lastLocalUsnForDeletedMetadata != null)
           strAttrs.append("LastLocalUsnForDeletedMetadata=\"").append(this.lastLocalUsnForDeletedMetadata.toString()).append("\" ");

         if(this.lastSuccessfulReplicationTime != null)
           strAttrs.append("LastSuccessfulReplicationTime=\"").append(this.lastSuccessfulReplicationTime.toString()).append("\" ");

         if(this.lastSuccessfulReplicationWorkServer != null)
           strAttrs.append("LastSuccessfulReplicationWorkServer=\"").append(AbstractSchema.checkXMLContent(this.lastSuccessfulReplicationWorkServer)).append("\" ");

         if(this.lastSuccessfulGetDataTime != null)
           strAttrs.append("LastSuccessfulGetDataTime=\"").append(this.lastSuccessfulGetDataTime.toString()).append("\" ");

         if(this.lastFailedReplicationTime != null)
           strAttrs.append("LastFailedReplicationTime=\"").append(this.lastFailedReplicationTime.toString()).append("\" ");

         if(this.lastFailedReplicationWorkServer != null)
           strAttrs.append("LastFailedReplicationWorkServer=\"").append(AbstractSchema.checkXMLContent(this.lastFailedReplicationWorkServer)).append("\" ");

         // A blank or null nameSpace leaves out NameSpace; with the constructor's value it becomes
         // NameSpace="schema".
         if(this.nameSpace != null && this.nameSpace.trim().length()>0)
            strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");

         strAttrs.append("_i=\"").append(this.getI()).append("\" ");
         strAttrs.append("_t=\"").append(this.getT()).append("\" ");
         strAttrs.append("_d=\"").append(this.getD()).append("\" ");
         strAttrs.append("_v=\"").append(this.getV()).append("\" ");
         
         // trim drops the space after the last attribute, and the start tag is left open here, for
         // example <PartnerState PhysicalDatabaseInstanceId="a" LastUsn="7" ... _v="1". Either '>'
         // or "/>" is appended later.
         os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
         // Records whether '>' has been written, which decides at the end between a self-closing
         // tag and an explicit end tag.
         boolean closed=false;

         Vector v=getChildren();
         int cNum=v.size(), oNum=getObsoleteItemCount();
         // The body is opened only when there is at least one child or obsolete item. Children are
         // streamed before obsolete items, matching the order used by exportToElement.
         if(cNum>0 || oNum>0)
         {
            // write(int) emits the single byte for '>', which is the same in UTF-8.
            os_for_xml_generating.write('>');
            closed=true;

            for(int i=0;i<v.size();i++)
            {
               Transportable t=(Transportable)v.get(i);
               t.doSerialize(os_for_xml_generating);
            }

            for(int i=0; i<getObsoleteItemCount();i++)
            {
               ObsoleteItem o = getObsoleteItem(i);
               o.doSerialize(os_for_xml_generating);
            }
         }

         // Metadata comes after all children. If nothing has opened the body yet, '>' is written
         // first so that the Metadata element becomes a child rather than an attribute.
         if(appendMetadata)
         {
            MetadataAttributes metadata = getMetadataAttributes();
            if(metadata != null)
            {
               if(!closed)
               {
                  os_for_xml_generating.write('>');
                  closed=true;
               }
               // The checksum attribute is always written, spelled ChechSum exactly as here; Owner
               // is added only when it is non-null.
               StringBuffer metaStr=new StringBuffer("<Metadata ChechSum=\"");
               metaStr.append(metadata.getChecksum()).append("\"");
               if(metadata.getOwner() != null)
                  metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
               metaStr.append("/>");
               os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
            }
         }

         // With no children, no obsolete items and no metadata, the output ends as <PartnerState
         // ... _v="1"/>. Otherwise it is closed with </PartnerState>.
         if(!closed)
            os_for_xml_generating.write("/>".getBytes("UTF-8"));
         else
            os_for_xml_generating.write("</PartnerState>".getBytes("UTF-8"));
         
      }catch(IOException e){ throw new ValidationException(e.getMessage());}
   }	
}
