/*
 * Represents one AmlLowBandwidth schema element: three optional on/off flags, an optional weekly
 * bandwidth limit in KB, a list of ContentMinimumAge children and a list of obsolete items. Values
 * come in either from SAX parsing, where initByAttributes reads the attributes and placeSonObject
 * receives each parsed child, or from a DOM element through importFromElement. They go out as a
 * DOM element through exportToElement, or as raw UTF-8 XML text through doSerialize. Every public
 * mutator rejects changes once setReadonly has run, and setReadonly passes that state down to all
 * children and obsolete items.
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

public class AmlLowBandwidth extends ConfigObject
{
    public static final long serialVersionUID = 1;

    /**
     * A null option means the attribute is unset; exportToElement and doSerialize write only the
     * options that are non-null.
     */
    private  Boolean enableLowBandwidth;
    private  Boolean enableLowConnectivity;
    private  Boolean enableLowConnectivityClient;
    private  Integer networkWeeklyBandwidthLimitKb;

    public AmlLowBandwidth()
    {
        this(true);
    }

    public AmlLowBandwidth(boolean needInit)
    {
        super();
        nameSpace = "schema";
        // The ContentMinimumAge group is registered even when init() is skipped, because the
        // ContentMinimumAge accessors read it with no null check.
        if(needInit) init();
        // child group of ContentMinimumAge objects
        children.put(SchemaConstants.CONTENT_MINIMUM_AGE,new ChildGroup(0,Integer.MAX_VALUE));
    }

    public String getObjectTypeName()
    {
        return "AmlLowBandwidth";
    }

    /** default value of option attribute EnableLowBandwidth */
    public Boolean getDefEnableLowBandwidth()
    {
        return false;
    }

    /**
     * Returns the stored value, which is null when unset; getDefEnableLowBandwidth supplies the
     * fallback of false.
     */
    public Boolean getOptEnableLowBandwidth()
    {
        return enableLowBandwidth;
    }

    /** set option value of EnableLowBandwidth */
    public void setOptEnableLowBandwidth(Boolean value)
    {
        // The readonly check runs before setDirty, so a rejected change leaves the dirty state
        // alone; it throws Error, which catch(Exception) blocks do not catch.
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        // The object is marked dirty even when the new value equals the current one.
        setDirty();
        enableLowBandwidth = value;
    }

    /** default value of option attribute EnableLowConnectivity */
    public Boolean getDefEnableLowConnectivity()
    {
        return false;
    }

    public Boolean getOptEnableLowConnectivity()
    {
        return enableLowConnectivity;
    }

    /** set option value of EnableLowConnectivity */
    public void setOptEnableLowConnectivity(Boolean value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        enableLowConnectivity = value;
    }

    /** default value of option attribute EnableLowConnectivityClient */
    public Boolean getDefEnableLowConnectivityClient()
    {
        return false;
    }

    public Boolean getOptEnableLowConnectivityClient()
    {
        return enableLowConnectivityClient;
    }

    /** set option value of EnableLowConnectivityClient */
    public void setOptEnableLowConnectivityClient(Boolean value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        enableLowConnectivityClient = value;
    }

    /** default value of option attribute NetworkWeeklyBandwidthLimitKb */
    public Integer getDefNetworkWeeklyBandwidthLimitKb()
    {
        return 0;
    }

    /**
     * Returns null when unset; getDefNetworkWeeklyBandwidthLimitKb supplies the fallback of 0.
     */
    public Integer getOptNetworkWeeklyBandwidthLimitKb()
    {
        return networkWeeklyBandwidthLimitKb;
    }

    /** set option value of NetworkWeeklyBandwidthLimitKb */
    public void setOptNetworkWeeklyBandwidthLimitKb(Integer value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        networkWeeklyBandwidthLimitKb = value;
    }

    /** append one ContentMinimumAge to ContentMinimumAge's array */
    public void addContentMinimumAge(ContentMinimumAge value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(value);
    }

    /** insert one ContentMinimumAge to ContentMinimumAge's array as index position */
    public void addContentMinimumAge(int index, ContentMinimumAge value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(index,value);
    }

    /** get ContentMinimumAge's array */
    public Vector<ContentMinimumAge> getContentMinimumAge()
    {
        // The result is a new Vector holding the same child objects, so adding to or removing from
        // it leaves the stored group unchanged, while edits to the elements themselves still reach
        // this object.
        Vector<ContentMinimumAge> v = new Vector<ContentMinimumAge>();
        ChildGroup cg = children.get(SchemaConstants.CONTENT_MINIMUM_AGE);
        // ChildGroup is used here through its Vector type, so it is read by plain index.
        Vector<?> group = cg;
        for(int j=0; j<group.size(); ++j)
        {
            v.add((ContentMinimumAge)group.get(j));
        }
        return v;    
    }

    /** get number of ContentMinimumAge's array */
    public int getContentMinimumAgeCount()
    {
        ChildGroup childGroup = children.get(SchemaConstants.CONTENT_MINIMUM_AGE);
        // Relies on the constructor having registered the group; otherwise this would fail on a
        // null group.
        return childGroup.size();
    }

    /** get ContentMinimumAge of array at index position */
    public ContentMinimumAge getContentMinimumAge(int index)
    {
        ChildGroup childGroup = children.get(SchemaConstants.CONTENT_MINIMUM_AGE);
        return (ContentMinimumAge)childGroup.get(index);
    }

    /** set value of ContentMinimumAge of array at index position */
    public void setContentMinimumAge(int index, ContentMinimumAge value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setChild(index,value);
    }

    /** remove the ContentMinimumAge in array */
    public void removeContentMinimumAge(ContentMinimumAge value)
    {
        if(isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        removeChild(value);
    }

    public int getObjectType()
    {
        return SchemaConstants.AML_LOW_BANDWIDTH;
    }

    /**
     * Performs no checks, so the validate() calls at the start of exportToElement and doSerialize
     * never fail for this class.
     */
    public void validate() throws ValidationException
    {
    }

    /**
     * Called by the SAX parsing flow once for each parsed child object. Only ObsoleteItem and
     * ContentMinimumAge are stored; any other type is ignored without error. Each accepted child
     * calls setClean(false) to mark that the content came from parsing.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if(sonObject instanceof ObsoleteItem)
        {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
        if(sonObject instanceof ContentMinimumAge)
        {
            try
            {
                addContentMinimumAge((ContentMinimumAge)sonObject);
                setClean(false);
                return;
            }
            catch(Exception e)
            {
                // Checked exceptions from adding a child are wrapped for the SAX parser; the
                // readonly Error thrown by addContentMinimumAge is not caught here and passes
                // straight through.
                throw new SAXException(e);
            }
        }
    }

    public void putTextContent(String tContent) throws SAXException
    {
    }

    public void initByAttributes(Attributes attris) throws SAXException
    {
        try
        {
            String value;
            value = attris.getValue("EnableLowBandwidth");
            // Only the exact string "1" gives true; any other present value, such as "true" or
            // "yes", gives false, and an absent attribute leaves the field unchanged.
            if(value!=null) {enableLowBandwidth = "1".equals(value)?true:false;}
            value = attris.getValue("EnableLowConnectivity");
            if(value!=null) {enableLowConnectivity = "1".equals(value)?true:false;}
            value = attris.getValue("EnableLowConnectivityClient");
            if(value!=null) {enableLowConnectivityClient = "1".equals(value)?true:false;}
            value = attris.getValue("NetworkWeeklyBandwidthLimitKb");
            if(value!=null)
            {
                // A value that is not an integer, such as "12a", fails the parse and becomes a
                // ValidationException, which the outer catch then wraps in a SAXException.
                try {networkWeeklyBandwidthLimitKb = new Integer(value);}
                catch(Exception e)
                {
                    throw new ValidationException("AmlLowBandwidth/NetworkWeeklyBandwidthLimitKb: invalid attribute value:"+value+"!");
                }
            }
            readElement(attris);

        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Readonly state is passed down so that children fetched through the getters also reject
     * changes.
     */
    public void setReadonly()
    {
        super.setReadonly();
        int objCnt=getContentMinimumAgeCount();
        for(int i=0; i<objCnt; ++i)
        {
            getContentMinimumAge(i).setReadonly();
        }//end for
        // The obsolete item count is read again on each pass instead of being cached in a local.
        for(int i=0; i<getObsoleteItemCount(); ++i)
        {
            ObsoleteItem o = getObsoleteItem(i);
        	o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException
    {
    }

    public void importFromElement(Element element) throws ValidationException
    {
        // The element name must match exactly, so a name with a namespace prefix is rejected.
        if(!"AmlLowBandwidth".equals(element.getNodeName()))
        {
            throw new ValidationException("AmlLowBandwidth: can't import element("+element.getNodeName()+")!");
        }
        String value;
        value = XMLHelper.getAttribute(element,"EnableLowBandwidth");
        // Uses the same rule as the SAX path: "1" is true, any other present value is false, and
        // absent leaves the field as it was.
        if(value!=null) {enableLowBandwidth = "1".equals(value)?true:false;}
        value = XMLHelper.getAttribute(element,"EnableLowConnectivity");
        if(value!=null) {enableLowConnectivity = "1".equals(value)?true:false;}
        value = XMLHelper.getAttribute(element,"EnableLowConnectivityClient");
        if(value!=null) {enableLowConnectivityClient = "1".equals(value)?true:false;}
        value = XMLHelper.getAttribute(element,"NetworkWeeklyBandwidthLimitKb");
        if(value!=null)
        {
            try {networkWeeklyBandwidthLimitKb = new Integer(value);}
            catch(Exception e)
            {
                throw new ValidationException("AmlLowBandwidth/NetworkWeeklyBandwidthLimitKb: invalid attribute value:"+value+"!");
            }
        }


        // Each ContentMinimumAge element is parsed into a new object and appended after any
        // children already present, so importing twice into the same object doubles the list.
        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ContentMinimumAge");
        for(int i=0; i<v.size(); ++i)
        {
            ContentMinimumAge contentMinimumAgeObj = new ContentMinimumAge();
            contentMinimumAgeObj.importFromElement(v.get(i));
            addContentMinimumAge(contentMinimumAgeObj);
        }//end for

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
        for(int i=0; i<obsoleteItems.size(); ++i)
        {
        	Element e = obsoleteItems.get(i);
        	String deletedI = XMLHelper.getAttribute(e,"DeletedI");
        	// DeletedI is required; DeletedT is optional, but when present it must parse as a
        	// long, otherwise the import fails.
        	if(deletedI==null) throw new ValidationException("AmlLowBandwidth/ObsoleteItem/DeletedI: element is require!");
        	ObsoleteItem obItem = new ObsoleteItem(deletedI);
        	
        	String deletedT = XMLHelper.getAttribute(e,"DeletedT");
        	if(deletedT!=null)
        	{
        		try
        		{
        			obItem.setDeletedT(Long.parseLong(deletedT));
        		}
        		catch(Exception ex)
        		{
        			throw new ValidationException("AmlLowBandwidth/ObsoleteItem/DeletedT: invalid attribute value!");
        		}
        	}
        	addObsoleteItem(obItem);
        }
        
        readElement(element);
        // Marks the object as not clean, in the same way placeSonObject does for the SAX path.
        setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException
    {
        // Runs validation before building anything, so a failure leaves the document without a
        // partly built element.
        validate();
        Element element = doc.createElement("AmlLowBandwidth");
        if(enableLowBandwidth!=null) {element.setAttribute("EnableLowBandwidth",(enableLowBandwidth.booleanValue())?"1":"0");}
        if(enableLowConnectivity!=null) {element.setAttribute("EnableLowConnectivity",(enableLowConnectivity.booleanValue())?"1":"0");}
        if(enableLowConnectivityClient!=null) {element.setAttribute("EnableLowConnectivityClient",(enableLowConnectivityClient.booleanValue())?"1":"0");}
        if(networkWeeklyBandwidthLimitKb!=null) {element.setAttribute("NetworkWeeklyBandwidthLimitKb",networkWeeklyBandwidthLimitKb.toString());}
        // All child groups are exported in stored order, each child building its own element;
        // obsolete items follow after them.
        Vector<?> v = getChildren();
        for(int i=0; i<v.size(); ++i)
        {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0; i<getObsoleteItemCount(); ++i)
        {
        	ObsoleteItem o = getObsoleteItem(i);
        	Element e = doc.createElement("ObsoleteItem");
        	e.setAttribute("DeletedI",o.getDeletedI());
        	// A DeletedT of -1 is treated as unset and left out, and importFromElement only sets
        	// DeletedT when the attribute is present.
        	if(o.getDeletedT()!=-1L)
        	{
        		e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
        	}
        	element.appendChild(e);
        }
        // Runs only after all attributes and children are in place on the element.
        updateElement(element);
        return element;
    }

    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException
    {
    	// Serializes without the Metadata child.
    	doSerialize(os_for_xml_generating,false);
    }
    
    public void doSerialize(java.io.OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException
    {
        try
        {
            validate();
            // Builds the start tag without closing it, so that either '>' or '/>' can follow
            // depending on content. Each attribute ends with a space, and the trim() before
            // writing removes the last one. For example, with only EnableLowBandwidth true and the
            // namespace "schema", the tag starts as <AmlLowBandwidth EnableLowBandwidth="1"
            // NameSpace="schema" _i="…" and then carries the _t, _d and _v values.
            StringBuffer strAttrs=new StringBuffer("<AmlLowBandwidth ");
            if(enableLowBandwidth!=null) {strAttrs.append("EnableLowBandwidth=").append(enableLowBandwidth.booleanValue()?"\"1\" ":"\"0\" ");}
            if(enableLowConnectivity!=null) {strAttrs.append("EnableLowConnectivity=").append(enableLowConnectivity.booleanValue()?"\"1\" ":"\"0\" ");}
            if(enableLowConnectivityClient!=null) {strAttrs.append("EnableLowConnectivityClient=").append(enableLowConnectivityClient.booleanValue()?"\"1\" ":"\"0\" ");}
            if(networkWeeklyBandwidthLimitKb!=null) {strAttrs.append("NetworkWeeklyBandwidthLimitKb=\"").append(networkWeeklyBandwidthLimitKb.toString()).append("\" ");}
            // NameSpace is written only when it is non-null and not blank.
            if(nameSpace!=null && nameSpace.trim().length()>0){strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");}
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // closed records whether '>' has been written, which decides between a self-closing
            // "/>" and a full </AmlLowBandwidth> end tag.
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // Children and obsolete items are written in that order, each serializing itself
            // directly to the same stream.
            if(cNum>0 || oNum>0)
            {
                os_for_xml_generating.write('>');
                closed=true;
                for(int i=0; i<v.size(); ++i)
                {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for(int i=0; i<getObsoleteItemCount(); ++i)
                {
                	ObsoleteItem o = getObsoleteItem(i);
                	o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written inside the element after the children. If nothing has opened the
            // element yet, the '>' is written first, so an element with no children still ends
            // with a proper closing tag.
            if(appendMetadata)
            {
            	MetadataAttributes metadata = getMetadataAttributes();
            	if(metadata!=null)
            	{
            		if(!closed)
            		{
            			os_for_xml_generating.write('>');
            			closed=true;
            		}
            		StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
            		metaStr.append(metadata.getChecksum()).append("\"");
            		// The Owner attribute appears only when an owner is set, while the checksum
            		// attribute is always written.
            		if(metadata.getOwner()!=null)
            		{
            			metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
            		}
            		metaStr.append("/>");
            		os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
            	}
            }
            // For example, with no children, no obsolete items and no metadata, the output ends as
            // ... _v="…"/>.
            if(!closed) os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else os_for_xml_generating.write("</AmlLowBandwidth>".getBytes("UTF-8"));
        } catch (IOException e) {
            // Stream failures are reported as ValidationException, and only the IOException
            // message is kept.
            throw new ValidationException(e.getMessage());
        }

    }
}
