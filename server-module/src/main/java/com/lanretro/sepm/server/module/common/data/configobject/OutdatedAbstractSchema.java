package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Placeholder schema for outdated content.
 * The class won't try to set any value to its sub object or parent object
 * SchemaContainerHandler skips the elements found under it
 * 
 *
 */
public class OutdatedAbstractSchema extends AbstractSchema{
	static final long serialVersionUID = 1L;
	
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
	
	public void checkIntegrity() throws SAXException{
		return;
	}

	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		return;
	}

	public Element exportToElement(Document doc) throws ValidationException{
		return null;
	}

	public void importFromElement(Element ele) throws ValidationException{
		return;
	}

	/**
	 * Attributes are ignored, so no value of the outdated element is kept.
	 */
	public void initByAttributes(Attributes attrs) throws SAXException{
		return;
	}

	/**
	 * Children are dropped; SchemaContainerHandler pops this placeholder on a mismatched end tag
	 * instead of failing.
	 */
	public void placeSonObject(AbstractSchema asch) throws SAXException{
		return;
	}

	public void putTextContent(String content) throws SAXException{
		return;
	}

}
