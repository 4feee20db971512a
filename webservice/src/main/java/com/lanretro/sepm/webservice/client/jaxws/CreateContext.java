package com.lanretro.sepm.webservice.client.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of createContext.
 */
@XmlRootElement(
        name = "createContext",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "createContext",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class CreateContext {
}
