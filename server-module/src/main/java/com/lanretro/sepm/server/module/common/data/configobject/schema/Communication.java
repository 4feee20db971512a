/*
 * Holds one communication-settings record in a configuration object tree. It has a required mode,
 * one enable flag and several other optional flags, six optional Long frequency or time values, an
 * optional randomization setting with a range, an optional AppUpload child and a required
 * ObjReference child. Data comes in either through the SAX callbacks (initByAttributes, then
 * placeSonObject for each child, then checkIntegrity) or through importFromElement on a DOM
 * element. It goes out through exportToElement or doSerialize, which both write the same attribute
 * names: booleans as "1"/"0" and the two coded fields as their names. Setters refuse changes once
 * setReadonly has run, and both export paths call validate first.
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
 * Fields used below but not declared here (children, nameSpace, the readonly, dirty and clean
 * flags, obsolete items, metadata) come from ConfigObject. Every attribute field is a nullable
 * wrapper, where null means the attribute is absent, and both export paths skip null fields.
 */
public class Communication extends ConfigObject {
	public static final long serialVersionUID = 1L;
	/**
	 * PULL and PUSH are the only codes that mode may hold if it is to be exported; getModeValue
	 * maps 0 to "PULL" and 1 to "PUSH".
	 */
	static public final Integer PULL = 0;
	static public final Integer PUSH = 1;
	/**
	 * MINUTES and HOURS are codes for randomizationFrequency only; they share the numbers 0 and 1
	 * with PULL and PUSH, so the field a code sits in decides its meaning.
	 */
	static public final Integer MINUTES = 0;
	static public final Integer HOURS = 1;
	private Boolean enable;
	/**
	 * Holds a PULL or PUSH code. setMode stores any Integer, so an out-of-range code is only
	 * caught later when getModeValue is called during export.
	 */
	private Integer mode;
	/**
	 * The six Long fields below take any value Long can parse on import and are written back with
	 * toString; no range or unit is enforced here.
	 */
	private Long pollModeHeartbeatFreq;
	private Long pushModeKeepAliveHeartbeatFreq;
	private Long pushModeMaxConnectionTime;
	private Long uploadLogHeartbeatFreq;
	private Long uploadOpStateHeartbeatFreq;
	private Long uploadCmdStateHeartbeatFreq;
	private Boolean downloadProfile;
	/**
	 * Holds MINUTES or HOURS, or null when the attribute was absent or cleared through
	 * setOptRandomizationFrequencyValue(null).
	 */
	private Integer randomizationFrequency;
	private Integer randomizationRange;
	private Boolean randomizationEnabled; 
	private Boolean rememberCurrentGroup; 
	private Boolean rememberCurrentPolicyMode; 
    private Boolean allowClientUploadCriticalEventImmediately; 
	
	/**
	 * Equivalent to Communication(true), so init() always runs for objects built this way.
	 */
	public Communication() {
		this(true);
	}

	/**
	 * Passing false skips init(), but the nameSpace and both child groups are set up in either
	 * case, so the child getters below never find a missing group.
	 */
	public Communication(boolean needInit) {
		nameSpace = "schema";

		if (needInit)
			init();

		// child type 273: AppUpload, child type 3: ObjReference
		children.put(SchemaConstants.APP_UPLOAD, new ChildGroup(0, 1));
		// ObjReference's group is built with (1, 1) and AppUpload's with (0, 1), matching validate
		// and checkIntegrity, which require an ObjReference while AppUpload may be missing.
		children.put(SchemaConstants.OBJ_REFERENCE, new ChildGroup(1, 1));
	}

	/* (non-Javadoc)
	 * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#getObjectTypeName()
	 */
	@Override
	public String getObjectTypeName() {
		// Matches the element name that importFromElement checks and that both export paths write.
		return "Communication";
	}

	/**
	 * Def getters return fixed fallback values and never touch the stored field, so getOptEnable
	 * still returns null when the attribute was not given.
	 */
	public Boolean getDefEnable() {
		return Boolean.TRUE;
	}

	public Boolean getOptEnable() {
		return enable;
	}

	/**
	 * Every setter follows the same pattern: a read-only object throws Error rather than an
	 * Exception, then the object is marked dirty before the field is assigned. A read-only object
	 * therefore keeps its dirty state.
	 */
	public void setOptEnable(Boolean enable) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.enable = enable;
	}

	public Integer getMode() {
		return mode;
	}

	/**
	 * Turns the stored code into the attribute text; for example mode = 1 gives "PUSH", while mode
	 * = 2 throws with the message "Communication/Mode: invalid attribute value:2!". A null mode
	 * returns null rather than throwing.
	 */
	public String getModeValue() throws ValidationException {
		if (mode == null)
			return null;

		String s = null;

		switch (mode.intValue()) {
		case 0:
			s = "PULL";
			break;
		case 1:
			s = "PUSH";
			break;
		default:
			throw new ValidationException(new StringBuilder("Communication/Mode: invalid attribute value:").append(mode.intValue()).append("!").toString());
		}

		return s;
	}

	/**
	 * No range check here: setMode(5) is accepted, and validate still passes because it only tests
	 * for null, but exportToElement and doSerialize then fail inside getModeValue.
	 */
	public void setMode(Integer mode) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.mode = mode;
	}

	/**
	 * Matching is exact and case-sensitive, so "pull" throws. A null value matches neither branch
	 * and throws with "value:null!", unlike setOptRandomizationFrequencyValue, which accepts null.
	 */
	public void setModeValue(String value) throws ValidationException {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		if ("PULL".equals(value))
			this.mode = PULL;
		else if ("PUSH".equals(value))
			this.mode = PUSH;
		else
			throw new ValidationException(new StringBuilder("Communication/Mode: invalid attribute value:").append(value).append("!").toString());
	}

	public Long getOptPollModeHeartbeatFreq() {
		return pollModeHeartbeatFreq;
	}

	/**
	 * Stores the value as given, including null, which drops the attribute from later exports.
	 */
	public void setOptPollModeHeartbeatFreq(Long freq) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.pollModeHeartbeatFreq = freq;
	}

	public Long getOptPushModeKeepAliveHeartbeatFreq() {
		return pushModeKeepAliveHeartbeatFreq;
	}

	/**
	 * Same read-only and dirty handling as the other setters; the value is not checked against
	 * pushModeMaxConnectionTime or any other field.
	 */
	public void setOptPushModeKeepAliveHeartbeatFreq(Long freq) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.pushModeKeepAliveHeartbeatFreq = freq;
	}

	public Long getOptPushModeMaxConnectionTime() {
		return pushModeMaxConnectionTime;
	}

	public void setOptPushModeMaxConnectionTime(Long time) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		pushModeMaxConnectionTime = time;
	}

	public Long getOptUploadLogHeartbeatFreq() {
		return uploadLogHeartbeatFreq;
	}

	public void setOptUploadLogHeartbeatFreq(Long freq) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.uploadLogHeartbeatFreq = freq;
	}

	public Long getOptUploadOpStateHeartbeatFreq() {
		return uploadOpStateHeartbeatFreq;
	}

	public void setOptUploadOpStateHeartbeatFreq(Long freq) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.uploadOpStateHeartbeatFreq = freq;
	}

	public Long getOptUploadCmdStateHeartbeatFreq() {
		return uploadCmdStateHeartbeatFreq;
	}

	public void setOptUploadCmdStateHeartbeatFreq(Long freq) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.uploadCmdStateHeartbeatFreq = freq;
	}

	public Boolean getDefDownloadProfile() {
		return Boolean.TRUE;
	}

	public Boolean getOptDownloadProfile() {
		return downloadProfile;
	}

	public void setOptDownloadProfile(Boolean downloadProfile) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.downloadProfile = downloadProfile;
	}

	/**
	 * The default is the MINUTES code (0); callers wanting the text should map it with the same
	 * table that getOptRandomizationFrequencyValue uses.
	 */
	public Integer getDefRandomizationFrequency() {
		return MINUTES;
	}

	public Integer getOptRandomizationFrequency() {
		return randomizationFrequency;
	}

	/**
	 * Same mapping pattern as getModeValue: 0 gives "MINUTES" and 1 gives "HOURS"; any other
	 * stored code throws ValidationException naming the bad number.
	 */
	public String getOptRandomizationFrequencyValue() throws ValidationException {
		if (randomizationFrequency == null)
			return null;

		String s = null;

		switch (randomizationFrequency.intValue()) {
		case 0:
			s = "MINUTES";
			break;
		case 1:
			s = "HOURS";
			break;
		default:
			throw new ValidationException(new StringBuilder("Communication/RandomizationFrequency: invalid attribute value:").append(randomizationFrequency.intValue()).append("!").toString());
		}

		return s;
	}

	public void setOptRandomizationFrequency(Integer frequency) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.randomizationFrequency = frequency;
	}

	/**
	 * A null value clears the field and returns early, so an absent attribute can be expressed.
	 * Any text other than exactly "MINUTES" or "HOURS" throws; for example "minutes" fails.
	 */
	public void setOptRandomizationFrequencyValue(String value) throws ValidationException {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		if (value == null) {
			randomizationFrequency = null;
			return;
		}

		if ("MINUTES".equals(value))
			randomizationFrequency = MINUTES;
		else if ("HOURS".equals(value))
			randomizationFrequency = HOURS;
		else
			throw new ValidationException(new StringBuilder("Communication/RandomizationFrequency: invalid attribute value:").append(value).append("!").toString());
	}
	
	/**
	 * The fixed default range is 300; the stored field stays null until it is set or imported.
	 */
	public Integer getDefRandomizationRange() {
		return 300;
	}

	public Integer getOptRandomizationRange() {
		return randomizationRange;
	}

	/**
	 * Any Integer is accepted, including zero or negative values; no bound is checked against the
	 * default of 300.
	 */
	public void setOptRandomizationRange(Integer range) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		this.randomizationRange = range;
	}

	public Boolean getDefRandomizationEnabled() {
		return Boolean.TRUE;
	}
	
	public Boolean getOptRandomizationEnabled() {
		return randomizationEnabled;
	}
	
	public void setOptRandomizationEnabled(Boolean randomizationEnabled) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		this.randomizationEnabled = randomizationEnabled;
	}
	
	public Boolean getDefRememberCurrentGroup() {
		return Boolean.TRUE;
	}
	
	public Boolean getOptRememberCurrentGroup() {
		return rememberCurrentGroup;
	}
	
	public void setOptRememberCurrentGroup(Boolean rememberCurrentGroup) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		this.rememberCurrentGroup = rememberCurrentGroup;
	}
	
	public Boolean getDefRememberCurrentPolicyMode() {
		return Boolean.TRUE;
	}
	
	public Boolean getOptRememberCurrentPolicyMode() {
		return rememberCurrentPolicyMode;
	}
	
	public void setOptRememberCurrentPolicyMode(Boolean rememberCurrentPolicyMode) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");
		
		setDirty();
		this.rememberCurrentPolicyMode = rememberCurrentPolicyMode;
	}

	public Boolean getDefAllowClientUploadCriticalEventImmediately()
	{
		return Boolean.TRUE;
	}

	public Boolean getOptAllowClientUploadCriticalEventImmediately()
	{
		return allowClientUploadCriticalEventImmediately;
	}

	public void setOptAllowClientUploadCriticalEventImmediately(Boolean allow)
	{
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		setDirty();
		this.allowClientUploadCriticalEventImmediately = allow;
	}

	/**
	 * Returns the first entry of the AppUpload group, or null when the group is empty; the cast
	 * relies on that group holding only AppUpload objects.
	 */
	public AppUpload getOptAppUpload() {
		ChildGroup g = children.get(SchemaConstants.APP_UPLOAD);
		if (g.size() > 0)
			return (AppUpload) g.get(0);
		else
			return null;
	}

	/**
	 * Null means "remove": the current AppUpload, if there is one, is detached through
	 * removeChild, and with none present nothing happens. A non-null value is handed to the
	 * inherited setChild.
	 */
	public void setOptAppUpload(AppUpload appUpload) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		if (appUpload == null) {
			AppUpload obj = getOptAppUpload();
			if (obj != null)
				removeChild(obj);
		} else
			setChild(appUpload);
	}

	/**
	 * Returns null only when the group is empty; validate and checkIntegrity treat that as an
	 * error.
	 */
	public ObjReference getObjReference() {
		ChildGroup g = children.get(SchemaConstants.OBJ_REFERENCE);
		if (g.size() > 0)
			return (ObjReference) g.get(0);
		else
			return null;
	}

	/**
	 * Same remove-or-set logic as setOptAppUpload. Passing null on a writable object leaves it
	 * failing validate until a new ObjReference is set.
	 */
	public void setObjReference(ObjReference objReference) {
		if (isReadonly())
			throw new Error("The schema object is got by readonly, can't be changed!");

		if (objReference == null) {
			ObjReference obj = getObjReference();
			if (obj != null)
				removeChild(obj);
		} else
			setChild(objReference);
	}

	/* (non-Javadoc)
	 * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#getObjectType()
	 */
	@Override
	public int getObjectType() {
		// Type code taken from SchemaConstants, the same table whose keys index the children map.
		return SchemaConstants.COMMUNICATION;
	}

	/* (non-Javadoc)
	 * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#validate()
	 */
	@Override
	public void validate() throws ValidationException {
		// Only presence is checked here: a non-null mode and an existing ObjReference. The numeric
		// range of mode and randomizationFrequency is checked later by their value getters during
		// export.
		if (mode == null)
			throw new ValidationException("Communication/Mode: attribute is required!");

		if (getObjReference() == null)
			throw new ValidationException("Communication/ObjReference: attribute is required!");
	}

	/**
	 * Called once per parsed child during SAX loading. Obsolete items are appended, while
	 * AppUpload and ObjReference go through their setters. Each accepted child clears the clean
	 * flag, and child types not listed here are ignored without error.
	 */
	@Override
	public void placeSonObject(AbstractSchema sonObject) throws SAXException {
		if (sonObject instanceof ObsoleteItem) {
			addObsoleteItem((ObsoleteItem) sonObject);
			setClean(false);
			return;
		} else if (sonObject instanceof AppUpload) {
			// The catch only wraps Exception subclasses; the Error thrown by the setter on a
			// read-only object is not caught here and propagates unchanged.
			try {
				setOptAppUpload((AppUpload) sonObject);
				setClean(false);
			} catch (Exception e) {
				throw new SAXException(e);
			}

			return;
		} else if (sonObject instanceof ObjReference) {
			try {
				setObjReference((ObjReference) sonObject);
				setClean(false);
			} catch (Exception e) {
				throw new SAXException(e);
			}

			return;
		}
	}

	/* (non-Javadoc)
	 * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#putTextContent(java.lang.String)
	 */
	@Override
	public void putTextContent(String tContent) throws SAXException {
	}

	/* (non-Javadoc)
	 * @see com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema#initByAttributes(org.xml.sax.Attributes)
	 */
	@Override
	public void initByAttributes(Attributes attris) throws SAXException {
		// Everything runs inside one try, so any ValidationException or parse failure reaches the
		// SAX parser as a SAXException wrapping it.
		try {
			// Boolean attributes are true only for exactly "1"; "0", "true" or any other text
			// gives false, while an absent attribute leaves the field untouched.
			String value = attris.getValue("Enable");
			if (value != null)
				enable = "1".equals(value);

			// Mode is the only required attribute; a missing Mode aborts parsing before any later
			// attribute is read, although Enable may already have been stored.
			value = attris.getValue("Mode");
			if (value == null)
				throw new ValidationException("Communication/Mode: attribute is required!");
			else
				setModeValue(value);

			// Each Long attribute parses the decimal text; "60" gives 60L, while "1.5", "" or a
			// value past Long's range throws and is reported with the attribute name and the raw
			// text.
			value = attris.getValue("PollModeHeartbeatFreq");
			if (value != null)
				try { // TYPE_long
					pollModeHeartbeatFreq = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/PollModeHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("PushModeKeepAliveHeartbeatFreq");
			if (value != null)
				try { // TYPE_long
					pushModeKeepAliveHeartbeatFreq = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/PushModeKeepAliveHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("PushModeMaxConnectionTime");
			if (value != null)
				try { // TYPE_long
					pushModeMaxConnectionTime = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/PushModeMaxConnectionTime: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("UploadLogHeartbeatFreq");
			if (value != null)
				try { // TYPE_long
					uploadLogHeartbeatFreq = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/UploadLogHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("UploadOpStateHeartbeatFreq");
			if (value != null)
				try { // TYPE_long
					uploadOpStateHeartbeatFreq = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/UploadOpStateHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("UploadCmdStateHeartbeatFreq");
			if (value != null)
				try { // TYPE_long
					uploadCmdStateHeartbeatFreq = new Long(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/UploadCmdStateHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
				}

			value = attris.getValue("DownloadProfile");
			if (value != null)
				downloadProfile = "1".equals(value);

			// Goes through the setter so the same exact "MINUTES"/"HOURS" check applies; the
			// setter also applies the read-only check.
			value = attris.getValue("RandomizationFrequency");
			if (value != null)
				setOptRandomizationFrequencyValue(value);
			
			// Parsed as an Integer, so text such as "3000000000" overflows and is reported as an
			// invalid value.
			value = attris.getValue("RandomizationRange");
			if (value != null)
				try {
					randomizationRange = new Integer(value);
				} catch (Exception e) {
					throw new ValidationException(new StringBuilder("Communication/RandomizationRange: invalid attribute value:").append(value).append("!").toString());
				}
				
			value = attris.getValue("RandomizationEnabled");
			if (value != null)
				randomizationEnabled = "1".equals(value);
			
			value = attris.getValue("RememberCurrentGroup");
			if (value != null)
				rememberCurrentGroup = "1".equals(value);
				
			value = attris.getValue("RememberCurrentPolicyMode");
			if (value != null)
				rememberCurrentPolicyMode = "1".equals(value);

            // Same "1"-only boolean rule as the other flags.
            value = attris.getValue("AllowClientUploadCriticalEventImmediately");
            if (value != null)
                allowClientUploadCriticalEventImmediately = "1".equals(value);

			// Runs after this class's own attributes, handing the full attribute set to the
			// inherited readElement.
			readElement(attris);
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	@Override
	public void setReadonly() {
		// The read-only flag is applied to the whole subtree: the optional AppUpload, the
		// ObjReference and every obsolete item. It relies on an ObjReference being present, which
		// checkIntegrity and validate require.
		super.setReadonly();

		if (getOptAppUpload() != null)
			getOptAppUpload().setReadonly();
		getObjReference().setReadonly();

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);
			o.setReadonly();
		}
	}

	@Override
	public void checkIntegrity() throws SAXException {
		// Runs after SAX has placed the children; it rejects an object with no ObjReference.
		// Unlike the DOM path, it does not reject a count above one.
		int sonSize = (children.get(SchemaConstants.OBJ_REFERENCE)).size();
		if (sonSize < 1)
			throw new SAXException("Communication: can't import element == ObjReference!");
	}

	@Override
	public void importFromElement(Element element) throws ValidationException {
		// The tag name must be exactly "Communication", or nothing is imported.
		if (!"Communication".equals(element.getNodeName()))
			throw new ValidationException(new StringBuilder("Communication: can't import element(").append(element.getNodeName()).append(")!").toString());

		// Attributes are read with the same rules and the same order as initByAttributes, but
		// failures surface directly as ValidationException instead of being wrapped in a
		// SAXException.
		String value = XMLHelper.getAttribute(element, "Enable");
		if (value != null)
			enable = "1".equals(value);

		value = XMLHelper.getAttribute(element, "Mode");
		if (value == null)
			throw new ValidationException("Communication/Mode: attribute is required!");
		else
			setModeValue(value);

		value = XMLHelper.getAttribute(element, "PollModeHeartbeatFreq");
		if (value != null)
			try { // TYPE_long
				pollModeHeartbeatFreq = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/PollModeHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "PushModeKeepAliveHeartbeatFreq");
		if (value != null)
			try { // TYPE_long
				pushModeKeepAliveHeartbeatFreq = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/PushModeKeepAliveHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "PushModeMaxConnectionTime");
		if (value != null)
			try { // TYPE_long
				pushModeMaxConnectionTime = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/PushModeMaxConnectionTime: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "UploadLogHeartbeatFreq");
		if (value != null)
			try { // TYPE_long
				uploadLogHeartbeatFreq = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/UploadLogHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "UploadOpStateHeartbeatFreq");
		if (value != null)
			try { // TYPE_long
				uploadOpStateHeartbeatFreq = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/UploadOpStateHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "UploadCmdStateHeartbeatFreq");
		if (value != null)
			try { // TYPE_long
				uploadCmdStateHeartbeatFreq = new Long(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/UploadCmdStateHeartbeatFreq: invalid attribute value:").append(value).append("!").toString());
			}

		value = XMLHelper.getAttribute(element, "DownloadProfile");
		if (value != null)
			downloadProfile = "1".equals(value);

		value = XMLHelper.getAttribute(element, "RandomizationFrequency");
		if (value != null)
			setOptRandomizationFrequencyValue(value);
		
		value = XMLHelper.getAttribute(element, "RandomizationRange");
		if (value != null)
			try {
				randomizationRange = new Integer(value);
			} catch (Exception e) {
				throw new ValidationException(new StringBuilder("Communication/RandomizationRange: invalid attribute value:").append(value).append("!").toString());
			}
		
		value = XMLHelper.getAttribute(element, "RandomizationEnabled");
		if (value != null)
			randomizationEnabled = "1".equals(value);
		
		value = XMLHelper.getAttribute(element, "RememberCurrentGroup");
		if (value != null)
			rememberCurrentGroup = "1".equals(value);
		
		value = XMLHelper.getAttribute(element, "RememberCurrentPolicyMode");
		if (value != null)
			rememberCurrentPolicyMode = "1".equals(value);
        value = XMLHelper.getAttribute(element, "AllowClientUploadCriticalEventImmediately");
        if (value != null)
            allowClientUploadCriticalEventImmediately = "1".equals(value);

		// Only the first AppUpload element is imported; any further ones are ignored.
		ArrayList<Element> v = XMLHelper.getChildElementByName(element, "AppUpload");
		if (v.size() > 0) {
			AppUpload appUploadObj = new AppUpload();
			appUploadObj.importFromElement(v.get(0));
			setOptAppUpload(appUploadObj);
		}

		// Exactly one ObjReference element is required; both zero and two fail, which is stricter
		// than checkIntegrity on the SAX path.
		v = XMLHelper.getChildElementByName(element, "ObjReference");
		if (v.size() != 1)
			throw new ValidationException("Communication/ObjReference: element is require!");

		ObjReference objReferenceObj = new ObjReference();
		objReferenceObj.importFromElement(v.get(0));
		setObjReference(objReferenceObj);

		// Each ObsoleteItem needs a DeletedI attribute; DeletedT is optional and must parse as a
		// long, so "abc" fails the whole import.
		ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
		for (int i = 0; i < obsoleteItems.size(); i++) {
			Element e = obsoleteItems.get(i);

			String deletedI = XMLHelper.getAttribute(e, "DeletedI");
			if (deletedI == null)
				throw new ValidationException("Communication/ObsoleteItem/DeletedI: element is require!");

			ObsoleteItem obItem = new ObsoleteItem(deletedI);

			String deletedT = XMLHelper.getAttribute(e, "DeletedT");
			if (deletedT != null)
				try {
					obItem.setDeletedT(Long.parseLong(deletedT));
				} catch (Exception e1) {
					throw new ValidationException("Communication/ObsoleteItem/DeletedT: invalid attribute value!");
				}

			addObsoleteItem(obItem);
		}

		// The inherited readElement sees the element only after all attributes and children
		// handled here are in place.
		readElement(element);

		// Marks the object as not clean, as placeSonObject does for children added during SAX
		// loading.
		setClean(false);
	}

	@Override
	public Element exportToElement(Document doc) throws ValidationException {
		// Validation runs first, so an object without a mode or ObjReference throws before any DOM
		// node is created.
		validate();
		Element element = doc.createElement("Communication");

		if (enable != null)
			element.setAttribute("Enable", (enable.booleanValue() ? "1" : "0"));

		// Mode is non-null after validate, but getModeValue can still throw here for a code other
		// than 0 or 1.
		if (mode != null)
			element.setAttribute("Mode", getModeValue());

		if (pollModeHeartbeatFreq != null)
			// TYPE_long
			element.setAttribute("PollModeHeartbeatFreq", pollModeHeartbeatFreq.toString());

		if (pushModeKeepAliveHeartbeatFreq != null)
			// TYPE_long
			element.setAttribute("PushModeKeepAliveHeartbeatFreq", pushModeKeepAliveHeartbeatFreq.toString());

		if (pushModeMaxConnectionTime != null)
			// TYPE_long
			element.setAttribute("PushModeMaxConnectionTime", pushModeMaxConnectionTime.toString());

		if (uploadLogHeartbeatFreq != null)
			// TYPE_long
			element.setAttribute("UploadLogHeartbeatFreq", uploadLogHeartbeatFreq.toString());

		if (uploadOpStateHeartbeatFreq != null)
			// TYPE_long
			element.setAttribute("UploadOpStateHeartbeatFreq", uploadOpStateHeartbeatFreq.toString());

		if (uploadCmdStateHeartbeatFreq != null)
			// TYPE_long
			element.setAttribute("UploadCmdStateHeartbeatFreq", uploadCmdStateHeartbeatFreq.toString());

		if (downloadProfile != null)
			element.setAttribute("DownloadProfile", (downloadProfile.booleanValue() ? "1" : "0"));

		// Throws for a stored code other than MINUTES or HOURS, abandoning the partly built
		// element.
		if (randomizationFrequency != null)
			element.setAttribute("RandomizationFrequency", getOptRandomizationFrequencyValue());
			
		if (randomizationRange != null)
			element.setAttribute("RandomizationRange", randomizationRange.toString());	

		if (randomizationEnabled != null)
			element.setAttribute("RandomizationEnabled", (randomizationEnabled.booleanValue() ? "1" : "0"));
		
		if (rememberCurrentGroup != null)
			element.setAttribute("RememberCurrentGroup", (rememberCurrentGroup.booleanValue() ? "1" : "0"));
			
		if (rememberCurrentPolicyMode != null)
			element.setAttribute("RememberCurrentPolicyMode", (rememberCurrentPolicyMode.booleanValue() ? "1" : "0"));

        if (allowClientUploadCriticalEventImmediately != null)
            element.setAttribute("AllowClientUploadCriticalEventImmediately", (allowClientUploadCriticalEventImmediately.booleanValue() ? "1" : "0"));

		// Children are exported in the order getChildren returns them, each through its own
		// exportToElement.
		Vector v = getChildren();
		for (int i = 0; i < v.size(); i++) {
			Transportable t = (Transportable) v.get(i);
			element.appendChild(t.exportToElement(doc));
		}

		for (int i = 0; i < getObsoleteItemCount(); i++) {
			ObsoleteItem o = getObsoleteItem(i);

			Element e = doc.createElement("ObsoleteItem");
			e.setAttribute("DeletedI", o.getDeletedI());
			// A DeletedT of -1 is left out, so an item that had no DeletedT on import is written
			// back without one, provided ObsoleteItem starts at -1.
			if (o.getDeletedT() != -1)
				e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));

			element.appendChild(e);
		}

		// The inherited updateElement gets the finished element last, after all attributes and
		// children are added.
		updateElement(element);

		return element;
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating) throws ValidationException {
		// Writes without the metadata element.
		doSerialize(os_for_xml_generating, false);
	}

	@Override
	public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata) throws ValidationException {
		try {
			validate();

			// Each attribute is appended with a trailing space, and the final trim removes the
			// last one; for example mode PUSH alone yields a tag that starts with `<Communication
			// Mode="PUSH" NameSpace="schema" _i=...`, which stays open for now.
			StringBuffer strAttrs = new StringBuffer("<Communication ");

			if (enable != null)
				strAttrs.append("Enable=").append((enable.booleanValue() ? "\"1\" " : "\"0\" "));

			if (mode != null)
				strAttrs.append("Mode=\"").append(getModeValue()).append("\" ");

			if (pollModeHeartbeatFreq != null)
				strAttrs.append("PollModeHeartbeatFreq=\"").append(pollModeHeartbeatFreq.toString()).append("\" ");

			if (pushModeKeepAliveHeartbeatFreq != null)
				strAttrs.append("PushModeKeepAliveHeartbeatFreq=\"").append(pushModeKeepAliveHeartbeatFreq.toString()).append("\" ");

			if (pushModeMaxConnectionTime != null)
				strAttrs.append("PushModeMaxConnectionTime=\"").append(pushModeMaxConnectionTime.toString()).append("\" ");

			if (uploadLogHeartbeatFreq != null)
				strAttrs.append("UploadLogHeartbeatFreq=\"").append(uploadLogHeartbeatFreq.toString()).append("\" ");

			if (uploadOpStateHeartbeatFreq != null)
				strAttrs.append("UploadOpStateHeartbeatFreq=\"").append(uploadOpStateHeartbeatFreq.toString()).append("\" ");

			if (uploadCmdStateHeartbeatFreq != null)
				strAttrs.append("UploadCmdStateHeartbeatFreq=\"").append(uploadCmdStateHeartbeatFreq.toString()).append("\" ");

			if (downloadProfile != null)
				strAttrs.append("DownloadProfile=").append((downloadProfile.booleanValue() ? "\"1\" " : "\"0\" "));

			if (randomizationFrequency != null)
				strAttrs.append("RandomizationFrequency=\"").append(getOptRandomizationFrequencyValue()).append("\" ");
				
			if (randomizationRange != null) 
				strAttrs.append("RandomizationRange=\"").append(randomizationRange.toString()).append("\" ");
			
			if (randomizationEnabled != null)
				strAttrs.append("RandomizationEnabled=").append((randomizationEnabled.booleanValue() ? "\"1\" " : "\"0\" "));
				
			if (rememberCurrentGroup != null)
				strAttrs.append("RememberCurrentGroup=").append((rememberCurrentGroup.booleanValue() ? "\"1\" " : "\"0\" "));
				
			if (rememberCurrentPolicyMode != null)
				strAttrs.append("RememberCurrentPolicyMode=").append((rememberCurrentPolicyMode.booleanValue() ? "\"1\" " : "\"0\" "));

            if (allowClientUploadCriticalEventImmediately != null)
                strAttrs.append("AllowClientUploadCriticalEventImmediately=").append((allowClientUploadCriticalEventImmediately.booleanValue() ? "\"1\" " : "\"0\" "));

			// Written only when nameSpace is non-blank; the constructors set it to "schema".
			if (nameSpace != null && nameSpace.trim().length() > 0)
				strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");

			// The four underscore attributes come from inherited getters and are always written,
			// unlike the optional settings above.
			strAttrs.append("_i=\"").append(getI()).append("\" ");
			strAttrs.append("_t=\"").append(getT()).append("\" ");
			strAttrs.append("_d=\"").append(getD()).append("\" ");
			strAttrs.append("_v=\"").append(getV()).append("\" ");

			os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

			// Records whether the start tag has been closed with '>', which decides between the
			// final "/>" and a full end tag.
			boolean closed = false;

			Vector v = getChildren();
			int cNum = v.size();
			int oNum = getObsoleteItemCount();

			// Children come first, then obsolete items, each serialized by itself; with neither
			// present the tag stays open at this point.
			if (cNum > 0 || oNum > 0) {
				os_for_xml_generating.write((byte) '>');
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

			// Metadata is written only when asked for and present; if no children were written,
			// '>' is emitted first so the Metadata element sits inside the tag.
			if (appendMetadata) {
				MetadataAttributes metadata = getMetadataAttributes();

				if (metadata != null) {
					if (!closed) {
						os_for_xml_generating.write((byte) '>');
						closed = true;
					}

					// The checksum is always written, and the Owner attribute is added only when
					// the owner is non-null.
					StringBuffer metaStr = new StringBuffer("<Metadata ChechSum=\"");
					metaStr.append(metadata.getChecksum()).append("\"");
					if (metadata.getOwner() != null)
						metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
					metaStr.append("/>");

					os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
				}
			}

			// Example: no children, no obsolete items and no metadata give a single self-closing
			// tag; otherwise the content is followed by "</Communication>".
			if (!closed)
				os_for_xml_generating.write("/>".getBytes("UTF-8"));
			else
				os_for_xml_generating.write("</Communication>".getBytes("UTF-8"));

			return;
		} catch (IOException e) {
			// Write failures become ValidationException with only the IOException's message kept;
			// any bytes already written stay in the stream.
			throw new ValidationException(e.getMessage());
		}
	}
}
