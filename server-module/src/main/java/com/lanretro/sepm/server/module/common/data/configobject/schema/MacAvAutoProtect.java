/*
 * Models a configuration node with an optional AvFileAp child and a list of ObsoleteItem records,
 * and moves it between SAX events, DOM Elements and UTF-8 XML streamed to an OutputStream. SAX
 * parsing calls initByAttributes for the node's attributes and placeSonObject for each nested
 * object; importFromElement rebuilds the same state from an Element. Export and streaming both
 * write the child before the obsolete items. Both parsing paths share the inherited child group
 * and obsolete-item list and leave the object marked not clean. setReadonly freezes the node and
 * cascades to everything it holds, after which the setter throws.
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

public class MacAvAutoProtect extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    public MacAvAutoProtect()
    {
        this(true);
    }

    /**
     * The AvFileAp child group is registered whether or not init() runs, so objects built with
     * need_init false still accept the child.
     */
    public MacAvAutoProtect(boolean need_init)
    {
        nameSpace = "schema";
        if (need_init)
        {
            init();
        }
        // Only index 0 of this group is ever read back by the getter.
        children.put(SchemaConstants.AV_FILE_AP, new ChildGroup(0, 1));
    }

    @Override
    public String getObjectTypeName()
    {
        return "MacAvAutoProtect";
    }

    /**
     * Returns the optional AvFileAp child, or null if none is set.
     */
    public AvFileAp getOptAvFileAp()
    {
        // If no AvFileAp has been set, the group is empty and null is returned.
        ChildGroup childGroup = children.get(SchemaConstants.AV_FILE_AP);
        if (childGroup.size() > 0)
        {
            return ((AvFileAp) childGroup.get(0));
        }
        return null;
    }

    /**
     * A null argument detaches any existing AvFileAp, and a non-null one is handed to setChild.
     * The read-only guard runs before either branch.
     */
    public void setOptAvFileAp(AvFileAp value)
    {
        // An Error escapes catch (Exception) handlers such as the one in placeSonObject, so it
        // propagates as is.
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        if (value == null)
        {
            AvFileAp obj = getOptAvFileAp();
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
        return SchemaConstants.MAC_AV_AUTO_PROTECT;
    }

    /**
     * Nothing is checked here, so the validate() calls in export and streaming always pass for
     * this type.
     */
    public void validate() throws ValidationException
    {
        return;
    }

    /**
     * Called once per parsed nested object. Obsolete items are added, an AvFileAp becomes the
     * optional child, and objects of other types are dropped without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof AvFileAp)
        {
            try
            {
                setOptAvFileAp((AvFileAp) sonObject);
                setClean(false);
                return;
            }
            catch (Exception e)
            {
                // Any exception from the setter is rethrown as SAXException so the parse aborts
                // with the cause attached.
                throw new SAXException(e);
            }
        }
    }

    /**
     * No text content belongs to this element, so it is discarded.
     */
    public void putTextContent(String textContent) throws SAXException
    {
        // do nothing
    }

    /**
     * Both catch branches produce a SAXException around the original cause when the node's own
     * attributes cannot be read.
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
     * Freezes this node, then its AvFileAp if present and each obsolete item.
     */
    public void setReadonly()
    {
        super.setReadonly();
        if (getOptAvFileAp() != null)
            getOptAvFileAp().setReadonly();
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
     * The element name must match exactly, or a ValidationException is thrown. If several AvFileAp
     * elements are present, only the first is imported.
     */
    public void importFromElement(Element element) throws ValidationException
    {
        if (!"MacAvAutoProtect".equals(element.getNodeName()))
        {
            throw new ValidationException("MacAvAutoProtect: can't import element(" + element.getNodeName()
                    + ")!");
        }
        ArrayList v = XMLHelper.getChildElementByName(element, "AvFileAp");
        if (v.size() > 0)
        {
            AvFileAp avFileApObj = new AvFileAp();
            avFileApObj.importFromElement((Element) v.get(0));
            setOptAvFileAp(avFileApObj);
        }
        ArrayList obsoleteItems
                = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++)
        {
            Element e = (Element) obsoleteItems.get(i);
            // Each ObsoleteItem element needs a DeletedI attribute. A DeletedT such as "42" is
            // parsed as a long, while a non-numeric value like "x" raises ValidationException.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null)
            {
                throw new ValidationException("MacAvAutoProtect/ObsoleteItem/DeletedI: element is require!");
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
                    throw new ValidationException("MacAvAutoProtect/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        // The node's own attributes are read last, and the import then flags the object not clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Builds the DOM form: the AvFileAp element first, then one ObsoleteItem element per record,
     * and finally updateElement on the result.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        validate();
        Element element = doc.createElement("MacAvAutoProtect");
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
            // Here -1 stands for an unset deletion time, and DeletedT is written only for other
            // values.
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
     * Same as the two-argument form with metadata disabled.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes XML directly as UTF-8 bytes. The open tag is left unterminated until the code knows
     * whether nested content or metadata follows.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException
    {
        try
        {
            validate();
            StringBuffer strAttrs = new StringBuffer("<MacAvAutoProtect ");
            if (nameSpace != null && nameSpace.trim().length() > 0)
            {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // Trimming removes the trailing space after the last attribute, so the next write
            // starts right after _v="...".
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // export the child
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The ">" is written as soon as either a child or an obsolete item exists, and closed
            // remembers that it was written.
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
                    // When metadata is the only nested content, the start tag is finished here
                    // instead.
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

            // An empty node is written as <MacAvAutoProtect ... _v="..."/>; a node with any nested
            // content gets </MacAvAutoProtect>.
            if (!closed)
            {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write("</MacAvAutoProtect>".getBytes("UTF-8"));
            }
        }
        catch (IOException ioe)
        {
            // An IOException from the stream becomes a ValidationException that keeps only its
            // message.
            throw new ValidationException(ioe.getMessage());
        }
    }
}
