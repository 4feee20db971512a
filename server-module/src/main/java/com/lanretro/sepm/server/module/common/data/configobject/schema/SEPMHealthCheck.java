/*
 * Holds a configuration object with two required attributes, a boolean enable flag and an integer
 * time setting, and converts it between XML and memory. It is filled either from SAX attributes
 * (initByAttributes, with ObsoleteItem children arriving through placeSonObject) or from a DOM
 * element (importFromElement). It is checked by validate and written back either as a DOM element
 * (exportToElement) or as UTF-8 text on a stream (doSerialize). Both writers call validate first,
 * so a missing attribute stops output before anything is produced. After setReadonly every setter
 * throws, and the read-only state is passed down to each ObsoleteItem held.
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

public class SEPMHealthCheck
    extends ConfigObject
{
    public final static long serialVersionUID = 1L;

    public SEPMHealthCheck()
    {
        this(true);
    }

    /**
     * Passing false skips init() and leaves the fields for the caller to fill. nameSpace is set to
     * "schema" either way, and doSerialize writes it out as the NameSpace attribute.
     */
    public SEPMHealthCheck(boolean needInit)
    {
        this.nameSpace = "schema";
        if (needInit)
            init();
    }

    public String getObjectTypeName()
    {
        return "SEPMHealthCheck";
    }

    private Boolean enable;

    /**
     * Default reported for the enable flag; nothing in this class assigns it to the field.
     */
    public Boolean getDefEnable()
    {
        return Boolean.TRUE;
    }

    public Boolean getEnable()
    {
        return this.enable;
    }

    /**
     * Once the object is read-only this throws Error rather than a checked exception. Otherwise it
     * calls setDirty before storing. Null is accepted here but will fail validate.
     */
    public void setEnable(Boolean value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.enable = value;
    }

    private Integer healthCheckTime;

    /**
     * Default for the time setting; the unit is not fixed by this class.
     */
    public Integer getDefHealthCheckTime()
    {
        return 10;
    }

    public Integer getHealthCheckTime()
    {
        return this.healthCheckTime;
    }

    public void setHealthCheckTime(Integer value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.healthCheckTime = value;
    }

    public int getObjectType()
    {
        return SchemaConstants.SEPM_HEALTH_CHECK;
    }

    /**
     * Only presence is checked, so any Boolean and any Integer pass, including zero or negative
     * times.
     */
    public void validate()
        throws ValidationException
    {
        if (this.enable == null)
            throw new ValidationException("SEPMHealthCheck/Enable: attribute is required!");
        if (this.healthCheckTime == null)
            throw new ValidationException("SEPMHealthCheck/HealthCheckTime: attribute is required!");
    }

    /**
     * Only ObsoleteItem children are kept; any other son object falls through and is ignored.
     * setClean(false) follows the add, as it does at the end of importFromElement.
     */
    public void placeSonObject(AbstractSchema sonObject)
        throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    /**
     * Text between the tags carries no data for this object, so it is dropped.
     */
    public void putTextContent(String tContent)
        throws SAXException
    {
    }

    /**
     * Every failure, including the ValidationException raised for a missing or unparsable
     * attribute, is wrapped in a SAXException, the only checked type this method may throw.
     */
    public void initByAttributes(Attributes attris)
        throws SAXException
    {
        try
        {
            String value = attris.getValue("Enable");
            if (value == null)
                throw new ValidationException("SEPMHealthCheck/Enable: attribute is required!");
            // Only the exact string "1" means true; "0", "true" or "yes" all read as false.
            this.enable = "1".equals(value)
                ? Boolean.TRUE
                : Boolean.FALSE;

            value = attris.getValue("HealthCheckTime");
            if (value == null)
                throw new ValidationException("SEPMHealthCheck/HealthCheckTime: attribute is required!");
            // Non-numeric text such as "ten" makes the Integer constructor throw
            // NumberFormatException. That is re-thrown as a ValidationException naming the bad
            // text, which the outer catch then wraps again.
            try
            {
                this.healthCheckTime = new Integer(value);
            }
            catch (Exception e)
            {
                throw new ValidationException("SEPMHealthCheck/HealthCheckTime: invalid attribute value:" + value
                    + "!");
            }

            // readElement runs only after both required attributes have parsed; any failure above
            // skips it.
            readElement(attris);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }

    /**
     * The read-only state is pushed down so that each ObsoleteItem held also rejects changes.
     */
    public void setReadonly()
    {
        super.setReadonly();
        for (int i = 0; i < this.getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity()
        throws SAXException
    {
    }

    /**
     * An element with any other tag name is rejected before any field is touched. Attributes
     * follow the same rules as initByAttributes, but errors are raised as ValidationException
     * directly. If a later step fails, fields assigned earlier keep their new values.
     */
    public void importFromElement(Element element)
        throws ValidationException
    {
        if (!"SEPMHealthCheck".equals(element.getNodeName()))
        {
            throw new ValidationException("SEPMHealthCheck: can't import element(" + element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(element, "Enable");
        if (value == null)
            throw new ValidationException("SEPMHealthCheck/Enable: attribute is required!");
        this.enable = "1".equals(value)
            ? Boolean.TRUE
            : Boolean.FALSE;
        value = XMLHelper.getAttribute(element, "HealthCheckTime");
        if (value == null)
            throw new ValidationException("SEPMHealthCheck/HealthCheckTime: attribute is required!");
        try
        {
            this.healthCheckTime = new Integer(value);
        }
        catch (Exception e)
        {
            throw new ValidationException("SEPMHealthCheck/HealthCheckTime: invalid attribute value:" + value
                + "!");
        }
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++)
        {
            Element e = obsoleteItems.get(i);
            // DeletedI is required on every ObsoleteItem child. DeletedT is optional and must
            // parse as a long: "42" is accepted, while "4.2" or "" is rejected.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
            {
                throw new ValidationException("SEPMHealthCheck/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
            {
                try
                {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }
                catch (Exception e1)
                {
                    throw new ValidationException(
                        "SEPMHealthCheck/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        this.setClean(false);
    }

    public Element exportToElement(Document doc)
        throws ValidationException
    {
        // validate runs first, so both required attributes are always written below.
        this.validate();
        Element element = doc.createElement("SEPMHealthCheck");
        if (this.enable != null)
            element.setAttribute("Enable", this.enable.booleanValue()
                ? "1"
                : "0");
        if (this.healthCheckTime != null)
            element.setAttribute("HealthCheckTime", this.healthCheckTime.toString());
        // Regular children are appended before the ObsoleteItem records, the same order
        // doSerialize uses.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++)
        {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is taken as "no timestamp", and the attribute is left out.
            if (o.getDeletedT() != -1L)
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating)
        throws ValidationException
    {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Streams the element as UTF-8 text built by hand instead of through DOM. When appendMetadata
     * is true, a Metadata child is added from getMetadataAttributes if one exists.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException
    {
        try
        {
            this.validate();
            // Each attribute is appended with a trailing space. The trim() at the write removes
            // the last one, so the start tag ends right after the last quote, before ">" or "/>".
            StringBuffer strAttrs = new StringBuffer("<SEPMHealthCheck ");
            if (this.enable != null)
                strAttrs.append("Enable=").append(this.enable.booleanValue()
                    ? "\"1\" "
                    : "\"0\" ");
            if (this.healthCheckTime != null)
                strAttrs.append("HealthCheckTime=\"").append(this.healthCheckTime.toString()).append("\" ");
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            // The four underscore attributes come from the base-class getters and are written
            // every time.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // The start tag is closed with ">" as soon as there is any child, ObsoleteItem or
            // metadata, and closed records that the matching end tag is owed. For example, with no
            // children, no obsolete items and no metadata the output is a single self-closing tag
            // ending in "/>". One ObsoleteItem instead gives a start tag, the item, then the end
            // tag.
            if (cNum > 0 || oNum > 0)
            {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++)
                {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < this.getObsoleteItemCount(); i++)
                {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written only when requested and non-null. If nothing else opened the
            // tag, it opens it here. Owner is added only when non-null, so a checksum of "abc"
            // with no owner yields <Metadata ChechSum="abc"/>.
            if (appendMetadata == true)
            {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null)
                {
                    if (!closed)
                    {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ");
                    metaStr.append("ChechSum=\"").append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null)
                    {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if (!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</SEPMHealthCheck>".getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            // Stream failures surface as ValidationException carrying only the IOException
            // message; output already written stays on the stream.
            throw new ValidationException(e.getMessage());
        }
    }
}
