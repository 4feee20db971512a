/*
 * Request wrapper for runClientCommandScan that pairs a list of computer GUIDs with a scan type.
 * JAXB writes the two fields as unqualified child elements in the order set by propOrder.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of runClientCommandScan.
 */
@XmlRootElement(
        name = "runClientCommandScan",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandScan",
        namespace = "http://command.client.webservice.sepm.lanretro.com/",
        propOrder = {"computerGUIDList", "scanType"}
)
public class RunClientCommandScan {

    // Each array entry becomes its own repeated computerGUIDList element, and nillable lets a null
    // entry be sent as an xsi:nil element instead of being dropped. A null array produces no
    // elements.
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private String[] computerGUIDList;

    // Sent as plain text with no checking here; a null value leaves the element out.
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
