/*
 * Models a configuration object with an optional CategoryName text and an optional integer
 * DownloadSize, registering no typed child group, so nested content is limited to obsolete items.
 * It is filled by SAX parsing through initByAttributes and placeSonObject, or by DOM import
 * through importFromElement. It is written out through exportToElement or the streamed
 * doSerialize. validate and checkIntegrity accept every state, so any combination of set and unset
 * fields can be exported. setReadonly makes both setters throw and passes the flag to each
 * obsolete item.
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

public class LuContentSizeSelection extends ConfigObject {

    public static final long serialVersionUID = 1;

    private String categoryName;
    private Integer downloadSize;

    public LuContentSizeSelection() {
        this(true);
    }

    /**
     * needInit false skips init(). No child group is registered here, unlike types with a required
     * child.
     */
    public LuContentSizeSelection(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            this.init();
        }
    }

    public String getObjectTypeName() {
        return "LuContentSizeSelection";
    }

    public String getOptCategoryName() {
        return categoryName;
    }

    public void setOptCategoryName(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.setDirty();

        categoryName = value;
    }

    /**
     * This is the default reported as 0 and is never copied into the field. downloadSize stays
     * null until it is set or parsed, and a null value is omitted on export.
     */
    public Integer getDefDownloadSize() {
        return 0;
    }

    public Integer getOptDownloadSize() {
        return downloadSize;
    }

    /**
     * Throws an Error once the object is read-only. Otherwise it sets the dirty flag first, then
     * stores the value, which may be null to drop the attribute from output.
     */
    public void setOptDownloadSize(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        this.setDirty();

        downloadSize = value;
    }

    public int getObjectType() {
        return SchemaConstants.LU_CONTENT_SIZE_SELECTION;
    }

    /**
     * Every field is optional, so there is nothing to reject and neither export path can fail on
     * validation.
     */
    public void validate() throws ValidationException {
    }

    /**
     * Only obsolete items are kept. Any other nested object from the SAX parser is dropped
     * silently and leaves the clean flag untouched.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = null;

            value = attris.getValue("CategoryName");
            if (value != null) {
                categoryName = value;
            }

            // DownloadSize must be a decimal int: "512" gives 512, while "12.5", "" or
            // "3000000000" (beyond int range) throw ValidationException. The catch below turns
            // that into a SAXException.
            value = attris.getValue("DownloadSize");
            if (value != null) {
                try {
                    downloadSize = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(
                            "LuContentSizeSelection/DownloadSize: invalid attribute value:"
                                    + value + "!");
                }
            }

            this.readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Freezes this object and then each obsolete item, which are the only nested objects this type
     * keeps.
     */
    public void setReadonly() {

        super.setReadonly();

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     * This type has no required parts, so the post-parse check has nothing to test.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * The element name must be exactly LuContentSizeSelection. CategoryName is assigned before
     * DownloadSize is parsed, so a bad DownloadSize leaves an already-read CategoryName in place.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"LuContentSizeSelection".equals(element.getNodeName())) {
            throw new ValidationException(
                    "LuContentSizeSelection: can't import element(" + element.getNodeName()
                            + ")!");
        }

        String value = null;
        value = XMLHelper.getAttribute(element, "CategoryName");

        if (value != null) {
            categoryName = value;
        }

        value = XMLHelper.getAttribute(element, "DownloadSize");

        if (value != null) {
            try {
                downloadSize = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "LuContentSizeSelection/DownloadSize: invalid attribute value:" + value
                                + "!");
            }
        }

        // DeletedI is required on every item. DeletedT must parse as a long, so "42" works but
        // "4x" throws. Items are added one at a time, so a failure part way through keeps the
        // items before it.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");

        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);

            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "LuContentSizeSelection/ObsoleteItem/DeletedI: element is require!");
            }

            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "LuContentSizeSelection/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(obItem);

        }

        // Inherited processing of the element comes after the typed fields, and then the object is
        // marked as not clean.
        readElement(element);

        this.setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement("LuContentSizeSelection");

        if (categoryName != null) {
            element.setAttribute("CategoryName", categoryName);
        }
        if (downloadSize != null) {
            element.setAttribute("DownloadSize", downloadSize.toString());
        }

        // Any children from getChildren export themselves. Obsolete items are then built here,
        // with DeletedT omitted when it equals -1.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);

            Element e = doc.createElement("ObsoleteItem");

            e.setAttribute("DeletedI", o.getDeletedI());

            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }

            element.appendChild(e);
        }

        this.updateElement(element);

        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    /**
     * Streams the element as UTF-8 text; the validate call always passes for this type.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {

            this.validate();

            StringBuffer strAttrs = new StringBuffer("<LuContentSizeSelection ");

            // CategoryName is escaped with checkXMLContent. DownloadSize is written through
            // toString, which gives only digits and an optional minus sign.
            if (categoryName != null) {
                strAttrs.append("CategoryName").append("=\"")
                        .append(AbstractSchema.checkXMLContent(categoryName)).append("\" ");
            }
            if (downloadSize != null) {
                strAttrs.append("DownloadSize").append("=\"")
                        .append(downloadSize.toString()).append("\" ");
            }

            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            // The text is trimmed so the open tag ends at the last attribute value, without a
            // trailing space.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // With no children, no obsolete items and no metadata, the output is one tag closed by
            // "/>". With two obsolete items it is ">", both items, then
            // "</LuContentSizeSelection>".
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is written only when it is requested and available, and the start tag is
            // opened first if nothing before it did.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</LuContentSizeSelection>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // I/O errors surface as a ValidationException holding just the message text.
            throw new ValidationException(e.getMessage());
        }
    }

}
