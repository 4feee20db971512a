/*
 * Holds one deleted ID as an ObsoleteItem XML node: initByAttributes reads the required DeletedI
 * and optional DeletedT attributes, and doSerialize writes them back as a self-closing element.
 * Equality and hashing go by the deleted ID alone, so two items with the same ID but different
 * times count as equal. Most other schema hooks do nothing or return 0 or null.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is a class definition of obsolete item node of XML.
 * It's just used to record information of IDs being deleted for client settings.
 *
 */
public class ObsoleteItem extends AbstractSchema {
	static final long serialVersionUID = 1L;
	
	/**
	 * The value -1 marks an unknown deletion time; doSerialize then omits DeletedT, and
	 * initByAttributes sets it when that attribute is absent.
	 */
	public static final long UNASSIGNED_DELETED_TIME = -1;
    private long deletedT = UNASSIGNED_DELETED_TIME;
	private String deletedI;
    
    public ObsoleteItem() {
	}
    
    public long getDeletedT() {
		return deletedT;
	}

	public void setDeletedT(long deletedT) {
		this.deletedT = deletedT;
	}

	public ObsoleteItem(String ID) {
		this.deletedI = ID;
	}

	public String getDeletedI() {
		return deletedI;
	}

	public void setDeletedI(String i) {
		this.deletedI = i;
	}
	
	
	/**
	 * It's a fast solution by using String.equals().
	 */
	public boolean equals(Object obj) {
		// An item without an ID is unequal to everything, itself included.
		if (this.deletedI == null) {
			return false;
		}
		if (obj instanceof ObsoleteItem) {
			return this.deletedI.equals(((ObsoleteItem)obj).getDeletedI());
		} else {
			return false;
		}
		
	}

	public int hashCode() {
		// Consistent with equals: the ID's hash when one is set, otherwise the superclass hash.
		return this.deletedI==null? super.hashCode() : this.deletedI.hashCode();
	}

	
	@Override
	public int getObjectType() {
		return 0;
	}

	@Override
	public String getObjectTypeName() {
		return null;
	}

	@Override
	public void validate() throws ValidationException {

	}

	@Override
	public void setReadonly() {
		super.setReadonly();
	}

	@Override
	public void checkIntegrity() throws SAXException {
		return;
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating)
			throws ValidationException {
		try {
			// For example, ID "a1" and time 5 give <ObsoleteItem DeletedI="a1" DeletedT="5"/>;
			// with time -1 the DeletedT part is dropped.
			StringBuffer sb = new StringBuffer("<ObsoleteItem DeletedI=\"").append(this.deletedI);
			if (this.deletedT != UNASSIGNED_DELETED_TIME) {
			    sb.append("\" DeletedT=\"").append(this.deletedT);
			}
			sb.append("\"/>");
			os_for_xml_generating.write(sb.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			// Write failures are rethrown as ValidationException carrying only the message text.
			throw new ValidationException(e.getMessage());
		}

	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		return null;
	}

	@Override
	public void importFromElement(Element ele) throws ValidationException {
		return;
	}

	@Override
	public void initByAttributes(Attributes attrs) throws SAXException {
	    // A missing DeletedT resets the time to -1 rather than keeping an earlier value, while a
	    // non-numeric one stops parsing.
	    String value = attrs.getValue("DeletedT");
	    if (value != null) {
	        try {
                this.deletedT = Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new SAXException("ObsoleteItem/DeletedT: attribute value should be long type.");
            }
	    } else {
	        this.deletedT = UNASSIGNED_DELETED_TIME;
	    }
		// DeletedI is required, but deletedT has already been updated before this check can fail.
		this.deletedI = attrs.getValue("DeletedI");
		if (this.deletedI == null) {
			throw new SAXException("ObsoleteItem/DeletedI: element is require!");
		}
		
	}

	@Override
	public void placeSonObject(AbstractSchema asch) throws SAXException {
		return;
	}

	@Override
	public void putTextContent(String content) throws SAXException {
		return;
	}
}
