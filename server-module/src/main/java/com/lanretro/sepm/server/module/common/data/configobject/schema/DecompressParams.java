/*
 * Carries one optional text value in the "schema" namespace and converts it between three forms:
 * SAX callbacks (initByAttributes, putTextContent, placeSonObject), a DOM Element
 * (importFromElement and exportToElement), and a raw UTF-8 XML stream (doSerialize). In both
 * output forms the text becomes a CDATA section placed before any children and ObsoleteItem
 * entries, each entry carrying a DeletedI and an optional DeletedT. setOptContent marks the object
 * dirty and is refused once setReadonly has run, and setReadonly also freezes every obsolete item.
 * validate and checkIntegrity accept any state, so exporting never fails on the content itself.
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

public class DecompressParams extends ConfigObject {
    public static final long serialVersionUID = 1L;

    /**
     * Text body of the element. When it is null, no CDATA section is emitted and doSerialize takes
     * the child and metadata path instead of returning early.
     */
    private String content;

    public DecompressParams() {
        this(true);
    }

    /**
     * Passing false skips init() for callers that populate the object themselves. nameSpace is
     * assigned on both paths, so doSerialize writes NameSpace="schema" either way.
     */
    public DecompressParams(boolean needInit) {
        super();
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    @Override
    public String getObjectTypeName() {
        return "DecompressParams";
    }

    public String getOptContent() {
        return content;
    }

    /**
     * Throws Error rather than an exception once the object is readonly, so callers catching
     * Exception will not absorb it. setDirty runs before the assignment on every accepted call,
     * even when the value is unchanged.
     */
    public void setOptContent(String value) {
        if(isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.content = value;
    }

    @Override
    public int getObjectType() {
        return SchemaConstants.DECOMPRESS_PARAMS;
    }

    @Override
    public void validate() throws ValidationException {
    }

    /**
     * Only ObsoleteItem children are kept. Any other schema object handed in by the parser is
     * silently dropped.
     */
    @Override
    public void placeSonObject(AbstractSchema sonObject)
            throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
        }
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
        content = tContent;
    }

    /**
     * Every failure from readElement, checked or runtime, is rewrapped as SAXException so the
     * parser sees a single exception type.
     */
    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        super.setReadonly();
        // Readonly is pushed down to each obsolete item after the superclass call, so those items
        // reject edits as well.
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {

    }

    @Override
    public void importFromElement(Element element)
            throws ValidationException {
        // The node name must match exactly. Any other element, for example "decompressparams", is
        // rejected before anything is read.
        if (!"DecompressParams".equals(element.getNodeName())) {
            throw new ValidationException(
                    "DecompressParams: can't import element("
                            + element.getNodeName() + ")!");
        }
        // The CDATA text replaces content outright, so importing into an object that already holds
        // text overwrites it.
        content = XMLHelper.getCDATASection(element);
        // obsolete item
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(
                element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e,
                    "DeletedI");
            // An ObsoleteItem without DeletedI aborts the whole import. Items added earlier in
            // this loop stay attached.
            if (deletedI == null) {
                throw new ValidationException(
                        "DecompressParams/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            // deletedT
            String deletedT = XMLHelper.getAttribute(e,
                    "DeletedT");
            if (deletedT != null) {
                try {
                    // DeletedT must parse as a long: "1700" is accepted, while "17a" or a value
                    // beyond the long range is reported as an invalid attribute value.
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "DecompressParams/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        // read the metadata and other attributes
        this.readElement(element);
        // Runs after readElement has loaded the metadata and remaining attributes, and clears the
        // clean flag so the imported state counts as changed.
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc)
            throws ValidationException {
        // Called first so an invalid state throws before any DOM node is created; for this type it
        // never throws.
        validate();
        Element element = doc.createElement("DecompressParams");
        // append nodes

        if (content != null) {
            Node n = doc.createCDATASection(content);
            element.appendChild(n);

        }
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written, so the attribute appears only for other values.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT",
                        String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // update the metadata and other attributes
        this.updateElement(element);
        return element;
    }

    /**
     * Convenience form that never appends the Metadata element.
     */
    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        this.doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {

        try {
            validate();
            // first part: append attributes and all children and obsoleteItem
            // but not close the tag.
            StringBuffer strAttrs = new StringBuffer("<");
            strAttrs.append("DecompressParams").append(" ");
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append(
                        "\" ");
            }
            // The four underscore attributes carry values from the getI/getT/getD/getV accessors.
            // The trailing space is trimmed before writing, so the tag continues directly with ">"
            // or "/>".
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // write the attributes
            os_for_xml_generating.write(strAttrs.toString().trim()
                    .getBytes("UTF-8"));

            StringBuffer strSimple = new StringBuffer(">");

            // write the simpleContent
            // write the CDATA content directly
            if (content != null) {
                // Each "]]>" inside the text is split across two CDATA sections: "a]]>b" becomes
                // <![CDATA[a]]]]><![CDATA[>b]]>, which a parser reads back as "a]]>b".
                strSimple.append("<![CDATA[").append(content.replace("]]>", "]]]]><![CDATA[>")).append(
                        "]]>");
                strSimple.append("</").append(
                        "DecompressParams").append(">");
                os_for_xml_generating.write(strSimple.toString().getBytes(
                        "UTF-8"));
                // With content present, the element is finished here, so children, obsolete items
                // and metadata are not written on this path.
                return;
            }
            // Records whether the start tag has been ended with ">". It decides between a
            // self-closing "/>" and an explicit end tag at the end of the method.
            boolean closed = false;

            // output of child object
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // The start tag is ended only when there is something to nest: with zero children and
            // zero obsolete items nothing is written here.
            if ((cNum > 0) || (oNum > 0)) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // metadata data
            if (appendMetadata) {
                // Metadata is written only when requested and present, and it can be the first
                // nested node, which is why it may end the start tag itself.
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    StringBuffer metaStr = new StringBuffer("<");
                    metaStr.append("Metadata").append(
                            " ChechSum=\"").append(metadata.getChecksum())
                            .append("\"");

                    // whether the owner is null
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(
                                metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes(
                            "UTF-8"));
                }
            }

            // Example: no children, no obsolete items and no metadata give <DecompressParams ...
            // />; any nested output gives a full </DecompressParams> end tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes(
                        "UTF-8"));
            } else {
                os_for_xml_generating.write("</DecompressParams>"
                        .getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Write failures surface as ValidationException carrying only the I/O message; bytes
            // already written stay in the stream.
            throw new ValidationException(e.getMessage());
        }
    }
}
