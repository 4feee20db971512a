/*
 * Holds an optional block of text plus a list of ObsoleteItem records as a schema config object,
 * and moves them between three forms: SAX parsing (initByAttributes, putTextContent,
 * placeSonObject), DOM import and export (importFromElement, exportToElement), and streaming
 * straight to UTF-8 bytes (doSerialize). Setters refuse changes once setReadonly has run and mark
 * the object dirty, while the parser and import paths assign fields directly. The DOM export
 * writes text, children and obsolete items together. The streaming path writes only the text
 * whenever content is non-null.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WhitelistData extends ConfigObject {
	public static final long serialVersionUID = 1L;
	/**
	 * Text body of the element; null means neither export path writes a text node.
	 */
	private String content;

    public WhitelistData() {
        this(true);
    }

    /**
     * Passing false skips init(); nameSpace is set to "schema" either way, and doSerialize writes
     * it as the NameSpace attribute.
     */
    public WhitelistData(boolean needInit) {
        this.nameSpace = "schema"; 
        if(needInit)
            this.init();
    }

    public String getObjectTypeName() {
        return "WhitelistData";
    }

    public String getOptContent() {
        return this.content;
    }

    public void setOptContent(String value) {
        // A readonly object rejects the change with an Error, not a checked exception, and is not
        // marked dirty because the check runs first.
        if(this.isReadonly()) 
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.content = value;
    }

    //-------------------------------------------schema object interface--------------------------
    public int getObjectType() {
        return SchemaConstants.WHITELIST_DATA;
    }

    public void validate() throws ValidationException {
    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem children are kept; any other son object is dropped without error.
        if(sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);

            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
        // Parser path: assigns directly, without the readonly check and setDirty that
        // setOptContent applies.
        this.content = tContent;
    }

    public void initByAttributes(Attributes attris) throws SAXException { 
        try {
            this.readElement(attris);
        }
        catch(RuntimeException e) {
            // Both branches wrap the failure, so the SAX parser sees a single exception type.
            throw new SAXException(e); 
        }
        catch(Exception e) {
            throw new SAXException(e);
        }

    }

    public void setReadonly() {
        super.setReadonly();
        // Readonly is pushed down to each ObsoleteItem; the objects from getChildren are not
        // touched here.
        for(int i=0; i< this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }
        
    public void checkIntegrity() throws SAXException {
    }

    public void importFromElement(Element element) throws ValidationException {
        // The name must match exactly; for example, an element named "whitelistdata" is rejected.
        if(!"WhitelistData".equals(element.getNodeName())) {
            throw new ValidationException("WhitelistData: can't import element("+element.getNodeName()+")!");
        }
        
        Node childTextNode = XMLHelper.getTextNode(element);
        // With no text node, content keeps whatever value it held before the import.
        if(childTextNode != null) {
            this.content = childTextNode.getNodeValue();
        }
                
        ArrayList obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0; i< obsoleteItems.size(); i++) {
            Element e = (Element) obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");

            // DeletedI is mandatory, and a missing one aborts the import after earlier items have
            // already been added.
            if(deletedI==null)
                throw new ValidationException ("WhitelistData/ObsoleteItem/DeletedI: element is require!");

            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            // DeletedT is optional; a value such as "12x" fails Long.parseLong and becomes a
            // ValidationException.
            if(deletedT!=null) {
                try{ obItem.setDeletedT(Long.parseLong(deletedT)); }
                catch (Exception ex){
                    throw new ValidationException ("WhitelistData/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(obItem);
        }
        
        this.readElement(element);

        this.setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement("WhitelistData");

        if(content != null) {
            Node n = doc.createTextNode(content);
            element.appendChild(n);
        }

        Vector v = this.getChildren();
        for(int i=0; i< v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for(int i=0; i< this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 means no timestamp, so the attribute is left out; 0 or any other value is
            // written.
            if(o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        // Runs after every child element is appended, so the base class sees the finished element.
        this.updateElement(element);

        return element;
    }


//-------------------------------serialize interface--------------------------------
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            StringBuffer strAttrs = new StringBuffer("<WhitelistData ");

            // A blank or null nameSpace omits the attribute, and the value is not passed through
            // checkXMLContent.
            if(this.nameSpace != null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            // trim drops the trailing space after the last attribute, so '>' or "/>" follows the
            // _v value directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // text content, when present, is written as the only body of the element
            StringBuffer strSimple = new StringBuffer(">");
            if(content != null) {
                strSimple.append(AbstractSchema.checkXMLContent(content));
                strSimple.append("</WhitelistData>");
                os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                // This early return also skips children, obsolete items and metadata, even when
                // appendMetadata is true.
                return;
            }

            // closed records whether '>' has been written, which decides between a self-closing
            // "/>" and the full end tag.
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if(cNum>0 || oNum>0) {
                os_for_xml_generating.write('>');
                closed = true;
                for(int i=0; i< v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }            
            
                for(int i=0; i<this.getObsoleteItemCount(); i++){
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            if(appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata!= null) {
                    // With no children and no obsolete items, the metadata alone opens the element
                    // body.
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner()!= null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }


            if(!closed) {
                // Example: no content, no children, no obsolete items and appendMetadata false
                // give a single self-closing tag holding only the NameSpace and _i/_t/_d/_v
                // attributes.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else {
                os_for_xml_generating.write("</WhitelistData>".getBytes("UTF-8"));
            }
           
            return;

        } catch(IOException e) {
            // Only the IOException message is carried over, not the exception itself.
            throw new ValidationException(e.getMessage());
        }


    }

}
