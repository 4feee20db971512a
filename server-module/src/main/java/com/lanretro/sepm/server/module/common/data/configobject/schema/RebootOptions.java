/*
 * Holds a set of reboot settings as nullable fields and converts them to and from XML. Enumerated
 * settings are stored as small integer codes and mapped to upper-case names by the paired Value
 * getters and setters. Values come in through SAX attributes (initByAttributes) or a DOM element
 * (importFromElement). They go out through exportToElement or the streaming doSerialize, and both
 * directions use the same attribute names. Booleans are written as "1" or "0", and a null field is
 * simply left out. Obsolete items travel with the object, and setReadonly freezes it so that any
 * later setter call throws an Error.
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

/**
 * A config object whose fields stay null until a setter or an import assigns them; the Def getters
 * only report fixed defaults and never fill the fields in.
 */
public class RebootOptions extends ConfigObject{
	public static final long serialVersionUID = 0x01L;
	/**
	 * Codes for rebootMethod. The code sets overlap numerically (CLIENT, NOW, TODAY and COUNTDOWN
	 * are all 0), so a code only has meaning together with the field it belongs to.
	 */
	public static final Integer CLIENT = 0;
	public static final Integer SERVER = 1;
	public static final Integer NONE = 2;
	public static final Integer CUSTOM = 3;
	/**
	 * Codes for rebootSchedule, mapped to "NOW" and "LATER" by the schedule Value methods.
	 */
	public static final Integer NOW = 0;
	public static final Integer LATER = 1;
	/**
	 * Codes for rebootDay: 0 is TODAY, and 1 to 7 run from MONDAY to SUNDAY.
	 */
	public static final Integer TODAY = 0;
	public static final Integer MONDAY = 1;
	public static final Integer TUESDAY = 2;
	public static final Integer WEDNESDAY = 3;
	public static final Integer THURSDAY = 4;
	public static final Integer FRIDAY = 5;
	public static final Integer SATURDAY = 6;
	public static final Integer SUNDAY = 7;
	/**
	 * Codes for promptType, mapped to "COUNTDOWN" and "SNOOZE".
	 */
	public static final Integer COUNTDOWN = 0;
	public static final Integer SNOOZE = 1;
	
	/**
	 * Every export path tests each of these fields for null and omits the attribute when it is
	 * null, so null means "not set" rather than a value.
	 */
	private Integer rebootMethod;
	private Integer rebootSchedule;
	private Integer rebootDay;
	private Integer rebootMinutes;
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
	private Boolean locked;
	
	/**
	 * Builds an initialised object by delegating to the flag constructor with true.
	 */
	public RebootOptions(){
		this(true);
	}

	/**
	 * nameSpace is assigned before init(), so init sees it. doSerialize later writes it as the
	 * NameSpace attribute. Passing false skips init() entirely.
	 */
	public RebootOptions(boolean needInit){
		nameSpace = "schema";
		if(needInit){
			init();
		}
	}
	
	public String getObjectTypeName(){
		return "RebootOptions";
	}
	
	public Integer getDefRebootMethod(){
		return CLIENT;
	}

	public Integer getOptRebootMethod(){
		return rebootMethod;
	}

	/**
	 * The null check must come first, because switching on a null Integer would throw
	 * NullPointerException while unboxing. For example, 3 gives "CUSTOM" and 4 throws
	 * ValidationException.
	 */
	public String getOptRebootMethodValue() throws ValidationException {
		if(rebootMethod == null) return null;
		String s = null;
		switch(rebootMethod){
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
			default: throw new ValidationException("RebootOptions/RebootMethod: invalid attribute value:"	+ rebootMethod.intValue() + "!");
		}
		return s;
	}

	/**
	 * No range check is done here, so a code such as 9 is stored silently. It only fails later,
	 * when an export calls getOptRebootMethodValue and that throws.
	 */
	public void setOptRebootMethod(Integer value){
		if(isReadonly()){
			// Error is thrown rather than an Exception, so callers that catch Exception, such as
			// initByAttributes, do not wrap it, and it propagates as is.
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		rebootMethod = value;
	}

	/**
	 * Matching uses equals, so it is case-sensitive: "CLIENT" sets code 0, but "client" throws.
	 * Null clears the field. Unlike setOptRebootMethod, this path does not call setDirty.
	 */
	public void setOptRebootMethodValue(String value) throws ValidationException{
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if(value == null){
			this.rebootMethod = null;
			return;
		}
		if("CLIENT".equals(value)){
			rebootMethod = CLIENT;
		}else if("SERVER".equals(value)){
			rebootMethod = SERVER;
		}else if("NONE".equals(value)){
			rebootMethod = NONE;
		}else if("CUSTOM".equals(value)){
			rebootMethod = CUSTOM;
		}else{
			throw new ValidationException("RebootOptions/RebootMethod: invalid attribute value:"+ value + "!");
		}
	}

	public Integer getDefRebootSchedule(){
		return LATER;
	}

	public Integer getOptRebootSchedule(){
		return rebootSchedule;
	}

	/**
	 * Maps 0 to "NOW" and 1 to "LATER". Null returns null, and any other code throws
	 * ValidationException.
	 */
	public String getOptRebootScheduleValue() throws ValidationException {
		if(rebootSchedule == null) return null;
		String s = null;
		switch(rebootSchedule){
			case 0:
				s = "NOW";
				break;
			case 1:
				s = "LATER";
				break;
			default: throw new ValidationException("RebootOptions/RebootSchedule: invalid attribute value:"	+ rebootSchedule.intValue() + "!");
		}
		return s;
	}

	public void setOptRebootSchedule(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		rebootSchedule = value;
	}

	/**
	 * Case-sensitive name lookup; null clears the field and an unknown name throws, leaving the
	 * previous value in place.
	 */
	public void setOptRebootScheduleValue(String value) throws ValidationException{
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if(value == null){
			this.rebootSchedule = null;
			return;
		}
		if("NOW".equals(value)){
			rebootSchedule = NOW;
		}else if("LATER".equals(value)){
			rebootSchedule = LATER;
		}else{
			throw new ValidationException("RebootOptions/RebootSchedule: invalid attribute value:"+ value + "!");
		}
	}

	public Integer getDefRebootDay(){
		return TODAY;
	}

	public Integer getOptRebootDay(){
		return rebootDay;
	}

	/**
	 * Switches over codes 0 to 7. For example, 7 gives "SUNDAY", while 8 or -1 throws
	 * ValidationException.
	 */
	public String getOptRebootDayValue() throws ValidationException {
		if(rebootDay == null) return null;
		String s = null;
		switch(rebootDay){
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
			default: throw new ValidationException("RebootOptions/RebootDay: invalid attribute value:"	+ rebootDay.intValue() + "!");
		}
		return s;
	}

	public void setOptRebootDay(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		rebootDay = value;
	}

	/**
	 * Checks the eight names in order. Only exact upper-case names match, so "Monday" falls
	 * through to the exception.
	 */
	public void setOptRebootDayValue(String value) throws ValidationException{
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if(value == null){
			this.rebootDay = null;
			return;
		}
		if("TODAY".equals(value)){
			rebootDay = TODAY;
		}else if("MONDAY".equals(value)){
			rebootDay = MONDAY;
		}else if("TUESDAY".equals(value)){
			rebootDay = TUESDAY;
		}else if("WEDNESDAY".equals(value)){
			rebootDay = WEDNESDAY;
		}else if("THURSDAY".equals(value)){
			rebootDay = THURSDAY;
		}else if("FRIDAY".equals(value)){
			rebootDay = FRIDAY;
		}else if("SATURDAY".equals(value)){
			rebootDay = SATURDAY;
		}else if("SUNDAY".equals(value)){
			rebootDay = SUNDAY;
		}else{
			throw new ValidationException("RebootOptions/RebootDay: invalid attribute value:"+ value + "!");
		}
	}

	/**
	 * The Def getters return constants and do not read or write any field, so calling them never
	 * changes what gets exported.
	 */
	public Integer getDefRebootMinutes(){
		return 180;
	}

	public Integer getOptRebootMinutes(){
		return rebootMinutes;
	}

	/**
	 * Plain numeric setters like this one accept any Integer, including negatives and null,
	 * because validate performs no checks.
	 */
	public void setOptRebootMinutes(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		rebootMinutes = value;
	}

	public Boolean getDefRandomize(){
		return Boolean.TRUE;
	}

	public Boolean getOptRandomize(){
		return randomize;
	}

	public void setOptRandomize(Boolean value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		randomize = value;
	}

	public Integer getDefRandomizeHours(){
		return 2;
	}

	public Integer getOptRandomizeHours(){
		return randomizeHours;
	}

	public void setOptRandomizeHours(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		randomizeHours = value;
	}

	public Boolean getDefPromptUser(){
		return Boolean.TRUE;
	}

	public Boolean getOptPromptUser(){
		return promptUser;
	}

	public void setOptPromptUser(Boolean value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		promptUser = value;
	}

	/**
	 * The default prompt type is SNOOZE, code 1.
	 */
	public Integer getDefPromptType(){
		return SNOOZE;
	}

	public Integer getOptPromptType(){
		return promptType;
	}

	/**
	 * Null returns null, 0 gives "COUNTDOWN", 1 gives "SNOOZE", and any other code throws.
	 */
	public String getOptPromptTypeValue() throws ValidationException {
		if(promptType == null) return null;
		String s = null;
		switch(promptType){
			case 0:
				s = "COUNTDOWN";
				break;
			case 1:
				s = "SNOOZE";
				break;
			default: throw new ValidationException("RebootOptions/PromptType: invalid attribute value:"	+ promptType.intValue() + "!");
		}
		return s;
	}

	public void setOptPromptType(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		promptType = value;
	}

	public void setOptPromptTypeValue(String value) throws ValidationException{
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		if(value == null){
			this.promptType = null;
			return;
		}
		if("COUNTDOWN".equals(value)){
			promptType = COUNTDOWN;
		}else if("SNOOZE".equals(value)){
			promptType = SNOOZE;
		}else{
			throw new ValidationException("RebootOptions/PromptType: invalid attribute value:"+ value + "!");
		}
	}

	/**
	 * promptMessage has no Def getter and no name mapping. It is stored verbatim, and only
	 * doSerialize passes it through AbstractSchema.checkXMLContent.
	 */
	public String getOptPromptMessage(){
		return promptMessage;
	}

	public void setOptPromptMessage(String value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		promptMessage = value;
	}

	public Integer getDefDisplayTimeout(){
		return 60;
	}

	public Integer getOptDisplayTimeout(){
		return displayTimeout;
	}

	public void setOptDisplayTimeout(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		displayTimeout = value;
	}

	public Integer getDefCountdown(){
		return 5;
	}

	public Integer getOptCountdown(){
		return countdown;
	}

	public void setOptCountdown(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		countdown = value;
	}

	public Integer getDefMaxSnoozeCount(){
		return 3;
	}

	public Integer getOptMaxSnoozeCount(){
		return maxSnoozeCount;
	}

	public void setOptMaxSnoozeCount(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		maxSnoozeCount = value;
	}

	public Integer getDefSnoozeInterval(){
		return 60;
	}

	public Integer getOptSnoozeInterval(){
		return snoozeInterval;
	}

	public void setOptSnoozeInterval(Integer value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		snoozeInterval = value;
	}

	public Boolean getDefHardReboot(){
		return Boolean.TRUE;
	}

	public Boolean getOptHardReboot(){
		return hardReboot;
	}

	public void setOptHardReboot(Boolean value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		hardReboot = value;
	}

	public Boolean getDefAutoReboot(){
		return Boolean.TRUE;
	}

	public Boolean getOptAutoReboot(){
		return autoReboot;
	}

	public void setOptAutoReboot(Boolean value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		autoReboot = value;
	}

	public Boolean getDefLocked(){
		return Boolean.FALSE;
	}

	public Boolean getOptLocked(){
		return locked;
	}

	public void setOptLocked(Boolean value){
		if(isReadonly()){
			throw new Error("The schema object is got by readonly, can't be changed!");
		}
		setDirty();
		locked = value;
	}

	/**
	 * Identifies this class to code that switches on SchemaConstants.
	 */
	public int getObjectType(){
		return SchemaConstants.REBOOT_OPTIONS;
	}

	/**
	 * Performs no checks. The only failures during export come from the Value getters rejecting
	 * out-of-range codes, or from I/O.
	 */
	public void validate() throws ValidationException{

		return;
	}

	/**
	 * Only ObsoleteItem children are kept, and they mark the object not clean. Any other son
	 * object is dropped without an error.
	 */
	public void placeSonObject(AbstractSchema sonObject) throws SAXException{
		if(sonObject instanceof com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem){
			addObsoleteItem((ObsoleteItem)sonObject);
			setClean(false);
		}
		return;
	}

	/**
	 * Text content inside the element is ignored, since every setting is carried as an attribute.
	 */
	public void putTextContent(String tContent) throws SAXException{
	}

	/**
	 * Reads each known attribute in a fixed order. Enumerated ones go through the Value setters,
	 * so a readonly object raises Error. The numeric and boolean ones are assigned directly,
	 * bypassing both the readonly check and setDirty. Processing stops at the first bad value, and
	 * fields already assigned keep their new values.
	 */
	public void initByAttributes(Attributes attris) throws SAXException{
		try{
			String value = attris.getValue("RebootMethod");
			if(value != null){
				setOptRebootMethodValue(value);
			}
			value = attris.getValue("RebootSchedule");
			if(value != null){
				setOptRebootScheduleValue(value);
			}
			value = attris.getValue("RebootDay");
			if(value != null){
				setOptRebootDayValue(value);
			}
			value = attris.getValue("RebootMinutes");
			if(value != null){
				try{
				// new Integer rejects input such as "3.5" or " 180" with NumberFormatException.
				// That is rethrown as ValidationException naming the attribute, and the outer
				// catch then wraps it in SAXException.
				rebootMinutes = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/RebootMinutes: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("Randomize");
			if(value != null){
				// Only the exact string "1" gives true. "0", "true" or "yes" all give false
				// instead of being rejected.
				randomize = "1".equals(value);
			}
			value = attris.getValue("RandomizeHours");
			if(value != null){
				try{
				randomizeHours = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/RandomizeHours: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("PromptUser");
			if(value != null){
				promptUser = "1".equals(value);
			}
			value = attris.getValue("PromptType");
			if(value != null){
				setOptPromptTypeValue(value);
			}
			value = attris.getValue("PromptMessage");
			if(value != null){
				promptMessage = value;
			}
			value = attris.getValue("DisplayTimeout");
			if(value != null){
				try{
				displayTimeout = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/DisplayTimeout: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("Countdown");
			if(value != null){
				try{
				countdown = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/Countdown: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("MaxSnoozeCount");
			if(value != null){
				try{
				maxSnoozeCount = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/MaxSnoozeCount: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("SnoozeInterval");
			if(value != null){
				try{
				snoozeInterval = new Integer(value);
				}catch(Exception e){
					throw new ValidationException("RebootOptions/SnoozeInterval: invalid attribute value:" + value + "!");
				}
			}
			value = attris.getValue("HardReboot");
			if(value != null){
				hardReboot = "1".equals(value);
			}
			value = attris.getValue("AutoReboot");
			if(value != null){
				autoReboot = "1".equals(value);
			}
			value = attris.getValue("Locked");
			if(value != null){
				locked = "1".equals(value);
			}
			// Runs after all typed attributes have been applied, and receives the full attribute
			// set.
			readElement(attris);
		}catch(RuntimeException e){
			throw new SAXException(e);
		}catch(Exception e){
			throw new SAXException(e);
		}
	}

	/**
	 * Also freezes each obsolete item, so that they cannot be changed through this object either.
	 * The children from getChildren are not visited here.
	 */
	public void setReadonly(){
		super.setReadonly();
		for(int i = 0; i < this.getObsoleteItemCount(); ++i){
			ObsoleteItem o = this.getObsoleteItem(i);
			o.setReadonly();
		}
		return;
	}

	/**
	 * Always succeeds; there are no cross-field rules to check.
	 */
	public void checkIntegrity() throws SAXException{
		return;
	}

	/**
	 * The element name must be exactly "RebootOptions". Attribute handling repeats
	 * initByAttributes, using the same conversions and the same fail-at-first-bad-value behaviour,
	 * but throws ValidationException directly instead of SAXException. Obsolete items are read
	 * last, then readElement runs, and the object is marked not clean.
	 */
	public void importFromElement(Element element) throws ValidationException{
		if(!"RebootOptions".equals(element.getNodeName())){
			throw new ValidationException("RebootOptions: can't import element("	+ element.getNodeName() + ")!");
		}

		String value = XMLHelper.getAttribute(element,"RebootMethod");
		if(value != null){
			setOptRebootMethodValue(value);
		}
		value = XMLHelper.getAttribute(element,"RebootSchedule");
		if(value != null){
			setOptRebootScheduleValue(value);
		}
		value = XMLHelper.getAttribute(element,"RebootDay");
		if(value != null){
			setOptRebootDayValue(value);
		}
		value = XMLHelper.getAttribute(element,"RebootMinutes");
		if(value != null){
			try{
				rebootMinutes = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/RebootMinutes: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"Randomize");
		if(value != null){
			randomize = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element,"RandomizeHours");
		if(value != null){
			try{
			randomizeHours = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/RandomizeHours: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"PromptUser");
		if(value != null){
			promptUser = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element,"PromptType");
		if(value != null){
			setOptPromptTypeValue(value);
		}
		value = XMLHelper.getAttribute(element,"PromptMessage");
		if(value != null){
			promptMessage = value;
		}
		value = XMLHelper.getAttribute(element,"DisplayTimeout");
		if(value != null){
			try{
			displayTimeout = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/DisplayTimeout: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"Countdown");
		if(value != null){
			try{
			countdown = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/Countdown: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"MaxSnoozeCount");
		if(value != null){
			try{
			maxSnoozeCount = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/MaxSnoozeCount: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"SnoozeInterval");
		if(value != null){
			try{
			snoozeInterval = new Integer(value);
			}catch(Exception e){
				throw new ValidationException("RebootOptions/SnoozeInterval: invalid attribute value:" + value + "!");
			}
		}
		value = XMLHelper.getAttribute(element,"HardReboot");
		if(value != null){
			hardReboot = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element,"AutoReboot");
		if(value != null){
			autoReboot = "1".equals(value);
		}
		value = XMLHelper.getAttribute(element,"Locked");
		if(value != null){
			locked = "1".equals(value);
		}

		// import obsoleteItem list
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element,"ObsoleteItem");
		for(int i = 0; i < obsoleteItems.size(); ++i){
			Element e = obsoleteItems.get(i);
			// DeletedI is required. A child without it aborts the import, after all the attribute
			// fields above have already been assigned.
			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if(deletedI == null){
				throw new ValidationException("RebootOptions/ObsoleteItem/DeletedI: element is require!");
			}
			ObsoleteItem obItem = new ObsoleteItem(deletedI);

			// DeletedT is optional. When it is absent, the item keeps whatever value its
			// constructor gives it.
			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if(deletedT != null){
				try{
					// Parsed as a long, so "12a" or an empty value raises ValidationException.
					obItem.setDeletedT(Long.parseLong(deletedT));
				}catch(Exception ex){
					throw new ValidationException("RebootOptions/ObsoleteItem/DeletedT: invalid attribute value!");
				}
			}

			this.addObsoleteItem(obItem);
		}
		readElement(element);
		setClean(false);
	}

	/**
	 * Builds a DOM element in the same attribute order as doSerialize. After the attributes it
	 * appends each child's own export, then the obsolete items, and finally calls updateElement.
	 * An out-of-range enum code stops the export with ValidationException before the element is
	 * returned. PromptMessage is set raw, and escaping is left to whatever later serialises the
	 * DOM.
	 */
	public org.w3c.dom.Element exportToElement(Document doc) throws ValidationException{
		validate();

		Element element = doc.createElement("RebootOptions");
		if(rebootMethod != null){
			element.setAttribute("RebootMethod", getOptRebootMethodValue());
		}
		if(rebootSchedule != null){
			element.setAttribute("RebootSchedule", getOptRebootScheduleValue());
		}
		if(rebootDay != null){
			element.setAttribute("RebootDay", getOptRebootDayValue());
		}
		if(rebootMinutes != null){
			element.setAttribute("RebootMinutes", rebootMinutes.toString());
		}
		if(randomize != null){
			// Booleans become "1" or "0", matching what the import paths read back as true or
			// false.
			element.setAttribute("Randomize", randomize.booleanValue()?"1":"0");
		}
		if(randomizeHours != null){
			element.setAttribute("RandomizeHours", randomizeHours.toString());
		}
		if(promptUser != null){
			element.setAttribute("PromptUser", promptUser.booleanValue()?"1":"0");
		}
		if(promptType != null){
			element.setAttribute("PromptType", getOptPromptTypeValue());
		}
		if(promptMessage != null){
			element.setAttribute("PromptMessage", promptMessage);
		}
		if(displayTimeout != null){
			element.setAttribute("DisplayTimeout", displayTimeout.toString());
		}
		if(countdown != null){
			element.setAttribute("Countdown", countdown.toString());
		}
		if(maxSnoozeCount != null){
			element.setAttribute("MaxSnoozeCount", maxSnoozeCount.toString());
		}
		if(snoozeInterval != null){
			element.setAttribute("SnoozeInterval", snoozeInterval.toString());
		}
		if(hardReboot != null){
			element.setAttribute("HardReboot", hardReboot.booleanValue()?"1":"0");
		}
		if(autoReboot != null){
			element.setAttribute("AutoReboot", autoReboot.booleanValue()?"1":"0");
		}
		if(locked != null){
			element.setAttribute("Locked", locked.booleanValue()?"1":"0");
		}
		Vector<?> v = getChildren();
		for(int i = 0; i < v.size(); i++){
			// Every child is cast to Transportable, so a child of any other type raises
			// ClassCastException here.
			Transportable t = (Transportable)v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		// create obsolete items
		for(int i = 0; i < this.getObsoleteItemCount(); ++i){
			ObsoleteItem o = this.getObsoleteItem(i);
			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is treated as "no timestamp" and omitted, so it never appears in
			// the XML.
			if(o.getDeletedT() != -1){
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
			}
			element.appendChild(e);
		}
		updateElement(element);
		return element;
	}

	/**
	 * Writes without the Metadata child.
	 */
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException{
		doSerialize(os_for_xml_generating, false);
	}

	/**
	 * Streams UTF-8 XML directly, without building a DOM. It writes the opening tag with its
	 * attributes, then the children and obsolete items, then optional metadata, then the closing
	 * form. For example, with only rebootMethod set to SERVER, locked set to false and nothing
	 * nested, it writes RebootOptions RebootMethod="SERVER" Locked="0" NameSpace="schema" followed
	 * by the four underscore attributes, and then "/>".
	 */
	public void doSerialize(OutputStream os_for_xml_generating,boolean appendMetadata) throws ValidationException {
		try{
			// Validate current object
			this.validate();

			// Add header tag and Attribute list
			StringBuffer strAttrs = new StringBuffer("<RebootOptions ");

			if(rebootMethod != null){
				strAttrs.append("RebootMethod=\"").append(getOptRebootMethodValue()).append("\" ");
			}
			if(rebootSchedule != null){
				strAttrs.append("RebootSchedule=\"").append(getOptRebootScheduleValue()).append("\" ");
			}
			if(rebootDay != null){
				strAttrs.append("RebootDay=\"").append(getOptRebootDayValue()).append("\" ");
			}
			if(rebootMinutes != null){
				strAttrs.append("RebootMinutes=\"").append(rebootMinutes.toString()).append("\" ");
			}
			if(randomize != null){
				strAttrs.append("Randomize=").append(randomize.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(randomizeHours != null){
				strAttrs.append("RandomizeHours=\"").append(randomizeHours.toString()).append("\" ");
			}
			if(promptUser != null){
				strAttrs.append("PromptUser=").append(promptUser.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(promptType != null){
				strAttrs.append("PromptType=\"").append(getOptPromptTypeValue()).append("\" ");
			}
			if(promptMessage != null){
				// PromptMessage is the only free text, so it alone is passed through
				// checkXMLContent. The other values are fixed names or numbers.
				strAttrs.append("PromptMessage=\"").append(AbstractSchema.checkXMLContent(promptMessage)).append("\" ");
			}
			if(displayTimeout != null){
				strAttrs.append("DisplayTimeout=\"").append(displayTimeout.toString()).append("\" ");
			}
			if(countdown != null){
				strAttrs.append("Countdown=\"").append(countdown.toString()).append("\" ");
			}
			if(maxSnoozeCount != null){
				strAttrs.append("MaxSnoozeCount=\"").append(maxSnoozeCount.toString()).append("\" ");
			}
			if(snoozeInterval != null){
				strAttrs.append("SnoozeInterval=\"").append(snoozeInterval.toString()).append("\" ");
			}
			if(hardReboot != null){
				strAttrs.append("HardReboot=").append(hardReboot.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(autoReboot != null){
				strAttrs.append("AutoReboot=").append(autoReboot.booleanValue()?"\"1\" ":"\"0\" ");
			}
			if(locked != null){
				strAttrs.append("Locked=").append(locked.booleanValue()?"\"1\" ":"\"0\" ");
			}

			// A null or blank nameSpace is left out instead of being written as an empty
			// attribute.
			if(nameSpace != null && nameSpace.trim().length()>0){
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
			}

			// These four attributes are always written, even when every setting is null.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			// Every attribute above ends with a space, so trim removes the last one before '>' or
			// '/>' is appended.
			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// Records whether the start tag has already been ended with '>'. The final step uses
			// it to choose between the self-closing "/>" and an explicit end tag.
			boolean closed = false;

			Vector<?> v = getChildren();
			int cNum = v.size();
			int oNum = this.getObsoleteItemCount();
			// The start tag is left open when there are no children and no obsolete items, so that
			// metadata, if any, can still close it.
			if (cNum>0 || oNum > 0){
				os_for_xml_generating.write('>');
				closed = true;

				for(int i = 0; i < v.size(); i++){
					Transportable t = (Transportable)v.get(i);
					t.doSerialize(os_for_xml_generating);
				}

				for(int i = 0; i < this.getObsoleteItemCount(); ++i){
					ObsoleteItem o = this.getObsoleteItem(i);
					o.doSerialize(os_for_xml_generating);
				}
			}


			/* append metadata */
			if(appendMetadata){
				MetadataAttributes metadata = getMetadataAttributes();
				if(metadata != null){
					// Metadata alone is enough to force the open form. In that case the Metadata
					// element is the only content.
					if(!closed){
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

			// Exactly one of the two endings is written, according to whether any nested content
			// was written.
			if(!closed){
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			}else{
				os_for_xml_generating.write("</RebootOptions>".getBytes("UTF-8"));
			}
		}catch(IOException e){
			throw new ValidationException(e.getMessage());
		}
	}

}
