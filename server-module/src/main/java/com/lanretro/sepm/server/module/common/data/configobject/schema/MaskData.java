/*
 * MaskData is a schema config object that holds an optional text value plus a list of obsolete
 * items. It can be loaded from SAX events (initByAttributes, putTextContent, placeSonObject), from
 * a DOM element (importFromElement) or set directly, and it can be written back as a DOM element
 * or streamed as UTF-8 XML. The content field and the obsolete-item list are the state shared by
 * these paths. The streamed form differs from the DOM form: when content is set, only the text is
 * written, and children, obsolete items and metadata are dropped from the stream.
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
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MaskData extends ConfigObject {
    public static final long serialVersionUID = 1;
    /**
     * Text body of the element. It is null when there is none, and null is what makes export and
     * serialization fall through to writing child elements.
     */
    private String content;

    /**
     * Creates a new MaskData with default values.
     */
    public MaskData() {
        this(true);
    }

    /**
     * Passing false skips init(). This lets a caller, such as a parser, fill the object itself.
     * The namespace is still set in both cases.
     */
    public MaskData(boolean needInit) {
        this.nameSpace = "schema";
        if (needInit) {
            this.init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "MaskData";
    }

    public String getOptContent() {
        return this.content;
    }

    public void setOptContent(String content) {
        // Once setReadonly has been called, any change fails with an Error rather than a checked
        // exception.
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.content = content;
    }

    @Override
    public int getObjectType() {
        return SchemaConstants.MASK_DATA;
    }

    @Override
    public void validate() throws ValidationException {
    }

    /**
     * Only ObsoleteItem sons are accepted. Any other son object is ignored without an error.
     */
    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
        // Parser path: the text is stored as given. Unlike setOptContent, this makes no readonly
        // check and does not call setDirty.
        this.content = tContent;
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Checked and runtime failures from readElement are both wrapped, so SAX callers only ever
        // see SAXException.
        try {
            this.readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
        // Readonly is passed down to each obsolete item, so those items also reject later changes.
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        // The element name must match exactly, so an element named "maskdata" is rejected.
        if (!"MaskData".equals(element.getNodeName())) {
            throw new ValidationException("MaskData: can't import element("
                    + element.getNodeName() + ")!");
        }

        // Content is only overwritten when a text node exists. Importing an element with no text
        // keeps any earlier content.
        Node childTextNode = XMLHelper.getTextNode(element);
        if (childTextNode != null) {
            this.content = childTextNode.getNodeValue();
        }

        //Prepare obsoleteItems
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory and DeletedT is optional. A DeletedT such as "12x" fails
            // Long.parseLong and is reported as a ValidationException.
            if (deletedI == null) {
                throw new ValidationException("MaskData/ObsoleteItem/DeletedI: element is require!");
            } else {
                ObsoleteItem obItem = new ObsoleteItem(deletedI);
                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT(Long.parseLong(deletedT));
                    } catch (Exception ex) {
                        throw new ValidationException("MaskData/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                this.addObsoleteItem(obItem);
            }
        }

        // Base attributes are read after the obsolete items have been added. The object is then
        // marked not clean.
        this.readElement(element);

        this.setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate has no checks here, so this call never rejects a MaskData.
        this.validate();

        Element element = doc.createElement("MaskData");

        //Text content.
        if (this.content != null) {
            Node n = doc.createTextNode(this.content);
            element.appendChild(n);
        }

        // Children are written first and obsolete items after them. The same order is used in
        // doSerialize.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        //Obsolete Items
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 marks an unset deletion time, and in that case the DeletedT attribute is left
            // out.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        this.updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();

            // Each attribute is followed by a space. The trim before writing removes the last
            // space, so the '>' or "/>" written next sits right after the final quote.
            StringBuffer strAttrs = new StringBuffer("<MaskData ");
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            //Must add _i,_t,_d and _v.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            //If content is not-null, just write out the content and return immediately.
            StringBuffer strSimple = new StringBuffer(">");
            // Example: with content "abc", the output is the open tag, then ">" plus "abc" after
            // AbstractSchema.checkXMLContent, then "</MaskData>". The method returns at that
            // point, so no children, obsolete items or metadata are written.
            if (this.content != null) {
                strSimple.append(AbstractSchema.checkXMLContent(this.content));
                strSimple.append("</MaskData>");
                os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                return;
            }

            // This flag records whether '>' has been written yet. At the end it decides between a
            // self-closing "/>" and a full closing tag.
            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                /*Obsolete Items*/
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            //Metadata
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    // Metadata forces the open tag to be finished, even when there are no children
                    // or obsolete items.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ");
                    metaStr.append("ChechSum");
                    metaStr.append("=\"").append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" ").append("Owner");
                        metaStr.append("=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // With no children, no obsolete items and no metadata written, the element ends as
            // "<MaskData ... />".
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</MaskData>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Only the IOException message is kept in the ValidationException, not the cause.
            throw new ValidationException(e.getMessage());
        }
    }
}
