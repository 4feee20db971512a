/*
 * Response wrapper for acknowledgeRiskEventEntries that holds the single int returned by the
 * service.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of acknowledgeRiskEventEntries.
 */
@XmlRootElement(
        name = "acknowledgeRiskEventEntriesResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "acknowledgeRiskEventEntriesResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class AcknowledgeRiskEventEntriesResponse {

    /**
     * Named with a leading underscore because return is a Java keyword. As a primitive it stays 0
     * when the return element is absent, so a returned 0 cannot be told apart from a missing
     * value.
     */
    @XmlElement(name = "return", namespace = "")
    private int _return;

    public int getReturn() {
        return this._return;
    }

    public void setReturn(int _return) {
        this._return = _return;
    }
}
