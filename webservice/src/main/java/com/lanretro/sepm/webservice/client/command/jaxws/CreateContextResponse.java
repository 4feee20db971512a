/*
 * Reply wrapper for createContext. JAXB binds the single Context child of the reply straight into
 * the field, and callers read the result through getContext.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.server.module.common.service.model.Context;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "createContextResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createContextResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class CreateContextResponse {

    /**
     * The child is qualified with the command namespace. If the reply sends Context in any other
     * namespace, JAXB does not bind it, and getContext returns null rather than failing.
     */
    @XmlElement(name = "Context", namespace = "http://command.client.webservice.sepm.lanretro.com/")
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
