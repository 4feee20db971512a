/*
 * Models a schema configuration node with two optional limits (page size and records per minute)
 * and an ordered group of StatelessFeedDefinition children plus ObsoleteItem markers. It is filled
 * either by SAX parsing, where initByAttributes reads the attributes and placeSonObject receives
 * each nested object already built, or from a DOM Element through importFromElement, which
 * recurses into each child element. It is written out either as a DOM Element via exportToElement
 * or as UTF-8 XML streamed by doSerialize. Once setReadonly has run, every setter and add, set or
 * remove method throws an Error.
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

/**
 * List of stateless feed definitions.
 * Default Values - MaxPageSize:10000, MaxRecordsPerMinute:100000 
 */
public class StatelessFeedDefinitionList extends ConfigObject {
    public static final long serialVersionUID = 1L;

    /**
     * Passes true, so init() runs before the child group is registered.
     */
    public StatelessFeedDefinitionList () {
        this(true);
    }
    
    /**
     * With needInit false, init() is skipped, but the StatelessFeedDefinition group is still
     * registered in both cases. Its bounds of 0 to Integer.MAX_VALUE allow an empty list.
     */
    public StatelessFeedDefinitionList (boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) init();
        children.put(SchemaConstants.STATELESS_FEED_DEFINITION, new ChildGroup(0, Integer.MAX_VALUE));
    }
    
    public String getObjectTypeName() {
        return "StatelessFeedDefinitionList";
    }
    
    	/**
    	 * Null means unset. exportToElement and doSerialize then omit the MaxPageSize attribute,
    	 * and getDefMaxPageSize returns 10000 as the default.
    	 */
    	private Integer maxPageSize = null;
	/**
	 * retrieve the default value (10000)
	 * @return 10000
	 */
	public Integer	getDefMaxPageSize() {
		return 10000;
	}
	
	/**
	 * retrieve this object inherent value
	 * @return the value, or null if not set
	 */
	public Integer getOptMaxPageSize() {
		return maxPageSize;
	}
	
	/**
	 * set value to this object
	 * @param value
	 */
	public void setOptMaxPageSize( Integer value ) {
	    // The readonly guard throws an Error rather than an Exception, so a catch (Exception)
	    // block will not swallow it. setDirty runs even when the new value is null, and a null
	    // value removes the attribute from later output.
	    if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		maxPageSize = value;
	}
	/**
	 * Null means unset and the attribute is left out of output. getDefMaxRecordsPerMinute returns
	 * 100000 as the default.
	 */
	private Long maxRecordsPerMinute = null;
	/**
	 * retrieve the default value (100000)
	 * @return 100000
	 */
	public Long	getDefMaxRecordsPerMinute() {
		return 100000L;
	}
	
	/**
	 * retrieve this object inherent value
	 * @return the value, or null if not set
	 */
	public Long getOptMaxRecordsPerMinute() {
		return maxRecordsPerMinute;
	}
	
	/**
	 * set value to this object
	 * @param value
	 */
	public void setOptMaxRecordsPerMinute( Long value ) {
	    // Same guard and dirty marking as setOptMaxPageSize.
	    if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		setDirty();
		maxRecordsPerMinute = value;
	}
    
    /**
     * Appends through the base addChild, which files the value under its child group.
     */
    public void addStatelessFeedDefinition( StatelessFeedDefinition value ) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(value);
    }

    /**
     * Inserts at the given position, so order in the group, and therefore in exported XML, follows
     * the index.
     */
    public void addStatelessFeedDefinition(int index, StatelessFeedDefinition value ) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
		addChild(index,value);
    }

    /**
     * return an empty vector if no object under StatelessFeedDefinitionList
     * @return the vector of the Object : StatelessFeedDefinition
     */
    public Vector<StatelessFeedDefinition> getStatelessFeedDefinition( ) {
        // Each call builds a new Vector, so adding to or removing from it leaves the children
        // unchanged. The cast relies on the group holding only StatelessFeedDefinition objects.
        Vector<StatelessFeedDefinition> v = new Vector<StatelessFeedDefinition>();
	    ChildGroup childGroup = children.get(SchemaConstants.STATELESS_FEED_DEFINITION);
	    for(Transportable child:childGroup)
	        v.add((StatelessFeedDefinition)child);
	    return v;
    }
    
    public int getStatelessFeedDefinitionCount() {
	    // The group exists because the constructor always registers it, so this lookup does not
	    // return null here.
	    ChildGroup childGroup = children.get(SchemaConstants.STATELESS_FEED_DEFINITION);
        return childGroup.size();
    }
    
    public StatelessFeedDefinition getStatelessFeedDefinition(int index) {
        StatelessFeedDefinition o = null;
	    ChildGroup childGroup = children.get(SchemaConstants.STATELESS_FEED_DEFINITION);
	    // No range check is done here; an invalid index is left to ChildGroup.get.
	    o = (StatelessFeedDefinition)childGroup.get(index);
	    return o;
    }

    public void setStatelessFeedDefinition(int index, StatelessFeedDefinition value ) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        // Replaces the child at index through the base class.
        super.setChild(index,value);
    }

    public void removeStatelessFeedDefinition(StatelessFeedDefinition value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        // Removal goes through the base class.
        super.removeChild(value);
    }
    
    public int getObjectType() {
        return SchemaConstants.STATELESS_FEED_DEFINITION_LIST;
    }
    
    /**
     * Nothing is checked, so the validate() calls in exportToElement and doSerialize never throw.
     */
    public void validate()
                    throws ValidationException
    {
    }
    
    /**
     * The SAX parse calls this for each completed nested object. Obsolete items and feed
     * definitions both mark this object not clean, and any other type is silently ignored.
     */
    public void placeSonObject( AbstractSchema sonObject ) throws SAXException {
        if(sonObject instanceof ObsoleteItem) {
            addObsoleteItem( (ObsoleteItem)sonObject );
            setClean(false);
            return;
        }

        if(sonObject instanceof StatelessFeedDefinition) {
            try {
                addStatelessFeedDefinition((StatelessFeedDefinition)sonObject);
                setClean(false);
            } catch (Exception e) {
                // Wrapping lets the SAX parser report the failure. An Error from the readonly
                // guard is not an Exception, so it passes through unwrapped.
                throw new SAXException(e);
            }

            return;
        }
    }
    
    /**
     * Text content of this element is ignored.
     */
    public void putTextContent( String tContent ) throws SAXException {
    }
    
    /**
     * An absent attribute leaves the current field value unchanged. A bad value becomes a
     * ValidationException, which the outer catch wraps in a SAXException.
     */
    public void initByAttributes( Attributes attris ) throws SAXException {
        try {
            String value;
            value = attris.getValue("MaxPageSize");
			if (value!=null) {
					try {
						// This throws for non-numeric text or values beyond int range. For
						// example, "abc" and "3000000000" are both rejected, but "3000000000" is
						// accepted for MaxRecordsPerMinute as a Long.
						this.maxPageSize = new Integer(value);
					} catch ( Exception e ) {
						throw new ValidationException("StatelessFeedDefinitionList/MaxPageSize: invalid attribute value:"+ value + "!");
					}
			}
            value = attris.getValue("MaxRecordsPerMinute");
			if (value!=null) {
					try {
						this.maxRecordsPerMinute = new Long(value);
					} catch ( Exception e ) {
						throw new ValidationException("StatelessFeedDefinitionList/MaxRecordsPerMinute: invalid attribute value:"+ value + "!");
					}
			}
			// The same attributes are then handed to readElement in the base class.
			readElement( attris );
        } catch ( RuntimeException e ) { throw new SAXException( e );
        } catch ( Exception e ) { throw new SAXException( e ); }
    }
    
    public void setReadonly()    {
        // The base object is marked first, then the flag is pushed down to each feed definition
        // and obsolete item.
        super.setReadonly();
        int objCnt = getStatelessFeedDefinitionCount();
        for(int i=0; i<objCnt; i++) {
            StatelessFeedDefinition myObj = getStatelessFeedDefinition(i);
            myObj.setReadonly();
        }   
        for( int i = 0;i < getObsoleteItemCount() ;i++ ) {
            ObsoleteItem obsoleteItem=getObsoleteItem(i) ;
            obsoleteItem.setReadonly();
        } 
    }
    
    public void checkIntegrity() throws SAXException {
    }
    
    public void importFromElement( Element element ) throws ValidationException {
        // Only an element named exactly StatelessFeedDefinitionList is accepted. A
        // StatelessFeedDefinition element passed here is rejected.
        if(!("StatelessFeedDefinitionList".equals(element.getNodeName()))){
            throw new ValidationException("StatelessFeedDefinitionList: can't import element("+element.getNodeName()+")!");
        }
		String value;
	// Same parsing rules as initByAttributes, except a failure surfaces directly as a
	// ValidationException.
	value =XMLHelper.getAttribute(element,"MaxPageSize");
	if (value!=null) {
		try {
			this.maxPageSize = new Integer(value);
		} catch ( Exception e ) {
			throw new ValidationException("StatelessFeedDefinitionList/MaxPageSize: invalid attribute value:"+ value + "!");
		}
	}
	value =XMLHelper.getAttribute(element,"MaxRecordsPerMinute");
	if (value!=null) {
		try {
			this.maxRecordsPerMinute = new Long(value);
		} catch ( Exception e ) {
			throw new ValidationException("StatelessFeedDefinitionList/MaxRecordsPerMinute: invalid attribute value:"+ value + "!");
		}
	}
	{
		// Each matching child element is imported into a fresh object and appended in document
		// order. If a later child fails, the earlier ones stay added.
		ArrayList<Element> statelessFeedDefinitionElements = XMLHelper.getChildElementByName(element,"StatelessFeedDefinition");
		for(int i=0; i < statelessFeedDefinitionElements.size(); i++) {
			StatelessFeedDefinition statelessFeedDefinitionObj = new StatelessFeedDefinition();
		statelessFeedDefinitionObj.importFromElement( statelessFeedDefinitionElements.get(i) );
			addStatelessFeedDefinition(statelessFeedDefinitionObj);
		}
	}

		// DeletedI is required on each ObsoleteItem. DeletedT is optional but must parse as a long
		// when present.
		ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i=0;i<obsoleteItems.size();i++) {
			Element e=obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute( e,"DeletedI");
			if( deletedI==null )
				throw new ValidationException("StatelessFeedDefinitionList/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem=new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e,"DeletedT");
			if( deletedT!=null ) {
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch ( Exception ex ) {
					throw new ValidationException("StatelessFeedDefinitionList/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}

        // Base-class attributes are read last, then the object is marked not clean.
        readElement( element );
        setClean(false);
    }
    
    public Element exportToElement( Document doc ) throws ValidationException {
        // Output order is limit attributes, then child elements, then ObsoleteItem elements, with
        // updateElement applied at the end.
        validate();
        Element element = doc.createElement("StatelessFeedDefinitionList");
				if (this.maxPageSize !=null ) {
					element.setAttribute("MaxPageSize", this.maxPageSize.toString());
				}
				if (this.maxRecordsPerMinute !=null ) {
					element.setAttribute("MaxRecordsPerMinute", this.maxRecordsPerMinute.toString());
				}
        // getChildren returns children across groups; this class registers only the
        // feed-definition group.
        Vector<?> childList = getChildren();
        for( int i=0; i<childList.size(); i++ ) {
			Transportable child = (Transportable) childList.get(i);
            element.appendChild(child.exportToElement( doc ) );
        }
        for( int i=0;i<getObsoleteItemCount();i++ ) {          
		ObsoleteItem obsoleteItem = getObsoleteItem(i);          
		Element obsoleteElement = doc.createElement( "ObsoleteItem" );          
		obsoleteElement.setAttribute( "DeletedI", obsoleteItem.getDeletedI() );          
		// A DeletedT of -1 is treated as unset and the attribute is omitted.
		if( obsoleteItem.getDeletedT()!=-1 )              
               obsoleteElement.setAttribute( "DeletedT", String.valueOf(obsoleteItem.getDeletedT()) );          
		element.appendChild( obsoleteElement );
	}
        updateElement( element );
        return element;
    }

    public void doSerialize( OutputStream os_for_xml_generating ) throws ValidationException {
        // Delegates with appendMetadata false, so no Metadata element is written.
        doSerialize(os_for_xml_generating, false);
    }
    
    public void doSerialize( OutputStream os_for_xml_generating, boolean appendMetadata ) throws ValidationException {
        try {
            validate();
            
            // The start tag is written without its closing '>', so it can later end as a
            // self-closing "/>" or be opened for content.
            StringBuffer strAttrs = new StringBuffer("<StatelessFeedDefinitionList ");
            if(maxPageSize !=null)
            	strAttrs.append("MaxPageSize=\"").append(maxPageSize.toString()).append("\" ");
            if(maxRecordsPerMinute !=null)
            	strAttrs.append("MaxRecordsPerMinute=\"").append(maxRecordsPerMinute.toString()).append("\" ");

            // NameSpace is written only when non-blank; the constructors set it to "schema".
            if(nameSpace!=null && nameSpace.trim().length()>0)
                strAttrs.append("NameSpace=\"").append( nameSpace ).append("\" ");
            
			// The base-class _i, _t, _d and _v values are written on every call.
			strAttrs.append( "_i=\"" ).append( getI() ).append("\" ");
            strAttrs.append( "_t=\"" ).append( getT() ).append("\" ");
            strAttrs.append( "_d=\"" ).append( getD() ).append("\" ");
            strAttrs.append( "_v=\"" ).append( getV() ).append("\" ");
            
            // trim() drops the trailing space left after the last attribute.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            
            boolean closed = false;
            Vector<?> childList = getChildren();
            int cNum = childList.size();
            int oNum = getObsoleteItemCount();
            
            // Any child or obsolete item opens the tag, and each one serializes itself in turn.
            if(cNum>0 || oNum>0) {
                os_for_xml_generating.write('>');
                closed = true;

                for(int i=0; i<childList.size(); i++) {
					Transportable child = (Transportable) childList.get(i);
                    child.doSerialize(os_for_xml_generating);
                }
                
                for(int i=0; i<getObsoleteItemCount(); i++) {
                    ObsoleteItem obsoleteItem = getObsoleteItem(i);

                    obsoleteItem.doSerialize(os_for_xml_generating);
                }   
            }
            
            // Metadata may be the only content, in which case the start tag has to be opened here.
            if(appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata!=null){
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The attribute is written with the name ChechSum, so readers of this output
                    // must expect that spelling.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null)
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // With no content, this produces e.g. <StatelessFeedDefinitionList NameSpace="schema"
            // _i=".." _t=".." _d=".." _v=".."/>; otherwise a matching end tag is written.
            if(!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else {
                os_for_xml_generating.write("</StatelessFeedDefinitionList>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Only the IOException message is kept; the original exception is not attached.
            throw new ValidationException(e.getMessage());
        }
    }

}
