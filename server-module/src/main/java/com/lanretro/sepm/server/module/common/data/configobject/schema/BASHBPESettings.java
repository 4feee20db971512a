/*
 * Holds one settings record with enabled and locked flags plus a high and a low confidence action,
 * each with its own lock flag, and moves it between SAX attributes, DOM elements and raw UTF-8 XML
 * written to a stream. Actions are kept as Integer codes 0 to 3, and the Value methods translate
 * them to and from the names IGNORE, PROMPT, BLOCK and LOG. Flags are read as true only for the
 * text "1" and written as "1" or "0". Setters refuse changes once the object is read-only, and
 * setReadonly passes that state down to the held ObsoleteItem entries. Both output paths call
 * validate first, so both actions must be set before export or serialization.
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

public class BASHBPESettings extends ConfigObject {
    public static final long serialVersionUID = 1L;

            /**
             * Action codes; the switch statements in getHighConfidenceActionValue and
             * getLowConfidenceActionValue test the literal numbers 0 to 3, so changing these
             * values would break the name mapping unless those cases change with them.
             */
            public static final Integer IGNORE = 0;
            public static final Integer PROMPT = 1;
            public static final Integer BLOCK = 2;
            public static final Integer LOG = 3;
            
    /**
     * A null field means the attribute is absent; every export path skips null fields instead of
     * writing a default.
     */
    private Boolean enabled;
    private Boolean locked;
    private Integer highConfidenceAction;
    private Boolean lockHighConfidenceAction;
    private Integer lowConfidenceAction;
    private Boolean lockLowConfidenceAction;
    
    /**
     * Runs init() through the boolean constructor; pass false to the other constructor to skip it,
     * for example when the fields are filled by a parser right away.
     */
    public BASHBPESettings() {
        this(true);
    }

    public BASHBPESettings(boolean needInit) {
        // Set whether or not init runs; doSerialize writes this value as the NameSpace attribute
        // when it is non-blank.
        nameSpace = "schema";
        if (needInit) {
            init();
        } 
    }

    public String getObjectTypeName() {
        return "BASHBPESettings";
    }

    
    /**
     * Only reports the default; nothing in this class copies it into the enabled field, which
     * stays as set by init or the parsers.
     */
    public Boolean getDefEnabled() {
        return Boolean.TRUE;
    }
    
    /**
     * check the value of field enabled
     * 
     * @return the default value of the field is Boolean.TRUE
     */
    public Boolean getOptEnabled() {
        return enabled;
    }

    /**
     * set the value of field enabled
     * 
     * @param value the input value of the field
     */
    public void setOptEnabled(Boolean value) {
        if (isReadonly()) {
            // An Error rather than a checked exception, so callers that catch Exception do not
            // intercept writes to a read-only object.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        enabled = value;
    }
    
    public Boolean getDefLocked() {
        return Boolean.FALSE;
    }
    
    /**
     * check the value of field locked
     * 
     * @return the default value of the field is Boolean.FALSE
     */
    public Boolean getOptLocked() {
        return locked;
    }

    /**
     * set the value of field locked
     * 
     * @param value the input value of the field
     */
    public void setOptLocked(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        locked = value;
    }
    
    public Integer getDefHighConfidenceAction() {
        return BLOCK;
    }

    /**
     * get the value of field highConfidenceAction
     * 
     * @return the default value of the field is BASHBPESettings.BLOCK
     */
    public Integer getHighConfidenceAction() {
        return highConfidenceAction;
    }

    /**
     * Maps the stored code to its name, for example 2 gives "BLOCK" and 3 gives "LOG"; null
     * returns null, and any other number such as 7 throws ValidationException. The export paths
     * check for null before calling this.
     */
    public String getHighConfidenceActionValue() throws ValidationException {
        if (highConfidenceAction == null ) {
            return null;
        }
        
        String s = null;
        
        switch (highConfidenceAction.intValue()) {
            case 0:
                 s = "IGNORE";
                 break;
            case 1:
                 s = "PROMPT";
                 break;
            case 2:
                 s = "BLOCK";
                 break;
            case 3:
                 s = "LOG";
                 break;
            default:
                 throw new ValidationException("BASHBPESettings/HighConfidenceAction: invalid attribute value:" + highConfidenceAction + "!");
        }
        
        return s;
    }

    /**
     * set the value of field highConfidenceAction
     * 
     * @param value the input value of the field
     */
    public void setHighConfidenceAction(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        highConfidenceAction = value;
    }

    /**
     * Matching is exact and case sensitive, so "block" is rejected; a null value matches none of
     * the names and also throws ValidationException.
     */
    public void setHighConfidenceActionValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        if ("IGNORE".equals(value)) {
            highConfidenceAction = BASHBPESettings.IGNORE;
        } else if ("PROMPT".equals(value)) {
            highConfidenceAction = BASHBPESettings.PROMPT;
        } else if ("BLOCK".equals(value)) {
            highConfidenceAction = BASHBPESettings.BLOCK;
        } else if ("LOG".equals(value)) {
            highConfidenceAction = BASHBPESettings.LOG;
        } else {
            throw new ValidationException("BASHBPESettings/HighConfidenceAction: invalid attribute value:" + value + "!");
        }
    }

    public Boolean getDefLockHighConfidenceAction() {
        return Boolean.FALSE;
    }
    
    /**
     * check the value of field lockHighConfidenceAction
     * 
     * @return the default value of the field is Boolean.FALSE
     */
    public Boolean getOptLockHighConfidenceAction() {
        return lockHighConfidenceAction;
    }

    /**
     * set the value of field lockHighConfidenceAction
     * 
     * @param value the input value of the field
     */
    public void setOptLockHighConfidenceAction(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        lockHighConfidenceAction = value;
    }
    
    /**
     * Only reports the default; nothing in this class copies it into lowConfidenceAction.
     */
    public Integer getDefLowConfidenceAction() {
        return IGNORE;
    }

    /**
     * get the value of field lowConfidenceAction
     * 
     * @return the default value of the field is BASHBPESettings.IGNORE
     */
    public Integer getLowConfidenceAction() {
        return lowConfidenceAction;
    }

    /**
     * Same mapping as getHighConfidenceActionValue: 0 gives "IGNORE", 1 gives "PROMPT"; null
     * returns null and an out-of-range code throws ValidationException.
     */
    public String getLowConfidenceActionValue() throws ValidationException {
        if (lowConfidenceAction == null ) {
            return null;
        }
        
        String s = null;
        
        switch (lowConfidenceAction.intValue()) {
            case 0:
                 s = "IGNORE";
                 break;
            case 1:
                 s = "PROMPT";
                 break;
            case 2:
                 s = "BLOCK";
                 break;
            case 3:
                 s = "LOG";
                 break;
            default:
                 throw new ValidationException("BASHBPESettings/LowConfidenceAction: invalid attribute value:" + lowConfidenceAction + "!");
        }
        
        return s;
    }

    /**
     * set the value of field lowConfidenceAction
     * 
     * @param value the input value of the field
     */
    public void setLowConfidenceAction(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        lowConfidenceAction = value;
    }

    /**
     * Accepts only the four exact names; for example "LOG" stores code 3, while "" or null throws
     * ValidationException naming the bad value.
     */
    public void setLowConfidenceActionValue(String value) throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        if ("IGNORE".equals(value)) {
            lowConfidenceAction = BASHBPESettings.IGNORE;
        } else if ("PROMPT".equals(value)) {
            lowConfidenceAction = BASHBPESettings.PROMPT;
        } else if ("BLOCK".equals(value)) {
            lowConfidenceAction = BASHBPESettings.BLOCK;
        } else if ("LOG".equals(value)) {
            lowConfidenceAction = BASHBPESettings.LOG;
        } else {
            throw new ValidationException("BASHBPESettings/LowConfidenceAction: invalid attribute value:" + value + "!");
        }
    }

    public Boolean getDefLockLowConfidenceAction() {
        return Boolean.FALSE;
    }
    
    /**
     * check the value of field lockLowConfidenceAction
     * 
     * @return the default value of the field is Boolean.FALSE
     */
    public Boolean getOptLockLowConfidenceAction() {
        return lockLowConfidenceAction;
    }

    /**
     * set the value of field lockLowConfidenceAction
     * 
     * @param value the input value of the field
     */
    public void setOptLockLowConfidenceAction(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        
        setDirty();
        lockLowConfidenceAction = value;
    }
    
    public int getObjectType() {
        return SchemaConstants.BASHBPE_SETTINGS;
    }

    /**
     * Only the two action fields are required; the four Boolean flags may stay null and are then
     * omitted from output.
     */
    public void validate() throws ValidationException {
        if (highConfidenceAction == null) {
            throw new ValidationException("BASHBPESettings/HighConfidenceAction: attribute is required!");
        }
        if (lowConfidenceAction == null) {
            throw new ValidationException("BASHBPESettings/LowConfidenceAction: attribute is required!");
        }
    }

    /**
     * Called for each child object the parser builds; only ObsoleteItem children are kept and mark
     * the object as changed, while any other kind is dropped without error.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
    }

    
    
    /**
     * Empty because this element carries no text content; any text between its tags is discarded.
     */
    public void putTextContent(String tContent) throws SAXException {
        
    }

    /**
     * Fills fields from the attributes of a parsed start tag. The two action attributes are
     * required, and their absence ends parsing. Fields assigned before a failure keep their new
     * values, so a missing LowConfidenceAction still leaves Enabled, Locked and
     * HighConfidenceAction updated.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = null;
            
            value = attris.getValue("Enabled");
            if (value != null) {
                // Any value other than "1", including "true", stores FALSE.
                this.enabled = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            value = attris.getValue("Locked");
            if (value != null) {
                this.locked = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            value = attris.getValue("HighConfidenceAction");
            if (value == null) {
                throw new ValidationException("BASHBPESettings/HighConfidenceAction: attribute is required!");
            }                
            // Goes through the read-only check, so on a read-only object this throws an Error,
            // which neither catch clause below handles.
            this.setHighConfidenceActionValue(value);

            value = attris.getValue("LockHighConfidenceAction");
            if (value != null) {
                this.lockHighConfidenceAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            value = attris.getValue("LowConfidenceAction");
            if (value == null) {
                throw new ValidationException("BASHBPESettings/LowConfidenceAction: attribute is required!");
            }                
            this.setLowConfidenceActionValue(value);

            value = attris.getValue("LockLowConfidenceAction");
            if (value != null) {
                this.lockLowConfidenceAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }

            // Runs after this class's own attributes have been read.
            this.readElement(attris);
        } catch (RuntimeException e) {
            throw new SAXException(e);
        } catch (Exception e) {
            throw new SAXException(e);
        }    
    }

    /**
     * The parent state is set first, then each ObsoleteItem is marked too, so setters on the items
     * refuse changes as well.
     */
    public void setReadonly() {
        super.setReadonly();
        for (int i=0; i<this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }
    /**
     * Empty: there are no cross-field checks beyond the required attributes enforced by validate
     * and the parsers.
     */
    public void checkIntegrity() throws SAXException {
        
    }

    /**
     * The element name must be exactly "BASHBPESettings". Attribute handling matches
     * initByAttributes, but errors are raised as ValidationException directly instead of being
     * wrapped.
     */
    public void importFromElement(Element element) throws ValidationException {
        if (!"BASHBPESettings".equals(element.getNodeName())) {
          throw new ValidationException("BASHBPESettings: can't import element(" + element.getNodeName() + ")!");
        }
        
        String value = null;
        value = XMLHelper.getAttribute(element, "Enabled");
        if (value != null) {
            this.enabled = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }

        value = XMLHelper.getAttribute(element, "Locked");
        if (value != null) {
            this.locked = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }

        value = XMLHelper.getAttribute(element, "HighConfidenceAction");
        if (value == null) {
            throw new ValidationException("BASHBPESettings/HighConfidenceAction: attribute is required!");
        }
        this.setHighConfidenceActionValue(value);

        value = XMLHelper.getAttribute(element, "LockHighConfidenceAction");
        if (value != null) {
            this.lockHighConfidenceAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }

        value = XMLHelper.getAttribute(element, "LowConfidenceAction");
        if (value == null) {
            throw new ValidationException("BASHBPESettings/LowConfidenceAction: attribute is required!");
        }
        this.setLowConfidenceActionValue(value);

        value = XMLHelper.getAttribute(element, "LockLowConfidenceAction");
        if (value != null) {
            this.lockLowConfidenceAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }

        // Each ObsoleteItem child needs DeletedI; DeletedT is optional and must parse as a long,
        // so "1500" stores 1500 while "abc" or "1.5" throws ValidationException.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for ( int i = 0; i < obsoleteItems.size(); i++ ) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
              throw new ValidationException("BASHBPESettings/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT =  XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                } catch (Exception ex) {
                    throw new ValidationException("BASHBPESettings/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            // Items are appended to those already held, so importing into an object that already
            // has entries keeps the old ones too.
            addObsoleteItem(obItem);
        }
        
        this.readElement(element);
        // Marks the object as changed after the import, in the same way as placeSonObject.
        setClean(false);
    }

    /**
     * Builds a DOM element in the given document. Because validate runs first, both action
     * attributes are always present in the result, and a bad action code throws before any element
     * is created.
     */
    public Element exportToElement(Document doc) throws ValidationException {
        validate();
        Element element = doc.createElement("BASHBPESettings");
        
        if (this.enabled != null) {
            element.setAttribute("Enabled", this.enabled.booleanValue() ? "1" : "0");
        }

        if (this.locked != null) {
            element.setAttribute("Locked", this.locked.booleanValue() ? "1" : "0");
        }

        if (this.highConfidenceAction != null) {
            element.setAttribute("HighConfidenceAction", this.getHighConfidenceActionValue());
        }

        if (this.lockHighConfidenceAction != null) {
            element.setAttribute("LockHighConfidenceAction", this.lockHighConfidenceAction.booleanValue() ? "1" : "0");
        }

        if (this.lowConfidenceAction != null) {
            element.setAttribute("LowConfidenceAction", this.getLowConfidenceActionValue());
        }

        if (this.lockLowConfidenceAction != null) {
            element.setAttribute("LockLowConfidenceAction", this.lockLowConfidenceAction.booleanValue() ? "1" : "0");
        }

        // Each child is cast to Transportable, so a child of any other type makes this loop throw
        // ClassCastException.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
          Transportable t = (Transportable)v.get(i);
          element.appendChild(t.exportToElement(doc));
        }

        // Obsolete items follow the regular children and hold only DeletedI and, when it is set,
        // DeletedT.
        for (int i = 0; i < this.getObsoleteItemCount(); i++) {
            ObsoleteItem o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
        
            // The code treats -1 as "no deletion time" and leaves DeletedT out in that case.
            if (o.getDeletedT() != -1L) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }

            element.appendChild(e);
        }
        // Called last, after all attributes and children are in place.
        this.updateElement(element);
        return element;

    }

    
    /**
     * Same as the two-argument form with metadata omitted.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes the element as UTF-8 bytes to the stream. The opening tag is built without its
     * closing '>' so the code can later choose between a self-closing tag and a full element. For
     * example, enabled TRUE, high BLOCK and low IGNORE with no children produce `<BASHBPESettings
     * Enabled="1" HighConfidenceAction="BLOCK" LowConfidenceAction="IGNORE" NameSpace="schema"
     * _i=... _v=.../>`.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        try {
            this.validate();
            StringBuffer strAttrs = new StringBuffer("<BASHBPESettings ");
            if (this.enabled != null) {
                strAttrs.append("Enabled=").append(this.enabled.booleanValue() ? "\"1\" " : "\"0\" ");
            }
        
            if (this.locked != null) {
                strAttrs.append("Locked=").append(this.locked.booleanValue() ? "\"1\" " : "\"0\" ");
            }
        
            if (this.highConfidenceAction != null) {
                strAttrs.append("HighConfidenceAction=\"").append(this.getHighConfidenceActionValue()).append("\" ");
            }
        
            if (this.lockHighConfidenceAction != null) {
                strAttrs.append("LockHighConfidenceAction=").append(this.lockHighConfidenceAction.booleanValue() ? "\"1\" " : "\"0\" ");
            }
        
            if (this.lowConfidenceAction != null) {
                strAttrs.append("LowConfidenceAction=\"").append(this.getLowConfidenceActionValue()).append("\" ");
            }
        
            if (this.lockLowConfidenceAction != null) {
                strAttrs.append("LockLowConfidenceAction=").append(this.lockLowConfidenceAction.booleanValue() ? "\"1\" " : "\"0\" ");
            }
        
            // Skipped when the namespace is null or only whitespace.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            

            // These four attributes are always written, whatever getI, getT, getD and getV return.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");

            // Each attribute is followed by a space; trim removes the last one so the tag can end
            // directly with '>' or "/>".
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // Records whether '>' has been written, which decides between ending with "/>" or with
            // a closing tag.
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
        
            // Children are written before obsolete items, in the same order that exportToElement
            // uses.
            if (cNum > 0 || oNum > 0 ) {
                os_for_xml_generating.write('>');
                closed = true;
                for (int i=0; i<v.size(); i++) {
                    Transportable t = (Transportable)v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                for (int i=0; i<getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }

            // When requested and present, the Metadata element comes after all children; a null
            // MetadataAttributes writes nothing and leaves the tag self-closing if there were no
            // children.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();

                if (metadata != null) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
            
                    // The attribute name is written exactly as given here; code that reads this
                    // output must use the same spelling.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
            
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8")); 
                }
            }
        
            // With nothing written inside, the output is `<BASHBPESettings .../>`; otherwise the
            // element ends with `</BASHBPESettings>`.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</BASHBPESettings>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            throw new ValidationException(e.getMessage());
        }
    }
}
