/*
 * Models a configuration node holding at most one MacOpDeviceBlocker child and a list of
 * ObsoleteItem records. It converts that node between three forms: SAX parsing, a DOM Element, and
 * UTF-8 XML written straight to an OutputStream. During SAX parsing, initByAttributes reads the
 * node's own attributes and placeSonObject receives each nested object, while importFromElement
 * does the same work in one call from an Element. Every path reads or writes the inherited child
 * group and obsolete-item list, and both parsing and import mark the object not clean. After
 * setReadonly runs, the setter refuses changes, and the flag is pushed down to the child and the
 * obsolete items.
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

public class MacAppProtectionSetting extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    public MacAppProtectionSetting()
    {
        this(true);
    }

    /**
     * When need_init is false, init() is skipped but the child group is still registered, so the
     * getter and setter work on objects built either way.
     */
    public MacAppProtectionSetting(boolean need_init)
    {
        nameSpace = "schema";
        if (need_init)
        {
            init();
        }
        // The group is keyed by the blocker's type constant, and the getter reads only its first
        // entry.
        children.put(SchemaConstants.MAC_OP_DEVICE_BLOCKER, new ChildGroup(0, 1));
    }

    @Override
    public String getObjectTypeName()
    {
        return "MacAppProtectionSetting";
    }

    /**
     * Returns the optional MacOpDeviceBlocker child, or null if none is set.
     */
    public MacOpDeviceBlocker getOptMacOpDeviceBlocker()
    {
        // An empty group yields null instead of an exception, so callers must check for null.
        ChildGroup childGroup = children.get(SchemaConstants.MAC_OP_DEVICE_BLOCKER);
        if (childGroup.size() > 0)
        {
            return ((MacOpDeviceBlocker) childGroup.get(0));
        }
        return null;
    }

    /**
     * Null removes the current child if there is one and does nothing otherwise; a non-null value
     * goes to setChild. The read-only check comes first, so a frozen object throws even for a null
     * that would change nothing.
     */
    public void setOptMacOpDeviceBlocker(MacOpDeviceBlocker value)
    {
        // This throws Error, not Exception, so catch (Exception) blocks, including the one in
        // placeSonObject, let it through unwrapped.
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        if (value == null)
        {
            MacOpDeviceBlocker obj = getOptMacOpDeviceBlocker();
            if (obj != null)
                this.removeChild(obj);
        }
        else
        {
            setChild(value);
        }
    }

    public int getObjectType()
    {
        return SchemaConstants.MAC_APP_PROTECTION_SETTING;
    }

    /**
     * Accepts every state, and exportToElement and doSerialize call it first, so neither of them
     * fails on validation for this type.
     */
    public void validate() throws ValidationException
    {
        return;
    }

    /**
     * Parser callback for each nested object. ObsoleteItem records are appended, a
     * MacOpDeviceBlocker replaces the optional child through the setter, and any other type is
     * silently ignored.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof MacOpDeviceBlocker)
        {
            try
            {
                setOptMacOpDeviceBlocker((MacOpDeviceBlocker) sonObject);
                setClean(false);
                return;
            }
            catch (Exception e)
            {
                // Setter failures reach the SAX parser as a SAXException wrapping the cause.
                throw new SAXException(e);
            }
        }
    }

    /**
     * The element carries no text, so any text the parser delivers is dropped.
     */
    public void putTextContent(String textContent) throws SAXException
    {
        // do nothing
    }

    /**
     * Reads this node's own attributes; runtime and checked exceptions alike are rewrapped as
     * SAXException, so the parser sees one exception type.
     */
    public void initByAttributes(Attributes attris) throws SAXException
    {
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
     * Marks this node first, then the optional child and every obsolete item, so no part of the
     * tree stays writable.
     */
    public void setReadonly()
    {
        super.setReadonly();
        if (getOptMacOpDeviceBlocker() != null)
            getOptMacOpDeviceBlocker().setReadonly();
        for (int i = 0; i < getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException
    {
        return;
    }

    /**
     * Rejects any element with a different name, then rebuilds state from it. Only the first
     * MacOpDeviceBlocker child element is imported, and any further ones are ignored.
     */
    public void importFromElement(Element element) throws ValidationException
    {
        if (!"MacAppProtectionSetting".equals(element.getNodeName()))
        {
            throw new ValidationException("MacAppProtectionSetting: can't import element(" + element.getNodeName()
                    + ")!");
        }
        ArrayList v = XMLHelper.getChildElementByName(element, "MacOpDeviceBlocker");
        if (v.size() > 0)
        {
            MacOpDeviceBlocker macOpDeviceBlockerObj = new MacOpDeviceBlocker();
            macOpDeviceBlockerObj.importFromElement((Element) v.get(0));
            setOptMacOpDeviceBlocker(macOpDeviceBlockerObj);
        }
        ArrayList obsoleteItems
                = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++)
        {
            Element e = (Element) obsoleteItems.get(i);
            // DeletedI is mandatory. DeletedT is optional but must parse as a long when present:
            // "123" is accepted, while "12a" raises ValidationException.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
            {
                throw new ValidationException("MacAppProtectionSetting/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null)
            {
                try
                {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }
                catch (Exception ex)
                {
                    throw new ValidationException("MacAppProtectionSetting/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        // Own attributes are read after the nested content, and then the object is flagged not
        // clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Children are appended before the ObsoleteItem elements, and updateElement runs last on the
     * finished element.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        validate();
        Element element = doc.createElement("MacAppProtectionSetting");
        // export the child
        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); i++)
        {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 means no deletion time was set, so the attribute is omitted in that
            // case.
            if (o.getDeletedT() != -1)
            {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    /**
     * Convenience form that never appends metadata.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Streams the element in UTF-8 without building a DOM. The start tag is written without its
     * closing bracket, so the code can still choose between "/>" and a full end tag.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
    {
        try
        {
            validate();
            StringBuffer strAttrs = new StringBuffer("<MacAppProtectionSetting ");
            if (nameSpace != null && nameSpace.trim().length() > 0)
            {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // The trim drops the trailing space left after _v, giving for example
            // <MacAppProtectionSetting NameSpace="schema" _i="..." _t="..." _d="..." _v="...",
            // with no bracket yet.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // export the child
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The closed flag records whether ">" has been written, which must happen exactly once
            // before any nested content.
            if (cNum > 0 || oNum > 0)
            {
                os_for_xml_generating.write(">".getBytes("UTF-8"));
                closed = true;
                for (int i = 0; i < v.size(); i++)
                {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); i++)
                {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // export metadata
            if (appendMetadata)
            {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null)
                {
                    // With no children or obsolete items, the metadata alone is what opens the
                    // element.
                    if (!closed)
                    {
                        os_for_xml_generating.write(">".getBytes("UTF-8"));
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null)
                    {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // With no nested content and no metadata, the element ends self-closed, e.g.
            // <MacAppProtectionSetting ... _v="..."/>. Otherwise an explicit end tag follows.
            if (!closed)
            {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write("</MacAppProtectionSetting>".getBytes("UTF-8"));
            }
        }
        catch (IOException ioe)
        {
            // Stream errors are reported as ValidationException, carrying only the IOException's
            // message.
            throw new ValidationException(ioe.getMessage());
        }
    }
}
