/*
 * Holds one record of nine optional settings (an on/off flag and two action codes, each with a
 * lock flag and an apply-mode code) and moves it between memory, SAX attributes, DOM elements and
 * raw XML bytes. Each setting is a nullable field, and null means the attribute is absent, so
 * every export path skips it. Integer codes are turned into names and back only by the paired
 * getOpt*Value and setOpt*Value methods, which both import paths and both export paths reuse.
 * Setters throw once the object is read-only, and setReadonly passes that state on to the obsolete
 * items kept by the superclass.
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

public class WebMailHeuristics extends ConfigObject
{
    public static final long serialVersionUID = 1;
    /**
     * Apply-mode codes; the switch statements below use the literal numbers 0 and 1, so these
     * values must stay in step with those cases.
     */
    public static final Integer ADMIN = 0;
    public static final Integer USER = 1;
    /**
     * Action codes 0 to 3, matched by literal case labels in getOptFirstActionValue and
     * getOptSecondActionValue; renumbering one here without changing those switches would make
     * export throw or write the wrong name.
     */
    public static final Integer QUARANTINE_THREAT = 0;
    public static final Integer DELETE_THREAT = 1;
    public static final Integer LEAVE_ALONE = 2;
    public static final Integer CLEAN_THREAT = 3;
    /**
     * Each setting is a boxed type so that null can stand for "attribute not present";
     * exportToElement and doSerialize write an attribute only when its field is non-null.
     */
    private Boolean enableOEH;
    private Boolean lockEnableOEH;
    private Integer applyModeEnableOEH;
    private Integer firstAction;
    private Boolean lockFirstAction;
    private Integer applyModeFirstAction;
    private Integer secondAction;
    private Boolean lockSecondAction;
    private Integer applyModeSecondAction;


    public WebMailHeuristics()
    {
        this(true);
    }

    /**
     * nameSpace is set whatever needInit is, and doSerialize later writes it as the NameSpace
     * attribute; passing false skips init, leaving any setup done there to the caller.
     */
    public WebMailHeuristics(boolean needInit)
    {
        super();
        this.nameSpace = "schema";
        if (needInit)
        {
            init();
        }
    }

    /**
     * Same tag name that importFromElement checks for and that exportToElement and doSerialize
     * write, so all three must change together.
     */
    public String getObjectTypeName()
    {
        return "WebMailHeuristics";
    }

    /**
     * Reports the fallback for EnableOEH; the field itself starts null and is not set from this
     * value anywhere in this class.
     */
    public Boolean getDefEnableOEH()
    {
        return Boolean.TRUE;
    }

    public Boolean getOptEnableOEH()
    {
        return this.enableOEH;
    }

    /**
     * The read-only check comes before setDirty, so a refused change leaves the dirty state alone;
     * it throws Error rather than an Exception, so handlers written as catch (Exception) will not
     * stop it. Passing null clears the setting and drops the attribute from exports.
     */
    public void setOptEnableOEH(Boolean value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.enableOEH = value;
    }

    public Boolean getDefLockEnableOEH()
    {
        return Boolean.FALSE;
    }

    public Boolean getOptLockEnableOEH()
    {
        return this.lockEnableOEH;
    }

    public void setOptLockEnableOEH(Boolean value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.lockEnableOEH = value;
    }

    public Integer getDefApplyModeEnableOEH()
    {
        return ADMIN;
    }

    public Integer getOptApplyModeEnableOEH()
    {
        return this.applyModeEnableOEH;
    }

    /**
     * Maps the stored code to its attribute name, for example 1 gives "USER"; a code outside 0 and
     * 1, which only the Integer setter can store, throws ValidationException naming the bad
     * number. Null is returned as null, and the export paths never call this for a null field.
     */
    public String getOptApplyModeEnableOEHValue() throws ValidationException
    {
        if (this.applyModeEnableOEH == null)
        {
            return null;
        }
        String s = null;
        switch (this.applyModeEnableOEH.intValue())
        {
            case 0:
                s = "ADMIN";
                break;
            case 1:
                s = "USER";
                break;
            default:
                throw new ValidationException(new StringBuilder(
                        "WebMailHeuristics/ApplyModeEnableOEH: invalid attribute value:").append(this.applyModeEnableOEH.intValue())
                    .append("!").toString());
        }
        return s;
    }

    /**
     * Takes any Integer without range checking; an out-of-range code is found only later, when an
     * export path calls getOptApplyModeEnableOEHValue.
     */
    public void setOptApplyModeEnableOEH(Integer value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.applyModeEnableOEH = value;
    }

    /**
     * Parsing counterpart used by both import paths. Names are matched case-sensitively, so
     * "admin" throws ValidationException. Unlike the Integer setter it never calls setDirty,
     * including on the null path, which clears the field and returns early.
     */
    public void setOptApplyModeEnableOEHValue(String value) throws ValidationException
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null)
        {
            this.applyModeEnableOEH = null;
            return;
        }
        if ("ADMIN".equals(value))
        {
            this.applyModeEnableOEH = ADMIN;
        }
        else if ("USER".equals(value))
        {
            this.applyModeEnableOEH = USER;
        }
        else
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics/ApplyModeEnableOEH: invalid attribute value:").append(value).append("!").toString());
        }

    }

    /**
     * Default first action is QUARANTINE_THREAT (0), while the second action defaults to
     * DELETE_THREAT (1).
     */
    public Integer getDefFirstAction()
    {
        return QUARANTINE_THREAT;
    }

    public Integer getOptFirstAction()
    {
        return this.firstAction;
    }

    /**
     * Example: firstAction 3 falls into the last case and yields "CLEAN_THREAT"; a stored 4
     * reaches default and throws, which aborts the whole export.
     */
    public String getOptFirstActionValue() throws ValidationException
    {
        if (this.firstAction == null)
        {
            return null;
        }
        String s = null;
        switch (this.firstAction.intValue())
        {
            case 0:
                s = "QUARANTINE_THREAT";
                break;
            case 1:
                s = "DELETE_THREAT";
                break;
            case 2:
                s = "LEAVE_ALONE";
                break;
            case 3:
                s = "CLEAN_THREAT";
                break;
            default:
                throw new ValidationException(new StringBuilder(
                        "WebMailHeuristics/FirstAction: invalid attribute value:").append(this.firstAction.intValue()).append(
                    "!").toString());
        }
        return s;
    }

    public void setOptFirstAction(Integer value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.firstAction = value;
    }

    /**
     * Accepts exactly the four action names; any other text, such as an empty string, throws
     * ValidationException and leaves firstAction unchanged. As with the other name-based setters,
     * setDirty is not called.
     */
    public void setOptFirstActionValue(String value) throws ValidationException
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null)
        {
            this.firstAction = null;
            return;
        }
        if ("QUARANTINE_THREAT".equals(value))
        {
            this.firstAction = QUARANTINE_THREAT;
        }
        else if ("DELETE_THREAT".equals(value))
        {
            this.firstAction = DELETE_THREAT;
        }
        else if ("LEAVE_ALONE".equals(value))
        {
            this.firstAction = LEAVE_ALONE;
        }
        else if ("CLEAN_THREAT".equals(value))
        {
            this.firstAction = CLEAN_THREAT;
        }
        else
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics/FirstAction: invalid attribute value:").append(value).append("!").toString());
        }

    }

    public Boolean getDefLockFirstAction()
    {
        return Boolean.FALSE;
    }

    public Boolean getOptLockFirstAction()
    {
        return this.lockFirstAction;
    }

    public void setOptLockFirstAction(Boolean value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.lockFirstAction = value;
    }

    public Integer getDefApplyModeFirstAction()
    {
        return ADMIN;
    }

    public Integer getOptApplyModeFirstAction()
    {
        return this.applyModeFirstAction;
    }

    /**
     * Same mapping as getOptApplyModeEnableOEHValue, applied to the first action's apply mode: 0
     * is "ADMIN", 1 is "USER", anything else throws.
     */
    public String getOptApplyModeFirstActionValue() throws ValidationException
    {
        if (this.applyModeFirstAction == null)
        {
            return null;
        }
        String s = null;
        switch (this.applyModeFirstAction.intValue())
        {
            case 0:
                s = "ADMIN";
                break;
            case 1:
                s = "USER";
                break;
            default:
                throw new ValidationException(new StringBuilder(
                        "WebMailHeuristics/ApplyModeFirstAction: invalid attribute value:").append(
                    this.applyModeFirstAction.intValue()).append("!").toString());
        }
        return s;
    }

    public void setOptApplyModeFirstAction(Integer value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.applyModeFirstAction = value;
    }

    /**
     * A null name clears the field; "ADMIN" and "USER" store the shared constants; any other value
     * throws before the field is touched.
     */
    public void setOptApplyModeFirstActionValue(String value) throws ValidationException
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null)
        {
            this.applyModeFirstAction = null;
            return;
        }
        if ("ADMIN".equals(value))
        {
            this.applyModeFirstAction = ADMIN;
        }
        else if ("USER".equals(value))
        {
            this.applyModeFirstAction = USER;
        }
        else
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics/ApplyModeFirstAction: invalid attribute value:").append(value).append("!").toString());
        }

    }

    /**
     * Second action falls back to deleting, one step past the first action's quarantine default.
     */
    public Integer getDefSecondAction()
    {
        return DELETE_THREAT;
    }

    public Integer getOptSecondAction()
    {
        return this.secondAction;
    }

    /**
     * Uses the same four-name table as getOptFirstActionValue; the two switches have to be kept
     * identical if an action code is added.
     */
    public String getOptSecondActionValue() throws ValidationException
    {
        if (this.secondAction == null)
        {
            return null;
        }
        String s = null;
        switch (this.secondAction.intValue())
        {
            case 0:
                s = "QUARANTINE_THREAT";
                break;
            case 1:
                s = "DELETE_THREAT";
                break;
            case 2:
                s = "LEAVE_ALONE";
                break;
            case 3:
                s = "CLEAN_THREAT";
                break;
            default:
                throw new ValidationException(new StringBuilder(
                        "WebMailHeuristics/SecondAction: invalid attribute value:").append(this.secondAction.intValue()).append(
                    "!").toString());
        }
        return s;
    }

    public void setOptSecondAction(Integer value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.secondAction = value;
    }

    /**
     * Mirror of setOptFirstActionValue for the second action: null clears, the four names map to
     * codes 0 to 3, and any other text throws ValidationException.
     */
    public void setOptSecondActionValue(String value) throws ValidationException
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null)
        {
            this.secondAction = null;
            return;
        }
        if ("QUARANTINE_THREAT".equals(value))
        {
            this.secondAction = QUARANTINE_THREAT;
        }
        else if ("DELETE_THREAT".equals(value))
        {
            this.secondAction = DELETE_THREAT;
        }
        else if ("LEAVE_ALONE".equals(value))
        {
            this.secondAction = LEAVE_ALONE;
        }
        else if ("CLEAN_THREAT".equals(value))
        {
            this.secondAction = CLEAN_THREAT;
        }
        else
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics/SecondAction: invalid attribute value:").append(value).append("!").toString());
        }

    }

    public Boolean getDefLockSecondAction()
    {
        return Boolean.FALSE;
    }

    public Boolean getOptLockSecondAction()
    {
        return this.lockSecondAction;
    }

    public void setOptLockSecondAction(Boolean value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.lockSecondAction = value;
    }

    public Integer getDefApplyModeSecondAction()
    {
        return ADMIN;
    }

    public Integer getOptApplyModeSecondAction()
    {
        return this.applyModeSecondAction;
    }

    /**
     * Returns null when unset; otherwise 0 gives "ADMIN" and 1 gives "USER", and any other stored
     * code throws.
     */
    public String getOptApplyModeSecondActionValue() throws ValidationException
    {
        if (this.applyModeSecondAction == null)
        {
            return null;
        }
        String s = null;
        switch (this.applyModeSecondAction.intValue())
        {
            case 0:
                s = "ADMIN";
                break;
            case 1:
                s = "USER";
                break;
            default:
                throw new ValidationException(new StringBuilder(
                        "WebMailHeuristics/ApplyModeSecondAction: invalid attribute value:").append(
                    this.applyModeSecondAction.intValue()).append("!").toString());
        }
        return s;
    }

    public void setOptApplyModeSecondAction(Integer value)
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        this.setDirty();
        this.applyModeSecondAction = value;
    }

    /**
     * Case-sensitive match on "ADMIN" and "USER"; a rejected name leaves the field as it was.
     */
    public void setOptApplyModeSecondActionValue(String value) throws ValidationException
    {
        if (this.isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null)
        {
            this.applyModeSecondAction = null;
            return;
        }
        if ("ADMIN".equals(value))
        {
            this.applyModeSecondAction = ADMIN;
        }
        else if ("USER".equals(value))
        {
            this.applyModeSecondAction = USER;
        }
        else
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics/ApplyModeSecondAction: invalid attribute value:").append(value).append("!").toString());
        }

    }

    public int getObjectType()
    {
        return SchemaConstants.WEB_MAIL_HEURISTICS;
    }

    /**
     * Has no checks, so the validate calls at the start of exportToElement and doSerialize cannot
     * fail here; invalid codes are caught only by the getOpt*Value methods during export.
     */
    public void validate() throws ValidationException
    {
    }

    /**
     * Only ObsoleteItem children are kept; any other child handed over by the parser is dropped
     * without error. Marking the object not clean records that parsed content was added.
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException
    {
        if (sonObject instanceof ObsoleteItem)
        {
            this.addObsoleteItem((ObsoleteItem) sonObject);
            this.setClean(false);
            return;
        }
    }

    /**
     * Text between tags is ignored, because every setting travels as an attribute.
     */
    public void putTextContent(String tContent) throws SAXException
    {

    }

    /**
     * Reads each attribute only when present, so missing ones keep their current values. Boolean
     * attributes count only "1" as true, so "true" or "yes" give FALSE. Coded attributes go
     * through the name setters and throw on unknown names. Any Exception, including that
     * ValidationException, is wrapped in SAXException, while fields already assigned stay
     * assigned. The Error thrown by a name setter on a read-only object is not an Exception, so it
     * passes through unwrapped.
     */
    public void initByAttributes(Attributes attris) throws SAXException
    {
        String value;
        try
        {
            value = attris.getValue("EnableOEH");
            if (value != null)
            {
                // Assigned directly rather than through setOptEnableOEH, so this step does no
                // read-only check and calls no setDirty.
                this.enableOEH = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("LockEnableOEH");
            if (value != null)
            {
                this.lockEnableOEH = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("ApplyModeEnableOEH");
            if (value != null)
            {
                this.setOptApplyModeEnableOEHValue(value);
            }
            value = attris.getValue("FirstAction");
            if (value != null)
            {
                this.setOptFirstActionValue(value);
            }
            value = attris.getValue("LockFirstAction");
            if (value != null)
            {
                this.lockFirstAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("ApplyModeFirstAction");
            if (value != null)
            {
                this.setOptApplyModeFirstActionValue(value);
            }
            value = attris.getValue("SecondAction");
            if (value != null)
            {
                this.setOptSecondActionValue(value);
            }
            value = attris.getValue("LockSecondAction");
            if (value != null)
            {
                this.lockSecondAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
            }
            value = attris.getValue("ApplyModeSecondAction");
            if (value != null)
            {
                this.setOptApplyModeSecondActionValue(value);
            }
            // Runs after all typed attributes, so the superclass sees the same attribute set once
            // the fields above are filled.
            this.readElement(attris);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }

    /**
     * The superclass is marked first, then each obsolete item in turn, so a read-only parent
     * cannot hand out an item that is still writable.
     */
    public void setReadonly()
    {
        super.setReadonly();
        ObsoleteItem o = null;
        for (int i = 0; i < this.getObsoleteItemCount(); i++)
        {
            o = this.getObsoleteItem(i);
            o.setReadonly();
        }
    }

    public void checkIntegrity() throws SAXException
    {
    }

    /**
     * DOM counterpart of initByAttributes that also reads ObsoleteItem children. The tag name must
     * be exactly "WebMailHeuristics", or nothing is changed. After that the attribute rules match
     * the SAX path, but a ValidationException propagates as itself. A failure part-way leaves
     * earlier fields and items already applied.
     */
    public void importFromElement(Element elementObj) throws ValidationException
    {
        if (!"WebMailHeuristics".equals(elementObj.getNodeName()))
        {
            throw new ValidationException(new StringBuilder(
                    "WebMailHeuristics: can't import element(").append(elementObj.getNodeName()).append(")!")
                .toString());
        }
        ArrayList<Element> children;
        String value;
        Element element;
        // Same "1" means TRUE rule as the SAX path; an attribute value of "0" or anything else
        // stores FALSE, and a missing attribute leaves the field alone.
        value = XMLHelper.getAttribute(elementObj, "EnableOEH");
        if (value != null)
        {
            this.enableOEH = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(elementObj, "LockEnableOEH");
        if (value != null)
        {
            this.lockEnableOEH = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(elementObj, "ApplyModeEnableOEH");
        if (value != null)
        {
            this.setOptApplyModeEnableOEHValue(value);
        }
        value = XMLHelper.getAttribute(elementObj, "FirstAction");
        if (value != null)
        {
            this.setOptFirstActionValue(value);
        }
        value = XMLHelper.getAttribute(elementObj, "LockFirstAction");
        if (value != null)
        {
            this.lockFirstAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(elementObj, "ApplyModeFirstAction");
        if (value != null)
        {
            this.setOptApplyModeFirstActionValue(value);
        }
        value = XMLHelper.getAttribute(elementObj, "SecondAction");
        if (value != null)
        {
            this.setOptSecondActionValue(value);
        }
        value = XMLHelper.getAttribute(elementObj, "LockSecondAction");
        if (value != null)
        {
            this.lockSecondAction = "1".equals(value) ? Boolean.TRUE : Boolean.FALSE;
        }
        value = XMLHelper.getAttribute(elementObj, "ApplyModeSecondAction");
        if (value != null)
        {
            this.setOptApplyModeSecondActionValue(value);
        }
        // Each ObsoleteItem must carry DeletedI; DeletedT is optional and must parse as a long, so
        // "12" is accepted while "12.5" or "abc" throws ValidationException. Items are added in
        // document order.
        children = XMLHelper.getChildElementByName(elementObj, "ObsoleteItem");
        for (int i = 0; i < children.size(); i++)
        {
            element = children.get(i);
            ObsoleteItem obItem;
            String deletedI = XMLHelper.getAttribute(element, "DeletedI");
            if (deletedI == null)
            {
                throw new ValidationException("WebMailHeuristics/ObsoleteItem/DeletedI: element is require!");
            }
            obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(element, "DeletedT");
            if (deletedT != null)
            {
                try
                {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }
                catch (Exception e)
                {
                    throw new ValidationException(
                            "WebMailHeuristics/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }
            this.addObsoleteItem(obItem);
        }
        // Handled after the typed attributes and children; marking the object not clean then flags
        // the imported state.
        this.readElement(elementObj);
        this.setClean(false);
    }

    /**
     * Builds a DOM element holding only the non-null settings, then child objects, then obsolete
     * items, then lets updateElement finish the element. A stored code outside its table throws
     * ValidationException from the matching getOpt*Value call, and no element is returned.
     */
    public Element exportToElement(Document doc) throws ValidationException
    {
        this.validate();
        Element element = doc.createElement("WebMailHeuristics");
        if (this.enableOEH != null)
        {
            // Booleans are written as "1" or "0", the only forms the import paths read back the
            // same way.
            element.setAttribute("EnableOEH", this.enableOEH.booleanValue() ? "1" : "0");
        }
        if (this.lockEnableOEH != null)
        {
            element.setAttribute("LockEnableOEH", this.lockEnableOEH.booleanValue() ? "1" : "0");
        }
        if (this.applyModeEnableOEH != null)
        {
            element.setAttribute("ApplyModeEnableOEH", this.getOptApplyModeEnableOEHValue());
        }
        if (this.firstAction != null)
        {
            element.setAttribute("FirstAction", this.getOptFirstActionValue());
        }
        if (this.lockFirstAction != null)
        {
            element.setAttribute("LockFirstAction", this.lockFirstAction.booleanValue() ? "1" : "0");
        }
        if (this.applyModeFirstAction != null)
        {
            element.setAttribute("ApplyModeFirstAction", this.getOptApplyModeFirstActionValue());
        }
        if (this.secondAction != null)
        {
            element.setAttribute("SecondAction", this.getOptSecondActionValue());
        }
        if (this.lockSecondAction != null)
        {
            element.setAttribute("LockSecondAction", this.lockSecondAction.booleanValue() ? "1" : "0");
        }
        if (this.applyModeSecondAction != null)
        {
            element.setAttribute("ApplyModeSecondAction", this.getOptApplyModeSecondActionValue());
        }
        // Every child is cast to Transportable; each must implement it, or the cast throws
        // ClassCastException.
        Vector<?> v = this.getChildren();
        Transportable t;
        for (int i = 0; i < v.size(); i++)
        {
            t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }
        ObsoleteItem o = null;
        for (int i = 0; i < this.getObsoleteItemCount(); i++)
        {
            o = this.getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is not written, so such an item exports with DeletedI alone.
            if (o.getDeletedT() != -1)
            {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        this.updateElement(element);
        return element;
    }

    /**
     * Same as the two-argument form with appendMetadata false, so no Metadata element is ever
     * written from this entry point.
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException
    {
        this.doSerialize(os_for_xml_generating, false);
    }

    /**
     * Writes this object as UTF-8 XML text straight to the stream, without building a DOM. The
     * opening tag is built in a buffer, written, then either closed as empty or followed by
     * children, obsolete items and optional metadata. The closed flag tracks whether '>' has gone
     * out, so the ending is chosen correctly. An IOException becomes a ValidationException that
     * keeps only the message, so the stream may already hold a partial element.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)
            throws ValidationException
    {
        try
        {
            this.validate();
            // Each attribute is appended followed by one space, so none needs to check whether it
            // is the first; the trailing space is trimmed before writing.
            StringBuffer strAttrs = new StringBuffer("<WebMailHeuristics ");
            if (this.enableOEH != null)
            {
                strAttrs.append("EnableOEH=").append(this.enableOEH.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (this.lockEnableOEH != null)
            {
                strAttrs.append("LockEnableOEH=").append(this.lockEnableOEH.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (this.applyModeEnableOEH != null)
            {
                strAttrs.append("ApplyModeEnableOEH=\"").append(this.getOptApplyModeEnableOEHValue())
                    .append("\" ");
            }
            if (this.firstAction != null)
            {
                strAttrs.append("FirstAction=\"").append(this.getOptFirstActionValue()).append("\" ");
            }
            if (this.lockFirstAction != null)
            {
                strAttrs.append("LockFirstAction=").append(this.lockFirstAction.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (this.applyModeFirstAction != null)
            {
                strAttrs.append("ApplyModeFirstAction=\"").append(this.getOptApplyModeFirstActionValue())
                    .append("\" ");
            }
            if (this.secondAction != null)
            {
                strAttrs.append("SecondAction=\"").append(this.getOptSecondActionValue()).append("\" ");
            }
            if (this.lockSecondAction != null)
            {
                strAttrs.append("LockSecondAction=").append(this.lockSecondAction.booleanValue() ? "\"1\" " : "\"0\" ");
            }
            if (this.applyModeSecondAction != null)
            {
                strAttrs.append("ApplyModeSecondAction=\"").append(this.getOptApplyModeSecondActionValue())
                    .append("\" ");
            }
            // The constructor sets nameSpace to "schema", so this attribute is normally written; a
            // null or blank namespace drops it instead of writing an empty value.
            if (this.nameSpace != null && this.nameSpace.trim().length() > 0)
            {
                strAttrs.append("NameSpace=\"").append(this.nameSpace).append("\" ");
            }
            // These four attributes are written on every call, unlike the settings above, which
            // appear only when non-null.
            strAttrs.append("_i=\"").append(this.getI()).append("\" ");
            strAttrs.append("_t=\"").append(this.getT()).append("\" ");
            strAttrs.append("_d=\"").append(this.getD()).append("\" ");
            strAttrs.append("_v=\"").append(this.getV()).append("\" ");
            // The tag is left open here, without '>', because whether it ends with '/>' or '>'
            // depends on whether any content follows.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            boolean closed = false;
            Vector<?> v = this.getChildren();
            int cNum = v.size();
            int oNum = this.getObsoleteItemCount();
            // Children come before obsolete items, the same order exportToElement uses; each
            // writes its own markup by calling its own doSerialize.
            if (cNum > 0 || oNum > 0)
            {
                os_for_xml_generating.write('>');
                closed = true;
                Transportable t;
                for (int i = 0; i < v.size(); i++)
                {
                    t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
                ObsoleteItem o;
                for (int i = 0; i < this.getObsoleteItemCount(); i++)
                {
                    o = this.getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);
                }
            }
            // Metadata can be the only content; if nothing has been written yet, '>' is emitted
            // first so the Metadata element sits inside this one.
            if (appendMetadata)
            {
                MetadataAttributes metadata = getMetadataAttributes();
                if (metadata != null)
                {
                    if (!closed)
                    {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    // The attribute names written here, including the checksum one as spelled, are
                    // the ones any reader of this output has to look for; Owner is added only when
                    // non-null.
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null)
                    {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // Example: with no children, no obsolete items and no metadata, closed stays false and
            // the output is a single empty element such as <WebMailHeuristics EnableOEH="1"
            // NameSpace="schema" _i=... _v=.../>.
            if (!closed)
            {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                os_for_xml_generating.write("</WebMailHeuristics>".getBytes("UTF-8"));
            }
        }
        catch (IOException e)
        {
            throw new ValidationException(e.getMessage());
        }
    }

}
