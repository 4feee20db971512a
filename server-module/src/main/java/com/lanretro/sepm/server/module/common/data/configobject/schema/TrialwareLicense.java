/*
 * Holds one trial license as a configuration object and moves it between XML forms. SAX parsing
 * fills it through initByAttributes, putTextContent and placeSonObject, and DOM parsing fills it
 * through importFromElement. Output goes either to a DOM Element via exportToElement or straight
 * to a byte stream via doSerialize. Each attribute except Id is optional and kept as a nullable
 * field: null means the attribute was absent, and it is left out again on output. The license body
 * is a required text value carried as a CDATA section, while ObsoleteItem records sit in a list
 * kept apart from ordinary children.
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

/**
 * Child lists, obsolete items, the dirty and clean flags, read-only state and metadata are reached
 * through inherited methods; this class only adds the license fields and their mapping to and from
 * XML.
 */
public class TrialwareLicense extends ConfigObject {

    /**
     * Kept fixed at 1L so that instances written by Java serialization still read back; changing
     * it makes earlier serialized forms fail with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;


    /**
     * Required: validate(), initByAttributes and importFromElement all reject a null Id, so a
     * parsed object always has one.
     */
    private String id;

    /**
     * Parsed with new Long, so "1700" works but "17.5", "" or a number outside the long range
     * fails and becomes a ValidationException naming StartDate.
     */
    private Long startDate;

    /**
     * Parsed like startDate; no code here compares the two dates, so an end before the start is
     * accepted.
     */
    private Long endDate;

    /**
     * Parsed with new Integer, so values above 2147483647 such as "3000000000" are rejected as
     * invalid.
     */
    private Integer meterCount;

    /**
     * Parsed like meterCount; no range check is made, so negative or over-100 values pass.
     */
    private Integer graceCountPct;

    /**
     * Stored as given, even when empty; it is escaped through AbstractSchema.checkXMLContent only
     * when doSerialize writes it.
     */
    private String serialNumber;

    private String fulfillmentID;

    private String serialID;

    /**
     * Long value copied to and from the WarmPolicy attribute, with the same parse rules as
     * startDate.
     */
    private Long warmPolicy;

    /**
     * Plain attribute string, stored and written back unchanged; no code here computes or checks
     * it.
     */
    private String checksum;

    /**
     * Field, accessor and XML attribute all use the spelling GracePoicy, so renaming any one of
     * them breaks round trips with existing XML.
     */
    private Long gracePoicy;

    private String productID;

    private String productType;

    private String productName;

    private String version;

    /**
     * Three-state flag: null means no Suspended attribute was seen, and only the text "1" reads as
     * true.
     */
    private Boolean suspended;

    /**
     * The license body, required by validate(); it travels as a CDATA section rather than as an
     * attribute.
     */
    private String content;


    //-----------------------------------------------------------------------

    public TrialwareLicense() {
        // Delegates with true so that init() runs for ordinary construction.
        this(true);
    }

    //-----------------------------------------------------------------------

    public TrialwareLicense(boolean needInit) {
        // Set before init() in both paths; because it is non-blank, doSerialize always writes it
        // out as a NameSpace attribute.
        nameSpace = "schema";
        // Passing false leaves init() uncalled, so the object holds only the namespace and null
        // fields until something fills it.
        if (needInit) {
            init();
        }
    }

    //-----------------------------------------------------------------------

    @Override
    public String getObjectTypeName() {
        // Same string as the element name that importFromElement requires and that both export
        // paths write.
        return "TrialwareLicense";
    }

    //-----------------------------------------------------------------------

    public String getId() {
        return id;
    }

    public void setId(String value) {
        // Every setter follows this pattern: a read-only object raises java.lang.Error, which a
        // catch of Exception does not stop, and otherwise setDirty runs before the field is
        // replaced.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Marking dirty happens even when the new value equals the old one, because no comparison
        // is made.
        setDirty();
        this.id = value;
    }

    //-----------------------------------------------------------------------

    public Long getOptStartDate() {
        return startDate;
    }

    public void setOptStartDate(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.startDate = value;
    }

    //-----------------------------------------------------------------------

    public Long getOptEndDate() {
        return endDate;
    }

    public void setOptEndDate(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.endDate = value;
    }

    //-----------------------------------------------------------------------

    public Integer getOptMeterCount() {
        return meterCount;
    }

    public void setOptMeterCount(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.meterCount = value;
    }

    //-----------------------------------------------------------------------

    public Integer getOptGraceCountPct() {
        return graceCountPct;
    }

    public void setOptGraceCountPct(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.graceCountPct = value;
    }

    //-----------------------------------------------------------------------

    public String getOptSerialNumber() {
        return serialNumber;
    }

    public void setOptSerialNumber(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.serialNumber = value;
    }

    //-----------------------------------------------------------------------

    public String getOptFulfillmentID() {
        return fulfillmentID;
    }

    public void setOptFulfillmentID(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.fulfillmentID = value;
    }

    //-----------------------------------------------------------------------

    public String getOptSerialID() {
        return serialID;
    }

    public void setOptSerialID(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.serialID = value;
    }

    //-----------------------------------------------------------------------

    public Long getOptWarmPolicy() {
        return warmPolicy;
    }

    public void setOptWarmPolicy(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.warmPolicy = value;
    }

    //-----------------------------------------------------------------------

    public String getOptChecksum() {
        return checksum;
    }

    public void setOptChecksum(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.checksum = value;
    }

    //-----------------------------------------------------------------------

    public Long getOptGracePoicy() {
        return gracePoicy;
    }

    public void setOptGracePoicy(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.gracePoicy = value;
    }

    //-----------------------------------------------------------------------

    public String getOptProductID() {
        return productID;
    }

    public void setOptProductID(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.productID = value;
    }

    //-----------------------------------------------------------------------

    public String getOptProductType() {
        return productType;
    }

    public void setOptProductType(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.productType = value;
    }

    //-----------------------------------------------------------------------

    public String getOptProductName() {
        return productName;
    }

    public void setOptProductName(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.productName = value;
    }

    //-----------------------------------------------------------------------

    public String getOptVersion() {
        return version;
    }

    public void setOptVersion(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.version = value;
    }

    //-----------------------------------------------------------------------

    public Boolean getDefSuspended() {
        // Returns a constant FALSE whatever the suspended field holds; getOptSuspended is the one
        // that reports null when no value was read or set.
        return Boolean.FALSE;
    }

    public Boolean getOptSuspended() {
        return suspended;
    }

    public void setOptSuspended(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.suspended = value;
    }

    //-----------------------------------------------------------------------

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        // Unlike putTextContent, this path enforces read-only state and marks the object dirty, so
        // parser code and application code change content under different rules.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.content = value;
    }

    //-----------------------------------------------------------------------

    @Override
    public int getObjectType() {
        // Fixed numeric type code for this schema class; it does not depend on any field.
        return 16;
    }

    //-----------------------------------------------------------------------

    @Override
    public void validate() throws ValidationException {
        // Id is checked before content, so an object missing both reports only the Id error; all
        // other fields may stay null.
        if (this.id == null) {
            throw new ValidationException("TrialwareLicense/Id: attribute is required!");
        }
        if (this.content == null) {
            throw new ValidationException("TrialwareLicense: content is required!");
        }
    }

    //-----------------------------------------------------------------------

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Only ObsoleteItem sons are kept, and they go to the obsolete list rather than the
        // children; any other son type falls through and is dropped without error.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            // Adding an obsolete item changes the object, so it is flagged as not clean just as
            // importFromElement does after reading its items.
            setClean(false);
            return;
        }
    }

    //-----------------------------------------------------------------------

    @Override
    public void putTextContent(String tContent) throws SAXException {
        // Called by the SAX side with the element's text; it bypasses the read-only check and
        // setDirty, and a later call overwrites an earlier one instead of appending.
        this.content = tContent;
    }

    //-----------------------------------------------------------------------

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        // Reads each known attribute by name into its field. Any ValidationException, parse
        // failure or other exception is wrapped in a SAXException, so a SAX caller sees a single
        // exception type.
        try {
            String value;
            // Id must be present, but an empty string is accepted, since only null is rejected.
            value = attris.getValue("Id");
            if (value == null) {
                throw new ValidationException("TrialwareLicense/Id: attribute is required!");
            }
            this.id = value;
            // Numeric attributes are parsed only when present; for example StartDate="abc" makes
            // new Long throw NumberFormatException, which is rethrown as
            // "TrialwareLicense/StartDate: invalid attribute value:abc!".
            value = attris.getValue("StartDate");
            if (value != null) {
                try { this.startDate = new Long(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/StartDate: invalid attribute value:"+value+"!"); }
            }
            value = attris.getValue("EndDate");
            if (value != null) {
                try { this.endDate = new Long(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/EndDate: invalid attribute value:"+value+"!"); }
            }
            value = attris.getValue("MeterCount");
            if (value != null) {
                try { this.meterCount = new Integer(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/MeterCount: invalid attribute value:"+value+"!"); }
            }
            value = attris.getValue("GraceCountPct");
            if (value != null) {
                try { this.graceCountPct = new Integer(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/GraceCountPct: invalid attribute value:"+value+"!"); }
            }
            // String attributes are stored without trimming, so SerialNumber="" gives an empty
            // string rather than null and is written back as an empty attribute.
            value = attris.getValue("SerialNumber");
            if (value != null) {
                /// String is allowed to be empty.
                this.serialNumber = value;
            }
            value = attris.getValue("FulfillmentID");
            if (value != null) {
                /// String is allowed to be empty.
                this.fulfillmentID = value;
            }
            value = attris.getValue("SerialID");
            if (value != null) {
                /// String is allowed to be empty.
                this.serialID = value;
            }
            value = attris.getValue("WarmPolicy");
            if (value != null) {
                try { this.warmPolicy = new Long(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/WarmPolicy: invalid attribute value:"+value+"!"); }
            }
            value = attris.getValue("Checksum");
            if (value != null) {
                /// String is allowed to be empty.
                this.checksum = value;
            }
            value = attris.getValue("GracePoicy");
            if (value != null) {
                try { this.gracePoicy = new Long(value); }
                catch (Exception e) { throw new ValidationException("TrialwareLicense/GracePoicy: invalid attribute value:"+value+"!"); }
            }
            value = attris.getValue("ProductID");
            if (value != null) {
                /// String is allowed to be empty.
                this.productID = value;
            }
            value = attris.getValue("ProductType");
            if (value != null) {
                /// String is allowed to be empty.
                this.productType = value;
            }
            value = attris.getValue("ProductName");
            if (value != null) {
                /// String is allowed to be empty.
                this.productName = value;
            }
            value = attris.getValue("Version");
            if (value != null) {
                /// String is allowed to be empty.
                this.version = value;
            }
            // Any present value other than exactly "1" gives false: "true", "yes", "0" and "" all
            // read as false, which matches the "1"/"0" form the exporters write.
            value = attris.getValue("Suspended");
            if (value != null) {
                this.suspended = ("1".equals(value))? true: false;
            }

            // Runs after the license attributes are stored, so a failure inside readElement is
            // still wrapped as SAXException by the catches below, while the fields set so far stay
            // set.
            readElement(attris);

        } catch (RuntimeException e) {
            // RuntimeException is caught on its own before Exception but handled the same way, by
            // wrapping it in a SAXException with the original as cause.
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    //-----------------------------------------------------------------------

    @Override
    public void setReadonly() {
        // The superclass marks the object itself; after this, the setters of both this object and
        // its obsolete items raise Error.
        super.setReadonly();
        /// ObsoleteItems are kept apart from the children, so mark them explicitly.
        for (int i=0; i<this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    //-----------------------------------------------------------------------

    @Override
    public void checkIntegrity() throws SAXException {
    }

    //-----------------------------------------------------------------------

    @Override
    public void importFromElement(Element element) throws ValidationException {
        // The node name must match exactly and with the same case; a "trialwarelicense" element is
        // rejected before any field changes.
        if (!"TrialwareLicense".equals(element.getNodeName())) {
            throw new ValidationException("TrialwareLicense: can't import element("+element.getNodeName()+")!");
        }
        String value;
        // Same attribute rules as initByAttributes, but errors stay ValidationException here
        // instead of being wrapped in SAXException. Fields are assigned as they are read, so a
        // failure partway leaves the earlier fields already changed.
        value = XMLHelper.getAttribute(element, "Id");
        if (value == null) {
            throw new ValidationException("TrialwareLicense/Id: attribute is required!");
        }
        this.id = value;
        value = XMLHelper.getAttribute(element, "StartDate");
        if (value != null) {
            try { this.startDate = new Long(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/StartDate: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "EndDate");
        if (value != null) {
            try { this.endDate = new Long(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/EndDate: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "MeterCount");
        if (value != null) {
            try { this.meterCount = new Integer(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/MeterCount: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "GraceCountPct");
        if (value != null) {
            try { this.graceCountPct = new Integer(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/GraceCountPct: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "SerialNumber");
        if (value != null) {
            /// String is allowed to be empty.
            this.serialNumber = value;
        }
        value = XMLHelper.getAttribute(element, "FulfillmentID");
        if (value != null) {
            /// String is allowed to be empty.
            this.fulfillmentID = value;
        }
        value = XMLHelper.getAttribute(element, "SerialID");
        if (value != null) {
            /// String is allowed to be empty.
            this.serialID = value;
        }
        value = XMLHelper.getAttribute(element, "WarmPolicy");
        if (value != null) {
            try { this.warmPolicy = new Long(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/WarmPolicy: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "Checksum");
        if (value != null) {
            /// String is allowed to be empty.
            this.checksum = value;
        }
        value = XMLHelper.getAttribute(element, "GracePoicy");
        if (value != null) {
            try { this.gracePoicy = new Long(value); }
            catch (Exception e) { throw new ValidationException("TrialwareLicense/GracePoicy: invalid attribute value:"+value+"!"); }
        }
        value = XMLHelper.getAttribute(element, "ProductID");
        if (value != null) {
            /// String is allowed to be empty.
            this.productID = value;
        }
        value = XMLHelper.getAttribute(element, "ProductType");
        if (value != null) {
            /// String is allowed to be empty.
            this.productType = value;
        }
        value = XMLHelper.getAttribute(element, "ProductName");
        if (value != null) {
            /// String is allowed to be empty.
            this.productName = value;
        }
        value = XMLHelper.getAttribute(element, "Version");
        if (value != null) {
            /// String is allowed to be empty.
            this.version = value;
        }
        value = XMLHelper.getAttribute(element, "Suspended");
        if (value != null) {
            this.suspended = ("1".equals(value))? true: false;
        }
        // The body is taken from the element's CDATA section through XMLHelper; when none is found
        // the import fails, after all attributes have already been assigned.
        this.content = XMLHelper.getCDATASection(element);
        if (this.content == null) {
            throw new ValidationException("TrialwareLicense: content is require!");
        }

        // Each ObsoleteItem child must carry DeletedI; DeletedT is optional and must parse as a
        // long, so DeletedT="5s" aborts the whole import.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i=0; i<obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("TrialwareLicense/ObsoleteItem/DeletedI: element is require!");
            }
            // The item is built with its DeletedI at once; DeletedT is set only when the attribute
            // is present.
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try { obItem.setDeletedT(Long.parseLong(deletedT)); }
                catch (Exception ex) { throw new ValidationException("TrialwareLicense/ObsoleteItem/DeletedT: invalid attribute value!"); }
            }
            // Items are appended to whatever the list already holds, so importing twice into one
            // object gives duplicate obsolete entries.
            addObsoleteItem(obItem);
        }

        // readElement gets the element after the license fields are read, and setClean(false) then
        // flags the freshly imported object as changed.
        readElement(element);
        setClean(false);
    }

    //-----------------------------------------------------------------------

    @Override
    public Element exportToElement(Document doc)
            throws ValidationException {
        // validate() runs first, so a missing Id or content throws before any node is created in
        // doc.
        validate();

        Element element = doc.createElement("TrialwareLicense");
        // The guard mirrors the other optional fields, although validate() has already ensured id
        // is non-null at this point.
        if (this.id != null) {
            element.setAttribute("Id", this.id);
        }
        if (this.startDate != null) {
            element.setAttribute("StartDate", this.startDate.toString());
        }
        if (this.endDate != null) {
            element.setAttribute("EndDate", this.endDate.toString());
        }
        if (this.meterCount != null) {
            element.setAttribute("MeterCount", this.meterCount.toString());
        }
        if (this.graceCountPct != null) {
            element.setAttribute("GraceCountPct", this.graceCountPct.toString());
        }
        if (this.serialNumber != null) {
            /// String is allowed to be empty.
            element.setAttribute("SerialNumber", this.serialNumber);
        }
        if (this.fulfillmentID != null) {
            /// String is allowed to be empty.
            element.setAttribute("FulfillmentID", this.fulfillmentID);
        }
        if (this.serialID != null) {
            /// String is allowed to be empty.
            element.setAttribute("SerialID", this.serialID);
        }
        if (this.warmPolicy != null) {
            element.setAttribute("WarmPolicy", this.warmPolicy.toString());
        }
        if (this.checksum != null) {
            /// String is allowed to be empty.
            element.setAttribute("Checksum", this.checksum);
        }
        if (this.gracePoicy != null) {
            element.setAttribute("GracePoicy", this.gracePoicy.toString());
        }
        if (this.productID != null) {
            /// String is allowed to be empty.
            element.setAttribute("ProductID", this.productID);
        }
        if (this.productType != null) {
            /// String is allowed to be empty.
            element.setAttribute("ProductType", this.productType);
        }
        if (this.productName != null) {
            /// String is allowed to be empty.
            element.setAttribute("ProductName", this.productName);
        }
        if (this.version != null) {
            /// String is allowed to be empty.
            element.setAttribute("Version", this.version);
        }
        if (this.suspended != null) {
            // Writes "1" or "0", the forms that both readers turn back into the same Boolean.
            element.setAttribute("Suspended", (this.suspended)? "1": "0");
        }
        if (this.content != null) {
            // Content becomes a CDATA child placed ahead of the child elements and obsolete items,
            // which is where importFromElement's getCDATASection lookup reads it from.
            Node n = doc.createCDATASection(this.content);
            element.appendChild(n);
        }

        // Each child is cast to Transportable and exported into the same document, so a child of
        // any other type throws ClassCastException here.
        Vector<?> v = getChildren();
        for (int i=0; i < v.size(); i ++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        };

        // Obsolete items are written as plain ObsoleteItem elements; a DeletedT of -1 is left out,
        // and the importer leaves DeletedT unset when the attribute is absent.
        for (int i=0; i<this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI",o.getDeletedI());
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT",String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        
        // updateElement gets the finished element, with its attributes, CDATA and children already
        // in place, before it is returned.
        updateElement(element);

        return element;
    }

    //-----------------------------------------------------------------------

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // Shorthand for serializing without the Metadata element.
        doSerialize(os_for_xml_generating, false);
    }

    //-----------------------------------------------------------------------

    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) 
        throws ValidationException {
        try {
            // Writes the XML text by hand instead of through DOM. The opening tag with its
            // attributes is written first, and then either the CDATA body or the children,
            // obsolete items and metadata. Any IOException from the stream is turned into a
            // ValidationException.
            validate();

            // Each attribute is appended with a trailing space, and the trim before writing
            // removes the last one; for example Id "a" alone gives "<TrialwareLicense Id=\"a\"
            // NameSpace=\"schema\" _i=... _v=\"...\"".
            StringBuffer strAttrs = new StringBuffer("<TrialwareLicense ");
            if (this.id != null) {
                // String fields pass through AbstractSchema.checkXMLContent before being quoted,
                // while numeric fields are written with toString directly.
                strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(this.id)).append("\" ");
            }
            if (this.startDate != null) {
                strAttrs.append("StartDate=\"").append(this.startDate.toString()).append("\" ");
            }
            if (this.endDate != null) {
                strAttrs.append("EndDate=\"").append(this.endDate.toString()).append("\" ");
            }
            if (this.meterCount != null) {
                strAttrs.append("MeterCount=\"").append(this.meterCount.toString()).append("\" ");
            }
            if (this.graceCountPct != null) {
                strAttrs.append("GraceCountPct=\"").append(this.graceCountPct.toString()).append("\" ");
            }
            if (this.serialNumber != null) {
                /// String is allowed to be empty.
                strAttrs.append("SerialNumber=\"").append(AbstractSchema.checkXMLContent(this.serialNumber)).append("\" ");
            }
            if (this.fulfillmentID != null) {
                /// String is allowed to be empty.
                strAttrs.append("FulfillmentID=\"").append(AbstractSchema.checkXMLContent(this.fulfillmentID)).append("\" ");
            }
            if (this.serialID != null) {
                /// String is allowed to be empty.
                strAttrs.append("SerialID=\"").append(AbstractSchema.checkXMLContent(this.serialID)).append("\" ");
            }
            if (this.warmPolicy != null) {
                strAttrs.append("WarmPolicy=\"").append(this.warmPolicy.toString()).append("\" ");
            }
            if (this.checksum != null) {
                /// String is allowed to be empty.
                strAttrs.append("Checksum=\"").append(AbstractSchema.checkXMLContent(this.checksum)).append("\" ");
            }
            if (this.gracePoicy != null) {
                strAttrs.append("GracePoicy=\"").append(this.gracePoicy.toString()).append("\" ");
            }
            if (this.productID != null) {
                /// String is allowed to be empty.
                strAttrs.append("ProductID=\"").append(AbstractSchema.checkXMLContent(this.productID)).append("\" ");
            }
            if (this.productType != null) {
                /// String is allowed to be empty.
                strAttrs.append("ProductType=\"").append(AbstractSchema.checkXMLContent(this.productType)).append("\" ");
            }
            if (this.productName != null) {
                /// String is allowed to be empty.
                strAttrs.append("ProductName=\"").append(AbstractSchema.checkXMLContent(this.productName)).append("\" ");
            }
            if (this.version != null) {
                /// String is allowed to be empty.
                strAttrs.append("Version=\"").append(AbstractSchema.checkXMLContent(this.version)).append("\" ");
            }
            if (this.suspended != null) {
                // The quotes are part of the chosen literal here, so the output reads
                // Suspended="1" or Suspended="0".
                strAttrs.append("Suspended=").append((this.suspended)? "\"1\" ": "\"0\" ");
            }
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            // The four underscore attributes are always written, taking their values from getI,
            // getT, getD and getV.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            // The open tag is written without its closing '>'; each branch below supplies it
            // exactly once, or else ends with "/>".
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            StringBuffer strSimple = new StringBuffer(">");

            // When content is set, the body is only the CDATA section and the closing tag, and the
            // method returns here without writing children, obsolete items or metadata.
            if (this.content != null) {
                strSimple.append("<![CDATA[").append(this.content).append("]]>");
                strSimple.append("</TrialwareLicense>");

                os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
                return;
            }

            // The closed flag tracks whether '>' has been written, so that the end is either
            // "</TrialwareLicense>" or a self-closing "/>".
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // '>' is written only when there is something to nest; children go first, then
            // obsolete items, each serializing itself to the same stream.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i=0; i < v.size(); i ++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                };
                for (int i=0; i<this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            
            //appendMetadata here
            if (appendMetadata) {
                // Metadata is written only when requested and present; it can be the only nested
                // element, in which case it opens the tag itself.
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The attribute name ChechSum is written exactly as spelled, and Owner is
                    // added only when it is non-null.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // With nothing nested the tag ends as "/>" directly after the trimmed attributes, e.g.
            // "<TrialwareLicense Id=\"a\" ... _v=\"1\"/>".
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</TrialwareLicense>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // Only the message is kept, so the IOException's stack trace and type are lost to the
            // caller.
            throw new ValidationException(e.getMessage());
        }
    }

    //-----------------------------------------------------------------------

}

//---------------------------------------------------------------------------
