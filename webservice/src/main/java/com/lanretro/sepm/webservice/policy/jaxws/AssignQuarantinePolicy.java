package com.lanretro.sepm.webservice.policy.jaxws;

import com.lanretro.sepm.webservice.policy.PolicySummaryInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for assignQuarantinePolicy complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="assignQuarantinePolicy"&gt;
 * &lt;complexContent&gt;
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 * &lt;sequence&gt;
 * &lt;element name="defaultHIPolicy" type="{http://policy.webservice.sepm.lanretro.com/}policySummaryInfo" minOccurs="0"/&gt;
 * &lt;element name="policy" type="{http://policy.webservice.sepm.lanretro.com/}policySummaryInfo" minOccurs="0"/&gt;
 * &lt;element name="groupId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 * &lt;element name="locationName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 * &lt;element name="overridePolicy" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 * &lt;/sequence&gt;
 * &lt;/restriction&gt;
 * &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "assignQuarantinePolicy", namespace = "http://policy.webservice.sepm.lanretro.com/", propOrder = {"defaultHIPolicy", "policy", "groupId", "locationName", "overridePolicy"})
@XmlRootElement(name = "assignQuarantinePolicy", namespace = "http://policy.webservice.sepm.lanretro.com/")
public class AssignQuarantinePolicy {

    // Elements use the empty namespace, so they are unqualified in XML while the root element is
    // in the policy namespace.
    @XmlElement(name = "defaultHIPolicy", namespace = "")
    private PolicySummaryInfo defaultHIPolicy;
    @XmlElement(name = "policy", namespace = "")
    private PolicySummaryInfo policy;
    @XmlElement(name = "groupId", namespace = "")
    private String groupId;
    @XmlElement(name = "locationName", namespace = "")
    private String locationName;
    // This is a primitive boolean and the schema marks it required, so it reads false when the
    // element is absent rather than null.
    @XmlElement(name = "overridePolicy", namespace = "")
    private boolean overridePolicy;

    /**
     * Gets the value of the defaultHIPolicy property.
     *
     * @return possible object is
     * PolicySummaryInfo
     */
    public PolicySummaryInfo getDefaultHIPolicy() {
        // Returns null when the optional element was absent from the message.
        return defaultHIPolicy;
    }

    /**
     * Sets the value of the defaultHIPolicy property.
     *
     * @param value allowed object is
     *              PolicySummaryInfo
     */
    public void setDefaultHIPolicy(PolicySummaryInfo value) {
        this.defaultHIPolicy = value;
    }

    /**
     * Gets the value of the policy property.
     *
     * @return possible object is
     * PolicySummaryInfo
     */
    public PolicySummaryInfo getPolicy() {
        // Returns null when the optional element was absent from the message.
        return policy;
    }

    /**
     * Sets the value of the policy property.
     *
     * @param value allowed object is
     *              PolicySummaryInfo
     */
    public void setPolicy(PolicySummaryInfo value) {
        this.policy = value;
    }

    /**
     * Gets the value of the groupId property.
     *
     * @return possible object is
     * String
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Sets the value of the groupId property.
     *
     * @param value allowed object is
     *              String
     */
    public void setGroupId(String value) {
        this.groupId = value;
    }

    /**
     * Gets the value of the locationName property.
     *
     * @return possible object is
     * String
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * Sets the value of the locationName property.
     *
     * @param value allowed object is
     *              String
     */
    public void setLocationName(String value) {
        this.locationName = value;
    }

    /**
     * Gets the value of the overridePolicy property.
     */
    public boolean isOverridePolicy() {
        // Returns false both when the element was absent and when it was sent as false.
        return overridePolicy;
    }

    /**
     * Sets the value of the overridePolicy property.
     */
    public void setOverridePolicy(boolean value) {
        this.overridePolicy = value;
    }

}
