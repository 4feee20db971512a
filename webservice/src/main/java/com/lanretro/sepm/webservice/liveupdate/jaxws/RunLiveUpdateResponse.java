package com.lanretro.sepm.webservice.liveupdate.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for the return of method "runLiveUpdate".  The generated WSDL markup for return type of is:
 * <p/>
 * <pre>
 * &lt;s:element name="runLiveUpdateResponse"&gt;
 *  &lt;s:complexType&gt;
 *   &lt;s:sequence&gt;
 *    &lt;s:element name="return" type="s:int"/&gt;
 *   &lt;/s:sequence&gt;
 *  &lt;/s:complexType&gt;
 * &lt;/s:element&gt;
 * </pre>
 */
@XmlRootElement(name = "runLiveUpdateResponse",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runLiveUpdateResponse",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
public class RunLiveUpdateResponse {
    /**
     * The empty namespace keeps "return" unqualified, as the WSDL declares it. The field cannot be
     * named "return", which is a Java keyword.
     */
    @XmlElement(name = "return", namespace = "")
    private int returnValue;

    /**
     * The value is a primitive int, so a missing element reads as 0, never null.
     */
    public int getReturn() {
        return returnValue;
    }

    public void setReturn(int aReturnValue) {
        returnValue = aReturnValue;
    }
}
