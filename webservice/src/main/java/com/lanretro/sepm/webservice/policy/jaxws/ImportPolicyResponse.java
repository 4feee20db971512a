package com.lanretro.sepm.webservice.policy.jaxws;

import com.lanretro.sepm.webservice.policy.PolicySummaryInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for the return of method "importPolicy".  The generated WSDL markup for return type of is:
 * <p/>
 * <pre>
 * &lt;s:element name="PolicySummaryInfo" type="tns:PolicySummaryInfo" /&gt;
 * </pre>
 */
@XmlRootElement(name = "importPolicyResponse",
        namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importPolicyResponse", namespace = "http://policy.webservice.sepm.lanretro.com/")
public class ImportPolicyResponse {
    @XmlElement(name = "PolicySummaryInfo",
            namespace = "http://policy.webservice.sepm.lanretro.com/")
    private PolicySummaryInfo policySummaryInfo;

    /**
     * Returns null when the response carried no PolicySummaryInfo element.
     */
    public PolicySummaryInfo getPolicySummaryInfo() {
        return policySummaryInfo;
    }

    public void setPolicySummaryInfo(PolicySummaryInfo policySummaryInfo) {
        this.policySummaryInfo = policySummaryInfo;
    }
}
