/*
 * Holds an ordered group of Certificate children in the "rpc" namespace and converts it between
 * three forms: SAX parsing, where placeSonObject feeds in each parsed Certificate; DOM import and
 * export; and UTF-8 markup streamed to an OutputStream. All children live in the inherited
 * children map under the RpcConstants.CERTIFICATE key. The getters look that group up without a
 * null check, so they rely on the constructor having registered it. Once setReadonly has run, the
 * mutators throw Error, and setReadonly passes the flag down to every certificate.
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

public class ServerCertList extends AbstractSchema {
  public static final long serialVersionUID = 1L;


public ServerCertList() {
    this.nameSpace = "rpc";

    // child group of "Certificate" objects
    children.put(new Integer(RpcConstants.CERTIFICATE),new ChildGroup(0,Integer.MAX_VALUE));
}

public String getObjectTypeName() {
  return "ServerCertList";
}

/**
 * There is a repeatable child element "Certificate"
 */
public void addCertificate(Certificate value) {
  if(isReadonly()) {
    // This is an Error, not an Exception, so callers that catch Exception will not intercept it.
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  addChild(value);
}

/**
 * Add child "Certificate" at position index.
 */
public void addCertificate(int index,Certificate value) {
  if(isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  addChild(index,value);
}

public Vector<Certificate> getCertificate() {
  // Builds a fresh Vector on each call, so adding to or removing from the result leaves the stored
  // group unchanged; the Certificate objects themselves are shared.
  Vector<Certificate> v = new Vector<Certificate>();
  for (Transportable child : children.get(RpcConstants.CERTIFICATE)) {
      v.add((Certificate)child);
  }
  return v;
}

/**
 * Get the number of child "Certificate".
 */
public int getCertificateCount() {
  ChildGroup childGroup = children.get(new Integer(RpcConstants.CERTIFICATE));
  return childGroup.size();
}

/**
 * Get the child "Certificate" at position index.
 */
public Certificate getCertificate(int index) {
  ChildGroup childGroup = children.get(new Integer(RpcConstants.CERTIFICATE));
  return (Certificate)childGroup.get(index);
}

/**
 * Set the child "Certificate" at position index with a new one.
 */
public void setCertificate(int index,Certificate value) {
    if(isReadonly()) {
      throw new Error("The schema object is got by readonly, can't be changed!");
    }
    setChild(index,value);
}

/**
 * Remove the "Certificate" with the value object.
 */
public void removeCertificate(Certificate value) {
  if(isReadonly()) {
    throw new Error("The schema object is got by readonly, can't be changed!");
  }
  removeChild(value);
}

public int getObjectType() {
    return RpcConstants.SERVER_CERT_LIST;
}

/**
 * Has no checks, so the validate calls in exportToElement and doSerialize never fail from here.
 */
public void validate()throws ValidationException {
}

public void placeSonObject(AbstractSchema sonObject) throws SAXException {
  if(sonObject instanceof Certificate) {
    try {
      // Failures are wrapped in SAXException for the parser, but the Error from a read-only list
      // is not an Exception and passes through unwrapped.
      addCertificate((Certificate)sonObject);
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
  // ServerCertList is not child-text-container
}

public void initByAttributes(Attributes attris) throws SAXException {
}

/**
 * Freezes this list first, then each certificate, so the whole subtree becomes immutable.
 */
public void setReadonly() {
  super.setReadonly();
  int objCnt = 0;
  objCnt = getCertificateCount();
  for(int i=0;i<objCnt;i++) {
    getCertificate(i).setReadonly();
  }
}

public void checkIntegrity() throws SAXException {
}

public void importFromElement(Element element)throws ValidationException {
  if(!"ServerCertList".equals(element.getNodeName())) {
    throw new ValidationException("ServerCertList: can't import element("+element.getNodeName()+")!");
  }
  ArrayList<Element> v;
  // Only children named Certificate are requested. Each is rebuilt through its own
  // importFromElement and then appended, which throws Error if this list is already read-only.
  v = XMLHelper.getChildElementByName(element,"Certificate");
  for(int i=0;i<v.size();i++) {
    Certificate certificateObj = new Certificate();
    certificateObj.importFromElement(v.get(i));
    addCertificate(certificateObj);
  }
}

public Element exportToElement(Document doc) throws ValidationException {
    validate();

    // The DOM form carries no NameSpace attribute, unlike the streamed form from doSerialize.
    Element element = doc.createElement("ServerCertList");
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
      StringBuffer strAttrs = new StringBuffer("<ServerCertList ");
      if(nameSpace!=null && nameSpace.trim().length()>0) {
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
      }

      // Trimming drops the trailing space: with the default namespace the stream starts with
      // <ServerCertList NameSpace="rpc" and with a blank namespace it starts with just
      // <ServerCertList.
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

      // With no children the tag self-closes, giving <ServerCertList NameSpace="rpc"/>; otherwise
      // the children are written between > and the closing tag.
      if(!closed) {
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      }
      else {
        os_for_xml_generating.write("</ServerCertList>".getBytes("UTF-8"));
      }
  }
  catch(IOException e) {
    // Only the IOException message is kept, not the exception itself.
    throw new ValidationException(e.getMessage());
  }
}
}
