/*
 * Holds one set of reboot settings as nullable fields, where null means the value was never given.
 * Values arrive through the typed setters, through initByAttributes from SAX attributes, or
 * through importFromElement from a DOM element. They leave through exportToElement as a DOM
 * element or through doSerialize as UTF-8 XML text. Enumerated settings are kept as Integer codes,
 * and each getOpt…Value/setOpt…Value pair turns a code into its attribute name and back; booleans
 * travel as "1"/"0". Every setter refuses changes once isReadonly() reports true.
 */
package com.lanretro.sepm.server.module.common.data.configobject.rpc;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Each setting has a getDef… method that returns a fixed default, a getOpt… getter and a setOpt…
 * setter; the class never calls the getDef… methods itself, so an unset field stays null rather
 * than taking its default.
 */
public class RebootOptions extends AbstractSchema {

    public static final long serialVersionUID = 1L;

    // RebootMethod values
    public static final Integer CLIENT = 0;
    /**
     * The codes 0 to 3 must stay equal to the literal case labels in getOptRebootMethodValue,
     * because that switch tests plain numbers and never refers to these constants.
     */
    public static final Integer SERVER = 1;
    public static final Integer NONE = 2;
    public static final Integer CUSTOM = 3;
    // RebootSchedule values
    public static final Integer NOW = 0;
    /**
     * NOW and LATER share the codes 0 and 1 with CLIENT and SERVER, so a bare Integer only has
     * meaning alongside the field it is stored in.
     */
    public static final Integer LATER = 1;
    // RebootDay values
    public static final Integer TODAY = 0;
    /**
     * Weekday codes run from 1 for MONDAY to 7 for SUNDAY, with 0 kept for TODAY;
     * getOptRebootDayValue maps exactly this 0–7 range and throws on anything else.
     */
    public static final Integer MONDAY = 1;
    public static final Integer TUESDAY = 2;
    public static final Integer WEDNESDAY = 3;
    public static final Integer THURSDAY = 4;
    public static final Integer FRIDAY = 5;
    public static final Integer SATURDAY = 6;
    public static final Integer SUNDAY = 7;
    // PromptType values
    public static final Integer COUNTDOWN = 0;
    /**
     * COUNTDOWN and SNOOZE use the codes 0 and 1, the only values getOptPromptTypeValue accepts.
     */
    public static final Integer SNOOZE = 1;

    /**
     * All setting fields are wrapper types, so null can mean "not set"; both export methods skip a
     * null field entirely instead of writing its default.
     */
    private Integer rebootMethod;
    private Integer rebootSchedule;
    private Integer rebootDay;
    private Integer rebootMinutes;
    /**
     * The Boolean fields can be TRUE, FALSE or null, and on export they become the attribute
     * values "1", "0" or no attribute at all.
     */
    private Boolean randomize;
    private Integer randomizeHours;
    private Boolean promptUser;
    private Integer promptType;
    private String promptMessage;
    private Integer displayTimeout;
    private Integer countdown;
    private Integer maxSnoozeCount;
    private Integer snoozeInterval;
    private Boolean hardReboot;
    private Boolean autoReboot;

    /**
     * Sets the inherited nameSpace to "rpc"; doSerialize writes it out as a NameSpace attribute,
     * but exportToElement does not.
     */
    public RebootOptions() {
        // namespace
        nameSpace = "rpc";
    }

    /*********************************************************************
     * getters and setters
     *********************************************************************/
    public String getObjectTypeName() {
        return ("RebootOptions");
    }

    /**
     * Returns the CLIENT code; like the other getDef… methods it only reports a default and never
     * assigns it to rebootMethod.
     */
    public Integer getDefRebootMethod() {
        return RebootOptions.CLIENT;
    }

    public Integer getOptRebootMethod() {
        return rebootMethod;
    }

    /**
     * Turns the stored code into its attribute name, returning null when the field is unset; for
     * example, code 3 gives "CUSTOM", and code 4 throws a ValidationException whose message is
     * "RebootOptions/RebootMethod: invalid attribute value:4!".
     */
    public String getOptRebootMethodValue()
            throws ValidationException {
        if (rebootMethod == null) {
            return null;
        }

        String s = null;
        switch (rebootMethod.intValue()) {
            case 0:
                s = "CLIENT";
                break;
            case 1:
                s = "SERVER";
                break;
            case 2:
                s = "NONE";
                break;
            case 3:
                s = "CUSTOM";
                break;
            default:
                // A code outside 0–3 can only get here through setOptRebootMethod, which stores
                // any Integer without a range check, so the bad value surfaces on export rather
                // than when it is set.
                throw new ValidationException("RebootOptions"
                        + "/RebootMethod: invalid attribute value:" + rebootMethod.intValue() + "!");
        }
        return s;
    }

    /**
     * Stores the code as given, with no range check, so a value such as 9 is accepted here and
     * rejected later by getOptRebootMethodValue.
     */
    public void setOptRebootMethod(Integer value) {
        // The readonly guard throws an Error rather than an Exception, so the catch (Exception)
        // blocks in initByAttributes do not wrap it and it reaches the caller unchanged.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        rebootMethod = value;
    }

    /**
     * Parses an attribute name into a code. The match is exact and case-sensitive, so "CLIENT"
     * gives 0 while "client" or " CLIENT" throws a ValidationException; null clears the field.
     */
    public void setOptRebootMethodValue(String value)
            throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null is handled first, so that passing null resets the setting to unset rather than
        // failing the name match.
        if (value == null) {
            rebootMethod = null;
        } else if ("CLIENT".equals(value)) {
            rebootMethod = CLIENT;
        } else if ("SERVER".equals(value)) {
            rebootMethod = SERVER;
        } else if ("NONE".equals(value)) {
            rebootMethod = NONE;
        } else if ("CUSTOM".equals(value)) {
            rebootMethod = CUSTOM;
        } else {
            throw new ValidationException("RebootOptions"
                    + "/RebootMethod: invalid attribute value:" + value + "!");
        }
    }

    public Integer getDefRebootSchedule() {
        return RebootOptions.LATER;
    }

    public Integer getOptRebootSchedule() {
        return rebootSchedule;
    }

    /**
     * Maps 0 to "NOW" and 1 to "LATER" in the same way as getOptRebootMethodValue, returning null
     * for an unset field and throwing for any other code.
     */
    public String getOptRebootScheduleValue()
            throws ValidationException {
        if (rebootSchedule == null) {
            return null;
        }

        String s = null;
        switch (rebootSchedule.intValue()) {
            case 0:
                s = "NOW";
                break;
            case 1:
                s = "LATER";
                break;
            default:
                throw new ValidationException("RebootOptions"
                        + "/RebootSchedule: invalid attribute value:" + rebootSchedule.intValue() + "!");
        }
        return s;
    }

    public void setOptRebootSchedule(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        rebootSchedule = value;
    }

    /**
     * Accepts only the exact names "NOW" and "LATER" or null; any other text, including lower
     * case, throws and leaves the field unchanged.
     */
    public void setOptRebootScheduleValue(String value)
            throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            rebootSchedule = null;
        } else if ("NOW".equals(value)) {
            rebootSchedule = NOW;
        } else if ("LATER".equals(value)) {
            rebootSchedule = LATER;
        } else {
            throw new ValidationException("RebootOptions"
                    + "/RebootSchedule: invalid attribute value:" + value + "!");
        }
    }

    public Integer getDefRebootDay() {
        return RebootOptions.TODAY;
    }

    public Integer getOptRebootDay() {
        return rebootDay;
    }

    /**
     * Maps the codes 0–7 to TODAY through SUNDAY; for example, code 5 gives "FRIDAY" and code 8
     * throws a ValidationException.
     */
    public String getOptRebootDayValue()
            throws ValidationException {
        if (rebootDay == null) {
            return null;
        }

        String s = null;
        switch (rebootDay.intValue()) {
            case 0:
                s = "TODAY";
                break;
            case 1:
                s = "MONDAY";
                break;
            case 2:
                s = "TUESDAY";
                break;
            case 3:
                s = "WEDNESDAY";
                break;
            case 4:
                s = "THURSDAY";
                break;
            case 5:
                s = "FRIDAY";
                break;
            case 6:
                s = "SATURDAY";
                break;
            case 7:
                s = "SUNDAY";
                break;
            default:
                throw new ValidationException("RebootOptions"
                        + "/RebootDay: invalid attribute value:" + rebootDay.intValue() + "!");
        }
        return s;
    }

    public void setOptRebootDay(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        rebootDay = value;
    }

    /**
     * Each weekday name is compared with equals in turn, so only the eight upper-case names shown
     * are accepted and anything else throws without changing rebootDay.
     */
    public void setOptRebootDayValue(String value)
            throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            rebootDay = null;
        } else if ("TODAY".equals(value)) {
            rebootDay = TODAY;
        } else if ("MONDAY".equals(value)) {
            rebootDay = MONDAY;
        } else if ("TUESDAY".equals(value)) {
            rebootDay = TUESDAY;
        } else if ("WEDNESDAY".equals(value)) {
            rebootDay = WEDNESDAY;
        } else if ("THURSDAY".equals(value)) {
            rebootDay = THURSDAY;
        } else if ("FRIDAY".equals(value)) {
            rebootDay = FRIDAY;
        } else if ("SATURDAY".equals(value)) {
            rebootDay = SATURDAY;
        } else if ("SUNDAY".equals(value)) {
            rebootDay = SUNDAY;
        } else {
            throw new ValidationException("RebootOptions"
                    + "/RebootDay: invalid attribute value:" + value + "!");
        }
    }

    /**
     * Returns 180 as the default for rebootMinutes; initByAttributes and importFromElement never
     * fall back to it when the attribute is missing.
     */
    public Integer getDefRebootMinutes() {
        return 180;
    }

    public Integer getOptRebootMinutes() {
        return rebootMinutes;
    }

    public void setOptRebootMinutes(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        rebootMinutes = value;
    }

    /**
     * Default TRUE for randomize. As with every Boolean here, it is not applied automatically when
     * the field is null.
     */
    public Boolean getDefRandomize() {
        return Boolean.TRUE;
    }

    public Boolean getOptRandomize() {
        return randomize;
    }

    public void setOptRandomize(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        randomize = value;
    }

    public Integer getDefRandomizeHours() {
        return 2;
    }

    public Integer getOptRandomizeHours() {
        return randomizeHours;
    }

    public void setOptRandomizeHours(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        randomizeHours = value;
    }

    public Boolean getDefPromptUser() {
        return Boolean.TRUE;
    }

    public Boolean getOptPromptUser() {
        return promptUser;
    }

    public void setOptPromptUser(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        promptUser = value;
    }

    /**
     * The default prompt type is SNOOZE, code 1.
     */
    public Integer getDefPromptType() {
        return RebootOptions.SNOOZE;
    }

    public Integer getOptPromptType() {
        return promptType;
    }

    /**
     * Returns "COUNTDOWN" for 0 and "SNOOZE" for 1, null when unset, and throws for any other code
     * that setOptPromptType let through unchecked.
     */
    public String getOptPromptTypeValue()
            throws ValidationException {
        if (promptType == null) {
            return null;
        }

        String s = null;
        switch (promptType.intValue()) {
            case 0:
                s = "COUNTDOWN";
                break;
            case 1:
                s = "SNOOZE";
                break;
            default:
                throw new ValidationException("RebootOptions"
                        + "/PromptType: invalid attribute value:" + promptType.intValue() + "!");
        }
        return s;
    }

    public void setOptPromptType(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        promptType = value;
    }

    /**
     * Turns the exact strings "COUNTDOWN" and "SNOOZE" into codes 0 and 1; null clears the field
     * and any other text throws.
     */
    public void setOptPromptTypeValue(String value)
            throws ValidationException {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            promptType = null;
        } else if ("COUNTDOWN".equals(value)) {
            promptType = COUNTDOWN;
        } else if ("SNOOZE".equals(value)) {
            promptType = SNOOZE;
        } else {
            throw new ValidationException("RebootOptions"
                    + "/PromptType: invalid attribute value:" + value + "!");
        }
    }

    /**
     * The message has no default. doSerialize passes it through AbstractSchema.checkXMLContent,
     * because it is the only free-text value written into an attribute.
     */
    public String getOptPromptMessage() {
        return promptMessage;
    }

    public void setOptPromptMessage(String value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        promptMessage = value;
    }

    /**
     * The numeric defaults 60, 5, 3 and 60 that follow are only returned, never stored, in the
     * same way as getDefRebootMinutes.
     */
    public Integer getDefDisplayTimeout() {
        return 60;
    }

    public Integer getOptDisplayTimeout() {
        return displayTimeout;
    }

    public void setOptDisplayTimeout(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        displayTimeout = value;
    }

    public Integer getDefCountdown() {
        return 5;
    }

    public Integer getOptCountdown() {
        return countdown;
    }

    public void setOptCountdown(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        countdown = value;
    }

    public Integer getDefMaxSnoozeCount() {
        return 3;
    }

    public Integer getOptMaxSnoozeCount() {
        return maxSnoozeCount;
    }

    public void setOptMaxSnoozeCount(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        maxSnoozeCount = value;
    }

    public Integer getDefSnoozeInterval() {
        return 60;
    }

    public Integer getOptSnoozeInterval() {
        return snoozeInterval;
    }

    public void setOptSnoozeInterval(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        snoozeInterval = value;
    }

    /**
     * Default TRUE for hardReboot, again not applied by this class.
     */
    public Boolean getDefHardReboot() {
        return Boolean.TRUE;
    }

    public Boolean getOptHardReboot() {
        return hardReboot;
    }

    public void setOptHardReboot(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        hardReboot = value;
    }

    public Boolean getDefAutoReboot() {
        return Boolean.TRUE;
    }

    /**
     * Declared here among the accessors but handled like every other Boolean: read as "1"/other on
     * import and written as "1"/"0" on export, after AutoReboot.
     */
    private Boolean locked;

    public Boolean getDefLocked() {
        return Boolean.FALSE;
    }

    public Boolean getOptLocked() {
        return locked;
    }

    public void setOptLocked(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        locked = value;
    }

    public Boolean getOptAutoReboot() {
        return autoReboot;
    }

    public void setOptAutoReboot(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        autoReboot = value;
    }

    /**
     * The type code comes from RpcConstants, which is used without an import and so lives in this
     * same package.
     */
    public int getObjectType() {
        return RpcConstants.REBOOT_OPTIONS;
    }

    /*********************************************************************
     * serialize/deserialize
     *********************************************************************/
    public void validate()
            throws ValidationException {
    }

    /**
     * Reads every known attribute in a fixed order and sets the matching field. A missing
     * attribute (null) leaves that field as it was, so calling this again only overwrites the
     * attributes that are present. If one attribute fails, the fields read before it keep their
     * new values.
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String strSaxAttri;
            strSaxAttri = attris.getValue("RebootMethod");
            // The enumerated attributes go through their setOpt…Value methods, which check
            // isReadonly() and the allowed names; the numeric, boolean and text attributes below
            // are assigned straight to the fields.
            if (strSaxAttri != null) {
                setOptRebootMethodValue(strSaxAttri);
            }

            strSaxAttri = attris.getValue("RebootSchedule");
            if (strSaxAttri != null) {
                setOptRebootScheduleValue(strSaxAttri);
            }

            strSaxAttri = attris.getValue("RebootDay");
            if (strSaxAttri != null) {
                setOptRebootDayValue(strSaxAttri);
            }

            strSaxAttri = attris.getValue("RebootMinutes");
            if (strSaxAttri != null) {
                //value check
                try {
                    // new Integer does not trim or accept non-digits, so " 180", "3.5" or
                    // "3000000000" all throw; the catch turns that into a ValidationException
                    // naming the attribute and the raw text.
                    rebootMinutes = new Integer(strSaxAttri);
                } catch (Exception e) {
                    // This ValidationException is caught by the outer catch (Exception) and
                    // rethrown as a SAXException, so parser callers see only SAXException.
                    throw new ValidationException("RebootOptions"
                            + "/RebootMinutes: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("Randomize");
            if (strSaxAttri != null) {
                // Only the exact text "1" gives TRUE; "0", "true", "yes" or an empty string all
                // give FALSE, so a malformed flag is never reported as an error.
                randomize = "1".equals(strSaxAttri) ? Boolean.TRUE
                        : Boolean.FALSE;
            }

            strSaxAttri = attris.getValue("RandomizeHours");
            if (strSaxAttri != null) {
                //value check
                try {
                    randomizeHours = new Integer(strSaxAttri);
                } catch (Exception e) {
                    throw new ValidationException("RebootOptions"
                            + "/RandomizeHours: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("PromptUser");
            if (strSaxAttri != null) {
                promptUser = "1".equals(strSaxAttri) ? Boolean.TRUE
                        : Boolean.FALSE;
            }

            strSaxAttri = attris.getValue("PromptType");
            if (strSaxAttri != null) {
                setOptPromptTypeValue(strSaxAttri);
            }

            // The message is stored verbatim, with no unescaping or length check beyond what the
            // SAX parser already did.
            strSaxAttri = attris.getValue("PromptMessage");
            if (strSaxAttri != null) {
                promptMessage = strSaxAttri;
            }

            strSaxAttri = attris.getValue("DisplayTimeout");
            if (strSaxAttri != null) {
                //value check
                try {
                    displayTimeout = new Integer(strSaxAttri);
                } catch (Exception e) {
                    throw new ValidationException("RebootOptions"
                            + "/DisplayTimeout: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("Countdown");
            if (strSaxAttri != null) {
                //value check
                try {
                    countdown = new Integer(strSaxAttri);
                } catch (Exception e) {
                    throw new ValidationException("RebootOptions"
                            + "/Countdown: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("MaxSnoozeCount");
            if (strSaxAttri != null) {
                //value check
                try {
                    maxSnoozeCount = new Integer(strSaxAttri);
                } catch (Exception e) {
                    throw new ValidationException("RebootOptions"
                            + "/MaxSnoozeCount: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("SnoozeInterval");
            if (strSaxAttri != null) {
                //value check
                try {
                    snoozeInterval = new Integer(strSaxAttri);
                } catch (Exception e) {
                    throw new ValidationException("RebootOptions"
                            + "/SnoozeInterval: invalid attribute value:"
                            + strSaxAttri + "!");
                }
            }

            strSaxAttri = attris.getValue("HardReboot");
            if (strSaxAttri != null) {
                hardReboot = "1".equals(strSaxAttri) ? Boolean.TRUE
                        : Boolean.FALSE;
            }

            strSaxAttri = attris.getValue("AutoReboot");
            if (strSaxAttri != null) {
                autoReboot = "1".equals(strSaxAttri) ? Boolean.TRUE
                        : Boolean.FALSE;
            }

            strSaxAttri = attris.getValue("Locked");
            if (strSaxAttri != null) {
                locked = "1".equals(strSaxAttri) ? Boolean.TRUE
                        : Boolean.FALSE;
            }
        } catch (RuntimeException e) {
            // The RuntimeException branch is kept separate from the next one, but both wrap the
            // cause in a SAXException in the same way.
            throw new SAXException(e);
        } catch (Exception e) {
            // Catches the checked ValidationException from the setters and number parsing; an
            // Error, such as the readonly guard, is not an Exception and escapes unwrapped.
            throw new SAXException(e);
        }
    }

    /**
     * Does nothing with the child object, so no parsed child is attached to this object through
     * this path.
     */
    public void placeSonObject(AbstractSchema sonObject)
            throws SAXException {
    }

    /**
     * Text content inside the element is ignored; every setting is carried in attributes.
     */
    public void putTextContent(String tContent)
            throws SAXException {
    }

    /**
     * Delegates to AbstractSchema; afterwards every setOpt… method throws an Error.
     */
    public void setReadonly() {
        super.setReadonly();
    }

    /**
     * Performs no checks, so a parsed object with unset or out-of-range fields passes.
     */
    public void checkIntegrity() throws SAXException {
    }

    /**
     * The DOM counterpart of initByAttributes, with the same attribute order and parsing rules,
     * except that failures are thrown as ValidationException instead of being wrapped in
     * SAXException.
     */
    public void importFromElement(Element element)
            throws ValidationException {
        // The node-name check comes before any field is touched, so importing the wrong element
        // leaves the object unchanged.
        if (!"RebootOptions".equals(element.getNodeName())) {
            throw new ValidationException("RebootOptions"
                    + ": can't import element(" + element.getNodeName() + ")!");
        }
        String strSaxAttri;

        // A null return from XMLHelper.getAttribute is treated as an absent attribute and leaves
        // the field alone.
        strSaxAttri = XMLHelper.getAttribute(element, "RebootMethod");
        if (strSaxAttri != null) {
            setOptRebootMethodValue(strSaxAttri);
        }

        strSaxAttri = XMLHelper.getAttribute(element, "RebootSchedule");
        if (strSaxAttri != null) {
            setOptRebootScheduleValue(strSaxAttri);
        }

        strSaxAttri = XMLHelper.getAttribute(element, "RebootDay");
        if (strSaxAttri != null) {
            setOptRebootDayValue(strSaxAttri);
        }

        strSaxAttri = XMLHelper.getAttribute(element, "RebootMinutes");
        if (strSaxAttri != null) {
            //value check
            try {
                // Same strict parsing as in initByAttributes; for example, "90" gives 90, while
                // "90 " throws "RebootOptions/RebootMinutes: invalid attribute value:90 !".
                rebootMinutes = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/RebootMinutes: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "Randomize");
        if (strSaxAttri != null) {
            // Only "1" means TRUE, so a round trip through exportToElement, which writes "1" or
            // "0", keeps the value.
            randomize = "1".equals(strSaxAttri) ? Boolean.TRUE
                    : Boolean.FALSE;
        }

        strSaxAttri = XMLHelper.getAttribute(element, "RandomizeHours");
        if (strSaxAttri != null) {
            //value check
            try {
                randomizeHours = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/RandomizeHours: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "PromptUser");
        if (strSaxAttri != null) {
            promptUser = "1".equals(strSaxAttri) ? Boolean.TRUE
                    : Boolean.FALSE;
        }

        strSaxAttri = XMLHelper.getAttribute(element, "PromptType");
        if (strSaxAttri != null) {
            setOptPromptTypeValue(strSaxAttri);
        }

        // The attribute text is copied as is; the DOM has already decoded any entities.
        strSaxAttri = XMLHelper.getAttribute(element, "PromptMessage");
        if (strSaxAttri != null) {
            promptMessage = strSaxAttri;
        }

        strSaxAttri = XMLHelper.getAttribute(element, "DisplayTimeout");
        if (strSaxAttri != null) {
            //value check
            try {
                displayTimeout = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/DisplayTimeout: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "Countdown");
        if (strSaxAttri != null) {
            //value check
            try {
                countdown = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/Countdown: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "MaxSnoozeCount");
        if (strSaxAttri != null) {
            //value check
            try {
                maxSnoozeCount = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/MaxSnoozeCount: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "SnoozeInterval");
        if (strSaxAttri != null) {
            //value check
            try {
                snoozeInterval = new Integer(strSaxAttri);
            } catch (Exception e) {
                throw new ValidationException("RebootOptions"
                        + "/SnoozeInterval: invalid attribute value:"
                        + strSaxAttri + "!");
            }
        }

        strSaxAttri = XMLHelper.getAttribute(element, "HardReboot");
        if (strSaxAttri != null) {
            hardReboot = "1".equals(strSaxAttri) ? Boolean.TRUE
                    : Boolean.FALSE;
        }

        strSaxAttri = XMLHelper.getAttribute(element, "AutoReboot");
        if (strSaxAttri != null) {
            autoReboot = "1".equals(strSaxAttri) ? Boolean.TRUE
                    : Boolean.FALSE;
        }

        strSaxAttri = XMLHelper.getAttribute(element, "Locked");
        if (strSaxAttri != null) {
            locked = "1".equals(strSaxAttri) ? Boolean.TRUE
                    : Boolean.FALSE;
        }
    }

    /**
     * Builds a detached RebootOptions element on doc with one attribute per non-null field, then
     * appends the children's elements. Enum codes are turned into names here, so an out-of-range
     * code set through an Integer setter makes the whole export fail.
     */
    public Element exportToElement(Document doc)
            throws ValidationException {

        // validate() has an empty body here, so all real checking happens in the getOpt…Value
        // calls below.
        this.validate();

        String strValue;
        // The element belongs to doc but is not inserted anywhere; the caller decides where to
        // attach it.
        Element element = doc.createElement("RebootOptions");

        // Fields are tested directly rather than through the getters, and each one adds at most
        // one attribute; unset fields add nothing.
        if (rebootMethod != null) {
            strValue = (this.getOptRebootMethodValue());
            element.setAttribute("RebootMethod", strValue);
        }
        if (rebootSchedule != null) {
            strValue = (this.getOptRebootScheduleValue());
            element.setAttribute("RebootSchedule", strValue);
        }
        if (rebootDay != null) {
            strValue = (this.getOptRebootDayValue());
            element.setAttribute("RebootDay", strValue);
        }
        if (rebootMinutes != null) {
            strValue = (rebootMinutes.toString());
            element.setAttribute("RebootMinutes", strValue);
        }
        if (randomize != null) {
            // Booleans are written as "1"/"0", the same encoding that importFromElement and
            // initByAttributes read back.
            strValue = randomize.booleanValue() ? "1" : "0";
            element.setAttribute("Randomize", strValue);
        }
        if (randomizeHours != null) {
            strValue = (randomizeHours.toString());
            element.setAttribute("RandomizeHours", strValue);
        }
        if (promptUser != null) {
            strValue = promptUser.booleanValue() ? "1" : "0";
            element.setAttribute("PromptUser", strValue);
        }
        if (promptType != null) {
            strValue = (this.getOptPromptTypeValue());
            element.setAttribute("PromptType", strValue);
        }
        // setAttribute takes the raw text; escaping is left to whatever later serializes the DOM.
        if (promptMessage != null) {
            strValue = (promptMessage);
            element.setAttribute("PromptMessage", strValue);
        }
        if (displayTimeout != null) {
            strValue = (displayTimeout.toString());
            element.setAttribute("DisplayTimeout", strValue);
        }
        if (countdown != null) {
            strValue = (countdown.toString());
            element.setAttribute("Countdown", strValue);
        }
        if (maxSnoozeCount != null) {
            strValue = (maxSnoozeCount.toString());
            element.setAttribute("MaxSnoozeCount", strValue);
        }
        if (snoozeInterval != null) {
            strValue = (snoozeInterval.toString());
            element.setAttribute("SnoozeInterval", strValue);
        }
        if (hardReboot != null) {
            strValue = hardReboot.booleanValue() ? "1" : "0";
            element.setAttribute("HardReboot", strValue);
        }
        if (autoReboot != null) {
            strValue = autoReboot.booleanValue() ? "1" : "0";
            element.setAttribute("AutoReboot", strValue);
        }
        if (locked != null) {
            strValue = locked.booleanValue() ? "1" : "0";
            element.setAttribute("Locked", strValue);
        }

        // Children come from the base class and are exported in list order after all attributes
        // are set.
        Vector<?> children = this.getChildren();
        int iIndex;
        for (iIndex = 0; iIndex < children.size(); iIndex++) {
            // The cast assumes every child implements Transportable; any other object in the list
            // would throw ClassCastException.
            Transportable child = (Transportable) children.get(iIndex);
            element.appendChild(child.exportToElement(doc));
        }

        return element;
    }

    /**
     * Writes the element as UTF-8 bytes straight to the stream: a start tag with one attribute per
     * non-null field plus NameSpace, followed by either "/>" or the children and a closing tag.
     * For example, rebootMethod=1 and locked=FALSE with no children give <RebootOptions
     * RebootMethod="SERVER" Locked="0" NameSpace="rpc"/>.
     */
    public void doSerialize(OutputStream os_for_xml_generating)
            throws ValidationException {
        try {
            // validate() is empty, so enum range errors come from the getOpt…Value calls while the
            // tag is being built; these happen before anything is written, so a bad code leaves
            // the stream untouched.
            this.validate();
            //=========================================================
            StringBuffer strAttrs = new StringBuffer("<RebootOptions ");

            // Every attribute is followed by a trailing space; the trim() before writing removes
            // the last one so that "/>" or ">" sits directly after the final quote.
            if (rebootMethod != null) {
                strAttrs.append("RebootMethod=\"").append(
                        this.getOptRebootMethodValue()).append("\" ");
            }
            if (rebootSchedule != null) {
                strAttrs.append("RebootSchedule=\"").append(
                        this.getOptRebootScheduleValue()).append("\" ");
            }
            if (rebootDay != null) {
                strAttrs.append("RebootDay=\"").append(
                        this.getOptRebootDayValue()).append("\" ");
            }
            if (rebootMinutes != null) {
                strAttrs.append("RebootMinutes=\"").append(
                        rebootMinutes.toString()).append("\" ");
            }
            if (randomize != null) {
                // Booleans become "1" or "0" in quotes, matching what initByAttributes reads back.
                strAttrs.append("Randomize="
                        + (randomize.booleanValue() ? "\"1\" "
                        : "\"0\" "));
            }
            if (randomizeHours != null) {
                strAttrs.append("RandomizeHours=\"").append(
                        randomizeHours.toString()).append("\" ");
            }
            if (promptUser != null) {
                strAttrs.append("PromptUser="
                        + (promptUser.booleanValue() ? "\"1\" "
                        : "\"0\" "));
            }
            if (promptType != null) {
                strAttrs.append("PromptType=\"").append(
                        this.getOptPromptTypeValue()).append("\" ");
            }
            // Only the prompt message is escaped with checkXMLContent; the other values are enum
            // names or Integer.toString output, which contain no XML special characters.
            if (promptMessage != null) {
                strAttrs.append("PromptMessage=\"").append(
                        AbstractSchema.checkXMLContent(promptMessage)).append("\" ");
            }
            if (displayTimeout != null) {
                strAttrs.append("DisplayTimeout=\"").append(
                        displayTimeout.toString()).append("\" ");
            }
            if (countdown != null) {
                strAttrs.append("Countdown=\"").append(
                        countdown.toString()).append("\" ");
            }
            if (maxSnoozeCount != null) {
                strAttrs.append("MaxSnoozeCount=\"").append(
                        maxSnoozeCount.toString()).append("\" ");
            }
            if (snoozeInterval != null) {
                strAttrs.append("SnoozeInterval=\"").append(
                        snoozeInterval.toString()).append("\" ");
            }
            if (hardReboot != null) {
                strAttrs.append("HardReboot="
                        + (hardReboot.booleanValue() ? "\"1\" "
                        : "\"0\" "));
            }
            if (autoReboot != null) {
                strAttrs.append("AutoReboot="
                        + (autoReboot.booleanValue() ? "\"1\" "
                        : "\"0\" "));
            }
            if (locked != null) {
                strAttrs.append("Locked="
                        + (locked.booleanValue() ? "\"1\" "
                        : "\"0\" "));
            }

            // A null or blank nameSpace writes no attribute; the constructor sets "rpc", so by
            // default the attribute is present. Its value is appended without escaping.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }

            // The start tag is written now without its closing bracket, because whether it ends
            // with ">" or "/>" depends on the child count checked next.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            //=========================================================
            boolean closed = false;

            // The base class's child list decides the element's form: empty gives a self-closing
            // tag, non-empty gives an open tag, the children and an end tag.
            Vector<?> children = this.getChildren();
            int childCount = children.size();
            if (childCount > 0) {
                // write(int) sends the single byte 0x3E, which is the same in ASCII and UTF-8.
                os_for_xml_generating.write((int) '>');
                closed = true;
                int iIndex;
                for (iIndex = 0; iIndex < children.size(); iIndex++) {
                    Transportable child = (Transportable) children.get(iIndex);
                    // Each child writes its own markup to the same stream in list order; a
                    // ValidationException from a child stops the output partway through.
                    child.doSerialize(os_for_xml_generating);
                }
            }

            //=========================================================
            if (!closed) {
                // With no children, "/>" closes the start tag written above.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                // The end tag name is fixed and must match the "<RebootOptions " written at the
                // start.
                os_for_xml_generating.write("</RebootOptions>".getBytes("UTF-8"));
            }

        } catch (IOException e) {
            // An I/O failure is reported as a ValidationException carrying only the message text,
            // so the original IOException type and stack trace are not kept.
            throw new ValidationException(e.getMessage());
        }
    }
}
