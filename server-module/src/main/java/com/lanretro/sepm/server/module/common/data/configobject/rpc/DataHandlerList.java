/*
 * Holds an ordered group of DataHandler entries and converts it to and from XML. Entries arrive
 * through addDataHandler, through placeSonObject during SAX parsing, or through importFromElement
 * from a DOM tree. They are written out either as a DOM element by exportToElement or as UTF-8
 * text by doSerialize, each delegating to the entries' own exporters in stored order. setReadonly
 * freezes the list and each entry it holds, after which every mutator throws an Error.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataHandlerList extends AbstractSchema {
	public static final long serialVersionUID = 1L;
	
	public DataHandlerList( ) {
		this.nameSpace = "rpc";
		
		// The accessors below fetch this group by RpcConstants.DATA_HANDLER and assume it has been
		// registered here.
		this.children.put(RpcConstants.DATA_HANDLER, new ChildGroup(0, Integer.MAX_VALUE));
	}
	
	public String getObjectTypeName() {
		return "DataHandlerList";
	}
	
	public void addDataHandler(DataHandler value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.addChild(value);
	}
	
	public void addDataHandler(int index, DataHandler value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.addChild(index, value);
	}
	
	/**
	 * Returns a new Vector filled from the group, so adding to or removing from the result does
	 * not change this list, though the DataHandler objects themselves are shared.
	 */
	public Vector<DataHandler> getDataHandler() {
		Vector<DataHandler> v = new Vector<DataHandler>();
		Vector<?> childVector = children.get(RpcConstants.DATA_HANDLER);
		for (Transportable child: (Vector<Transportable>)childVector) {
			v.add((DataHandler)child);
		}
		return v;
	}
	
	public int getDataHandlerCount() {
		ChildGroup childGroup = 
			children.get(RpcConstants.DATA_HANDLER);
		
		return childGroup.size();
	}
	
	/**
	 * index goes straight to the group; no bounds check is done here.
	 */
	public DataHandler getDataHandler(int index) {
		ChildGroup childGroup = 
			children.get(RpcConstants.DATA_HANDLER);
		
		return (DataHandler)childGroup.get(index);
	}
	
	public void setDataHandler(int index, DataHandler value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.setChild(index, value);
	}
	
	public void removeDataHandler(DataHandler value) {
		if (this.isReadonly()) {
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		this.removeChild(value);
	}
	
	public int getObjectType() {
		return RpcConstants.DATA_HANDLER_LIST;
	}

	/**
	 * No rules apply to the list itself, so the exporters never reject it; each entry's checks run
	 * when that child exports itself.
	 */
	public void validate() throws ValidationException {}
	
	/**
	 * Objects of any other type are silently ignored. The readonly Error is not an Exception, so
	 * it passes through uncaught instead of being wrapped in SAXException.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if (sonObject instanceof DataHandler) {
				{
					try {
				this.addDataHandler((DataHandler)sonObject);
					} catch (java.lang.Exception exp) {
						throw new SAXException(exp);
					}
				}
		}
	}
	
	public void putTextContent(String tContent) throws SAXException {
	}
	
	public void initByAttributes(Attributes attris) throws SAXException {
	}
	
	/**
	 * The list is marked first, then each handler present now; no handler can be added afterwards
	 * because addDataHandler then throws.
	 */
	public void setReadonly() {
		super.setReadonly();
		int objCnt = this.getDataHandlerCount();
		for (int i=0;i<objCnt;i++) {
			this.getDataHandler(i).setReadonly();
		}
	}

	public void checkIntegrity() throws SAXException {}
	
	/**
	 * Each DataHandler child element is imported and appended in document order; if one fails,
	 * those before it stay added and the ValidationException propagates.
	 */
	public void importFromElement(Element element) throws ValidationException {
		if (!"DataHandlerList".equals(element.getNodeName())) {
			throw new ValidationException("DataHandlerList: can't import element("+element.getNodeName()+")!");
		}
		ArrayList <Element> v = null;
		v = XMLHelper.getChildElementByName(element, "DataHandler");
		for (int i=0;i<v.size();i++) {
			DataHandler dataHandlerObj = new DataHandler();
			dataHandlerObj.importFromElement(v.get(i));
			this.addDataHandler(dataHandlerObj);
		}
	}

	/**
	 * Unlike doSerialize, no NameSpace attribute is set on the element.
	 */
	public org.w3c.dom.Element exportToElement( org.w3c.dom.Document doc ) throws ValidationException {
		this.validate();
		org.w3c.dom.Element element = doc.createElement("DataHandlerList");
		Vector<?> v = getChildren();
		for (int i=0;i<v.size();i++) {
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}
		return element;
	}
	
	/**
	 * With two handlers the output is <DataHandlerList NameSpace="rpc">, then each handler's own
	 * text, then </DataHandlerList>; with none it is the self-closed <DataHandlerList
	 * NameSpace="rpc"/>.
	 */
	public void doSerialize(java.io.OutputStream os_for_xml_generating) throws ValidationException {
		try {			
			this.validate();
			StringBuffer strAttrs = new StringBuffer("<DataHandlerList ");
			
			if (this.nameSpace != null && this.nameSpace.trim().length() > 0) {
				strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
			}
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
			
			boolean closed = false;
			Vector<?> v = getChildren();		
			int cNum = v.size();
			if (cNum > 0) {
				os_for_xml_generating.write('>');
				closed = true;
				
				for (int i=0;i<v.size();i++) {
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}
			}
			if (!closed) {
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			} else {
				os_for_xml_generating.write("</DataHandlerList>".getBytes("UTF-8"));
			}
		} catch (java.io.IOException exp) {
			// As in DataHandler, only the IOException message is kept in the ValidationException.
			throw new ValidationException(exp.getMessage());
		}
	}
}
