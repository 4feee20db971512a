package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ConfigObject;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Config object for the NotificationDisplayTime element. It carries two optional attributes, Time
 * (an integer) and TimeUnit (free text), plus any obsolete items. Either attribute may stay null,
 * and a null one is left out of both exports.
 */
public class NotificationDisplayTime extends ConfigObject {
    public static final long serialVersionUID = 1L;
    private Integer time;
    private String timeUnit;
    /**
     * <p>Default Constructor.</p>
     * <p>
     * <p>It will call the init() method.</p>
     **/
    public NotificationDisplayTime() {
        this(true);
    }

    /**
     * <p>Constructor.</p>
     * <p>
     * <p>It will call the init() method if param needInit is true.</p>
     **/
    public NotificationDisplayTime(boolean needInit) {
        super();
        // doSerialize writes this as the NameSpace attribute whenever it is not blank.
        this.nameSpace = "schema";
        if (needInit) {
            this.init();
        }
    }

    public String getObjectTypeName() {
        return "NotificationDisplayTime";
    }

    /**
     * getDefTime method for getting default value of Time.
     */
    public Integer getDefTime() {
        // Fixed fallback of 15. Nothing in this class substitutes it when time is null, so callers
        // have to apply it themselves.
        return 15;
    }

    /**
     * getOptTime method for getting optional value of time.
     */
    public Integer getOptTime() {
        // Null means the attribute was absent or never set; this getter does not fall back to
        // getDefTime().
        return time;
    }

    /**
     * setOptTime method for setting optional value of time.
     */
    public void setOptTime(Integer value) {
        // A readonly object throws an Error, not an Exception, so a catch (Exception) around this
        // setter will not catch it. The dirty flag is set even when the new value equals the old
        // one.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        time = value;
    }

    /**
     * getOptTimeUnit method for getting optional value of time unit
     */
    public String getOptTimeUnit() {
        return timeUnit;
    }

    /**
     * setOptTimeUnit method for setting optional value of time unit
     */
    public void setOptTimeUnit(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        timeUnit = value;
    }


    /**
     * @see com.lanretro.sepm.server.module.common.data.configobject.Transportable#getObjectType()
     */
    public int getObjectType() {
        return SchemaConstants.NOTIFICATION_DISPLAY_TIME;
    }

    /**
     * @see ConfigObject#validate()
     */
    public void validate() throws ValidationException {
    }

    /**
     * <p>This method will be called by reading process after this object and all
     * its parents has been initialized.</p>
     * <p>You should implement for the elements which are read from XML files.</p>
     * <p>DO NOT extends any methods of any parent class in this method!</p>
     *
     * @throws SAXException will be thrown when the parse action was failed
     * @param sonObject AbstractSchema
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        boolean done = false;
        // Obsolete items are the only child objects kept here; any other child is ignored. Adding
        // one marks the object not clean.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            done = true;
        } //if(sonObject instanceof ObsoleteItem)
        if (done) {
            return;
        }
    }

    public void putTextContent(String tContent) throws SAXException {
    }

    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            // Fields are assigned directly rather than through the setters, so neither the
            // readonly check nor setDirty applies while parsing.
            String value = attris.getValue("Time");
            if (value != null) {
                try {
                    // A value that is not a plain decimal int, such as "15s" or "99999999999",
                    // fails here. The ValidationException is then wrapped in a SAXException by the
                    // catch below.
                    time = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(
                            "NotificationDisplayTime/Time: invalid attribute value:" +
                                    value + "!");
                }
            }
            value = attris.getValue("TimeUnit");
            if (value != null) {
                timeUnit = value;
            }

            // Runs after Time and TimeUnit are read. Any failure, checked or runtime, is rethrown
            // as SAXException, so the SAX reader sees a single exception type.
            readElement(attris);
        }
        catch (RuntimeException e) {
            throw new SAXException(e);
        }
        catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * <p>Sets this object and all its obsolete items readonly.</p>
     **/
    public void setReadonly() {
        // Readonly is passed on to each obsolete item as well as to this object.
        super.setReadonly();
        for (
                int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    /**
     * <p>The abstract method checkIntegrity() for checking integrity of the
     * object's sub sections' integraties and the consistence of the object.</p>
     *
     * @throws SAXException will be thrown when it's not passed
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * Imports the properties from the org.w3c.dom.Element.
     *
     * @param element org.w3c.dom.Element
     * @throws ValidationException involving the xml format errors.
     */
    public void importFromElement(Element element) throws ValidationException {
        // The node name must match exactly, including case. Any other element is rejected before
        // any field is touched.
        if (!"NotificationDisplayTime".equals(element.getNodeName())) {
            throw new ValidationException(
                    "NotificationDisplayTime: can't import element(" +
                            element.getNodeName() + ")!");
        }
        String value = XMLHelper.getAttribute(element, "Time");
        if (value != null) {
            try {
                time = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(
                        "NotificationDisplayTime/Time: invalid attribute value:" +
                                value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "TimeUnit");
        if (value != null) {
            timeUnit = value;
        }
        // Each ObsoleteItem child must have DeletedI. DeletedT is optional, but when present it
        // must parse as a long, e.g. "1700000000000".
        java.util.ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException(
                        "NotificationDisplayTime/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException(
                            "NotificationDisplayTime/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        readElement(element);
        // Import always leaves the object not clean, even when nothing but the name matched.
        setClean(false);
    }

    /**
     * Exports this object to an W3C DOM element.
     *
     * @param doc The W3C DOM Document
     * @return    The W3C DOM Element containing this element and its sub elements.
     * @throws ValidationException was thrown if this object can not be valide.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("NotificationDisplayTime");
        if (time != null) {
            element.setAttribute("Time", time.toString());
        }
        if (timeUnit != null) {
            element.setAttribute("TimeUnit", timeUnit);
        }
        // Children are appended before obsolete items; doSerialize keeps the same order.
        java.util.Vector v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // -1 in DeletedT means unset, so that attribute is left off.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(java.io.OutputStream
                            os_for_xml_generating) throws
            ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * @param os_for_xml_generating java.io.OutputStream
     * @throws ValidationException
     */
    public void doSerialize(java.io.OutputStream os_for_xml_generating,
                            boolean appendMetadata) throws
            ValidationException {
        try {
            this.validate();

            StringBuffer strAttrs = new StringBuffer("<NotificationDisplayTime ");
            if (time != null) {
                strAttrs.append("Time=\"").append(time.toString()).append("\" ");
            }
            if (timeUnit != null) {
                // TimeUnit is free text and goes through checkXMLContent; Time is an Integer and
                // needs no escaping.
                strAttrs.append("TimeUnit=\"").append(checkXMLContent(timeUnit)).append("\" ");
            }

            if (this.nameSpace != null &&
                    this.nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // trim() drops the trailing space, so the start tag ends right after the _v value,
            // ready for '>' or "/>".
            os_for_xml_generating.write(strAttrs.toString().trim().
                                        getBytes("UTF-8"));

            // closed records whether '>' has been written. It is written at most once, for
            // children and obsolete items or else for metadata. With none of these the element
            // self-closes with "/>".
            boolean closed = false;
            java.util.Vector v = getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }

                for (int i = 0; i < this.getObsoleteItemCount(); i++) {
                    ObsoleteItem o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            if (appendMetadata) {
                // Metadata is only written when asked for and present, and it always comes after
                // children and obsolete items.
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").
                                append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().
                                                getBytes("UTF-8"));
                }
            }
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else {
                os_for_xml_generating.write(
                        "</NotificationDisplayTime>".getBytes("UTF-8"));
            }

        } catch (java.io.IOException e) {
            // Only the message survives; the IOException itself is not attached as a cause.
            throw new ValidationException(e.getMessage());
        }
    }

}
