/*
 * Holds no attribute of its own, only an optional LanTrustedHostArray child kept in the base
 * class's children map, plus obsolete-item records. Like other schema objects it is filled by SAX
 * (initByAttributes, then placeSonObject) or from a DOM element (importFromElement). It is written
 * as a DOM element (exportToElement) or as UTF-8 bytes (doSerialize). validate accepts everything,
 * so exports fail only through a child's own export or an I/O error. setReadonly also freezes the
 * child and each obsolete item.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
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

public class IgnoreCheck extends ConfigObject {
    public static final long serialVersionUID = 1L;
    
    public IgnoreCheck(){
        this(true);
    }
    
    public IgnoreCheck(
            final boolean needInit
    ){
        // The child group is registered after init and whether or not needInit is set, so the
        // getter below can always look it up.
        nameSpace = "schema";
        if(needInit){
            init();
        }
        // optional LanTrustedHostArray child (type 539), at most one
        children.put(SchemaConstants.LAN_TRUSTED_HOST_ARRAY, new ChildGroup(0, 1));
    }
    
    public String getObjectTypeName(){
        return "IgnoreCheck";
    }
    
    /**
     * Returns the first member of the group, or null when the optional child is absent.
     */
    public LanTrustedHostArray getOptLanTrustedHostArray(){
        ChildGroup childGroup = children.get(SchemaConstants.LAN_TRUSTED_HOST_ARRAY);
        if(childGroup.size() > 0){
            return (LanTrustedHostArray)(childGroup.get(0));
        }
        return null;
    }
    
    /**
     * Null removes an existing child and does nothing when there is none; a non-null value goes to
     * setChild. A read-only object throws java.lang.Error.
     */
    public void setOptLanTrustedHostArray(LanTrustedHostArray value){
        if(this.isReadonly()){
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        if(value == null){
            LanTrustedHostArray obj = getOptLanTrustedHostArray();
            if(obj !=null){
                removeChild(obj);
            }
        }
        else{
            setChild(value);
        }
    }
    
    public int getObjectType() {
        return SchemaConstants.IGNORE_CHECK;
    }

    public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
    }
    
    /**
     * Handles ObsoleteItem and LanTrustedHostArray sons; anything else is ignored. The catch turns
     * exceptions into SAXException, but the Error thrown by a read-only setter is not an Exception
     * and passes through unwrapped.
     */
    public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
        if(sonObject instanceof LanTrustedHostArray){
            try {
                setOptLanTrustedHostArray((LanTrustedHostArray)sonObject);
                setClean(false);
                return;    
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }
    public void putTextContent(String tContent) throws org.xml.sax.SAXException {
    }
    /**
     * Only base-class attributes are read, since this type has none of its own.
     */
    public void initByAttributes(final Attributes attris) throws org.xml.sax.SAXException {
        try{
            readElement(attris);
        }catch(RuntimeException e){
            throw new SAXException(e);
        }catch(Exception e){
            throw new SAXException(e);
        }
    }
    public void setReadonly() {
        super.setReadonly();
        // The child is frozen along with this object, so it cannot be edited through
        // getOptLanTrustedHostArray afterwards.
        if(getOptLanTrustedHostArray() != null)
            getOptLanTrustedHostArray().setReadonly();
        
        for(int i =0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o =getObsoleteItem(i); 
            o.setReadonly();
        }   
    }
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }
    
    
    public void importFromElement(Element element) throws ValidationException{
        if(!"IgnoreCheck".equals(element.getNodeName())){
            ValidationException ve = new ValidationException("IgnoreCheck: can't import element("+element.getNodeName()+")!");
            throw ve;
        }
        // Only the first LanTrustedHostArray element is imported and any others are ignored. The
        // child is fully imported before it is attached, so a failure inside it leaves this object
        // without the child.
        ArrayList v =XMLHelper.getChildElementByName(element, "LanTrustedHostArray");
        if(v.size() >0){
            Element son = (Element)v.get(0);
            LanTrustedHostArray lanTrustedHostArrayObj = new LanTrustedHostArray();
            lanTrustedHostArrayObj.importFromElement(son);
            setOptLanTrustedHostArray(lanTrustedHostArrayObj);
        }
        // ObsoleteItem children follow the same rules as elsewhere: DeletedI required, DeletedT
        // optional and parsed as a long.
        v = XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for(int i =0; i < v.size(); i++){
            Element e = (Element)v.get(i);
            String value = XMLHelper.getAttribute(e, "DeletedI");
            if(value == null) {
                ValidationException ve = new ValidationException("IgnoreCheck/ObsoleteItem/DeletedI: element is require!");
                throw ve;
            }
            else {
                ObsoleteItem obItem = new ObsoleteItem(value);
                value = XMLHelper.getAttribute(e, "DeletedT");
                if(value !=null){
                    try {
                        obItem.setDeletedT(Long.parseLong(value));
                    } catch (final Exception ex) {
                        ValidationException ve =
                            new ValidationException(
                                "IgnoreCheck/ObsoleteItem/DeletedT: invalid attribute value!"
                            );
                        throw ve;
                    }
                }
                addObsoleteItem(obItem);
            }
        }
        
        readElement(element);
        // Marks the object not clean after importing, so the import counts as a change.
        setClean(false);
    }
    public Element exportToElement(Document doc) throws ValidationException {
        // validate checks nothing here; it is kept so every export path has the same order.
        validate();
        
        Element element = doc.createElement("IgnoreCheck");
        
        Transportable t;
        //add the elements 
        final Vector v = getChildren();
        for(int i =0; i < v.size(); i++){
            t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i =0; i < getObsoleteItemCount(); i++){
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is left out; other values are written as decimal text.
            if(o.getDeletedT() != -1L)
                e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        updateElement(element);
        
        return element;
    }
    
    public void doSerialize(final OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }
    /**
     * With no child, no obsolete item and no metadata, the output is the opening tag with
     * NameSpace and the _i, _t, _d, _v attributes, then "/>". Otherwise '>' is written, followed
     * by nested content and a closing tag. An IOException becomes a ValidationException with its
     * message.
     */
    public void doSerialize(final OutputStream os_for_xml_generating, final boolean appendMetadata) throws ValidationException {
        
        try {
            validate();
            int cNum, oNum;
            
           
            final StringBuffer strAttrs = new StringBuffer("<IgnoreCheck ");
            
            if(nameSpace != null &&nameSpace.trim().length() >0){
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            
            // trim removes the trailing space from the last attribute, so the tag ends at the
            // closing quote of _v.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); 
            
            boolean closed = false;
            
            Transportable t;
            final Vector v = getChildren();
            cNum = v.size();
            oNum = getObsoleteItemCount();
            // Children are serialized before obsolete items, and only after '>' opens the tag.
            if(cNum > 0 || oNum > 0){
                os_for_xml_generating.write('>');
                closed = true;
//                 serialize all the sons
                for(int i =0; i < v.size(); i++){
                    t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for(int i =0; i < getObsoleteItemCount(); i++){
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            
            if(appendMetadata){
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null){
                    // Metadata needs an open tag, so an otherwise empty element is opened before
                    // it is written.
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // closed picks the ending: "/>" if nothing nested was written, else the closing tag.
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</IgnoreCheck>".getBytes("UTF-8"));
            
        } catch (IOException e) {
            ValidationException ve = new ValidationException(e.getMessage());
            throw ve;
        }
        
    }
}
