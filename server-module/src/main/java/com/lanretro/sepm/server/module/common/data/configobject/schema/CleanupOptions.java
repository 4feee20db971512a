/*
 * Holds three parallel groups of cleanup settings (repaired, backup and quarantined files), each
 * with an auto-purge flag, an age value, a size-limit flag and a size value, stored as nullable
 * wrappers where null means the attribute is absent. Values arrive either from a SAX parse through
 * initByAttributes and placeSonObject, or from a DOM element through importFromElement. They leave
 * either as a DOM element from exportToElement or as XML bytes from doSerialize, which builds the
 * markup itself. Both directions encode booleans as "1"/"0" and skip null fields, so a round trip
 * keeps unset options unset. Setters refuse changes once the object is readonly and mark it dirty;
 * ObsoleteItem entries travel alongside the regular children.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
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

public class CleanupOptions extends ConfigObject {

    public static final long serialVersionUID = 1L;

    /**
     * Every option field stays null until it is set or read from XML; the exporters skip null
     * fields, so absent and explicitly set values are kept apart.
     */
    private Boolean autoPurgeRepairedFiles;
    private Integer purgeRepairedFilesAfter;
    private Boolean enablePurgeRepairedFilesSize;
    private Integer purgeRepairedFilesSize;
    private Boolean autoPurgeBackupFiles;
    private Integer purgeBackupFilesAfter;
    private Boolean enablePurgeBackupFilesSize;
    private Integer purgeBackupFilesSize;
    private Boolean autoPurgeQuarantinedFiles;
    private Integer purgeQuarantinedFilesAfter;
    private Boolean enablePurgeQuarantinedFilesSize;
    private Integer purgeQuarantinedFilesSize;

    public CleanupOptions() {
        // Delegates with needInit true, so a plain construction always runs init().
        this(true);
    }

    public CleanupOptions(boolean needInit) {
        super();
        // Assigned on every construction; doSerialize writes it as the NameSpace attribute
        // whenever it is non-blank, so this value ends up as NameSpace="schema". Passing false
        // skips only the init() call.
        nameSpace = "schema";
        if (needInit) {
            init();
        }
    }

    @Override
    public String getObjectTypeName() {
        // Matches the element name that importFromElement accepts and that both exporters write.
        return "CleanupOptions";
    }

    /**
     * The getDef methods return fixed values independent of the stored field, while getOpt returns
     * the stored value, possibly null, so a caller can fall back to the default when getOpt yields
     * null.
     */
    public Boolean getDefAutoPurgeRepairedFiles() {
        return Boolean.TRUE;
    }

    public Boolean getOptAutoPurgeRepairedFiles() {
        return autoPurgeRepairedFiles;
    }

    /**
     * The readonly check comes before setDirty, so a refused change leaves both the field and the
     * dirty state untouched. It throws Error rather than an Exception, so a catch (Exception) at
     * the call site will not intercept it.
     */
    public void setOptAutoPurgeRepairedFiles(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        // A null value is accepted and means unset, which drops the attribute from the next
        // export.
        this.autoPurgeRepairedFiles = value;
    }

    public Integer getDefPurgeRepairedFilesAfter() {
        // Default age threshold of 30; the same value is used for the backup and quarantined
        // groups.
        return 30;
    }

    public Integer getOptPurgeRepairedFilesAfter() {
        return purgeRepairedFilesAfter;
    }

    public void setOptPurgeRepairedFilesAfter(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeRepairedFilesAfter = value;
    }

    public Boolean getDefEnablePurgeRepairedFilesSize() {
        // The size limit is off by default for all three groups.
        return Boolean.FALSE;
    }

    public Boolean getOptEnablePurgeRepairedFilesSize() {
        return enablePurgeRepairedFilesSize;
    }

    public void setOptEnablePurgeRepairedFilesSize(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.enablePurgeRepairedFilesSize = value;
    }

    public Integer getDefPurgeRepairedFilesSize() {
        // Default size threshold of 50, shared by all three groups.
        return 50;
    }

    public Integer getOptPurgeRepairedFilesSize() {
        return purgeRepairedFilesSize;
    }

    public void setOptPurgeRepairedFilesSize(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeRepairedFilesSize = value;
    }

    /**
     * The backup group below repeats the repaired-file pattern exactly: default, getter, and a
     * readonly-guarded setter that marks the object dirty.
     */
    public Boolean getDefAutoPurgeBackupFiles() {
        return Boolean.TRUE;
    }

    public Boolean getOptAutoPurgeBackupFiles() {
        return autoPurgeBackupFiles;
    }

    public void setOptAutoPurgeBackupFiles(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.autoPurgeBackupFiles = value;
    }

    public Integer getDefPurgeBackupFilesAfter() {
        return 30;
    }

    public Integer getOptPurgeBackupFilesAfter() {
        return purgeBackupFilesAfter;
    }

    public void setOptPurgeBackupFilesAfter(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeBackupFilesAfter = value;
    }

    public Boolean getDefEnablePurgeBackupFilesSize() {
        return Boolean.FALSE;
    }

    public Boolean getOptEnablePurgeBackupFilesSize() {
        return enablePurgeBackupFilesSize;
    }

    public void setOptEnablePurgeBackupFilesSize(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.enablePurgeBackupFilesSize = value;
    }

    public Integer getDefPurgeBackupFilesSize() {
        return 50;
    }

    public Integer getOptPurgeBackupFilesSize() {
        return purgeBackupFilesSize;
    }

    public void setOptPurgeBackupFilesSize(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeBackupFilesSize = value;
    }

    /**
     * The quarantined group follows the same pattern with the same default values.
     */
    public Boolean getDefAutoPurgeQuarantinedFiles() {
        return Boolean.TRUE;
    }

    public Boolean getOptAutoPurgeQuarantinedFiles() {
        return autoPurgeQuarantinedFiles;
    }

    public void setOptAutoPurgeQuarantinedFiles(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.autoPurgeQuarantinedFiles = value;
    }

    public Integer getDefPurgeQuarantinedFilesAfter() {
        return 30;
    }

    public Integer getOptPurgeQuarantinedFilesAfter() {
        return purgeQuarantinedFilesAfter;
    }

    public void setOptPurgeQuarantinedFilesAfter(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeQuarantinedFilesAfter = value;
    }

    public Boolean getDefEnablePurgeQuarantinedFilesSize() {
        return Boolean.FALSE;
    }

    public Boolean getOptEnablePurgeQuarantinedFilesSize() {
        return enablePurgeQuarantinedFilesSize;
    }

    public void setOptEnablePurgeQuarantinedFilesSize(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.enablePurgeQuarantinedFilesSize = value;
    }

    public Integer getDefPurgeQuarantinedFilesSize() {
        return 50;
    }

    public Integer getOptPurgeQuarantinedFilesSize() {
        return purgeQuarantinedFilesSize;
    }

    public void setOptPurgeQuarantinedFilesSize(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.purgeQuarantinedFilesSize = value;
    }

    @Override
    public int getObjectType() {
        // The numeric type code comes from SchemaConstants and pairs with the name returned by
        // getObjectTypeName.
        return SchemaConstants.CLEANUP_OPTIONS;
    }

    @Override
    public void validate() throws ValidationException {
    }

    @Override
    public void placeSonObject(AbstractSchema so) throws SAXException {
        // During SAX building, only ObsoleteItem sons are kept. Any other son type is dropped
        // without an error, and only a kept item marks the object as changed through
        // setClean(false).
        if (so instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) so);
            setClean(false);
        } else {
            return;
        }
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = attris.getValue("AutoPurgeRepairedFiles");
            if (value != null) {
                autoPurgeRepairedFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeRepairedFilesAfter");
            if (value != null) {
                try {
                    // new Integer parses a signed decimal with no trimming. "30" gives 30, while "
                    // 30", "abc" or "2147483648" throw and are reported as a ValidationException
                    // naming the attribute.
                    purgeRepairedFilesAfter = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeRepairedFilesAfter: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EnablePurgeRepairedFilesSize");
            if (value != null) {
                enablePurgeRepairedFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeRepairedFilesSize");
            if (value != null) {
                try {
                    purgeRepairedFilesSize = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeRepairedFilesSize: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("AutoPurgeBackupFiles");
            if (value != null) {
                autoPurgeBackupFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeBackupFilesAfter");
            if (value != null) {
                try {
                    purgeBackupFilesAfter = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeBackupFilesAfter: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EnablePurgeBackupFilesSize");
            if (value != null) {
                enablePurgeBackupFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeBackupFilesSize");
            if (value != null) {
                try {
                    purgeBackupFilesSize = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeBackupFilesSize: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("AutoPurgeQuarantinedFiles");
            if (value != null) {
                autoPurgeQuarantinedFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeQuarantinedFilesAfter");
            if (value != null) {
                try {
                    purgeQuarantinedFilesAfter = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeQuarantinedFilesAfter: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EnablePurgeQuarantinedFilesSize");
            if (value != null) {
                enablePurgeQuarantinedFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("PurgeQuarantinedFilesSize");
            if (value != null) {
                try {
                    purgeQuarantinedFilesSize = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("CleanupOptions/PurgeQuarantinedFilesSize: invalid attribute value:" + value + "!");
                }
            }
            // Runs after this class's own attributes, so the superclass reads its attributes from
            // the same set.
            readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        // The superclass is locked first, then each ObsoleteItem is locked too, so those entries
        // cannot be changed through this object either.
        super.setReadonly();
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    @Override
    public void checkIntegrity() throws SAXException {
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {

        // The name check runs before any field is touched, so a wrong element leaves the object
        // unchanged.
        if (!"CleanupOptions".equals(element.getNodeName())) {
            throw new ValidationException("CleanupOptions: can't import element(" + element.getNodeName() + ")!");
        }

        // Parsing here follows the same rules as initByAttributes: a null attribute means absent,
        // a boolean is TRUE only for "1", and an integer goes through new Integer. Unlike the SAX
        // path, the ValidationException is thrown directly instead of being wrapped.
        String value = XMLHelper.getAttribute(element, "AutoPurgeRepairedFiles");
        if (value != null) {
            autoPurgeRepairedFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeRepairedFilesAfter");
        if (value != null) {
            try {
                purgeRepairedFilesAfter = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeRepairedFilesAfter: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "EnablePurgeRepairedFilesSize");
        if (value != null) {
            enablePurgeRepairedFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeRepairedFilesSize");
        if (value != null) {
            try {
                purgeRepairedFilesSize = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeRepairedFilesSize: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "AutoPurgeBackupFiles");
        if (value != null) {
            autoPurgeBackupFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeBackupFilesAfter");
        if (value != null) {
            try {
                purgeBackupFilesAfter = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeBackupFilesAfter: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "EnablePurgeBackupFilesSize");
        if (value != null) {
            enablePurgeBackupFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeBackupFilesSize");
        if (value != null) {
            try {
                purgeBackupFilesSize = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeBackupFilesSize: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "AutoPurgeQuarantinedFiles");
        if (value != null) {
            autoPurgeQuarantinedFiles = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeQuarantinedFilesAfter");
        if (value != null) {
            try {
                purgeQuarantinedFilesAfter = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeQuarantinedFilesAfter: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "EnablePurgeQuarantinedFilesSize");
        if (value != null) {
            enablePurgeQuarantinedFilesSize = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "PurgeQuarantinedFilesSize");
        if (value != null) {
            try {
                purgeQuarantinedFilesSize = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("CleanupOptions/PurgeQuarantinedFilesSize: invalid attribute value:" + value + "!");
            }
        }
        // Picks out the child elements named ObsoleteItem and adds them in document order through
        // addObsoleteItem; other children are left to readElement.
        @SuppressWarnings("unchecked")
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        ObsoleteItem obItem;
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            // DeletedI is mandatory. Without it the import stops, and items from earlier
            // iterations stay added.
            if (deletedI == null)
                throw new ValidationException("CleanupOptions/ObsoleteItem/DeletedI: element is require!");
            obItem = new ObsoleteItem(deletedI);

            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            // DeletedT is optional and parsed as a long. For example, "1700" is accepted, while
            // "17x" stops the import. When it is absent the item keeps its constructor's value;
            // exportToElement writes DeletedT only when getDeletedT() is not -1.
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("CleanupOptions/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            addObsoleteItem(obItem);
        }

        // readElement runs last, after this class's attributes and obsolete items. The object is
        // then marked changed, even if the element carried no attributes.
        readElement(element);
        setClean(false);
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        // Each attribute is created only for a non-null field, mirroring the null checks on
        // import.
        Element element = doc.createElement("CleanupOptions");
        if (autoPurgeRepairedFiles != null) {
            element.setAttribute("AutoPurgeRepairedFiles", autoPurgeRepairedFiles.booleanValue() ? "1" : "0");
        }
        if (purgeRepairedFilesAfter != null) {
            element.setAttribute("PurgeRepairedFilesAfter", purgeRepairedFilesAfter.toString());
        }
        if (enablePurgeRepairedFilesSize != null) {
            element.setAttribute("EnablePurgeRepairedFilesSize", enablePurgeRepairedFilesSize.booleanValue() ? "1" : "0");
        }
        if (purgeRepairedFilesSize != null) {
            element.setAttribute("PurgeRepairedFilesSize", purgeRepairedFilesSize.toString());
        }
        if (autoPurgeBackupFiles != null) {
            element.setAttribute("AutoPurgeBackupFiles", autoPurgeBackupFiles.booleanValue() ? "1" : "0");
        }
        if (purgeBackupFilesAfter != null) {
            element.setAttribute("PurgeBackupFilesAfter", purgeBackupFilesAfter.toString());
        }
        if (enablePurgeBackupFilesSize != null) {
            element.setAttribute("EnablePurgeBackupFilesSize", enablePurgeBackupFilesSize.booleanValue() ? "1" : "0");
        }
        if (purgeBackupFilesSize != null) {
            element.setAttribute("PurgeBackupFilesSize", purgeBackupFilesSize.toString());
        }
        if (autoPurgeQuarantinedFiles != null) {
            element.setAttribute("AutoPurgeQuarantinedFiles", autoPurgeQuarantinedFiles.booleanValue() ? "1" : "0");
        }
        if (purgeQuarantinedFilesAfter != null) {
            element.setAttribute("PurgeQuarantinedFilesAfter", purgeQuarantinedFilesAfter.toString());
        }
        if (enablePurgeQuarantinedFilesSize != null) {
            element.setAttribute("EnablePurgeQuarantinedFilesSize", enablePurgeQuarantinedFilesSize.booleanValue() ? "1" : "0");
        }
        if (purgeQuarantinedFilesSize != null) {
            element.setAttribute("PurgeQuarantinedFilesSize", purgeQuarantinedFilesSize.toString());
        }

        // Regular children are exported before obsolete items. Each child must implement
        // Transportable, otherwise the cast throws ClassCastException.
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        // Obsolete items are written inline as ObsoleteItem elements with the same
        // DeletedI/DeletedT attributes that importFromElement reads back.
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        // Called after all attributes and children are in place, just before the element is
        // returned.
        updateElement(element);
        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // Serializes without the Metadata child.
        doSerialize(os_for_xml_generating, false);
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            // Builds the start tag as text. Each attribute ends with a trailing space, and the
            // final trim() removes the last one. Boolean values carry their own quotes inside the
            // ternary strings, while integers are wrapped in quotes around toString().
            StringBuffer strAttrs = new StringBuffer("<CleanupOptions ");
            if (autoPurgeRepairedFiles != null) {
                strAttrs.append("AutoPurgeRepairedFiles=").append(autoPurgeRepairedFiles.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeRepairedFilesAfter != null) {
                strAttrs.append("PurgeRepairedFilesAfter=\"").append(purgeRepairedFilesAfter.toString()).append("\" ");
            }
            if (enablePurgeRepairedFilesSize != null) {
                strAttrs.append("EnablePurgeRepairedFilesSize=").append(enablePurgeRepairedFilesSize.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeRepairedFilesSize != null) {
                strAttrs.append("PurgeRepairedFilesSize=\"").append(purgeRepairedFilesSize.toString()).append("\" ");
            }
            if (autoPurgeBackupFiles != null) {
                strAttrs.append("AutoPurgeBackupFiles=").append(autoPurgeBackupFiles.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeBackupFilesAfter != null) {
                strAttrs.append("PurgeBackupFilesAfter=\"").append(purgeBackupFilesAfter.toString()).append("\" ");
            }
            if (enablePurgeBackupFilesSize != null) {
                strAttrs.append("EnablePurgeBackupFilesSize=").append(enablePurgeBackupFilesSize.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeBackupFilesSize != null) {
                strAttrs.append("PurgeBackupFilesSize=\"").append(purgeBackupFilesSize.toString()).append("\" ");
            }
            if (autoPurgeQuarantinedFiles != null) {
                strAttrs.append("AutoPurgeQuarantinedFiles=").append(autoPurgeQuarantinedFiles.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeQuarantinedFilesAfter != null) {
                strAttrs.append("PurgeQuarantinedFilesAfter=\"").append(purgeQuarantinedFilesAfter.toString()).append("\" ");
            }
            if (enablePurgeQuarantinedFilesSize != null) {
                strAttrs.append("EnablePurgeQuarantinedFilesSize=").append(enablePurgeQuarantinedFilesSize.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (purgeQuarantinedFilesSize != null) {
                strAttrs.append("PurgeQuarantinedFilesSize=\"").append(purgeQuarantinedFilesSize.toString()).append("\" ");
            }
            // Written only when the namespace is non-null and not blank after trimming.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // These four attributes are written every time, even when every option field is null.
            // For example, an empty object still produces _i, _t, _d and _v from getI(), getT(),
            // getD() and getV().
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");

            // The tag is written without '>' or '/>', because the closing form depends on whether
            // any content follows.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // closed records whether '>' has been written. For example, with no children, no
            // obsolete items and no metadata, the output is a single self-closing tag; with one
            // obsolete item it becomes "...>" followed by the item and then "</CleanupOptions>".
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size(), oNum = getObsoleteItemCount();
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    // Children use the one-argument doSerialize, so they never append their own
                    // metadata.
                    t.doSerialize(os_for_xml_generating);
                }

                // Obsolete items follow the regular children, in the same order exportToElement
                // uses.
                for (int i = 0; i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata is emitted only when it was requested and getMetadataAttributes() returns
            // non-null. If no content has opened the tag yet, '>' is written first so the Metadata
            // element sits inside CleanupOptions.
            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The checksum attribute is written as ChechSum, and Owner is added only when
                    // it is non-null; both values are appended as they are.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }

            // The closing form must match closed: "/>" for an open tag with no content, and the
            // end tag once '>' has been written.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</CleanupOptions>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // Any write failure is turned into a ValidationException carrying only the
            // IOException's message. Bytes already written stay in the stream.
            throw new ValidationException(e.getMessage());
        }
    }

}
