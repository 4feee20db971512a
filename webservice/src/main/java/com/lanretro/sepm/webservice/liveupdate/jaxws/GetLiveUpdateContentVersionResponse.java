/*
 * Wraps the SOAP response of getLiveUpdateContentVersion: with field access, JAXB reads and writes
 * the single field directly as a LiveUpdateContentVersionResult element qualified by the
 * liveupdate namespace, unlike the unqualified "return" element of the runLiveUpdate response.
 */
package com.lanretro.sepm.webservice.liveupdate.jaxws;

import com.lanretro.sepm.webservice.liveupdate.LiveUpdateContentVersionResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for the return of method "getLiveUpdateContentVersion".  The generated WSDL markup for return type of is:
 * <p/>
 * <pre>
 * &lt;s:element name="LiveUpdateContentVersionResult" type="tns:LiveUpdateContentVersionResult" /&gt;
 * </pre>
 */
@XmlRootElement(name = "getLiveUpdateContentVersionResponse",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLiveUpdateContentVersionResponse",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
public class GetLiveUpdateContentVersionResponse {
    /**
     * Changing this element name or namespace changes the wire format, so responses using the old
     * name would no longer bind to this field.
     */
    @XmlElement(name = "LiveUpdateContentVersionResult",
            namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
    private LiveUpdateContentVersionResult liveUpdateContentVersionResult;

    /**
     * Returns null if the response had no such element or the setter was never called.
     */
    public LiveUpdateContentVersionResult getLiveUpdateContentVersionResult() {
        return liveUpdateContentVersionResult;
    }

    /**
     * Accepts null without checks; by JAXB defaults a null value leaves the element out when
     * marshalling.
     */
    public void setLiveUpdateContentVersionResult(LiveUpdateContentVersionResult liveUpdateContentVersionResult) {
        this.liveUpdateContentVersionResult = liveUpdateContentVersionResult;
    }
}
