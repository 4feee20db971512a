/*
 * Holds one required long, the last successful update time, plus the obsolete-item records kept by
 * the base class. It is filled either by SAX, through initByAttributes followed by placeSonObject
 * for each nested element, or from a DOM tree through importFromElement. It is written either as a
 * DOM element by exportToElement or as UTF-8 bytes by doSerialize. Both output paths call validate
 * first, so an unset time fails before anything is built or written. After setReadonly the setter
 * refuses changes, and each obsolete item is frozen as well.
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

public class IdsUpdateState extends ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until the setter or one of the import paths fills it; validate rejects null, so
     * every export needs it set.
     */
    private Long lastSuccessfulUpdateTime;
    
    
    public IdsUpdateState(){
        this(true);
    }
    
    /**
     * With needInit false, init() is skipped but nameSpace is still set, and doSerialize later
     * writes it as the NameSpace attribute.
     */
    public IdsUpdateState(
            final boolean needInit
    ){
        nameSpace = "schema";
        if(needInit){
            init();
        }
    }
    
    public String getObjectTypeName(){
        return "IdsUpdateState";
    }
    
    public Long getLastSuccessfulUpdateTime(){
        return lastSuccessfulUpdateTime;
    }
    /**
     * A read-only object throws java.lang.Error, not ValidationException, so ordinary catch blocks
     * for checked exceptions won't see it. A null value is accepted here and only fails later in
     * validate.
     */
    public void setLastSuccessfulUpdateTime(Long value){
        if(this.isReadonly()){
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        lastSuccessfulUpdateTime = value;
    }
    
    public int getObjectType() {
        return SchemaConstants.IDS_UPDATE_STATE;
    }

    public void validate() throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException {
        if(lastSuccessfulUpdateTime == null){
            ValidationException ve = new ValidationException("IdsUpdateState/LastSuccessfulUpdateTime: attribute is required!");
            throw ve;
        }
    }
    
    /**
     * Only ObsoleteItem sons are kept; any other AbstractSchema passed in returns without effect,
     * since the constructor registers no child group.
     */
    public void placeSonObject(final AbstractSchema sonObject) throws org.xml.sax.SAXException {
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
    }
    public void putTextContent(final String tContent) throws org.xml.sax.SAXException {
    }
    /**
     * The required attribute is parsed with new Long, so "123" gives 123 while "12a" raises a
     * ValidationException quoting the value. Every failure, including one from readElement, is
     * rewrapped as SAXException so the SAX parser sees one exception type.
     */
    public void initByAttributes(final Attributes attris) throws org.xml.sax.SAXException {
        try{
            String value;
            
            value = attris.getValue("LastSuccessfulUpdateTime");
            if(value == null ) {
                ValidationException ve = new ValidationException("IdsUpdateState/LastSuccessfulUpdateTime: attribute is required!");
                throw ve;
            }
            else {
                try {
                    lastSuccessfulUpdateTime = new Long(value);
                } catch (final Exception e) {
                    final ValidationException ve =
                        new ValidationException(
                            "IdsUpdateState/LastSuccessfulUpdateTime: invalid attribute value:"
                                    + value + "!"
                        );
                    throw ve;
                }
            }
                
            
            // Runs only after the required attribute parsed, so a missing or bad time aborts
            // before base-class attributes are read.
            readElement(attris);
        }catch(final RuntimeException e){
            throw new SAXException(e);
        }catch(final Exception e){
            throw new SAXException(e);
        }
    }
    /**
     * The base state is frozen first, then each obsolete item, so no item stays writable under a
     * read-only parent.
     */
    public void setReadonly() {
        super.setReadonly();
        
        for(int i =0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o =getObsoleteItem(i); 
            o.setReadonly();
        }   
    }
    public void checkIntegrity() throws org.xml.sax.SAXException {
    }
    
    
    /**
     * The node name is checked before anything is read, so a wrong element changes no state. The
     * time is parsed as in initByAttributes.
     */
    public void importFromElement(final Element element) throws ValidationException{
        if(!"IdsUpdateState".equals(element.getNodeName())){
            ValidationException ve = new ValidationException("IdsUpdateState: can't import element("+element.getNodeName()+")!");
            throw ve;
        }
        String value =XMLHelper.getAttribute(element, "LastSuccessfulUpdateTime");
        if(value == null) {
            ValidationException ve = new ValidationException("IdsUpdateState/LastSuccessfulUpdateTime: attribute is required!");
            throw ve;
        }
        else {
            try {
                lastSuccessfulUpdateTime = new Long(value);
            } catch (final Exception e) {
                final ValidationException ve =
                    new ValidationException(
                        "IdsUpdateState/LastSuccessfulUpdateTime: invalid attribute value:"
                                + value + "!"
                    );
                throw ve;
            }
        }
        // Each ObsoleteItem child needs DeletedI; DeletedT is optional and parsed with
        // Long.parseLong, e.g. DeletedT="1500" sets 1500, while "x" throws ValidationException. An
        // error part-way leaves the items already added in place.
        ArrayList v = XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for(int i =0; i < v.size(); i++){
            Element e = (Element)v.get(i);
            value = XMLHelper.getAttribute(e, "DeletedI");
            if(value == null) {
                ValidationException ve = new ValidationException("IdsUpdateState/ObsoleteItem/DeletedI: element is require!");
                throw ve;
            }
            else {
                ObsoleteItem obItem = new ObsoleteItem(value);
                value = XMLHelper.getAttribute(e, "DeletedT");
                if(value !=null){
                    try {
                        obItem.setDeletedT(Long.parseLong(value));
                    } catch (final Exception ex) {
                        final ValidationException ve =
                            new ValidationException(
                                "IdsUpdateState/ObsoleteItem/DeletedT: invalid attribute value!"
                            );
                        throw ve;
                    }
                }
                addObsoleteItem(obItem);
            }
        }
        
        readElement(element);
        // readElement comes after the own fields, then the object is marked not clean so the
        // import counts as a change.
        setClean(false);
    }
    public Element exportToElement(final Document doc) throws ValidationException {
        // validate throws on a null time, so after it the null check below always passes and the
        // attribute is always written.
        validate();
        
        Element element = doc.createElement("IdsUpdateState");
        
        if(lastSuccessfulUpdateTime !=null)
            element.setAttribute("LastSuccessfulUpdateTime", lastSuccessfulUpdateTime.toString());
        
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
            // A DeletedT of -1 is left out of the element; any other value is written as its
            // decimal text.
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
     * Builds the opening tag in a buffer, writes it, then either self-closes it or writes nested
     * content and a closing tag; with nothing nested and no metadata the output is the tag
     * followed by "/>". An IOException becomes a ValidationException carrying only its message.
     */
    public void doSerialize(final OutputStream os_for_xml_generating, final boolean appendMetadata) throws ValidationException {
        
        try {
            validate();
            int cNum, oNum;
            
            final StringBuffer strAttrs = new StringBuffer("<IdsUpdateState ");
            
            
            
            if(lastSuccessfulUpdateTime !=null){
                strAttrs.append("LastSuccessfulUpdateTime=\"")
                    .append(lastSuccessfulUpdateTime.toString()).append("\" ");
            }
            
            if(nameSpace != null &&nameSpace.trim().length() >0){
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            
            // The getI, getT, getD and getV values are written unconditionally as the _i, _t, _d
            // and _v attributes.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            
            // trim drops the trailing space left by the last append, so the tag text ends at the
            // closing quote of _v.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8")); 
            
            // closed records whether '>' has been written, which decides between "/>" and the
            // closing tag at the end.
            boolean closed = false;
            
            Transportable t;
            final Vector v = getChildren();
            cNum = v.size();
            oNum = getObsoleteItemCount();
            // Child objects are serialized before obsolete items; both are nested only inside an
            // opened tag.
            if(cNum > 0 || oNum > 0){
                os_for_xml_generating.write('>');
                closed = true;
//                 serialize all the sons
                for(int i =0; i < v.size(); i++){
                    t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for(int i =0; i < getObsoleteItemCount(); i++){
                    final ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            
            if(appendMetadata){
                final MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null){
                    // Metadata is nested content, so an otherwise empty element is opened here to
                    // give it a place.
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    final StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is added only when non-null; the checksum attribute is always written.
                    if(metadata.getOwner() != null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if(!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</IdsUpdateState>".getBytes("UTF-8"));
            
        } catch (final IOException e) {
            final ValidationException ve = new ValidationException(e.getMessage());
            throw ve;
        }
        
    }
}
