/*
 * Holds a list of ObjReference children as a config-schema object and moves it between three
 * forms: SAX parsing (initByAttributes, then placeSonObject for each child), DOM import and
 * export, and direct streaming as UTF-8 XML bytes. Every mutator refuses changes once the object
 * is read-only, and setReadonly passes that state on to each reference and obsolete item. Obsolete
 * items travel alongside the references in every form, with DeletedT left out when it is -1.
 * validate and checkIntegrity are empty, so this class adds no content rules of its own.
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

public class HiHostIntegrityPolicyPool extends ConfigObject {

    public static final long serialVersionUID = 1L;
    
    public HiHostIntegrityPolicyPool() {
        this(true);
    }
    
    /**
     * needInit controls only whether init() runs; the ObjReference group is registered either way,
     * and every accessor below fetches it from children by SchemaConstants.OBJ_REFERENCE, so that
     * registration must stay in the constructor.
     */
    public HiHostIntegrityPolicyPool(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
        children.put(SchemaConstants.OBJ_REFERENCE,new ChildGroup(0,Integer.MAX_VALUE));
    }
    
    @Override
    public String getObjectTypeName() {
      return "HiHostIntegrityPolicyPool";
    }
    
    public void addObjReference(ObjReference value) {
      // Throws Error rather than an Exception once read-only, so catch (Exception) blocks such as
      // the one in placeSonObject do not intercept it.
      if (isReadonly()) {
        throw new Error("The schema object is got by readonly, can't be changed!");
      }
      addChild(value);
    }
    
    public void addObjReference(int index,ObjReference value) {
      if (isReadonly()) {
        throw new Error("The schema object is got by readonly, can't be changed!");
      }
      // Inserts at the given position instead of appending; the index rules are those of addChild.
      addChild(index,value);
    }
    
    public Vector<ObjReference> getObjReference() {
      // Builds a fresh Vector on each call, so adding to or removing from the result leaves the
      // stored children unchanged, though the ObjReference objects themselves are shared.
      Vector<ObjReference> v = new Vector<ObjReference>();
      for (Transportable tran:children.get(SchemaConstants.OBJ_REFERENCE)) {
        v.add((ObjReference)tran);
      }
      return v;
    }
    
    public int getObjReferenceCount() {
      ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
      return childGroup.size();
    } 
        
    public ObjReference getObjReference(int index) {
      ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
      return (ObjReference)childGroup.get(index);
    }
    
    /**
     * Returns the first reference whose target type equals type, scanning in stored order; a null
     * type or no match gives null, so with two references of type X only the earlier one is ever
     * returned.
     */
    public ObjReference getObjReferenceByType(String type) {
        ObjReference ret = null;
        if (type == null) {
            return ret;
        }
        ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
        for (int i=0;i<childGroup.size();i++) {
            ObjReference objRef = (ObjReference)childGroup.get(i);
            if (type.equals(objRef.getTargetType())) {
                return objRef;
            }
         }
        return ret;
    }
    
    public ObjReference getObjReferenceByTypeAndName(String type, String name) {
	ObjReference ret = null;

	    // Both arguments must be non-null for a search to happen; either one null yields null
	    // without scanning. A match needs equal target type and equal name, and the first hit
	    // wins.
	    if (type != null && name != null) {
	        ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
	        for (int i=0;i<childGroup.size();i++) {
	            ObjReference objRef = (ObjReference)childGroup.get(i);
	            if (type.equals(objRef.getTargetType())&& name.equals(objRef.getName())) {
	                return objRef;
	            }
	        }
	    }
	    return ret;
	}
    
    public void setObjReference(int index,ObjReference value) {
      if (isReadonly()) {
        throw new Error("The schema object is got by readonly, can't be changed!");
      }
      // Replaces the reference at index through setChild, under the same read-only guard as the
      // add methods.
      setChild(index, value);
    } 
        
    public void removeObjReference(ObjReference value) {
      if (isReadonly()) {
        throw new Error("The schema object is got by readonly, can't be changed!");
      }
      removeChild(value);
    }
    
    @Override
    public int getObjectType() {
        return SchemaConstants.HI_HOST_INTEGRITY_POLICY_POOL;
    }

    /**
     * No rules here: any number of references, including none, passes, so this check never stops
     * exportToElement or doSerialize.
     */
    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);

            return;
        }
        if (sonObject instanceof ObjReference) {
            try {
                addObjReference((ObjReference)sonObject);
                setClean(false);
                
            } catch(Exception e) {
                throw new SAXException(e);
            }
            
            return;
        }
        
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Only the generic attributes are read here through readElement; this element has no
        // attributes of its own.
        try {            
            //Check if these readAttributes should be in this class or its children.
            readElement(attris);            
        } catch(Exception e) {
            throw new SAXException(e);
        }
    }


    @Override
    public void setReadonly() {
        // The object itself is locked first, then each reference and each obsolete item in turn,
        // so afterwards every setter on this tree throws.
        super.setReadonly();
        int objCnt = getObjReferenceCount();
        for (int i=0;i<objCnt;i++) {
            getObjReference(i).setReadonly();
        }
        for (int i=0;i<this.getObsoleteItemCount();i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {
        
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        // Rejects any element not named HiHostIntegrityPolicyPool before any state is touched.
        if (!"HiHostIntegrityPolicyPool".equals(element.getNodeName())) {
            throw new ValidationException("HiHostIntegrityPolicyPool: can't import element(" + element.getNodeName() + ")!");
        }
         
        // References are appended in document order after any already held, so importing into a
        // non-empty pool adds to it rather than replacing it.
        ArrayList<Element> v = XMLHelper.getChildElementByName(element,"ObjReference");
        for (int i=0;i<v.size();i++) {
            ObjReference objReferenceObj = new ObjReference();
            objReferenceObj.importFromElement(v.get(i));
            addObjReference(objReferenceObj);
        }
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0;i<obsoleteItems.size();i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory; DeletedT is optional, and a value such as abc makes
            // Long.parseLong throw, which is reported as a ValidationException.
            if (deletedI == null) {
                throw new ValidationException("HiHostIntegrityPolicyPool/ObsoleteItem/DeletedI: element is require!");
            }                
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch(Exception ex) {
                    throw new ValidationException("HiHostIntegrityPolicyPool/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }        
        
        // Generic attributes are read last, then the object is marked not clean because its
        // contents changed.
        readElement(element);
        setClean(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate runs before anything is created, so an object that fails it produces no
        // element.
        this.validate();
        
        Element element = doc.createElement("HiHostIntegrityPolicyPool");

        Vector<?> v = this.getChildren();
        for (int i=0;i<v.size();i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }   
        
        for (int i=0;i<this.getObsoleteItemCount();i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 counts as no timestamp and is omitted, so only real values appear
            // as the attribute.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        } 

        this.updateElement(element);
        
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        doSerialize(os_for_xml_generating, false);
        
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doSerialize(OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {
        try{
            validate();
            // The opening tag is built without its closing bracket so the code below can choose
            // between a self-closing tag and a full element; trim drops the trailing space left by
            // the last attribute.
            StringBuffer strAttrs = new StringBuffer("<HiHostIntegrityPolicyPool ");
            
            if(nameSpace!=null && nameSpace.trim().length()>0){
                strAttrs.append("NameSpace").append("=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i").append("=\"").append(getI()).append("\" ");
            strAttrs.append("_t").append("=\"").append(getT()).append("\" ");
            strAttrs.append("_d").append("=\"").append(getD()).append("\" ");
            strAttrs.append("_v").append("=\"").append(getV()).append("\" ");
            
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // With children or obsolete items the tag is closed with a bracket and the content
            // written; closed records that an explicit end tag is now needed.
            if(cNum>0 || oNum>0){
                os_for_xml_generating.write('>');
                closed = true;
                for (int i=0;i<v.size();i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i=0;i<this.getObsoleteItemCount();i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            
            // Metadata is written after all other content; if there was none, this is where the
            // opening tag gets its closing bracket.
            if(appendMetadata){
                MetadataAttributes metadata = this.getMetadataAttributes();
                if(metadata != null){
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner()!=null){
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            
            // Example: no references, no obsolete items and no metadata give a self-closing tag
            // ending right after the _v attribute; any content gives a closing
            // HiHostIntegrityPolicyPool end tag.
            if(!closed){
                os_for_xml_generating.write(("/>").getBytes("UTF-8"));
            }else{
                os_for_xml_generating.write(("</HiHostIntegrityPolicyPool>").getBytes("UTF-8"));
            }
            
        }catch(IOException e){
            // Only the IOException message is carried into the ValidationException; the original
            // exception is not attached as a cause.
            throw new ValidationException(e.getMessage());
        }
    }

}
