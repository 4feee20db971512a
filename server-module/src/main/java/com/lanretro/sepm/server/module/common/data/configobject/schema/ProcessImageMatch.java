/*
 * Keeps an ordered group of OpProcessMatchEntity children, plus the obsolete items held by
 * ConfigObject, and moves them between three forms: SAX callbacks (initByAttributes,
 * placeSonObject), a DOM Element (importFromElement, exportToElement) and a UTF-8 XML stream
 * (doSerialize). The children live in the inherited children map under the OP_PROCESS_MATCH_ENTITY
 * key, which the constructor registers and each entity accessor looks up. Every entity mutator
 * checks isReadonly first, and setReadonly pushes that flag down to each child, so after it runs
 * the whole tree rejects changes. validate is empty, so exporting and serializing never reject
 * content on their own.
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

public class ProcessImageMatch
    extends ConfigObject
{
	public static final long serialVersionUID  = 1L;
	/**
	 * Default construction always runs init() before the child group is registered.
	 */
	public ProcessImageMatch(){
		this(true);
	}
    /**
     * With needInit false, init() is skipped but the child group is still registered, so the
     * entity accessors work either way.
     */
    public ProcessImageMatch(boolean needInit){
    	super();
	    // doSerialize writes this value as the NameSpace attribute unless it is blank.
	    this.nameSpace = "schema";
	    if (needInit){
	    	init();
	    }
	    // Registered after init(), with 0 and Integer.MAX_VALUE; every entity accessor fetches
	    // this group by the same key and calls methods on it directly, so they all depend on this
	    // line.
	    children.put(SchemaConstants.OP_PROCESS_MATCH_ENTITY, new ChildGroup(0, Integer.MAX_VALUE));
    }
    public String getObjectTypeName(){
    	return "ProcessImageMatch";
    }
    	/**
    	 * Appends at the end of the group; on a read-only object it throws Error, which is
    	 * unchecked, so callers are not forced to handle it.
    	 */
    	public void addOpProcessMatchEntity(OpProcessMatchEntity value){
    	if (isReadonly())
    	{
    		throw new Error("The schema object is got by readonly, can't be changed!");
    	}
    	addChild(value);
    }
    /**
     * Inserts at the given position instead of appending, under the same read-only rule.
     */
    public void addOpProcessMatchEntity(int index, OpProcessMatchEntity value){
    	if (isReadonly())
    	{
    		throw new Error("The schema object is got by readonly, can't be changed!");
    	}
    	addChild(index, value);
    }
    /**
     * Copies the references into a fresh Vector, so adding to or removing from the result leaves
     * the group unchanged, while the entity objects themselves are shared.
     */
    public java.util.Vector<OpProcessMatchEntity> getOpProcessMatchEntity(){
    	java.util.Vector<OpProcessMatchEntity> v = new java.util.Vector<OpProcessMatchEntity>();
	    for (Transportable child : children.get(SchemaConstants.OP_PROCESS_MATCH_ENTITY)){
	    	v.add((OpProcessMatchEntity)child);
	    }
	    return v;
	}
	public int getOpProcessMatchEntityCount(){
		ChildGroup childGroup = children.get(SchemaConstants.OP_PROCESS_MATCH_ENTITY);
		return childGroup.size();
	}
	/**
	 * The index goes straight to ChildGroup.get, and the result is cast to OpProcessMatchEntity.
	 */
	public OpProcessMatchEntity getOpProcessMatchEntity(int index){
		ChildGroup childGroup = children.get(SchemaConstants.OP_PROCESS_MATCH_ENTITY);
		return (OpProcessMatchEntity)childGroup.get(index);
	}
    public void setOpProcessMatchEntity(int index, OpProcessMatchEntity value) {
	    if (isReadonly())
	    {
		    throw new Error("The schema object is got by readonly, can't be changed!");
	    }
	    setChild(index, value); 
	} 
    public void removeOpProcessMatchEntity(OpProcessMatchEntity value){
    	if (isReadonly())
    	{
    		throw new Error("The schema object is got by readonly, can't be changed!");
    	}
    	removeChild(value);
	}
	public int getObjectType(){
	     return SchemaConstants.PROCESS_IMAGE_MATCH;
	}
	/**
	 * No checks are made here; exportToElement and doSerialize call this first, so neither fails
	 * validation for this object.
	 */
	public void validate()
		throws ValidationException 
	{
	    
	}
	/**
	 * SAX callback for a parsed child element: an ObsoleteItem goes to the inherited obsolete
	 * list, an OpProcessMatchEntity to the child group, and any other type is ignored without
	 * error.
	 */
	public void placeSonObject(AbstractSchema sonObject)
		throws SAXException 
	{
		if (sonObject instanceof ObsoleteItem){
		   addObsoleteItem((ObsoleteItem)sonObject);
		   setClean(false);
		   return ;
		}
		if (sonObject instanceof OpProcessMatchEntity){
			// catch(Exception) does not catch the Error thrown on a read-only object, so that case
			// leaves as Error rather than SAXException.
			try{
				addOpProcessMatchEntity((OpProcessMatchEntity)sonObject);
				setClean(false);
				return ;
			}catch(Exception e){
				throw new SAXException(e);
			}
		}
	}
	/**
	 * Text content of this element is discarded; only attributes and child elements carry data.
	 */
	public void putTextContent(String tContent)
		throws SAXException
	{
	    return ;
	}
	public void initByAttributes(Attributes attris)
        throws SAXException 
	{
        // Both catch blocks wrap the failure the same way, so the parser only ever sees
        // SAXException from here.
        try
        {
            readElement(attris);
        }
        catch (RuntimeException re)
        {
            throw new SAXException(re);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }
    /**
     * Marks this object first, then each entity and each obsolete item, so later changes anywhere
     * in the tree are refused.
     */
    public void setReadonly(){
		super.setReadonly();
		int objCnt = getOpProcessMatchEntityCount();
		for(int i = 0; i < objCnt; i++){
			getOpProcessMatchEntity(i).setReadonly();
		}
		for(int i = 0; i < getObsoleteItemCount(); i++){
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}
	public void checkIntegrity()throws SAXException{ 
	}
public void importFromElement(Element element) 
    throws ValidationException
{
    // The match is exact and case-sensitive, so an element named processImageMatch is rejected.
    if (!"ProcessImageMatch".equals(element.getNodeName())){
       throw new ValidationException("ProcessImageMatch: can't import element("+ element.getNodeName()+")!");
    }
    // Imported entities are appended after any already present, since the group is not cleared
    // first; on a read-only object the first add throws Error.
    ArrayList<Element> v = XMLHelper.getChildElementByName(element, "OpProcessMatchEntity");
    for (int i = 0; i < v.size(); i++)
    {
       	OpProcessMatchEntity opProcessMatchEntityObj = new OpProcessMatchEntity();
			opProcessMatchEntityObj.importFromElement(v.get(i));
		addOpProcessMatchEntity(opProcessMatchEntityObj);
    }
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++)
    {
            Element e = obsoleteItems.get(i);
            // DeletedI is required; DeletedT is optional but must parse as a long, so "12" becomes
            // 12 while "abc" raises ValidationException.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null){
               throw new ValidationException("ProcessImageMatch/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null){
            	try{
            		obItem.setDeletedT(Long.parseLong(deletedT));
            	}catch(Exception ex){
            		throw new ValidationException("ProcessImageMatch/ObsoleteItem/DeletedT: invalid attribute value!");
            	}
            }
            addObsoleteItem(obItem);
	}
    // readElement gets the element only after children and obsolete items are added, and
    // setClean(false) then marks the object as changed.
    readElement(element);
	setClean(false);
	return ;
}
public Element exportToElement(Document doc) 
    throws ValidationException
{
	validate();
	Element element = doc.createElement("ProcessImageMatch");
	/* Construct child elements */
	Vector<?> v = getChildren();
	// Children are exported in group order, followed by one ObsoleteItem element per obsolete
	// entry.
	for (int i = 0; i < v.size(); i++)
	{
		Transportable t = (Transportable)v.get(i);
		element.appendChild(t.exportToElement(doc));
	}
	for(int i = 0; i < getObsoleteItemCount(); i++){
		ObsoleteItem o = getObsoleteItem(i);
		Element e = doc.createElement("ObsoleteItem");
		e.setAttribute("DeletedI", o.getDeletedI());
		// A DeletedT of -1 is left out, matching import, which skips setDeletedT when the
		// attribute is absent; a value of 42 is written as DeletedT="42".
		if (o.getDeletedT() != -1){
		   e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
		}
		element.appendChild(e);
	}
	updateElement(element);
	return element;
}
/**
 * Same output as the two-argument form, without a Metadata element.
 */
public void doSerialize(OutputStream os_for_xml_generating)
                    throws ValidationException
            	{
            		this.doSerialize(os_for_xml_generating, false);
            	}
public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
                    throws ValidationException
            	{
            		try
            		{			
            			validate();
            			
            			// Each attribute is followed by a space, and trim() below drops the last
            			// one so the tag can be closed at once; with no children, obsolete items
            			// or metadata the result is a single tag ending in "/>".
            			StringBuffer strAttrs = new StringBuffer("<ProcessImageMatch ");
            			if(nameSpace != null && nameSpace.trim().length() > 0){
            				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            			}
            			strAttrs.append("_i=\"").append(getI()).append("\" ");
            			strAttrs.append("_t=\"").append(getT()).append("\" ");
            			strAttrs.append("_d=\"").append(getD()).append("\" ");
            			strAttrs.append("_v=\"").append(getV()).append("\" ");
            			
            			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
						// closed records whether '>' has been written, which decides between a
						// self-closing tag and an explicit end tag.
						boolean closed = false;
            			Vector<?> v = getChildren(); 
            			int cNum = v.size();
            			int oNum = getObsoleteItemCount();
            			// Both counts are zero only when there is nothing to nest, in which case
            			// this block writes nothing.
            			if(cNum > 0 || oNum > 0){
            				os_for_xml_generating.write('>');
            			closed = true;
            				for (int i = 0; i < v.size(); i++){
            					Transportable t = (Transportable)v.get(i);
            					t.doSerialize(os_for_xml_generating);
            				}
            				for(int i = 0; i < getObsoleteItemCount(); i++){
            					ObsoleteItem o = getObsoleteItem(i);
            					o.doSerialize(os_for_xml_generating);
            				}
            			}
						// Metadata is written after every child, opening the tag first if nothing
						// else did; a null metadata object adds nothing.
						if (appendMetadata) {
							MetadataAttributes metadata = getMetadataAttributes();
							if (metadata != null) {
								if (!closed) {
									os_for_xml_generating.write('>');
									closed = true;
								}
								StringBuffer metaStr = new StringBuffer(
										"<Metadata ChechSum=\"");
								metaStr.append(metadata.getChecksum()).append(
										"\"");
								if (metadata.getOwner() != null) {
									metaStr.append(" Owner=\"").append(
											metadata.getOwner()).append("\"");
								}
								metaStr.append("/>");
								os_for_xml_generating.write(metaStr.toString()
										.getBytes("UTF-8"));
							}
						}
						if (!closed) {
							os_for_xml_generating.write("/>".getBytes("UTF-8"));
						} else {
							os_for_xml_generating
									.write("</ProcessImageMatch>".getBytes("UTF-8"));
            			}
            		}
            		catch(IOException e)
            		{
            			// An I/O failure surfaces as ValidationException carrying only the message
            			// text.
            			throw new ValidationException(e.getMessage()); 
            		}
            	}
}
