/*
 * Holds one download schedule's settings as nullable boxed fields, and moves them between Java,
 * XML attributes and two optional child objects. Data comes in through SAX callbacks
 * (initByAttributes for the attributes, placeSonObject for each nested object) or through
 * importFromElement on a DOM element. It goes out through exportToElement as a DOM element, or
 * through doSerialize as UTF-8 bytes written straight to a stream. Booleans travel as "1"/"0",
 * Frequency and DayOfWeek as upper-case names mapped to the integer codes declared at the top, and
 * other numbers as decimal strings. Every setter refuses changes once setReadonly has run, and
 * setReadonly also freezes the children and obsolete items.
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
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Object LuDownloadSchedule
 */
public class LuDownloadSchedule extends ConfigObject {

    public static final long serialVersionUID = 1L;
    /**
     * Frequency codes stored in the frequency field. getOptFrequencyValue maps them back to names
     * with the literal case labels 0 to 3, while setOptFrequencyValue uses these constants, so a
     * value changed here must also change in that switch or the name round trip stops matching.
     */
    public static final Integer CONTINUOUS = 0;
    public static final Integer HOURLY = 1;
    public static final Integer DAILY= 2;
    public static final Integer WEEKLY = 3;
    /**
     * Day codes, 0 for SUNDAY through 6 for SATURDA, stored in dayOfWeek. The constant names
     * double as the exact text written to and accepted from XML, so a day written as SATURDA reads
     * back only under that same spelling.
     */
    public static final Integer SUNDAY = 0;
    public static final Integer MONDAY = 1;
    public static final Integer TUESDAY= 2;
    public static final Integer WEDNESDAY = 3;
    public static final Integer THURSDAY = 4;
    public static final Integer FRIDAY = 5;
    public static final Integer SATURDA = 6;

    /**
     * Members (exclude from the super class) 
     */
    private Boolean enabled;
    /**
     * Attribute fields are boxed so that null means "not set": exportToElement and doSerialize
     * skip a null field entirely rather than writing a default, and the parsers leave a field
     * untouched when its attribute is absent.
     */
    private Integer frequency;
    private Integer frequencyInterval;
    private Boolean specifyTimeRange;
    /**
     * startTime and endTime are parsed from decimal text with new Long, so "90" gives 90 while
     * "9:00" fails with a ValidationException; this class attaches no unit to them.
     */
    private Long startTime;
    private Long endTime;
    private Integer dayOfWeek;
    private Boolean allowRetry;
    private Integer retryWindow;
    private Integer retryInterval;
    private Boolean isChangedByConsole;
    private Boolean idleDetection;    

    /**
     * Constructor
     */
    public LuDownloadSchedule() {
        // Default construction always runs init, so only the boolean constructor can skip it.
        this(true);
    }    
    
    /**
     * Constructor with param boolean<br>
     * @param  needInit  boolean
     */
    public LuDownloadSchedule(boolean needInit) {
        super();
        // doSerialize writes this value as the NameSpace attribute whenever it is non-blank, so a
        // default object serializes with NameSpace="schema".
        nameSpace = "schema";
        // With needInit false the inherited init() is not called; the child groups below are
        // registered either way.
        if (needInit) {
            init();
        }    
        // Both groups must be registered here, because the child getters call
        // children.get(key).size() with no null check; a missing entry would make them throw
        // NullPointerException. The getters only ever read index 0 of each group.
        children.put(SchemaConstants.LU_DOWNLOAD_RANDOMNESS, new ChildGroup(0, 1));
        children.put(SchemaConstants.LU_SCHEDULE_ADDITIONAL_OPTIONS, new ChildGroup(0, 1));
    }
    
    /**
     * Get object type name<br>
     * @return String 
     */
    public String getObjectTypeName() {
        // Same text as the element name that importFromElement requires and that exportToElement
        // and doSerialize emit.
        return "LuDownloadSchedule";
    }

    /**
     * Attribute: Enabled<br>
     * @return Boolean 
     */
    public Boolean getDefEnabled() {
        // Returns a fixed fallback and never reads the enabled field, while getOptEnabled returns
        // null whenever the attribute was never set or parsed.
        return Boolean.FALSE;
    }
    
    public Boolean getOptEnabled() {
        return enabled;
    }
    
    /**
     * Set attribute  Enabled
     * @param  value   Boolean
     */
    public void setOptEnabled(Boolean value) {
        // Throws Error rather than a checked exception, so callers need no throws clause. The
        // catch(Exception) blocks in placeSonObject and initByAttributes do not intercept it, so a
        // readonly violation escapes them unwrapped.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // setDirty runs before the assignment and without comparing values, so assigning the value
        // already held still marks the object dirty.
        setDirty();
        this.enabled = value;
    }
    /**
     * Attribute: Frequency<br>
     * @return Integer 
     */
    public Integer getDefFrequency() {
        // Default code 1, the same value as the HOURLY constant.
        return HOURLY;
    }
    
    public Integer getOptFrequency() {
        return frequency;
    }
    
    /**
     * Example: frequency 2 gives "DAILY", null gives null, and 5 throws. setOptFrequency accepts
     * any Integer, so an out-of-range code is rejected only here, which exportToElement and
     * doSerialize both call before writing Frequency.
     */
    public String getOptFrequencyValue() throws ValidationException {
        if (frequency == null) return null;
        String s = null;
        switch (frequency.intValue()) {
            case 0: s = "CONTINUOUS"; break;
            case 1: s = "HOURLY"; break;
            case 2: s = "DAILY"; break;
            case 3: s = "WEEKLY"; break;
            default:
                throw new ValidationException("LuDownloadSchedule/Frequency: invalid attribute value:" + frequency.intValue() + "!");
        }
        return s;
    }
    
    /**
     * Set attribute  Frequency
     * @param  value   Integer
     */
    public void setOptFrequency(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.frequency = value;
    }
    
    /**
     * Attribute: Frequency<br>
     * @param  value   String
     * @throws {@link ValidationException}
     */
    public void setOptFrequencyValue(String value) throws ValidationException {
        // The readonly check comes before the null check, so even clearing the field is refused on
        // a readonly object.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            this.frequency = null;
            return;
        }
        
        // Matching is exact and case-sensitive: "HOURLY" stores code 1, while "hourly" or "
        // HOURLY" falls through to the ValidationException.
        if ("CONTINUOUS".equals(value)) this.frequency = CONTINUOUS;
        else
        if ("HOURLY".equals(value)) this.frequency = HOURLY;
        else
        if ("DAILY".equals(value)) this.frequency = DAILY;
        else
        if ("WEEKLY".equals(value)) this.frequency = WEEKLY;
        else
            throw new ValidationException("LuDownloadSchedule/Frequency: invalid attribute value:" + value + "!");

    }
    /**
     * Attribute: FrequencyInterval<br>
     * @return Integer 
     */
    public Integer getDefFrequencyInterval() {
        // Fixed default of 240. The field itself has no range, and any Integer, including zero or
        // a negative number, passes the setter and both parsers.
        return 240;
    }
    
    public Integer getOptFrequencyInterval() {
        return frequencyInterval;
    }
    
    /**
     * Set attribute  FrequencyInterval
     * @param  value   Integer
     */
    public void setOptFrequencyInterval(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.frequencyInterval = value;
    }
    /**
     * Attribute: SpecifyTimeRange<br>
     * @return Boolean 
     */
    public Boolean getOptSpecifyTimeRange() {
        // SpecifyTimeRange, StartTime, EndTime and DayOfWeek have no getDef counterpart, so for
        // these four only null marks the value as unset.
        return specifyTimeRange;
    }
    
    /**
     * Set attribute  SpecifyTimeRange
     * @param  value   Boolean
     */
    public void setOptSpecifyTimeRange(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.specifyTimeRange = value;
    }
    /**
     * Attribute: StartTime<br>
     * @return Long 
     */
    public Long getOptStartTime() {
        // Returns the raw Long, or null when StartTime was never set.
        return startTime;
    }
    
    /**
     * Set attribute  StartTime
     * @param  value   Long
     */
    public void setOptStartTime(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.startTime = value;
    }
    /**
     * Attribute: EndTime<br>
     * @return Long 
     */
    public Long getOptEndTime() {
        // Returns the raw Long, or null when EndTime was never set.
        return endTime;
    }
    
    /**
     * Set attribute  EndTime
     * @param  value   Long
     */
    public void setOptEndTime(Long value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.endTime = value;
    }
    /**
     * Attribute: DayOfWeek<br>
     * @return Integer 
     */
    
    public Integer getOptDayOfWeek() {
        // Raw code 0 to 6 when set through the name-based setter; setOptDayOfWeek stores any
        // Integer unchecked.
        return dayOfWeek;
    }
    
    /**
     * Example: 0 gives "SUNDAY", 6 gives "SATURDA", and 7 throws a ValidationException.
     * exportToElement and doSerialize call this, so a bad code surfaces only when exporting.
     */
    public String getOptDayOfWeekValue() throws ValidationException {
        if (dayOfWeek == null) return null;
        String s = null;
        switch (dayOfWeek.intValue()) {
            case 0: s = "SUNDAY"; break;
            case 1: s = "MONDAY"; break;
            case 2: s = "TUESDAY"; break;
            case 3: s = "WEDNESDAY"; break;
            case 4: s = "THURSDAY"; break;
            case 5: s = "FRIDAY"; break;
            case 6: s = "SATURDA"; break;
            default:
                throw new ValidationException("LuDownloadSchedule/DayOfWeek: invalid attribute value:" + dayOfWeek.intValue() + "!");
        }
        return s;
    }
    
    /**
     * Set attribute  DayOfWeek
     * @param  value   Integer
     */
    public void setOptDayOfWeek(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.dayOfWeek = value;
    }
    
    /**
     * Attribute: DayOfWeek<br>
     * @param  value   String
     * @throws {@link ValidationException}
     */
    public void setOptDayOfWeekValue(String value) throws ValidationException {
        // As with Frequency, a readonly object refuses even a null here, and a null clears
        // dayOfWeek.
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            this.dayOfWeek = null;
            return;
        }
        
        // Exact, case-sensitive names; "MONDAY" stores 1, and any text outside the seven names
        // throws.
        if ("SUNDAY".equals(value)) this.dayOfWeek = SUNDAY;
        else
        if ("MONDAY".equals(value)) this.dayOfWeek = MONDAY;
        else
        if ("TUESDAY".equals(value)) this.dayOfWeek = TUESDAY;
        else
        if ("WEDNESDAY".equals(value)) this.dayOfWeek = WEDNESDAY;
        else
        if ("THURSDAY".equals(value)) this.dayOfWeek = THURSDAY;
        else
        if ("FRIDAY".equals(value)) this.dayOfWeek = FRIDAY;
        else
        if ("SATURDA".equals(value)) this.dayOfWeek = SATURDA;
        else
            throw new ValidationException("LuDownloadSchedule/DayOfWeek: invalid attribute value:" + value + "!");

    }
    /**
     * Attribute: AllowRetry<br>
     * @return Boolean 
     */
    public Boolean getDefAllowRetry() {
        // Defaults for the retry settings are AllowRetry true, RetryWindow 1 and RetryInterval 15;
        // neither integer is range-checked anywhere in this class.
        return Boolean.TRUE;
    }
    
    public Boolean getOptAllowRetry() {
        return allowRetry;
    }
    
    /**
     * Set attribute  AllowRetry
     * @param  value   Boolean
     */
    public void setOptAllowRetry(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.allowRetry = value;
    }
    /**
     * Attribute: RetryWindow<br>
     * @return Integer 
     */
    public Integer getDefRetryWindow() {
        return 1;
    }
    
    public Integer getOptRetryWindow() {
        return retryWindow;
    }
    
    /**
     * Set attribute  RetryWindow
     * @param  value   Integer
     */
    public void setOptRetryWindow(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.retryWindow = value;
    }
    /**
     * Attribute: RetryInterval<br>
     * @return Integer 
     */
    public Integer getDefRetryInterval() {
        return 15;
    }
    
    public Integer getOptRetryInterval() {
        return retryInterval;
    }
    
    /**
     * Set attribute  RetryInterval
     * @param  value   Integer
     */
    public void setOptRetryInterval(Integer value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.retryInterval = value;
    }
    /**
     * Attribute: IsChangedByConsole<br>
     * @return Boolean 
     */
    public Boolean getDefIsChangedByConsole() {
        // Fixed fallback of false, independent of the isChangedByConsole field.
        return Boolean.FALSE;
    }
    
    public Boolean getOptIsChangedByConsole() {
        return isChangedByConsole;
    }
    
    /**
     * Set attribute  IsChangedByConsole
     * @param  value   Boolean
     */
    public void setOptIsChangedByConsole(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.isChangedByConsole = value;
    }
    /**
     * Attribute: IdleDetection<br>
     * @return Boolean 
     */
    public Boolean getDefIdleDetection() {
        // Fixed fallback of true, independent of the idleDetection field.
        return Boolean.TRUE;
    }
    
    public Boolean getOptIdleDetection() {
        return idleDetection;
    }
    
    /**
     * Set attribute  IdleDetection
     * @param  value   Boolean
     */
    public void setOptIdleDetection(Boolean value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        setDirty();
        this.idleDetection = value;
    }
    /**
     * Children access: LuDownloadRandomness<br>
     * @return LuDownloadRandomness 
     */
    public LuDownloadRandomness getOptLuDownloadRandomness() {
        // Only index 0 is read. The cast throws ClassCastException if anything other than a
        // LuDownloadRandomness was stored under this key.
        ChildGroup childGroup = children.get(SchemaConstants.LU_DOWNLOAD_RANDOMNESS);
        if (childGroup.size() > 0) {
            return (LuDownloadRandomness)childGroup.get(0);
        }
        return null;
    }

    /**
     * Null removes the current child if there is one and otherwise does nothing. A non-null value
     * goes to the inherited setChild, which is also the route placeSonObject and importFromElement
     * use.
     */
    public void setOptLuDownloadRandomness(LuDownloadRandomness value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            LuDownloadRandomness obj = getOptLuDownloadRandomness();
            if (obj != null)
                removeChild(obj);
        }
        else {
            setChild(value);
        }
    }
    
    /**
     * Children access: LUScheduleAdditionalOptions<br>
     * @return LUScheduleAdditionalOptions 
     */
    public LUScheduleAdditionalOptions getOptLUScheduleAdditionalOptions() {
        // Same single-slot lookup as the randomness child: null when the group is empty, otherwise
        // the element at index 0 cast to the expected type.
        ChildGroup childGroup = children.get(SchemaConstants.LU_SCHEDULE_ADDITIONAL_OPTIONS);
        if (childGroup.size() > 0) {
            return (LUScheduleAdditionalOptions)childGroup.get(0);
        }
        return null;
    }

    /**
     * Null removes any existing options child; a non-null value is handed to the inherited
     * setChild.
     */
    public void setOptLUScheduleAdditionalOptions(LUScheduleAdditionalOptions value) {
        if (isReadonly()) {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            LUScheduleAdditionalOptions obj = getOptLUScheduleAdditionalOptions();
            if (obj != null)
                removeChild(obj);
        }
        else {
            setChild(value);
        }
    }
    

    /**
     * Get object type. 
     *  
     * @return int
     */
    public int getObjectType() {
        // Numeric type code from SchemaConstants, distinct from the string returned by
        // getObjectTypeName.
        return SchemaConstants.LU_DOWNLOAD_SCHEDULE;
    } 

    /**
     * Validate schema data.<br>
     * 
     * @throws ValidationException
     */
    public void validate() throws ValidationException {
    }
    
    /**
     * Placing son schema object in the parent schema for SAX parse.<br>
     * 
     * @param  sonObject  AbstractSchema
     * @throws {@link SAXException}
     */
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
        // Obsolete items are appended rather than replaced. Each accepted placement also calls
        // setClean(false), and an object of any other type falls through all three checks and is
        // dropped without error.
        if (sonObject instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem)sonObject);
            setClean(false);
            return;
        }
        if (sonObject instanceof LuDownloadRandomness) {
            // The setter's exceptions are wrapped in SAXException to fit the SAX callback
            // signature; a readonly Error is not caught here.
            try {
                setOptLuDownloadRandomness((LuDownloadRandomness)sonObject);
                setClean(false);
            }catch(Exception e) {
                throw new SAXException(e);
            }
            return;
        }
        
        if (sonObject instanceof LUScheduleAdditionalOptions) {
            try {
                setOptLUScheduleAdditionalOptions((LUScheduleAdditionalOptions)sonObject);
                setClean(false);
            }catch(Exception e) {
                throw new SAXException(e);
            }
            return;
        }
        
    }
  
    /**
     * Put text content for SAX parse.<br>
     * 
     * @param  tContent  String
     * @throws {@link SAXException}
     */
    public void putTextContent(String tContent) throws SAXException {
    }
    
    /**
     * Init schema data by attributes for SAX parse.<br>
     * 
     * @param  attris  Attributes
     * @throws {@link SAXException}
     */
    public void initByAttributes(Attributes attris) throws SAXException {
        // Each attribute is optional, and an absent one leaves its field as it was. Any failure,
        // including a ValidationException from parsing, ends the whole call and reaches the caller
        // wrapped in a SAXException.
        try {
            String value;
                        value = attris.getValue("Enabled");
            if (value != null) {
                // Only the exact text "1" yields true; "true", "0", "yes" and "" all yield false.
                enabled = "1".equals(value);
            }
            
            value = attris.getValue("Frequency");
            if (value != null) {
                        // Goes through the named setter, so an unknown name throws a
                        // ValidationException and a readonly object throws Error; fields read
                        // before this point keep their new values.
                        setOptFrequencyValue(value);
                    
            }
            
            value = attris.getValue("FrequencyInterval");
            if (value != null) {
                try {
                    // Decimal parse: "240" gives 240, while "4h" raises NumberFormatException,
                    // which is replaced by a ValidationException naming the attribute.
                    frequencyInterval = new Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("LuDownloadSchedule/FrequencyInterval: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("SpecifyTimeRange");
            if (value != null) {
                specifyTimeRange = "1".equals(value);
            }
            
            value = attris.getValue("StartTime");
            if (value != null) {
                try {
                    startTime = new Long(value);
                }catch(Exception e) {
                    throw new ValidationException("LuDownloadSchedule/StartTime: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("EndTime");
            if (value != null) {
                try {
                    endTime = new Long(value);
                }catch(Exception e) {
                    throw new ValidationException("LuDownloadSchedule/EndTime: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("DayOfWeek");
            if (value != null) {
                        // Same path as Frequency: exact day names only, otherwise a
                        // ValidationException.
                        setOptDayOfWeekValue(value);
                    
            }
            
            value = attris.getValue("AllowRetry");
            if (value != null) {
                allowRetry = "1".equals(value);
            }
            
            value = attris.getValue("RetryWindow");
            if (value != null) {
                try {
                    retryWindow = new Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("LuDownloadSchedule/RetryWindow: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("RetryInterval");
            if (value != null) {
                try {
                    retryInterval = new Integer(value);
                }catch(Exception e) {
                    throw new ValidationException("LuDownloadSchedule/RetryInterval: invalid attribute value:" + value + "!");
                }
            }
            
            value = attris.getValue("IsChangedByConsole");
            if (value != null) {
                isChangedByConsole = "1".equals(value);
            }
            
            value = attris.getValue("IdleDetection");
            if (value != null) {
                idleDetection = "1".equals(value);
            }
            
            // Handed to the inherited readElement only after every schema attribute here has
            // parsed, so a bad value above skips it.
            readElement(attris);
        }catch(Exception e) {
            throw new SAXException(e);
        }
    }
    
    /**
     * Set read only
     */
    public void setReadonly() {
        // The object freezes itself first, then pushes readonly one level down to each present
        // child and every obsolete item; how deeper levels freeze depends on each child's own
        // setReadonly.
        super.setReadonly();
        if (getOptLuDownloadRandomness() != null) {
            getOptLuDownloadRandomness().setReadonly();
        }

        if (getOptLUScheduleAdditionalOptions() != null) {
            getOptLUScheduleAdditionalOptions().setReadonly();
        }

        for (int i = 0; i < getObsoleteItemCount(); i ++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    }
    
    /**
     * Check integrity for underline transport schema data.
     *
     * @throws SAXException
     */
    public void checkIntegrity() throws SAXException {
    }
    
    /**
     * Import schema object from XML representation(DOM) with
     * tag name LuDownloadSchedule
     *   
     * @param  element  the element para
     * @throws {@link ValidationException}
     */
    public void importFromElement(Element element) throws ValidationException {
        // Rejects any element whose node name is not exactly LuDownloadSchedule before touching a
        // field.
        if (!"LuDownloadSchedule".equals(element.getNodeName())) {
            throw new ValidationException("LuDownloadSchedule: can't import element(" + element.getNodeName() + ")!");
        }

        String value;
                // Missing attributes leave fields untouched, so importing onto an already
                // populated object overwrites only the attributes present in the element.
                value = XMLHelper.getAttribute(element, "Enabled");       
        if (value != null) {
            enabled = "1".equals(value);
        }
        
        value = XMLHelper.getAttribute(element, "Frequency");       
        if (value != null) {
                    setOptFrequencyValue(value);
            
        }
                
        value = XMLHelper.getAttribute(element, "FrequencyInterval");       
        if (value != null) {
            try {
                frequencyInterval = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("LuDownloadSchedule/FrequencyInterval: invalid attribute value:" + value + "!");
            }
        }
                
        value = XMLHelper.getAttribute(element, "SpecifyTimeRange");       
        if (value != null) {
            specifyTimeRange = "1".equals(value);
        }
        
        value = XMLHelper.getAttribute(element, "StartTime");       
        if (value != null) {
            try {
                startTime = new Long(value);
            }catch (Exception e) {
                throw new ValidationException("LuDownloadSchedule/StartTime: invalid attribute value:" + value + "!");
            }
        }
                
        value = XMLHelper.getAttribute(element, "EndTime");       
        if (value != null) {
            try {
                endTime = new Long(value);
            }catch (Exception e) {
                throw new ValidationException("LuDownloadSchedule/EndTime: invalid attribute value:" + value + "!");
            }
        }
                
        value = XMLHelper.getAttribute(element, "DayOfWeek");       
        if (value != null) {
                    setOptDayOfWeekValue(value);
            
        }
                
        value = XMLHelper.getAttribute(element, "AllowRetry");       
        if (value != null) {
            allowRetry = "1".equals(value);
        }
        
        value = XMLHelper.getAttribute(element, "RetryWindow");       
        if (value != null) {
            try {
                retryWindow = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("LuDownloadSchedule/RetryWindow: invalid attribute value:" + value + "!");
            }
        }
                
        value = XMLHelper.getAttribute(element, "RetryInterval");       
        if (value != null) {
            try {
                retryInterval = new Integer(value);
            }catch (Exception e) {
                throw new ValidationException("LuDownloadSchedule/RetryInterval: invalid attribute value:" + value + "!");
            }
        }
                
        value = XMLHelper.getAttribute(element, "IsChangedByConsole");       
        if (value != null) {
            isChangedByConsole = "1".equals(value);
        }
        
        value = XMLHelper.getAttribute(element, "IdleDetection");       
        if (value != null) {
            idleDetection = "1".equals(value);
        }
        
        // Only the first matching child element is imported, and extra ones are ignored. The child
        // is parsed into a fresh object before it is set, so a failure inside its
        // importFromElement leaves the current child in place.
        ArrayList<Element> v = XMLHelper.getChildElementByName(element, "LuDownloadRandomness");
        if (v.size() > 0) {
            LuDownloadRandomness luDownloadRandomnessObj = new LuDownloadRandomness();
            luDownloadRandomnessObj.importFromElement(v.get(0));
            setOptLuDownloadRandomness(luDownloadRandomnessObj);
        }

        v = XMLHelper.getChildElementByName(element, "LUScheduleAdditionalOptions");
        if (v.size() > 0) {
            LUScheduleAdditionalOptions lUScheduleAdditionalOptionsObj = new LUScheduleAdditionalOptions();
            lUScheduleAdditionalOptionsObj.importFromElement(v.get((0)));
            setOptLUScheduleAdditionalOptions(lUScheduleAdditionalOptionsObj);
        }

        // DeletedI is required on each ObsoleteItem, while DeletedT is optional and must parse as
        // a long. Each item is appended through addObsoleteItem in document order.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");        
        for (int i = 0; i < obsoleteItems.size(); i++) {
            Element e = obsoleteItems.get(i);
            String deletedI = XMLHelper.getAttribute(e, "DeletedI");
            if (deletedI == null) {
                throw new ValidationException("LuDownloadSchedule/ObsoleteItem/DeletedI: element is require!");
            }
            ObsoleteItem obItem = new ObsoleteItem(deletedI);
            String deletedT = XMLHelper.getAttribute(e, "DeletedT");
            if (deletedT != null) {
                try {
                    obItem.setDeletedT(Long.parseLong(deletedT));
                }catch(Exception e1) {
                    throw new ValidationException("LuDownloadSchedule/ObsoleteItem/DeletedT: invalid attribute value!");
                }
            }

            addObsoleteItem(obItem);
        }
        
        // readElement and setClean(false) run only after every attribute, child and obsolete item
        // has imported without throwing.
        readElement(element);
        setClean(false);
    }
    
    /**
     * Export underline data to an XML Element(DOM).
     *
     * @param  doc  the Document param
     * @return Element
     * @throws {@link ValidationException}
     */
    public Element exportToElement(Document doc) throws ValidationException {
        // validate() runs before any element is built, so a failing check produces no partial
        // element.
        validate();
        Element element = doc.createElement("LuDownloadSchedule");

        // Only non-null fields become attributes, using the same "1"/"0" encoding that the
        // importers read back.
        if (enabled != null) {
                element.setAttribute("Enabled", enabled.booleanValue() ? "1" : "0");
        }
        if (frequency != null) {
                // May throw for a frequency code outside 0 to 3, abandoning the element built so
                // far.
                element.setAttribute("Frequency", getOptFrequencyValue());
        }
        if (frequencyInterval != null) {
                element.setAttribute("FrequencyInterval", frequencyInterval.toString());
        }
                    
        if (specifyTimeRange != null) {
                element.setAttribute("SpecifyTimeRange", specifyTimeRange.booleanValue() ? "1" : "0");
        }
        if (startTime != null) {
                element.setAttribute("StartTime", startTime.toString());
        }
                if (endTime != null) {
                element.setAttribute("EndTime", endTime.toString());
        }
                    
        if (dayOfWeek != null) {
                element.setAttribute("DayOfWeek", getOptDayOfWeekValue());
        }
                    
        if (allowRetry != null) {
                element.setAttribute("AllowRetry", allowRetry.booleanValue() ? "1" : "0");
        }
                if (retryWindow != null) {
                element.setAttribute("RetryWindow", retryWindow.toString());
        }
                    
        if (retryInterval != null) {
                element.setAttribute("RetryInterval", retryInterval.toString());
        }
                    
        if (isChangedByConsole != null) {
                element.setAttribute("IsChangedByConsole", isChangedByConsole.booleanValue() ? "1" : "0");
        }
                    
        if (idleDetection != null) {
                element.setAttribute("IdleDetection", idleDetection.booleanValue() ? "1" : "0");
        }
                    
        // Children are exported in the order getChildren returns them; each is cast to
        // Transportable, and a child of another type would throw ClassCastException.
        Vector<?> v = getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable)v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        for (int i = 0; i < getObsoleteItemCount(); i ++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // DeletedT is written only when it is not -1, so an item holding -1 exports with
            // DeletedI alone.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // updateElement is applied last, to the finished element that carries all attributes and
        // children.
        updateElement(element);
        return element;
    }    
    
    /**
     * Serialize object to the param stream.<br>
     * 
     * @param  os_for_xml_generating  OutputStream
     * @throws {@link ValidationException}
     */
    public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
        // Delegates with appendMetadata false, so no Metadata element is ever written by this
        // overload.
        doSerialize(os_for_xml_generating, false);
    }
    
    /**
     * Serialize object to the param stream.<br>
     * 
     * @param  os_for_xml_generating  OutputStream
     * @param   appendMetadata boolean
     * @throws {@link ValidationException}
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
        // Writes the same attributes as exportToElement, built as raw text, then adds NameSpace
        // and the four inherited _i, _t, _d and _v values, which exportToElement leaves to
        // updateElement.
        StringBuffer strAttrs = null;
        try {
            validate();
            // Each attribute appended below ends with a trailing space, so the next one can follow
            // directly.
            strAttrs = new StringBuffer("<LuDownloadSchedule ");
                        if (enabled != null) {
                // Example: enabled true appends Enabled="1" followed by a space; false appends
                // Enabled="0".
                strAttrs.append("Enabled=").append(enabled.booleanValue() ? "\"1\" " : "\"0\" ");
            }
                    
                        if (frequency != null) {
                strAttrs.append("Frequency=\"").append(getOptFrequencyValue()).append("\" ");
            }
                    
                        if (frequencyInterval != null) {
                strAttrs.append("FrequencyInterval=\"").append(frequencyInterval.toString()).append("\" ");
            }
                    
                        
                        if (specifyTimeRange != null) {
                strAttrs.append("SpecifyTimeRange=").append(specifyTimeRange.booleanValue() ? "\"1\" " : "\"0\" ");
            }
                    
                        if (startTime != null) {
                strAttrs.append("StartTime=\"").append(startTime.toString()).append("\" ");
            }
                    
                        if (endTime != null) {
                strAttrs.append("EndTime=\"").append(endTime.toString()).append("\" ");
            }
                    
                        
                        if (dayOfWeek != null) {
                strAttrs.append("DayOfWeek=\"").append(getOptDayOfWeekValue()).append("\" ");
            }
                    
                        
                        if (allowRetry != null) {
                strAttrs.append("AllowRetry=").append(allowRetry.booleanValue() ? "\"1\" " : "\"0\" ");
            }
                    
                        if (retryWindow != null) {
                strAttrs.append("RetryWindow=\"").append(retryWindow.toString()).append("\" ");
            }
                    
                        if (retryInterval != null) {
                strAttrs.append("RetryInterval=\"").append(retryInterval.toString()).append("\" ");
            }
                    
                        
                        if (isChangedByConsole != null) {
                strAttrs.append("IsChangedByConsole=").append(isChangedByConsole.booleanValue() ? "\"1\" " : "\"0\" ");
            }
                    
                        if (idleDetection != null) {
                strAttrs.append("IdleDetection=").append(idleDetection.booleanValue() ? "\"1\" " : "\"0\" ");
            }
                    
            
            // A null or whitespace-only nameSpace omits the attribute; the constructor's "schema"
            // is written as is.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // These four attributes are written unconditionally from the inherited getters,
            // whatever the other fields hold.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // trim removes the final trailing space, and the tag is left open, so the stream ends
            // with the closing quote of _v and the next write decides between '>' and "/>".
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            // closed records whether '>' has been written, which later selects "/>" or the full
            // end tag.
            boolean closed = false;
            Vector<?> v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // Example: with no children, no obsolete items and no metadata, nothing is written
            // here and the element ends as a self-closing tag.
            if (cNum > 0 || oNum > 0) {
                os_for_xml_generating.write('>');
                closed = true;

                        for (int i = 0; i < v.size(); i++) {
                Transportable t = (Transportable)v.get(i);
                // Children use the one-argument doSerialize, so appendMetadata is not passed down
                // to them.
                t.doSerialize(os_for_xml_generating);
            }
                

                    for (int i = 0; i < getObsoleteItemCount(); i ++) {
                ObsoleteItem o = getObsoleteItem(i);
                o.doSerialize(os_for_xml_generating);
            }
                }
            // The Metadata element comes after all children and obsolete items. If neither
            // existed, '>' is written first so that Metadata nests inside the schedule element.
            if ( appendMetadata ) {
                MetadataAttributes metadata = getMetadataAttributes();
                if ( metadata != null ) {
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }
                    StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    // Owner is added only when non-null; the checksum attribute is always present.
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }
            // Self-closes only when nothing was nested; otherwise the explicit end tag balances
            // the '>' written earlier.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }else {
                os_for_xml_generating.write("</LuDownloadSchedule>".getBytes("UTF-8"));
            }
        }catch(IOException e) {
            // Only the message of the IOException survives, not its cause; any bytes already
            // written stay on the stream.
            throw new ValidationException(e.getMessage());
        }
    }        

}
