/*
 * Request wrapper for runClientCommandEnableDownloadInsight. Unlike the matching Disable request,
 * it carries only the GUID array and no timeLimit.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableDownloadInsight", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableDownloadInsight", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableDownloadInsight {

    /**
     * The child is unqualified and nillable per entry. The setter keeps the caller's array itself,
     * so changing that array before marshalling changes what is sent.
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
