/*
 * Models a container of DhcpServerContact children plus ObsoleteItem markers. It is built either
 * from SAX callbacks (initByAttributes, then placeSonObject for each parsed son) or from a DOM
 * element through importFromElement. It is written back either as a DOM element or as UTF-8 XML
 * text sent to a stream. Contacts live in the inherited children map under the DHCP_SERVER_CONTACT
 * key, which the constructor registers with a ChildGroup allowing zero up to Integer.MAX_VALUE
 * entries; every accessor reads that group. Mutators throw an Error once the object is read-only,
 * and setReadonly pushes that state down to each contact and obsolete item.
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

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuarantineDhcpServerContactArray extends ConfigObject {
    /**
     * Default serial version ID.
     */
    public static final long serialVersionUID = 1L;

    /**
     * constructor.
     */
    public QuarantineDhcpServerContactArray() {
        // Delegates with needInit true, so a default instance runs init() before the child group
        // is registered.
        this(true);
    }

    /**
     * Constructor with flag initializing object.
     *
     * @param needInit : if true, will call init() to initialize object.
     */
    public QuarantineDhcpServerContactArray(boolean needInit) {
        // nameSpace is set before init() runs, and doSerialize later emits it as the NameSpace
        // attribute when it is not blank.
        nameSpace = "schema";
        if (needInit) init();
        // Registering the group here lets the count and get methods find a non-null ChildGroup
        // even when no contact was ever added; the count then starts at zero.
        children.put(SchemaConstants.DHCP_SERVER_CONTACT, new ChildGroup(0, Integer.MAX_VALUE));
    }

    /**
     * @return the name of this object.
     */
    public String getObjectTypeName() {
        return "QuarantineDhcpServerContactArray";
    }

    /**
     * Add the given DhcpServerContact object to QuarantineDhcpServerContactArray.
     *
     * @param value : DhcpServerContact object added into DhcpServerContact list.
     */
    public void addDhcpServerContact(DhcpServerContact value) {
        // The read-only guard throws java.lang.Error rather than a checked exception, so it is not
        // caught by the catch (Exception) blocks around calls such as the one in placeSonObject.
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        addChild(value);
    }

    /**
     * Add the given DhcpServerContact object to QuarantineDhcpServerContactArray.
     *
     * @param index : indicate which the DhcpServerContact should be put.
     * @param value : DhcpServerContact object added into DhcpServerContact list.
     */
    public void addDhcpServerContact(int index, DhcpServerContact value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        // Inserts at the given position within the group; which indexes are accepted is decided by
        // the inherited addChild.
        addChild(index, value);
    }

    /**
     * @return : all the DhcpServerContact objects in this QuarantineDhcpServerContactArray.
     */
    public java.util.Vector<DhcpServerContact> getDhcpServerContact() {
        // Builds a fresh Vector on each call, so adding to or removing from the returned list does
        // not change this object's children; only the element references are shared.
        java.util.Vector<DhcpServerContact> v = new java.util.Vector<DhcpServerContact>();

        for (Transportable child : children.get(SchemaConstants.DHCP_SERVER_CONTACT)) {
            // The cast holds while the group contains only DhcpServerContact instances, which is
            // the only type the add and set methods of this class accept.
            v.add((DhcpServerContact) child);
        }
        return v;
    }

    /**
     * @return : the number of DhcpServerContact objects belong to this QuarantineDhcpServerContactArray.
     */
    public int getDhcpServerContactCount() {
        ChildGroup childGroup = children.get(SchemaConstants.DHCP_SERVER_CONTACT);

        return childGroup.size();
    }

    /**
     * Get the DhcpServerContact objects by index number.
     *
     * @param index : indicate which the DhcpServerContact you want to get.
     * @return : the DhcpServerContact at the index.the index is order by add.
     */
    public DhcpServerContact getDhcpServerContact(int index) {
        ChildGroup childGroup = children.get(SchemaConstants.DHCP_SERVER_CONTACT);

        // The index follows the order kept by the group; an index outside the group's size is
        // handled by ChildGroup.get.
        return (DhcpServerContact) childGroup.get(index);
    }

    /**
     * Reset the designated DhcpServerContact with given DhcpServerContact object.
     *
     * @param index : indicate which the DhcpServerContact should be reset.
     * @param value : the new DhcpServerContact object.
     */
    public void setDhcpServerContact(int index, DhcpServerContact value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        setChild(index, value);
    }

    /**
     * Remove the given DhcpServerContact object from QuarantineDhcpServerContactArray.
     *
     * @param value : the DhcpServerContact object to remove.
     */
    public void removeDhcpServerContact(DhcpServerContact value) {
        if (isReadonly()) throw new Error("The schema object is got by readonly, can't be changed!");
        removeChild(value);
    }

    
    public int getObjectType() {
        return SchemaConstants.QUARANTINE_DHCP_SERVER_CONTACT_ARRAY;

    }

    
    /**
     * No constraints are checked, so validation never stops exportToElement or doSerialize for
     * this type, and an empty array is valid.
     */
    public void validate() throws ValidationException {

    }

    
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Obsolete items are recorded, and setClean(false) marks the object as changed by the
        // parse.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        // A son object that is neither an ObsoleteItem nor a DhcpServerContact falls through and
        // is dropped without an error.
        if (sonObject instanceof DhcpServerContact) {
            try {
                addDhcpServerContact((DhcpServerContact) sonObject);
                setClean(false);

                return;
            } catch (Exception e) {
                // Exceptions from adding are wrapped so the SAX parser reports them; an Error from
                // the read-only guard is not an Exception and passes through unwrapped.
                throw new SAXException(e);
            }
        }
    }

    
    public void putTextContent(String tContent) throws SAXException {
    }

    
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            // This type has no attributes of its own, so only the inherited ones are read here.
            readElement(attris);
            return;
        }
        catch (RuntimeException e) {
            throw new SAXException(e);
        }
        catch (Exception e) {
            throw new SAXException(e);
        }
    }

    
    public void setReadonly() {
        // The parent is locked first, then each contact and obsolete item, so on return no
        // reachable member accepts changes.
        super.setReadonly();

        int objCnt = getDhcpServerContactCount();

        for (int i = 0; i < objCnt; i++) {
            getDhcpServerContact(i).setReadonly();
        }
        /**
         * ObsoleteItem
         */
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    
    public void checkIntegrity() throws SAXException {
    }

    /**
     * According to the DOM element, import the relevant data into this QuarantineDhcpServerContactArray object.
     *
     * @param element : contains the relevant data of QuarantineDhcpServerContactArray.
     * @throws ValidationException is thrown when there are something wrong.
     */
    public void importFromElement(Element element) throws ValidationException {
        // Only an element named exactly QuarantineDhcpServerContactArray is accepted, and any
        // other name is rejected before state changes.
        if (!"QuarantineDhcpServerContactArray".equals(element.getNodeName())) {
            throw new ValidationException("QuarantineDhcpServerContactArray: can't import element(" + element.getNodeName() + ")!");
        }



        /**
         * DhcpServerContact
         */
        java.util.ArrayList<Element> v = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "DhcpServerContact");

        for (int i = 0; i < v.size(); i++) {
            // Each child element becomes a new contact through that contact's own
            // importFromElement; a ValidationException from a bad child aborts the import, leaving
            // earlier contacts already added.
            DhcpServerContact dhcpServerContactObj = new DhcpServerContact();

            dhcpServerContactObj.importFromElement(v.get(i));
            addDhcpServerContact(dhcpServerContactObj);
        }

        /**
         * ObsoleteItem
         */
        java.util.ArrayList<Element> obsoleteItems = com.lanretro.sepm.server.module.common.data.configobject.XMLHelper.getChildElementByName(element, "ObsoleteItem");

        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory; DeletedT is optional, but when present it must parse as a
            // long, e.g. "1700" becomes 1700L while "abc" throws a ValidationException.
            if (deletedI == null) throw new ValidationException("QuarantineDhcpServerContactArray/ObsoleteItem/DeletedI: element is require!");
            ObsoleteItem obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("QuarantineDhcpServerContactArray/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        // Inherited attributes are read last, after the contacts and obsolete items are in place,
        // and setClean(false) then marks the imported object as changed.
        readElement(element);
        setClean(false);
    }

    /**
     * Exports this QuarantineDhcpServerContactArray object to DOM element.
     *
     * @param doc : the document that contain this DOM element.
     * @return resurt DOM element which contains all relevant data of this QuarantineDhcpServerContactArray.
     * @throws ValidationException is thrown when there are something wrong.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        // validate() runs first so that an invalid object produces no element, though for this
        // type it never throws.
        validate();
        Element element = doc.createElement("QuarantineDhcpServerContactArray");


        // getChildren supplies the contacts in order, and each one exports its own subelement.
        java.util.Vector<?> v = getChildren();

        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);

            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");

            e.setAttribute("DeletedI", o.getDeletedI());
            // A deletion time of -1 marks an obsolete item without a time, so DeletedT is omitted
            // for it.
            if (o.getDeletedT() != -1) e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            element.appendChild(e);
        }
        // updateElement runs after all children are appended, so the inherited attributes are set
        // on the finished element.
        updateElement(element);
        return element;
    }

    
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // The one-argument form never writes metadata.
        doSerialize(os_for_xml_generating, false);
    }

    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            // Each attribute is followed by a space, which trim() strips from the last one before
            // writing, leaving the start tag open with no closing bracket yet.
            StringBuffer strAttrs = new StringBuffer("<QuarantineDhcpServerContactArray ");

            

            if(nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // closed records whether '>' has been written, which decides between a self-closing
            // "/>" and a full end tag.
            boolean closed = false;

            
            java.util.Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();

            // With no contacts and no obsolete items the tag stays open here, so it can still be
            // closed as "/>".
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

            // Metadata forces the tag open if it is still unclosed, so an empty array written with
            // metadata ends with a full end tag rather than "/>".
            if(appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if(metadata != null) {
                    if(!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if(metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // Example: no contacts, no obsolete items and no metadata give a single tag ending in
            // _v="..."/>, while one contact gives the start tag, the contact's XML and then the
            // end tag.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</QuarantineDhcpServerContactArray>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // An IOException from the stream is rethrown as a ValidationException carrying only
            // its message, so callers handle write failures and invalid data through one exception
            // type.
            throw new ValidationException(e.getMessage());
        }
    }
}
