/*
 * Request wrapper for runClientCommandEnableNTP. It carries only the GUID array and has no
 * timelimit, unlike the DisableNTP request.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableNTP", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableNTP", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableNTP {
    /**
     * Each array entry becomes one unqualified computerGUIDList element, with null entries written
     * as nil. A null array sends none.
     */
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private java.lang.String[] computerGUIDList;

    public java.lang.String[] getComputerGUIDList() {
        return computerGUIDList;
    }

    public void setComputerGUIDList(java.lang.String[] computerGUIDList) {
        this.computerGUIDList = computerGUIDList;
    }
}
