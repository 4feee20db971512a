/*
 * Reply wrapper for getCommandStatusDetails. It holds one CommandStatusDetailResult that JAXB
 * fills from the reply element and that callers read through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.server.module.common.service.model.CommandStatusDetailResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCommandStatusDetailsResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCommandStatusDetailsResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class GetCommandStatusDetailsResponse {

    /**
     * The child element is qualified with the command namespace and must be named
     * CommandStatusDetailResult with a capital C. Any other name or namespace leaves the field
     * null instead of raising an error.
     */
    @XmlElement(name = "CommandStatusDetailResult", namespace = "http://command.client.webservice.sepm.lanretro.com/")
    private CommandStatusDetailResult commandStatusDetailResult;

    public CommandStatusDetailResult getCommandStatusDetailResult() {
        return commandStatusDetailResult;
    }

    public void setCommandStatusDetailResult(CommandStatusDetailResult commandStatusDetailResult) {
        this.commandStatusDetailResult = commandStatusDetailResult;
    }
}
