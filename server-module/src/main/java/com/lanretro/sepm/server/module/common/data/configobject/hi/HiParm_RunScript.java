/*
 * Holds the parameters for running a script: a required command line, optional settings for
 * deleting the temporary file after execution, the maximum wait time, the window style and the
 * user context, plus at most one embedded temporary script file child. Values come in through SAX
 * parsing (initByAttributes for attributes, placeSonObject for child objects), through DOM import
 * (importFromElement), or through the setters. They go out as a DOM element (exportToElement) or
 * as UTF-8 XML text (doSerialize). Both output paths call validate first, and every setter throws
 * an Error once the object is read-only. User context is stored as the integer code 0 or 1 and
 * written to XML as the name "SYSTEM" or "CURRENT_USER".
 */
package com.lanretro.sepm.server.module.common.data.configobject.hi;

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

public class HiParm_RunScript extends ConfigObject {

    public static final long serialVersionUID = 1L;

    /**
     * Code 0 maps to the XML name "SYSTEM" in both directions, and getDefUserContext reports it as
     * the default.
     */
    public static final Integer SYSTEM = 0;

    /**
     * Code 1 maps to the XML name "CURRENT_USER" in both directions.
     */
    public static final Integer CURRENT_USER = 1;

    /**
     * Required: validate rejects null, and both import paths throw when the CmdLine attribute is
     * absent.
     */
    private String cmdLine;

    /**
     * Null means unset, and the attribute is then left out on export; the default reported by
     * getDefDeleteTmpFileAfterExec is never written into this field.
     */
    private Boolean deleteTmpFileAfterExec;

    /**
     * Parsed with new Integer, so text such as "abc" becomes a ValidationException during import.
     */
    private Integer maxTimeToWaitForComplete;

    private Integer windowStyle;

    /**
     * Only null, 0 or 1 are usable: any other code makes getOptUserContextValue throw, which in
     * turn makes exportToElement and doSerialize fail.
     */
    private Integer userContext;

    public HiParm_RunScript() {
        this(true);
    }

    /**
     * With needInit false the inherited init() is skipped, but the embedded-file group is
     * registered either way; getOptEmbeddedTempScriptFile reads that group without a null check,
     * so it must exist after every constructor.
     */
    public HiParm_RunScript(boolean needInit) {
        nameSpace = "hi";
        if (needInit) {
            init();
        }
        children.put(HiConstants.EMBEDDED_TEMP_SCRIPT_FILE, new ChildGroup(0, 1));
    }

    public String getObjectTypeName() {
        return "HiParm_RunScript";
    }

    public String getCmdLine() {
                return cmdLine;
    }

    /**
     * Read-only objects throw an Error rather than a checked exception. setDirty runs before the
     * assignment on every write, even when the value is the same.
     */
    public void setCmdLine(String __value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setDirty();
        cmdLine = __value;
    }

    /**
     * Only reports the default; nothing here or in the import paths fills the field with it.
     */
    public Boolean getDefDeleteTmpFileAfterExec() {
                return Boolean.TRUE;
    }

    public Boolean getOptDeleteTmpFileAfterExec() {
                return deleteTmpFileAfterExec;
    }

    public void setOptDeleteTmpFileAfterExec(Boolean __value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setDirty();
        deleteTmpFileAfterExec = __value;
    }

    public Integer getOptMaxTimeToWaitForComplete() {
                return maxTimeToWaitForComplete;
    }

    public void setOptMaxTimeToWaitForComplete(Integer __value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setDirty();
        maxTimeToWaitForComplete = __value;
    }

    /**
     * Reports 1 as the default window style; the field itself stays null unless set or imported.
     */
    public Integer getDefWindowStyle() {
                return 1;
    }

    public Integer getOptWindowStyle() {
                return windowStyle;
    }

    public void setOptWindowStyle(Integer __value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setDirty();
        windowStyle = __value;
    }

    public Integer getDefUserContext() {
                return SYSTEM;
    }

    public Integer getOptUserContext() {
                return userContext;
    }

    /**
     * Converts the stored code to its XML name. For example, 1 gives "CURRENT_USER" and null gives
     * null, while 5 throws ValidationException.
     */
    public String getOptUserContextValue() throws ValidationException {
        if (userContext == null) {
            return null;
        }
        String name = null;
        switch (userContext.intValue()) {
            case 0:
                name = "SYSTEM";
                break;
            case 1:
                name = "CURRENT_USER";
                break;
            default:
                throw new ValidationException("HiParm_RunScript/UserContext: invalid attribute value:"
                                + userContext.intValue() + "!");
        }
        return name;
    }

    public void setOptUserContext(Integer __value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        setDirty();
        userContext = __value;
    }

    /**
     * Reverse of getOptUserContextValue, using exact, case-sensitive matching: "SYSTEM" stores 0,
     * but "system" throws ValidationException. Null clears the field.
     */
    public void setOptUserContextValue(String __value) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        if (__value == null) {
            userContext = null;
            return;
        }
        if ("SYSTEM".equals(__value)) {
            userContext = SYSTEM;
            return;
        }
        if ("CURRENT_USER".equals(__value)) {
            userContext = CURRENT_USER;
            return;
        }
        throw new ValidationException("HiParm_RunScript/UserContext: invalid attribute value:" + __value + "!");
    }

    /**
     * Returns the first object in the embedded-file group, or null when the group is empty.
     */
    public EmbeddedTempScriptFile getOptEmbeddedTempScriptFile() {
        ChildGroup cg = children.get(HiConstants.EMBEDDED_TEMP_SCRIPT_FILE);
        if (cg.size() > 0) {
            return (EmbeddedTempScriptFile) cg.get(0);
        }
        return null;
    }

    /**
     * Passing null removes the current embedded file if there is one; any other value is handed to
     * the inherited setChild.
     */
    public void setOptEmbeddedTempScriptFile(EmbeddedTempScriptFile __referedObj) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");

        if (__referedObj == null) {
            EmbeddedTempScriptFile delObj = getOptEmbeddedTempScriptFile();
            if (delObj != null) {
                removeChild(delObj);
            }
            return;
        }
        setChild(__referedObj);
    }

    public int getObjectType() {
        return HiConstants.HI_PARM_RUN_SCRIPT;
    }

    /**
     * Only the command line is checked here; a bad user-context code is caught later, when export
     * calls getOptUserContextValue.
     */
    public void validate() throws ValidationException {
        if (cmdLine == null) {
            throw new ValidationException("HiParm_RunScript/CmdLine: attribute is required!");
        }

    }

    /**
     * SAX callback for each parsed child object. Obsolete items are appended, and an embedded file
     * goes through its setter, with any exception wrapped in a SAXException. Other object types
     * are ignored without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof EmbeddedTempScriptFile) {
            try {
                setOptEmbeddedTempScriptFile((EmbeddedTempScriptFile) sonObject);
                setClean(false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }

    }

    public void putTextContent(String tContent) throws SAXException {

    }

    /**
     * Reads the attributes in order and stops at the first failure, wrapping it in a SAXException.
     * DeleteTmpFileAfterExec is true only for the exact text "1", so "true" or "yes" store FALSE.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value;

            value = attris.getValue("CmdLine");
            if (value == null) {
                throw new ValidationException("HiParm_RunScript/CmdLine: attribute is required!");
            }
            this.cmdLine = value;

            value = attris.getValue("DeleteTmpFileAfterExec");
            if (value != null) {
                this.deleteTmpFileAfterExec = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            value = attris.getValue("MaxTimeToWaitForComplete");
            if (value != null) {
                try {
                    this.maxTimeToWaitForComplete = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("HiParm_RunScript/MaxTimeToWaitForComplete: invalid attribute value:"
                                    + value + "!");
                }
            }

            value = attris.getValue("WindowStyle");
            if (value != null) {
                try {
                    this.windowStyle = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException("HiParm_RunScript/WindowStyle: invalid attribute value:" + value + "!");
                }
            }

            value = attris.getValue("UserContext");
            if (value != null) {
                // Goes through the name setter, so only "SYSTEM" or "CURRENT_USER" are accepted.
                this.setOptUserContextValue(value);
            }

            // Called after the class-specific attributes have been stored, with the same attribute
            // set.
            readElement(attris);
        } catch (Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Marks this object read-only first, then the embedded file and each obsolete item, so that
     * their setters also refuse changes.
     */
    public void setReadonly() {
        super.setReadonly();
        if (getOptEmbeddedTempScriptFile() != null) {
            getOptEmbeddedTempScriptFile().setReadonly();
        }

        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException {
    }

    /**
     * Rebuilds the object from a DOM element whose node name must be exactly "HiParm_RunScript".
     * Attributes are read with the same rules as initByAttributes, and then the child elements are
     * read.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"HiParm_RunScript".equals(element.getNodeName())) {
            throw new ValidationException("HiParm_RunScript: can't import element(" + element.getNodeName() + ")!");
        }

        String value;

        value = XMLHelper.getAttribute(element, "CmdLine");
        if (value == null) {
            throw new ValidationException("HiParm_RunScript/CmdLine: attribute is required!");
        }
        this.cmdLine = value;
        value = XMLHelper.getAttribute(element, "DeleteTmpFileAfterExec");
        if (value != null) {
            this.deleteTmpFileAfterExec = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(element, "MaxTimeToWaitForComplete");
        if (value != null) {
            try {
                this.maxTimeToWaitForComplete = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("HiParm_RunScript/MaxTimeToWaitForComplete: invalid attribute value:"
                                + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "WindowStyle");
        if (value != null) {
            try {
                this.windowStyle = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException("HiParm_RunScript/WindowStyle: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "UserContext");
        if (value != null) {
            this.setOptUserContextValue(value);
        }

        {
            // Only the first EmbeddedTempScriptFile element is imported; any further ones are
            // ignored.
            ArrayList<Element> v = XMLHelper.getChildElementByName(element, "EmbeddedTempScriptFile");
            if (v.size() > 0) {
                EmbeddedTempScriptFile embd = new EmbeddedTempScriptFile();
                embd.importFromElement(v.get(0));
                setOptEmbeddedTempScriptFile(embd);
            }

        }

        // Each ObsoleteItem must carry DeletedI. DeletedT is optional but must parse as a long, so
        // "12x" throws ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            value = XMLHelper.getAttribute(e, "DeletedI");
            if (value == null) {
                throw new ValidationException("HiParm_RunScript/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(value);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception exp) {
                    throw new ValidationException("HiParm_RunScript/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }

        // Runs after all fields and children are set, and the object is then marked as not clean.
        readElement(element);
        setClean(false);
    }

    /**
     * Validates, then writes one attribute for each non-null field. It appends each child's own
     * exported element, followed by one ObsoleteItem element per obsolete item.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("HiParm_RunScript");

        if (cmdLine != null) {
            element.setAttribute("CmdLine", cmdLine);
        }
        if (deleteTmpFileAfterExec != null) {
            element.setAttribute("DeleteTmpFileAfterExec", deleteTmpFileAfterExec.booleanValue() ? "1" : "0");
        }
        if (maxTimeToWaitForComplete != null) {
            element.setAttribute("MaxTimeToWaitForComplete", maxTimeToWaitForComplete.toString());
        }
        if (windowStyle != null) {
            element.setAttribute("WindowStyle", windowStyle.toString());
        }
        if (userContext != null) {
            element.setAttribute("UserContext", this.getOptUserContextValue());
        }

        Vector v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is treated as absent, so the attribute is left out.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }

        updateElement(element);
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Streams the element as UTF-8 text. Only the string attributes go through checkXMLContent;
     * numbers and the user-context name are written directly. With no children, no obsolete items
     * and no metadata, the output is a single self-closing tag such as <HiParm_RunScript
     * CmdLine="x" ... _v="..."/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            validate();

            StringBuffer strAttrs = new StringBuffer("<HiParm_RunScript ");
            if (cmdLine != null) {
                strAttrs.append("CmdLine=\"").append(AbstractSchema.checkXMLContent(cmdLine)).append("\" ");
            }
            if (deleteTmpFileAfterExec != null) {
                strAttrs.append("DeleteTmpFileAfterExec=").append(
                                deleteTmpFileAfterExec.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (maxTimeToWaitForComplete != null) {
                strAttrs.append("MaxTimeToWaitForComplete=\"").append(maxTimeToWaitForComplete.toString()).append(
                                "\" ");
            }
            if (windowStyle != null) {
                strAttrs.append("WindowStyle=\"").append(windowStyle.toString()).append("\" ");
            }
            if (userContext != null) {
                strAttrs.append("UserContext=\"").append(this.getOptUserContextValue()).append("\" ");
            }
            // The NameSpace attribute is written only when it is non-blank; both constructors set
            // it to "hi".
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // trim drops the trailing space after the last attribute, so the following '>' or "/>"
            // attaches directly to it.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            boolean closed = false;
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The start tag is closed with '>' only when child content follows, which selects the
            // end-tag form below.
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

            if (appendMetadata) {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null) {
                    // Metadata alone is enough to force the open-tag and end-tag form.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }

                    // Checksum is always written; Owner only when it is non-null. Neither value is
                    // escaped.
                    StringBuffer metaStr = new StringBuffer(
                                    "<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");

                    if (metadata.getOwner() != null) {
                        metaStr.
                                        append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }

                    metaStr.append("/>");

                    os_for_xml_generating.write(metaStr.toString().getBytes(
                                    "UTF-8"));
                }
            }

            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</HiParm_RunScript>".getBytes(
                                "UTF-8"));
            }
        }
        catch (IOException e) {
            // The I/O failure is rethrown as a ValidationException that carries only its message.
            throw new ValidationException(e.getMessage());
        }
    }

}
