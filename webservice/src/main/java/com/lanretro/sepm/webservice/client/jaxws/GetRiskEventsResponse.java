/*
 * JAXB response wrapper for getRiskEvents, holding one RiskEventResult. JAXB reads and writes it
 * by field access, and the getter and setter only pass the value through.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.webservice.client.RiskEventResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(
    name = "getRiskEventsResponse",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "getRiskEventsResponse",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class GetRiskEventsResponse {
    /**
     * Qualified in the client namespace with a capitalised element name, which differs from the
     * unqualified request elements.
     */
    @XmlElement(
        name = "RiskEventResult",
        namespace = "http://client.webservice.sepm.lanretro.com/"
    )
    private RiskEventResult riskEventResult;

    /**
     * Required by JAXB to build an empty instance before it sets the field.
     */
    public GetRiskEventsResponse() {
    }

    public RiskEventResult getRiskEventResult() {
        return this.riskEventResult;
    }

    public void setRiskEventResult(RiskEventResult riskEventResult) {
        this.riskEventResult = riskEventResult;
    }
}
