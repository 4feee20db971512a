/*
 * Request wrapper for runClientCommandUpdateContentAndScan, laid out like the scan request. As
 * propOrder fixes, the GUID list comes first and the scan type second, so the XML keeps that
 * sequence.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of runClientCommandUpdateContentAndScan.
 */
@XmlRootElement(
        name = "runClientCommandUpdateContentAndScan",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandUpdateContentAndScan",
        namespace = "http://command.client.webservice.sepm.lanretro.com/",
        propOrder = {"computerGUIDList", "scanType"}
)
public class RunClientCommandUpdateContentAndScan {

    // Repeated unqualified element, one per GUID. Because it is nillable, null entries stay in
    // place as xsi:nil elements, which preserves positions in the array.
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private String[] computerGUIDList;

    // Left out of the XML when null; no value is checked here.
    @XmlElement(name = "scanType", namespace = "")
    private String scanType;

    public String[] getComputerGUIDList() {
        return computerGUIDList;
    }

    public void setComputerGUIDList(String[] computerGUIDList) {
        this.computerGUIDList = computerGUIDList;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
