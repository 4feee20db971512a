/*
 * Response wrapper for getComputersByHostName that exposes the ComputerResult built by the
 * service. It shares the result type and element name with the getComputersByIP response.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.webservice.client.ComputerResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of getComputersByHostName.
 */
@XmlRootElement(
        name = "getComputersByHostNameResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getComputersByHostNameResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class GetComputersByHostNameResponse {

    /**
     * Qualified ComputerResult element in the client namespace. If the response holds it under
     * another namespace or case, JAXB skips it, and the getter returns null.
     */
    @XmlElement(name = "ComputerResult", namespace = "http://client.webservice.sepm.lanretro.com/")
    private ComputerResult computerResult;

    public ComputerResult getComputerResult() {
        return computerResult;
    }

    public void setComputerResult(ComputerResult computerResult) {
        this.computerResult = computerResult;
    }
}
