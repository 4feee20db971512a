/*
 * Holds a configuration element with an Enable flag and three numeric limits, and moves it between
 * SAX attributes, DOM elements and hand-built XML text. Data comes in through initByAttributes
 * during a streaming parse, with ObsoleteItem children handed over by placeSonObject, or through
 * importFromElement from a DOM tree. It goes out through exportToElement or doSerialize, and both
 * call validate first, so a missing MinimumTime stops any export. Each setter refuses changes
 * after setReadonly and marks the object dirty, and setReadonly also freezes every obsolete item.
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
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * java object for element HiSnooze
 */
public class HiSnooze extends ConfigObject {
    public static final long serialVersionUID = 1L;
    /**
     * Null means the Enable attribute was absent; export then omits Enable rather than writing the
     * value from getDefEnable.
     */
    private Boolean enable;
    /**
     * The only field validate requires; both parsers also reject input that lacks it.
     */
    private Long minimumTime;
    private Long maximumTime;
    private Long maxCancellation;

    public HiSnooze() {
        this(true);
    }

    /**
     * Passing false skips init(). The nameSpace value set here is emitted as the NameSpace
     * attribute by doSerialize.
     */
    public HiSnooze(boolean list_schema_obj) {
        super();
        nameSpace = "schema";
        if (list_schema_obj) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "HiSnooze";
    }

    /**
     * Returns a constant independent of the enable field; nothing in this class substitutes it
     * when enable is null.
     */
    public Boolean getDefEnable() {
        return Boolean.TRUE;
    }

    public Boolean getOptEnable() {
        return enable;
    }

    public void setOptEnable(Boolean enable) {
        // Throws Error rather than an Exception, so catch (Exception) blocks do not intercept it.
        // The check runs before setDirty, so a rejected call leaves the dirty state untouched.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.enable = enable;
    }

    public Long getMinimumTime() {
        return minimumTime;
    }

    public void setMinimumTime(Long minimumTime) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.minimumTime = minimumTime;
    }


    public Long getOptMaximumTime() {
        return maximumTime;
    }

    public void setOptMaximumTime(Long maximumTime) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.maximumTime = maximumTime;
    }


    public Long getOptMaxCancellation() {
        return maxCancellation;
    }

    public void setOptMaxCancellation(Long maxCancellation) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.maxCancellation = maxCancellation;
    }


    public int getObjectType() {
        return SchemaConstants.HI_SNOOZE;
    }

    /**
     * Only presence of minimumTime is checked; there is no range or ordering check between the
     * minimum and maximum times or on maxCancellation.
     */
    public void validate() throws ValidationException {
        if (minimumTime == null) {
            throw new ValidationException("HiSnooze/MinimumTime: attribute is required!");
        }
    }

    /**
     * Only ObsoleteItem objects are attached; any other object type is ignored without error.
     */
    public void placeSonObject(AbstractSchema obj) throws SAXException {
        if (obj instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) obj);
            // Marks the object not clean once a parsed child is attached, matching what
            // importFromElement does at its end.
            setClean(false);
            return;
        }
    }

    /**
     * Text between the tags is discarded.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Fields are assigned in order, so a bad MaximumTime throws after enable and minimumTime have
     * already been overwritten. Every failure, including the ValidationExceptions raised here,
     * leaves as a SAXException wrapping the cause.
     */
    public void initByAttributes(org.xml.sax.Attributes attris) throws SAXException {
        try {
            String value = attris.getValue("Enable");
            if (value != null) {
                // Only the exact text "1" gives TRUE; "0", "true" or "" all give FALSE.
                enable = Boolean.valueOf(value.equals("1"));
            }
            value = attris.getValue("MinimumTime");
            if (value != null) {
                try {
                    // Decimal parse: "30" becomes 30, while "30.5" or "" throws and is rethrown
                    // with the raw text in the message.
                    minimumTime = new Long(value);
                } catch (Exception ex) {
                    throw new ValidationException("HiSnooze/MinimumTime: invalid attribute value:" + value + "!");
                }
            } else {
                throw new ValidationException("HiSnooze/MinimumTime: attribute is required!");
            }

            value = attris.getValue("MaximumTime");
            if (value != null) {
                try {
                    maximumTime = new Long(value);
                } catch (Exception ex) {
                    throw new ValidationException("HiSnooze/MaximumTime: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("MaxCancellation");
            if (value != null) {
                try {
                    maxCancellation = new Long(value);
                } catch (Exception ex) {
                    throw new ValidationException("HiSnooze/MaxCancellation: invalid attribute value:" + value + "!");
                }
            }

            // Reached only after MinimumTime parsed successfully, since every earlier failure
            // throws.
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * The superclass freezes this object first; then each obsolete item is frozen, and no other
     * children are visited here.
     */
    public void setReadonly() {
        super.setReadonly();
        ObsoleteItem o;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            o.setReadonly();
        }
    }


    public void checkIntegrity() throws SAXException {
    }

    /**
     * Mirrors initByAttributes with the same checks and messages, but throws ValidationException
     * directly and also rebuilds ObsoleteItem entries from nested elements.
     */
    public void importFromElement(Element root_element) throws ValidationException {
        // An element with any other name is rejected before any field is touched.
        if (!"HiSnooze".equals(root_element.getNodeName())) {
            throw new ValidationException("HiSnooze: can't import element(" + root_element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(root_element, "Enable");
        if (value != null) {
            enable = Boolean.valueOf(value.equals("1"));
        }
        value = XMLHelper.getAttribute(root_element, "MinimumTime");
        if (value != null) {
            try {
                minimumTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("HiSnooze/MinimumTime: invalid attribute value:" + value + "!");
            }
        } else {
            throw new ValidationException("HiSnooze/MinimumTime: attribute is required!");
        }

        value = XMLHelper.getAttribute(root_element, "MaximumTime");
        if (value != null) {
            try {
                maximumTime = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("HiSnooze/MaximumTime: invalid attribute value:" + value + "!");
            }
        }

        value = XMLHelper.getAttribute(root_element, "MaxCancellation");
        if (value != null) {
            try {
                maxCancellation = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("HiSnooze/MaxCancellation: invalid attribute value:" + value + "!");
            }
        }

        // Each nested ObsoleteItem needs DeletedI or the import fails. DeletedT is optional and is
        // parsed with Long.parseLong, for example "1700" becomes 1700; a non-numeric value throws.
        ArrayList<Element> al = XMLHelper.getChildElementByName(root_element, "ObsoleteItem");
        for (int i = 0; i < al.size(); i++) {
            Element e = al.get(i);

            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("HiSnooze/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("HiSnooze/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        readElement(root_element);
        setClean(false);
    }

    /**
     * validate runs first, so a null minimumTime throws before any element is created. Null
     * optional fields are omitted, child elements are appended before obsolete items, and
     * updateElement runs last.
     */
    public Element exportToElement(Document document_object) throws ValidationException {
        validate();
        Element root_element = document_object.createElement("HiSnooze");

        if (enable != null) {
            root_element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        if (minimumTime != null) {
            root_element.setAttribute("MinimumTime", minimumTime.toString());
        }

        if (maximumTime != null) {
            root_element.setAttribute("MaximumTime", maximumTime.toString());
        }

        if (maxCancellation != null) {
            root_element.setAttribute("MaxCancellation", maxCancellation.toString());
        }

        Object[] children = getChildren().toArray();
        for (int i = 0; i < children.length; i++) {
            Transportable t = (Transportable) children[i];
            root_element.appendChild(t.exportToElement(document_object));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = document_object.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT equal to -1 is not written, so the element carries only DeletedI.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            root_element.appendChild(e);
        }

        updateElement(root_element);
        return root_element;
    }

    /**
     * Same output without the Metadata child.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Attributes are written in a fixed order: Enable, MinimumTime, MaximumTime, MaxCancellation,
     * NameSpace, then _i, _t, _d, _v. With enable TRUE, minimumTime 5 and nothing nested, the
     * output is <HiSnooze Enable="1" MinimumTime="5" NameSpace="schema" _i=".." _t=".." _d=".."
     * _v=".."/>. An IOException becomes a ValidationException carrying only its message.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean txMetadata) throws ValidationException {
        try{
            validate();
            StringBuffer strAttrs = new StringBuffer("<HiSnooze ");

            if (enable != null) {
                strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            }

            if (minimumTime != null) {
                strAttrs.append("MinimumTime=\"").append(minimumTime.toString()).append("\" ");
            }

            if (maximumTime != null) {
                strAttrs.append("MaximumTime=\"").append(maximumTime.toString()).append("\" ");
            }

            if (maxCancellation != null) {
                strAttrs.append("MaxCancellation=\"").append(maxCancellation.toString()).append("\" ");
            }

            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            // The trim drops the trailing space after the last attribute, so either '>' or "/>"
            // can follow directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether '>' has been written, which later decides between a self-closing tag
            // and "</HiSnooze>".
            boolean closed = false;
            Object[] children = getChildren().toArray();
            Transportable t;
            int cNum = children.length;
            int oNum = getObsoleteItemCount();
            // The start tag is opened here only when there are children or obsolete items;
            // metadata alone opens it further down.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < children.length; i++) {
                    t = (Transportable) children[i];
                    t.doSerialize(os_for_xml_generating);
                }
                ObsoleteItem o;
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }

            }
            // Metadata is written only when it is requested and present, after all children and
            // obsolete items. The attribute name ChechSum is written as-is, so readers must use
            // that exact name.
            if(txMetadata){
                MetadataAttributes ma = getMetadataAttributes();
                if(ma != null){
                    if(!closed){
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(ma.getChecksum()).append("\"");
                    if(ma.getOwner() != null){
                        metaStr.append(" Owner=\"").append(ma.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // With no children, no obsolete items and no metadata, the element self-closes;
            // otherwise the explicit end tag is written.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</HiSnooze>".getBytes("UTF-8"));
            }
        }catch(IOException e){
            throw new ValidationException(e.getMessage());
        }
    }
}
