/*
 * Moves one traffic log record between Java fields and XML in four ways: initByAttributes fills it
 * from SAX attributes, importFromElement fills it from a DOM element, exportToElement builds a DOM
 * element, and doSerialize writes UTF-8 bytes to a stream. Both readers walk the same attribute
 * list in the same order and parse numeric text with the Long or Integer constructors. Both stop
 * at the first missing required attribute or bad number, and the SAX reader wraps that failure in
 * SAXException. Both writers call validate before producing anything, emit only non-null fields,
 * and then pass each entry of the inherited child vector its own export or serialize call. In this
 * class the read-only flag kept by the base class is checked only by the setters.
 */
package com.lanretro.sepm.server.module.common.data.configobject.table;

import com.lanretro.sepm.server.module.common.data.configobject.AbstractSchema;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

/**
 * One traffic log record, carried as a single XML element named EnforcerTrafficLog whose values
 * are all attributes. Fields are boxed so that null can mean "not set", and the setters refuse
 * changes once the object is read-only.
 */
public class EnforcerTrafficLog
extends AbstractSchema
{
    public static final long serialVersionUID = 1L;
    /**
     * Required, parsed from USN as a Long. While it is null, validate throws and so both
     * exportToElement and doSerialize refuse to produce output.
     */
    private java.lang.Long uSN;
    /**
     * Required text kept exactly as read, with no trimming or parsing. Only null counts as
     * missing, so an empty DomainId is accepted.
     */
    private java.lang.String domainId;
    private java.lang.String siteId;
    /**
     * Required, parsed as a Long, so values past the Integer range, such as 9999999999, are kept
     * without loss.
     */
    private java.lang.Long timeStamp;
    /**
     * Optional Integer. The import paths leave it untouched when EventId is absent, so it may
     * still hold a value from an earlier import.
     */
    private java.lang.Integer eventId;
    /**
     * Required Long, checked by validate right after timeStamp, because the optional eventId sits
     * between them in the attribute order.
     */
    private java.lang.Long eventTime;
    private java.lang.String enforcerId;
    /**
     * Required Integer. Any value that fits an int is accepted; nothing limits it to a known set.
     */
    private java.lang.Integer enforcerType;
    /**
     * Optional text. Like domainId it is stored raw, and null here drops ClientId from both
     * exports.
     */
    private java.lang.String clientId;
    /**
     * Parsed as a Long with no range check beyond what Long allows. Negative text such as "-1" is
     * accepted.
     */
    private java.lang.Long localHostIP;
    private java.lang.Long remoteHostIP;
    /**
     * Required Integer with no check against a list of allowed values.
     */
    private java.lang.Integer networkProtocol;
    /**
     * Required Integer. No port range is enforced, so "-1" or "70000" parse and are kept.
     */
    private java.lang.Integer localPort;
    private java.lang.Integer remotePort;
    /**
     * Required Integer, accepted at any int value.
     */
    private java.lang.Integer trafficDirection;
    /**
     * Optional Long. Its getter turns null into 0, but the exporters test this field directly.
     */
    private java.lang.Long beginTime;
    private java.lang.Long endTime;
    /**
     * Required Integer. Nothing restricts it to 0 and 1; for example, "7" is accepted.
     */
    private java.lang.Integer blocked;
    private java.lang.Integer totalBytes;
    /**
     * Optional Integer whose getter also reads null as 0.
     */
    private java.lang.Integer repetition;
    /**
     * Required, and it is the last attribute both import paths read and the last data attribute
     * both exporters write.
     */
    private java.lang.Integer alert;

    /**
     * The namespace is written only by doSerialize; exportToElement does not use it.
     */
    public EnforcerTrafficLog()
    {
        // The base constructor runs first, so the assignment below overrides whatever namespace it
        // may have left.
        super();
        // A later change to nameSpace changes the NameSpace attribute that doSerialize writes, and
        // a blank value makes doSerialize leave that attribute out.
        nameSpace = "table";
    }

    /**
     * Must stay equal to the element name used in importFromElement, exportToElement and
     * doSerialize.
     */
    public String getObjectTypeName()
    {
        return "EnforcerTrafficLog";
    }

    public java.lang.Long getUSN()
    {
        // Returns the stored box as is. It is null until a setter or one of the two import methods
        // fills it.
        return uSN;
    }

    public void setUSN(java.lang.Long value)
    {
        if (isReadonly())
        {
            // This is an Error, not an Exception, so the catch (Exception) handlers in this class
            // never intercept it. The same guard precedes every assignment in the setters below.
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null is accepted here. Clearing USN this way makes the next validate, exportToElement or
        // doSerialize throw for USN.
        this.uSN = value;
    }

    public java.lang.String getDomainId()
    {
        // Returns the raw attribute text. doSerialize escapes it on output, but this getter does
        // not.
        return domainId;
    }

    public void setDomainId(java.lang.String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Setting an empty string satisfies validate, which tests only for null.
        this.domainId = value;
    }

    public java.lang.String getSiteId()
    {
        // Like the domain id, this is the unescaped text as imported or set.
        return siteId;
    }

    public void setSiteId(java.lang.String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null here makes validate fail on SiteId, unless USN or DomainId is already missing,
        // because checking stops at the first null.
        this.siteId = value;
    }

    public java.lang.Long getTimeStamp()
    {
        // Returns the Long parsed from TimeStamp. No unit or range is checked by this class.
        return timeStamp;
    }

    public void setTimeStamp(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // After this call, TimeStamp is written with Long.toString, so 123 becomes
        // TimeStamp="123".
        this.timeStamp = value;
    }

    /**
     * Returns null when EventId was absent; unlike the begin time, end time and repetition
     * getters, it applies no default.
     */
    public java.lang.Integer getOptEventId()
    {
        return eventId;
    }

    public void setOptEventId(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null is allowed and removes EventId from both exports; validate never checks this field.
        this.eventId = value;
    }

    public java.lang.Long getEventTime()
    {
        // Required by validate. It is null only before the first import or after
        // setEventTime(null).
        return eventTime;
    }

    public void setEventTime(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Replaces the value, which both exporters write in decimal.
        this.eventTime = value;
    }

    public java.lang.String getEnforcerId()
    {
        // Raw text; in doSerialize it passes through checkXMLContent before being written.
        return enforcerId;
    }

    public void setEnforcerId(java.lang.String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // An empty string passes validate, since only null is rejected.
        this.enforcerId = value;
    }

    public java.lang.Integer getEnforcerType()
    {
        // Returns the parsed Integer without interpreting it.
        return enforcerType;
    }

    public void setEnforcerType(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null makes validate fail at EnforcerType, unless an earlier required field is already
        // null.
        this.enforcerType = value;
    }

    /**
     * Returns null when ClientId was absent; no default is substituted.
     */
    public java.lang.String getOptClientId()
    {
        // May hold an empty string, which differs from null: an empty string exports as
        // ClientId="".
        return clientId;
    }

    public void setOptClientId(java.lang.String value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null is valid for this optional field and simply drops ClientId from the output.
        this.clientId = value;
    }

    public java.lang.Long getLocalHostIP()
    {
        // Returns the Long parsed from LocalHostIP; no decoding of the number is done here.
        return localHostIP;
    }

    public void setLocalHostIP(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Any Long is accepted; there is no range check.
        this.localHostIP = value;
    }

    public java.lang.Long getRemoteHostIP()
    {
        // Same handling as the local host value: a plain Long with no interpretation.
        return remoteHostIP;
    }

    public void setRemoteHostIP(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null here makes validate fail on RemoteHostIP, unless an earlier required field is also
        // null.
        this.remoteHostIP = value;
    }

    public java.lang.Integer getNetworkProtocol()
    {
        // Returns the Integer read from NetworkProtocol, unchecked against any list.
        return networkProtocol;
    }

    public void setNetworkProtocol(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Both exporters write the value as decimal digits.
        this.networkProtocol = value;
    }

    public java.lang.Integer getLocalPort()
    {
        // Returns the port as stored, which may lie outside 0 to 65535.
        return localPort;
    }

    public void setLocalPort(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // No range check, so setLocalPort(-1) is kept and exported as LocalPort="-1".
        this.localPort = value;
    }

    public java.lang.Integer getRemotePort()
    {
        // Returns the remote port unchecked, exactly like the local port.
        return remotePort;
    }

    public void setRemotePort(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null here makes validate fail at RemotePort, unless an earlier required field is null.
        this.remotePort = value;
    }

    public java.lang.Integer getTrafficDirection()
    {
        // Returns the Integer read from TrafficDirection with no interpretation.
        return trafficDirection;
    }

    public void setTrafficDirection(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Any int is accepted; validate tests only for null.
        this.trafficDirection = value;
    }

    public java.lang.Long getOptBeginTime()
    {
        // When unset this returns 0, but exportToElement and doSerialize still leave BeginTime
        // out, because they test the field rather than this getter. A 0 here therefore does not
        // mean the attribute was present, while an explicit setOptBeginTime(0L) makes
        // BeginTime="0" appear in the output.
        if (beginTime == null) return 0L;

        return beginTime;
    }

    public void setOptBeginTime(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Passing null restores the 0 default seen by getOptBeginTime and removes BeginTime from
        // both exports.
        this.beginTime = value;
    }

    public java.lang.Long getOptEndTime()
    {
        // Same defaulting as the begin time: null reads as 0 here, yet EndTime is written out only
        // when the field itself is non-null.
        if (endTime == null) return 0L;

        return endTime;
    }

    public void setOptEndTime(java.lang.Long value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Passing null removes EndTime from the output, and the getter then reports 0.
        this.endTime = value;
    }

    public java.lang.Integer getBlocked()
    {
        // Returns the Integer exactly as parsed or set.
        return blocked;
    }

    public void setBlocked(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Any int is kept; no 0-or-1 rule is enforced here.
        this.blocked = value;
    }

    public java.lang.Integer getTotalBytes()
    {
        // Returns the Integer value, so it is never above 2147483647.
        return totalBytes;
    }

    public void setTotalBytes(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Because the field is an Integer, a byte count above the int range cannot be stored.
        this.totalBytes = value;
    }

    public java.lang.Integer getOptRepetition()
    {
        // Null reads as 0 while Repetition is still left out of the exported element, so code that
        // must tell "absent" from "zero" cannot rely on this getter.
        if (repetition == null) return 0;

        return repetition;
    }

    public void setOptRepetition(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // setOptRepetition(0) and setOptRepetition(null) give the same getter result, but only the
        // first writes Repetition="0".
        this.repetition = value;
    }

    public java.lang.Integer getAlert()
    {
        // Returns the Integer as imported or set, with no interpretation.
        return alert;
    }

    public void setAlert(java.lang.Integer value)
    {
        if (isReadonly())
        {
            throw new Error("The schema object is got by readonly, can't be changed!");
        }
        // Null makes validate fail on Alert, the last required attribute checked.
        this.alert = value;
    }

    public int getObjectType()
    {
        // TableConstants is resolved from this same package, because it is not imported.
        return TableConstants.ENFORCER_TRAFFIC_LOG;
    }

    /**
     * Every attribute is required except EventId, ClientId, BeginTime, EndTime and Repetition.
     * Checking stops at the first null field, so the message names only the first missing one in
     * this order.
     */
    public void validate()
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        // validate attributes
        if (uSN == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/USN: attribute is required!");
        }
        if (domainId == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/DomainId: attribute is required!");
        }
        if (siteId == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/SiteId: attribute is required!");
        }
        if (timeStamp == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TimeStamp: attribute is required!");
        }
        // EventId is skipped between TimeStamp and EventTime because it is optional, so this order
        // matches the order the import methods read attributes.
        if (eventTime == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventTime: attribute is required!");
        }
        if (enforcerId == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerId: attribute is required!");
        }
        if (enforcerType == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerType: attribute is required!");
        }
        // ClientId is skipped here because it is optional.
        if (localHostIP == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalHostIP: attribute is required!");
        }
        if (remoteHostIP == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemoteHostIP: attribute is required!");
        }
        if (networkProtocol == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/NetworkProtocol: attribute is required!");
        }
        if (localPort == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalPort: attribute is required!");
        }
        if (remotePort == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemotePort: attribute is required!");
        }
        if (trafficDirection == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TrafficDirection: attribute is required!");
        }
        // BeginTime and EndTime are skipped here; both are optional.
        if (blocked == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Blocked: attribute is required!");
        }
        if (totalBytes == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TotalBytes: attribute is required!");
        }
        // Repetition, the other optional field, is skipped just before this final check.
        if (alert == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Alert: attribute is required!");
        }
    }

    /**
     * Nested objects passed in are discarded; this type keeps no parsed children.
     */
    public void placeSonObject(AbstractSchema sonObject)
    throws org.xml.sax.SAXException
    {
        return;
    }

    /**
     * Text content inside the element is ignored.
     */
    public void putTextContent(String tContent)
    throws org.xml.sax.SAXException
    {
        return;
    }

    public void initByAttributes(Attributes attris)
    throws org.xml.sax.SAXException
    {
        // Attributes are read in a fixed order, and the first missing or unparsable one aborts the
        // method. Fields assigned before that point keep their new values, so a failed call can
        // leave the object partly filled.
        try
        {
            // Fields are assigned directly, not through the setters, so the read-only check does
            // not apply on this path.
            String value;
            // Attributes.getValue returns null only when the attribute is absent. A present but
            // empty USN gets past the null check and then fails to parse as a Long.
            value = attris.getValue("USN");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/USN: attribute is required!");
            }
            try
            {
                // The Long(String) constructor does not trim, so " 5" and an empty string are
                // rejected just like non-digits. Any parse failure is reported with the raw text
                // in the message.
                this.uSN = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                // The raw text is embedded; for example, USN="12a" produces
                // "EnforcerTrafficLog/USN: invalid attribute value:12a!".
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/USN: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("DomainId");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/DomainId: attribute is required!");
            }
            // An empty DomainId is stored as an empty string and is not treated as missing.
            this.domainId = value;
            value = attris.getValue("SiteId");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/SiteId: attribute is required!");
            }
            this.siteId = value;
            value = attris.getValue("TimeStamp");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TimeStamp: attribute is required!");
            }
            try
            {
                // Parsed as a Long, so values such as 9999999999 that exceed the Integer range are
                // accepted.
                this.timeStamp = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TimeStamp: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("EventId");
            // Optional attribute: when it is absent the field is left as it was, so an object
            // filled twice keeps the event id from the earlier input. ClientId, BeginTime, EndTime
            // and Repetition behave the same way.
            if (value != null)
            {
                try
                {
                    // EventId is parsed as an Integer; text beyond the int range fails here.
                    this.eventId = new java.lang.Integer(value);
                }
                catch (Exception e)
                {
                    // A present but malformed EventId still aborts the whole call, even though the
                    // attribute is optional.
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventId: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EventTime");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventTime: attribute is required!");
            }
            try
            {
                // After this point the USN, DomainId, SiteId, TimeStamp and EventTime fields are
                // set, so a later failure leaves them holding new values.
                this.eventTime = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventTime: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("EnforcerId");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerId: attribute is required!");
            }
            // Stored verbatim, with no parsing or trimming.
            this.enforcerId = value;
            value = attris.getValue("EnforcerType");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerType: attribute is required!");
            }
            try
            {
                // Parsed as an Integer, so "1.0" or " 1" are rejected as invalid.
                this.enforcerType = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerType: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("ClientId");
            if (value != null)
            {
                // An empty ClientId is kept as an empty string and later exported as ClientId="".
                this.clientId = value;
            }
            value = attris.getValue("LocalHostIP");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalHostIP: attribute is required!");
            }
            try
            {
                // Parsed as a Long; a leading minus sign is accepted.
                this.localHostIP = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalHostIP: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("RemoteHostIP");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemoteHostIP: attribute is required!");
            }
            try
            {
                this.remoteHostIP = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemoteHostIP: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("NetworkProtocol");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/NetworkProtocol: attribute is required!");
            }
            try
            {
                // Parsed as an Integer with no check against any set of values.
                this.networkProtocol = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/NetworkProtocol: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("LocalPort");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalPort: attribute is required!");
            }
            try
            {
                // No port range check: "-1" or "70000" parse and are kept.
                this.localPort = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalPort: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("RemotePort");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemotePort: attribute is required!");
            }
            try
            {
                this.remotePort = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemotePort: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("TrafficDirection");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TrafficDirection: attribute is required!");
            }
            try
            {
                // Parsed as an Integer and accepted at any int value.
                this.trafficDirection = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TrafficDirection: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("BeginTime");
            if (value != null)
            {
                try
                {
                    // Parsed as a Long. No check compares it with EndTime.
                    this.beginTime = new java.lang.Long(value);
                }
                catch (Exception e)
                {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/BeginTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("EndTime");
            if (value != null)
            {
                try
                {
                    // Parsed as a Long, independently of BeginTime.
                    this.endTime = new java.lang.Long(value);
                }
                catch (Exception e)
                {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EndTime: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Blocked");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Blocked: attribute is required!");
            }
            try
            {
                // Any int parses; for example, Blocked="7" is accepted.
                this.blocked = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Blocked: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("TotalBytes");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TotalBytes: attribute is required!");
            }
            try
            {
                // TotalBytes is held as an Integer, so a value above 2147483647, for example
                // "2147483648", fails to parse and is reported as invalid instead of being
                // truncated.
                this.totalBytes = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TotalBytes: invalid attribute value:" + value + "!");
            }
            value = attris.getValue("Repetition");
            if (value != null)
            {
                try
                {
                    // Parsed only when present; otherwise any earlier value stays.
                    this.repetition = new java.lang.Integer(value);
                }
                catch (Exception e)
                {
                    throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Repetition: invalid attribute value:" + value + "!");
                }
            }
            value = attris.getValue("Alert");
            if (value == null)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Alert: attribute is required!");
            }
            try
            {
                // If this assignment succeeds, every required field has been given a non-null
                // value, so validate would pass immediately afterwards.
                this.alert = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Alert: invalid attribute value:" + value + "!");
            }

        }
        catch (RuntimeException e)
        {
            // Both handlers wrap what was thrown, including the ValidationExceptions raised above,
            // so SAX callers see only SAXException, with the original exception kept as its cause.
            throw new org.xml.sax.SAXException(e);
        }
        catch (Exception e)
        {
            // With no message of its own, this SAXException reports the wrapped exception's
            // message, so the "attribute is required" text stays visible to the caller.
            throw new org.xml.sax.SAXException(e);
        }
    }

    /**
     * Adds nothing to the base behaviour; the setters consult isReadonly for the flag this sets.
     */
    public void setReadonly()
    {
        // Both importFromElement and initByAttributes assign fields directly, so they can still
        // change an object after this call.
        super.setReadonly();

    }

    /**
     * No cross-field checks are made; for instance, a begin time later than the end time is
     * accepted.
     */
    public void checkIntegrity()
    throws org.xml.sax.SAXException
    {
        return;
    }

    public void importFromElement(Element element)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        // The node name must match exactly, including case. It is the same literal that
        // getObjectTypeName returns and that exportToElement and doSerialize write.
        if (!("EnforcerTrafficLog".equals(element.getNodeName())))
        {
            // getNodeName returns the qualified name, so a prefixed element such as
            // t:EnforcerTrafficLog is rejected. The message shows it, for example
            // "EnforcerTrafficLog: can't import element(t:EnforcerTrafficLog)!".
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog: can't import element(" + element.getNodeName() + ")!");
        }

        String value;
        // A null from the helper is treated as a missing attribute: required ones throw, and
        // optional ones leave the field unchanged. As with the SAX path, fields set before a
        // failure stay set.
        value = XMLHelper.getAttribute(element, "USN");
        // On this path the ValidationException leaves the method directly; unlike
        // initByAttributes, nothing wraps it in SAXException.
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/USN: attribute is required!");
        }
        try
        {
            // The Long constructor rejects surrounding spaces and empty text, and either case is
            // reported as an invalid value.
            this.uSN = new java.lang.Long(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/USN: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "DomainId");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/DomainId: attribute is required!");
        }
        // Stored as given, so an empty string is accepted where null is not.
        this.domainId = value;
        value = XMLHelper.getAttribute(element, "SiteId");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/SiteId: attribute is required!");
        }
        this.siteId = value;
        value = XMLHelper.getAttribute(element, "TimeStamp");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TimeStamp: attribute is required!");
        }
        try
        {
            this.timeStamp = new java.lang.Long(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TimeStamp: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "EventId");
        if (value != null)
        {
            try
            {
                // Malformed EventId text aborts the import even though the attribute itself is
                // optional.
                this.eventId = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventId: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "EventTime");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventTime: attribute is required!");
        }
        try
        {
            // By this point the USN, DomainId, SiteId and TimeStamp fields already hold the new
            // values, so a failure here leaves a mix of old and new data.
            this.eventTime = new java.lang.Long(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EventTime: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "EnforcerId");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerId: attribute is required!");
        }
        this.enforcerId = value;
        value = XMLHelper.getAttribute(element, "EnforcerType");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerType: attribute is required!");
        }
        try
        {
            // Parsed as an Integer, so text beyond the int range is reported as invalid.
            this.enforcerType = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EnforcerType: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "ClientId");
        if (value != null)
        {
            // An empty value is kept as an empty string rather than treated as absent.
            this.clientId = value;
        }
        value = XMLHelper.getAttribute(element, "LocalHostIP");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalHostIP: attribute is required!");
        }
        try
        {
            this.localHostIP = new java.lang.Long(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalHostIP: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "RemoteHostIP");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemoteHostIP: attribute is required!");
        }
        try
        {
            this.remoteHostIP = new java.lang.Long(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemoteHostIP: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "NetworkProtocol");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/NetworkProtocol: attribute is required!");
        }
        try
        {
            this.networkProtocol = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/NetworkProtocol: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "LocalPort");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalPort: attribute is required!");
        }
        try
        {
            // No port range is enforced; any int value parses and is stored.
            this.localPort = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/LocalPort: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "RemotePort");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemotePort: attribute is required!");
        }
        try
        {
            this.remotePort = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/RemotePort: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "TrafficDirection");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TrafficDirection: attribute is required!");
        }
        try
        {
            this.trafficDirection = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TrafficDirection: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "BeginTime");
        if (value != null)
        {
            try
            {
                // Parsed only when present; a missing BeginTime keeps the previous value.
                this.beginTime = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/BeginTime: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "EndTime");
        if (value != null)
        {
            try
            {
                this.endTime = new java.lang.Long(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/EndTime: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "Blocked");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Blocked: attribute is required!");
        }
        try
        {
            this.blocked = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Blocked: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "TotalBytes");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TotalBytes: attribute is required!");
        }
        try
        {
            // Same Integer limit as the SAX path: "2147483648" is reported as invalid.
            this.totalBytes = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/TotalBytes: invalid attribute value:" + value + "!");
        }
        value = XMLHelper.getAttribute(element, "Repetition");
        if (value != null)
        {
            try
            {
                this.repetition = new java.lang.Integer(value);
            }
            catch (Exception e)
            {
                throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Repetition: invalid attribute value:" + value + "!");
            }
        }
        value = XMLHelper.getAttribute(element, "Alert");
        if (value == null)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Alert: attribute is required!");
        }
        try
        {
            // Success here means every required field is non-null, so a following export passes
            // validate.
            this.alert = new java.lang.Integer(value);
        }
        catch (Exception e)
        {
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException("EnforcerTrafficLog/Alert: invalid attribute value:" + value + "!");
        }

    }

    public Element exportToElement(Document doc)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        // Because validate runs first, every required field is non-null below, so only EventId,
        // ClientId, BeginTime, EndTime and Repetition are really conditional.
        validate();
        // Unlike doSerialize, this DOM export writes no NameSpace attribute.
        Element element = doc.createElement("EnforcerTrafficLog");
        // Numbers are written with toString, so a Long of -5 becomes USN="-5" and imports back
        // unchanged.
        if (this.uSN != null) element.setAttribute("USN", this.uSN.toString());
        // setAttribute stores the raw text; escaping of quotes or ampersands is left to whatever
        // later serializes the document.
        if (this.domainId != null) element.setAttribute("DomainId", this.domainId);
        if (this.siteId != null) element.setAttribute("SiteId", this.siteId);
        if (this.timeStamp != null) element.setAttribute("TimeStamp", this.timeStamp.toString());
        // This check matters, since validate allows a null eventId.
        if (this.eventId != null) element.setAttribute("EventId", this.eventId.toString());
        if (this.eventTime != null) element.setAttribute("EventTime", this.eventTime.toString());
        if (this.enforcerId != null) element.setAttribute("EnforcerId", this.enforcerId);
        if (this.enforcerType != null) element.setAttribute("EnforcerType", this.enforcerType.toString());
        // Null skips the attribute, while an empty string writes ClientId="".
        if (this.clientId != null) element.setAttribute("ClientId", this.clientId);
        if (this.localHostIP != null) element.setAttribute("LocalHostIP", this.localHostIP.toString());
        if (this.remoteHostIP != null) element.setAttribute("RemoteHostIP", this.remoteHostIP.toString());
        if (this.networkProtocol != null) element.setAttribute("NetworkProtocol", this.networkProtocol.toString());
        if (this.localPort != null) element.setAttribute("LocalPort", this.localPort.toString());
        if (this.remotePort != null) element.setAttribute("RemotePort", this.remotePort.toString());
        if (this.trafficDirection != null) element.setAttribute("TrafficDirection", this.trafficDirection.toString());
        // The field is tested here rather than getOptBeginTime, so an unset begin time is omitted
        // instead of written as 0.
        if (this.beginTime != null) element.setAttribute("BeginTime", this.beginTime.toString());
        if (this.endTime != null) element.setAttribute("EndTime", this.endTime.toString());
        if (this.blocked != null) element.setAttribute("Blocked", this.blocked.toString());
        if (this.totalBytes != null) element.setAttribute("TotalBytes", this.totalBytes.toString());
        // Repetition is written only when the field is set; the getter's 0 default plays no part.
        if (this.repetition != null) element.setAttribute("Repetition", this.repetition.toString());
        if (this.alert != null) element.setAttribute("Alert", this.alert.toString());

        // Every child must implement Transportable or the cast throws ClassCastException. Children
        // are appended in vector order. placeSonObject in this class stores nothing, so any
        // children here do not come from that method.
        Vector<?> v = this.getChildren();
        // The size is read again on every pass rather than cached.
        for (int i = 0; i < v.size(); i++)
        {
            Transportable t = (Transportable)v.get(i);
            // Each child creates its element from the same Document, so it can be appended
            // directly without importing it first.
            element.appendChild(t.exportToElement(doc));
        }

        // The returned element is not yet attached anywhere in doc; the caller decides where it
        // goes.
        return element;
    }

    public void doSerialize(OutputStream os_for_xml_generating)
    throws com.lanretro.sepm.server.module.common.data.configobject.ValidationException
    {
        try
        {
            // validate is inside the try, but what it throws is not an IOException, so it
            // propagates unchanged. It runs before anything is written, so a failed validation
            // leaves the stream untouched.
            validate();
            // The whole start tag is built in memory and written in one call. Nothing reaches the
            // stream until every attribute has been appended.
            StringBuffer strAttrs = new StringBuffer("<EnforcerTrafficLog ");
            // Each attribute is followed by a space; for uSN 42 this appends USN="42" and a space.
            if (this.uSN != null) strAttrs.append("USN").append("=\"").append(this.uSN.toString()).append("\" ");
            // String attributes pass through checkXMLContent. Numeric ones are written from
            // toString, which yields only digits and an optional leading minus sign.
            if (this.domainId != null) strAttrs.append("DomainId").append("=\"").append(checkXMLContent(this.domainId)).append("\" ");
            // The same escaping applies here as for the domain id.
            if (this.siteId != null) strAttrs.append("SiteId").append("=\"").append(checkXMLContent(this.siteId)).append("\" ");
            if (this.timeStamp != null) strAttrs.append("TimeStamp").append("=\"").append(this.timeStamp.toString()).append("\" ");
            if (this.eventId != null) strAttrs.append("EventId").append("=\"").append(this.eventId.toString()).append("\" ");
            if (this.eventTime != null) strAttrs.append("EventTime").append("=\"").append(this.eventTime.toString()).append("\" ");
            if (this.enforcerId != null) strAttrs.append("EnforcerId").append("=\"").append(checkXMLContent(this.enforcerId)).append("\" ");
            if (this.enforcerType != null) strAttrs.append("EnforcerType").append("=\"").append(this.enforcerType.toString()).append("\" ");
            // An empty ClientId still produces ClientId="" because only null is skipped.
            if (this.clientId != null) strAttrs.append("ClientId").append("=\"").append(checkXMLContent(this.clientId)).append("\" ");
            if (this.localHostIP != null) strAttrs.append("LocalHostIP").append("=\"").append(this.localHostIP.toString()).append("\" ");
            if (this.remoteHostIP != null) strAttrs.append("RemoteHostIP").append("=\"").append(this.remoteHostIP.toString()).append("\" ");
            if (this.networkProtocol != null) strAttrs.append("NetworkProtocol").append("=\"").append(this.networkProtocol.toString()).append("\" ");
            if (this.localPort != null) strAttrs.append("LocalPort").append("=\"").append(this.localPort.toString()).append("\" ");
            if (this.remotePort != null) strAttrs.append("RemotePort").append("=\"").append(this.remotePort.toString()).append("\" ");
            if (this.trafficDirection != null) strAttrs.append("TrafficDirection").append("=\"").append(this.trafficDirection.toString()).append("\" ");
            // Like the DOM export, this tests the field itself, so a begin time that was never set
            // is omitted.
            if (this.beginTime != null) strAttrs.append("BeginTime").append("=\"").append(this.beginTime.toString()).append("\" ");
            if (this.endTime != null) strAttrs.append("EndTime").append("=\"").append(this.endTime.toString()).append("\" ");
            if (this.blocked != null) strAttrs.append("Blocked").append("=\"").append(this.blocked.toString()).append("\" ");
            if (this.totalBytes != null) strAttrs.append("TotalBytes").append("=\"").append(this.totalBytes.toString()).append("\" ");
            if (this.repetition != null) strAttrs.append("Repetition").append("=\"").append(this.repetition.toString()).append("\" ");
            // Alert is the last data attribute; only NameSpace can follow it.
            if (this.alert != null) strAttrs.append("Alert").append("=\"").append(this.alert.toString()).append("\" ");
            // NameSpace is emitted only here, and only when it is non-blank. The constructor sets
            // it to "table".
            if (nameSpace != null && nameSpace.trim().length() > 0) strAttrs.append("NameSpace").append("=\"").append(nameSpace).append("\" ");

            // trim drops the space after the last attribute, so the tag reads like
            // <EnforcerTrafficLog USN="1" ... NameSpace="table" and is followed directly by "/>"
            // or ">".
            os_for_xml_generating.write(strAttrs.toString().trim().getBytes("UTF-8"));

            // Records whether ">" was written; it decides between the self-closing form and a
            // separate end tag.
            boolean closed = false;
            // The children are fetched after the start tag has already been written, so a failure
            // in a child leaves a partial element on the stream.
            Vector<?> v = this.getChildren();
            // cNum is used only to choose between the two closing forms; the loop below reads the
            // size again.
            int cNum = v.size();
            if (cNum > 0)
            {
                // write(int) sends a single byte, which matches the UTF-8 encoding of '>'.
                os_for_xml_generating.write('>');
                // With children present, the element can no longer self-close, so the end tag
                // written below is required.
                closed = true;
                // Each child writes itself straight to the same stream, between this start tag and
                // the end tag.
                for (int i = 0; i < v.size(); i++)
                {
                    Transportable t = (Transportable)v.get(i);
                    // A ValidationException from a child passes straight through, leaving this
                    // element without its end tag.
                    t.doSerialize(os_for_xml_generating);
                }
            }

            if (!closed)
            {
                // With no children, the output looks like <EnforcerTrafficLog USN="1" ...
                // NameSpace="table"/>.
                os_for_xml_generating.write("/>".getBytes("UTF-8"));
            }
            else
            {
                // The end tag text must stay equal to the start tag name written above, or the
                // output will not be well-formed.
                os_for_xml_generating.write("</EnforcerTrafficLog>".getBytes("UTF-8"));
            }
        }
        catch (IOException ioe)
        {
            // Only the message is kept; the IOException is not attached as a cause.
            throw new com.lanretro.sepm.server.module.common.data.configobject.ValidationException(ioe.getMessage());
        }
    }


}
