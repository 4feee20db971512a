package com.lanretro.sepm.webservice.liveupdate.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for arg0 of method "runLiveUpdate".
 * <p/>
 * <pre>
 * &lt;ns2:runLiveUpdate xmlns:ns2="http://liveupdate.webservice.sepm.lanretro.com/"/&gt;
 * </pre>
 *
 */
@XmlRootElement(name = "runLiveUpdate",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runLiveUpdate",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
public class RunLiveUpdate {
}
