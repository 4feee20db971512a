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

/**
 * One registry value condition: DataName, DataType and DataValue are required, Operator is
 * optional.
 */
public class RegistryData extends ConfigObject {

    public static final long serialVersionUID = 1L;

    public RegistryData() {
        this(true);
    }

    public RegistryData(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }

    }

    @Override
    public String getObjectTypeName() {
        return "RegistryData";
    }

    /** EQUAL */
    public static final Integer EQUAL = 0;
    /** NOT_EQUAL */
    public static final Integer NOT_EQUAL = 1;

    /** REG_SZ */
    public static final Integer REG_SZ = 0;
    /** REG_DWORD */
    public static final Integer REG_DWORD = 1;
    /** REG_BINARY */
    public static final Integer REG_BINARY = 2;

    private Integer operator;
    private String dataName;
    private Integer dataType;
    private String dataValue;

    /** get default value: EQUAL. */
    public Integer getDefOperator() {
        // The default is not stored in the field: getOptOperator still returns null when Operator
        // is absent, so callers apply EQUAL themselves.
        return EQUAL;
    }

    /**
     * Get the optional-operator value, if it is not included in the element, return null
     * 
     * @return optional-operator value, if it is not included in the element, return null
     */
    public Integer getOptOperator() {
        return operator;
    }

    /**
     * get optional-operator definition value, if it is not set, return null
     * 
     * @return optional-operator definition value, if it is not set, return null
     * @exception ValidationException
     *                when the value is invalid out from load.
     */
    public String getOptOperatorValue() throws ValidationException {
        // Null means the attribute is absent. setOptOperator accepts any Integer, so a code other
        // than 0 or 1 is only caught here. exportToElement and doSerialize then fail with
        // ValidationException.
        if (operator == null) {
            return null;
        }

        String s = null;
        switch (operator.intValue()) {
        case 0:
            s = "EQUAL";
            break;
        case 1:
            s = "NOT_EQUAL";
            break;
        default:
            throw new ValidationException("RegistryData/Operator: invalid attribute value:" + operator.intValue() + "!");
        }
        return s;
    }

    /**
     * Set the optional-operator property By default, the value should be EQUAL
     * 
     * @param value
     *            represent the optional-operator attribute value
     */
    public void setOptOperator(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        operator = value;
    }

    /**
     * Set the optional-operator property from its definition value
     * 
     * @param value
     *            represent the optional-operator attribute value, null clears it
     * @exception ValidationException
     *                when the value is invalid out of load.
     */
    public void setOptOperatorValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }

        if (value == null) {
            operator = null;
            return;
        }

        // Matching is case-sensitive, so "equal" is rejected.
        if ("EQUAL".equals(value)) {
            operator = EQUAL;
        } else if ("NOT_EQUAL".equals(value)) {
            operator = NOT_EQUAL;
        } else {
            throw new ValidationException("RegistryData/Operator: invalid attribute value:" + value + "!");
        }
    }

    /** Get the DataName value */
    public String getDataName() {
        return dataName;
    }

    /** Set the DataName value */
    public void setDataName(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        dataName = value;
    }

    /**
     * Get the DataType value, if it is not set, return null
     * 
     * @return DataType value property.
     * 
     */
    public Integer getDataType() {
        return dataType;
    }

    /**
     * get DataType definition value, if it is not set, return null
     * 
     * @return DataType definition value, if it is not set, return null
     * @exception ValidationException
     *                when the value is invalid out from load.
     */
    public String getDataTypeValue() throws ValidationException {
        if (dataType == null) {
            return null;
        }

        String s = null;
        // Codes map 0 to REG_SZ, 1 to REG_DWORD and 2 to REG_BINARY. setDataType accepts any
        // Integer, so an out-of-range code fails here and stops export and serialization.
        switch (dataType.intValue()) {
        case 0:
            s = "REG_SZ";
            break;
        case 1:
            s = "REG_DWORD";
            break;
        case 2:
            s = "REG_BINARY";
            break;
        default:
            throw new ValidationException("RegistryData/DataType: invalid attribute value:" + dataType.intValue() + "!");
        }
        return s;
    }

    /**
     * Set the DataType property
     * 
     * @param value
     *            represent the DataType attribute value
     */
    public void setDataType(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        dataType = value;
    }

    /**
     * 
     * @param value
     *            represent the DataType attribute value
     */
    public void setDataTypeValue(String value) throws ValidationException {
        // Unlike setOptOperatorValue, null is not a clear: it matches no name and throws. Names
        // are case-sensitive, so "reg_sz" is rejected.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if ("REG_SZ".equals(value)) {
            dataType = REG_SZ;
        } else if ("REG_DWORD".equals(value)) {
            dataType = REG_DWORD;
        } else if ("REG_BINARY".equals(value)) {
            dataType = REG_BINARY;
        } else {
            throw new ValidationException("RegistryData/DataType: invalid attribute value:" + value + "!");
        }
    }

    /** Get the DataValue property */
    public String getDataValue() {
        return dataValue;
    }

    /** Set the DataValue property */
    public void setDataValue(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        dataValue = value;
    }

    
    public int getObjectType() {
        return SchemaConstants.REGISTRY_DATA;
    }

    /**
     * The data must have DataName DataType DataValue
     */
    
    public void validate() throws ValidationException {
        // Runs before every export and serialize, so a missing field stops output. Only null is
        // rejected; empty strings pass.
        if (dataName == null) {
            throw new ValidationException("RegistryData/DataName: attribute is required!");
        }

        if (dataType == null) {
            throw new ValidationException("RegistryData/DataType: attribute is required!");
        }

        if (dataValue == null) {
            throw new ValidationException("RegistryData/DataValue: attribute is required!");
        }
    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Mirrors importFromElement for the SAX path. The first missing required attribute aborts the
     * read. DataName and DataValue are assigned directly and bypass the readonly check and
     * setDirty. Failures are wrapped as SAXException, but the readonly Error from the setters is
     * not an Exception and passes through unwrapped.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = attris.getValue("Operator");
            if (value != null) {
                setOptOperatorValue(value);
            }

            value = attris.getValue("DataName");
            if (value == null) {
                throw new ValidationException("RegistryData/DataName: attribute is required!");
            } else {
                dataName = value;
            }

            value = attris.getValue("DataType");
            if (value == null) {
                throw new ValidationException("RegistryData/DataType: attribute is required!");
            } else {
                this.setDataTypeValue(value);
            }

            value = attris.getValue("DataValue");
            if (value == null) {
                throw new ValidationException("RegistryData/DataValue: attribute is required!");
            } else {
                dataValue = value;
            }
            readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Readonly is pushed down to the obsolete items so that nothing under this object can be
     * changed.
     */
    public void setReadonly() {
        super.setReadonly();

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     * This method does NOT need to be implemented.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * import object properties and linked object from an XML DOM element. Basically, you can store the properties as
     * attributes or sub elements. The linked object is always sub element. The object instance itself is always read
     * successfully.
     * 
     * @param element
     *            the XML DOM element which contains object information.
     * @exception ValidationException
     *                when it can't construct out from the xml element with detail.
     */
    public void importFromElement(Element element) throws ValidationException {
        // Attributes are read in the order Operator, DataName, DataType, DataValue. A missing or
        // invalid one throws, and the fields set before it keep their new values.
        if (!"RegistryData".equals(element.getNodeName())) {
            throw new ValidationException("RegistryData: can't import element(" + element.getNodeName() + ")!");
        }

        String value = XMLHelper.getAttribute(element, "Operator");
        if (value != null) {
            setOptOperatorValue(value);
        }

        value = XMLHelper.getAttribute(element, "DataName");
        if (value == null) {
            throw new ValidationException("RegistryData/DataName: attribute is required!");
        } else {
            dataName = value;
        }

        value = XMLHelper.getAttribute(element, "DataType");
        if (value == null) {
            throw new ValidationException("RegistryData/DataType: attribute is required!");
        } else {
            this.setDataTypeValue(value);
        }

        value = XMLHelper.getAttribute(element, "DataValue");
        if (value == null) {
            throw new ValidationException("RegistryData/DataValue: attribute is required!");
        } else {
            dataValue = value;
        }

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            {
                // DeletedI is required. DeletedT is optional but must parse as a long, e.g. "42".
                // The items added before a failing one stay added.
                String deletedI = XMLHelper.getAttribute(e, "DeletedI");
                if (deletedI == null) {
                    throw new ValidationException("RegistryData/ObsoleteItem/DeletedI: element is require!");
                }
                ObsoleteItem obItem = new ObsoleteItem(deletedI);

                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT(Long.parseLong(deletedT));
                    } catch (Exception e1) {
                        throw new ValidationException("RegistryData/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                addObsoleteItem(obItem);
            }
        }
        readElement(element);
        setClean(false);
    }

    /**
     * export the object to a XML DOM element
     * 
     * @param doc
     *            the owner document of the new created XML DOM element.
     * @return the XML DOM element which is presented in the object
     * @exception ValidationException
     *                when some error happen and can't construct the xml element with detail.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("RegistryData");

        // After validate only Operator can be null, so it is the only attribute that may be left
        // out.
        if (operator != null) {
            element.setAttribute("Operator", this.getOptOperatorValue());
        }

        if (dataName != null) {
            element.setAttribute("DataName", dataName);
        }

        if (dataType != null) {
            element.setAttribute("DataType", this.getDataTypeValue());
        }

        if (dataValue != null) {
            element.setAttribute("DataValue", dataValue);
        }

        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 means DeletedT is unset, so an imported DeletedT="-1" is written back without the
            // attribute.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        updateElement(element);
        return element;
    }

    /**
     * Serialize the object into an output stream by XML format(UTF-8).
     * 
     * @param os_for_xml_generating
     *            the output stream which the XML sentence of object will be wrote
     * @exception ValidationException
     *                when it can't serialize into the output stream.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Serialize the object into an output stream by XML format(UTF-8).
     * 
     * @param os_for_xml_generating
     *            the output stream which the XML sentence of object will be wrote
     * @param appendMetadata
     *            the flag means whether the qualified metadata should be wrote in element
     * @exception ValidationException
     *                when it can't serialize into the output stream.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();
            StringBuffer strAttrs = new StringBuffer();
            // Attribute order is Operator, DataName, DataType, DataValue, NameSpace, then _i, _t,
            // _d, _v. DataName and DataValue are free text and go through
            // AbstractSchema.checkXMLContent; Operator and DataType are the fixed names from the
            // switches.
            strAttrs.append("<" + "RegistryData" + " ");
            
            if (operator != null) {
                strAttrs.append("Operator=\"" + this.getOptOperatorValue() + "\" ");
            }
            
            if (dataName != null) {
                strAttrs.append("DataName=\"" + AbstractSchema.checkXMLContent(dataName) + "\" ");
            }
            
            if (dataType != null) {
                strAttrs.append("DataType=\"" + this.getDataTypeValue() + "\" ");
            }
            
            if (dataValue != null) {
                strAttrs.append("DataValue=\"" + AbstractSchema.checkXMLContent(dataValue) + "\" ");
            }
            
            if ((nameSpace != null) && (nameSpace.trim().length() > 0)) {
                strAttrs.append("NameSpace=\"" + nameSpace + "\" ");
            }
            strAttrs.append("_i=\"" + getI() + "\" ");
            strAttrs.append("_t=\"" + getT() + "\" ");
            strAttrs.append("_d=\"" + getD() + "\" ");
            strAttrs.append("_v=\"" + getV() + "\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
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

            // Metadata is written only on request and when present. It is a child element, so it
            // forces the tag open, and it comes after the children and obsolete items.
            if (appendMetadata == true) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (closed == false) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    StringBuffer metaStr = new StringBuffer();
                    metaStr.append("<Metadata ChechSum=\"").append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            if (closed == false) {
                // Every attribute ends with a space that trim() removed, so "/>" follows the last
                // quote directly. Without children, obsolete items or metadata the element is
                // self-closing, e.g. `<RegistryData Operator="EQUAL" DataName="x"
                // DataType="REG_DWORD" DataValue="1" NameSpace="schema" _i=... _v="3"/>`.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write(("</" + "RegistryData" + ">").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
