/*
 * Maps the "AppLearning" XML element to an object with three optional settings: an Enable flag, a
 * PurgeAppData flag and a PurgeAppDataDaysOld day count. ObsoleteItem entries are its only kind of
 * nested content. It is filled either from SAX callbacks (initByAttributes for attributes,
 * placeSonObject for obsolete items) or from a DOM element through importFromElement. It is
 * written back out through exportToElement or doSerialize. Setters throw an Error after
 * setReadonly, which also marks every obsolete item readonly.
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

public class AppLearning extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    /**
     * Each of these fields is null until it is set. A null field is left out of the exported
     * attributes, and the matching getDef method supplies the default: false, false and 30.
     */
    private Boolean enable;
    private Boolean purgeAppData;
    private Integer purgeAppDataDaysOld;

    public AppLearning()
    {
        this(true);
    }

    /**
     * Unlike AppExceptionList, no child group is registered here. Nested content is limited to
     * obsolete items.
     */
    public AppLearning(boolean needInit)
    {
        super();
        nameSpace = "schema";
        if (needInit)
            init();
    }

    public String getObjectTypeName()
    { return "AppLearning"; }


    public Boolean getDefEnable()
    { return Boolean.FALSE; }

    public Boolean getOptEnable()
    {return enable; }

    public void setOptEnable(Boolean value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        enable = value;
    }

    public Boolean getDefPurgeAppData()
    { return Boolean.FALSE; }

    public Boolean getOptPurgeAppData()
    {return purgeAppData; }

    public void setOptPurgeAppData(Boolean value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        purgeAppData = value;
    }

    public Integer getDefPurgeAppDataDaysOld()
    { return 30; }

    public Integer getOptPurgeAppDataDaysOld()
    {return purgeAppDataDaysOld; }

    public void setOptPurgeAppDataDaysOld(Integer value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        purgeAppDataDaysOld = value;
    }


    public int getObjectType()
    { return 86; }

    public void validate() throws ValidationException
    {
    }

    /**
     * Only ObsoleteItem is accepted. Any other nested object is dropped without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent)  throws SAXException
    {
    }

    /**
     * Both boolean attributes count as true only for the exact value "1", so "true" gives false.
     * PurgeAppDataDaysOld must parse as an int; for example "30d" fails. A ValidationException
     * raised here is wrapped, like any other exception, into a SAXException by one of the two
     * catches below.
     */
    public void initByAttributes(Attributes attris)  throws SAXException
    {
        try
        {
            String value;
            value = attris.getValue("Enable");
            if(value != null)
                enable = "1".equals(value);
            value = attris.getValue("PurgeAppData");
            if(value != null)
                purgeAppData = "1".equals(value);
            value = attris.getValue("PurgeAppDataDaysOld");
            if(value != null)
                try
                {
                    purgeAppDataDaysOld = new Integer(value);
                }
                catch(Exception e)
                {
                    throw new ValidationException("AppLearning/PurgeAppDataDaysOld: invalid attribute value:"+value+"!");
                }
            readElement(attris);
        }
        catch(RuntimeException e)
        {
            throw new SAXException(e);
        }
        catch(Exception e)
        {
            throw new SAXException(e);
        }
    }

    /**
     * This object has no child objects of its own, so only the obsolete items are made readonly
     * alongside it.
     */
    public void setReadonly()
    {
        super.setReadonly();
        for(int i=0; i<getObsoleteItemCount(); i++)
        {
            ObsoleteItem  o = getObsoleteItem(i);
            o.setReadonly();
        }
    }


    public void checkIntegrity() throws SAXException {
        
    }


    /**
     * Rejects any element whose name is not AppLearning. Absent attributes leave their fields
     * unchanged. A non-integer PurgeAppDataDaysOld, such as "ten", raises a ValidationException
     * that quotes the bad value.
     */
    public void importFromElement(org.w3c.dom.Element element)  throws ValidationException
    {
        String value;

        if (!"AppLearning".equals(element.getNodeName()))
            throw new ValidationException("AppLearning: can't import element(" + element.getNodeName() + ")!");
        value = XMLHelper.getAttribute(element, "Enable");
        if (value != null)
            enable = "1".equals(value);
        value = XMLHelper.getAttribute(element, "PurgeAppData");
        if (value != null)
            purgeAppData = "1".equals(value);
        value = XMLHelper.getAttribute(element, "PurgeAppDataDaysOld");
        if (value != null)
        {
            try
            {
                purgeAppDataDaysOld = new Integer(value);
            }
            catch(Exception e)
            {
                throw new ValidationException("AppLearning/PurgeAppDataDaysOld: invalid attribute value:"+value+"!");
            }
        }
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0; i<obsoleteItems.size(); i++)
        {
            Element e = obsoleteItems.get(i);
            // Every ObsoleteItem must carry DeletedI. DeletedT, when present, must parse as a
            // long, or the import stops with a ValidationException.
            value = XMLHelper.getAttribute(e, "DeletedI");
            if (value == null)
                throw new ValidationException("AppLearning/ObsoleteItem/DeletedI: element is require!");

            ObsoleteItem obItem = new ObsoleteItem(value);
            value = XMLHelper.getAttribute(e, "DeletedT");
            if (value != null)
            {
                try
                {
                    obItem.setDeletedT(Long.parseLong(value));
                }
                catch(Exception ex)
                {
                    throw new ValidationException("AppLearning/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        // readElement runs after the fields and obsolete items are loaded. The object is then
        // marked not clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Attributes are set only for non-null fields, and the day count is written with
     * Integer.toString. Whatever getChildren() returns is appended before the obsolete items. An
     * obsolete item whose DeletedT is -1 is written without that attribute.
     */
    public Element exportToElement(Document doc)  throws ValidationException
    {
        validate();
        Element element = doc.createElement("AppLearning");
        if (enable != null)
            element.setAttribute("Enable",enable.booleanValue() ? "1" : "0");
        if (purgeAppData != null)
            element.setAttribute("PurgeAppData",purgeAppData.booleanValue() ? "1" : "0");
        if (purgeAppDataDaysOld != null)
            element.setAttribute("PurgeAppDataDaysOld",purgeAppDataDaysOld.toString());
        Vector<?> v = getChildren();
        for (int i=0; i<v.size(); i++)
        {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0; i<getObsoleteItemCount(); i++)
        {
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

    /**
     * Follows the same layout as AppExceptionList: start tag, nested content, optional Metadata,
     * then either "/>" or an explicit end tag. The closed flag records whether '>' has already
     * been written.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)  throws ValidationException
    {
        try
        {
            validate();
            StringBuffer strAttrs = new StringBuffer("<AppLearning ");
            if (enable != null)
                strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            if (purgeAppData != null)
                strAttrs.append("PurgeAppData=").append(purgeAppData.booleanValue() ? "\"1\" " : "\"0\" ");
            // For example, a value of 30 produces PurgeAppDataDaysOld="30" in the start tag.
            if (purgeAppDataDaysOld != null)
                strAttrs.append("PurgeAppDataDaysOld=\"").append(purgeAppDataDaysOld.toString()).append("\" ");
            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // trim() removes the trailing space left by the last attribute. The '>' or "/>"
            // written next then follows the closing quote directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed=false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            if (cNum > 0 || oNum > 0)
            {
                os_for_xml_generating.write('>');
                closed=true;
                for (int i=0; i<v.size(); i++)
                {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for(int i=0; i<getObsoleteItemCount(); i++)
                {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // When metadata is requested and present, the tag is opened if nothing else opened it.
            // The Owner attribute is added only when it is non-null.
            if(appendMetadata)
            {
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null)
                {
                    if(!closed)
                    {
                        os_for_xml_generating.write('>');
                        closed=true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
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
                os_for_xml_generating.write("</AppLearning>".getBytes("UTF-8"));
        }
        catch(IOException e)
        {
            // The IOException is turned into a ValidationException that carries only its message.
            throw new ValidationException(e.getMessage());
        }
    }

    /**
     * This overload never writes the Metadata element.
     */
    public void doSerialize(OutputStream os_for_xml_generating)  throws ValidationException
    {
        doSerialize(os_for_xml_generating, false);
    }

}
