/*
 * Holds a schema config object with an ICMP type, an ICMP code and an incoming flag, all optional,
 * and converts it between XML forms. A SAX parse fills it through initByAttributes and
 * placeSonObject, and a DOM element fills it through importFromElement. exportToElement and
 * doSerialize write it back out, leaving out null values and writing Incoming as "1" or "0".
 * Obsolete items are carried as child elements both ways, and setReadonly makes the setters throw
 * from then on.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RawIcmp extends ConfigObject {


  public static final long serialVersionUID = 1L;
  /**
   * Type and code are kept as free text, not numbers, so any string is accepted on read and cannot
   * fail to parse.
   */
  private java.lang.String icmpType;
  private java.lang.String icmpCode;
  private java.lang.Boolean    incoming;

  public RawIcmp() {
    this(true);
  }

  /**
   * With needInit false, init() is skipped; nameSpace is already "schema" before init() runs and
   * is written as the NameSpace attribute by doSerialize.
   */
  public RawIcmp(boolean needInit) {
    super();
    nameSpace = "schema";
    if (needInit)
        init();
  }

  public String getObjectTypeName() {
    return "RawIcmp";
  }

  public java.lang.String getOptIcmpType() {
    return icmpType;
  }

  /**
   * A readonly object makes each setter throw an Error; otherwise the object is marked dirty
   * before the value is stored, even if the value is unchanged.
   */
  public void setOptIcmpType(java.lang.String input) {
    if(this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    icmpType = input;
  }

  public java.lang.String getOptIcmpCode() {
    return icmpCode;
  }

  public void setOptIcmpCode(java.lang.String input) {
    if(this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    icmpCode = input;
  }

  public java.lang.Boolean getOptIncoming() {
    return incoming;
  }

  public void setOptIncoming(java.lang.Boolean input) {
    if(this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    incoming = input;
  }

  public int getObjectType() {
        return SchemaConstants.RAW_ICMP;
  }
  /**
   * No rule is checked, so the validate() calls in both export methods always pass for this type.
   */
  public void validate() throws ValidationException {
  }
  /**
   * Only ObsoleteItem children from the SAX parse are stored, and they mark the object not clean;
   * any other nested object is ignored.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
        }
  }
   public void putTextContent(String tContent) throws SAXException {
   }
   /**
    * Attributes missing from the tag keep their current values; any exception raised here,
    * including one from readElement, reaches the caller as a SAXException.
    */
   public void initByAttributes(Attributes attris) throws SAXException {
       try {
        String value = null;
        value = attris.getValue("IcmpType");
        if(value!= null){
            icmpType = value;
        }
        value = attris.getValue("IcmpCode");
        if(value!= null){
            icmpCode = value;
        }
        value = attris.getValue("Incoming");
        if(value!= null){
            // Incoming is true only for exactly "1", so "0", "yes" or "TRUE" all give false.
            incoming = "1".equals(value);
        }
         readElement(attris);
       }catch(RuntimeException ex){
            throw new SAXException(ex);
       }catch(Exception ex){
            throw new SAXException(ex);
       }
   }
    /**
     * The readonly state is pushed down to each obsolete item, but not to children returned by
     * getChildren().
     */
    public void setReadonly(){
        super.setReadonly();
        for(int i=0;i<this.getObsoleteItemCount();i++){
        ObsoleteItem o = this.getObsoleteItem(i);
        o.setReadonly();
        }
    }
    public void checkIntegrity() throws SAXException {
           //nothing to do
    }

    /**
     * A wrong tag name is rejected before any field changes; after that, fields are overwritten
     * one by one and are not rolled back if a later obsolete item fails.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        if(!"RawIcmp".equals(element.getNodeName()))
            throw new ValidationException("RawIcmp: can't import element("+
                                        element.getNodeName()+")!");
        String value = null;
        value = XMLHelper.getAttribute(element,"IcmpType");
        if(value!= null){
            icmpType = value;
        }
        value = XMLHelper.getAttribute(element,"IcmpCode");
        if(value!= null){
            icmpCode = value;
        }
        value = XMLHelper.getAttribute(element,"Incoming");
        if(value!= null){
            incoming = "1".equals(value);
        }
        // Imported items are appended to any already held, and each one needs a DeletedI
        // attribute.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,
                                                                         "ObsoleteItem");
        for(int i=0;i<obsoleteItems.size();i++){
            Element e = obsoleteItems.get(i);
            // DeletedT may be absent, but when present it must parse as a long, so "42" is stored
            // as 42 and "4x" stops the import with a ValidationException.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if(deletedI == null)
                throw new ValidationException(
                        "RawIcmp/ObsoleteItem/DeletedI: element is require!");
             ObsoleteItem obItem  = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if(deletedT != null){
            try{
               obItem.setDeletedT(Long.parseLong(deletedT));
            }catch(Exception ex){
               throw new ValidationException(
                        "RawIcmp/ObsoleteItem/DeletedT: invalid attribute value!");
            }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        setClean(false);
    }

    /**
     * Own attributes come first, then exported children, then ObsoleteItem elements, and
     * updateElement finishes the element.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("RawIcmp");
        if(icmpType != null)
        element.setAttribute("IcmpType",icmpType);
        if(icmpCode != null)
        element.setAttribute("IcmpCode",icmpCode);
        if(incoming != null)
        element.setAttribute("Incoming",incoming.booleanValue()?"1":"0");
        Vector<?> v = this.getChildren();
        for(int i=0;i<v.size();i++){
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0;i<this.getObsoleteItemCount();i++){
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written, so only real deletion times appear as attributes.
            if(o.getDeletedT() != -1)
                e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    public void doSerialize(java.io.OutputStream os_for_xml_generating)throws ValidationException {
        this.doSerialize(os_for_xml_generating , false);
    }

    /**
     * Streams UTF-8 markup directly without a DOM; the caller still owns the stream, which is not
     * flushed or closed here.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, 
                            boolean appendMetadata) throws ValidationException {
            try {
                this.validate();
                StringBuffer strAttrs = new StringBuffer("<RawIcmp ");
                // The two string values pass through AbstractSchema.checkXMLContent before being
                // placed inside quotes, while Incoming is always written as "1" or "0".
                if(icmpType != null)
                    strAttrs.append("IcmpType=\"").append(AbstractSchema.checkXMLContent(icmpType)).append("\" ");
                if(icmpCode != null)
                    strAttrs.append("IcmpCode=\"").append(AbstractSchema.checkXMLContent(icmpCode)).append("\" ");
                if(incoming != null)
                    strAttrs.append("Incoming=").append(incoming.booleanValue()?"\"1\" ":"\"0\" ");

                if(nameSpace != null && nameSpace.trim().length()>0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
                strAttrs.append("_i=\"").append(this.getI()).append("\" ");
                strAttrs.append("_t=\"").append(this.getT()).append("\" ");
                strAttrs.append("_d=\"").append(this.getD()).append("\" ");
                strAttrs.append("_v=\"").append(this.getV()).append("\" ");
                // trim() drops the trailing space of the last attribute, so the open tag ends like
                // _v="..." before either '>' or "/>" follows.
                os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
                boolean closed = false;
                Vector<?> v = this.getChildren();
                int cNum = v.size();
                int oNum = this.getObsoleteItemCount();
                // The tag is closed with '>' once there is any child or obsolete item, and each of
                // them then writes its own markup to the same stream.
                if(cNum > 0 || oNum > 0){
                    os_for_xml_generating.write('>');
                    closed = true;
                    for(int i=0;i<v.size();i++){
                        Transportable t = (Transportable)v.get(i);
                        t.doSerialize(os_for_xml_generating);
                    }
                    for(int i=0;i<this.getObsoleteItemCount();i++){
                            ObsoleteItem o = this.getObsoleteItem(i);
                            o.doSerialize(os_for_xml_generating);
                    }

                }
                // A Metadata element with ChechSum and an optional Owner is written only when
                // requested and present, and it can open the tag by itself.
                if(appendMetadata){
                    MetadataAttributes metadata = this.getMetadataAttributes();
                    if(metadata != null){
                    if(!closed){os_for_xml_generating.write('>');closed=true;}
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null) {
                    metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                    }
                }
                // If nothing opened the tag, the element self-closes, as in <RawIcmp IcmpType="8"
                // ... _v="..."/>; otherwise </RawIcmp> ends it.
                if(!closed)
                    os_for_xml_generating.write("/>".getBytes("UTF-8"));
                else
                    os_for_xml_generating.write("</RawIcmp>".getBytes("UTF-8"));
            } catch(IOException ex) {
            // The I/O failure is converted to a ValidationException carrying only its message, and
            // partial output is left in the stream.
            throw new ValidationException(ex.getMessage());
            }
    }
}
