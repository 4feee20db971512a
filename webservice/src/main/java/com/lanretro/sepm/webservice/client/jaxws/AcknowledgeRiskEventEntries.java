/*
 * Request wrapper for acknowledgeRiskEventEntries in the client namespace, carrying the IDs of the
 * risk events to acknowledge.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of acknowledgeRiskEventEntries.
 */
@XmlRootElement(
        name = "acknowledgeRiskEventEntries",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "acknowledgeRiskEventEntries",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class AcknowledgeRiskEventEntries {

    /**
     * Each ID becomes a separate unqualified eventIds element. Null entries are sent as xsi:nil,
     * and a null or empty array sends none.
     */
    @XmlElement(name = "eventIds", namespace = "", nillable = true)
    private String[] eventIds;

    public String[] getEventIds() {
        return eventIds;
    }

    public void setEventIds(String[] eventIds) {
        this.eventIds = eventIds;
    }
}
