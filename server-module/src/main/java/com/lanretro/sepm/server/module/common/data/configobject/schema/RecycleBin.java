package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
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
 * Holds SuspendedItem children plus obsolete-item markers, read from SAX or DOM and written back
 * as a RecycleBin element.
 */
public class RecycleBin extends ConfigObject {

    public static final long serialVersionUID = 1L;

    public RecycleBin() {
        this(true);
    }

    /**
     * With needInit false, init() is skipped. The SuspendedItem group is registered in both cases,
     * so the accessors that read group 130 find it either way.
     */
    public RecycleBin(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }

        // child group for SuspendedItem objects
        children.put(SchemaConstants.SUSPENDED_ITEM, new ChildGroup(0, Integer.MAX_VALUE));
    }

    
    public String getObjectTypeName() {
        return "RecycleBin";
    }

    /** add a SuspendedItem */
    public void addSuspendedItem(SuspendedItem value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        addChild(value);
    }

    /** add a SuspendedItem to an assign index*/
    public void addSuspendedItem(int index, SuspendedItem value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        addChild(index, value);
    }

    /**
     * Returns all the SuspendedItem objects
     * 
     * @return all the SuspendedItem objects.
     */
    public Vector<SuspendedItem> getSuspendedItem() {
        // A new Vector is built on every call, so adding to or removing from it leaves the bin
        // unchanged. The SuspendedItem objects in it are the same instances the bin holds.
        Vector<SuspendedItem> v = new Vector<SuspendedItem>();
        for (Transportable child : children.get(SchemaConstants.SUSPENDED_ITEM)) {
            v.add((SuspendedItem) child);
        }
        return v;
    }

    /**
     * Returns the count of the SuspendedItem
     * 
     * @return the count of the SuspendedItem
     */
    public int getSuspendedItemCount() {
        ChildGroup childGroup = children.get(SchemaConstants.SUSPENDED_ITEM);
        return childGroup.size();
    }

    /** Get the SuspendedItem which it's index is index*/
    public SuspendedItem getSuspendedItem(int index) {
        ChildGroup childGroup = children.get(SchemaConstants.SUSPENDED_ITEM);
        return (SuspendedItem) childGroup.get(index);
    }

    /** Set the SuspendedItem which it's index is index*/
    public void setSuspendedItem(int index, SuspendedItem value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setChild(index, value);
    }

    /** Remove the SuspendedItem from RecycleBin */
    public void removeSuspendedItem(SuspendedItem value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        removeChild(value);
    }

    
    public int getObjectType() {
        return SchemaConstants.RECYCLE_BIN;
    }

    
    public void validate() throws ValidationException {
    }

    /**
     * Called by the SAX parser for each nested object. ObsoleteItem and SuspendedItem are attached
     * and the bin is marked not clean; any other type is ignored. The readonly Error is not an
     * Exception, so it passes through unwrapped rather than as a SAXException.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof SuspendedItem) {
            try {
                addSuspendedItem((SuspendedItem) sonObject);
                setClean(false);
            } catch (Exception e) {
                throw new SAXException(e);
            }
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Readonly is pushed down to every SuspendedItem and ObsoleteItem so that nothing in the
     * subtree can be changed.
     */
    public void setReadonly() {
        super.setReadonly();

        int objCnt = getSuspendedItemCount();
        for (int i = 0; i < objCnt; i++) {
            getSuspendedItem(i).setReadonly();
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     * This method does NOT need to be implemented.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * import object properties and linked object from an XML DOM element. Basically, you can store the properties as
     * attributes or sub elements. The linked object is always sub element. The object instance itself is always read
     * successfully.
     * 
     * @param element
     *            the XML DOM element which contains object information.
     * @exception ValidationException
     *                when it can't construct out from the xml element with detail.
     */
    public void importFromElement(Element element) throws ValidationException {
        // The caller must pass the RecycleBin element itself, not its parent; the name match is
        // exact.
        if (!"RecycleBin".equals(element.getNodeName())) {
            throw new ValidationException("RecycleBin: can't import element(" + element.getNodeName() + ")!");
        }

        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "SuspendedItem");
        for (int i = 0; i < v.size(); i++) {
            SuspendedItem suspendedItemObj = new SuspendedItem();
            suspendedItemObj.importFromElement(v.get(i));
            this.addSuspendedItem(suspendedItemObj);
        }

        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            {
                // DeletedI is required. DeletedT is optional but must parse as a long, e.g. "42";
                // "abc" raises ValidationException. The items imported before the failing one stay
                // added.
                String deletedI = XMLHelper.getAttribute(e, "DeletedI");
                if (deletedI == null) {
                    throw new ValidationException("RecycleBin/ObsoleteItem/DeletedI: element is require!");
                }
                ObsoleteItem obItem = new ObsoleteItem(deletedI);

                String deletedT = XMLHelper.getAttribute(e, "DeletedT");
                if (deletedT != null) {
                    try {
                        obItem.setDeletedT(Long.parseLong(deletedT));
                    } catch (Exception e1) {
                        throw new ValidationException("RecycleBin/ObsoleteItem/DeletedT: invalid attribute value!");
                    }
                }
                addObsoleteItem(obItem);
            }
        }
        readElement(element);
        setClean(false);
    }

    /**
     * export the object to a XML DOM element
     * 
     * @param doc
     *            the owner document of the new created XML DOM element.
     * @return the XML DOM element which is presented in the object
     * @exception ValidationException
     *                when some error happen and can't construct the xml element with detail.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("RecycleBin");

        // All children are exported first, then ObsoleteItem elements; updateElement runs last on
        // the finished element.
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 means DeletedT is unset, so the attribute is left out. An imported DeletedT="-1"
            // is written back without it.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    /**
     * Serialize the object into an output stream by XML format(UTF-8).
     * 
     * @param os_for_xml_generating
     *            the output stream which the XML sentence of object will be wrote
     * @exception ValidationException
     *                when it can't serialize into the output stream.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Serialize the object into an output stream by XML format(UTF-8).
     * 
     * @param os_for_xml_generating
     *            the output stream which the XML sentence of object will be wrote
     * @param appendMetadata
     *            the flag means whether the qualified metadata should be wrote in element
     * @exception ValidationException
     *                when it can't serialize into the output stream.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();
            StringBuffer strAttrs = new StringBuffer();
            // The opening tag is written without '>' so that either '>' (content follows) or '/>'
            // (nothing follows) can finish it later.
            strAttrs.append("<" + "RecycleBin" + " ");
            if ((nameSpace != null) && (nameSpace.trim().length() > 0)) {
                strAttrs.append("NameSpace=\"" + nameSpace + "\" ");
            }
            strAttrs.append("_i=\"" + getI() + "\" ");
            strAttrs.append("_t=\"" + getT() + "\" ");
            strAttrs.append("_d=\"" + getD() + "\" ");
            strAttrs.append("_v=\"" + getV() + "\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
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

            // Metadata is written only when the caller asks for it and the object has some. It is
            // a child element, so it forces the tag open even when there are no children. It
            // always comes after SuspendedItem and ObsoleteItem output.
            if (appendMetadata == true) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (closed == false) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    StringBuffer metaStr = new StringBuffer();
                    metaStr.append("<Metadata ChechSum=\"").append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            if (closed == false) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write(("</" + "RecycleBin" + ">").getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
