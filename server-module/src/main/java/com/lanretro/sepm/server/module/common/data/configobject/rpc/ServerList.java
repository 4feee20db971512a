/*
 * Models a server list with an optional Name attribute and an ordered group of ServerPriorityBlock
 * children in the "rpc" namespace. Data arrives either from a SAX parse, where initByAttributes
 * sets the name and placeSonObject adds each parsed block, or from a DOM element through
 * importFromElement. It leaves either as a DOM element or as UTF-8 markup written straight to a
 * stream. The constructor registers the block group under RpcConstants.SERVER_PRIORITY_BLOCK,
 * which the getters depend on. setReadonly freezes this list and every block, after which the
 * public mutators throw Error.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ServerList extends AbstractSchema {
  public static final long serialVersionUID = 1L;

    /**
     * Null means the attribute is absent, and export and serialization then omit Name entirely.
     */
    private String name;

public ServerList() {
    this.nameSpace = "rpc";

    // child group of "ServerPriorityBlock" objects
    children.put(new Integer(RpcConstants.SERVER_PRIORITY_BLOCK),new ChildGroup(0,Integer.MAX_VALUE));
}

public String getObjectTypeName() {
  return "ServerList";
}

/**
 * Optional attribute: Name.<p>
 */
public String getOptName() {
    return name;
}

public void setOptName(String value) {
    // Uses the same read-only guard as the child mutators; passing null clears the attribute.
    if(isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    this.name = value;
}

/**
 * There is a repeatable child element "ServerPriorityBlock"
 */
public void addServerPriorityBlock(ServerPriorityBlock value) {
  // The guard throws Error rather than an Exception, so ordinary catch blocks do not stop it.
  if(isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  addChild(value);
}

/**
 * Add child "ServerPriorityBlock" at position index.
 */
public void addServerPriorityBlock(int index,ServerPriorityBlock value) {
  if(isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  addChild(index,value);
}

public Vector<ServerPriorityBlock> getServerPriorityBlock() {
  // Returns a new Vector on each call, so structural changes to it do not reach the stored group,
  // though the blocks themselves are shared.
  Vector<ServerPriorityBlock> v = new Vector<ServerPriorityBlock>();
  for (Transportable child : children.get(RpcConstants.SERVER_PRIORITY_BLOCK)) {
      v.add((ServerPriorityBlock)child);
  }
  return v;
}

/**
 * Get the number of child "ServerPriorityBlock".
 */
public int getServerPriorityBlockCount() {
  ChildGroup childGroup = children.get(new Integer(RpcConstants.SERVER_PRIORITY_BLOCK));
  return childGroup.size();
}

/**
 * Get the child "ServerPriorityBlock" at position index.
 */
public ServerPriorityBlock getServerPriorityBlock(int index) {
  ChildGroup childGroup = children.get(new Integer(RpcConstants.SERVER_PRIORITY_BLOCK));
  return (ServerPriorityBlock)childGroup.get(index);
}

/**
 * Set the child "ServerPriorityBlock" at position index with a new one.
 */
public void setServerPriorityBlock(int index,ServerPriorityBlock value) {
    if(isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setChild(index,value);
}

/**
 * Remove the "ServerPriorityBlock" with the value object.
 */
public void removeServerPriorityBlock(ServerPriorityBlock value) {
  if(isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  removeChild(value);
}

public int getObjectType() {
    return RpcConstants.SERVER_LIST;
}

/**
 * Empty, so the validate calls before export and serialization never throw from this class.
 */
public void validate()throws ValidationException {
}

public void placeSonObject(AbstractSchema sonObject) throws SAXException {
  if(sonObject instanceof ServerPriorityBlock) {
    try {
      // An Error from a read-only list is not caught here and is not wrapped in SAXException.
      addServerPriorityBlock((ServerPriorityBlock)sonObject);
    }
    catch(Exception e) {
      throw new SAXException(e);
    }
  }
  else {
    // ignore unknown sub-elements
  }
}

public void putTextContent(String tContent) throws SAXException {
  // ServerList is not child-text-container
}

public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value = null;
      // SAX returns null for an absent attribute, so a missing Name keeps any earlier value. The
      // field is set directly, bypassing the read-only guard in setOptName.
      value = attris.getValue("Name");
      if(value!=null) {
        this.name = value;
      }
    }
    catch(Exception e) {
      throw new SAXException(e);
    }    

}

/**
 * The count is read once and each block is frozen in turn after this list itself.
 */
public void setReadonly() {
  super.setReadonly();
  int objCnt = 0;
  objCnt = getServerPriorityBlockCount();
  for(int i=0;i<objCnt;i++) {
    getServerPriorityBlock(i).setReadonly();
  }
}

public void checkIntegrity() throws SAXException {
}

public void importFromElement(Element element)throws ValidationException {
  // Rejects any element whose tag is not ServerList before reading anything from it.
  if(!"ServerList".equals(element.getNodeName())) {
    throw new ValidationException("ServerList: can't import element("+element.getNodeName()+")!");
  }
  String value = null;
  // A null result leaves the current name untouched rather than clearing it.
  value = XMLHelper.getAttribute(element,"Name");

  if(value!=null) {
    this.name = value;
  }
  ArrayList<Element> v;
  // Only ServerPriorityBlock children are read; each is built by its own importFromElement and
  // appended in document order.
  v = XMLHelper.getChildElementByName(element,"ServerPriorityBlock");
  for(int i=0;i<v.size();i++) {
    ServerPriorityBlock serverPriorityBlockObj = new ServerPriorityBlock();
    serverPriorityBlockObj.importFromElement(v.get(i));
    addServerPriorityBlock(serverPriorityBlockObj);
  }
}

public Element exportToElement(Document doc) throws ValidationException {
    validate();

    Element element = doc.createElement("ServerList");
    // Name is set only when non-null, and the DOM form gets no NameSpace attribute, unlike
    // doSerialize.
    if(name!=null) {
      element.setAttribute("Name", name);
    }
    Vector v = getChildren();
    for(int i=0;i<v.size();i++) {
      Transportable t = (Transportable)v.get(i);
      element.appendChild(t.exportToElement(doc));
    }
    return element;
}

public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
  try {
      validate();
      StringBuffer strAttrs = new StringBuffer("<ServerList ");
      if(this.name!=null) {
        // Name passes through checkXMLContent before quoting. For example, name "A" with the
        // default namespace gives <ServerList Name="A" NameSpace="rpc" once the trailing space is
        // trimmed.
        strAttrs.append("Name=\"").append(checkXMLContent(this.name)).append("\" ");
      }
      if(nameSpace!=null && nameSpace.trim().length()>0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }

      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed = false;
      Vector v = getChildren();
      int cNum = v.size();
      if(cNum>0) {
        os_for_xml_generating.write('>');
        closed = true;
        for(int i=0;i<v.size();i++) {
          Transportable t = (Transportable)v.get(i);
          t.doSerialize(os_for_xml_generating);
        }

      }

      // With no blocks this yields a self-closing tag such as <ServerList NameSpace="rpc"/>;
      // otherwise the blocks sit between > and </ServerList>.
      if(!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }
      else {
        os_for_xml_generating.write("</ServerList>".getBytes("UTF-8"));
      }
  }
  catch(IOException e) {
    // Only the IOException message survives the conversion.
    throw new ValidationException(e.getMessage());
  }
}
}
