/*
 * Holds a proxy setting made of a Usage mode, a server address and a port, and converts it between
 * Java fields and XML. SAX parsing fills it through initByAttributes, with ObsoleteItem objects
 * arriving through placeSonObject, while importFromElement fills it from a DOM element.
 * exportToElement builds a DOM element and doSerialize writes UTF-8 text. Both output paths run
 * validate first, so the address and port must be set, and every setter throws an Error once
 * setReadonly has run.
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

public class FtpProxyServerConfig extends ConfigObject {
    public static final long serialVersionUID = 1L;

    /**
     * Integer codes for Usage, which appear in XML by name; for example, code 0 is
     * "USE_IE_SETTINGS" and code 2 is "NOT_USED".
     */
    public static final Integer USE_IE_SETTINGS = Integer.valueOf(0);
    public static final Integer USE_CUSTOM = Integer.valueOf(1);
    public static final Integer NOT_USED = Integer.valueOf(2);

    /**
     * Null means unset. Usage is optional and is left out of the output when null, while validate
     * requires the address and port.
     */
    private Integer usage;
    private String  proxyServerAddress;
    private Integer proxyServerPort;

    
    public FtpProxyServerConfig() {
        this(true);
    }

    /**
     * Passing false skips init(), but nameSpace is still set to "schema", which doSerialize writes
     * as the NameSpace attribute.
     */
    public FtpProxyServerConfig(boolean needInit) {
        nameSpace = "schema";
        if( needInit ) 
            init();
    }

    public String getObjectTypeName() {
        return "FtpProxyServerConfig";
    }
    

    /**
     * NOT_USED is only reported as the default; getOptUsage returns null until Usage is set or
     * read.
     */
    public Integer getDefUsage() {
        return NOT_USED;
    }

    public Integer getOptUsage() {
        return usage;
    }

    /**
     * Maps the stored code to its name, and null gives null. setOptUsage stores any Integer, so a
     * code such as 5 is caught only here, which makes exportToElement and doSerialize fail.
     */
    public String getOptUsageValue() throws ValidationException {
        if( usage == null ) return null;

        String s = null;
        switch (usage.intValue()) {
            case 0:
                s = "USE_IE_SETTINGS";
                break;
            case 1:
                s = "USE_CUSTOM";
                break;
            case 2:
                s = "NOT_USED";
                break;
            default:
                throw new ValidationException("FtpProxyServerConfig/Usage: invalid attribute value:" + usage.intValue() + "!");
        }

        return s;
    }

    public void setOptUsage( Integer value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.usage = value;

    }

    /**
     * Matches the three names exactly; null clears the field. An input such as "use_custom" or any
     * unknown text throws ValidationException and keeps the old value.
     */
    public void setOptUsageValue( String value ) throws ValidationException {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");

        if( value == null ) { this.usage = null; return; }

        if( "USE_IE_SETTINGS".equals(value) ) {
            this.usage = USE_IE_SETTINGS;
        } else if( "USE_CUSTOM".equals(value) ) {
            this.usage = USE_CUSTOM;
        } else if( "NOT_USED".equals(value) ) {
            this.usage = NOT_USED;
        } else {
            throw new ValidationException("FtpProxyServerConfig/Usage: invalid attribute value:" + value + "!");
        } 
    }


    public String getProxyServerAddress() {
        return proxyServerAddress;
    }
    /**
     * Stores the address as given, with no format check; validate rejects only null, so an empty
     * string passes.
     */
    public void setProxyServerAddress( String value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.proxyServerAddress = value;

    }

    public Integer getProxyServerPort() {
        return proxyServerPort;
    }
    /**
     * The read-only guard throws Error, which a caller's catch block for Exception does not
     * intercept.
     */
    public void setProxyServerPort( Integer value ) {
        if( isReadonly() )
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();

        this.proxyServerPort = value;

    }


    public int getObjectType() {
        return SchemaConstants.FTP_PROXY_SERVER_CONFIG;
    }

    /**
     * Checks the address before the port, so when both are missing the message names
     * ProxyServerAddress.
     */
    public void validate() throws ValidationException {
        if( proxyServerAddress == null ) 
            throw new ValidationException("FtpProxyServerConfig/ProxyServerAddress: attribute is required!");
        if( proxyServerPort == null ) 
            throw new ValidationException("FtpProxyServerConfig/ProxyServerPort: attribute is required!");

    }

    /**
     * Keeps only ObsoleteItem children and marks the object not clean; other nested objects are
     * ignored.
     */
    public void placeSonObject( AbstractSchema sonObject ) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent( String tContent ) throws SAXException {
    }

    /**
     * Reads Usage first, so an invalid Usage such as "AUTO" fails before the required address and
     * port are looked at. The port must parse as an int: "2121" gives 2121, while "21x" or a value
     * above Integer.MAX_VALUE throws and becomes the invalid-value error. Every exception is
     * wrapped in SAXException, so the parse stops.
     */
    public void initByAttributes( Attributes attris ) throws SAXException {
        try{
            String value;

            value = attris.getValue("Usage");
            if( value != null ) {
                setOptUsageValue(value);

            }

            value = attris.getValue("ProxyServerAddress");
            if( value == null ) {
                throw new ValidationException("FtpProxyServerConfig/ProxyServerAddress: attribute is required!");
            } else {
                this.proxyServerAddress = value;

            }

            value = attris.getValue("ProxyServerPort");
            if( value == null ) {
                throw new ValidationException("FtpProxyServerConfig/ProxyServerPort: attribute is required!");
            } else try {
                this.proxyServerPort = new Integer(value);
            } catch( Exception e) {
                throw new ValidationException("FtpProxyServerConfig/ProxyServerPort: invalid attribute value:" + value + "!");
            }

            // readElement sees the same attributes only after all three fields have been accepted.
            readElement(attris);

        } catch(RuntimeException e) {
            throw new SAXException(e);
        } catch(Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * After the superclass call, passes the read-only state on to each held ObsoleteItem.
     */
    public void setReadonly() {
        super.setReadonly();

        for(int i=0; i<getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * First checks that the element is named FtpProxyServerConfig, then applies the same attribute
     * rules as initByAttributes. ObsoleteItem children are collected here directly: each needs
     * DeletedI, and an optional DeletedT must parse as a long.
     */
    public void importFromElement(Element element) throws ValidationException{
        if( !"FtpProxyServerConfig".equals(element.getNodeName())) {
            throw new ValidationException("FtpProxyServerConfig: can't import element("+element.getNodeName()+")!");
        }

        String value;

        value =XMLHelper.getAttribute(element,"Usage");
        if( value != null ) {
            setOptUsageValue(value);

        }
        value =XMLHelper.getAttribute(element,"ProxyServerAddress");
        if( value == null ) {
            throw new ValidationException("FtpProxyServerConfig/ProxyServerAddress: attribute is required!");
        } else {
            this.proxyServerAddress = value;

        }
        value =XMLHelper.getAttribute(element,"ProxyServerPort");
        if( value == null ) {
            throw new ValidationException("FtpProxyServerConfig/ProxyServerPort: attribute is required!");
        } else try {
            this.proxyServerPort = new Integer(value);
        } catch( Exception e) {
            throw new ValidationException("FtpProxyServerConfig/ProxyServerPort: invalid attribute value:" + value + "!");
        }


        
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0;i<obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);

            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if( deletedI == null )
                throw new ValidationException("FtpProxyServerConfig/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if( deletedT != null ) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch(Exception ex) {
                    throw new ValidationException("FtpProxyServerConfig/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        readElement(element);
        // setClean(false) runs last, after readElement, so the imported object is not treated as
        // clean.
        this.setClean(false);
    }

    /**
     * Runs validate before the element is created, so a missing address or port throws without
     * touching the Document. A bad Usage code throws later, from getOptUsageValue.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("FtpProxyServerConfig");


        if( this.usage != null )
            element.setAttribute("Usage", getOptUsageValue());
        if( this.proxyServerAddress != null )
            element.setAttribute("ProxyServerAddress", proxyServerAddress);
        if( this.proxyServerPort != null )
            element.setAttribute("ProxyServerPort", proxyServerPort.toString());

        Vector<?> v = (Vector<?>)getChildren();
        for(int i=0; i<v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

         for(int i=0; i<getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 marks the value as unset, so no attribute is written for it.
            if( o.getDeletedT() != -1 )
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }
    
    /**
     * Streams the element as UTF-8 text: the attributes and the inherited _i, _t, _d and _v
     * values, then children and obsolete items, optional metadata, and finally '/>' or the end
     * tag. For example, with Usage 1, port 2121 and nothing nested, the tag starts
     * <FtpProxyServerConfig Usage="USE_CUSTOM" and ends with ProxyServerPort="2121"
     * NameSpace="schema" _i=... />.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            StringBuffer strAttrs = new StringBuffer("<FtpProxyServerConfig ");

            if( usage != null )
                strAttrs.append("Usage=\"").append(getOptUsageValue()).append("\" ");
            // Only the address, a free-form string, goes through checkXMLContent before it is
            // quoted; the other values come from numbers or the fixed Usage names.
            if( this.proxyServerAddress != null )
                strAttrs.append("ProxyServerAddress=\"").append(checkXMLContent(proxyServerAddress)).append("\" ");
            if( proxyServerPort != null )
                strAttrs.append("ProxyServerPort=\"").append(proxyServerPort.toString()).append("\" ");

                                
            if( nameSpace != null && nameSpace.trim().length() > 0 )
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            
            // trim drops the final separator space so that '>' or '/>' follows the last quote
            // directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;

            Vector<?> v = (Vector<?>)getChildren();

            int cNum = v.size();

            int oNum = getObsoleteItemCount();

            // Closes the start tag with '>' as soon as there is nested content; closed then
            // selects the full end tag below.
            if(cNum>0 || oNum>0)
            {
                os_for_xml_generating.write('>');
                closed = true;

            for(int i=0; i<v.size(); i++) {
                Transportable t = (Transportable) v.get(i);
                t.doSerialize(os_for_xml_generating);
            }

            for(int i=0; i<getObsoleteItemCount(); i++) {
                ObsoleteItem o = getObsoleteItem(i);
                o.doSerialize(os_for_xml_generating);
            }
          }
   
            if(appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                // Metadata opens the start tag if nested content did not, and Owner is added only
                // when it is non-null.
                if(metadata!=null) {
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner()!=null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</FtpProxyServerConfig>".getBytes("UTF-8"));

        } catch(IOException e) {
            // An IOException becomes a ValidationException with just its message; partial output
            // already written to the stream stays there.
            throw new ValidationException(e.getMessage());
        }
    }
}
