/*
 * Request wrapper for runClientCommandPowerEraser. It carries one PowerEraserCommand object, which
 * JAXB marshals as the unqualified command child of the root element.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.PowerEraserCommand;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandPowerEraser", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandPowerEraser", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandPowerEraser {

    /**
     * The child is not nillable, so when command is null the request goes out with no command
     * element.
     */
    @XmlElement(name = "command", namespace = "")
    private PowerEraserCommand command;

    public PowerEraserCommand getCommand() {
        return command;
    }

    public void setCommand(PowerEraserCommand command) {
        this.command = command;
    }
}
