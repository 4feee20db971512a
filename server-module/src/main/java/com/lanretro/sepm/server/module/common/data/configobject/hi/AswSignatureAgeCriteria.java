/*
 * Holds one signature-age rule (an optional enable flag, a comparison operator kept as an integer
 * code 0 to 3, and a long age value) and moves it between object form and XML. It can be read from
 * SAX attributes through initByAttributes, with nested ObsoleteItem children handed in through
 * placeSonObject, or from a DOM element through importFromElement. It is written out either as a
 * DOM Element by exportToElement or as UTF-8 markup straight to a stream by doSerialize. Both
 * writers call validate first, so the operator and the value must be set before any export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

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

public class AswSignatureAgeCriteria extends ConfigObject {
    public static final long serialVersionUID = 1L;

    /**
     * Integer codes stored in ageOperator; getAgeOperatorValue and setAgeOperatorValue map them to
     * and from the names used in the AgeOperator XML attribute.
     */
    public final static Integer EQUAL        = 0;
    public final static Integer NOT_EQUAL    = 1;
    public final static Integer LESS_THAN    = 2;
    public final static Integer GREATER_THAN = 3;

    /**
     * Null means the flag was never set, and the exports then omit the Enable attribute entirely
     * rather than writing "0".
     */
    private Boolean enable;
    private Integer   ageOperator;
    private Long   ageValue;

    /**
     * Passes true, so the base-class init() runs as part of construction.
     */
    public AswSignatureAgeCriteria() {
        this(true);
    }

    /**
     * The namespace is set to "hi" before init() runs; doSerialize later writes it as the
     * NameSpace attribute whenever it is not blank.
     */
    public AswSignatureAgeCriteria(boolean needInit) {
        super();
        nameSpace="hi";
        if (needInit) {
            init();
        }
    }

    public String getObjectTypeName() {
        return "AswSignatureAgeCriteria";
    }

    public Boolean getOptEnable() {
        return enable;
    }

    public void setOptEnable(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        enable=value;
    }

    public Integer getAgeOperator() {
        return ageOperator;
    }

    /**
     * Returns null when no operator is set. An unknown code, such as 7 set through setAgeOperator,
     * throws here, and because both exports call this method, such a code also makes the export
     * fail.
     */
    public String getAgeOperatorValue() throws ValidationException {
        if (ageOperator==null) {
            return null;
        }
        String s=null;
        switch (ageOperator) {
        case 0:
            s="EQUAL";
            break;
        case 1:
            s="NOT_EQUAL";
            break;
        case 2:
            s="LESS_THAN";
            break;
        case 3:
            s="GREATER_THAN";
            break;
        default:
            throw new ValidationException("AswSignatureAgeCriteria/AgeOperator: invalid attribute value:" + ageOperator + "!");
        }
        return s;
    }

    public void setAgeOperator(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        ageOperator=value;
    }

    /**
     * Reverse of getAgeOperatorValue, with exact and case-sensitive matching: "LESS_THAN" stores
     * 2, while "less_than", an empty string or null throws ValidationException.
     */
    public void setAgeOperatorValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if ("EQUAL".equals(value)) {
            ageOperator=EQUAL;
        } else if ("NOT_EQUAL".equals(value)) {
            ageOperator=NOT_EQUAL;
        } else if ("LESS_THAN".equals(value)) {
            ageOperator=LESS_THAN;
        } else if ("GREATER_THAN".equals(value)) {
            ageOperator=GREATER_THAN;
        } else {
            throw new ValidationException("AswSignatureAgeCriteria/AgeOperator: invalid attribute value:" + value + "!");
        }
    }

    public Long getAgeValue() {
        return ageValue;
    }

    public void setAgeValue(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        ageValue=value;
    }

    public int getObjectType() {
        return HiConstants.ASW_SIGNATURE_AGE_CRITERIA;
    }

    /**
     * Checks only presence. Enable is optional, and no range is enforced on the operator code or
     * the age value here.
     */
    public void validate() throws ValidationException {
        if (ageOperator==null) {
            throw new ValidationException("AswSignatureAgeCriteria/AgeOperator: attribute is required!");
        }
        if (ageValue==null) {
            throw new ValidationException("AswSignatureAgeCriteria/AgeValue: attribute is required!");
        }
    }

    /**
     * Keeps only ObsoleteItem children and silently ignores any other nested schema object.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * SAX counterpart of importFromElement, using the same attribute rules. Every failure,
     * including ValidationException, is wrapped in a SAXException so the parser's handler contract
     * is kept. The base readElement is called only after all three fields have parsed.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value=attris.getValue("Enable");
            if (value!=null) {
                // Any present value other than exactly "1" gives false (for example "true" becomes
                // false). An absent attribute leaves the current value unchanged.
                enable="1".equals(value);
            }
            value=attris.getValue("AgeOperator");
            if (value==null) {
                throw new ValidationException("AswSignatureAgeCriteria/AgeOperator: attribute is required!");
            }
            setAgeOperatorValue(value);
            value=attris.getValue("AgeValue");
            if (value==null) {
                throw new ValidationException("AswSignatureAgeCriteria/AgeValue: attribute is required!");
            }
            try {
                // Parses as a decimal long, so "30" gives 30, while "30d" or an empty string
                // raises NumberFormatException and is reported as an invalid AgeValue.
                ageValue=new Long(value);
            } catch (Exception e) {
                throw new ValidationException("AswSignatureAgeCriteria/AgeValue: invalid attribute value:" + value + "!");
            }
            super.readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Besides locking this object, calls setReadonly on each obsolete item it holds.
     */
    public void setReadonly() {
        super.setReadonly();
        int size=getObsoleteItemCount();
        for (int i=0; i<size; i++) {
            ObsoleteItem o=getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * Rejects an element with any other node name before reading anything. Attribute rules match
     * initByAttributes, but errors surface directly as ValidationException. Obsolete items are
     * then rebuilt from the ObsoleteItem child elements in document order.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"AswSignatureAgeCriteria".equals(element.getNodeName())) {
            throw new ValidationException("AswSignatureAgeCriteria: can't import element(" + element.getNodeName() + ")!");
        }

        String value=XMLHelper.getAttribute(element, "Enable");
        if (value!=null) {
            enable="1".equals(value);
        }
        value=XMLHelper.getAttribute(element, "AgeOperator");
        if (value==null) {
            throw new ValidationException("AswSignatureAgeCriteria/AgeOperator: attribute is required!");
        }
        setAgeOperatorValue(value);
        value=XMLHelper.getAttribute(element, "AgeValue");
        if (value==null) {
            throw new ValidationException("AswSignatureAgeCriteria/AgeValue: attribute is required!");
        }
        try {
            ageValue=new Long(value);
        } catch (Exception e) {
            throw new ValidationException("AswSignatureAgeCriteria/AgeValue: invalid attribute value:" + value + "!");
        }

        //parse obsolete items
        ArrayList<Element> obsoleteItems=XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0; i<obsoleteItems.size(); i++) {
            Element e=obsoleteItems.get(i);
            // DeletedI is mandatory for each obsolete item, and a missing one aborts the whole
            // import.
            String deletedI=XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI==null) {
                throw new ValidationException("AswSignatureAgeCriteria/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem=new ObsoleteItem(deletedI);
            String deletedT=XMLHelper.getAttribute(e, "DeletedT");
            // When DeletedT is absent, the item keeps the value its constructor gives; when
            // present, it must parse as a long.
            if (deletedT!=null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception e1) {
                    throw new ValidationException("AswSignatureAgeCriteria/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        super.readElement(element);
        setClean(false);
    }

    /**
     * Validates first, then writes the attributes, each child's own exported element, and finally
     * the obsolete items, before letting the base class add its own data through updateElement.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element=doc.createElement("AswSignatureAgeCriteria");
        if (enable!=null) {
            element.setAttribute("Enable", enable?"1":"0");
        }
        if (ageOperator!=null) {
            element.setAttribute("AgeOperator", getAgeOperatorValue());
        }
        if (ageValue!=null) {
            element.setAttribute("AgeValue", ageValue.toString());
        }
        Vector<?> v=getChildren();
        for (int i=0; i<v.size(); i++) {
            Transportable t=(Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        //saved obsolete items
        ObsoleteItem o;
        int         size = getObsoleteItemCount();
        for (int i=0; i<size; i++) {
            o=getObsoleteItem(i);
            Element e=doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI",o.getDeletedI());
            // A DeletedT of -1 is treated as unset, and the attribute is omitted.
            if (o.getDeletedT()!=-1L) {
                e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        super.updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the start tag attribute by attribute into a buffer, then appends children and
     * obsolete items. When appendMetadata is true and metadata exists, it also appends a Metadata
     * element. The tag is left open only if something follows it, so an object with no children,
     * obsolete items or metadata comes out as a single self-closing element.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();
            StringBuffer  strAttrs = new StringBuffer("<AswSignatureAgeCriteria ");
            if (enable!=null) {
                // The quotes are part of the appended literal, so the result is Enable="1"
                // followed by a space.
                strAttrs.append("Enable=").append(enable?"\"1\" ":"\"0\" ");
            }
            if (ageOperator!=null) {
                strAttrs.append("AgeOperator=\"").append(getAgeOperatorValue()).append("\" ");
            }
            if (ageValue!=null) {
                strAttrs.append("AgeValue=\"").append(ageValue.toString()).append("\" ");
            }
            if ((nameSpace!=null)&&(nameSpace.trim().length()>0)) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // The base-class values _i, _t, _d and _v are always written, after the rule's own
            // attributes.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // Trimming drops the trailing space left by the last attribute, so '>' or "/>" follows
            // the final quote directly.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // Records whether '>' has already been written, which decides between the self-closing
            // form and a full closing tag at the end.
            boolean closed=false;
            Vector<?> v = getChildren();
            int cNum=v.size();
            int oNum=getObsoleteItemCount();
            // The count of obsolete items is checked along with the children, so an object with
            // only obsolete items still gets an open tag and a closing tag.
            if ((cNum>0)||(oNum>0)) {
                os_for_xml_generating.write('>');
                closed=true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                //saved obsolete items
                ObsoleteItem o;
                int         size = getObsoleteItemCount();
                for (int i=0; i<size; i++) {
                    o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata!=null) {
                    // Metadata can be the first content after the start tag, so the tag is closed
                    // here if neither children nor obsolete items did it.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed=true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // The Owner attribute is added only when it is non-null, while the checksum is
                    // always written.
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
                os_for_xml_generating.write("</AswSignatureAgeCriteria>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
