/*
 * Request wrapper for runClientCommandDisableNTP. It carries a GUID array and a long limit, which
 * JAXB writes as unqualified children of the root element in the order that propOrder sets.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandDisableNTP", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandDisableNTP", namespace = "http://command.client.webservice.sepm.lanretro.com/", propOrder = {"computerGUIDList","timelimit"})
public class RunClientCommandDisableNTP {
    // A null entry in the array is written as a nil element. A null array writes no
    // computerGUIDList elements.
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private java.lang.String[] computerGUIDList;

    // The element is named timelimit in lower case, unlike timeLimit in the DisableDownloadInsight
    // request. Being primitive, it is written as 0 when never set.
    @XmlElement(name = "timelimit", namespace = "")
    private long timelimit;

    public java.lang.String[] getComputerGUIDList() {
        return computerGUIDList;
    }

    public void setComputerGUIDList(java.lang.String[] computerGUIDList) {
        this.computerGUIDList = computerGUIDList;
    }

    public long getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(long timelimit) {
        this.timelimit = timelimit;
    }
}
