/*
 * JAXB wrapper for the reply to the license summary request. It carries one LicenseSummaryInfo,
 * which is written as the LicenseSummaryInfo element in the license namespace. Java code reads or
 * replaces that value through the getter and setter.
 */
package com.lanretro.sepm.webservice.admin.license.jaxws;

import com.lanretro.sepm.webservice.admin.license.LicenseSummaryInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Class representing response to request to retrieve license summary information
 */
@XmlRootElement(name = "getLicenseSummaryInfoResponse",
        namespace = "http://license.admin.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLicenseSummaryInfoResponse",
        namespace = "http://license.admin.webservice.sepm.lanretro.com/")
public class GetLicenseSummaryInfoResponse {
    /**
     * Field access means JAXB binds this private field directly, so the accessors below are not
     * used when marshalling. A null value leaves the element out.
     */
    @XmlElement(name = "LicenseSummaryInfo",
            namespace = "http://license.admin.webservice.sepm.lanretro.com/")
    private LicenseSummaryInfo licenseSummaryInfo;

    public LicenseSummaryInfo getLicenseSummaryInfo() {
        return licenseSummaryInfo;
    }

    public void setLicenseSummaryInfo(LicenseSummaryInfo licenseSummaryInfo) {
        this.licenseSummaryInfo = licenseSummaryInfo;
    }
}
