/*
 * A schema configuration object whose only state of its own is a list of ObsoleteItem records plus
 * inherited children. It is filled either during SAX parsing, where initByAttributes reads the
 * attributes and placeSonObject receives each nested item, or from a DOM element through
 * importFromElement. It is written out either as a DOM element through exportToElement or as UTF-8
 * XML bytes through doSerialize. Both output paths emit children first and then obsolete items.
 * validate, putTextContent and checkIntegrity have empty bodies, so those steps never reject
 * anything.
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

public class HiFALSE extends ConfigObject {

    public static final long serialVersionUID = 1L;

    public HiFALSE() {
        this(true);
    }

    /**
     * nameSpace is set to "schema" before init() runs; passing false skips init() but still sets
     * the namespace.
     */
    public HiFALSE(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "HiFALSE";
    }

    @Override
    public int getObjectType() {
        return SchemaConstants.HI_FALSE;
    }

    @Override
    public void validate() throws ValidationException {

    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem sons are stored and mark the object as changed; any other son type is
        // silently dropped.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Both unchecked and checked failures from readElement are wrapped in SAXException, so the
        // parser sees one exception type.
        try {
            readElement(attris);
        } catch (RuntimeException ex) {
            throw new SAXException(ex);
        } catch (Exception ex) {
            throw new SAXException(ex);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
        // Marks each obsolete item read-only as well as this object.
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        // The name match is exact and case-sensitive, so an element named "hifalse" is rejected.
        if (!("HiFALSE".equals(element.getNodeName()))) {
            throw new ValidationException("HiFALSE: can't import element("
                    + element.getNodeName() + ")!");
        }

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
                element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);

            // DeletedI is mandatory for every ObsoleteItem; one item missing it fails the whole
            // import, though items added before it remain.
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "HiFALSE/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            // DeletedT is optional. A value such as "abc" fails Long.parseLong and becomes a
            // ValidationException.
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "HiFALSE/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            addObsoleteItem(obItem);
        }

        // The element's own attributes are read after the obsolete items have been added.
        readElement(element);
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate is empty here, so this call never throws.
        validate();

        Element element = doc.createElement("HiFALSE");

        // Handle sub nodes
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 counts as "no timestamp", so DeletedT is left out. On re-import the item then
            // keeps whatever the constructor set.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        // Runs after all sub-elements are appended, on the finished element.
        updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        // Delegates with appendMetadata false, so no Metadata element is written.
        doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {
        try {
            validate();
            // The trailing space is trimmed, and the tag is left open so that '>' or "/>" can
            // follow. With no children, no items and no metadata the output is `<HiFALSE
            // NameSpace="schema" _i=".." _t=".." _d=".." _v=".."/>`.
            StringBuffer strAttrs = new StringBuffer("<HiFALSE ");
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes(
                    "UTF-8"));

            // Records whether '>' has been written, which decides between a self-closing tag and a
            // closing </HiFALSE>.
            boolean closed = false;

            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // Metadata is written only when requested and present. It forces the start tag closed
            // even when there are no children, so the element is never self-closing in that case.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer(
                            "<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is optional, while the checksum attribute is always written.
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner())
                                .append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes(
                            "UTF-8"));
                }
            }

            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</HiFALSE>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // Only the message of the IOException is carried over into the ValidationException.
            throw new ValidationException(e.getMessage());
        }
    }

}
