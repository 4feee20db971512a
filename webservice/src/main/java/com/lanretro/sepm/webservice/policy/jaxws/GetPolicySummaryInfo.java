package com.lanretro.sepm.webservice.policy.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for arguments of method "getPolicySummaryInfo".
 * The generated WSDL markup for argument is:
 * <p/>
 * <pre>
 * &lt;s:element name="getPolicySummaryInfo"&gt;
 *  &lt;s:complexType&gt;
 *   &lt;s:sequence&gt;
 *    &lt;s:element name="name" type="s:string"/&gt;
 *    &lt;s:element name="type" type="s:string"/&gt;
 *   &lt;/s:sequence&gt;
 *  &lt;/s:complexType&gt;
 * &lt;/s:element&gt;
 * </pre>
 * <p/>
 * NOTE: propOrder in the XmlType annotation specifies the order of fields.
 *
 */
@XmlRootElement(name = "getPolicySummaryInfo",
                namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getPolicySummaryInfo", namespace = "http://policy.webservice.sepm.lanretro.com/",
    propOrder = { "name", "type" })
public class GetPolicySummaryInfo {
    @XmlElement(name = "name", namespace = "")
    private String name;
    @XmlElement(name = "type", namespace = "")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
