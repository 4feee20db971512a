/*
 * Holds a schema config object with three optional values (a protocol number, an incoming flag and
 * a length) and moves it between XML forms. It is filled from a SAX parse through initByAttributes
 * and placeSonObject, or from a DOM element through importFromElement. It is written back as a DOM
 * element by exportToElement or as raw UTF-8 markup by doSerialize. A null value is left out of
 * every output, and Incoming travels as "1" or "0". Obsolete items are read and written on both
 * paths, and once setReadonly has run, the setters throw instead of changing state.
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

/**
 * The type name "RawEthernet" is also the element tag that import requires and that both export
 * forms write.
 */
public class RawEthernet extends ConfigObject {


  public static final long serialVersionUID = 1L;
  /**
   * Each value is nullable: null means the attribute was absent and keeps it out of the output,
   * while a parsed value replaces whatever was held before.
   */
  private java.lang.Long                                        protocolNumber;
  private java.lang.Boolean                                     incoming;
  private java.lang.Long                                        length;

  public RawEthernet() {
    this(true);
  }

  /**
   * Passing false skips init(); nameSpace is assigned first, so it already holds "schema" when
   * init() runs and when doSerialize writes the NameSpace attribute.
   */
  public RawEthernet(boolean needInit) {
    super();
    nameSpace = "schema";
    if (needInit)
        init();
  }

  public String getObjectTypeName() {
    return "RawEthernet";
  }

  public java.lang.Long getOptProtocolNumber() {
    return protocolNumber;
  }

  /**
   * Each setter throws an Error, not a checked exception, on a readonly object, and marks the
   * object dirty before storing, even when the new value equals the old one.
   */
  public void setOptProtocolNumber(java.lang.Long input) {
    if(this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    protocolNumber = input;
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

  public java.lang.Long getOptLength() {
    return length;
  }

  public void setOptLength(java.lang.Long input) {
    if(this.isReadonly())
        throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    length = input;
  }

  public int getObjectType() {
        return SchemaConstants.RAW_ETHERNET;
  }
  /**
   * Any combination of values is accepted, so the validate() calls in exportToElement and
   * doSerialize never reject this type.
   */
  public void validate() throws ValidationException {
  }
  /**
   * Called for each object nested in the parsed element; only ObsoleteItem children are kept, and
   * they flag the object as not clean, while other child types are ignored.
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
    * Reads the attributes of the opening SAX tag; an absent attribute leaves the current field
    * value as it is.
    */
   public void initByAttributes(Attributes attris) throws SAXException {
       try {
        String value = null;
        value = attris.getValue("ProtocolNumber");
        if(value!= null){
            try{
            // Non-numeric text such as "abc" makes new Long throw; the ValidationException raised
            // here is then wrapped by the outer catch into a SAXException.
            protocolNumber = new Long(value);
            }catch(Exception ex){
            throw new ValidationException("RawEthernet/ProtocolNumber: invalid attribute value:"+value+"!");
            }
        }
        value = attris.getValue("Incoming");
        if(value!= null){
            // Only the exact string "1" gives true; "0", "true" or any other text gives false,
            // which matches the "1"/"0" form written on export.
            incoming = "1".equals(value);
        }
        value = attris.getValue("Length");
        if(value!= null){
            try{
            length = new Long(value);
            }catch(Exception ex){
            throw new ValidationException("RawEthernet/Length: invalid attribute value:"+value+"!");
            }
        }
         // The same attribute set is passed to readElement after this type's own attributes have
         // been read.
         readElement(attris);
       }catch(RuntimeException ex){
            // Runtime failures are wrapped as well, so the caller gets a SAXException for any
            // exception raised in this method.
            throw new SAXException(ex);
       }catch(Exception ex){
            throw new SAXException(ex);
       }
   }
    /**
     * Besides the object itself, each obsolete item is marked readonly; children returned by
     * getChildren() are not touched here.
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
     * The tag check runs before any field is read, so an element with the wrong name leaves the
     * object unchanged.
     */
    public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
        if(!"RawEthernet".equals(element.getNodeName()))
            throw new ValidationException("RawEthernet: can't import element("+
                                        element.getNodeName()+")!");
        String value = null;
        value = XMLHelper.getAttribute(element,"ProtocolNumber");
        if(value!= null){
            try{
            protocolNumber = new Long(value);
            }catch(Exception ex){
            throw new ValidationException("RawEthernet/ProtocolNumber: invalid attribute value:"+value+"!");
            }
        }
        value = XMLHelper.getAttribute(element,"Incoming");
        if(value!= null){
            incoming = "1".equals(value);
        }
        value = XMLHelper.getAttribute(element,"Length");
        if(value!= null){
            try{
            length = new Long(value);
            }catch(Exception ex){
            throw new ValidationException("RawEthernet/Length: invalid attribute value:"+value+"!");
            }
        }
        // Items are appended to those already held; a failure partway through leaves the fields
        // and earlier items already applied.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,
                                                                         "ObsoleteItem");
        for(int i=0;i<obsoleteItems.size();i++){
            Element e = obsoleteItems.get(i);
            // DeletedI is required; DeletedT is optional but must parse as a long when present, so
            // "12345" gives 12345 while "x" aborts the import.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if(deletedI == null)
                throw new ValidationException(
                        "RawEthernet/ObsoleteItem/DeletedI: element is require!");
             ObsoleteItem obItem  = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if(deletedT != null){
            try{
               obItem.setDeletedT(Long.parseLong(deletedT));
            }catch(Exception ex){
               throw new ValidationException(
                        "RawEthernet/ObsoleteItem/DeletedT: invalid attribute value!");
            }
            }
            this.addObsoleteItem(obItem);
        }
        // readElement runs after this type's own fields and obsolete items, and then the object is
        // marked not clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Builds the element in this order: own attributes, exported children, ObsoleteItem elements,
     * then updateElement on the finished element.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("RawEthernet");
        if(protocolNumber != null)
        element.setAttribute("ProtocolNumber",protocolNumber.toString());
        if(incoming != null)
        element.setAttribute("Incoming",incoming.booleanValue()?"1":"0");
        if(length != null)
        element.setAttribute("Length",length.toString());
        Vector<?> v = this.getChildren();
        for(int i=0;i<v.size();i++){
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0;i<this.getObsoleteItemCount();i++){
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A deletion time of -1 is skipped, so DeletedT is written only for other values.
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
     * Writes UTF-8 markup straight to the stream without building a DOM; the stream is neither
     * flushed nor closed here.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, 
                            boolean appendMetadata) throws ValidationException {
            try {
                this.validate();
                // Every attribute is appended with a trailing space, and trim() removes the last
                // one, giving for example <RawEthernet ProtocolNumber="5" Incoming="1" ...
                // _v="..." with the tag still open.
                StringBuffer strAttrs = new StringBuffer("<RawEthernet ");
                if(protocolNumber != null)
                    strAttrs.append("ProtocolNumber=\"").append(protocolNumber.toString()).append("\" ");
                if(incoming != null)
                    strAttrs.append("Incoming=").append(incoming.booleanValue()?"\"1\" ":"\"0\" ");
                if(length != null)
                    strAttrs.append("Length=\"").append(length.toString()).append("\" ");

                if(nameSpace != null && nameSpace.trim().length()>0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
                strAttrs.append("_i=\"").append(this.getI()).append("\" ");
                strAttrs.append("_t=\"").append(this.getT()).append("\" ");
                strAttrs.append("_d=\"").append(this.getD()).append("\" ");
                strAttrs.append("_v=\"").append(this.getV()).append("\" ");
                os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
                boolean closed = false;
                Vector<?> v = this.getChildren();
                int cNum = v.size();
                int oNum = this.getObsoleteItemCount();
                // Any child or obsolete item opens the tag with '>'; children then serialize
                // themselves to the same stream, followed by the obsolete items.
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
                if(appendMetadata){
                    MetadataAttributes metadata = this.getMetadataAttributes();
                    if(metadata != null){
                    // Metadata alone can open the tag, so an object with no children but with
                    // metadata still gets a separate end tag.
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
                // With no children, no obsolete items and no metadata written, the element
                // self-closes, for example <RawEthernet Length="60" ... _v="..."/>; otherwise
                // </RawEthernet> is written.
                if(!closed)
                    os_for_xml_generating.write("/>".getBytes("UTF-8"));
                else
                    os_for_xml_generating.write("</RawEthernet>".getBytes("UTF-8"));
            } catch(IOException ex) {
            // Only the message of the I/O failure is kept, and bytes already written stay in the
            // stream.
            throw new ValidationException(ex.getMessage());
            }
    }
}
