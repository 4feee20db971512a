/*
 * Models a schema-namespace configuration node that holds an ordered, unbounded list of
 * ExceptionEvent children plus ObsoleteItem markers. It fills itself from SAX callbacks
 * (initByAttributes, then placeSonObject for each child) or from a DOM element through
 * importFromElement. It writes itself back out through exportToElement or through doSerialize to a
 * UTF-8 byte stream. Every mutator throws an Error after setReadonly, which also marks every held
 * event and obsolete item readonly.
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
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MacExceptionList extends ConfigObject {

	public static final long serialVersionUID = 1L;
	 
	public MacExceptionList() {
        this(true);
	}

	/**
	 * The upper bound 2147483647 equals Integer.MAX_VALUE, which leaves the event count
	 * effectively unlimited. The group is registered even when init() is skipped, because every
	 * accessor looks it up.
	 */
	public MacExceptionList(boolean needInit) {
        nameSpace = "schema";
        if (needInit)
            init();
        children.put(SchemaConstants.EXCEPTION_EVENT, new ChildGroup(0,
                2147483647));
    }
	
    public String getObjectTypeName() {
        return "MacExceptionList";
    }
    	
    /**
     * Appends to the end of the ExceptionEvent group. A readonly object throws an Error here, as
     * it does in every mutator below.
     */
    public void addExceptionEvent(ExceptionEvent value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        addChild(value);
    }

    /**
     * Inserts at a given position, as opposed to the appending overload above.
     */
    public void addExceptionEvent(int index,ExceptionEvent value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        addChild(index,value);
    }

    /**
     * Builds a new Vector on each call by copying references from the group. Adding to or removing
     * from the returned Vector does not change this object, but the ExceptionEvent objects in it
     * are the live children.
     */
    public Vector<ExceptionEvent> getExceptionEvent() {
    	Vector<ExceptionEvent> v = new Vector<ExceptionEvent>();
    	ChildGroup childrens = children.get(SchemaConstants.EXCEPTION_EVENT); 
    	
    	for(Iterator<Transportable> iter = childrens.iterator(); iter.hasNext();){
    		v.add((ExceptionEvent)iter.next());
    	}
    	
		return v;
    }

    public int getExceptionEventCount() {
        ChildGroup childGroup = children.get(SchemaConstants.EXCEPTION_EVENT);
    	return childGroup.size();
    }

    /**
     * Reads the group directly by position, without the copy made by getExceptionEvent().
     */
    public ExceptionEvent getExceptionEvent(int index) {
        ChildGroup childGroup = children.get(SchemaConstants.EXCEPTION_EVENT);
    	return (ExceptionEvent)childGroup.get(index);
    }
    
    /**
     * Writes to a given position in the group, with the same readonly guard.
     */
    public void setExceptionEvent(int index,ExceptionEvent value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        setChild(index,value);
    }
    
    public void removeExceptionEvent(ExceptionEvent value){
    	if (isReadonly()) {
    	    throw new Error("The schema object is got by readonly, can't be changed!");
    	}
    	removeChild(value);
    }
    
    public int getObjectType() {
        return SchemaConstants.MAC_EXCEPTION_LIST;
    }

    public void validate() throws ValidationException {
    }

    /**
     * Obsolete items and ExceptionEvents are filed in arrival order. Any other child type is
     * ignored silently. The readonly Error is not an Exception, so the catch lets it pass through
     * unwrapped.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    	if (sonObject instanceof ObsoleteItem){
    		addObsoleteItem((ObsoleteItem)sonObject);
    		setClean(false);
    		return;
    	}
        if (sonObject instanceof ExceptionEvent) { // Component Slot
            try {
                addExceptionEvent((ExceptionEvent) sonObject);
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
     * Either kind of failure while reading attributes is rethrown as a SAXException.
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
     * The event count is read once before the loop, which is safe only because making a child
     * readonly does not change the group.
     */
    public void setReadonly() {
        super.setReadonly();

        int objCnt = this.getExceptionEventCount();
        for (int i = 0; i < objCnt; i++) {
            ExceptionEvent excpEvent = this.getExceptionEvent(i);
            excpEvent.setReadonly();
        }
        for(int i=0;i<this.getObsoleteItemCount();i++){
     	   ObsoleteItem o = this.getObsoleteItem(i);
     	   o.setReadonly();
        }
    }
    
    public void checkIntegrity() throws SAXException{
    	//nothing to do for now
    }
    
    /**
     * The element name must be exactly MacExceptionList. All ExceptionEvent child elements are
     * imported in document order, so three child elements give three events at indexes 0 to 2.
     */
    public void importFromElement(Element element) throws ValidationException{
    	if (!"MacExceptionList".equals(element.getNodeName()))
    		throw new ValidationException("MacExceptionList: can't import element("+element.getNodeName()+")!");
    	
    	//Import Separate Element
        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ExceptionEvent");
        for (int i=0;i<v.size();i++){
        	ExceptionEvent exceptionEventObj = new ExceptionEvent(); 
        	exceptionEventObj.importFromElement(v.get(i));
            addExceptionEvent(exceptionEventObj);
        }
        
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
 		for (int i=0;i<obsoleteItems.size();i++){
 			Element e = obsoleteItems.get(i);
 			// DeletedI is required. DeletedT is optional, and a value that is not a long makes the
 			// whole import fail with a ValidationException.
 			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
 			if (deletedI == null)
 				throw new ValidationException("MacExceptionList/ObsoleteItem/DeletedI: element is require!");
 			ObsoleteItem obItem = new ObsoleteItem(deletedI);
 			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
 			if (deletedT!=null){
 				try{
 					obItem.setDeletedT(Long.parseLong(deletedT));
 				} catch (Exception ex){
 					throw new ValidationException("MacExceptionList/ObsoleteItem/DeletedT: invalid attribute value!");
 				}
 			}
 			addObsoleteItem(obItem);
 		}
    	// The node's own attributes are read after all children, and the node is then marked not
    	// clean.
    	readElement(element);
    	//reset the "clean" state
    	setClean(false);
    }
    
    /**
     * Events are written in group order, followed by the obsolete items. DeletedT is omitted when
     * it is -1.
     */
    public Element exportToElement(Document doc) throws ValidationException	{
    	validate();
		Element element = doc.createElement("MacExceptionList");
		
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
    
    public void doSerialize(OutputStream	os_for_xml_generating)	throws	ValidationException	{
    	doSerialize(os_for_xml_generating, false);
    }
    
    /**
     * This uses the same tag-building scheme as MacCommandScan. The start tag is written without
     * its bracket. Events or obsolete items open it with ">", metadata alone can also open it, and
     * the closed flag picks between "/>" and an explicit end tag.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException	{
    	try{
    		validate();

    		StringBuffer strAttrs = new StringBuffer("<MacExceptionList ");
    		if (nameSpace != null && nameSpace.trim().length()>0){
    			strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
    		}
    		strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");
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
 			
 			// Metadata is written only when appendMetadata is true and metadata exists. The Owner
 			// attribute is added only when it is non-null.
 			if (appendMetadata){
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
 			
 			if (!closed)
 				os_for_xml_generating.write("/>".getBytes("UTF-8"));
 			else
 				os_for_xml_generating.write("</MacExceptionList>".getBytes("UTF-8"));
 			
		}catch(IOException e){
			// Only the message of the IOException survives the conversion to a
			// ValidationException.
			throw new ValidationException(e.getMessage());
		}	
    }
}
