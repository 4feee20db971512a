/*
 * Response wrapper for getComputersByIP; JAXB sets computerResult from the response element, and
 * callers read it through getComputerResult.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.webservice.client.ComputerResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of getComputersByIP.
 */
@XmlRootElement(
        name = "getComputersByIPResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getComputersByIPResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class GetComputersByIPResponse {

    /**
     * Bound to the client namespace and the capitalised name ComputerResult, exactly as in the
     * host-name response, so both responses are read through the same result type.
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
