package com.lanretro.sepm.webservice.liveupdate.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for arg0 of method "getLiveUpdateContentVersion".
 * <p/>
 * <pre>
 * &lt;ns2:getLiveUpdateContentVersion xmlns:ns2="http://liveupdate.webservice.sepm.lanretro.com/"/&gt;
 * </pre>
 *
 */
@XmlRootElement(name = "getLiveUpdateContentVersion",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getLiveUpdateContentVersion",
        namespace = "http://liveupdate.webservice.sepm.lanretro.com/")
public class GetLiveUpdateContentVersion {
}
