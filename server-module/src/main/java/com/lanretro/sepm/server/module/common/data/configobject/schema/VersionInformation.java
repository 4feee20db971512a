/*
 * Holds a schema-namespace record of a product's friendly name, identifier and major, minor and
 * build numbers, all five of which are required. Values arrive through setters that honour the
 * readonly flag and mark the object dirty, through SAX attributes in initByAttributes, or through
 * a DOM element in importFromElement, which also rebuilds obsolete-item children. The same
 * required-field rule is checked by validate, which both exportToElement and doSerialize run
 * before producing output. Output is either a DOM element or UTF-8 XML bytes streamed to an
 * OutputStream, with generic children, obsolete items and, optionally, a metadata element nested
 * inside.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VersionInformation extends ConfigObject {

	public static final long serialVersionUID = 1L;

	/**
	 * Delegates with needInit true, so a default-constructed object has always had init run.
	 */
	public VersionInformation() {
		this(true);
	}

	/**
	 * nameSpace is set whether or not init runs; doSerialize writes it as the NameSpace attribute
	 * whenever it is non-blank.
	 */
	public VersionInformation(boolean needInit) {
		nameSpace = "schema";
		if(needInit) init();
	}

    public String getObjectTypeName(){return "VersionInformation";}
	private String productFriendlyName;
	public String getProductFriendlyName(){	return productFriendlyName;	}
	public void setProductFriendlyName(String _value){
        //error if readonly
        if (isReadonly()) {
           throw new Error("The schema object is got by readonly, can't be changed!");
        }
	// The dirty mark is set before the assignment, and null is accepted here; a missing value is
	// only rejected later, by validate.
	setDirty();
	productFriendlyName=_value;
	}

	private String productIdentifier;
	public String getProductIdentifier(){	return productIdentifier;	}
	public void setProductIdentifier(String _value){
        //error if readonly
        if (isReadonly()) {
           throw new Error("The schema object is got by readonly, can't be changed!");
        }
	setDirty();
	productIdentifier=_value;
	}

	/**
	 * The three version numbers are boxed Integers so that null can mean unset, which validate and
	 * the parsers treat as an error.
	 */
	private Integer majorVersionNumber;
	public Integer getMajorVersionNumber(){	return majorVersionNumber;	}
	public void setMajorVersionNumber(Integer _value){
        //error if readonly
        if (isReadonly()) {
           throw new Error("The schema object is got by readonly, can't be changed!");
        }
	setDirty();
	majorVersionNumber=_value;
	}

	private Integer minorVersionNumber;
	public Integer getMinorVersionNumber(){	return minorVersionNumber;	}
	public void setMinorVersionNumber(Integer _value){
        //error if readonly
        if (isReadonly()) {
           throw new Error("The schema object is got by readonly, can't be changed!");
        }
	setDirty();
	minorVersionNumber=_value;
	}

	private Integer buildVersionNumber;
	public Integer getBuildVersionNumber(){	return buildVersionNumber;	}
	public void setBuildVersionNumber(Integer _value){
        //error if readonly
        if (isReadonly()) {
           throw new Error("The schema object is got by readonly, can't be changed!");
        }
	setDirty();
	buildVersionNumber=_value;
	}

	public int getObjectType() {
		return SchemaConstants.VERSION_INFORMATION;
	}
	/**
	 * Fields are checked in declaration order and the first null throws, so the message names only
	 * the earliest missing attribute; empty strings pass.
	 */
	public void validate() throws ValidationException {
		if (productFriendlyName == null) {
			throw new ValidationException("VersionInformation/ProductFriendlyName: " +"attribute is required!");
		}
		if (productIdentifier == null) {
			throw new ValidationException("VersionInformation/ProductIdentifier: " +"attribute is required!");
		}
		if (majorVersionNumber == null) {
			throw new ValidationException("VersionInformation/MajorVersionNumber: " +"attribute is required!");
		}
		if (minorVersionNumber == null) {
			throw new ValidationException("VersionInformation/MinorVersionNumber: " +"attribute is required!");
		}
		if (buildVersionNumber == null) {
			throw new ValidationException("VersionInformation/BuildVersionNumber: " +"attribute is required!");
		}
	}
	/**
	 * Only ObsoleteItem sons are kept; a son of any other type is ignored without error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {

		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem(((ObsoleteItem)sonObject));
			// Adding an item changes content, so the object is marked as no longer clean.
			setClean(false);
			return;
		}
	}
	/**
	 * All data is carried in attributes, so any text content of the element is ignored.
	 */
	public void putTextContent(String tContent) throws SAXException {
	}

	/**
	 * Each field is assigned as soon as its attribute is read, so a failure partway through leaves
	 * the earlier fields holding new values and the later ones their old values.
	 */
	public void initByAttributes(Attributes attris) throws SAXException {
		try {
			String
			value = attris.getValue("ProductFriendlyName");
			if (value == null) {
				throw new ValidationException("VersionInformation/ProductFriendlyName: " + "attribute is required!");
			}
			productFriendlyName = value;

			value = attris.getValue("ProductIdentifier");
			if (value == null) {
				throw new ValidationException("VersionInformation/ProductIdentifier: " + "attribute is required!");
			}
			productIdentifier = value;

			value = attris.getValue("MajorVersionNumber");
			if (value == null) {
				throw new ValidationException("VersionInformation/MajorVersionNumber: " + "attribute is required!");
			}
			try {
				// new Integer(String) parses a decimal integer, so "4" gives 4 while "4.1" or ""
				// throws and is reported below as an invalid attribute value.
				majorVersionNumber = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("VersionInformation/MajorVersionNumber: " + "invalid attribute value:" + value + "!");
			}

			value = attris.getValue("MinorVersionNumber");
			if (value == null) {
				throw new ValidationException("VersionInformation/MinorVersionNumber: " + "attribute is required!");
			}
			try {
				minorVersionNumber = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("VersionInformation/MinorVersionNumber: " + "invalid attribute value:" + value + "!");
			}

			value = attris.getValue("BuildVersionNumber");
			if (value == null) {
				throw new ValidationException("VersionInformation/BuildVersionNumber: " + "attribute is required!");
			}
			try {
				buildVersionNumber = new Integer(value);
			}
			catch (Exception e) {
				throw new ValidationException("VersionInformation/BuildVersionNumber: " + "invalid attribute value:" + value + "!");
			}
			// The full attribute set is handed to readElement only after all five required values
			// have parsed.
			readElement(attris);
		} catch (RuntimeException e) {
			throw new SAXException(e);
		}
		catch (Exception e) {
			throw new SAXException(e);
		}
	}
	/**
	 * Readonly is pushed down to each obsolete item after the object itself; generic children from
	 * getChildren are not visited here.
	 */
	public void setReadonly() {
        super.setReadonly();
        //set sub objects readonly
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }

    }

	/**
	 * No integrity check is done for this type.
	 */
	public void checkIntegrity() throws SAXException {
		//overwrite to check integrity of sons
		return;
	}

	/**
	 * The element's node name must be exactly "VersionInformation". Attributes are then read and
	 * converted in the same order and with the same messages as in initByAttributes, followed by
	 * the ObsoleteItem children.
	 */
	public void importFromElement(Element element) throws ValidationException {
		String
		value;
		if (!"VersionInformation".equals(element.getNodeName())) {
			throw new ValidationException("VersionInformation: " + "can't import element(" + element.getNodeName() + ")!");
		}
        value= XMLHelper.getAttribute(element, "ProductFriendlyName");
        if (value == null) {
            throw new ValidationException("VersionInformation/ProductFriendlyName: " +"attribute is required!");
        }
        productFriendlyName=value;

        value= XMLHelper.getAttribute(element, "ProductIdentifier");
        if (value == null) {
            throw new ValidationException("VersionInformation/ProductIdentifier: " +"attribute is required!");
        }
        productIdentifier=value;

        value= XMLHelper.getAttribute(element, "MajorVersionNumber");
        if (value == null) {
            throw new ValidationException("VersionInformation/MajorVersionNumber: " +"attribute is required!");
        }
        try{
            majorVersionNumber=new Integer(value);
        }catch(Exception e){
            throw new ValidationException("VersionInformation/MajorVersionNumber: " + "invalid attribute value:" + value + "!");
        }

        value= XMLHelper.getAttribute(element, "MinorVersionNumber");
        if (value == null) {
            throw new ValidationException("VersionInformation/MinorVersionNumber: " +"attribute is required!");
        }
        try{
            minorVersionNumber=new Integer(value);
        }catch(Exception e){
            throw new ValidationException("VersionInformation/MinorVersionNumber: " + "invalid attribute value:" + value + "!");
        }

        value= XMLHelper.getAttribute(element, "BuildVersionNumber");
        if (value == null) {
            throw new ValidationException("VersionInformation/BuildVersionNumber: " +"attribute is required!");
        }
        try{
            buildVersionNumber=new Integer(value);
        }catch(Exception e){
            throw new ValidationException("VersionInformation/BuildVersionNumber: " + "invalid attribute value:" + value + "!");
        }

		// Every ObsoleteItem child needs a DeletedI attribute; DeletedT is optional but, if
		// present, must parse as a long, e.g. "42", otherwise the import fails.
		java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i = 0;i<obsoleteItems.size();i++){
			Element e = obsoleteItems.get(i);
			String deletedI = XMLHelper.getAttribute(e,"DeletedI");
			if(deletedI == null) throw new ValidationException("VersionInformation/ObsoleteItem/DeletedI: element is require!");
			ObsoleteItem obItem = new ObsoleteItem(deletedI);
			String deletedT = XMLHelper.getAttribute(e,"DeletedT");
			if(deletedT != null)
			{
				try{
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new ValidationException("VersionInformation/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}
			addObsoleteItem(obItem);
		}
  // Read the elements from XML DOM other than parsed above.
	        readElement(element);
	        // After import the object is flagged as not clean, matching what placeSonObject does
	        // for obsolete items.
	        setClean(false);
	}
    /**
     * validate runs first, so an object with any required field missing throws before an element
     * is created.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException{
	validate();

	org.w3c.dom.Element element = doc.createElement("VersionInformation");
	if (productFriendlyName != null) {
    element.setAttribute("ProductFriendlyName", productFriendlyName);
    }

    if (productIdentifier != null) {
    element.setAttribute("ProductIdentifier", productIdentifier);
    }

    if (majorVersionNumber != null) {
    element.setAttribute("MajorVersionNumber", majorVersionNumber.toString());
    }

    if (minorVersionNumber != null) {
    element.setAttribute("MinorVersionNumber", minorVersionNumber.toString());
    }

    if (buildVersionNumber != null) {
    element.setAttribute("BuildVersionNumber", buildVersionNumber.toString());
    }
	// Generic children are appended before obsolete items, the same order doSerialize uses.
	java.util.Vector<?> v = getChildren();
	for(int i = 0;i<v.size();i++)
	{
		Transportable t = (Transportable)v.get(i);
		element.appendChild(t.exportToElement(doc));
	}
	for(int i=0;i<getObsoleteItemCount();i++){
        ObsoleteItem o = getObsoleteItem(i);
        org.w3c.dom.Element e = doc.createElement("ObsoleteItem");	e.setAttribute("DeletedI", o.getDeletedI());
        // A DeletedT of -1 is treated as having no timestamp, so the attribute is left out and an
        // import of the result also leaves it unset.
        if(o.getDeletedT() != -1){
            e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
        }
        element.appendChild(e);
    }
	// updateElement is given the finished element just before it is returned.
	updateElement(element);
	return element;
    }

	/**
	 * Serializes without the metadata element.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		this.doSerialize(os_for_xml_generating, false);
	}
	public void doSerialize(java.io.OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
        validate();

        // String fields go through checkXMLContent before being quoted, while numbers are written
        // with toString. Each attribute ends in a space, which the trim before writing removes
        // from the last one.
        StringBuffer strAttrs = new StringBuffer("<VersionInformation ");
        if (productFriendlyName != null) {
        strAttrs.append("ProductFriendlyName=\"").append(AbstractSchema.checkXMLContent(productFriendlyName)).append("\" ");
        }

        if (productIdentifier != null) {
        strAttrs.append("ProductIdentifier=\"").append(AbstractSchema.checkXMLContent(productIdentifier)).append("\" ");
        }

        if (majorVersionNumber != null) {
        strAttrs.append("MajorVersionNumber=\"").append(majorVersionNumber.toString()).append("\" ");
        }

        if (minorVersionNumber != null) {
        strAttrs.append("MinorVersionNumber=\"").append(minorVersionNumber.toString()).append("\" ");
        }

        if (buildVersionNumber != null) {
        strAttrs.append("BuildVersionNumber=\"").append(buildVersionNumber.toString()).append("\" ");
        }

        if(nameSpace != null && nameSpace.trim().length()> 0)
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

        // The four underscore attributes are written on every call, whatever their values.
        strAttrs.append("_i=\"").append(getI()).append("\" ");
        strAttrs.append("_t=\"").append(getT()).append("\" ");
        strAttrs.append("_d=\"").append(getD()).append("\" ");
        strAttrs.append("_v=\"").append(getV()).append("\" ");
        // The start tag is still open here, with no '>' yet; closed records whether '>' has been
        // written so the end can pick the right closing form.
        os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

        boolean closed = false;

		java.util.Vector<?> v = getChildren();
		int cNum = v.size();
        int oNum = getObsoleteItemCount();
		// If there is at least one generic child or obsolete item, the start tag is closed and the
		// generic children are written before the obsolete items.
		if( cNum > 0 || oNum > 0 ) {
			os_for_xml_generating.write('>');
			closed = true;
			for(int i = 0; i < v.size(); i++) {
				Transportable t = (Transportable)v.get(i);
				t.doSerialize(os_for_xml_generating);
			}
			for(int i=0;i<getObsoleteItemCount();i++){
                ObsoleteItem o = getObsoleteItem(i);
                o.doSerialize(os_for_xml_generating);
            }
		}

		if (appendMetadata) {
			MetadataAttributes metadata = this.getMetadataAttributes();
			if (metadata != null) {
				// With metadata but no children, this closes the start tag so the Metadata element
				// can be nested; for example, zero children plus metadata yields a start tag,
				// Metadata, then an end tag.
				if (!closed) {
					os_for_xml_generating.write('>');
					closed = true;
				}

				// The checksum is always written; Owner is added only when non-null.
				StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
				metaStr.append(metadata.getChecksum()).append("\"");
				if (metadata.getOwner() != null){
					metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
				}
				metaStr.append("/>");
				os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
			}
		}



        // With no children and no metadata the element self-closes as "/>"; otherwise an explicit
        // end tag is written.
        if(!closed) {
        	os_for_xml_generating.write("/>".getBytes("UTF-8"));
        } else {
        	os_for_xml_generating.write("</VersionInformation>".getBytes("UTF-8"));
        }
    }catch(java.io.IOException e)
        { throw new ValidationException(e.getMessage()); } }


}
