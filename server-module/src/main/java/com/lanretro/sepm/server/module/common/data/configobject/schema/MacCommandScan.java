/*
 * Models one schema-namespace configuration node holding at most one ObjReference, at most one
 * MacGeneralScanSettings, and a list of ObsoleteItem markers, and moves it between three forms.
 * During SAX parsing, initByAttributes reads the element's attributes and placeSonObject files
 * each parsed child into its slot. importFromElement fills the same slots from a DOM element, and
 * exportToElement builds a DOM element from them. doSerialize writes the node straight to a byte
 * stream as UTF-8 XML. Every setter throws once setReadonly has been called, and setReadonly
 * spreads that state to all held children and obsolete items.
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

public class MacCommandScan extends ConfigObject {

	public static final long serialVersionUID = 1L;
	 
	public MacCommandScan() {
        this(true);
	}

	/**
	 * Passing false skips init(), but both child groups are still registered, because the optional
	 * getters below look them up and would fail with a NullPointerException on an unregistered
	 * key.
	 */
	public MacCommandScan(boolean needInit) {
        nameSpace = "schema";
        if (needInit)
            init();
        // Each group is created with bounds 0 and 1, matching the optional single-child getters
        // that read only index 0.
        children.put(SchemaConstants.OBJ_REFERENCE, new ChildGroup(0, 1));
        children.put(SchemaConstants.MAC_GENERAL_SCAN_SETTINGS, new ChildGroup(0, 1));
    }

    public String getObjectTypeName() {
        return "MacCommandScan";
    }

    /**
     * Gives the first entry of the ObjReference group, or null when the group is empty.
     */
    public ObjReference getOptObjReference() {
        ChildGroup childGroup = children.get(SchemaConstants.OBJ_REFERENCE);
        if (childGroup.size()>0)
        	return (ObjReference) childGroup.get(0);
        else
        	return null;
    }

    /**
     * A null value clears the slot by removing the current child, if any, so passing null to an
     * empty slot does nothing. A readonly object throws an Error rather than an exception.
     */
    public void setOptObjReference(ObjReference value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
        	ObjReference obj = getOptObjReference();
        	if (obj != null)
        		removeChild(obj);
        } else
            setChild(value);
    }

    /**
     * Works like getOptObjReference, but for the MacGeneralScanSettings group.
     */
    public MacGeneralScanSettings getOptMacGeneralScanSettings() {
        ChildGroup childGroup = children.get(SchemaConstants.MAC_GENERAL_SCAN_SETTINGS);
        if (childGroup.size()>0)
        	return (MacGeneralScanSettings) childGroup.get(0);
        else
        	return null;
    }

    /**
     * Same null-clears and readonly rules as setOptObjReference.
     */
    public void setOptMacGeneralScanSettings(MacGeneralScanSettings value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
        	MacGeneralScanSettings obj = getOptMacGeneralScanSettings();
        	if (obj != null)
        		removeChild(obj);
        } else
            setChild(value);
    }

    public int getObjectType() {
        return SchemaConstants.MAC_COMMAND_SCAN;
    }

    public void validate() throws ValidationException {
    }

    /**
     * Called by the SAX parser for each parsed child. Any type other than ObsoleteItem,
     * ObjReference or MacGeneralScanSettings is ignored without an error. The readonly Error is
     * not an Exception, so the catch blocks below let it pass through unwrapped.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    	if (sonObject instanceof ObsoleteItem){
    		addObsoleteItem((ObsoleteItem)sonObject);
    		// Marks the object as changed, so loaded content is not treated as clean.
    		setClean(false);
    		return;
    	}
        if (sonObject instanceof ObjReference) { // Component Slot
            try {
                setOptObjReference((ObjReference) sonObject);
                setClean(false);
				return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
        if (sonObject instanceof MacGeneralScanSettings) { // Component Slot
            try {
                setOptMacGeneralScanSettings((MacGeneralScanSettings) sonObject);
                setClean(false);
				return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }
    }

    public void putTextContent(String tContent) throws SAXException {

    }

    /**
     * Both catch branches wrap the failure the same way, so callers only ever see a SAXException
     * from attribute parsing.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {

            readElement(attris);

        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Each call to getOptObjReference or getOptMacGeneralScanSettings does a fresh group lookup,
     * so the null check and the setReadonly call act on the same child only because nothing
     * changes between them.
     */
    public void setReadonly() {
        super.setReadonly();

        if( this.getOptObjReference() != null )
        	this.getOptObjReference().setReadonly();

        if( this.getOptMacGeneralScanSettings() != null )
        	this.getOptMacGeneralScanSettings().setReadonly();

        for(int i=0;i<this.getObsoleteItemCount();i++){
     	   ObsoleteItem o = this.getObsoleteItem(i);
     	   o.setReadonly();
        }
    }
    
    public void checkIntegrity() throws SAXException{
    	//nothing to do for now
    }
    
    /**
     * The element name must match exactly, or nothing is imported. Only the first ObjReference and
     * the first MacGeneralScanSettings child element are used, and any extra ones are ignored.
     */
    public void importFromElement(Element element) throws ValidationException{
    	if (!"MacCommandScan".equals(element.getNodeName()))
    		throw new ValidationException("MacCommandScan: can't import element("+element.getNodeName()+")!");
    	
    	//Import Separate Element
        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ObjReference");
        if (v.size()>0){
        	ObjReference objReferenceObj = new ObjReference(); 
        	objReferenceObj.importFromElement(v.get(0));
            setOptObjReference(objReferenceObj);
        }
        v = XMLHelper.getChildElementByName(element, "MacGeneralScanSettings");
        if (v.size()>0){
        	MacGeneralScanSettings macGeneralScanSettingsObj = new MacGeneralScanSettings(); 
        	macGeneralScanSettingsObj.importFromElement(v.get(0));
            setOptMacGeneralScanSettings(macGeneralScanSettingsObj);
        }
        
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
 		for (int i=0;i<obsoleteItems.size();i++){
 			Element e = obsoleteItems.get(i);
 			// DeletedI is required. DeletedT is optional, and a value such as "12x" fails
 			// Long.parseLong and is reported as a ValidationException.
 			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
 			if (deletedI == null)
 				throw new ValidationException("MacCommandScan/ObsoleteItem/DeletedI: element is require!");
 			ObsoleteItem obItem = new ObsoleteItem(deletedI);
 			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
 			if (deletedT!=null){
 				try{
 					obItem.setDeletedT(Long.parseLong(deletedT));
 				} catch (Exception ex){
 					throw new ValidationException("MacCommandScan/ObsoleteItem/DeletedT: invalid attribute value!");
 				}
 			}
 			addObsoleteItem(obItem);
 		}
    	// The object's own attributes are read after its children, and the object is then marked
    	// not clean so the import counts as a change.
    	readElement(element);
    	//reset the "clean" state
    	setClean(false);
    }
    
    /**
     * Children are written in getChildren order, followed by the obsolete items. DeletedT is left
     * out when it holds -1, so an item imported without DeletedT round-trips without that
     * attribute.
     */
    public Element exportToElement(Document doc) throws ValidationException	{
    	validate();
		Element element = doc.createElement("MacCommandScan");
		
		Vector<?> v = getChildren();
		for (int i=0;i<v.size();i++){
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		
		//export obsolete items
 		for (int i=0;i<getObsoleteItemCount();i++){
 			ObsoleteItem o = getObsoleteItem(i);
 			Element e = doc.createElement("ObsoleteItem");
 			e.setAttribute("DeletedI", o.getDeletedI());
 			if (o.getDeletedT() != -1)
 				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
 			element.appendChild(e);
 		}
    	updateElement(element);
    	return element;
    }
    
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException	{
    	doSerialize(os_for_xml_generating, false);
    }
    
    /**
     * The start tag is written without its closing bracket so the code can later decide between
     * the self-closing form and the open form. With no children, no obsolete items and no
     * metadata, the output is `<MacCommandScan NameSpace="schema" _i=".." _t=".." _d=".."
     * _v=".."/>`.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException	{
		try{
			validate();

			StringBuffer strAttrs = new StringBuffer("<MacCommandScan ");
			if (nameSpace != null && nameSpace.trim().length()>0){
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
			// trim() removes the space after the last attribute, so the closing ">" or "/>" sits
			// right against the closing quote.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed = false;
			Vector<?> v = getChildren();
			int cNum = v.size();
			
 			int oNum = getObsoleteItemCount();
 			if (cNum>0 || oNum>0){
 				os_for_xml_generating.write('>');
 				closed = true;
				for (int i=0;i<v.size();i++){
					Transportable t = (Transportable) v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				
				//serialize deleted items
				for (int i=0;i<getObsoleteItemCount();i++){
		  			ObsoleteItem o = getObsoleteItem(i);
		  			o.doSerialize(os_for_xml_generating);
				}
			}
			
			// Metadata alone is enough to force the open form. For example, with no children but
			// with metadata, the output is the start tag, then ">", then `<Metadata
			// ChechSum="..."/>`, then the end tag.
			if(appendMetadata){
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata != null){
					if (!closed) {
 	 					os_for_xml_generating.write('>');
 	 					closed = true;
 	 				}
					
					StringBuffer metaStr = new StringBuffer();
					metaStr.append("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			
			// The closed flag records whether ">" was written, and so decides between the
			// self-closing tag and an explicit end tag.
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}
			else
				os_for_xml_generating.write("</MacCommandScan>".getBytes("UTF-8"));
			
		}catch(IOException e){
			// Only the IOException's message is kept. The original exception is not attached.
			throw new ValidationException(e.getMessage());
		}	
    }
}
