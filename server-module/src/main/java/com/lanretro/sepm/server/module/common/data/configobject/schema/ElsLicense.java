/*
 * Holds one ElsLicense configuration object: a required Id, a required text body, and optional
 * typed attributes such as dates, counts, policies, product fields and a client product type code.
 * It can be filled in three ways: through setters, from SAX attributes with initByAttributes plus
 * putTextContent, or from a DOM element with importFromElement. It is written back out either as a
 * DOM element with exportToElement or as UTF-8 XML bytes with doSerialize. Each setter in this
 * class except setOptClientProductTypeValue first rejects changes once the object is read-only,
 * then calls setDirty. Both output paths call validate first, so an object without Id or content
 * cannot be exported.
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
 * This class is the implementation of 'ElsLicense' tag.
 */
public class ElsLicense extends ConfigObject{

    public static final long serialVersionUID = 1L;

    /**
     * Numeric codes stored in clientProductType; the text mapping in getOptClientProductTypeValue
     * and setOptClientProductTypeValue pairs 0 with "SEP" and 1 with "SNAC".
     */
    public static final Integer SEP = 0;
    public static final Integer SNAC = 1;
	/**
	 * Required: validate, initByAttributes and importFromElement all reject a missing Id.
	 */
	private String id;
	private Long startDate;
	private Long endDate;
	private Integer meterCount;
	private Integer graceCountPct;
	private String serialNumber;
	private String fulfillmentID;
	private String serialID;
	private Long warmPolicy;
	private Long gracePoicy;
	private String productID;
	private String productType;
	private String productName;
	/**
	 * Written as "1" or "0" on output; on input only the exact text "1" reads as true.
	 */
	private Boolean deleted;
	/**
	 * Holds the numeric code, not the text; export turns it into text and throws for any value
	 * other than 0 or 1.
	 */
	private Integer clientProductType;
	private String startDateString;
	private String endDateString;
	private String version;
	private String associatedLicenses;
	private Integer licenseCategory;

	/**
	 * Body text of the element, required by validate; the XML outputs write it as a CDATA section,
	 * not as an attribute.
	 */
	private String content;

    /**
     * Default constructor
     * 
     */
    public ElsLicense()
    {
            // Runs the same setup as a derived class that asks for initialization.
            this(true);
    }

    /**
     * Constructor used in derived class.
     * 
     */
    public ElsLicense(boolean needInit)
    {
        // Set before init runs; doSerialize writes it as the NameSpace attribute when it is not
        // blank.
        this.nameSpace = "schema";
        // Derived classes can pass false to skip init, for example when they initialize themselves
        // later.
        if(needInit) {
            this.init();
        }
    }

    /**
     * Get the object type name,like 'ServerGroup'
     * @return String
     */
    public String getObjectTypeName(){
        return "ElsLicense";
    }

    public String getId() {
        return this.id;
    }

    public void setId(String value) {
        // Each setter throws java.lang.Error rather than a checked exception, so callers that only
        // catch Exception will not stop it.
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // The object is marked dirty before the field changes and even when the new value equals
        // the old one.
        this.setDirty();
        this.id = value;
    }

    public Long getOptStartDate() {
        return this.startDate;
    }

    public void setOptStartDate(Long value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.startDate = value;
    }

    public Long getOptEndDate() {
        return this.endDate;
    }

    public void setOptEndDate(Long value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.endDate = value;
    }

    public Integer getOptMeterCount() {
        return this.meterCount;
    }

    public void setOptMeterCount(Integer value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.meterCount = value;
    }

    public Integer getOptGraceCountPct() {
        return this.graceCountPct;
    }

    public void setOptGraceCountPct(Integer value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.graceCountPct = value;
    }

    public String getOptSerialNumber() {
        return this.serialNumber;
    }

    public void setOptSerialNumber(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.serialNumber = value;
    }

    public String getOptFulfillmentID() {
        return this.fulfillmentID;
    }

    public void setOptFulfillmentID(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.fulfillmentID = value;
    }

    public String getOptSerialID() {
        return this.serialID;
    }

    public void setOptSerialID(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.serialID = value;
    }

    public Long getOptWarmPolicy() {
        return this.warmPolicy;
    }

    public void setOptWarmPolicy(Long value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.warmPolicy = value;
    }

    public Long getOptGracePoicy() {
        return this.gracePoicy;
    }

    public void setOptGracePoicy(Long value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.gracePoicy = value;
    }

    public String getOptProductID() {
        return this.productID;
    }

    public void setOptProductID(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.productID = value;
    }

    public String getOptProductType() {
        return this.productType;
    }

    public void setOptProductType(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.productType = value;
    }

    public String getOptProductName() {
        return this.productName;
    }

    public void setOptProductName(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.productName = value;
    }

    public Boolean getOptDeleted() {
        return this.deleted;
    }

    public void setOptDeleted(Boolean value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.deleted = value;
    }

    public Integer getOptClientProductType() {
        return this.clientProductType;
    }
    
    public String getOptClientProductTypeValue()  throws ValidationException{
    	// A null code maps to null instead of failing, so unset stays unset.
    	if(this.clientProductType == null){
    		return null;
    	}
    	String s=null;
        // Example: a code of 1 gives "SNAC", and a code of 2 falls through to the default branch
        // and throws.
        switch (this.clientProductType) {
        case 0:
        	s = "SEP";
        	break;
        case 1:
        	s = "SNAC";
        	break;
        default:
        	throw new ValidationException("ElsLicense/ClientProductType: invalid attribute value:" + this.clientProductType + "!");
        }
        
        return s;
    }

    public void setOptClientProductType(Integer value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.clientProductType = value;
    }
    
    /**
     * Matching is exact and case-sensitive: "SEP" gives 0, while "sep" or "Sep" throws
     * ValidationException.
     */
    public void setOptClientProductTypeValue(String value) throws ValidationException{
		// Unlike the other setters, this one has no setDirty call.
		if(this.isReadonly()) {
		    throw new Error("The schema object is got by readonly, can't be changed!");
		}
		// A null argument clears the code and returns without any check.
		if(value==null){
			clientProductType = null;
			return;
		}
		if("SEP".equals(value)){
			clientProductType = SEP;
		}else if("SNAC".equals(value)){
			clientProductType = SNAC;
		}else{
			throw new ValidationException("ElsLicense/ClientProductType: invalid attribute value:" + value + "!");
		}
	}

    public String getOptStartDateString() {
        return this.startDateString;
    }

    public void setOptStartDateString(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.startDateString = value;
    }

    public String getOptEndDateString() {
        return this.endDateString;
    }

    public void setOptEndDateString(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.endDateString = value;
    }

    public String getOptVersion() {
        return this.version;
    }

    public void setOptVersion(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.version = value;
    }

    public String getOptAssociatedLicenses() {
        return this.associatedLicenses;
    }

    public void setOptAssociatedLicenses(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.associatedLicenses = value;
    }

    public Integer getOptLicenseCategory() {
        return this.licenseCategory;
    }

    public void setOptLicenseCategory(Integer value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.licenseCategory = value;
    }


	public String getContent() {
		return content;
	}
	
	public void setContent(String value) {
        if(this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
		this.content = value;
	}

	public int getObjectType(){
	    return 18;
	}

    /**
     * Validate this data object.
     * @throws ValidationException
     */
    public void validate() throws ValidationException{
    	// Only Id and content are checked; every other attribute may stay null and is then simply
    	// left out of the output.
    	if(this.id==null) {
    		throw new ValidationException("ElsLicense/Id: attribute is required!");
    	}
    	if(this.content==null) {
    		throw new ValidationException("ElsLicense: content is required!");
    	}
    }

    /**
     * Add son object of this object; obsolete items go into the obsolete item list.
     * @param sonObject
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		// Only ObsoleteItem children are kept; any other child type passed here is ignored.
		if( sonObject instanceof ObsoleteItem ) {
			this.addObsoleteItem((ObsoleteItem)sonObject);
			// Adding an obsolete item marks the object as not clean.
			this.setClean(false);
			return;
		}
    }

    /**
     * Implemnt the method to put text content.
     */
    public void putTextContent(String tContent) throws SAXException {        
            // Each call replaces the stored text; nothing is appended and there is no read-only
            // check.
            this.content = tContent;
    }

    /**
     * Initialize the object by the attributions of 'ElsLicense'
     * @param attris: the attributes
     */
    public void initByAttributes(Attributes attris) throws org.xml.sax.SAXException{
		// Fields are assigned one by one, so if a later attribute fails, the fields set before it
		// keep their new values.
		try{
		        // Fields are assigned directly rather than through the setters, so parsing does
		        // not mark the object dirty or check the read-only flag.
		        String value = attris.getValue("Id");
		        if(value == null){
		        	throw new ValidationException("ElsLicense/Id: attribute is required!");
				}
		    	this.id = value;
    	
		        value = attris.getValue("StartDate");
				if(value != null){
				    try{
					// new Long accepts an optional sign and decimal digits only. "1700" parses,
					// while "17.5", " 17" or "9223372036854775808" (one past Long.MAX_VALUE) throw
					// and are reported as an invalid StartDate.
					this.startDate = new Long(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/StartDate: invalid attribute value:" + value + "!");
				    }
				}
		        value = attris.getValue("EndDate");
				if(value != null){
				    try{
					this.endDate = new Long(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/EndDate: invalid attribute value:" + value + "!");
				    }
				}
		        value = attris.getValue("MeterCount");
				if(value != null){
				    try{
					this.meterCount = new Integer(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/MeterCount: invalid attribute value:" + value + "!");
				    }
				}
		        value = attris.getValue("GraceCountPct");
				if(value != null){
				    try{
					this.graceCountPct = new Integer(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/GraceCountPct: invalid attribute value:" + value + "!");
				    }
				}
		        // Text attributes are copied as given with no format check; an empty string is
		        // stored as empty, not as null.
		        value = attris.getValue("SerialNumber");
				if(value != null){
				this.serialNumber = value;
				}
		        value = attris.getValue("FulfillmentID");
				if(value != null){
				this.fulfillmentID = value;
				}
		        value = attris.getValue("SerialID");
				if(value != null){
				this.serialID = value;
				}
		        value = attris.getValue("WarmPolicy");
				if(value != null){
				    try{
					this.warmPolicy = new Long(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/WarmPolicy: invalid attribute value:" + value + "!");
				    }
				}
		        value = attris.getValue("GracePoicy");
				if(value != null){
				    try{
					this.gracePoicy = new Long(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/GracePoicy: invalid attribute value:" + value + "!");
				    }
				}
		        value = attris.getValue("ProductID");
				if(value != null){
				this.productID = value;
				}
		        value = attris.getValue("ProductType");
				if(value != null){
				this.productType = value;
				}
		        value = attris.getValue("ProductName");
				if(value != null){
				this.productName = value;
				}
		        value = attris.getValue("Deleted");
				if(value != null){
				// Example: "1" gives true, while "0", "true" or "" all give false rather than an
				// error.
				this.deleted = "1".equals(value);
				}
		        value = attris.getValue("ClientProductType");
				if(value != null){
					// Goes through the text-to-code mapping, so an unknown value such as "X"
					// throws ValidationException here.
					this.setOptClientProductTypeValue(value);
				}
		        value = attris.getValue("StartDateString");
				if(value != null){
				this.startDateString = value;
				}
		        value = attris.getValue("EndDateString");
				if(value != null){
				this.endDateString = value;
				}
		        value = attris.getValue("Version");
				if(value != null){
				this.version = value;
				}
		        value = attris.getValue("AssociatedLicenses");
				if(value != null){
				this.associatedLicenses = value;
				}
		        value = attris.getValue("LicenseCategory");
				if(value != null){
				    try{
					this.licenseCategory = new Integer(value);
				    }catch(Exception e) {
					throw new ValidationException("ElsLicense/LicenseCategory: invalid attribute value:" + value + "!");
				    }
				}
              
                // Runs only after every known attribute has parsed without error.
                readElement(attris);
		        
		}catch(RuntimeException e){
		    throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}

    }

    /**
     * Set the state of this object to readonly.
     */
    public void setReadonly(){
            // The object itself is locked first, then each obsolete item, so the items cannot be
            // changed separately afterwards.
            super.setReadonly();
	for(int i = 0; i < this.getObsoleteItemCount(); i++) {
	    ObsoleteItem o = this.getObsoleteItem(i);
	    o.setReadonly();
	}
    }
    
    /**
     * Nothing to do.
     */
    public void checkIntegrity() throws SAXException{
    }

    /**
     * Initial data from the attribute of the Element
     */
    public void importFromElement(Element element) throws ValidationException{
		// The node name must match exactly; a prefixed or differently cased name is rejected
		// before any field is touched.
		if(!"ElsLicense".equals(element.getNodeName())){
			throw new ValidationException("ElsLicense: can't import element(" + element.getNodeName() + ")!");
		}
        	// Attribute parsing here follows the same rules and order as initByAttributes, but
        	// errors come out as ValidationException instead of SAXException.
        	String value = XMLHelper.getAttribute(element, "Id");
        	if(value == null){
        		throw new ValidationException("ElsLicense/Id: attribute is required!");
        	}
			this.id = value;
		value = XMLHelper.getAttribute(element, "StartDate");
		if(value != null){
		    try{
			this.startDate = new Long(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/StartDate: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "EndDate");
		if(value != null){
		    try{
			this.endDate = new Long(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/EndDate: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "MeterCount");
		if(value != null){
		    try{
			this.meterCount = new Integer(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/MeterCount: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "GraceCountPct");
		if(value != null){
		    try{
			this.graceCountPct = new Integer(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/GraceCountPct: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "SerialNumber");
		if(value != null){
			this.serialNumber = value;
		}

		value = XMLHelper.getAttribute(element, "FulfillmentID");
		if(value != null){
			this.fulfillmentID = value;
		}

		value = XMLHelper.getAttribute(element, "SerialID");
		if(value != null){
			this.serialID = value;
		}

		value = XMLHelper.getAttribute(element, "WarmPolicy");
		if(value != null){
		    try{
			this.warmPolicy = new Long(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/WarmPolicy: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "GracePoicy");
		if(value != null){
		    try{
			this.gracePoicy = new Long(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/GracePoicy: invalid attribute value:" + value + "!");
		    }
		}

		value = XMLHelper.getAttribute(element, "ProductID");
		if(value != null){
			this.productID = value;
		}

		value = XMLHelper.getAttribute(element, "ProductType");
		if(value != null){
			this.productType = value;
		}

		value = XMLHelper.getAttribute(element, "ProductName");
		if(value != null){
			this.productName = value;
		}

		value = XMLHelper.getAttribute(element, "Deleted");
		if(value != null){
			this.deleted = "1".equals(value);
		}

		value = XMLHelper.getAttribute(element, "ClientProductType");
		if(value != null){
			this.setOptClientProductTypeValue(value);
		}

		value = XMLHelper.getAttribute(element, "StartDateString");
		if(value != null){
			this.startDateString = value;
		}

		value = XMLHelper.getAttribute(element, "EndDateString");
		if(value != null){
			this.endDateString = value;
		}

		value = XMLHelper.getAttribute(element, "Version");
		if(value != null){
			this.version = value;
		}

		value = XMLHelper.getAttribute(element, "AssociatedLicenses");
		if(value != null){
			this.associatedLicenses = value;
		}

		value = XMLHelper.getAttribute(element, "LicenseCategory");
		if(value != null){
		    try{
			this.licenseCategory = new Integer(value);
		    }catch(Exception e) {
			throw new ValidationException("ElsLicense/LicenseCategory: invalid attribute value:" + value + "!");
		    }
		}

		// The body is read only from a CDATA section of the element; if there is none, the import
		// fails here after the attributes are already stored.
		this.content = XMLHelper.getCDATASection(element);
		if(this.content == null) {
			throw new ValidationException("ElsLicense: content is require!");
		}

		//-----------------------------------------------------------//
		// Handle the child element: 'ObsoleteItem'
		//-----------------------------------------------------------//
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		// Each ObsoleteItem child needs DeletedI; DeletedT is optional and, when present, must
		// parse as a long.
		for(int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null) {
				throw new ValidationException("ElsLicense/ObsoleteItem/DeletedI: element is require!");
			}

			// The item is built from DeletedI first, and DeletedT is set on it only when that
			// attribute is present.
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null) {
				try {
					// Example: DeletedT="12345" sets 12345, while DeletedT="abc" makes the whole
					// import fail.
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch(Exception ex) {
					throw new ValidationException("ElsLicense/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			this.addObsoleteItem(obItem);
		}

		// Runs after all attributes, content and obsolete items have been read.
		this.readElement(element);
           // A successful import leaves the object marked not clean.
           this.setClean(false);
    }

    /**
     * Export data to element.
     */
    public Element exportToElement(Document doc) throws ValidationException{
        	// Fails before any element is created if Id or content is missing, so no partial
        	// element is returned.
        	this.validate();
        	Element element = doc.createElement("ElsLicense");
		    if(this.id != null){
		    	element.setAttribute("Id", this.id);
		    }
		    if(this.startDate != null){
		    	element.setAttribute("StartDate", this.startDate.toString());
		    }
		    if(this.endDate != null){
		    	element.setAttribute("EndDate", this.endDate.toString());
		    }
		    if(this.meterCount != null){
		    	element.setAttribute("MeterCount", this.meterCount.toString());
		    }
		    if(this.graceCountPct != null){
		    	element.setAttribute("GraceCountPct", this.graceCountPct.toString());
		    }
		    if(this.serialNumber != null){
		    	element.setAttribute("SerialNumber", this.serialNumber);
		    }
		    if(this.fulfillmentID != null){
		    	element.setAttribute("FulfillmentID", this.fulfillmentID);
		    }
		    if(this.serialID != null){
		    	element.setAttribute("SerialID", this.serialID);
		    }
		    if(this.warmPolicy != null){
		    	element.setAttribute("WarmPolicy", this.warmPolicy.toString());
		    }
		    if(this.gracePoicy != null){
		    	element.setAttribute("GracePoicy", this.gracePoicy.toString());
		    }
		    if(this.productID != null){
		    	element.setAttribute("ProductID", this.productID);
		    }
		    if(this.productType != null){
		    	element.setAttribute("ProductType", this.productType);
		    }
		    if(this.productName != null){
		    	element.setAttribute("ProductName", this.productName);
		    }
		    if(this.deleted != null){
		    	// Written as "1" or "0", the same form the two import paths read back.
		    	element.setAttribute("Deleted", this.deleted.booleanValue()?"1":"0");
		    }
		    if(this.clientProductType != null){
		    	// Writes the text form, so a stored code other than 0 or 1 makes the export throw.
		    	element.setAttribute("ClientProductType", this.getOptClientProductTypeValue());
		    }
		    if(this.startDateString != null){
		    	element.setAttribute("StartDateString", this.startDateString);
		    }
		    if(this.endDateString != null){
		    	element.setAttribute("EndDateString", this.endDateString);
		    }
		    if(this.version != null){
		    	element.setAttribute("Version", this.version);
		    }
		    if(this.associatedLicenses != null){
		    	element.setAttribute("AssociatedLicenses", this.associatedLicenses);
		    }
		    if(this.licenseCategory != null){
		    	element.setAttribute("LicenseCategory", this.licenseCategory.toString());
		    }
		    if(this.content != null) {
			Node n = doc.createCDATASection(this.content);
			element.appendChild(n);
		    }
			// Each child is cast to Transportable and exports itself; a child that is not
			// Transportable would cause a ClassCastException.
			Vector<?> v = this.getChildren();
			for(int i = 0; i < v.size(); i++) {
				Transportable t = (Transportable)v.get(i);
				element.appendChild(t.exportToElement(doc));
			}
			for(int i = 0; i < this.getObsoleteItemCount(); i++) {
				ObsoleteItem o = this.getObsoleteItem(i);
				Element e = doc.createElement("ObsoleteItem");
				e.setAttribute("DeletedI", o.getDeletedI());
				// A DeletedT of -1 means none was set, so the attribute is left out; any other
				// value, including 0, is written.
				if(o.getDeletedT() != -1) {
					e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
				}
				element.appendChild(e);
			}
           // Runs last, after all attributes and children have been added to the element.
           this.updateElement(element);
        	return element;
    }

    /**
     * Serialize the data of the Object to OutputStream
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
	// Writes without the Metadata child.
	this.doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException{
        try {
            // Same required-field check as exportToElement, done before anything is written to the
            // stream.
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<ElsLicense ");
			if(this.id != null){
                // Text attributes go through checkXMLContent, while numeric ones are written with
                // toString directly.
                strAttrs.append("Id=\"").append(checkXMLContent(this.id)).append("\" ");
			}

			if(this.startDate != null){
                strAttrs.append("StartDate=\"").append(this.startDate.toString()).append("\" ");
			}

			if(this.endDate != null){
                strAttrs.append("EndDate=\"").append(this.endDate.toString()).append("\" ");
			}

			if(this.meterCount != null){
                strAttrs.append("MeterCount=\"").append(this.meterCount.toString()).append("\" ");
			}

			if(this.graceCountPct != null){
                strAttrs.append("GraceCountPct=\"").append(this.graceCountPct.toString()).append("\" ");
			}

			if(this.serialNumber != null){
                strAttrs.append("SerialNumber=\"").append(checkXMLContent(this.serialNumber)).append("\" ");
			}

			if(this.fulfillmentID != null){
                strAttrs.append("FulfillmentID=\"").append(checkXMLContent(this.fulfillmentID)).append("\" ");
			}

			if(this.serialID != null){
                strAttrs.append("SerialID=\"").append(checkXMLContent(this.serialID)).append("\" ");
			}

			if(this.warmPolicy != null){
                strAttrs.append("WarmPolicy=\"").append(this.warmPolicy.toString()).append("\" ");
			}

			if(this.gracePoicy != null){
                strAttrs.append("GracePoicy=\"").append(this.gracePoicy.toString()).append("\" ");
			}

			if(this.productID != null){
                strAttrs.append("ProductID=\"").append(checkXMLContent(this.productID)).append("\" ");
			}

			if(this.productType != null){
                strAttrs.append("ProductType=\"").append(checkXMLContent(this.productType)).append("\" ");
			}

			if(this.productName != null){
                strAttrs.append("ProductName=\"").append(checkXMLContent(this.productName)).append("\" ");
			}

			if(this.deleted != null){
				// Writes the quotes and the trailing space together, giving Deleted="1" or
				// Deleted="0".
				strAttrs.append("Deleted=").append(this.deleted.booleanValue()?"\"1\" ":"\"0\" ");	}

			if(this.clientProductType != null){
                strAttrs.append("ClientProductType=\"").append(this.getOptClientProductTypeValue()).append("\" ");
			}

			if(this.startDateString != null){
                strAttrs.append("StartDateString=\"").append(checkXMLContent(this.startDateString)).append("\" ");
			}

			if(this.endDateString != null){
                strAttrs.append("EndDateString=\"").append(checkXMLContent(this.endDateString)).append("\" ");
			}

			if(this.version != null){
                strAttrs.append("Version=\"").append(checkXMLContent(this.version)).append("\" ");
			}

			if(this.associatedLicenses != null){
                strAttrs.append("AssociatedLicenses=\"").append(checkXMLContent(this.associatedLicenses)).append("\" ");
			}

			if(this.licenseCategory != null){
                strAttrs.append("LicenseCategory=\"").append(this.licenseCategory.toString()).append("\" ");
			}

			// A null or whitespace-only namespace is left out completely.
			if(this.nameSpace!=null && this.nameSpace.trim().length()>0){
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}

                // The four internal attributes _i, _t, _d and _v are always written, whatever the
                // optional fields hold.
                strAttrs.append("_i=\"").append(this.getI()).append("\" ");
                strAttrs.append("_t=\"").append(this.getT()).append("\" ");
                strAttrs.append("_d=\"").append(this.getD()).append("\" ");
                strAttrs.append("_v=\"").append(this.getV()).append("\" ");
        	// trim drops the space after the last attribute, so the start tag bytes end in a
        	// closing quote, as in <ElsLicense Id="a" _v="1".
        	os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // deal with the "content"
    		StringBuffer strSimple = new StringBuffer(">"); 
    		if(this.content != null) {
				// The content is written raw inside the CDATA section.
				strSimple.append("<![CDATA[").append(this.content).append("]]>");
    			strSimple.append("</ElsLicense>");
				os_for_xml_generating.write(strSimple.toString().getBytes("UTF-8"));
    			// With content present, the element is fully closed here and the method returns;
    			// the result looks like <ElsLicense Id="a" ...><![CDATA[text]]></ElsLicense>.
    			return;
    		}
 			boolean closed = false;
			Vector<?> v = this.getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			if(cNum > 0 || oNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				for(int i = 0; i < v.size(); i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
				for(int i = 0; i < this.getObsoleteItemCount(); i++) {
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}
			if(appendMetadata) {
				MetadataAttributes metadata = this.getMetadataAttributes();
				if(metadata != null) {
					if(!closed) {
						os_for_xml_generating.write('>');
						closed = true;
					}
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if(metadata.getOwner() != null) {
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					}
					metaStr.append("/>");
					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}
			if(!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</ElsLicense>".getBytes("UTF-8"));
			}
        } catch(IOException e) {
            // A stream write error becomes a ValidationException that keeps only the message, not
            // the original exception.
            throw new ValidationException(e.getMessage());
        }
    }

}
