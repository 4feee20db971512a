/*
 * Response wrapper for createContext; JAXB binds the returned Context, the same type that the
 * getComputersByHostName, getComputersByIP and getGroupsByName request wrappers carry in their
 * context field.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.server.module.common.service.model.Context;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of createContext.
 */
@XmlRootElement(
        name = "createContextResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "createContextResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class CreateContextResponse {

    /**
     * The Context element is qualified with the client namespace and capitalised; an unqualified
     * or lowercase element would leave this field null.
     */
    @XmlElement(name = "Context", namespace = "http://client.webservice.sepm.lanretro.com/")
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
