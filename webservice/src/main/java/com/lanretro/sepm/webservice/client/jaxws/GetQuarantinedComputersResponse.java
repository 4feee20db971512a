/*
 * JAXB response wrapper for getQuarantinedComputers, holding one ComputerResult. It is bound by
 * field access, and its getter and setter only expose that field.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.webservice.client.ComputerResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(
    name = "getQuarantinedComputersResponse",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "getQuarantinedComputersResponse",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class GetQuarantinedComputersResponse {
    /**
     * Unlike the request's children, this element is qualified in the client namespace, and its
     * name starts with a capital letter, so the XML must use "ComputerResult" exactly.
     */
    @XmlElement(
        name = "ComputerResult",
        namespace = "http://client.webservice.sepm.lanretro.com/"
    )
    private ComputerResult computerResult;

    /**
     * No-argument constructor for JAXB unmarshalling; the result stays null until it is set.
     */
    public GetQuarantinedComputersResponse() {
    }

    public ComputerResult getComputerResult() {
        return this.computerResult;
    }

    public void setComputerResult(ComputerResult computerResult) {
        this.computerResult = computerResult;
    }
}
