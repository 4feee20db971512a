/*
 * Holds an ordered list of child schema objects and makes itself the parent of each child it adds
 * or sets. The class moves that tree to and from XML in two ways. Through DOM, import needs an
 * element named SchemaContainer; it builds each element child from its tag name and NameSpace
 * attribute, and for TopLevelObject children it reads a nested Metadata element, which export
 * writes back in the same place. doSerialize writes the same structure straight to a byte stream
 * instead. clone, equals and hashCode all take the children into account.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SchemaContainer extends AbstractSchema {
	static final long serialVersionUID = 1;
	
	/**
	 * Order is kept through import, export and serialization; the add and set methods make this
	 * container the parent of each child.
	 */
	private ArrayList<AbstractSchema> childList;

	public SchemaContainer() {
		nameSpace = "";
		childList = new ArrayList<AbstractSchema>();
	}
	
	public void validate() throws ValidationException {
	}

	public int getObjectType() {
		return 0;
	}
	
	public String getObjectTypeName() {
		return "SchemaContainer";
	}
	
	public void addChild(AbstractSchema value) {
		childList.add(value);
		value.setParent(this);
	}

	public void addChild(int index, AbstractSchema value) {
		childList.add(index, value);
		value.setParent(this);
	}
	
	/**
	 * Replaces only position 0, so it throws IndexOutOfBoundsException when the list is empty, as
	 * ArrayList.set does.
	 */
	public void setChild(AbstractSchema value) {
		this.childList.set(0, value);
		value.setParent(this);
	}


	public void setChild(int index, AbstractSchema value) {
		this.childList.set(index, value);
		value.setParent(this);
	}

	/**
	 * Returns a new Vector, so callers can add or remove entries without changing childList, but
	 * the child objects themselves are shared.
	 */
	public Vector<Transportable> getChildren() {
		Vector<Transportable> v = new Vector<Transportable>();
		v.addAll(childList);
		return v;
	}
	
	/**
	 * ArrayList.remove(Object) matches by equals and drops only the first match, so an equal but
	 * different instance can be removed; the removed child's parent is left as it was.
	 */
	public void removeChild(AbstractSchema value) {
		childList.remove(value);
	}
	
	public boolean isChildRequired(int childObjectType) {
		return false;
	}
	
	public void importFromElement(Element element) throws ValidationException {
		if(!"SchemaContainer".equals(element.getNodeName())) {
			throw new ValidationException("SchemaContainer: can't import element("+element.getNodeName()+")!");
		}
		
		// Only element nodes become children; text, whitespace and comment nodes are skipped.
		NodeList nl = element.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				// DOM getAttribute gives an empty string when NameSpace is absent, and that string
				// is passed on unchanged.
				String ns = ((Element)node).getAttribute("NameSpace");
				AbstractSchema obj = AbstractSchema.getObjectByName(node.getNodeName(), ns);
				obj.importFromElement((Element)node);
				this.addChild(obj);
				if (obj instanceof TopLevelObject) {
					// Only the first Metadata child is used. Its checksum comes from getAttribute,
					// so a missing attribute gives an empty string, while an owner is set only
					// when XMLHelper returns a non-null value.
					ArrayList<Element> list = XMLHelper.getChildElementByName((Element)node, "Metadata");
					if (list.size() > 0) {
						Element e = list.get(0);
						MetadataAttributes metadata = new MetadataAttributes();
						metadata.setChecksum(e.getAttribute("ChechSum"));
						String ownerId = XMLHelper.getAttribute(e, "Owner");
						if (ownerId != null) {
							metadata.setOwner(new GUID(ownerId));
						}
						((TopLevelObject) obj).setMetadataAttributes(metadata);
					}
				}
			}
		}		
	}
	
	/**
	 * Each child element is stamped with that child's own nameSpace so import can resolve it
	 * again. Metadata goes inside the child's element, which is where importFromElement and the
	 * SAX handlers look for it.
	 */
	public Element exportToElement(Document doc) throws ValidationException {
		Element element = doc.createElement("SchemaContainer");
		for(int i = 0; i < this.childList.size(); i++) {
			AbstractSchema schema = childList.get(i);
			Element e = schema.exportToElement(doc);
			e.setAttribute("NameSpace", schema.nameSpace);
			element.appendChild(e);
			
			if (schema instanceof TopLevelObject) {
				MetadataAttributes metadata = ((TopLevelObject) schema).getMetadataAttributes();
				if (metadata != null) {
					Element metadataElement = doc.createElement("Metadata");
					// Null checksum or owner values are left out instead of being written as empty
					// attributes.
					if (metadata.getChecksum() != null) {
						metadataElement.setAttribute("ChechSum", metadata.getChecksum());
					}
					if (metadata.getOwner() != null) {
						metadataElement.setAttribute("Owner", metadata.getOwner().toString());
					}
					e.appendChild(metadataElement);
				}
			}
		}
		return element;
	}
	
	public void initByAttributes(Attributes attributes) throws SAXException {
		
	}

	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		this.addChild(sonObject);
	}
	
	public void checkIntegrity() throws SAXException {		
	}

	public void putTextContent(String content) throws SAXException {
		
	}
	
	/**
	 * Writes the container tag itself with an empty NameSpace. With no children the output is just
	 * <SchemaContainer NameSpace=""/>. Each child gets a flag that is true only for
	 * TopLevelObject. Any IOException comes back as a ValidationException that carries only its
	 * message.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		try {
			os_for_xml_generating.write("<SchemaContainer NameSpace=\"\"".getBytes("UTF-8"));
			if(childList.size() > 0) {
				// A single ASCII byte, which is the same in UTF-8 as in the surrounding writes.
				os_for_xml_generating.write('>');
				for(int i = 0; i < this.childList.size(); i++) {
					AbstractSchema schema = childList.get(i);
					schema.doSerialize(os_for_xml_generating, schema instanceof TopLevelObject);
				}
				os_for_xml_generating.write("</SchemaContainer>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));		
			}
		} catch (IOException e) {
			throw new ValidationException(e.getMessage());
		}
	}

	/**
	 * Read-only status is pushed down the tree, because each child's setReadonly is called in turn
	 * and nested containers recurse.
	 */
	public void setReadonly() {
		super.setReadonly();
		if(childList.size() > 0) {
			for(int i = 0; i < this.childList.size(); i++) {
				AbstractSchema schema = childList.get(i);
				schema.setReadonly();
			}
		}
	}

	@Override
	public Object clone() {
		// super.clone leaves the copy sharing this childList, so a fresh list is put in before the
		// loop. Otherwise adding clones would change the original, and addChild makes the copy the
		// parent of each cloned child.
		SchemaContainer s = (SchemaContainer)super.clone();
		s.childList = new ArrayList<AbstractSchema>();
		
		for (AbstractSchema obj : childList) {
			s.addChild((AbstractSchema)obj.clone());
		}
		
		return s;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((childList == null) ? 0 : childList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && obj instanceof SchemaContainer && super.equals(obj)) {
			SchemaContainer other = (SchemaContainer)obj;

			// Child lists are compared with ConfigObjectUtil.isEqual after the superclass fields
			// match.
			if (!ConfigObjectUtil.isEqual(other.childList, childList)) {
				return false;
			}
			
			return true;
		}
		
		return false;
	}
}
