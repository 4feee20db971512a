/*
 * Models a configuration object with no attributes of its own. Its only content is an optional
 * FwUnregulatedHosts child, held in a ChildGroup limited to zero or one entries, plus inherited
 * obsolete-item markers. The child arrives through SAX parsing (placeSonObject), through DOM
 * import, or through the typed setter. It leaves through exportToElement or doSerialize, which
 * write all registered children and then the obsolete items. setReadonly blocks the setter and
 * passes the read-only flag down to the child and the obsolete items, while validate() imposes no
 * requirement.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

public class P2PExceptionList extends ConfigObject {

    public static final long serialVersionUID = 1L;

    public P2PExceptionList() {
        this(true);
    }

    /**
     * The ChildGroup is registered whether or not needInit is set, so the optional-child accessors
     * work on both construction paths.
     */
    public P2PExceptionList(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
        // optional FwUnregulatedHosts child (type 370), at most one
        children.put(SchemaConstants.FW_UNREGULATED_HOSTS,
                new ChildGroup(0, 1));
    }

    public String getObjectTypeName() {
        return "P2PExceptionList";
    }

    /**
     * Looks the group up by the literal key 370, which must stay equal to the key registered in
     * the constructor, or childGroup would be null. Returns the first entry, or null when the
     * group is empty.
     */
    public FwUnregulatedHosts getOptFwUnregulatedHosts() {
        ChildGroup childGroup = children.get(
                370);
        if (childGroup.size() > 0) {
            return (FwUnregulatedHosts) childGroup.get(0);
        }
        return null;
    }

    /**
     * Passing null removes the current child if one exists and otherwise does nothing. A non-null
     * value is handed to setChild. A read-only object rejects both cases with an Error.
     */
    public void setOptFwUnregulatedHosts(
            FwUnregulatedHosts value) {
        if (isReadonly()) {
            throw new Error(
                    "The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            FwUnregulatedHosts obj = getOptFwUnregulatedHosts();
            if (obj != null) {
                removeChild(obj);
            }
        } else {
            setChild(value);
        }
    }

    public int getObjectType() {
        return SchemaConstants.P2P_EXCEPTION_LIST;
    }

    /**
     * Nothing is required here, so an empty list with no child and no obsolete items is valid.
     */
    public void validate() throws ValidationException {
    }

    /**
     * Handles the two nested types this element can contain. A nested FwUnregulatedHosts goes
     * through the typed setter, and any Exception it throws is wrapped in SAXException. Other son
     * objects are ignored.
     */
    public void placeSonObject(AbstractSchema sonObject)
            throws org.xml.sax.SAXException {
        if (sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) {
            addObsoleteItem((com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem) sonObject);
            setClean(false);
            return;
        } else if (sonObject instanceof FwUnregulatedHosts) {
            try {
                setOptFwUnregulatedHosts(
                        (FwUnregulatedHosts) sonObject);
                setClean(false);
                return;
            } catch (Exception e) {
                throw new org.xml.sax.SAXException(e);
            }
        }
    }

    public void putTextContent(String tContent) throws org.xml.sax.SAXException {
        return;
    }

    /**
     * The element has no attributes of its own, so only the inherited ones are read.
     */
    public void initByAttributes(org.xml.sax.Attributes attris)
            throws org.xml.sax.SAXException {
        try {
            this.readElement(attris);
        } catch (RuntimeException ex) {
            throw new org.xml.sax.SAXException(ex);
        } catch (Exception e) {
            throw new org.xml.sax.SAXException(e);
        }
    }

    /**
     * The optional child, when present, is frozen together with this object, followed by each
     * obsolete item.
     */
    public void setReadonly() {
        super.setReadonly();
        if (getOptFwUnregulatedHosts() != null) {
            getOptFwUnregulatedHosts().setReadonly();
        }
        ObsoleteItem o;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            o.setReadonly();
        }

    }

    public void checkIntegrity() throws org.xml.sax.SAXException {

    }

    /**
     * Only the first FwUnregulatedHosts element is imported and any later ones are ignored, which
     * keeps the group within its limit of one. The child is fully imported before it is attached,
     * so if its import fails, this object's existing child stays unchanged.
     */
    public void importFromElement(
            org.w3c.dom.Element e)
            throws ValidationException {
        if (!("P2PExceptionList".equals(e.getNodeName()))) {
            throw new ValidationException(
                    "P2PExceptionList: can't import element("
                            + e.getNodeName() + ")!");
        }
        java.util.ArrayList<org.w3c.dom.Element> v = XMLHelper.getChildElementByName(
                e,
                "FwUnregulatedHosts");
        if (v.size() > 0) {
            FwUnregulatedHosts fwUnregulatedHostsObj = new FwUnregulatedHosts();
            fwUnregulatedHostsObj.importFromElement(v.
                    get(0));
            setOptFwUnregulatedHosts(fwUnregulatedHostsObj);
        }
        // Obsolete items follow the same rules as in P2PAuthParameter: DeletedI is required, and
        // DeletedT is optional and must parse as a long.
        java.util.ArrayList<org.w3c.dom.Element> obsoleteItems = XMLHelper.getChildElementByName(
                e,
                "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            org.w3c.dom.Element obItemE = obsoleteItems.
                    get(i);
            String deletedI = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                    getAttribute(obItemE,
                            "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "P2PExceptionList/ObsoleteItem/DeletedI: element is require!");
            }
            com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem obItem = new com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem(
                    deletedI);
            String deletedT = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.
                    getAttribute(obItemE,
                            "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "P2PExceptionList/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }
        this.readElement(e);
        setClean(false);
        return;
    }

    /**
     * No attributes are written. The result holds the exported child, if one is set, then the
     * obsolete items, then whatever updateElement adds.
     */
    public org.w3c.dom.Element exportToElement(org.w3c.dom.Document doc) throws
            ValidationException {
        validate();
        org.w3c.dom.Element e = doc.createElement("P2PExceptionList");
        Transportable t;
        java.util.Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            t = (Transportable) v.get(i);
            e.appendChild(t.exportToElement(doc));
        }
        ObsoleteItem o;
        org.w3c.dom.Element oe;
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            o = getObsoleteItem(i);
            oe = doc.createElement("ObsoleteItem");
            oe.setAttribute("DeletedI", o.getDeletedI());
            if (o.getDeletedT() != -1) {
                oe.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            e.appendChild(oe);
        }
        this.updateElement(e);
        return e;
    }

    public void doSerialize(java.io.OutputStream os_for_xml_generating) throws
            ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Uses the same streaming scheme as P2PAuthParameter.doSerialize, but writes only the
     * namespace and the inherited attributes. For example, an empty list without metadata becomes
     * a single self-closing tag <P2PExceptionList NameSpace="schema" _i="…" _t="…" _d="…"
     * _v="…"/>.
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating,
            boolean appendMetadata) throws ValidationException {
        try {

            validate();
            StringBuffer strAttrs = new StringBuffer("<P2PExceptionList ");
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().
                    trim().getBytes("UTF-8"));
            boolean closed = false;
            java.util.Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // cNum counts the registered children returned by getChildren(). Either that count or
            // the obsolete items alone is enough to open the start tag and later force the
            // separate end tag.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;
                Transportable t;
                for (int i = 0; i < v.size(); i++) {
                    t = (Transportable) v.get(i);
                    t.
                            doSerialize(os_for_xml_generating);
                }
                ObsoleteItem o;
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    o = getObsoleteItem(i);
                    o.
                            doSerialize(
                                    os_for_xml_generating);
                }
            }
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer(
                            "<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).
                                append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().
                            getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write(
                        "</P2PExceptionList>".getBytes("UTF-8"));
            }
        } catch (java.io.IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
