/*
 * Models the rpc EnabledClientFeatures element, a container holding zero or more ClientFeature
 * children in one child group registered by the constructor. Objects are built by a SAX-style
 * parser through placeSonObject or from a DOM element through importFromElement, and are written
 * back out either as a DOM element or as UTF-8 bytes through doSerialize. The add, set and remove
 * methods refuse changes after setReadonly, which also locks every contained ClientFeature.
 * Validation and the attribute and text hooks accept any input.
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

/**
 * <B>prefix: rpc</B>
 * <pre>
 * &lt;EnabledClientFeatures
 * &gt;
 * &lt;ClientFeature/&gt; * 0-...
 * &lt;/EnabledClientFeatures&gt;
 *
 * </pre><br>
 */
public class EnabledClientFeatures extends AbstractSchema {
    public static final long serialVersionUID = 1L;
    /**
     * The constructor registers the ClientFeature child group, so every getter below finds a
     * non-null group without checking.
     */
    public EnabledClientFeatures() {
        this.nameSpace = "rpc";

        // ClientFeature children (object type 262231), 0 to unbounded
        this.children.put(RpcConstants.CLIENT_FEATURE, new ChildGroup(0, Integer.MAX_VALUE));
    }

    public String getObjectTypeName() {
        return "EnabledClientFeatures";
    }

    /**
     * Add a ClientFeature
     */
    public void addClientFeature(ClientFeature value) {
        // A read-only object throws an Error rather than a checked exception, so callers catching
        // Exception do not intercept it.
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.addChild(value);
    }

    /**
     * Add a ClientFeature at given index
     */
    public void addClientFeature(int index, ClientFeature value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.addChild(index, value);
    }

    /**
     * If the children not exists, will create it and return, so not return null <br>
     * the range is 0-... <br>
     *
     * @return Vector of ClientFeature object
     */
    public Vector<ClientFeature> getClientFeature() {
        // A fresh Vector is built on each call, so adding to or removing from the returned Vector
        // does not change the stored children; the ClientFeature objects themselves are shared.
        Vector<ClientFeature> v = new Vector<ClientFeature>();
        ChildGroup childGroup = this.children.get(RpcConstants.CLIENT_FEATURE);

        for (Transportable child : childGroup) {
            v.add((ClientFeature) child);
        }
        return v;
    }

    public int getClientFeatureCount() {
        ChildGroup childGroup = this.children.get(RpcConstants.CLIENT_FEATURE);

        return childGroup.size();
    }

    public ClientFeature getClientFeature(int index) {
        ChildGroup childGroup = this.children.get(RpcConstants.CLIENT_FEATURE);

        // The index is passed straight to the group, so it must lie from zero to one less than
        // getClientFeatureCount.
        return (ClientFeature) childGroup.get(index);
    }

    /**
     * Reset the ClientFeature
     */
    public void setClientFeature(int index, ClientFeature value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setChild(index, value);
    }

    /**
     * Remove the ClientFeature
     */
    public void removeClientFeature(ClientFeature value) {
        if (this.isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.removeChild(value);
    }

    public int getObjectType() {
        return RpcConstants.ENABLED_CLIENT_FEATURES;
    }

    public void validate() throws ValidationException {

    }

    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Son objects of any other type are dropped without error.
        if (sonObject instanceof ClientFeature) {
            try {
                this.addClientFeature((ClientFeature) sonObject);
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }

    }

    public void putTextContent(String tContent) throws SAXException {

    }

    public void initByAttributes(Attributes attris) throws SAXException {

    }

    public void setReadonly() {
        // The parent is locked first, then each ClientFeature in index order, so after this call
        // no child can be modified through its own setters either.
        super.setReadonly();
        int objCnt = this.getClientFeatureCount();
        for (int i = 0; i < objCnt; i++) {
            this.getClientFeature(i).setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {

    }

    public void importFromElement(Element element) throws ValidationException {
        // Only an element whose node name matches exactly is accepted, which keeps a wrongly
        // nested element from being read as this type.
        if (!"EnabledClientFeatures".equals(element.getNodeName())) {
            throw new ValidationException("EnabledClientFeatures: can't import element("
                                          + element.getNodeName() + ")!");
        }
        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "ClientFeature");
        // Children are imported and added one at a time, so if the third ClientFeature fails
        // validation the first two stay added when the exception propagates.
        for (int i = 0; i < v.size(); i++) {
            ClientFeature clientFeatureObj = new ClientFeature();
            clientFeatureObj.importFromElement(v.get(i));
            this.addClientFeature(clientFeatureObj);
        }

    }

    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();
        Element element = doc.createElement("EnabledClientFeatures");
        // Every child returned by getChildren is exported, in that order, so the output order
        // matches the order of addition and of index-based inserts.
        Vector v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        return element;
    }

    public void doSerialize(final OutputStream os_for_xml_generating)
        throws ValidationException {

        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<EnabledClientFeatures ");

            // Because the constructor sets the namespace to rpc, the NameSpace attribute is
            // written unless that field is later cleared or set to blank.
            if ((this.nameSpace != null) && (this.nameSpace.trim().length() > 0)) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }

            // Trimming drops the trailing space left after the tag name or the last attribute, so
            // an empty object comes out as the tag followed directly by the self-closing form.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector v = this.getChildren();
            int cNum = v.size();
            // With at least one child, the single byte written here ends the start tag and closed
            // is set, so the end uses a full closing tag; with none, the element is written
            // self-closed.
            if (cNum > 0) {
                os_for_xml_generating.write(62);
                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            }

            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</EnabledClientFeatures>".getBytes("UTF-8"));
            }
        } catch (IOException ex) {
            // An IOException from the stream becomes a ValidationException carrying only its
            // message, so the original stack trace is not kept.
            throw new ValidationException(ex.getMessage());
        }
    }
}
