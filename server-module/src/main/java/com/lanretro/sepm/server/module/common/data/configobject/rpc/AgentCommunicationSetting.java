/*
 * Holds one agent communication settings record and moves it between three XML forms: SAX
 * attributes through initByAttributes, DOM elements through importFromElement and exportToElement,
 * and a UTF-8 byte stream through doSerialize. Each setting is a nullable boxed field, where null
 * means the attribute is absent; the getDef methods only report fallback values and nothing in
 * this class applies them. Booleans are written as "1" or "0" and read back as true only for the
 * exact text "1". Every setter refuses changes once isReadonly() is true, so an object must be
 * filled before setReadonly is called. Both writers call validate first, so AlwaysConnect and
 * UploadLearnedApp must be set before any export.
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
 * Declares no attribute fields for the namespace, readonly flag or children list; nameSpace,
 * isReadonly() and getChildren() are used here but come from AbstractSchema.
 */
public class AgentCommunicationSetting extends AbstractSchema {
    public static final long serialVersionUID = 1L;

    /**
     * Codes kept in communicationMode; XML never carries these numbers, because
     * getOptCommunicationModeValue turns 0 into "PUSH" and 1 into "PULL", and
     * setOptCommunicationModeValue turns those words back into codes.
     */
    public static final Integer PUSH = 0; // Push
    public static final Integer PULL = 1; // Pull

    // ----- attribute fields -----
    private Boolean alwaysConnect;
    /**
     * Each field maps to the XML attribute with the same name and a capital first letter. Null
     * means the attribute is absent, and the writers skip it. Only alwaysConnect and
     * uploadLearnedApp are required by validate.
     */
    private Boolean uploadLearnedApp;
    /**
     * Normally PUSH or PULL, but setOptCommunicationMode stores any Integer. A value such as 2 is
     * only rejected later, when an export turns it into text.
     */
    private Integer communicationMode;
    /**
     * Integer settings are parsed with new Integer(String), so zero and negative values are
     * accepted; this class does no range check on any of them.
     */
    private Integer pullHeartbeatSeconds;
    private Integer pushHeartbeatSeconds;
    private Integer uploadLogHeartbeatSeconds;
    private Integer uploadOpStateHeartbeatSeconds;
    private Integer uploadCmdStateHeartbeatSeconds;
    private Integer httpTimeoutSeconds;
    /**
     * Free text copied as-is by both readers; only doSerialize passes it through
     * AbstractSchema.checkXMLContent before writing, while exportToElement hands it straight to
     * the DOM.
     */
    private String kcs;
    private Boolean disableDownloadProfile;
    /**
     * Has its own default of 300 in getDefRandomizationRange; like the heartbeat fields it stays
     * null when the attribute is missing.
     */
    private Integer randomizationRange;
    private Boolean randomizationEnabled;
    private Boolean rememberCurrentGroup;
    private Boolean rememberCurrentPolicyMode;
    private Boolean enableSubmissions;	//"EnableSubmissions"
    private Boolean enableReputation;
    private Boolean allowClientUploadCriticalEventImmediately;

    /**
     * Sets nameSpace after super(), so a fresh object has the non-blank value "rpc" and
     * doSerialize writes it as a NameSpace attribute.
     */
    public AgentCommunicationSetting() {
        super();
        nameSpace = "rpc";
    }

    @Override
    public String getObjectTypeName() {
        // Used as the DOM element name, as the prefix of every error message and as the name
        // importFromElement requires. doSerialize spells the same tag out by hand, so both places
        // must change together.
        return "AgentCommunicationSetting";
    }

    // ----- getter/setter for 'AlwaysConnect' attribute values: -----

    public Boolean getAlwaysConnect() {
        return alwaysConnect;
    }

    /**
     * Throws java.lang.Error rather than an exception when readonly, so a caller's catch
     * (Exception) does not stop it. Null is accepted here even though validate later rejects a
     * null alwaysConnect.
     */
    public void setAlwaysConnect(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.alwaysConnect = value;
    }

    // ----- getter/setter for 'UploadLearnedApp' attribute values: -----

    public Boolean getUploadLearnedApp() {
        return uploadLearnedApp;
    }

    /**
     * true = 1, false = 0
     */
    public void setUploadLearnedApp(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.uploadLearnedApp = value;
    }

    // ----- getter/setter for 'CommunicationMode' attribute values: -----

    public Integer getDefCommunicationMode() {
        // Reported only; a null communicationMode is not replaced by PUSH anywhere in this class,
        // so exports simply leave CommunicationMode out.
        return AgentCommunicationSetting.PUSH;
    }

    public Integer getOptCommunicationMode() {
        // Returns the raw code or null, not the text form; use getOptCommunicationModeValue for
        // the string.
        return communicationMode;
    }

    /**
     * Converts the stored code to its XML word. For example, 1 gives "PULL", and 2 throws
     * ValidationException with the message "AgentCommunicationSetting/CommunicationMode: invalid
     * attribute value:2!". Both writers call it, so a bad code aborts the export.
     */
    public String getOptCommunicationModeValue() throws ValidationException {
        // Needed before the switch, because switching on a null Integer unboxes it and throws
        // NullPointerException.
        if (communicationMode == null) {
            return null;
        }

        String s = null;
        switch (communicationMode) {
        case 0:
            s = "PUSH";
            break;
        case 1:
            s = "PULL";
            break;
        default:
            throw new ValidationException(this.getObjectTypeName() + "/"
                + "CommunicationMode: invalid attribute value:"
                + communicationMode.intValue() + "!");
        }
        return s;
    }

    /**
     * Takes any Integer without checking it against PUSH or PULL; see getOptCommunicationModeValue
     * for where a bad code surfaces.
     */
    public void setOptCommunicationMode(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.communicationMode = value;
    }

    /**
     * Used by both readers. A null clears the setting; otherwise the text must match "PUSH" or
     * "PULL" exactly and case-sensitively, so "push" or " PUSH" throws ValidationException.
     * Subject to the readonly check like the other setters.
     */
    public void setOptCommunicationModeValue(String value)
        throws ValidationException {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        if (value == null) {
            communicationMode = null;
            return;
        }

        if ("PUSH".equals(value)) {
            communicationMode = AgentCommunicationSetting.PUSH;
            return;
        }

        if ("PULL".equals(value)) {
            communicationMode = AgentCommunicationSetting.PULL;
            return;
        }

        throw new ValidationException(this.getObjectTypeName() + "/"
            + "CommunicationMode: invalid attribute value:" + value + "!");
    }

    // ----- getter/setter for 'PullHeartbeatSeconds' attribute values: -----

    public Integer getDefPullHeartbeatSeconds() {
        // Reported only and never applied here: a null pullHeartbeatSeconds stays null on export,
        // so the caller must fall back to this 300 itself.
        return 60 * 5; // 5 minutes
    }

    public Integer getOptPullHeartbeatSeconds() {
        return pullHeartbeatSeconds;
    }

    public void setOptPullHeartbeatSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.pullHeartbeatSeconds = value;
    }

    // ----- getter/setter for 'PushHeartbeatSeconds' attribute values: -----

    public Integer getDefPushHeartbeatSeconds() {
        // 60 * 15 = 900 seconds, three times the pull default; it is likewise not applied by this
        // class.
        return 60 * 15; // 15 minutes
    }

    public Integer getOptPushHeartbeatSeconds() {
        return pushHeartbeatSeconds;
    }

    public void setOptPushHeartbeatSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.pushHeartbeatSeconds = value;
    }

    // ----- getter/setter for 'UploadLogHeartbeatSeconds' attribute values:
    // -----

    public Integer getDefUploadLogHeartbeatSeconds() {
        return 60 * 5; // 5 minutes
    }

    public Integer getOptUploadLogHeartbeatSeconds() {
        return uploadLogHeartbeatSeconds;
    }

    public void setOptUploadLogHeartbeatSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.uploadLogHeartbeatSeconds = value;
    }

    // ----- getter/setter for 'UploadOpStateHeartbeatSeconds' attribute
    // values: -----

    public Integer getDefUploadOpStateHeartbeatSeconds() {
        return 60 * 5; // 5 minutes
    }

    public Integer getOptUploadOpStateHeartbeatSeconds() {
        return uploadOpStateHeartbeatSeconds;
    }

    public void setOptUploadOpStateHeartbeatSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.uploadOpStateHeartbeatSeconds = value;
    }

    // ----- getter/setter for 'UploadCmdStateHeartbeatSeconds' attribute
    // values: -----

    public Integer getDefUploadCmdStateHeartbeatSeconds() {
        return 60 * 5; // 5 minutes
    }

    public Integer getOptUploadCmdStateHeartbeatSeconds() {
        return uploadCmdStateHeartbeatSeconds;
    }

    public void setOptUploadCmdStateHeartbeatSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.uploadCmdStateHeartbeatSeconds = value;
    }

    // ----- getter/setter for 'HttpTimeoutSeconds' attribute values: -----

    public Integer getDefHttpTimeoutSeconds() {
        // A plain 60 with no multiplier, unlike the other timing defaults; it is not applied by
        // this class.
        return 60;
    }

    public Integer getOptHttpTimeoutSeconds() {
        return httpTimeoutSeconds;
    }

    public void setOptHttpTimeoutSeconds(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.httpTimeoutSeconds = value;
    }

    // ----- getter/setter for 'Kcs' attribute values: -----

    public String getOptKcs() {
        // Kcs has no getDef method, so there is no default to fall back on.
        return kcs;
    }

    public void setOptKcs(String value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.kcs = value;
    }

    // ----- getter/setter for 'DisableDownloadProfile' attribute values: -----

    public Boolean getDefDisableDownloadProfile() {
        // The only boolean default here that is false; the other optional boolean defaults in this
        // class return TRUE.
        return Boolean.FALSE;
    }

    public Boolean getOptDisableDownloadProfile() {
        return disableDownloadProfile;
    }

    /**
     * true = 1, false = 0
     */
    public void setOptDisableDownloadProfile(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.disableDownloadProfile = value;
    }

    // ----- getter/setter for 'RandomizationRange' attribute values: -----

    public Integer getDefRandomizationRange() {
        // 60 * 5 = 300; reported only, like the other defaults.
        return 60 * 5; // 5 minutes
    }

    public Integer getOptRandomizationRange() {
        return randomizationRange;
    }

    public void setOptRandomizationRange(Integer value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.randomizationRange = value;
    }

    // ----- getter/setter for 'RandomizationEnabled' attribute values: -----

    public Boolean getDefRandomizationEnabled() {
        // Reported only; a missing RandomizationEnabled attribute leaves the field null, not TRUE.
        return Boolean.TRUE;
    }

    public Boolean getOptRandomizationEnabled() {
        return randomizationEnabled;
    }

    /**
     * true = 1, false = 0
     */
    public void setOptRandomizationEnabled(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.randomizationEnabled = value;
    }

    // ----- getter/setter for 'RememberCurrentGroup' attribute values: -----

    public Boolean getDefRememberCurrentGroup() {
        return Boolean.TRUE;
    }

    public Boolean getOptRememberCurrentGroup() {
        return rememberCurrentGroup;
    }

    /**
     * true = 1, false = 0
     */
    public void setOptRememberCurrentGroup(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.rememberCurrentGroup = value;
    }

    // ----- getter/setter for 'RememberCurrentPolicyMode' attribute values:
    // -----

    public Boolean getDefRememberCurrentPolicyMode() {
        return Boolean.TRUE;
    }

    public Boolean getOptRememberCurrentPolicyMode() {
        return rememberCurrentPolicyMode;
    }

    /**
     * true = 1, false = 0
     */
    public void setOptRememberCurrentPolicyMode(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.rememberCurrentPolicyMode = value;
    }
    
    //---- getter/setter for "EnableSubmissions" attribute values: ----
    public Boolean getDefEnableSubmissions() {
    	// The doc-less setter below stores the value as given; the "1"/"0" form appears only in
    	// exported XML.
    	return Boolean.TRUE;
    }
    
    public Boolean getOptEnableSubmissions() {
    	return enableSubmissions;
    }
    
    public void setOptEnableSubmissions(Boolean value) {
    	if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
    	this.enableSubmissions = value;
    }
    
    //---- getter/setter for "EnableReputation" attribute values:  ----
    public Boolean getDefEnableReputation() {
    	return Boolean.TRUE;
    }
    
    public Boolean getOptEnableReputation() {
    	return enableReputation;
    }
    
    public void setOptEnableReputation(Boolean value) {
    	if(this.isReadonly()) {
    		throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
    	}
    	this.enableReputation = value;
    }
    
    //---- getter/setter for "AllowClientUploadCriticalEventImmediately" attribute values: ----
    public Boolean getDefAllowClientUploadCriticalEventImmediately() {
        // Reported only; like the other getDef methods it has no effect on import or export.
        return Boolean.TRUE;
    }
    
    public Boolean getOptAllowClientUploadCriticalEventImmediately() {
        return allowClientUploadCriticalEventImmediately;
    }
    
    public void setOptAllowClientUploadCriticalEventImmediately(Boolean value) {
        if (this.isReadonly()) {
            throw new java.lang.Error("The schema object is got by readonly, can't be changed!");
        }
        this.allowClientUploadCriticalEventImmediately = value;
    }

    @Override
    public int getObjectType() {
        // Returns a numeric type id from RpcConstants, unlike getObjectTypeName, which gives the
        // element name.
        return RpcConstants.AGENT_COMMUNICATION_SETTING;
    }

    @Override
    public void validate() throws ValidationException {
        if (alwaysConnect == null) {
            throw new ValidationException(this.getObjectTypeName() + "/"
                + "AlwaysConnect: attribute is required!");
        }
        if (uploadLearnedApp == null) {
            throw new ValidationException(this.getObjectTypeName() + "/"
                + "UploadLearnedApp: attribute is required!");
        }
    }

    @Override
    public void placeSonObject(AbstractSchema sonObject) throws SAXException {
    }

    @Override
    public void putTextContent(String tContent) throws SAXException {
    }

    @Override
    public void initByAttributes(Attributes attris) throws SAXException {
        try {
            String value = null;

            //----- get alwaysConnect attribute value:
            value = attris.getValue("AlwaysConnect");
            // Only a missing attribute fails; an empty string passes this check and becomes FALSE.
            if (value == null) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "AlwaysConnect: attribute is required!");
            }
            // Only the exact text "1" gives TRUE; "0", "true", "yes" and "" all give FALSE, so
            // other spellings are never rejected.
            alwaysConnect = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;

            //----- get uploadLearnedApp attribute value:
            value = attris.getValue("UploadLearnedApp");
            if (value == null) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "UploadLearnedApp: attribute is required!");
            }
            uploadLearnedApp = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;

            //----- get communicationMode attribute value:
            value = attris.getValue("CommunicationMode");
            // Optional attributes that are absent leave their field untouched rather than reset to
            // null, so parsing into an already filled object keeps the earlier values.
            if (value != null) {
                // Goes through the setter, so the readonly check and the PUSH/PULL validation
                // apply here; the other fields in this method are assigned directly and skip the
                // readonly check.
                this.setOptCommunicationModeValue(value);
            }

            //----- get pullHeartbeatSeconds attribute value:
            value = attris.getValue("PullHeartbeatSeconds");
            if (value != null) {
                try {
                    // Parses plain decimal with an optional sign: "300" gives 300 and "-5" gives
                    // -5, while " 300", "5.0" and "3000000000" (beyond int range) throw. That
                    // failure becomes a ValidationException naming the attribute, which the outer
                    // catch then wraps in a SAXException.
                    pullHeartbeatSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "PullHeartbeatSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get pushHeartbeatSeconds attribute value:
            value = attris.getValue("PushHeartbeatSeconds");
            if (value != null) {
                try {
                    pushHeartbeatSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "PushHeartbeatSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get uploadLogHeartbeatSeconds attribute value:
            value = attris.getValue("UploadLogHeartbeatSeconds");
            if (value != null) {
                try {
                    uploadLogHeartbeatSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "UploadLogHeartbeatSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get uploadOpStateHeartbeatSeconds attribute value:
            value = attris.getValue("UploadOpStateHeartbeatSeconds");
            if (value != null) {
                try {
                    uploadOpStateHeartbeatSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "UploadOpStateHeartbeatSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get uploadCmdStateHeartbeatSeconds attribute value:
            value = attris.getValue("UploadCmdStateHeartbeatSeconds");
            if (value != null) {
                try {
                    uploadCmdStateHeartbeatSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "UploadCmdStateHeartbeatSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get httpTimeoutSeconds attribute value:
            value = attris.getValue("HttpTimeoutSeconds");
            if (value != null) {
                try {
                    httpTimeoutSeconds = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "HttpTimeoutSeconds: invalid attribute value:"
                        + value + "!");
                }
            }

            //----- get kcs attribute value:
            value = attris.getValue("Kcs");
            if (value != null) {
                // Copied verbatim with no checks; an empty string is stored as an empty string,
                // not null.
                kcs = value;
            }

            //----- get disableDownloadProfile attribute value:
            value = attris.getValue("DisableDownloadProfile");
            if (value != null) {
                disableDownloadProfile = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            
            //----- get randomizationRange attribute value:
            value = attris.getValue("RandomizationRange");
            if (value != null) {
                try {
                    randomizationRange = new Integer(value);
                } catch (Exception e) {
                    throw new ValidationException(this.getObjectTypeName() + "/"
                        + "RandomizationRange: invalid attribute value:"
                        + value + "!");
                }
            }
            
            //----- get randomizationEnabled attribute value:
            value = attris.getValue("RandomizationEnabled");
            if (value != null) {
                randomizationEnabled = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            //----- get rememberCurrentGroup attribute value:
            value = attris.getValue("RememberCurrentGroup");
            if (value != null) {
                rememberCurrentGroup = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            
            //----- get rememberCurrentPolicyMode attribute value:
            value = attris.getValue("RememberCurrentPolicyMode");
            if (value != null) {
                rememberCurrentPolicyMode = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            
            //----- get enableSubmissions attribute value:
            value = attris.getValue("EnableSubmissions");
            if (value != null) {
                enableSubmissions = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            
            //----- get enableReputation attribute value:
            value = attris.getValue("EnableReputation");
            if (value != null) {
                enableReputation = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
            
            //----- get allowClientUploadCriticalEventImmediately attribute value:
            value = attris.getValue("AllowClientUploadCriticalEventImmediately");
            if (value != null) {
                allowClientUploadCriticalEventImmediately = 
                    ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
            }
        } catch (Exception e) {
            // Keeps the original exception as the cause, so the attribute-specific message is
            // still reachable from the SAXException.
            throw new SAXException(e);
        }
    }

    @Override
    public void setReadonly() {
        // Only delegates; the setters above call isReadonly() and throw java.lang.Error once it
        // reports true.
        super.setReadonly();
    }

    @Override
    public void checkIntegrity() throws SAXException {
    }

    @Override
    public void importFromElement(Element element) throws ValidationException {
        if (!this.getObjectTypeName().equals(element.getNodeName())) {
            throw new ValidationException(this.getObjectTypeName()
                + ": can't import element(" + element.getNodeName() + ")!");
        }

        String value = null;

        //----- get alwaysConnect attribute value:
        value = XMLHelper.getAttribute(element, "AlwaysConnect");
        if (value == null) {
            throw new ValidationException(this.getObjectTypeName() + "/"
                + "AlwaysConnect: attribute is required!");
        }
        // Same "1"-only rule as the SAX reader: "0", "true" and "" all give FALSE.
        alwaysConnect = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;

        //----- get uploadLearnedApp attribute value:
        value = XMLHelper.getAttribute(element, "UploadLearnedApp");
        if (value == null) {
            throw new ValidationException(this.getObjectTypeName() + "/"
                + "UploadLearnedApp: attribute is required!");
        }
        uploadLearnedApp = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;

        //----- get communicationMode attribute value:
        value = XMLHelper.getAttribute(element, "CommunicationMode");
        if (value != null) {
            // Can throw java.lang.Error if the object is readonly; that is not converted to a
            // ValidationException.
            this.setOptCommunicationModeValue(value);
        }

        //----- get pullHeartbeatSeconds attribute value:
        value = XMLHelper.getAttribute(element, "PullHeartbeatSeconds");
        if (value != null) {
            try {
                // Same decimal parsing as the SAX reader; a bad value stops the import and leaves
                // any fields set earlier assigned.
                pullHeartbeatSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "PullHeartbeatSeconds: invalid attribute value:" + value
                    + "!");
            }
        }

        //----- get pushHeartbeatSeconds attribute value:
        value = XMLHelper.getAttribute(element, "PushHeartbeatSeconds");
        if (value != null) {
            try {
                pushHeartbeatSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "PushHeartbeatSeconds: invalid attribute value:" + value
                    + "!");
            }
        }

        //----- get uploadLogHeartbeatSeconds attribute value:
        value = XMLHelper.getAttribute(element, "UploadLogHeartbeatSeconds");
        if (value != null) {
            try {
                uploadLogHeartbeatSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "UploadLogHeartbeatSeconds: invalid attribute value:"
                    + value + "!");
            }
        }

        //----- get uploadOpStateHeartbeatSeconds attribute value:
        value = XMLHelper.getAttribute(element, "UploadOpStateHeartbeatSeconds");
        if (value != null) {
            try {
                uploadOpStateHeartbeatSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "UploadOpStateHeartbeatSeconds: invalid attribute value:"
                    + value + "!");
            }
        }

        //----- get uploadCmdStateHeartbeatSeconds attribute value:
        value = XMLHelper.getAttribute(element, "UploadCmdStateHeartbeatSeconds");
        if (value != null) {
            try {
                uploadCmdStateHeartbeatSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "UploadCmdStateHeartbeatSeconds: invalid attribute value:"
                    + value + "!");
            }
        }

        //----- get httpTimeoutSeconds attribute value:
        value = XMLHelper.getAttribute(element, "HttpTimeoutSeconds");
        if (value != null) {
            try {
                httpTimeoutSeconds = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "HttpTimeoutSeconds: invalid attribute value:" + value
                    + "!");
            }
        }

        //----- get kcs attribute value:
        value = XMLHelper.getAttribute(element, "Kcs");
        if (value != null) {
            // Stored verbatim, as in the SAX reader.
            kcs = value;
        }

        //----- get disableDownloadProfile attribute value:
        value = XMLHelper.getAttribute(element, "DisableDownloadProfile");
        if (value != null) {
            // Optional booleans follow the same "1"-only rule; an absent attribute leaves the
            // field as it was.
            disableDownloadProfile = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get randomizationRange attribute value:
        value = XMLHelper.getAttribute(element, "RandomizationRange");
        if (value != null) {
            try {
                randomizationRange = new Integer(value);
            } catch (Exception e) {
                throw new ValidationException(this.getObjectTypeName() + "/"
                    + "RandomizationRange: invalid attribute value:" + value
                    + "!");
            }
        }
        
        //----- get randomizationEnabled attribute value:
        value = XMLHelper.getAttribute(element, "RandomizationEnabled");
        if (value != null) {
            randomizationEnabled = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get rememberCurrentGroup attribute value:
        value = XMLHelper.getAttribute(element, "RememberCurrentGroup");
        if (value != null) {
            rememberCurrentGroup = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get rememberCurrentPolicyMode attribute value:
        value = XMLHelper.getAttribute(element, "RememberCurrentPolicyMode");
        if (value != null) {
            rememberCurrentPolicyMode = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get enableSubmissions attribute value:
        value = XMLHelper.getAttribute(element, "EnableSubmissions");
        if (value != null) {
            enableSubmissions = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get enableReputation attribute value:
        value = XMLHelper.getAttribute(element, "EnableReputation");
        if (value != null) {
            enableReputation = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
        
        //----- get allowClientUploadCriticalEventImmediately attribute value:
        value = XMLHelper.getAttribute(element, "AllowClientUploadCriticalEventImmediately");
        if (value != null) {
            allowClientUploadCriticalEventImmediately = ("1".equals(value)) ? Boolean.TRUE : Boolean.FALSE;
        }
    }

    @Override
    public Element exportToElement(Document doc) throws ValidationException {
        this.validate();

        Element element = doc.createElement(this.getObjectTypeName());

        // Always true here, because validate has already rejected a null alwaysConnect; the same
        // holds for uploadLearnedApp below.
        if (alwaysConnect != null) {
            element.setAttribute("AlwaysConnect",
                (alwaysConnect.booleanValue()) ? "1" : "0");
        }

        if (uploadLearnedApp != null) {
            element.setAttribute("UploadLearnedApp",
                (uploadLearnedApp.booleanValue()) ? "1" : "0");
        }

        if (communicationMode != null) {
            // Converts the code to "PUSH" or "PULL"; any other code throws ValidationException and
            // stops the export, leaving the partly built element unattached.
            element.setAttribute("CommunicationMode",
                this.getOptCommunicationModeValue());
        }

        if (pullHeartbeatSeconds != null) {
            element.setAttribute("PullHeartbeatSeconds",
                pullHeartbeatSeconds.toString());
        }

        if (pushHeartbeatSeconds != null) {
            element.setAttribute("PushHeartbeatSeconds",
                pushHeartbeatSeconds.toString());
        }

        if (uploadLogHeartbeatSeconds != null) {
            element.setAttribute("UploadLogHeartbeatSeconds",
                uploadLogHeartbeatSeconds.toString());
        }

        if (uploadOpStateHeartbeatSeconds != null) {
            element.setAttribute("UploadOpStateHeartbeatSeconds",
                uploadOpStateHeartbeatSeconds.toString());
        }

        if (uploadCmdStateHeartbeatSeconds != null) {
            element.setAttribute("UploadCmdStateHeartbeatSeconds",
                uploadCmdStateHeartbeatSeconds.toString());
        }

        if (httpTimeoutSeconds != null) {
            element.setAttribute("HttpTimeoutSeconds",
                httpTimeoutSeconds.toString());
        }

        if (kcs != null) {
            element.setAttribute("Kcs", kcs);
        }

        if (disableDownloadProfile != null) {
            element.setAttribute("DisableDownloadProfile",
                (disableDownloadProfile.booleanValue()) ? "1" : "0");
        }
        
        if (randomizationRange!= null) {
            element.setAttribute("RandomizationRange",
                    randomizationRange.toString());
        }

        if (randomizationEnabled != null) {
            element.setAttribute("RandomizationEnabled",
                (randomizationEnabled.booleanValue()) ? "1" : "0");
        }

        if (rememberCurrentGroup != null) {
            element.setAttribute("RememberCurrentGroup",
                (rememberCurrentGroup.booleanValue()) ? "1" : "0");
        }

        if (rememberCurrentPolicyMode != null) {
            element.setAttribute("RememberCurrentPolicyMode",
                (rememberCurrentPolicyMode.booleanValue()) ? "1" : "0");
        }
        
        if (enableSubmissions != null) {
        	element.setAttribute("EnableSubmissions",
        		(enableSubmissions.booleanValue()) ? "1" : "0");
        }
        
        if (enableReputation != null) {
        	element.setAttribute("EnableReputation",
        		(enableReputation.booleanValue()) ? "1" : "0");
        }
        
        if (allowClientUploadCriticalEventImmediately != null) {
            element.setAttribute("AllowClientUploadCriticalEventImmediately",
                (allowClientUploadCriticalEventImmediately.booleanValue()) ? "1" : "0");
        }
        
        // Each child must be Transportable, or the cast throws ClassCastException; the children
        // come from AbstractSchema, since placeSonObject here stores nothing.
        Vector<?> v = this.getChildren();
        for (int i = 0; i < v.size(); i++) {
            Transportable t = (Transportable) v.get(i);
            element.appendChild(t.exportToElement(doc));
        }

        return element;
    }

    @Override
    public void doSerialize(OutputStream os_for_xml_generating)
        throws ValidationException {
        try {
            validate();

            // The tag name is spelled out here rather than taken from getObjectTypeName, and the
            // trailing space separates it from the first attribute.
            StringBuffer strAttrs = new StringBuffer(
            	"<AgentCommunicationSetting ");

            if (alwaysConnect != null) {
                // Each attribute ends with a space so the next one can follow directly; the extra
                // space after the last attribute is removed by trim() before writing.
                strAttrs.append("AlwaysConnect=").append(
                    (alwaysConnect.booleanValue()) ? "\"1\" " : "\"0\" "); //---- attribute definition
            }

            if (uploadLearnedApp != null) {
                strAttrs.append("UploadLearnedApp=").append(
                    (uploadLearnedApp.booleanValue()) ? "\"1\" " : "\"0\" "); //---- attribute definition
            }

            if (communicationMode != null) {
                strAttrs.append("CommunicationMode=\"").append(
                    this.getOptCommunicationModeValue()).append("\" ");//---- attribute definition
            }

            if (pullHeartbeatSeconds != null) {
                strAttrs.append("PullHeartbeatSeconds=\"").append(
                    pullHeartbeatSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (pushHeartbeatSeconds != null) {
                strAttrs.append("PushHeartbeatSeconds=\"").append(
                    pushHeartbeatSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (uploadLogHeartbeatSeconds != null) {
                strAttrs.append("UploadLogHeartbeatSeconds=\"").append(
                    uploadLogHeartbeatSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (uploadOpStateHeartbeatSeconds != null) {
                strAttrs.append("UploadOpStateHeartbeatSeconds=\"").append(
                    uploadOpStateHeartbeatSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (uploadCmdStateHeartbeatSeconds != null) {
                strAttrs.append("UploadCmdStateHeartbeatSeconds=\"").append(
                    uploadCmdStateHeartbeatSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (httpTimeoutSeconds != null) {
                strAttrs.append("HttpTimeoutSeconds=\"").append(
                    httpTimeoutSeconds.toString()).append("\" ");//---- attribute definition
            }

            if (kcs != null) {
                // Kcs is the only value passed through AbstractSchema.checkXMLContent; the rest
                // are numbers, fixed words or "1"/"0", which need no escaping.
                strAttrs.append("Kcs=\"").append(
                	AbstractSchema.checkXMLContent(kcs)).append("\" ");//---- attribute definition
            }

            if (disableDownloadProfile != null) {
                strAttrs.append("DisableDownloadProfile=").append(
                    (disableDownloadProfile.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write randomizationRange attribute value:
            if (randomizationRange != null) {
                strAttrs.append("RandomizationRange=\"").append(
                    randomizationRange.toString()).append("\" ");
            }
            
            //----- write randomizationEnabled attribute value:
            if (randomizationEnabled!= null) {
                strAttrs.append("RandomizationEnabled=").append(
                    (randomizationEnabled.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write rememberCurrentGroup attribute value:
            if (rememberCurrentGroup!= null) {
                strAttrs.append("RememberCurrentGroup=").append(
                    (rememberCurrentGroup.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write rememberCurrentPolicyMode attribute value:
            if (rememberCurrentPolicyMode!= null) {
                strAttrs.append("RememberCurrentPolicyMode=").append(
                    (rememberCurrentPolicyMode.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write enableSubmissions attribute value:
            if (enableSubmissions!= null) {
            	strAttrs.append("EnableSubmissions=").append(
            		(enableSubmissions.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write enableReputation attribute value:
            if (enableReputation!= null) {
            	strAttrs.append("EnableReputation=").append(
            		(enableReputation.booleanValue()) ? "\"1\" " : "\"0\" ");
            }
            
            //----- write allowClientUploadCriticalEventImmediately attribute value:
            if (allowClientUploadCriticalEventImmediately != null) {
                strAttrs.append("AllowClientUploadCriticalEventImmediately=").append(
                    (allowClientUploadCriticalEventImmediately.booleanValue()) ? "\"1\" " : "\"0\" ");
            }

            // Written only when nameSpace has non-whitespace text. The constructor sets "rpc", so
            // it appears by default, and it is appended without going through checkXMLContent.
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            
            // Only the opening tag and its attributes are written here; whether it closes with
            // "/>" or ">" depends on the child count checked below.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes(
                    "UTF-8"));

            boolean closed = false;

            Vector<?> v = this.getChildren();
            int cNum = v.size();
            // With children, ">" is written, then each child serializes itself into the same
            // stream, then the closing tag follows. With none, the tag is closed with "/>".
            if (cNum > 0) {
                os_for_xml_generating.write('>');

                closed = true;
                for (int i = 0; i < v.size(); i++) {
                    Transportable t = (Transportable) v.get(i);
                    t.doSerialize(os_for_xml_generating);
                }
            }

            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</AgentCommunicationSetting>".getBytes("UTF-8"));
            }
        } catch (IOException e) {
            // Only the message is passed on, so the IOException itself is not attached to the
            // ValidationException.
            throw new ValidationException(e.getMessage());
        }
    }
}
