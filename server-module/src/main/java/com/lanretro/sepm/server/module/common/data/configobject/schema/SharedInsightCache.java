/*
 * Holds one settings record with four on/off flags, a host name, a port, a user name and a
 * password, and moves it between three XML forms: SAX attributes (initByAttributes), a DOM element
 * (importFromElement and exportToElement) and a hand-built UTF-8 byte stream (doSerialize). A
 * field left unset stays null and is left out of both output forms, and the getDef methods give
 * the fallback values a caller can use instead. Setters refuse changes once the object is
 * read-only and mark it dirty before storing. The password field keeps the encrypted form: the
 * getter decrypts it, and the XML forms carry it unchanged. Obsolete items travel with the record
 * in every form, and the inherited readElement and updateElement calls close each read and export.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.core.common.util.StringUtil;
import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SharedInsightCache extends ConfigObject {
  public static final long serialVersionUID = 1L;

  /**
   * Each field stays null until a setter or an XML read assigns it; null means unset, and export
   * omits it rather than writing its default.
   */
  private Boolean enabled;
  private Boolean enabledvSIC;
  private Boolean selectedvSIC;
  private Boolean requireSSL;
  private String hostName;
  private Integer port;
  private String username;
  /**
   * Holds the output of StringUtil.encrypt when set through setOptPassword; both XML reads store
   * the attribute text here as it is, and both export forms write this field as it is.
   */
  private String password;

  public SharedInsightCache() {
    this(true);
  }

  /**
   * With needInit false the inherited init() is skipped; nameSpace is set either way, and
   * doSerialize later writes it as the NameSpace attribute.
   */
  public SharedInsightCache(boolean needInit) {
    nameSpace = "schema";
    if (needInit)
      init();
  }

  public String getObjectTypeName() {
    return "SharedInsightCache";
  }

  /**
   * Default for when getOptEnabled returns null; the Opt getters never fall back to it themselves,
   * and the other getDef methods pair with their Opt getters the same way.
   */
  public Boolean getDefEnabled() {
    return Boolean.FALSE;
  }

  public Boolean getOptEnabled() {
    return enabled;
  }

  /**
   * The read-only check comes first, so a rejected call throws Error without marking the object
   * dirty or changing the field; every setter below follows this order.
   */
  public void setOptEnabled(Boolean value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    enabled = value;
  }

  public Boolean getDefEnabledvSIC() {
    return Boolean.FALSE;
  }

  public Boolean getOptEnabledvSIC() {
    return enabledvSIC;
  }

  public void setOptEnabledvSIC(Boolean value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    enabledvSIC = value;
  }

  public Boolean getDefSelectedvSIC() {
    return Boolean.FALSE;
  }

  public Boolean getOptSelectedvSIC() {
    return selectedvSIC;
  }

  public void setOptSelectedvSIC(Boolean value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    selectedvSIC = value;
  }

  public Boolean getDefRequireSSL() {
    return Boolean.FALSE;
  }

  public Boolean getOptRequireSSL() {
    return requireSSL;
  }

  public void setOptRequireSSL(Boolean value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    requireSSL = value;
  }

  public String getDefHostName() {
    return "";
  }

  public String getOptHostName() {
    return hostName;
  }

  public void setOptHostName(String value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    hostName = value;
  }

  /**
   * Fallback port 9005 for when getOptPort returns null; username and password have no default
   * methods.
   */
  public Integer getDefPort() {
    return 9005;
  }

  public Integer getOptPort() {
    return port;
  }

  public void setOptPort(Integer value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    port = value;
  }

  public String getOptUsername() {
    return username;
  }

  public void setOptUsername(String value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    username = value;
  }

  /**
   * Decrypts the stored value on each call; a GeneralSecurityException or IOException from
   * decryption is swallowed and gives null, so a null result alone does not show that the field is
   * unset.
   */
  public String getOptPassword() {
    try {
      return StringUtil.decrypt(password);
    } catch (GeneralSecurityException e) {
      return null;
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * setDirty runs before encryption, so if StringUtil.encrypt fails the object is already marked
   * dirty while password keeps its old value; both checked exceptions are rethrown as
   * IllegalStateException.
   */
  public void setOptPassword(String value) {
    if (isReadonly())
      throw new Error("The schema object is got by readonly, can't be changed!");
    setDirty();
    try {
      password = StringUtil.encrypt(value);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public int getObjectType() {
    return SchemaConstants.SHARED_INSIGHT_CACHE;
  }

  /**
   * Makes no checks, so the validate() calls in exportToElement and doSerialize never throw.
   */
  public void validate() throws ValidationException {
  }

  /**
   * Only ObsoleteItem children are kept; any other child object handed in during SAX parsing is
   * ignored without error.
   */
  public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    if (sonObject instanceof ObsoleteItem) {
      addObsoleteItem((ObsoleteItem) sonObject);
      setClean(false);
      return;
    }
  }

  public void putTextContent(String tContent) throws SAXException {
  }

  /**
   * An absent attribute leaves the current field value, so parsing onto a filled object overwrites
   * only what the XML carries; any failure, including a bad Port, leaves this method as a
   * SAXException wrapping the cause.
   */
  public void initByAttributes(Attributes attris) throws SAXException {
    try {
      String value = attris.getValue("Enabled"); // Boolean
      if (value != null)
        enabled = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
      value = attris.getValue("EnabledvSIC"); // Boolean
      if (value != null)
        enabledvSIC = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
      value = attris.getValue("SelectedvSIC"); // Boolean
      if (value != null)
        selectedvSIC = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
      value = attris.getValue("RequireSSL"); // Boolean
      if (value != null)
        requireSSL = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
      value = attris.getValue("HostName"); // String
      if (value != null)
        hostName = value;
      value = attris.getValue("Port"); // Integer
      if (value != null) {
        try {
          // A value such as "90a5" throws NumberFormatException, which becomes a
          // ValidationException naming the attribute; the outer catch then wraps that in a
          // SAXException.
          port = new Integer(value);
        } catch (Exception e) {
          throw new ValidationException(
              "SharedInsightCache/Port: invalid attribute value:" + value + "!");
        }
      }
      value = attris.getValue("Username"); // String
      if (value != null)
        username = value;
      value = attris.getValue("Password"); // String
      // Stored without passing through encrypt; it matches what both export forms write, which is
      // the field itself.
      if (value != null)
        password = value;
      readElement(attris);
    } catch (RuntimeException e) {
      throw new SAXException(e);
    } catch (Exception e) {
      throw new SAXException(e);
    }
  }

  /**
   * After the base call, each obsolete item gets the read-only flag as well.
   */
  @Override
  public void setReadonly() {
    super.setReadonly();

    // make all obsolete elements read only
    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      o.setReadonly();
    }
  }

  public void checkIntegrity() throws SAXException {
  }

  /**
   * Rejects any element not named SharedInsightCache. Field attributes follow the same rules as
   * initByAttributes, but a bad Port surfaces directly as ValidationException, without a
   * SAXException around it.
   */
  public void importFromElement(Element element) throws ValidationException {
    if (!"SharedInsightCache".equals(element.getNodeName()))
      throw new ValidationException(
          "SharedInsightCache: can't import element(" + element.getNodeName() + ")!");
    String value = XMLHelper.getAttribute(element, "Enabled"); // Boolean
    if (value != null)
      enabled = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
    value = XMLHelper.getAttribute(element, "EnabledvSIC"); // Boolean
    if (value != null)
      enabledvSIC = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
    value = XMLHelper.getAttribute(element, "SelectedvSIC"); // Boolean
    if (value != null)
      selectedvSIC = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
    value = XMLHelper.getAttribute(element, "RequireSSL"); // Boolean
    if (value != null)
      requireSSL = (value.equals("1") ? Boolean.TRUE : Boolean.FALSE);
    value = XMLHelper.getAttribute(element, "HostName"); // String
    if (value != null)
      hostName = value;
    value = XMLHelper.getAttribute(element, "Port"); // Integer
    if (value != null) {
      try {
        port = new Integer(value);
      } catch (Exception e) {
        throw new ValidationException(
            "SharedInsightCache/Port: invalid attribute value:" + value + "!");
      }
    }
    value = XMLHelper.getAttribute(element, "Username"); // String
    if (value != null)
      username = value;
    value = XMLHelper.getAttribute(element, "Password"); // String
    if (value != null)
      password = value;
    // Each ObsoleteItem child must have DeletedI or the whole import fails; DeletedT is optional
    // but must parse as a long, and items go to addObsoleteItem one by one in document order.
    ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
    for (int i = 0; i < obsoleteItems.size(); i++) {
      Element e = obsoleteItems.get(i);
      String deletedI = XMLHelper.getAttribute(e, "DeletedI"); // String
      if (deletedI == null)
        throw new ValidationException(
            "SharedInsightCache/ObsoleteItem/DeletedI: element is require!");
      ObsoleteItem obItem = new ObsoleteItem(deletedI);
      String deletedT = XMLHelper.getAttribute(e, "DeletedT"); // long
      if (deletedT != null) {
        try {
          obItem.setDeletedT(Long.parseLong(deletedT));
        } catch (Exception ex) {
          throw new ValidationException(
              "SharedInsightCache/ObsoleteItem/DeletedT: invalid attribute value!");
        }
      }
      addObsoleteItem(obItem);
    }
    readElement(element);
    setClean(false); // Don't clean field 'dirty' during importing!
  }

  /**
   * Builds the element in this order: set fields as attributes, then each child's own exported
   * element, then one ObsoleteItem element per obsolete item, then updateElement.
   */
  public Element exportToElement(Document doc) throws ValidationException {
    validate();
    Element element = doc.createElement("SharedInsightCache");
    if (enabled != null)
      element.setAttribute("Enabled", enabled.booleanValue() ? "1" : "0");
    if (enabledvSIC != null)
      element.setAttribute("EnabledvSIC", enabledvSIC.booleanValue() ? "1" : "0");
    if (selectedvSIC != null)
      element.setAttribute("SelectedvSIC", selectedvSIC.booleanValue() ? "1" : "0");
    if (requireSSL != null)
      element.setAttribute("RequireSSL", requireSSL.booleanValue() ? "1" : "0");
    if (hostName != null)
      element.setAttribute("HostName", hostName);
    if (port != null)
      element.setAttribute("Port", port.toString());
    if (username != null)
      element.setAttribute("Username", username);
    if (password != null)
      element.setAttribute("Password", password);

    Vector<?> v = getChildren();
    for (int i = 0; i < v.size(); i++) {
      Transportable t = (Transportable) v.get(i);
      element.appendChild(t.exportToElement(doc));
    }

    for (int i = 0; i < getObsoleteItemCount(); i++) {
      ObsoleteItem o = getObsoleteItem(i);
      Element e = doc.createElement("ObsoleteItem");
      e.setAttribute("DeletedI", o.getDeletedI());
      // A DeletedT of -1 is treated as unset and omitted; on import an absent DeletedT leaves
      // setDeletedT uncalled.
      if (o.getDeletedT() != -1)
        e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
      element.appendChild(e);
    }
    updateElement(element);
    return element;
  }

  /**
   * Writes the element without a Metadata child.
   */
  public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
    doSerialize(os_for_xml_generating, false);
  }

  /**
   * Example: with only port 9005 set, no children or obsolete items, and appendMetadata false, it
   * writes <SharedInsightCache Port="9005" NameSpace="schema" followed by the _i, _t, _d and _v
   * attributes and />.
   */
  public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
      throws ValidationException {
    try {
      validate();

      // Every attribute is appended with a trailing space, and the trim before writing removes the
      // last one so the tag ends directly at > or />.
      StringBuffer strAttrs = new StringBuffer("<SharedInsightCache ");
      if (enabled != null)
        strAttrs.append("Enabled=").append(enabled.booleanValue() ? "\"1\" " : "\"0\" ");
      if (enabledvSIC != null)
        strAttrs.append("EnabledvSIC=").append(enabledvSIC.booleanValue() ? "\"1\" " : "\"0\" ");
      if (selectedvSIC != null)
        strAttrs.append("SelectedvSIC=").append(selectedvSIC.booleanValue() ? "\"1\" " : "\"0\" ");
      if (requireSSL != null)
        strAttrs.append("RequireSSL=").append(requireSSL.booleanValue() ? "\"1\" " : "\"0\" ");
      // Host name, username and password pass through checkXMLContent before going between quotes;
      // port and nameSpace are written as they are.
      if (hostName != null)
        strAttrs.append("HostName=\"")
            .append(AbstractSchema.checkXMLContent(hostName))
            .append("\" ");
      if (port != null)
        strAttrs.append("Port=\"").append(port.toString()).append("\" ");
      if (username != null)
        strAttrs.append("Username=\"")
            .append(AbstractSchema.checkXMLContent(username))
            .append("\" ");
      if (password != null)
        strAttrs.append("Password=\"")
            .append(AbstractSchema.checkXMLContent(password))
            .append("\" ");
      if (nameSpace != null && nameSpace.trim().length() > 0)
        strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

      // These four base attributes are written on every call, whichever fields are set.
      strAttrs.append("_i=\"").append(getI()).append("\" ");
      strAttrs.append("_t=\"").append(getT()).append("\" ");
      strAttrs.append("_d=\"").append(getD()).append("\" ");
      strAttrs.append("_v=\"").append(getV()).append("\" ");

      // Only the start of the open tag is written here; the children, obsolete items and metadata
      // below decide whether it closes with /> or opens a body with >.
      os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
      boolean closed = false;
      Vector<?> v = getChildren();
      int cNum = v.size();
      int oNum = getObsoleteItemCount();
      // Children are written before obsolete items, and each one writes itself through its own
      // doSerialize.
      if (cNum > 0 || oNum > 0) {
        os_for_xml_generating.write('>');
        closed = true;
        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable) v.get(i);
          t.doSerialize(os_for_xml_generating);
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
          ObsoleteItem o = getObsoleteItem(i);
          o.doSerialize(os_for_xml_generating);
        }
      }
      // Metadata goes last inside the element; if nothing opened the body yet, '>' is written here
      // so the Metadata element can nest, and Owner is skipped when null.
      if (appendMetadata) {
        MetadataAttributes metadata = getMetadataAttributes();
        if (metadata != null) {
          if (!closed) {
            os_for_xml_generating.write('>');
            closed = true;
          }
          StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
          metaStr.append(metadata.getChecksum()).append("\"");
          if (metadata.getOwner() != null)
            metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
          metaStr.append("/>");
          os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
        }
      }
      // closed records whether '>' was written; if it was not, the element closes itself.
      if (!closed)
        os_for_xml_generating.write("/>".getBytes("UTF-8"));
      else
        os_for_xml_generating.write("</SharedInsightCache>".getBytes("UTF-8"));
    } catch (IOException e) {
      // Only the IOException's message is kept; the exception itself is not attached as a cause.
      throw new ValidationException(e.getMessage());
    }
  }
}
