/*
 * Maps the "AppExceptionList" XML element to an object holding an optional Enable flag, a list of
 * AppException children and any ObsoleteItem entries. The object can be filled in two ways: from a
 * SAX parse, where initByAttributes reads the attributes and placeSonObject receives each nested
 * object, or from a DOM element through importFromElement. It can be written out as a DOM element
 * with exportToElement or as raw UTF-8 XML with doSerialize. Every mutator throws an Error once
 * setReadonly has run, and setReadonly passes that state down to all AppException children and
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

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppExceptionList extends ConfigObject
{
    public static final long serialVersionUID = 1L;

    /**
     * Null means the attribute was never given. In that case export and serialization leave Enable
     * out, and getDefEnable supplies the default.
     */
    private Boolean enable;

    public AppExceptionList()
    {
        this(true);
    }

    /**
     * Passing false skips init(). The AppException child group is registered either way.
     */
    public AppExceptionList(boolean needInit)
    {
        super();
        nameSpace = "schema";
        if (needInit)
            init();
        // The AppException getters look this group up by key and rely on it being present. The
        // group must therefore exist before any child is added or read.
        children.put(SchemaConstants.APP_EXCEPTION, new ChildGroup(0, Integer.MAX_VALUE));
    }

    public String getObjectTypeName()
    { return "AppExceptionList"; }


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

    public void addAppException(AppException value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(value);
    }
    public void addAppException(int index, AppException value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(index, value);
    }

    /**
     * Returns a new Vector filled by casting each member of the group. Adding to or removing from
     * the result does not change this object's children.
     */
    public Vector<AppException> getAppException()
    {
        Vector<AppException> v = new Vector<AppException>();
        for (Transportable child : children.get(SchemaConstants.APP_EXCEPTION) )
            v.add((AppException)child);
        return v;
    }

    public int getAppExceptionCount()
    {
        ChildGroup childGroup = children.get(SchemaConstants.APP_EXCEPTION);
        return childGroup.size();
    }

    public AppException getAppException(int index)
    {
        ChildGroup childGroup = children.get(SchemaConstants.APP_EXCEPTION);
        return (AppException)childGroup.get(index);
    }

    public void setAppException(int index, AppException value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setChild(index, value);
    }

    public void removeAppException(AppException value)
    {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        removeChild(value);
    }


    public int getObjectType()
    { return 699; }

    public void validate() throws ValidationException
    {
    }

    /**
     * Called during SAX parsing for each nested object. Types other than ObsoleteItem and
     * AppException are ignored without error. Each accepted child marks the object as not clean.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof AppException)
        {
            try
            {
                // The readonly check here throws an Error, which is not an Exception. That Error
                // passes through the catch below unwrapped.
                addAppException((AppException)sonObject);
                setClean(false);
                return;
            }
            catch(Exception e)
            {
                throw new SAXException(e);
            }
        }
    }

    public void putTextContent(String tContent)  throws SAXException
    {
    }

    /**
     * Only the exact value "1" sets enable to true; for example Enable="true" or Enable="yes"
     * yields false. An absent attribute leaves the field as it was. Any exception, including one
     * from readElement, is rethrown as a SAXException.
     */
    public void initByAttributes(Attributes attris)  throws SAXException
    {
        try
        {
            String value;
            value = attris.getValue("Enable");
            if(value != null)
                enable = "1".equals(value);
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
     * The AppException count is read once before the loop. The obsolete-item count is read again
     * on each pass.
     */
    public void setReadonly()
    {
        super.setReadonly();
        int objCnt = getAppExceptionCount();
        for(int i=0; i<objCnt; i++)
            getAppException(i).setReadonly();
        for(int i=0; i<getObsoleteItemCount(); i++)
        {
            ObsoleteItem  o = getObsoleteItem(i);
            o.setReadonly();
        }
    }


    public void checkIntegrity() throws SAXException {
        
    }


    /**
     * Rejects any element not named AppExceptionList. Each AppException child element is imported
     * into a new AppException and then added through addAppException, so calling this on a
     * readonly object throws an Error at the first child.
     */
    public void importFromElement(org.w3c.dom.Element element)  throws ValidationException
    {
        String value;

        if (!"AppExceptionList".equals(element.getNodeName()))
            throw new ValidationException("AppExceptionList: can't import element(" + element.getNodeName() + ")!");
        value = XMLHelper.getAttribute(element, "Enable");
        if (value != null)
            enable = "1".equals(value);
        ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(element, "AppException");
        for (int i=0; i<v.size(); i++)
        {
            AppException appExceptionObj = new AppException();
            appExceptionObj.importFromElement( v.get(i));
            addAppException(appExceptionObj);
        }
        ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for(int i=0; i<obsoleteItems.size(); i++)
        {
            org.w3c.dom.Element e = obsoleteItems.get(i);
            // DeletedI is mandatory, and a missing one aborts the whole import. DeletedT is
            // optional and must parse as a long; for example "12x" raises a ValidationException.
            value = XMLHelper.getAttribute(e, "DeletedI");
            if (value == null)
                throw new ValidationException("AppExceptionList/ObsoleteItem/DeletedI: element is require!");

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
                    throw new ValidationException("AppExceptionList/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        readElement(element);
        setClean(false);
    }

    /**
     * Children come from getChildren() and are exported in that order, followed by the obsolete
     * items. DeletedT is written only when it is not -1, the value that marks it as unset.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc)  throws ValidationException
    {
        validate();
        org.w3c.dom.Element element = doc.createElement("AppExceptionList");
        if (enable != null)
            element.setAttribute("Enable",enable.booleanValue() ? "1" : "0");
        Vector<?> v = getChildren();
        for (int i=0; i<v.size(); i++)
        {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for(int i=0; i<getObsoleteItemCount(); i++)
        {
            ObsoleteItem o = getObsoleteItem(i);
            org.w3c.dom.Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            if (o.getDeletedT() != -1)
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    /**
     * Writes the start tag, then the children, then the obsolete items, then an optional Metadata
     * element, and finally the close. The tag is opened with '>' only when something will be
     * nested; otherwise it self-closes as "/>".
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)  throws ValidationException
    {
        try
        {
            validate();
            // Each attribute is appended with a trailing space. The trim() below removes the last
            // space so that '>' or "/>" follows directly. For example, with enable true the output
            // reads <AppExceptionList Enable="1" NameSpace="schema" _i=... _v="...">.
            StringBuffer strAttrs = new StringBuffer("<AppExceptionList ");
            if (enable != null)
                strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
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
            // The Metadata element is written only when it was requested and
            // getMetadataAttributes() is non-null. If there were no children, the start tag is
            // opened here first so the element can be nested.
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
            // The closed flag decides the ending. With no children, no obsolete items and no
            // metadata, the output is a single self-closing tag.
            if (!closed)
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            else
                os_for_xml_generating.write("</AppExceptionList>".getBytes("UTF-8"));
        }
        catch(IOException e)
        {
            // Only the IOException's message is kept, and its cause is not attached.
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
