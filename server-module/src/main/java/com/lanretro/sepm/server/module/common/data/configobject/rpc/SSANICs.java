/*
 * Holds an ordered list of SSANIC child objects under one child group and carries it to and from
 * XML. Every mutator first checks the read-only flag and throws an Error once it is set.
 * setReadonly passes that flag down to each child. importFromElement rebuilds the children from a
 * DOM element, and exportToElement and doSerialize write them back out as a DOM element or as
 * UTF-8 XML bytes.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.Vector;

public class SSANICs extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	public SSANICs() {
		nameSpace = "rpc";
		// Registers the child group under the RpcConstants.SSANIC key, which every accessor below
		// looks up.
		children.put(RpcConstants.SSANIC, new ChildGroup(0, Integer.MAX_VALUE));
	}
	public String getObjectTypeName() { return "SSANICs"; }
		// Children
			public void addSSANIC(SSANIC value) {
				if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
				addChild(value);
			}
			public void addSSANIC(int index, SSANIC value) {
				if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
				addChild(index, value);
			}
			/**
			 * Builds a new Vector on each call, so adding to or removing from the returned Vector
			 * leaves the stored children unchanged.
			 */
			public Vector<SSANIC> getSSANIC() {
				Vector<SSANIC> v = new Vector<SSANIC>();
				
				ChildGroup childs = children.get(RpcConstants.SSANIC);
				for (Transportable child : childs) {
					v.add((SSANIC)child);
				}
				return v;
			}
			public int getSSANICCount() {
				ChildGroup childGroup = children.get(RpcConstants.SSANIC);
				return childGroup.size();
			}
			public SSANIC getSSANIC(int index) {
				ChildGroup childGroup = children.get(RpcConstants.SSANIC);
				return (SSANIC)childGroup.get(index);
			}
			public void setSSANIC(int index, SSANIC value) {
				if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
				setChild(index, value);
			}
			public void removeSSANIC(SSANIC value) {
				if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
				removeChild(value);
			}
	public int getObjectType() { return 262168; }
	public void validate() throws ValidationException {
	}
	public void placeSonObject(AbstractSchema sonObject) throws org.xml.sax.SAXException {
		// Children of any other type are ignored without error. The read-only check throws an
		// Error, which this catch does not wrap because it only catches Exception.
		if (sonObject instanceof SSANIC) {
			try {
				addSSANIC((SSANIC)sonObject);
			} catch (Exception exp) { throw new org.xml.sax.SAXException(exp); }
		}
	}
	public void putTextContent(String tContent) throws org.xml.sax.SAXException {}
	public void initByAttributes(org.xml.sax.Attributes attris) throws org.xml.sax.SAXException {}
	public void setReadonly() {
		// The parent is locked first, and then each child is locked in index order, so the whole
		// tree rejects changes.
		super.setReadonly();
		int objCnt = getSSANICCount();
		for (int i=0; i<objCnt; i++) { getSSANIC(i).setReadonly(); }
	}
	public void checkIntegrity() throws org.xml.sax.SAXException {}
	// Transport load from and store to DOM Element/NodeList
	public void importFromElement(org.w3c.dom.Element element) throws ValidationException {
		// The element name must match exactly, case included.
		if (!"SSANICs".equals(element.getNodeName()))
			throw new ValidationException("SSANICs: can't import element("+element.getNodeName()+")!");
		// Import children objects
		java.util.ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(element, "SSANIC");
		// Each imported child is appended after any children already present, because nothing here
		// clears the list first.
		for (int i=0; i<v.size(); i++) 
		{
			SSANIC sSANICObj = new SSANIC();
			sSANICObj.importFromElement(v.get(i));
			addSSANIC(sSANICObj);
		}
	}
	public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws ValidationException {
		// Validation runs before any DOM nodes are created.
		validate();
		org.w3c.dom.Element element = doc.createElement("SSANICs");
		// export children
		java.util.Vector<?> v = getChildren();
		for (int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		try {
		validate();
		StringBuffer strAttrs = new StringBuffer("<SSANICs ");
		// Namespace
		if (nameSpace != null && nameSpace.trim().length() > 0) {
			strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
		}
		// The trim removes the trailing space, so the tag is left open as, for example, <SSANICs
		// NameSpace="rpc", ready for either "/>" or ">".
		os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
		boolean closed = false;
		// Child objects serialization
		java.util.Vector<?> v = getChildren();
		int cNum = v.size(); 
		if (cNum > 0) {
			os_for_xml_generating.write('>');
			closed = true;
			for (int i=0;i<v.size();i++) {
				Transportable t = (Transportable)v.get(i);
				// serial the child object
				t.doSerialize(os_for_xml_generating);
			}
		}
		// With no children the output is <SSANICs NameSpace="rpc"/>; otherwise it is the open tag,
		// each child's XML in order, and then </SSANICs>.
		if (closed == false)
			os_for_xml_generating.write("/>".getBytes("UTF-8"));
		else 
			os_for_xml_generating.write("</SSANICs>".getBytes("UTF-8"));
		} catch (java.io.IOException e) {
			// Only the IOException's message is carried into the ValidationException; the original
			// exception is not attached.
			throw new ValidationException(e.getMessage());
		}
	}
}
