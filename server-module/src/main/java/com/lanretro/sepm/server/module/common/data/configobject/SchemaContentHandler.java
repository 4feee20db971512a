/*
 * SAX handler that builds an AbstractSchema tree from XML using a stack of wrappers for the open
 * elements. A start tag resolves an object through the ObjectManager chosen by the NameSpace
 * attribute, places it under the stack top and pushes it. The matching end tag checks that the tag
 * equals the object's simple class name, runs readElement and checkIntegrity, and pops it.
 * Character data is buffered and flushed at the next tag. UnknownContent and CommandParameter
 * switch to capture modes that collect nested markup as text, and a SchemaContainer element passes
 * all events to a SchemaContainerHandler until it closes.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaContentHandler  extends DefaultHandler {
	/**
	 * Used as a stack; the last element wraps the innermost element that is still open.
	 */
	protected Vector<AbstractSchemaContainer> schemaStack = new Vector<AbstractSchemaContainer>();
	
	/**
	 * Stays set across elements, so a child without a NameSpace attribute reuses the manager
	 * resolved for an earlier element.
	 */
	protected ObjectManager manager = null;

	/**
	 * The first object pushed onto an empty stack; getAbstractSchema returns it once parsing ends.
	 */
	protected AbstractSchemaContainer rootSchema = null;

	/**
	 * SAX can split one text run into several characters calls, so the chunks are joined here and
	 * flushed as one string.
	 */
	private StringBuffer contentBuffer = null;

	protected boolean UNKNOWN_CONTENT_DEALING = false;

	protected boolean COMMAND_PARAMETER_DEALING = false;
	
	/**
	 * The last NameSpace value read. For a SchemaContainer root startObject isn't called, so the
	 * root gets whatever was read before, which is null at the start.
	 */
	protected String nameSpace = null;

	protected UnknowContentHandler ucHandler = null; 
	
	protected CommandParameterHandler cpHandler = null;
	
	protected SchemaContainerHandler containerHandler = null;
	
	public AbstractSchemaContainer getAbstractSchema() {
		return this.rootSchema;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {		
		// Flushing first makes pending text go to the element that held it, before the stack or
		// the capture mode changes.
		endCharacters();
		
		if(this.UNKNOWN_CONTENT_DEALING) {
			ucHandler.handleUnknowContent(qName, attributes);
			return;
		}
		
		if(this.COMMAND_PARAMETER_DEALING) {
			cpHandler.handleCommandParameter(qName, attributes);
			return;
		}

		
		if(this.containerHandler != null) {
			this.containerHandler.startElement(uri, localName, qName, attributes);
			return;
		}

		AbstractSchema obj = null;
		
		// The container is pushed on this stack as well, which is why endElement later removes the
		// last entry when the delegate finishes.
		if("SchemaContainer".equals(qName)) {
			obj = new SchemaContainer();
			this.containerHandler = new SchemaContainerHandler((SchemaContainer)obj, attributes);
		} else {
			obj = this.startObject(qName, attributes, false);
		}
		
		if(!schemaStack.isEmpty()) {
			schemaStack.lastElement().getSchema().placeSonObject(obj);
			
			if(obj instanceof ConfigObject)
				this.schemaStack.add(new AbstractSchemaContainer(obj, attributes.getValue("_v"), attributes.getValue("_t")));
			else
				this.schemaStack.add(new AbstractSchemaContainer(obj));
		} else {
			AbstractSchemaContainer acCon = null;
			if(obj instanceof ConfigObject) {
				acCon = new AbstractSchemaContainer(obj, attributes.getValue("_v"), attributes.getValue("_t"));
				this.schemaStack.add(acCon);
			} else {
				acCon = new AbstractSchemaContainer(obj);
				this.schemaStack.add(acCon);
			}
			rootSchema = acCon;
			
			rootSchema.getSchema().nameSpace = this.nameSpace;
		}
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		endCharacters();
		
		// Same capture handling as SchemaContainerHandler: each end tag inside UnknownContent is
		// recorded as text until the UnknownContent tag itself closes.
		if(this.UNKNOWN_CONTENT_DEALING) {
			if(ucHandler.handleUnknowContent(qName, true)) {
				UNKNOWN_CONTENT_DEALING = false;
				AbstractSchemaContainer asCon = this.schemaStack.lastElement();
				String cName = asCon.getSchema().getClass().getSimpleName();
				if(!cName.equals(qName))
					throw new SAXException("Invalid XML structure: "+qName);

				try {
					((UnknownContent)asCon.getSchema()).setContent(ucHandler.content.getBytes("UTF-8"));
					ucHandler = null;
				} catch (UnsupportedEncodingException e) {
					throw new SAXException(e);
				}
					
				UNKNOWN_CONTENT_DEALING = false;
				this.schemaStack.remove(asCon);
			}
			return;
		}

		if(this.COMMAND_PARAMETER_DEALING) {
			if(this.cpHandler.handleCommandParameter(qName, true)) {
				COMMAND_PARAMETER_DEALING = false;
				AbstractSchemaContainer asCon = this.schemaStack.lastElement();
				String cName = asCon.getSchema().getClass().getSimpleName();
				if(!cName.equals(qName))
					throw new SAXException("Invalid XML structure: "+qName);

				try {
					((CommandParameter)asCon.getSchema()).setContent(cpHandler.getContent().getBytes("UTF-8"));
					cpHandler = null;
				} catch (UnsupportedEncodingException e) {
					throw new SAXException(e);
				}
					
				COMMAND_PARAMETER_DEALING = false;
				this.schemaStack.remove(asCon);
			}
			return;
		}

		
		if(this.containerHandler != null) {
			
			// Only when the delegate reports its own SchemaContainer closed does this pop the
			// container pushed at its start tag and stop delegating.
			if(containerHandler.endElementEXT(uri, localName, qName)) {
				this.schemaStack.removeElementAt(this.schemaStack.size() - 1);
				containerHandler = null;
			}
			return;
		}

		// An end tag with nothing open means the document's nesting doesn't match what was pushed.
		if(this.schemaStack.size() < 1)
			throw new SAXException("Invalid XML structure: "+qName);
		
		AbstractSchemaContainer asCon = this.schemaStack.lastElement();

		AbstractSchema obj = asCon.getSchema();
		String cName = obj.getClass().getSimpleName();
		if(!cName.equals(qName)) {
			if(obj instanceof OutdatedAbstractSchema) { //由于老年代的影响，无法处理
				this.schemaStack.remove(asCon);
				return;
			} else
				throw new SAXException("Invalid XML structure: "+qName);
		}

		// readElement receives the _v and _t values saved at the start tag, before checkIntegrity
		// validates the finished object.
		if(obj instanceof ConfigObject) {
			((ConfigObject)obj).readElement(asCon.getV(), asCon.getT());
		}
		
		obj.checkIntegrity();
		this.schemaStack.remove(asCon);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		this.onCharacters(ch, start, length);
	}
	
	/**
	 * Outside a container the manager is resolved once, from the first element's non-blank
	 * NameSpace. Inside one, every element may switch it, and a blank value is accepted only if a
	 * manager already exists. Example: a root with NameSpace="a" sets the manager, and a child
	 * without the attribute keeps it.
	 */
	protected AbstractSchema startObject(String qName, Attributes attributes, boolean inContainer) throws SAXException {
		if(inContainer) {
			this.nameSpace = attributes.getValue("NameSpace");
			
			if(this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				manager = AbstractSchema.getObjectManager(nameSpace);

				if(manager == null)
					throw new SAXException("Invalid NameSpace (no object manager available): "+nameSpace);
			} else if(manager == null) {
				throw new SAXException("Invalid NameSpace: "+nameSpace);
			}
		} else {
			if(manager == null) { //运行到这里，manager一定为空
				this.nameSpace = attributes.getValue("NameSpace");
				
				if(this.nameSpace != null && this.nameSpace.trim().length() > 0) {
					manager = AbstractSchema.getObjectManager(nameSpace);
				}

				if(manager == null)
					throw new SAXException("Invalid NameSpace (no object manager available): "+nameSpace);
			}
		}
		
		return this.startObject(qName, attributes);
	}

	
	protected AbstractSchema startObject(String qName, Attributes attributes) throws SAXException {
		AbstractSchema obj = null;
		
		// The NameSpace attribute is read again here, so a non-empty value on any element replaces
		// the current manager.
		this.nameSpace = attributes.getValue("NameSpace");
		
		if(this.nameSpace != null && this.nameSpace.length() != 0) {
			manager = AbstractSchema.getObjectManager(nameSpace);

			if(manager == null)
				throw new SAXException("Invalid NameSpace (no object manager available): "+nameSpace);
		} else if(manager == null) {
			throw new SAXException("Invalid NameSpace: "+nameSpace);
		}		
		
		// These two tags turn on capture modes, so their nested markup never reaches object
		// creation until the matching end tag.
		if(qName.equals("UnknownContent")) {
			obj = new UnknownContent(false);
			ucHandler = new UnknowContentHandler();
			UNKNOWN_CONTENT_DEALING = true;
		} else if(qName.equals("CommandParameter")) {
			obj = new CommandParameter(false);
			cpHandler = new CommandParameterHandler();
			COMMAND_PARAMETER_DEALING = true;
		} else {
			// An unresolved name gives a placeholder without initByAttributes, and end tags later
			// drop it on a name mismatch; only the literal name ObsoleteItem gets a real
			// ObsoleteItem.
			obj = this.manager.getObjectByName(qName, false);
			if(obj == null) {
				if(!qName.equals("ObsoleteItem")) {
					OutdatedAbstractSchema fakeSchema = new OutdatedAbstractSchema(); //处理老年代的dummyschema
					return fakeSchema;
				} 
				
				obj = new ObsoleteItem();
			}
		}
		
		obj.initByAttributes(attributes);
		return obj;
	}
	
	private void onCharacters(char[] ch, int start, int length) {
		if (this.contentBuffer == null)
			this.contentBuffer = new StringBuffer();
		this.contentBuffer.append(ch, start, length);
	}

	/**
	 * Whitespace-only runs are dropped, and other text is trimmed (for example "\n abc \n" becomes
	 * "abc") before it is routed by mode. The buffer is cleared in both cases.
	 */
	private void endCharacters() throws SAXException{
		String content;
		if (this.contentBuffer != null) {
			content = this.contentBuffer.toString().trim();
			if (content.length() > 0) {
				if (this.UNKNOWN_CONTENT_DEALING) {
					this.ucHandler.handleUnknowContent(contentBuffer.toString().trim(), false);
				} 
				else if (this.COMMAND_PARAMETER_DEALING) {
					this.cpHandler.handleCommandParameter(contentBuffer.toString().trim(), false);
				}
				else if (this.containerHandler != null ) {
					this.containerHandler.onCharacters(contentBuffer.toString().trim()); 
				} else{
					this.schemaStack.lastElement().getSchema().putTextContent(contentBuffer.toString().trim());
				}
			}
			this.contentBuffer = null;
		}
	}
}
