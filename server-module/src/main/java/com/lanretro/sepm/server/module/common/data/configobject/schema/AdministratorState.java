/*
 * Holds the stored login and lock state of one administrator as boxed fields, where null means the
 * attribute is absent, plus at most one NotificationState child and a list of ObsoleteItem
 * entries. Enumerated fields are stored as small integers; the paired String getters and setters
 * map them to and from the names used as XML attribute values. The object can be filled in two
 * ways: from a SAX parse, through initByAttributes and placeSonObject, or from a DOM element,
 * through importFromElement. It can be written out in two ways: as a DOM element by
 * exportToElement, or as UTF-8 bytes by doSerialize. Every setter throws an Error once the object
 * has been made read-only. Both writers call validate first, so Id and OwnerId must be set before
 * any output.
 */
package com.lanretro.sepm.server.module.common.data.configobject.schema;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.ChildGroup;
import com.lanretro.sepm.server.module.common.data.configobject.MetadataAttributes;
import com.lanretro.sepm.server.module.common.data.configobject.ObsoleteItem;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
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
 * The read-only flag, the dirty and clean marks, the children map, the obsolete-item list, the
 * _i/_t/_d/_v values and the readElement/updateElement hooks used throughout come from the
 * inherited types rather than from this class.
 */
public class AdministratorState extends TopLevelObject   {

    public static final long serialVersionUID = 1L;

    /**
     * The lock-status codes. Several constant groups below reuse the values 0 and 1, so a stored
     * number only gains a name through its own field's Value getter. For example, 1 reads as
     * "LOCKED" in lockStatus but as "ACTIVE" in passwordStatus.
     */
    public static final Integer UNLOCKED = 0;
    public static final Integer LOCKED = 1;

    /**
     * RandomPasswordStatus and PasswordStatus both use this pair of codes.
     */
    public static final Integer INACTIVE = 0;
    public static final Integer ACTIVE = 1;

    /**
     * The codes used by onlineStatus.
     */
    public static final Integer OFFLINE = 0;
    public static final Integer ONLINE = 1;

    /**
     * NotifyLatestSepNews is the only enumerated field with three codes, so its switch and its
     * name mapping each have a third branch.
     */
    public static final Integer NOT_READ = 0;
    public static final Integer READ = 1;
    public static final Integer DISMISSED = 2;

    /**
     * Every field is a boxed type that starts as null. A null field is left out by exportToElement
     * and doSerialize, and it is not written as a default value.
     */
    private String id;
    private String ownerId;
    /**
     * This holds UNLOCKED or LOCKED in normal use. However, setOptLockStatus stores any Integer,
     * so a value outside 0..1 is only caught when getOptLockStatusValue is called, which happens
     * during export.
     */
    private Integer lockStatus;
    private Integer randomPasswordStatus;
    private Integer passwordStatus;
    private String resetPasswordTransactionID;
    /**
     * Each Long time field is parsed from and printed as a plain decimal string, with no unit
     * conversion anywhere in this class.
     */
    private Long lockTime;
    private String lastLoginIpAddress;
    private Long lastLoginTime;
    private String lastLoginDomain;
    private Long lastLogoffTime;
    private Long lastCheckpointTime;
    private Integer onlineStatus;
    private Integer failedLoginAttemptNumber;
    private Integer failedPasswordVerificationAttemptNumber;
    private Long lastPasswordChangeTime;
    /**
     * The six console usage counters share the same Long parse and print handling. They differ
     * only in their attribute names.
     */
    private Long consoleUsageCountThick;
    private Long consoleUsageCountPortal1;
    private Long consoleUsageCountPortal2;
    private Long consoleUsageCountSSO;
    private Long consoleUsageCountReporting;
    private Long consoleUsageCountElse;
    private Long riskWindowStartTime;
    private Integer lockDurationInMinutes;
    private Integer lockCountWithinRiskWindow;
    private Integer notifyLatestSepNews;

    /**
     * Creates a fully initialised instance. It delegates to the boolean constructor with needInit
     * set to true.
     */
    public AdministratorState()   {
        this(true);
    }
  
    /**
     * nameSpace is assigned before init() runs. The NotificationState child group is registered
     * whether or not init() is skipped, so getOptNotificationState can always look the group up.
     */
    public AdministratorState(boolean needInit) {
        nameSpace = "schema";
        if (needInit) {
            init();
        }
        // child group 200 holds at most one NotificationState
        children.put(SchemaConstants.NOTIFICATION_STATE, new ChildGroup(0,1));
    }


    /**
     * The returned string is the same element name that importFromElement requires and that both
     * writers emit.
     */
    public String getObjectTypeName()   {
        return "AdministratorState";
    } 
               
    /**
     * Returns the raw identifier. After a successful import this is never null, because
     * importFromElement and initByAttributes both reject input that lacks it.
     */
    public String getId()   {
        return id;
    } 
               
    /**
     * This setter shows the pattern shared by every plain setter here. It checks the read-only
     * flag first and throws an Error rather than an exception, then marks the object dirty, and
     * only then assigns the value. Null is accepted, but a later validate or export will fail on a
     * null Id.
     */
    public void setId(String value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        id = value;
    } 
               
    public String getOwnerId()   {
        return ownerId;
    } 
         
    /**
     * Like Id, OwnerId accepts null here. The requirement that it be set is enforced only by
     * validate and by the two import paths.
     */
    public void setOwnerId(String value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        ownerId = value;
    } 

    /**
     * Returns the raw code, which is null when the attribute is absent. It does not fall back to
     * any default.
     */
    public Integer getOptLockStatus() {
        return lockStatus;
    }
    
    
    /**
     * The null check has to come before the switch, because switching on a null Integer unboxes it
     * and throws NullPointerException. For example, 0 gives "UNLOCKED", 1 gives "LOCKED", and 7
     * throws ValidationException with the message "AdministratorState/LockStatus: invalid
     * attribute value:7!".
     */
    public String getOptLockStatusValue() throws ValidationException {
        if (lockStatus == null)
            return null;
            
        String theValue = null;

        switch (lockStatus) {
                case 0: 
                theValue = "UNLOCKED";
                break;
                case 1: 
                theValue = "LOCKED";
                break;
                default: 
                throw new ValidationException("AdministratorState/LockStatus: invalid attribute value:"+lockStatus+"!");
        }
        return theValue;
    }

    /**
     * This setter stores the code without checking its range. Range errors appear later, in
     * getOptLockStatusValue or on export.
     */
    public void setOptLockStatus(Integer eleValue) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lockStatus = eleValue;
    }
    
    /**
     * This is the name-based setter used by both import paths. Matching uses equals, so it is
     * case-sensitive: "LOCKED" sets 1, but "locked" throws ValidationException. A null name clears
     * the field. The read-only check runs even for null.
     */
    public void setOptLockStatusValue(String eleValue) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (eleValue == null) {
            lockStatus = null;
            return;
        }

        if ("UNLOCKED".equals(eleValue)) 
            lockStatus = UNLOCKED;
        else if ("LOCKED".equals(eleValue)) 
            lockStatus = LOCKED;
        else {
            throw new ValidationException("AdministratorState/LockStatus: invalid attribute value:"+eleValue+"!");
        }
            
    }

   /**
    * Returns INACTIVE as the schema default without reading or changing the field.
    * getOptRandomPasswordStatus still returns null when the field is unset, and nothing in this
    * class substitutes the default.
    */
   public Integer getDefRandomPasswordStatus() {
       return INACTIVE;
    }

    public Integer getOptRandomPasswordStatus() {
        return randomPasswordStatus;
    }
    
    
    /**
     * Maps 0 to "INACTIVE" and 1 to "ACTIVE". The mapping uses the same null guard and the same
     * error for unknown codes as the lock-status getter.
     */
    public String getOptRandomPasswordStatusValue() throws ValidationException {
        if (randomPasswordStatus == null)
            return null;
            
        String theValue = null;

        switch (randomPasswordStatus) {
                case 0: 
                theValue = "INACTIVE";
                break;
                case 1: 
                theValue = "ACTIVE";
                break;
                default: 
                throw new ValidationException("AdministratorState/RandomPasswordStatus: invalid attribute value:"+randomPasswordStatus+"!");
        }
        return theValue;
    }

    /**
     * This setter accepts any Integer, including values other than INACTIVE or ACTIVE.
     */
    public void setOptRandomPasswordStatus(Integer eleValue) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        randomPasswordStatus = eleValue;
    }
    
    /**
     * Only the exact names "INACTIVE" and "ACTIVE" are accepted. Any other non-null string throws
     * ValidationException, and the field keeps its previous value.
     */
    public void setOptRandomPasswordStatusValue(String eleValue) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (eleValue == null) {
            randomPasswordStatus = null;
            return;
        }

        if ("INACTIVE".equals(eleValue)) 
            randomPasswordStatus = INACTIVE;
        else if ("ACTIVE".equals(eleValue)) 
            randomPasswordStatus = ACTIVE;
        else {
            throw new ValidationException("AdministratorState/RandomPasswordStatus: invalid attribute value:"+eleValue+"!");
        }
            
    }

   /**
    * This default is ACTIVE, which differs from RandomPasswordStatus, whose default is INACTIVE.
    * Like the other defaults, it is never written into the field by this class.
    */
   public Integer getDefPasswordStatus() {
       return ACTIVE;
    }

    public Integer getOptPasswordStatus() {
        return passwordStatus;
    }
    
    
    /**
     * This uses the same 0/1 to name mapping as RandomPasswordStatus, but its error messages carry
     * the PasswordStatus prefix.
     */
    public String getOptPasswordStatusValue() throws ValidationException {
        if (passwordStatus == null)
            return null;
            
        String theValue = null;

        switch (passwordStatus) {
                case 0: 
                theValue = "INACTIVE";
                break;
                case 1: 
                theValue = "ACTIVE";
                break;
                default: 
                throw new ValidationException("AdministratorState/PasswordStatus: invalid attribute value:"+passwordStatus+"!");
        }
        return theValue;
    }

    public void setOptPasswordStatus(Integer eleValue) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        passwordStatus = eleValue;
    }
    
    /**
     * This is the name-based setter for PasswordStatus. Its case-sensitive matching and its null
     * handling follow setOptLockStatusValue.
     */
    public void setOptPasswordStatusValue(String eleValue) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (eleValue == null) {
            passwordStatus = null;
            return;
        }

        if ("INACTIVE".equals(eleValue)) 
            passwordStatus = INACTIVE;
        else if ("ACTIVE".equals(eleValue)) 
            passwordStatus = ACTIVE;
        else {
            throw new ValidationException("AdministratorState/PasswordStatus: invalid attribute value:"+eleValue+"!");
        }
            
    }

    /**
     * This is an opaque string that is passed through unchanged on import. Only doSerialize
     * escapes it, through checkXMLContent.
     */
    public String getOptResetPasswordTransactionID() {
        return resetPasswordTransactionID;
    }
           
    public void setOptResetPasswordTransactionID(String value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        resetPasswordTransactionID = value;
    } 
           
    /**
     * The stored Long is printed with toString on export, so it round-trips exactly through both
     * import paths.
     */
    public Long getOptLockTime() {
        return lockTime;
    }
           
    public void setOptLockTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lockTime = value;
    } 
           
    /**
     * This string is stored and exported without any format check.
     */
    public String getOptLastLoginIpAddress() {
        return lastLoginIpAddress;
    }
           
    public void setOptLastLoginIpAddress(String value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastLoginIpAddress = value;
    } 
           
    public Long getOptLastLoginTime() {
        return lastLoginTime;
    }
           
    public void setOptLastLoginTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastLoginTime = value;
    } 
           
    public String getOptLastLoginDomain() {
        return lastLoginDomain;
    }
           
    public void setOptLastLoginDomain(String value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastLoginDomain = value;
    } 
           
    public Long getOptLastLogoffTime() {
        return lastLogoffTime;
    }
           
    public void setOptLastLogoffTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastLogoffTime = value;
    } 
           
    public Long getOptLastCheckpointTime() {
        return lastCheckpointTime;
    }
           
    public void setOptLastCheckpointTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastCheckpointTime = value;
    } 
           
   /**
    * Returns OFFLINE without affecting the field. An unset onlineStatus is simply omitted from
    * output rather than written as OFFLINE.
    */
   public Integer getDefOnlineStatus() {
       return OFFLINE;
    }

    public Integer getOptOnlineStatus() {
        return onlineStatus;
    }
    
    
    /**
     * Maps 0 to "OFFLINE" and 1 to "ONLINE". A null field gives null rather than the default.
     */
    public String getOptOnlineStatusValue() throws ValidationException {
        if (onlineStatus == null)
            return null;
            
        String theValue = null;

        switch (onlineStatus) {
                case 0: 
                theValue = "OFFLINE";
                break;
                case 1: 
                theValue = "ONLINE";
                break;
                default: 
                throw new ValidationException("AdministratorState/OnlineStatus: invalid attribute value:"+onlineStatus+"!");
        }
        return theValue;
    }

    public void setOptOnlineStatus(Integer eleValue) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        onlineStatus = eleValue;
    }
    
    /**
     * Both "OFFLINE" and "ONLINE" must match exactly. Any other value leaves onlineStatus
     * unchanged and throws ValidationException.
     */
    public void setOptOnlineStatusValue(String eleValue) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (eleValue == null) {
            onlineStatus = null;
            return;
        }

        if ("OFFLINE".equals(eleValue)) 
            onlineStatus = OFFLINE;
        else if ("ONLINE".equals(eleValue)) 
            onlineStatus = ONLINE;
        else {
            throw new ValidationException("AdministratorState/OnlineStatus: invalid attribute value:"+eleValue+"!");
        }
            
    }

    /**
     * This counter has no getDef method, unlike FailedPasswordVerificationAttemptNumber.
     */
    public Integer getOptFailedLoginAttemptNumber() {
        return failedLoginAttemptNumber;
    }
           
    /**
     * No range check is made, so negative counts are stored as given.
     */
    public void setOptFailedLoginAttemptNumber(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        failedLoginAttemptNumber = value;
    } 
           
    /**
     * Returns a literal 0 rather than a named constant. It does not affect the stored field, which
     * stays null until it is set.
     */
    public Integer getDefFailedPasswordVerificationAttemptNumber() {
        return 0;
    } 
                /**
                 * Returns the stored count, or null. It does not fall back to the zero from the
                 * getDef method above.
                 */
                public Integer getOptFailedPasswordVerificationAttemptNumber() {
        return failedPasswordVerificationAttemptNumber;
    }
       
    public void setOptFailedPasswordVerificationAttemptNumber(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        failedPasswordVerificationAttemptNumber = value;
    } 
           
    public Long getOptLastPasswordChangeTime() {
        return lastPasswordChangeTime;
    }
           
    public void setOptLastPasswordChangeTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lastPasswordChangeTime = value;
    } 
           
    public Long getOptConsoleUsageCountThick() {
        return consoleUsageCountThick;
    }
           
    public void setOptConsoleUsageCountThick(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountThick = value;
    } 
           
    public Long getOptConsoleUsageCountPortal1() {
        return consoleUsageCountPortal1;
    }
           
    public void setOptConsoleUsageCountPortal1(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountPortal1 = value;
    } 
           
    public Long getOptConsoleUsageCountPortal2() {
        return consoleUsageCountPortal2;
    }
           
    public void setOptConsoleUsageCountPortal2(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountPortal2 = value;
    } 
           
    public Long getOptConsoleUsageCountSSO() {
        return consoleUsageCountSSO;
    }
           
    public void setOptConsoleUsageCountSSO(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountSSO = value;
    } 
           
    public Long getOptConsoleUsageCountReporting() {
        return consoleUsageCountReporting;
    }
           
    public void setOptConsoleUsageCountReporting(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountReporting = value;
    } 
           
    public Long getOptConsoleUsageCountElse() {
        return consoleUsageCountElse;
    }
           
    public void setOptConsoleUsageCountElse(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        consoleUsageCountElse = value;
    } 
           
    public Long getOptRiskWindowStartTime() {
        return riskWindowStartTime;
    }
           
    public void setOptRiskWindowStartTime(Long value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        riskWindowStartTime = value;
    } 
           
    /**
     * The value is parsed with new Integer on import. For example, "2147483648" overflows int and
     * is reported as an invalid LockDurationInMinutes value.
     */
    public Integer getOptLockDurationInMinutes() {
        return lockDurationInMinutes;
    }
           
    public void setOptLockDurationInMinutes(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lockDurationInMinutes = value;
    } 
           
    public Integer getOptLockCountWithinRiskWindow() {
        return lockCountWithinRiskWindow;
    }
           
    public void setOptLockCountWithinRiskWindow(Integer value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        lockCountWithinRiskWindow = value;
    } 
           
   /**
    * Returns NOT_READ as the default code. As with the other getDef methods, the field itself is
    * left as null.
    */
   public Integer getDefNotifyLatestSepNews() {
       return NOT_READ;
    }

    public Integer getOptNotifyLatestSepNews() {
        return notifyLatestSepNews;
    }
    
    
    /**
     * This getter has three valid codes: 0 gives "NOT_READ", 1 gives "READ" and 2 gives
     * "DISMISSED". Any other stored code, such as 3, throws ValidationException.
     */
    public String getOptNotifyLatestSepNewsValue() throws ValidationException {
        if (notifyLatestSepNews == null)
            return null;
            
        String theValue = null;

        switch (notifyLatestSepNews) {
                case 0: 
                theValue = "NOT_READ";
                break;
                case 1: 
                theValue = "READ";
                break;
                case 2: 
                theValue = "DISMISSED";
                break;
                default: 
                throw new ValidationException("AdministratorState/NotifyLatestSepNews: invalid attribute value:"+notifyLatestSepNews+"!");
        }
        return theValue;
    }

    public void setOptNotifyLatestSepNews(Integer eleValue) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        setDirty();
        notifyLatestSepNews = eleValue;
    }
    
    /**
     * Checks the three accepted names in order. Null clears the field, and any other string throws
     * without changing it.
     */
    public void setOptNotifyLatestSepNewsValue(String eleValue) throws ValidationException {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (eleValue == null) {
            notifyLatestSepNews = null;
            return;
        }

        if ("NOT_READ".equals(eleValue)) 
            notifyLatestSepNews = NOT_READ;
        else if ("READ".equals(eleValue)) 
            notifyLatestSepNews = READ;
        else if ("DISMISSED".equals(eleValue)) 
            notifyLatestSepNews = DISMISSED;
        else {
            throw new ValidationException("AdministratorState/NotifyLatestSepNews: invalid attribute value:"+eleValue+"!");
        }
            
    }

    /**
     * Looks up the registered child group and returns its first entry, or null when the group is
     * empty. The cast assumes that only NotificationState objects are placed in this group.
     */
    public NotificationState getOptNotificationState() {
        ChildGroup g = children.get(SchemaConstants.NOTIFICATION_STATE);
        if (g.size() > 0) {
        return (NotificationState)(g.get(0));
        } else
        return null;
    }

    /**
     * Passing null removes the current NotificationState if there is one, and does nothing
     * otherwise. A non-null value is handed to the inherited setChild. The read-only check applies
     * to both branches.
     */
    public void setOptNotificationState(NotificationState value) {
        if (isReadonly())
            throw new Error("The schema object is got by readonly, can't be changed!");
        if (value == null) {
                NotificationState obj =(getOptNotificationState());        
                if (obj != null) 
                     removeChild(obj);
        
        } else {
            setChild(value);
        }
    } 
      

    /**
     * Returns the numeric type code from SchemaConstants, alongside the string name returned by
     * getObjectTypeName.
     */
    public int getObjectType()  {
        return SchemaConstants.ADMINISTRATOR_STATE;
    }

    
    /**
     * Only Id and OwnerId are required, and Id is checked first. Enumerated codes are not
     * range-checked here; they fail later, when a writer converts them to names.
     */
    public void validate() throws ValidationException {
        if (id == null) 
            throw new ValidationException("AdministratorState/Id: attribute is required!");
            
        if (ownerId == null) 
            throw new ValidationException("AdministratorState/OwnerId: attribute is required!");
    }

    
    /**
     * This is called during SAX parsing for each completed child object. ObsoleteItem objects are
     * appended and NotificationState objects are set. Objects of any other type fall through and
     * are ignored without an error. Both handled branches call setClean(false) after attaching the
     * child.
     */
    public void placeSonObject(AbstractSchema obj) throws SAXException {
        if (obj instanceof ObsoleteItem) {
            addObsoleteItem((ObsoleteItem) obj);
            setClean(false);
            return;
        }
        // Any failure from setOptNotificationState is wrapped in a SAXException so that the parser
        // can report it. This includes the read-only Error only if that Error is an Exception,
        // which it is not. The Error therefore passes through unwrapped.
        if (obj instanceof NotificationState) {
            try {
                setOptNotificationState((NotificationState) obj);
                 setClean(false);
                return;
            } catch (Exception e) {
                throw new SAXException(e);
            }

        }
    }

        
    /**
     * Does nothing. The AdministratorState element has no text value of its own, so any character
     * data that the parser reports for it is dropped.
     */
    public void putTextContent(String elecontent)  throws SAXException{
    }

    

    
  /**
   *	@param attrs the attributes of this schema element
   */
    public void initByAttributes(Attributes attrs) throws SAXException {
        // Attributes missing from attrs leave their fields untouched, so values already present
        // are kept. Id and OwnerId are assigned directly, without the read-only check or setDirty.
        // Enumerated attributes go through the Value setters, which enforce both the name list and
        // the read-only flag.
        try {
            String attrValue;
            // attribute begin
            attrValue = attrs.getValue("Id"); 
            // A missing Id aborts the parse before OwnerId or any later attribute is read, so
            // nothing after this point is assigned.
            if (attrValue == null) 
                throw new ValidationException("AdministratorState/Id: attribute is required!");
             
            id = attrValue;
        
            attrValue = attrs.getValue("OwnerId"); 
            if (attrValue == null) 
                throw new ValidationException("AdministratorState/OwnerId: attribute is required!");
             
            ownerId = attrValue;
        
            // An unknown name, such as "Locked" with the wrong case, makes setOptLockStatusValue
            // throw ValidationException. That exception is then wrapped in SAXException by the
            // catch blocks below.
            attrValue = attrs.getValue("LockStatus"); 
            if (attrValue != null) {
                setOptLockStatusValue(attrValue);
            }

            attrValue = attrs.getValue("RandomPasswordStatus"); 
            if (attrValue != null) {
                setOptRandomPasswordStatusValue(attrValue);
            }

            attrValue = attrs.getValue("PasswordStatus"); 
            if (attrValue != null) {
                setOptPasswordStatusValue(attrValue);
            }

            // Plain string attributes are copied as they are. There is no read-only check and no
            // setDirty call on this path.
            attrValue = attrs.getValue("ResetPasswordTransactionID"); 
            if (attrValue != null) {
                resetPasswordTransactionID = attrValue;
            }
        
            // Numeric attributes are parsed with the Long constructor. For example, "1700" is
            // stored as 1700, while "" or "12a" throws NumberFormatException, which is rethrown as
            // ValidationException with the attribute name and the raw text.
            attrValue = attrs.getValue("LockTime"); 
            if (attrValue != null) {
                try {
                    lockTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LockTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LastLoginIpAddress"); 
            if (attrValue != null) {
                lastLoginIpAddress = attrValue;
            }
        
            attrValue = attrs.getValue("LastLoginTime"); 
            if (attrValue != null) {
                try {
                    lastLoginTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LastLoginTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LastLoginDomain"); 
            if (attrValue != null) {
                lastLoginDomain = attrValue;
            }
        
            attrValue = attrs.getValue("LastLogoffTime"); 
            if (attrValue != null) {
                try {
                    lastLogoffTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LastLogoffTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LastCheckpointTime"); 
            if (attrValue != null) {
                try {
                    lastCheckpointTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LastCheckpointTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("OnlineStatus"); 
            if (attrValue != null) {
                setOptOnlineStatusValue(attrValue);
            }

            // Integer fields are parsed with new Integer, so a value beyond the int range is
            // rejected with that field's message instead of being truncated.
            attrValue = attrs.getValue("FailedLoginAttemptNumber"); 
            if (attrValue != null) {
                try {
                    failedLoginAttemptNumber = new Integer(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/FailedLoginAttemptNumber: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("FailedPasswordVerificationAttemptNumber"); 
            if (attrValue != null) {
                try {
                    failedPasswordVerificationAttemptNumber = new Integer(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/FailedPasswordVerificationAttemptNumber: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LastPasswordChangeTime"); 
            if (attrValue != null) {
                try {
                    lastPasswordChangeTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LastPasswordChangeTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountThick"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountThick = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountThick: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountPortal1"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountPortal1 = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountPortal1: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountPortal2"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountPortal2 = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountPortal2: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountSSO"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountSSO = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountSSO: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountReporting"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountReporting = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountReporting: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("ConsoleUsageCountElse"); 
            if (attrValue != null) {
                try {
                    consoleUsageCountElse = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/ConsoleUsageCountElse: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("RiskWindowStartTime"); 
            if (attrValue != null) {
                try {
                    riskWindowStartTime = new Long(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/RiskWindowStartTime: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LockDurationInMinutes"); 
            if (attrValue != null) {
                try {
                    lockDurationInMinutes = new Integer(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LockDurationInMinutes: invalid attribute value:"+attrValue+"!");
                }
            }
        
            attrValue = attrs.getValue("LockCountWithinRiskWindow"); 
            if (attrValue != null) {
                try {
                    lockCountWithinRiskWindow = new Integer(attrValue);
                } catch(Exception e) {
                 throw new ValidationException("AdministratorState/LockCountWithinRiskWindow: invalid attribute value:"+attrValue+"!");
                }
            }
        
            // This is the last schema attribute to be read. The inherited readElement runs only
            // after every attribute above has parsed without an exception.
            attrValue = attrs.getValue("NotifyLatestSepNews"); 
            if (attrValue != null) {
                setOptNotifyLatestSepNewsValue(attrValue);
            }

        // attribute end
            readElement(attrs); 
        } catch (RuntimeException re) {
            // Runtime exceptions and checked exceptions are wrapped in the same way. Throwables
            // that are not Exceptions, such as the read-only Error, are caught by neither block
            // and propagate unchanged.
            throw new SAXException(re);
        } catch (Exception e) { // in case other exception is thrown
            throw new SAXException(e);
        }
    }


    /**
     * The parent's read-only state is set first. The flag is then pushed down to the
     * NotificationState child and to every obsolete item, so that their own setters also refuse
     * changes.
     */
    public void setReadonly() {
        super.setReadonly();
        
        NotificationState notificationState = getOptNotificationState();
        if (notificationState != null)
           notificationState.setReadonly();
           
    
        // getObsoleteItemCount is evaluated again on each pass. Because setReadonly on an item
        // does not add or remove items, every item is visited exactly once.
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            o.setReadonly();
        }
    	
  }
  
  /**
   * Does nothing when called, so Id and OwnerId are enforced only by validate and by the two
   * import paths.
   */
  public void checkIntegrity() throws SAXException {
  }
  

    /**
     * Reads from a DOM element rather than a SAX stream. Errors surface directly as
     * ValidationException rather than SAXException. As in initByAttributes, an attribute that is
     * absent leaves its field with whatever value it already had.
     */
    public void importFromElement(Element element) throws ValidationException {
        String value;
        
        // The element name must be exactly "AdministratorState". Any other node is rejected before
        // any field is touched.
        if (!"AdministratorState".equals(element.getNodeName())) 
            throw new ValidationException( "AdministratorState: can't import element("+element.getNodeName()+")!");
        
        // XMLHelper.getAttribute returning null is treated as a missing Id, and the import stops
        // here.
        value = XMLHelper.getAttribute(element,"Id");
        if (value == null) 
            throw new ValidationException("AdministratorState/Id: attribute is required!");
        id = value;
    
        value = XMLHelper.getAttribute(element,"OwnerId");
        if (value == null) 
            throw new ValidationException("AdministratorState/OwnerId: attribute is required!");
        ownerId = value;
    
        // Enumerated attributes go through the Value setters. This means a read-only object throws
        // an Error here, while an unknown name throws ValidationException.
        value = XMLHelper.getAttribute(element,"LockStatus");
        if (value != null) {
            setOptLockStatusValue(value);
        }    
    
        value = XMLHelper.getAttribute(element,"RandomPasswordStatus");
        if (value != null) {
            setOptRandomPasswordStatusValue(value);
        }    
    
        value = XMLHelper.getAttribute(element,"PasswordStatus");
        if (value != null) {
            setOptPasswordStatusValue(value);
        }    
    
        value = XMLHelper.getAttribute(element,"ResetPasswordTransactionID");
        if (value != null) {
            resetPasswordTransactionID = value;
        }    
    
        // The same parsing rule applies as on the SAX path. Any failure of the Long constructor is
        // reported with the LockTime prefix and the offending text.
        value = XMLHelper.getAttribute(element,"LockTime");
        if (value != null) {
            try {
               lockTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LockTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LastLoginIpAddress");
        if (value != null) {
            lastLoginIpAddress = value;
        }    
    
        value = XMLHelper.getAttribute(element,"LastLoginTime");
        if (value != null) {
            try {
               lastLoginTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LastLoginTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LastLoginDomain");
        if (value != null) {
            lastLoginDomain = value;
        }    
    
        value = XMLHelper.getAttribute(element,"LastLogoffTime");
        if (value != null) {
            try {
               lastLogoffTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LastLogoffTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LastCheckpointTime");
        if (value != null) {
            try {
               lastCheckpointTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LastCheckpointTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"OnlineStatus");
        if (value != null) {
            setOptOnlineStatusValue(value);
        }    
    
        // Integer attributes are parsed with new Integer, so a value such as "3.0" or one past the
        // int range is reported as invalid.
        value = XMLHelper.getAttribute(element,"FailedLoginAttemptNumber");
        if (value != null) {
            try {
               failedLoginAttemptNumber  = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/FailedLoginAttemptNumber: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"FailedPasswordVerificationAttemptNumber");
        if (value != null) {
            try {
               failedPasswordVerificationAttemptNumber  = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/FailedPasswordVerificationAttemptNumber: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LastPasswordChangeTime");
        if (value != null) {
            try {
               lastPasswordChangeTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LastPasswordChangeTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountThick");
        if (value != null) {
            try {
               consoleUsageCountThick  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountThick: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountPortal1");
        if (value != null) {
            try {
               consoleUsageCountPortal1  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountPortal1: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountPortal2");
        if (value != null) {
            try {
               consoleUsageCountPortal2  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountPortal2: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountSSO");
        if (value != null) {
            try {
               consoleUsageCountSSO  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountSSO: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountReporting");
        if (value != null) {
            try {
               consoleUsageCountReporting  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountReporting: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"ConsoleUsageCountElse");
        if (value != null) {
            try {
               consoleUsageCountElse  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/ConsoleUsageCountElse: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"RiskWindowStartTime");
        if (value != null) {
            try {
               riskWindowStartTime  = new Long(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/RiskWindowStartTime: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LockDurationInMinutes");
        if (value != null) {
            try {
               lockDurationInMinutes  = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LockDurationInMinutes: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"LockCountWithinRiskWindow");
        if (value != null) {
            try {
               lockCountWithinRiskWindow  = new Integer(value);
            } catch (Exception ex) {
                throw new ValidationException("AdministratorState/LockCountWithinRiskWindow: invalid attribute value:"+value+"!");
            }
        }    
    
        value = XMLHelper.getAttribute(element,"NotifyLatestSepNews");
        if (value != null) {
            setOptNotifyLatestSepNewsValue(value);
        }    
    
        // Only the first NotificationState child element is imported. Any further elements with
        // that name are ignored.
        ArrayList<Element> v;
        v = XMLHelper.getChildElementByName(element, "NotificationState");
        if (v.size()>0) {
            // The child is built and filled through its own importFromElement before it is
            // attached. If the child import fails, this object is left without a new
            // NotificationState.
            NotificationState notificationStateObj = new NotificationState();
            notificationStateObj.importFromElement(v.get(0));
            setOptNotificationState(notificationStateObj);
        }
        // Each ObsoleteItem element becomes one ObsoleteItem. They are appended in document order,
        // after any items that were already present.
        ArrayList<Element> obsoleteItems = XMLHelper.getChildElementByName(element, "ObsoleteItem");
        for (int i =0; i < obsoleteItems.size(); i++) {
           Element e = obsoleteItems.get(i);
           // DeletedI is required, and an element without it aborts the rest of the import.
           String deletedI = XMLHelper.getAttribute(e, "DeletedI");
           if (deletedI == null)
               throw new ValidationException("AdministratorState/ObsoleteItem/DeletedI: element is require!");
           ObsoleteItem obItem = new ObsoleteItem(deletedI);
           // DeletedT is optional. When it is present it must parse as a long. For example, "42"
           // is stored as 42, while "x" throws ValidationException with no value in the message.
           String deletedT = XMLHelper.getAttribute(e, "DeletedT");
           if (deletedT!= null) {
               try {
                   obItem.setDeletedT(Long.parseLong(deletedT));
               } catch(Exception ex) {
                   throw new ValidationException("AdministratorState/ObsoleteItem/DeletedT: invalid attribute value!");
               }
           }
           addObsoleteItem(obItem);
        }
        // The inherited readElement runs last, after all attributes and children have been read
        // successfully. setClean(false) then marks the imported object.
        readElement(element);
        setClean(false);
    }



    /**
     * Builds a new DOM element from the current fields. Null fields become absent attributes.
     * Enumerated codes are written by name, so a code outside its range makes the export throw
     * rather than produce an invalid value.
     */
    public Element exportToElement(Document doc) throws ValidationException { 
        // Validation runs first, so a missing Id or OwnerId throws before any DOM node is created.
        validate();
        Element element = doc.createElement("AdministratorState");
        
        if (id != null) 
            element.setAttribute("Id", id);
    
        if (ownerId != null) 
            element.setAttribute("OwnerId", ownerId);
    
        // Conversion goes through getOptLockStatusValue. For example, a stored 1 is written as
        // LockStatus="LOCKED", while a stored 5 throws ValidationException.
        if (lockStatus != null) {
            element.setAttribute("LockStatus", getOptLockStatusValue());
        }
    
        if (randomPasswordStatus != null) {
            element.setAttribute("RandomPasswordStatus", getOptRandomPasswordStatusValue());
        }
    
        if (passwordStatus != null) {
            element.setAttribute("PasswordStatus", getOptPasswordStatusValue());
        }
    
        if (resetPasswordTransactionID != null) {
            element.setAttribute("ResetPasswordTransactionID", resetPasswordTransactionID);
        }
    
        if (lockTime != null) {
            element.setAttribute("LockTime", lockTime.toString());
        }
    
        if (lastLoginIpAddress != null) {
            element.setAttribute("LastLoginIpAddress", lastLoginIpAddress);
        }
    
        if (lastLoginTime != null) {
            element.setAttribute("LastLoginTime", lastLoginTime.toString());
        }
    
        if (lastLoginDomain != null) {
            element.setAttribute("LastLoginDomain", lastLoginDomain);
        }
    
        if (lastLogoffTime != null) {
            element.setAttribute("LastLogoffTime", lastLogoffTime.toString());
        }
    
        if (lastCheckpointTime != null) {
            element.setAttribute("LastCheckpointTime", lastCheckpointTime.toString());
        }
    
        if (onlineStatus != null) {
            element.setAttribute("OnlineStatus", getOptOnlineStatusValue());
        }
    
        if (failedLoginAttemptNumber != null) {
            element.setAttribute("FailedLoginAttemptNumber", failedLoginAttemptNumber.toString());
        }
    
        if (failedPasswordVerificationAttemptNumber != null) {
            element.setAttribute("FailedPasswordVerificationAttemptNumber", failedPasswordVerificationAttemptNumber.toString());
        }
    
        if (lastPasswordChangeTime != null) {
            element.setAttribute("LastPasswordChangeTime", lastPasswordChangeTime.toString());
        }
    
        if (consoleUsageCountThick != null) {
            element.setAttribute("ConsoleUsageCountThick", consoleUsageCountThick.toString());
        }
    
        if (consoleUsageCountPortal1 != null) {
            element.setAttribute("ConsoleUsageCountPortal1", consoleUsageCountPortal1.toString());
        }
    
        if (consoleUsageCountPortal2 != null) {
            element.setAttribute("ConsoleUsageCountPortal2", consoleUsageCountPortal2.toString());
        }
    
        if (consoleUsageCountSSO != null) {
            element.setAttribute("ConsoleUsageCountSSO", consoleUsageCountSSO.toString());
        }
    
        if (consoleUsageCountReporting != null) {
            element.setAttribute("ConsoleUsageCountReporting", consoleUsageCountReporting.toString());
        }
    
        if (consoleUsageCountElse != null) {
            element.setAttribute("ConsoleUsageCountElse", consoleUsageCountElse.toString());
        }
    
        if (riskWindowStartTime != null) {
            element.setAttribute("RiskWindowStartTime", riskWindowStartTime.toString());
        }
    
        if (lockDurationInMinutes != null) {
            element.setAttribute("LockDurationInMinutes", lockDurationInMinutes.toString());
        }
    
        if (lockCountWithinRiskWindow != null) {
            element.setAttribute("LockCountWithinRiskWindow", lockCountWithinRiskWindow.toString());
        }
    
        if (notifyLatestSepNews != null) {
            element.setAttribute("NotifyLatestSepNews", getOptNotifyLatestSepNewsValue());
        }
    
        // Every child from getChildren, including the NotificationState, is exported by its own
        // exportToElement and appended in the order of that vector. Obsolete items are appended
        // after them.
        Vector v = getChildren();
        for (int i = 0;i < v.size(); i++) {
            Transportable t = (Transportable)(v.get(i));
            element.appendChild(t.exportToElement(doc));
        }
        for (int i = 0; i < getObsoleteItemCount(); i++) {
            ObsoleteItem o = getObsoleteItem(i);
            Element e = doc.createElement("ObsoleteItem");
            e.setAttribute("DeletedI", o.getDeletedI());
            // A DeletedT of -1 is treated as unset and omitted. Any other value, including 0, is
            // written as a decimal string.
            if (o.getDeletedT() != -1) {
                e.setAttribute("DeletedT", String.valueOf(o.getDeletedT()));
            }
            element.appendChild(e);
        }
        // The inherited updateElement is given the finished element just before it is returned.
        updateElement(element);
        return element;
    }



    // return xml content by os(Output Stream)
	public void doSerialize(OutputStream os_for_xml_generating)  throws ValidationException {
	    // Serializes without the Metadata element.
	    doSerialize(os_for_xml_generating, false);
	}
	
    /**
     * Streams the object as UTF-8 XML. It first writes the opening tag without its '>', then
     * decides whether to close the tag as self-closing or to write a body. IOExceptions are turned
     * into ValidationException carrying only the message.
     */
    public void doSerialize(OutputStream os_for_xml_generating, boolean appendMetadata)  throws ValidationException {
        try {
            // Validation happens before anything is written, so a missing Id or OwnerId leaves the
            // stream untouched.
            validate();
            // Each attribute is appended followed by a trailing space. The final trim removes the
            // last space, so the tag can be closed directly by "/>" or ">".
            StringBuffer strAttrs = new StringBuffer("<AdministratorState ");
            if (id != null) {
                // Free-text strings pass through checkXMLContent before they are placed between
                // quotes. Numbers and enum names are appended as they are.
                strAttrs.append("Id=\"").append(AbstractSchema.checkXMLContent(id)).append("\" ");
            }
            if (ownerId != null) {
                strAttrs.append("OwnerId=\"").append(AbstractSchema.checkXMLContent(ownerId)).append("\" ");
            }
            if (lockStatus != null) {
                strAttrs.append("LockStatus=\"").append(getOptLockStatusValue()).append("\" ");
            }
            if (randomPasswordStatus != null) {
                strAttrs.append("RandomPasswordStatus=\"").append(getOptRandomPasswordStatusValue()).append("\" ");
            }
            if (passwordStatus != null) {
                strAttrs.append("PasswordStatus=\"").append(getOptPasswordStatusValue()).append("\" ");
            }
            if (resetPasswordTransactionID != null) {
                strAttrs.append("ResetPasswordTransactionID=\"").append(AbstractSchema.checkXMLContent(resetPasswordTransactionID)).append("\" ");
            }
            if (lockTime != null) {
                strAttrs.append("LockTime=\"").append(lockTime.toString()).append("\" ");
            }
            if (lastLoginIpAddress != null) {
                strAttrs.append("LastLoginIpAddress=\"").append(AbstractSchema.checkXMLContent(lastLoginIpAddress)).append("\" ");
            }
            if (lastLoginTime != null) {
                strAttrs.append("LastLoginTime=\"").append(lastLoginTime.toString()).append("\" ");
            }
            if (lastLoginDomain != null) {
                strAttrs.append("LastLoginDomain=\"").append(AbstractSchema.checkXMLContent(lastLoginDomain)).append("\" ");
            }
            if (lastLogoffTime != null) {
                strAttrs.append("LastLogoffTime=\"").append(lastLogoffTime.toString()).append("\" ");
            }
            if (lastCheckpointTime != null) {
                strAttrs.append("LastCheckpointTime=\"").append(lastCheckpointTime.toString()).append("\" ");
            }
            if (onlineStatus != null) {
                strAttrs.append("OnlineStatus=\"").append(getOptOnlineStatusValue()).append("\" ");
            }
            if (failedLoginAttemptNumber != null) {
                strAttrs.append("FailedLoginAttemptNumber=\"").append(failedLoginAttemptNumber.toString()).append("\" ");
            }
            if (failedPasswordVerificationAttemptNumber != null) {
                strAttrs.append("FailedPasswordVerificationAttemptNumber=\"").append(failedPasswordVerificationAttemptNumber.toString()).append("\" ");
            }
            if (lastPasswordChangeTime != null) {
                strAttrs.append("LastPasswordChangeTime=\"").append(lastPasswordChangeTime.toString()).append("\" ");
            }
            if (consoleUsageCountThick != null) {
                strAttrs.append("ConsoleUsageCountThick=\"").append(consoleUsageCountThick.toString()).append("\" ");
            }
            if (consoleUsageCountPortal1 != null) {
                strAttrs.append("ConsoleUsageCountPortal1=\"").append(consoleUsageCountPortal1.toString()).append("\" ");
            }
            if (consoleUsageCountPortal2 != null) {
                strAttrs.append("ConsoleUsageCountPortal2=\"").append(consoleUsageCountPortal2.toString()).append("\" ");
            }
            if (consoleUsageCountSSO != null) {
                strAttrs.append("ConsoleUsageCountSSO=\"").append(consoleUsageCountSSO.toString()).append("\" ");
            }
            if (consoleUsageCountReporting != null) {
                strAttrs.append("ConsoleUsageCountReporting=\"").append(consoleUsageCountReporting.toString()).append("\" ");
            }
            if (consoleUsageCountElse != null) {
                strAttrs.append("ConsoleUsageCountElse=\"").append(consoleUsageCountElse.toString()).append("\" ");
            }
            if (riskWindowStartTime != null) {
                strAttrs.append("RiskWindowStartTime=\"").append(riskWindowStartTime.toString()).append("\" ");
            }
            if (lockDurationInMinutes != null) {
                strAttrs.append("LockDurationInMinutes=\"").append(lockDurationInMinutes.toString()).append("\" ");
            }
            if (lockCountWithinRiskWindow != null) {
                strAttrs.append("LockCountWithinRiskWindow=\"").append(lockCountWithinRiskWindow.toString()).append("\" ");
            }
            if (notifyLatestSepNews != null) {
                strAttrs.append("NotifyLatestSepNews=\"").append(getOptNotifyLatestSepNewsValue()).append("\" ");
            }
            // NameSpace is written only when it is non-null and not blank. With the value "schema"
            // set by the constructor, it appears as NameSpace="schema".
            if (nameSpace != null && nameSpace.trim().length() > 0) {
                strAttrs.append("NameSpace=\"").append(nameSpace).append("\" ");
            }
            // The four bookkeeping values from the inherited getters are always written, after all
            // the schema attributes.
            strAttrs.append("_i=\"").append(getI()).append("\" ");
            strAttrs.append("_t=\"").append(getT()).append("\" ");
            strAttrs.append("_d=\"").append(getD()).append("\" ");
            strAttrs.append("_v=\"").append(getV()).append("\" ");
            // The opening tag is written here without '>', so the later steps can still choose
            // between the self-closing and open forms.
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));
            
            // This flag records whether '>' has been written. It decides whether the element ends
            // with "/>" or with a closing tag.
            boolean closed = false;
            
            Vector v = getChildren();
            int cNum = v.size();
            int oNum = getObsoleteItemCount();
            // The element is opened only when there is at least one child or one obsolete item.
            // For example, with no children, no items and no metadata, the output ends as `...
            // _v="..."/>`.
            if (cNum > 0 || oNum >0) {
                os_for_xml_generating.write('>');
                closed = true;
                // Children are written before obsolete items, matching the order used by
                // exportToElement. Each child uses its one-argument doSerialize.
                for ( int i = 0;i < v.size(); i++) {
                    Transportable t = (Transportable)(v.get(i));
                    t.doSerialize(os_for_xml_generating);
                }

                for ( int i = 0;i < getObsoleteItemCount(); i++) {
                    ObsoleteItem o = getObsoleteItem(i);
                    o.doSerialize(os_for_xml_generating);                
                }
            } 
            // Metadata is written only on request and only when getMetadataAttributes returns
            // non-null. It comes after all children and obsolete items.
            if (appendMetadata) {
                MetadataAttributes metadata = this.getMetadataAttributes();
                if (metadata != null) {
                    // If no children opened the element, '>' is written now, so that the Metadata
                    // tag ends up inside the element rather than inside its start tag.
                    if (!closed) {
                        os_for_xml_generating.write('>');
                        closed = true;
                    }            
                    // The checksum attribute name is written as it is spelled here. Owner is added
                    // only when it is non-null.
                    StringBuffer metaStr= new StringBuffer("<Metadata ChechSum=\"");
                    metaStr.append(metadata.getChecksum()).append("\"");
                    if (metadata.getOwner() != null) {
                        metaStr.append(" Owner=\"").append(metadata.getOwner()).append("\"");
                    }
                    metaStr.append("/>");
                    os_for_xml_generating.write(metaStr.toString().getBytes("UTF-8"));
                }
            }            
            // Ends the element in whichever form matches the closed flag. Writing "/>" after '>'
            // has already been written would produce malformed XML.
            if (!closed) {
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            } else {
                os_for_xml_generating.write("</AdministratorState>".getBytes("UTF-8"));            
            }
        } catch (IOException ioe) {
            // Only the IOException's message is kept. Its stack trace and cause are not carried
            // into the ValidationException.
            throw new ValidationException(ioe.getMessage());
        }
    }

}
