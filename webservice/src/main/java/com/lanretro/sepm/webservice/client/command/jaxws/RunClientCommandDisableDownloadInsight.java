/*
 * Request wrapper for runClientCommandDisableDownloadInsight. It carries an array of computer GUID
 * strings and a long timeLimit, which JAXB marshals field by field into unqualified children of
 * the root element.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandDisableDownloadInsight", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandDisableDownloadInsight", namespace = "http://command.client.webservice.sepm.lanretro.com/", propOrder = {"computerGUIDList","timeLimit"})
public class RunClientCommandDisableDownloadInsight {

    // nillable acts on each array entry. A null entry is written as an element with xsi:nil, while
    // a null array produces no computerGUIDList elements at all. The setter keeps the caller's
    // array reference, so later changes to that array show up in the request.
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private java.lang.String[] computerGUIDList;
    // Because this is a primitive long, it is always written, and a value that was never set goes
    // out as 0.
    @XmlElement(name = "timeLimit", namespace = "")
    private long timeLimit;

    public java.lang.String[] getComputerGUIDList() {
        return computerGUIDList;
    }

    public void setComputerGUIDList(java.lang.String[] computerGUIDList) {
        this.computerGUIDList = computerGUIDList;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }
}
