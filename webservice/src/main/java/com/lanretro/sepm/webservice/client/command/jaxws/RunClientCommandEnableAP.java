/*
 * Request wrapper for runClientCommandEnableAP. It holds only a GUID array, so there is no
 * propOrder and no time limit, unlike the Disable requests.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableAP", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableAP", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableAP {

    /**
     * The child is unqualified and nillable per entry. A null array yields a request with no
     * computerGUIDList elements, and null entries are sent as nil elements.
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
