/*
 * Request wrapper for runClientCommandUpdateContent that holds only the target computer GUIDs, so
 * it needs no propOrder. Because of FIELD access, JAXB reads and writes the field directly.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of runClientCommandUpdateContent.
 */
@XmlRootElement(
        name = "runClientCommandUpdateContent",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandUpdateContent",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandUpdateContent {

    /**
     * Marshalled as one unqualified computerGUIDList element per array entry, with null entries
     * written as xsi:nil. A null or empty array sends no elements at all.
     */
    @XmlElement(name = "computerGUIDList", namespace = "", nillable = true)
    private String[] computerGUIDList;

    public String[] getComputerGUIDList() {
        return computerGUIDList;
    }

    public void setComputerGUIDList(String[] computerGUIDList) {
        this.computerGUIDList = computerGUIDList;
    }
}
