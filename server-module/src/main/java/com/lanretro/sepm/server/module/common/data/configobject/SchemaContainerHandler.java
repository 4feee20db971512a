/*
 * SAX handler for the content of a nested SchemaContainer element; SchemaContentHandler, and this
 * class itself for deeper nesting, pass events to it while such an element is open. Its stack
 * starts with the container as root, so each top-level element inside is placed as a child of that
 * container. Metadata elements attach MetadataAttributes to the object on top of the stack.
 * endElementEXT returns true only when this handler's own SchemaContainer closes, which tells the
 * caller to drop this delegate. Text arrives already trimmed through onCharacters.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemaContainerHandler extends SchemaContentHandler {

	/**
	 * The attributes argument isn't read. Seeding the stack with the container means schemaStack
	 * is non-empty from the first child on, so children go to the container through
	 * placeSonObject.
	 */
	protected SchemaContainerHandler(SchemaContainer container, Attributes attributes) {
		
		AbstractSchemaContainer asCon = new AbstractSchemaContainer(container);
		this.schemaStack.add(asCon);
		rootSchema = asCon;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Capture modes and a nested delegate come first, so markup inside UnknownContent,
		// CommandParameter or a deeper SchemaContainer never creates objects at this level.
		if(this.UNKNOWN_CONTENT_DEALING) {
			this.ucHandler.handleUnknowContent(qName, attributes);
			return;
		}
		
		if(this.COMMAND_PARAMETER_DEALING) {
			this.cpHandler.handleCommandParameter(qName, attributes);
			return;
		}
		
		if(this.containerHandler != null) {
			this.containerHandler.startElement(uri, localName, qName, attributes);
			return;
		}
		
		// The stack top is the element that encloses Metadata, matching where export puts
		// Metadata. Nothing is pushed, and the matching end tag is ignored below.
		if(qName.equals("Metadata")) {
			AbstractSchema obj = this.schemaStack.lastElement().getSchema();

			// Metadata for outdated AbstractSchema will be simply just ignored, only put metadata to
			// new TopLevelObject, otherwise, throw an SAXException.
			if (!(obj instanceof OutdatedAbstractSchema)) {
				if (!(obj instanceof TopLevelObject)) {
					throw new SAXException("A top level object is required to add an metadata element, "+obj+" is not a top level object.");
				}

				MetadataAttributes metadata = new MetadataAttributes();
				// SAX getValue returns null for a missing attribute, so the checksum can be null
				// here, and an owner GUID is made only when Owner is present.
				metadata.setChecksum(attributes.getValue("ChechSum"));
				String ownerId = attributes.getValue("Owner");
				if (ownerId != null) {
					metadata.setOwner(new GUID(ownerId));
				}
				((TopLevelObject)obj).setMetadataAttributes(metadata);
			}
		} else {		
			AbstractSchema obj = null;
			
			// A deeper container gets its own handler with its own stack. It is also placed and
			// pushed here, so endElementEXT must later remove both the delegate's root and this
			// pushed entry.
			if("SchemaContainer".equals(qName)) {
				obj = new SchemaContainer();
				this.containerHandler = new SchemaContainerHandler((SchemaContainer)obj, attributes);
			} else {
				// With inContainer true, each element needs a non-blank NameSpace unless an object
				// manager was already resolved; unknown tag names come back as an
				// OutdatedAbstractSchema placeholder.
				obj = this.startObject(qName, attributes, true);
			
				if(obj == null) return;
			}
			 
			if (!schemaStack.isEmpty()) {
				schemaStack.lastElement().getSchema().placeSonObject(obj);
				
				// The _v and _t attribute values ride on the stack entry until the end tag, where
				// they are passed to readElement.
				if(obj instanceof ConfigObject)
					this.schemaStack.add(new AbstractSchemaContainer(obj, attributes.getValue("_v"), attributes.getValue("_t")));
				else
					this.schemaStack.add(new AbstractSchemaContainer(obj));
			} else {
				// create root schema.
				AbstractSchemaContainer acCon = null;
				// When the stack is empty, the new object becomes this handler's root and takes
				// the nameSpace just read by startObject.
				if(obj instanceof ConfigObject) {
					acCon = new AbstractSchemaContainer(obj, attributes.getValue("_v"), attributes.getValue("_t"));
					this.schemaStack.add(acCon);
				} else {
					acCon = new AbstractSchemaContainer(obj);
					this.schemaStack.add(acCon);
				}
				rootSchema = acCon;
				
				// set the name space for root schema. 
				rootSchema.getSchema().nameSpace = this.nameSpace;
			}
		}
	}
	
	/**
	 * We need to add a new function for SchemaContainerHandler, since we need to return 'true' if the
	 * end Element is </SchemaContainer>
	 */
	public boolean endElementEXT(String uri, String localName, String qName) throws SAXException {
		// While capturing, every end tag goes to ucHandler, which reports true only for the
		// closing UnknownContent. The captured text is then stored as UTF-8 bytes on the stack
		// top, which must be the UnknownContent with a matching class name, and that entry is
		// popped.
		if(this.UNKNOWN_CONTENT_DEALING) {
			if(ucHandler.handleUnknowContent(qName, true)) {
				UNKNOWN_CONTENT_DEALING = false;
				AbstractSchemaContainer acCon = this.schemaStack.lastElement();
				AbstractSchema obj = acCon.getSchema();
				String cName = obj.getClass().getSimpleName();
				if(!cName.equals(qName))
					throw new SAXException("Invalid XML structure: "+qName);

				try {
					((UnknownContent)obj).setContent(ucHandler.content.getBytes("UTF-8"));
					ucHandler = null;
				} catch (UnsupportedEncodingException e) {
					throw new SAXException(e);
				}
					
				this.schemaStack.remove(acCon);
				UNKNOWN_CONTENT_DEALING = false;
			}
			return false;
		}

		// Same pattern as unknown content: only the closing CommandParameter ends capture, and its
		// collected text becomes the CommandParameter's bytes.
		if(this.COMMAND_PARAMETER_DEALING) {
			if(cpHandler.handleCommandParameter(qName, true)) {
				COMMAND_PARAMETER_DEALING = false;
				AbstractSchemaContainer acCon = this.schemaStack.lastElement();
				AbstractSchema obj = acCon.getSchema();
				String cName = obj.getClass().getSimpleName();
				if(!cName.equals(qName))
					throw new SAXException("Invalid XML structure: "+qName);

				try {
					((CommandParameter)obj).setContent(cpHandler.getContent().getBytes("UTF-8"));
					cpHandler = null;
				} catch (UnsupportedEncodingException e) {
					throw new SAXException(e);
				}

				this.schemaStack.remove(acCon);
			}
			return false;
		}
				
		// When the deeper handler reports its SchemaContainer closed, its root is removed from
		// this stack if present. The top entry, which must wrap a SchemaContainer, is then popped
		// as well; an empty stack at that point is an error.
		if(containerHandler != null) {
			if(containerHandler.endElementEXT(uri, localName, qName)) {
				AbstractSchemaContainer asCon = this.containerHandler.getAbstractSchema();

				AbstractSchema obj = asCon.getSchema();
		
				if(obj instanceof ConfigObject) {
					((ConfigObject)obj).readElement(asCon.getV(), asCon.getT());
				}
				
				this.schemaStack.remove(asCon);
				containerHandler = null;
				if (this.schemaStack.size() < 1) {
					throw new SAXException("Invalid XML structure: "+qName);
				}

				// remove the enclosing SchemaContainer
				asCon = this.schemaStack.lastElement();
				obj = asCon.getSchema();
				if(!(obj instanceof SchemaContainer))
					throw new SAXException("Invalid XML structure: "+qName);		
				this.schemaStack.remove(asCon);
			}
			return false;
		}

		// Metadata end tags are skipped because the start tag pushed nothing.
		if(qName.equals("Metadata")) {			
			return false;
		}
		
		if(this.schemaStack.size() < 1)
			throw new SAXException("Invalid XML structure: "+qName);
		
		AbstractSchemaContainer acCon = this.schemaStack.lastElement();

		AbstractSchema obj = acCon.getSchema();
		String cName = obj.getClass().getSimpleName();
		// A mismatch between the tag and the class name is allowed only for the
		// OutdatedAbstractSchema placeholder, which is dropped quietly; any other mismatch means
		// the nesting is broken.
		if(!cName.equals(qName)) {
			if(obj instanceof OutdatedAbstractSchema) { //由于老年代的影响，无法处理
				this.schemaStack.remove(acCon);
				return false;
			} else
				throw new SAXException("Invalid XML structure: "+qName);
		}

		// Here checkIntegrity runs before readElement, while SchemaContentHandler.endElement calls
		// them the other way round.
		obj.checkIntegrity();		
		if(obj instanceof ConfigObject) {
			((ConfigObject)obj).readElement(acCon.getV(), acCon.getT());
		}
		this.schemaStack.remove(acCon);
		// True only when the popped object was a SchemaContainer, which in this handler is its own
		// root.
		return qName.equals("SchemaContainer");
	}
	
	
	/**
	 * handle character
	 * @param value text content of the current element
	 * @throws SAXException
	 */
	public void onCharacters(String value) throws SAXException {
		// Text is routed like elements: to a capture handler, then to a deeper delegate, and
		// otherwise to putTextContent on the innermost open object.
		if(this.UNKNOWN_CONTENT_DEALING && ucHandler != null) {
			ucHandler.handleUnknowContent(value, false);
			return;
		} 
		
		if(this.COMMAND_PARAMETER_DEALING && cpHandler != null) {
			cpHandler.handleCommandParameter(value, false);
			return;
		}
		
		if(this.containerHandler != null) { 
			this.containerHandler.onCharacters(value);
			return;
		}
		this.schemaStack.lastElement().getSchema().putTextContent(value);
	}
}
