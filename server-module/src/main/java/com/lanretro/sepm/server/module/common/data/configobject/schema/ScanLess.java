/*
 * Holds a configuration object with three optional settings (an enable flag, a lock flag and an
 * apply mode) and one required trust level, and converts it between XML and memory. The apply mode
 * and trust level are stored as Integer codes but travel in XML as names. The get...Value and
 * set...Value pairs translate between the two and reject unknown codes or names with
 * ValidationException. The object is filled from SAX attributes (initByAttributes plus
 * placeSonObject) or from a DOM element (importFromElement), checked by validate, and written out
 * through exportToElement or doSerialize, both of which validate first. setReadonly makes every
 * setter throw and passes the lock on to each ObsoleteItem.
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

public class ScanLess
    extends ConfigObject
{
    public final static long serialVersionUID = 1L;

    public ScanLess()
    {
        this(true);
    }

    /**
     * Passing false skips init() and leaves the fields for the caller to fill. nameSpace is
     * "schema" either way and is written as the NameSpace attribute by doSerialize.
     */
    public ScanLess(boolean needInit)
    {
        this.nameSpace = "schema";
        if (needInit)
            init();
    }

    public String getObjectTypeName()
    {
        return "ScanLess";
    }

    /**
     * Apply-mode codes. They are stored as 0 and 1 and written in XML as the names "ADMIN" and
     * "USER".
     */
    public final static Integer ADMIN = 0;
    public final static Integer USER = 1;

    /**
     * Trust-level codes, 0 and 1. They map to and from the two names matched in
     * getTrustedSignValue and setTrustedSignValue.
     */
    public final static Integer SYMANTEC_AND_COMMUNITY_TRUSTED = 0;
    public final static Integer SYMANTEC_TRUSTED_ONLY = 1;

    /**
     * Optional. It is left unchanged when the attribute is absent on import and is omitted from
     * output while null.
     */
    private Boolean enabledScanLess;

    public Boolean getDefEnabledScanLess()
    {
        return Boolean.TRUE;
    }

    public Boolean getOptEnabledScanLess()
    {
        return this.enabledScanLess;
    }

    /**
     * Like every setter here, this throws Error once the object is read-only, and calls setDirty
     * before storing.
     */
    public void setOptEnabledScanLess(Boolean value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.enabledScanLess = value;
    }

    private Boolean lockEnabledScanless;

    /**
     * The lock flag defaults to false, unlike the enable flag, whose default is true.
     */
    public Boolean getDefLockEnabledScanless()
    {
        return Boolean.FALSE;
    }

    public Boolean getOptLockEnabledScanless()
    {
        return this.lockEnabledScanless;
    }

    public void setOptLockEnabledScanless(Boolean value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.lockEnabledScanless = value;
    }

    /**
     * Holds ADMIN (0) or USER (1) when set. The Integer setter accepts any number, so an
     * out-of-range code shows up only when its name is asked for.
     */
    private Integer applyModeEnabledScanless;

    public Integer getDefApplyModeEnabledScanless()
    {
        return ScanLess.ADMIN;
    }

    public Integer getOptApplyModeEnabledScanless()
    {
        return this.applyModeEnabledScanless;
    }

    /**
     * Maps the stored code to its XML name: 0 gives "ADMIN", 1 gives "USER" and null gives null.
     * Any other code, such as 2, throws ValidationException. Both writers call this, so a bad code
     * stops serialization.
     */
    public String getOptApplyModeEnabledScanlessValue()
        throws ValidationException
    {
        if (this.applyModeEnabledScanless == null)
            return null;
        String s = null;
        switch (this.applyModeEnabledScanless.intValue())
        {
            case 0:
                s = "ADMIN";
                break;
            case 1:
                s = "USER";
                break;
            default:
                throw new ValidationException("ScanLess/ApplyModeEnabledScanless: invalid attribute value:"
                    + this.applyModeEnabledScanless.intValue() + "!");
        }
        return s;
    }

    /**
     * Stores any Integer, including null or out-of-range codes, without a range check.
     */
    public void setOptApplyModeEnabledScanless(Integer value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.applyModeEnabledScanless = value;
    }

    /**
     * Parses the XML name. Null clears the setting, and "ADMIN" and "USER" match case-sensitively,
     * so "admin" throws ValidationException.
     */
    public void setOptApplyModeEnabledScanlessValue(String value)
        throws ValidationException
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (value == null)
            this.applyModeEnabledScanless = null;
        else if ("ADMIN".equals(value))
            this.applyModeEnabledScanless = ADMIN;
        else if ("USER".equals(value))
            this.applyModeEnabledScanless = USER;
        else
            throw new ValidationException("ScanLess/ApplyModeEnabledScanless: invalid attribute value:" + value
                + "!");
    }

    /**
     * Required: validate fails while this is null.
     */
    private Integer trustedSign;

    public Integer getDefTrustedSign()
    {
        return ScanLess.SYMANTEC_TRUSTED_ONLY;
    }

    public Integer getTrustedSign()
    {
        return this.trustedSign;
    }

    /**
     * Same scheme as the apply mode: 0 and 1 map to their names and null maps to null. Any other
     * code throws, and that blocks export.
     */
    public String getTrustedSignValue()
        throws ValidationException
    {
        if (this.trustedSign == null)
            return null;
        String s = null;
        switch (this.trustedSign.intValue())
        {
            case 0:
                s = "SYMANTEC_AND_COMMUNITY_TRUSTED";
                break;
            case 1:
                s = "SYMANTEC_TRUSTED_ONLY";
                break;
            default:
                throw new ValidationException("ScanLess/TrustedSign: invalid attribute value:"
                    + this.trustedSign.intValue() + "!");
        }
        return s;
    }

    public void setTrustedSign(Integer value)
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        this.setDirty();
        this.trustedSign = value;
    }

    /**
     * Null matches neither name and throws, so this setter cannot clear the trust level. The
     * Integer setter can still store null, which validate then rejects.
     */
    public void setTrustedSignValue(String value)
        throws ValidationException
    {
        if (this.isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if ("SYMANTEC_AND_COMMUNITY_TRUSTED".equals(value))
            this.trustedSign = SYMANTEC_AND_COMMUNITY_TRUSTED;
        else if ("SYMANTEC_TRUSTED_ONLY".equals(value))
            this.trustedSign = SYMANTEC_TRUSTED_ONLY;
        else
            throw new ValidationException("ScanLess/TrustedSign: invalid attribute value:" + value + "!");
    }

    public int getObjectType()
    {
        return SchemaConstants.SCAN_LESS;
    }

    /**
     * Only the trust level is required. The two flags and the apply mode may stay null and are
     * then left out of the output.
     */
    public void validate()
        throws ValidationException
    {
        if (this.trustedSign == null)
            throw new ValidationException("ScanLess/TrustedSign: attribute is required!");
    }

    /**
     * Only ObsoleteItem children are kept; any other son object is ignored. setClean(false)
     * follows the add, as it does in importFromElement.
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
     * Text content carries no data for this object and is dropped.
     */
    public void putTextContent(String tContent)
        throws SAXException
    {
    }

    /**
     * Optional attributes are read only when present, so an absent one leaves any earlier value in
     * place. The two coded attributes go through the name setters, which also apply the read-only
     * check and reject unknown names. Every failure is wrapped in a SAXException.
     */
    public void initByAttributes(Attributes attris)
        throws SAXException
    {
        try
        {
            String value = attris.getValue("EnabledScanLess");
            // "1" means true; any other present value, such as "0" or "true", means false.
            if (value != null)
                this.enabledScanLess = "1".equals(value)
                    ? Boolean.TRUE
                    : Boolean.FALSE;

            value = attris.getValue("LockEnabledScanless");
            if (value != null)
                this.lockEnabledScanless = "1".equals(value)
                    ? Boolean.TRUE
                    : Boolean.FALSE;

            value = attris.getValue("ApplyModeEnabledScanless");
            if (value != null)
                setOptApplyModeEnabledScanlessValue(value);

            // TrustedSign is read last, so when it is missing the exception comes after the
            // optional attributes have already been stored.
            value = attris.getValue("TrustedSign");
            if (value == null)
                throw new ValidationException("ScanLess/TrustedSign: attribute is required!");
            setTrustedSignValue(value);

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
     * Follows the same attribute rules as initByAttributes but raises ValidationException
     * directly, then rebuilds each ObsoleteItem child. An element with a different tag name is
     * rejected before any field changes.
     */
    public void importFromElement(Element element)
        throws ValidationException
    {
        if (!"ScanLess".equals(element.getNodeName()))
        {
            throw new ValidationException("ScanLess: can't import element(" + element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(element, "EnabledScanLess");
        if (value != null)
            this.enabledScanLess = "1".equals(value)
                ? Boolean.TRUE
                : Boolean.FALSE;
        value = XMLHelper.getAttribute(element, "LockEnabledScanless");
        if (value != null)
            this.lockEnabledScanless = "1".equals(value)
                ? Boolean.TRUE
                : Boolean.FALSE;
        value = XMLHelper.getAttribute(element, "ApplyModeEnabledScanless");
        if (value != null)
            setOptApplyModeEnabledScanlessValue(value);
        value = XMLHelper.getAttribute(element, "TrustedSign");
        if (value == null)
            throw new ValidationException("ScanLess/TrustedSign: attribute is required!");
        setTrustedSignValue(value);
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++)
        {
            Element e = obsoleteItems.get(i);
            // DeletedI is required on every ObsoleteItem child. DeletedT is optional and parsed
            // with Long.parseLong, so "42" works while "4.2" or "" throws.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
            {
                throw new ValidationException("ScanLess/ObsoleteItem/DeletedI: element is require!");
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
                    throw new ValidationException("ScanLess/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        readElement(element);
        this.setClean(false);
    }

    /**
     * After validate, the trust level is known to be non-null. The optional attributes are added
     * only when set. A stored code outside 0 and 1 makes the name lookup throw partway through
     * building the element.
     */
    public Element exportToElement(Document doc)
        throws ValidationException
    {
        this.validate();
        Element element = doc.createElement("ScanLess");
        if (this.enabledScanLess != null)
            element.setAttribute("EnabledScanLess", this.enabledScanLess.booleanValue()
                ? "1"
                : "0");
        if (this.lockEnabledScanless != null)
            element.setAttribute("LockEnabledScanless", this.lockEnabledScanless.booleanValue()
                ? "1"
                : "0");
        // After setOptApplyModeEnabledScanless(1) this writes ApplyModeEnabledScanless="USER";
        // after setOptApplyModeEnabledScanless(7) it throws ValidationException instead.
        if (this.applyModeEnabledScanless != null)
            element.setAttribute("ApplyModeEnabledScanless", getOptApplyModeEnabledScanlessValue());
        if (this.trustedSign != null)
            element.setAttribute("TrustedSign", getTrustedSignValue());
        // Regular children go before the ObsoleteItem records, the same order doSerialize uses.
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
            // A DeletedT of -1 means "no timestamp", and the attribute is omitted.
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
     * validate and both name lookups run before the first write. So a missing trust level or an
     * out-of-range code throws while the stream is still untouched. Errors from children can still
     * leave partial output.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException
    {
        try
        {
            this.validate();
            // Each attribute ends with a space, and the trim() at the write drops the last one
            // before ">" or "/>".
            StringBuffer strAttrs = new StringBuffer("<ScanLess ");
            if (this.enabledScanLess != null)
                strAttrs.append("EnabledScanLess=").append(this.enabledScanLess.booleanValue()
                    ? "\"1\" "
                    : "\"0\" ");
            if (this.lockEnabledScanless != null)
                strAttrs.append("LockEnabledScanless=").append(this.lockEnabledScanless.booleanValue()
                    ? "\"1\" "
                    : "\"0\" ");
            if (this.applyModeEnabledScanless != null)
                strAttrs.append("ApplyModeEnabledScanless=\"").append(getOptApplyModeEnabledScanlessValue())
                    .append("\" ");
            if (this.trustedSign != null)
                strAttrs.append("TrustedSign=\"").append(getTrustedSignValue()).append("\" ");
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
            // "closed" records whether the start tag was ended with ">", which decides between
            // "/>" and a full end tag at the end. With no children, no obsolete items and no
            // metadata the output is one self-closing tag.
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
            // When only metadata is present, this branch opens the tag itself. The result is a
            // start tag, one Metadata element, then the end tag. Owner is written only when
            // non-null.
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
                os_for_xml_generating.write("</ScanLess>".getBytes("UTF-8"));
        }
        catch (IOException e)
        {
            // Only the IOException message is kept in the ValidationException; bytes already
            // written remain on the stream.
            throw new ValidationException(e.getMessage());
        }
    }
}
