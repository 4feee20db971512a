/*
 * Holds one configuration parameter in the "hi" namespace: a comparison operator, stored as one of
 * four integer codes, paired with a long value. It converts that parameter to and from XML. Input
 * comes either from SAX parsing (initByAttributes, with placeSonObject collecting ObsoleteItem
 * children) or from a DOM element through importFromElement. Both paths map the Operator text
 * through setOperatorValue and parse Value as a long. Output goes through exportToElement for DOM
 * or doSerialize for a UTF-8 byte stream, and both call validate first. Setters refuse changes
 * once setReadonly has run, and setReadonly also freezes each obsolete item held at that moment.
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

public class HiParm_CheckServicePack extends ConfigObject {

    public static final long serialVersionUID = 1L;

    /**
     * These codes are the only ones getOperatorValue can turn back into names, and its switch uses
     * the literal numbers 0 to 3. Changing a constant here without changing that switch would
     * break export.
     */
    public final static Integer EQUAL = Integer.valueOf(0);
    public final static Integer NOT_EQUAL = Integer.valueOf(1);
    public final static Integer LESS_THAN = Integer.valueOf(2);
    public final static Integer GREATER_THAN = Integer.valueOf(3);

    /**
     * Null until set by a setter or an import. setOperator takes any Integer, but only 0 to 3 can
     * later be exported.
     */
    private Integer operator;
    private Long value;

    /**
     * Runs init() by default. The boolean constructor lets a caller skip it while nameSpace is
     * still set to "hi".
     */
    public HiParm_CheckServicePack() {
        this(true);
    }

    public HiParm_CheckServicePack(boolean init) {
        nameSpace = "hi";

        if (init) {
            init();
        }
    }

    /**
     * 得到对象的类型名
     *
     * @return
     */
    public String getObjectTypeName() {
        return "HiParm_CheckServicePack";
    }

    /**
     * Get the Attribute operator
     */
    public Integer getOperator() {
        return this.operator;
    }

    /**
     * Maps the stored code to its attribute text, for example 2 gives "LESS_THAN". A null operator
     * returns null, and a code outside 0 to 3 throws. A value such as 7 stored through setOperator
     * therefore makes exportToElement and doSerialize fail here.
     */
    public String getOperatorValue() throws ValidationException {
        if (this.operator == null) {
            return null;
        }
        String value = null;
        switch (this.operator.intValue()) {
            case 0:
                {
                    value = "EQUAL";
                    break;
                }
            case 1:
                {
                    value = "NOT_EQUAL";
                    break;
                }
            case 2:
                {
                    value = "LESS_THAN";
                    break;
                }
            case 3:
                {
                    value = "GREATER_THAN";
                    break;
                }
            default: //invalid attribute value
                {
                    throw new ValidationException(
                        "HiParm_CheckServicePack" + "/" + "Operator"
                            + ": invalid attribute value:"
                            + this.operator.intValue() + "!");
                }
        }
        return value;
    }

    /**
     * Set the Attribute operator
     *
     * @param operator
     */
    public void setOperator(Integer operator) {
        // Throws Error rather than ValidationException, so callers that catch only
        // ValidationException do not intercept a write to a read-only object.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.operator = operator;
    }

    /**
     * Matches the exact, case-sensitive names, so "less_than", "" or null all reach the exception.
     * It stores the shared constant directly and, unlike setOperator, does not call setDirty.
     */
    public void setOperatorValue(String operator) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if ("EQUAL".equals(operator)) {
            this.operator = HiParm_CheckServicePack.EQUAL;
        } else if ("NOT_EQUAL".equals(operator)) {
            this.operator = HiParm_CheckServicePack.NOT_EQUAL;
        } else if ("LESS_THAN".equals(operator)) {
            this.operator = HiParm_CheckServicePack.LESS_THAN;
        } else if ("GREATER_THAN".equals(operator)) {
            this.operator = HiParm_CheckServicePack.GREATER_THAN;
        } else {
            throw new ValidationException(
                "HiParm_CheckServicePack"
                    + "/"
                    + "Operator"
                    + ": invalid attribute value:"
                    + operator
                    + "!");
        }
    }

    /**
     * Get the Attribute value
     */
    public Long getValue() {
        return this.value;
    }

    /**
     * Set the Attribute value
     *
     * @param value
     */
    public void setValue(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.value = value;
    }

    /**
     * Get the object type
     *
     * @return the object type define
     * @see AbstractSchema
     */
    public int getObjectType() {
        return HiConstants.HI_PARM_CHECK_SERVICE_PACK;
    }

    /**
     * Does Validation according schema, otherwise throw Exception
     * if object is not valid as the Schema Definition.
     */
    public void validate() throws ValidationException {
        // Checks only that both attributes are present. The operator's range is checked later,
        // when getOperatorValue converts it.
        if ((this.operator == null)) { //no empty operator
            throw new ValidationException(
                "HiParm_CheckServicePack"
                    + "/"
                    + "Operator"
                    + ": attribute is required!");
        }
        if ((this.value == null)) { //no empty value
            throw new ValidationException(
                "HiParm_CheckServicePack" + "/" + "Value" + ": attribute is required!");
        }
    }

    /**
     * Only ObsoleteItem children are kept. A child of any other type falls through and is dropped
     * without error.
     */
    public void placeSonObject(AbstractSchema son) throws SAXException {
        if (son instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) son);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String content) throws SAXException {
        //do nothing
    }

    /**
     * Set all the Attributes by initialEnviroment
     *
     * @param initialEnviroment contains all the environment info while initializing
     */
    public void initByAttributes(Attributes initialEnviroment) throws SAXException {
        // SAX entry point. Any failure inside, including the ValidationExceptions thrown here, is
        // rethrown wrapped in a SAXException.
        try {
            String operator = initialEnviroment.getValue("Operator");
            if (operator == null) { //no empty operator
                throw new ValidationException(
                    "HiParm_CheckServicePack"
                        + "/"
                        + "Operator"
                        + ": attribute is required!");
            }
            // The operator is converted before Value is read. If both attributes are bad, the
            // operator error is the one reported.
            this.setOperatorValue(operator);
            String value = initialEnviroment.getValue("Value");
            if (value == null) { //no empty value
                throw new ValidationException(
                    "HiParm_CheckServicePack"
                        + "/"
                        + "Value"
                        + ": attribute is required!");
            }
            try { //Put the value into target variable
                // Parses a decimal long, so "5" gives 5L. Text such as "5a" or "" throws, and the
                // exception is replaced by a ValidationException that quotes the text.
                this.value = new Long(value);
            } catch (Exception e) { //invalid attribute
                throw new ValidationException(
                    "HiParm_CheckServicePack"
                        + "/"
                        + "Value"
                        + ": invalid attribute value:"
                        + value
                        + "!");
            }
            readElement(initialEnviroment); //Read datatype elements
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Freezes this object through the superclass first, then each obsolete item currently held.
     * Their setters then reject changes as well.
     */
    public void setReadonly() {
        super.setReadonly();

        for (int i = 0; i < this.getObsoleteItemCount(); ++i) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    public void importFromElement(Element element) throws ValidationException {
        // Compares the DOM node name exactly. An element carrying a namespace prefix in its
        // qualified name is rejected like any other name.
        if (!"HiParm_CheckServicePack".equals(element.getNodeName())) {
            throw new ValidationException(
                "HiParm_CheckServicePack" + ": can't import element(" + element.getNodeName() + ")!");
        }

        //Get element level valid attributes
        String value = XMLHelper.getAttribute(element, "Operator");
        // Same order of checks as initByAttributes: Operator is required and converted first, then
        // Value is required and parsed as a long.
        if (value == null) { //no empty operator
            throw new ValidationException(
                "HiParm_CheckServicePack"
                    + "/"
                    + "Operator"
                    + ": attribute is required!");
        }
        this.setOperatorValue(value);
        value = XMLHelper.getAttribute(element, "Value");
        if (value == null) { //no empty value
            throw new ValidationException(
                "HiParm_CheckServicePack" + "/" + "Value" + ": attribute is required!");
        }
        try { //Put the value into target variable
            this.value = new Long(value);
        } catch (Exception e) { //invalid attribute
            throw new ValidationException(
                "HiParm_CheckServicePack"
                    + "/"
                    + "Value"
                    + ": invalid attribute value:"
                    + value
                    + "!");
        }
        //Get obsolete items
        ArrayList childrennodes = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        // Each ObsoleteItem child must carry DeletedI. DeletedT is optional, but when present it
        // must parse as a long (for example "1700" gives 1700), or the import stops.
        for (int idx = 0; idx < childrennodes.size(); idx++) {
            Element node = (Element) childrennodes.get(idx);
            String deletedI = XMLHelper.getAttribute(node, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                    "HiParm_CheckServicePack" + "/" + "ObsoleteItem" + "/" + "DeletedI"
                        + ": element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(node, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception e) {
                    throw new ValidationException(
                        "HiParm_CheckServicePack"
                            + "/"
                            + "ObsoleteItem"
                            + "/"
                            + "DeletedT"
                            + ": invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }

        readElement(element);
        setClean(false);
    }

    public Element exportToElement(Document doc) throws ValidationException {
        // Validation runs before the element is created, so a missing attribute stops export
        // without building a partial element.
        this.validate();
        Element element = doc.createElement("HiParm_CheckServicePack");
        if (operator != null)
            element.setAttribute("Operator", this.getOperatorValue());
        if (value != null)
            element.setAttribute("Value", value.toString());

        // Children are written first and obsolete items after them. That is the same order
        // doSerialize uses.
        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); ++i) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < this.getObsoleteItemCount(); ++i) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // DeletedT is written only when it is not -1. An item whose time is -1 is emitted with
            // DeletedI alone.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating)
        throws ValidationException {
        // Delegates with appendMetadata false, so no Metadata element is written.
        doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
        throws ValidationException {
        try {
            validate();
            // Each attribute is appended with a trailing space. The whole start tag is trimmed
            // before it is written.
            StringBuffer strAttrs = new StringBuffer("<HiParm_CheckServicePack ");
            //write attributes
            if (operator != null)
                strAttrs.append("Operator").append("=\"").append(this.getOperatorValue()).append(
                    "\" ");
            if (value != null)
                strAttrs.append("Value").append("=\"").append(value.toString()).append("\" ");

            // NameSpace is emitted only when it is non-blank. Both constructors set it to "hi".
            if (nameSpace != null && nameSpace.trim().length() > 0)
                strAttrs.append("NameSpace").append("=\"").append(nameSpace).append("\" ");
            // The _i, _t, _d and _v attributes come from inherited getters and are written on
            // every call.
            strAttrs.append("_i").append("=\"").append(getI()).append("\" ");
            strAttrs.append("_t").append("=\"").append(getT()).append("\" ");
            strAttrs.append("_d").append("=\"").append(getD()).append("\" ");
            strAttrs.append("_v").append("=\"").append(getV()).append("\" ");
            // The start tag is left unclosed here. The code below decides between a self-closing
            // "/>" and a body followed by an end tag.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            //write elements

            boolean endflag = false; //true once the start tag has been closed with '>'
            Vector v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // A body is opened only when there are children or obsolete items. For example,
            // operator 0, value 5, no children, no items and no metadata produce
            // `<HiParm_CheckServicePack Operator="EQUAL" Value="5" NameSpace="hi" _i=".." _t=".."
            // _d=".." _v=".."/>`.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                endflag = true;

                for (int i = 0; i < v.size(); ++i) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i = 0; i < this.getObsoleteItemCount(); ++i) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // Metadata may also open the body: if nothing has closed the start tag yet, '>' is
            // written before the Metadata element.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!endflag) {
                        os_for_xml_generating.write('>');
                        endflag = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ");
                    // The checksum attribute is emitted under the name "ChechSum" exactly as
                    // spelled. Any reader must use that same name. Owner is added only when it is
                    // non-null.
                    metaStr
                        .append("ChechSum=\"")
                        .append(metadata.getChecksum())
                        .append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // endflag records whether '>' was written. It picks "/>" when no body was opened, and
            // the full end tag otherwise.
            if (!endflag) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</HiParm_CheckServicePack>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // An IOException from the stream becomes a ValidationException that carries only the
            // original message.
            throw new ValidationException(e.getMessage());
        }
    }
}
