/*
 * Holds optional failover settings (an on/off flag, a port and a sensitivity level) plus a list of
 * obsolete-item records, and converts them to and from XML. Sensitivity is stored as an Integer
 * from 0 to 4 but travels through XML as a name such as "MEDIUM", and getOptSensitiveLevelValue
 * and setOptSensitiveLevelValue translate between the two. Input arrives as SAX attributes through
 * initByAttributes, with sub-objects added by placeSonObject, or as a DOM element through
 * importFromElement. Output is produced by exportToElement or by doSerialize writing UTF-8 markup.
 * Setters throw once setReadonly has run, and setReadonly also locks each obsolete item.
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

/**
 * DataEntityObject: EnforcerFailover
 */
public class EnforcerFailover extends ConfigObject {
    /**
     * The serial version UID
     */
    public static final long serialVersionUID = 1L;

    /**
     * Attribute Data Fields
     */
    private Boolean enable; // optional, default = true
    private Integer port; // optional, default = 39999
    private Integer sensitiveLevel; // optional, default = 1

    /**
     * enumeration definition for sensitiveLevel
     */
    public final static Integer VERY_HIGH = 0;
    /**
     * These numbers must stay in step with the switch in getOptSensitiveLevelValue and the chain
     * in setOptSensitiveLevelValue; changing one without the others breaks the name/number
     * mapping.
     */
    public final static Integer HIGH = 1;
    public final static Integer MEDIUM = 2;
    public final static Integer LOW = 3;
    public final static Integer VERY_LOW = 4;


    /**
     * Default constructor, initializes the object
     */
    public EnforcerFailover() {
        // Passes true so init() runs during normal construction.
        this(true);
    }

    /**
     * Constructor
     */
    public EnforcerFailover(boolean needInit) {
        super();
        // Emitted as the NameSpace attribute by doSerialize whenever it is non-blank.
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }


    @Override
    public String getObjectTypeName() {
        return "EnforcerFailover";
    }


    /**
     * DefaultValue of enable
     */
    public Boolean getDefEnable() {
        // Returned only; the enable field stays null until set or parsed.
        return Boolean.TRUE;
    }

    /**
     * Accessor of enable - optional Attribute
     */
    public Boolean getOptEnable() {
        return enable;
    }

    public void setOptEnable(Boolean value) {
        // Error is outside the Exception hierarchy, so a catch (Exception) around this call will
        // not catch it.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        enable = value;
    }

    /**
     * DefaultValue of port
     */
    public Integer getDefPort() {
        // Reported but never stored, so an object built without a Port attribute exports none.
        return 39999;
    }

    /**
     * Accessor of port - optional Attribute
     */
    public Integer getOptPort() {
        return port;
    }

    public void setOptPort(Integer value) {
        // No range check: 0, negative numbers or 70000 are all kept.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        port = value;
    }

    /**
     * DefaultValue of sensitiveLevel
     */
    public Integer getDefSensitiveLevel() {
        // HIGH is 1.
        return HIGH;
    }

    /**
     * Accessor of sensitiveLevel - optional Attribute
     */
    public Integer getOptSensitiveLevel() {
        // Returns the raw number, which can fall outside 0–4 because setOptSensitiveLevel does no
        // checking.
        return sensitiveLevel;
    }

    //======== start =========
    //  special handling for enumeration type attribute
    //

    public String getOptSensitiveLevelValue() throws ValidationException {
        // Null means the attribute is absent, so both export paths skip it.
        if (sensitiveLevel == null) {
            return null;
        }

        String s = null;

        // For example, 2 maps to "MEDIUM" and 7 reaches the default branch; that is where an
        // out-of-range number set earlier is first rejected.
        switch (sensitiveLevel.intValue()) {
            case 0:
                s = "VERY_HIGH";
                break;

            case 1:
                s = "HIGH";
                break;

            case 2:
                s = "MEDIUM";
                break;

            case 3:
                s = "LOW";
                break;

            case 4:
                s = "VERY_LOW";
                break;

            default:
                throw new ValidationException("EnforcerFailover/SensitiveLevel: invalid attribute value:" + sensitiveLevel.intValue() + "!");
        }

        return s;
    }

    /**
     * Accepts any Integer including null; validity is checked only later, when the value is turned
     * back into a name.
     */
    public void setOptSensitiveLevel(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        sensitiveLevel = value;
    }

    /**
     * The readonly check comes before the null case, so even clearing the level on a locked object
     * throws.
     */
    public void setOptSensitiveLevelValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            sensitiveLevel = null;
            return;
        }

        // Matching is exact and case-sensitive: "high", " HIGH" or the digit "1" all raise
        // ValidationException.
        if ("VERY_HIGH".equals(value)) {
            sensitiveLevel = VERY_HIGH;
        } else if ("HIGH".equals(value)) {
            sensitiveLevel = HIGH;
        } else if ("MEDIUM".equals(value)) {
            sensitiveLevel = MEDIUM;
        } else if ("LOW".equals(value)) {
            sensitiveLevel = LOW;
        } else if ("VERY_LOW".equals(value)) {
            sensitiveLevel = VERY_LOW;
        } else {
            throw new ValidationException("EnforcerFailover/SensitiveLevel: invalid attribute value:" + value + "!");
        }
    }
//======= end ==========


    @Override
    public int getObjectType() {
        return SchemaConstants.ENFORCER_FAILOVER;

    }

    /**
     * place sub objects
     */
    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        //skip the illegal child
    }

    /**
     * Put content of child text to local object.
     */
    @Override
    public void putTextContent(String tContent) throws SAXException {
    }


    /**
     * Initialize the local attributes
     */
    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Enable is true only for the exact string "1".
        String value;

        try {

            // attribute 'Enable'
            if ((value = attris.getValue("Enable")) != null) {
                // it may happen that the attribute is not existed
                enable = "1".equals(value);
            }

            // attribute 'Port'
            if ((value = attris.getValue("Port")) != null) {
                // it may happen that the attribute is not existed
                try {
                    // Values that are not plain decimal integers, or do not fit an int, such as
                    // "39999.0" or "3000000000", fail; no port range is enforced.
                    port = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("EnforcerFailover/Port: invalid attribute value:" + value + "!");
                }
            }

            // attribute 'SensitiveLevel'
            if ((value = attris.getValue("SensitiveLevel")) != null) {
                // it may happen that the attribute is not existed
                setOptSensitiveLevelValue(value);
            }

            //read reserved metadata attributes
            readElement(attris);
        } catch (RuntimeException e) {
            // Whether the cause is a runtime fault or a ValidationException, it is wrapped the
            // same way, so callers see only SAXException.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }


    @Override
    public void setReadonly() {
        // Locks this object first, then each obsolete item in turn.
        super.setReadonly();

        // make all collection objects under this parent be readonly
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }


    @Override
    public void checkIntegrity() throws SAXException {
    }


    /**
     * validate the attributes value
     */
    @Override
    public void validate() throws ValidationException {
    }


    /**
     * import this object from DOM element
     */
    @Override
    public void importFromElement(Element element) throws ValidationException {
        // The qualified node name must match exactly, so a prefixed element name is rejected.
        if (!"EnforcerFailover".equals(element.getNodeName())) {
            throw new ValidationException("EnforcerFailover: can't import element(" + element.getNodeName() + ")!");
        }

        // Applies the same parsing rules as initByAttributes; here errors surface as
        // ValidationException without wrapping.
        String value;

        // attribute 'Enable'
        if ((value = XMLHelper.getAttribute(element, "Enable")) != null) {
            // it may happen that the attribute is not existed
            enable = "1".equals(value);
        }

        // attribute 'Port'
        if ((value = XMLHelper.getAttribute(element, "Port")) != null) {
            // it may happen that the attribute is not existed
            try {
                port = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("EnforcerFailover/Port: invalid attribute value:" + value + "!");
            }
        }

        // attribute 'SensitiveLevel'
        if ((value = XMLHelper.getAttribute(element, "SensitiveLevel")) != null) {
            // it may happen that the attribute is not existed
            setOptSensitiveLevelValue(value);
        }

        /**
         * inner elements(Collection Objects)
         */

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        // A child without DeletedI stops the import partway, keeping fields and items already set.
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            // attribute 'DeletedI'
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("EnforcerFailover/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            // Optional; parsed as a long, and a malformed value fails the whole import.
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("EnforcerFailover/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            this.addObsoleteItem(obItem);
        }

        // Metadata attributes are read after the children, and the clean flag is reset last.
        readElement(element);

        //initialize the clean flag at the end
        setClean(false);
    }

    /**
     * export this object
     */
    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        // validate
        validate();

        // validate() does nothing here, so the only value check during export is the name lookup
        // for SensitiveLevel.
        Element element = doc.createElement("EnforcerFailover");
        //attribute
        if (enable != null) {
            element.setAttribute("Enable", enable.booleanValue() ? "1" : "0");
        }
        if (port != null) {
            element.setAttribute("Port", port.toString());
        }
        if (sensitiveLevel != null) {
            // Writes the name, not the number, and a stored value outside 0–4 throws
            // ValidationException and aborts the export.
            element.setAttribute("SensitiveLevel", getOptSensitiveLevelValue());
        }

        // export children
        Vector<?> v = this.getChildren();
        // Generic children are appended first, then one ObsoleteItem element per record.
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        // export obsoleteItem(s) if needed
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A value of -1 stands for "no time recorded", so DeletedT is left out.
            if (o.getDeletedT() != -1) {//contains deleted time information
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        // Inherited attributes are applied after the children are attached.
        updateElement(element);//update the inherited attributes

        return element;
    }

    /**
     * do the serializing
     */
    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        //appendMetadata flag as false
        doSerialize(os_for_xml_generating, false);
    }


    /**
     * do the serializing, optionally appending the metadata
     */
    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            // validate
            validate();

            // The opening tag is built without a closing bracket; the trailing space from the last
            // attribute is trimmed before writing.
            StringBuffer strAttrs = new StringBuffer("<EnforcerFailover ");
            //attributes
            if (enable != null) {
                strAttrs.append("Enable=").append(enable.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (port != null) {
                strAttrs.append("Port=\"").append(port.toString()).append("\" ");
            }
            if (sensitiveLevel != null) {
                // As in exportToElement, an out-of-range stored number throws here before anything
                // has been written.
                strAttrs.append("SensitiveLevel=\"").append(getOptSensitiveLevelValue()).append("\" ");
            }

            // namespace
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            //machine infos
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // For example, with only Port set this writes `<EnforcerFailover Port="39999"
            // NameSpace="schema" _i=...` and leaves the tag open.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Tracks whether ">" has been written, which decides between "/>" and the end tag.
            boolean closed = false;

            //children
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    // Nested children use the one-argument form, so their metadata is never
                    // appended.
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // appending Metadata
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    // Metadata alone forces the tag open even when there are no children or
                    // obsolete items.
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

            //close tag
            if (!closed) {
                // Reached only when there are no children, no obsolete items and no metadata.
                os_for_xml_generating.write(("/>").getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write(("</EnforcerFailover>").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // The IOException is reduced to its message, with no cause attached.
            throw new ValidationException(e.getMessage());
        }
    }
}
