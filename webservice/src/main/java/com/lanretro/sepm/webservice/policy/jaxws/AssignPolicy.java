package com.lanretro.sepm.webservice.policy.jaxws;

import com.lanretro.sepm.webservice.policy.PolicySummaryInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for arguments of method "assignPolicy".
 * The generated WSDL markup for argument is:
 * <p/>
 * <pre>
 * &lt;s:element name="assignPolicy"&gt;
 *  &lt;s:complexType&gt;
 *   &lt;s:sequence&gt;
 *    &lt;s:element name="policySummaryInfo" type="tns:PolicySummaryInfo"/&gt;
 *    &lt;s:element name="groupId" type="s:string"/&gt;
 *    &lt;s:element name="locationName" type="s:string"/&gt;
 *   &lt;/s:sequence&gt;
 *  &lt;/s:complexType&gt;
 * &lt;/s:element&gt;
 * </pre>
 * <p/>
 * NOTE: propOrder in the XmlType annotation specifies the order of fields.
 *
 */
@XmlRootElement(name = "assignPolicy",
                namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assignPolicy", namespace = "http://policy.webservice.sepm.lanretro.com/",
    propOrder = { "policySummaryInfo", "groupId", "locationName" })
public class AssignPolicy {
    // Each field name must match a propOrder entry exactly, or JAXB rejects the class. The
    // elements are unqualified, as in the WSDL sequence.
    @XmlElement(name = "policySummaryInfo", namespace = "")
    private PolicySummaryInfo policySummaryInfo;
    // PolicyService.assignPolicy passes the domain name in this "groupId" element. Clients depend
    // on the wire name, so it must stay.
    @XmlElement(name = "groupId", namespace = "")
    private String groupId;
    // Names a location within the domain given in groupId.
    @XmlElement(name = "locationName", namespace = "")
    private String locationName;

    // Returns null if the request omitted policySummaryInfo.
    public PolicySummaryInfo getPolicySummaryInfo() {
        return policySummaryInfo;
    }

    public void setPolicySummaryInfo(PolicySummaryInfo policySummaryInfo) {
        this.policySummaryInfo = policySummaryInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
