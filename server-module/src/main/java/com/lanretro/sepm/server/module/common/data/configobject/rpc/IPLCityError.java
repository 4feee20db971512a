package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Defines a list of reasons why a City or a City/Postal Code pair may be
 * declared invalid by the Operation.
 */
public class IPLCityError extends AbstractSchema {

    /* serialVersionUID */
    public static final long serialVersionUID = 1L;

    /* Attributes and members */
	public static final Integer DECLARED_INVALID_BY_SERVER = 0;

	/**
	 * Reason codes run 0 to 5. Each code must match its case in getOptReasonValue and its name in
	 * setOptReasonValue, because the XML carries the name and not the number.
	 */
	public static final Integer DOUBLE_BYTE_CHAR = 1;

	public static final Integer FIELD_IS_MANDATORY = 2;

	public static final Integer MAX_SIZE_EXCEEDED = 3;

	public static final Integer POSTAL_CODE_AND_CITY_REJECTED = 4;

	public static final Integer UNKNOWN = 5;

	private String errorCode;

	private String errorMessageToken;

	/**
	 * Null means there is no Reason attribute. setOptReason stores any Integer, but only 0 to 5
	 * can be turned back into a name.
	 */
	private Integer reason;

    /**
     * Creates an empty object in the "rpc" name space.
     */
    public IPLCityError() {
        // doSerialize writes this as the NameSpace attribute; exportToElement never writes it.
        super.nameSpace = "rpc";
    }

    /**
     * Returns the Java class name of current object, this method should be
     * overrided by each schema's sub class.
     * 
     * @return The class name of Java
     */
    public String getObjectTypeName() {
        return "IPLCityError";
    }

    /**
     * Returns value of attribute ErrorCode.
     * 
     * @return the value of attribute ErrorCode, null if doesn't has one
     */
	public String getOptErrorCode() {
		return this.errorCode;
	}

    /**
     * Sets value to attribute ErrorCode(Optional).
     * 
     * @param value
     *            The new value of ErrorCode
     */
	public void setOptErrorCode(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.errorCode = value;
    }

    /**
     * Returns value of attribute ErrorMessageToken.
     * 
     * @return the value of attribute ErrorMessageToken, null if doesn't has one
     */
	public String getOptErrorMessageToken() {
		return this.errorMessageToken;
	}

    /**
     * Sets value to attribute ErrorMessageToken(Optional).
     * 
     * @param value
     *            The new value of ErrorMessageToken
     */
	public void setOptErrorMessageToken(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.errorMessageToken = value;
    }

    /**
     * Returns value of attribute Reason.
     * 
     * @return the value of attribute Reason, null if doesn't has one
     */
	public Integer getOptReason() {
		return this.reason;
	}

    /**
     * Returns String value format of attribute Reason.
     * 
     * @return the value of attribute Reason, null if doesn't has one
     * @throws ValidationException
     *             If the value is invalid.
     */
	public String getOptReasonValue() throws ValidationException {
		if (this.reason == null) {
			return null;
		}
		String result = null;
		// Maps a code to its XML name; for example, 3 gives "MAX_SIZE_EXCEEDED". Any code outside
		// 0 to 5, such as 6 or -1, throws instead of returning null.
		switch (this.reason.intValue()) {
		case 0:
			result = "DECLARED_INVALID_BY_SERVER";
			break;
		case 1:
			result = "DOUBLE_BYTE_CHAR";
			break;
		case 2:
			result = "FIELD_IS_MANDATORY";
			break;
		case 3:
			result = "MAX_SIZE_EXCEEDED";
			break;
		case 4:
			result = "POSTAL_CODE_AND_CITY_REJECTED";
			break;
		case 5:
			result = "UNKNOWN";
			break;
		default:
			throw new ValidationException("IPLCityError/Reason: invalid attribute value:" + this.reason.intValue()
					+ "!");
		}
		return result;
	}

    /**
     * Sets value to attribute Reason(Optional).
     * 
     * @param value
     *            The new value of Reason
     */
	public void setOptReason(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // There is no range check here. An out-of-range code is kept and fails only when
        // getOptReasonValue, exportToElement or doSerialize converts it.
        this.reason = value;
    }

    /**
     * Sets string value format to attribute Reason(Optional).
     * 
     * @param value
     *            The new value of Reason
     * @throws ValidationException
     *             If the string passing in is invalid string format for this
     *             attribute
     */
	public void setOptReasonValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
		// Null clears the reason. Names match exactly and case-sensitively, so "unknown" is
		// rejected.
		if (value == null) {
			this.reason = null;
        } else if ("DECLARED_INVALID_BY_SERVER".equals(value)) {
			this.reason = DECLARED_INVALID_BY_SERVER;
        } else if ("DOUBLE_BYTE_CHAR".equals(value)) {
			this.reason = DOUBLE_BYTE_CHAR;
        } else if ("FIELD_IS_MANDATORY".equals(value)) {
			this.reason = FIELD_IS_MANDATORY;
        } else if ("MAX_SIZE_EXCEEDED".equals(value)) {
			this.reason = MAX_SIZE_EXCEEDED;
        } else if ("POSTAL_CODE_AND_CITY_REJECTED".equals(value)) {
			this.reason = POSTAL_CODE_AND_CITY_REJECTED;
        } else if ("UNKNOWN".equals(value)) {
			this.reason = UNKNOWN;
		} else {
			// On an unrecognized name the field keeps its previous value.
			throw new ValidationException("IPLCityError/Reason: invalid attribute value:" + value + "!");
		}
	}

    /**
     * Returns the object type of Object.
     * 
     * @return The object type of Object(it's a defined value).
     */
    public int getObjectType() {
        return 262252;
    }

    /**
     * Validates current object. This type has no constraints to check, so this
     * method returns normally.
     * 
     * @throws ValidationException
     *             If any validation failed in this object.
     */
    public void validate() throws ValidationException {
    }

    /**
     * Do work when a son object which is not Schema instances in this object
     * 
     * @param sonObject
     *            The Son object to be placed
     * @throws SAXException
     *             When a not supported son object come.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    /**
     * Initial the content of this object by the given text value
     * 
     * @param tContent
     *            The content text of node when parsing.
     * @throws SAXException
     *             If initial failed by the content given.
     */
    public void putTextContent(String tContent) throws SAXException {
    }

    /**
     * Initial this object by the given Attributes.
     * 
     * @param attris
     *            The Attributes of node for this object
     * @throws SAXException
     *             If initial failed by the Attributes given.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        // Absent attributes leave the current field values untouched. ErrorCode and
        // ErrorMessageToken are assigned directly and skip the readonly check. Reason goes through
        // setOptReasonValue, so it still throws Error on a readonly object. That Error is not an
        // Exception, so it passes the catch unwrapped.
        try {
			String s = null;
			s = attris.getValue("ErrorCode");
			if (s != null) {
				this.errorCode = s;
			}
			s = attris.getValue("ErrorMessageToken");
			if (s != null) {
				this.errorMessageToken = s;
			}
			s = attris.getValue("Reason");
			if (s != null) {
				setOptReasonValue(s);
            }
        } catch (java.lang.Exception e) {
            // Wraps a ValidationException from an unknown Reason name so the SAX parser sees its
            // own exception type.
            throw new SAXException(e);
        }
    }

    /**
     * Sets current object is a readonly instance. If a object is readonly then
     * you can't invoke all functions for setting value to attributes of the
     * current Object.
     * 
     * @see isReadonly
     */
    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * Do integrity check after parsing finished, this method is invoked by
     * Parser after finished parsing.
     * 
     * @throws SAXException
     *             If integrity check failed.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * Import current object by API level XML/DOM, and goes recursively for all
     * sub-elements, if need.
     * 
     * @param element
     *            The DOM Element object which contains the XML info.
     * @throws ValidationException
     *             If the import has error, and the import will be canceled then.
     */
    public void importFromElement(Element element) throws ValidationException {
        // getNodeName returns the qualified name, so a prefixed element name does not match.
        if (!"IPLCityError".equals(element.getNodeName())) {
            throw new ValidationException("IPLCityError: can't import element(" + element.getNodeName() + ")!");
        }
		String s = null;
		// A field is overwritten only when its attribute is found, so importing into a reused
		// object can keep older values.
		s = XMLHelper.getAttribute(element, "ErrorCode");
		if (s != null) {
			this.errorCode = s;
		}
		s = XMLHelper.getAttribute(element, "ErrorMessageToken");
		if (s != null) {
			this.errorMessageToken = s;
		}
		s = XMLHelper.getAttribute(element, "Reason");
		if (s != null) {
			setOptReasonValue(s);
        }
    }

    /**
     * Exports current object to DOM tree rooted by an Element.
     * 
     * @param doc
     *            The main XML DOM Document
     * @return The Element which is generated by current object
     * @throws ValidationException
     *             If the validation failed before exporting, or failed to
     *             export for other reasons.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element result = doc.createElement("IPLCityError");
		if (this.errorCode != null) {
			result.setAttribute("ErrorCode", this.errorCode);
		}
		if (this.errorMessageToken != null) {
			result.setAttribute("ErrorMessageToken", this.errorMessageToken);
		}
		if (this.reason != null) {
			// Throws for a reason outside 0 to 5, which abandons the whole export.
			result.setAttribute("Reason", getOptReasonValue());
		}
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			// Every child must implement Transportable, or this cast throws ClassCastException.
			Transportable child = (Transportable) children.get(i);
			result.appendChild(child.exportToElement(doc));
		}
        return result;
    }

    /**
     * Generate a XML document fragment for current object to a OutputStream .
     * 
     * @param os_for_xml_generating
     *            The Outputstream, all generated content will put into.
     * @throws ValidationException
     *             If validation failed during this opearting, or failed for
     *             other reasons.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        try {
            this.validate();
            // Each attribute ends in a space, and the trim before writing removes the last one.
            // With only reason 3 set, the output is <IPLCityError Reason="MAX_SIZE_EXCEEDED"
            // NameSpace="rpc"/>.
            StringBuffer os_attris = new StringBuffer("<IPLCityError ");
			if (this.errorCode != null) {
				os_attris.append("ErrorCode=\"").append(checkXMLContent(this.errorCode)).append("\" ");
			}
			if (this.errorMessageToken != null) {
				os_attris.append("ErrorMessageToken=\"").append(checkXMLContent(this.errorMessageToken)).append("\" ");
			}
			if (this.reason != null) {
				// The reason name comes from a fixed list, so unlike the two free-text attributes
				// it does not go through checkXMLContent.
				os_attris.append("Reason=\"").append(getOptReasonValue()).append("\" ");
			}
            // A null or blank namespace leaves the attribute out entirely.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                os_attris.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // Bytes written here stay in the stream if a later step or child throws.
            os_for_xml_generating.write(os_attris.toString().trim().getBytes("UTF-8"));
            int cNum;
            boolean closed = false;
            Vector children = getChildren();
            cNum = children.size();
            // Without children the tag closes itself; with children it gets '>' and a matching end
            // tag after them.
            if (cNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i = 0; i < children.size(); i++) {
                    Transportable child = (Transportable) children.get(i);
                    child.doSerialize(os_for_xml_generating);
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</IPLCityError>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Only the message is carried over into the ValidationException.
            throw new ValidationException(e.getMessage());
        }
    }
}
