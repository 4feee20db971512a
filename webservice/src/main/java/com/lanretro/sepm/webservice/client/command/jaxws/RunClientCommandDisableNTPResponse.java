/*
 * Reply wrapper for runClientCommandDisableNTP. It exposes the CommandClientResult that JAXB binds
 * from the reply's single child element.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandDisableNTPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandDisableNTPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandDisableNTPResponse {
    /**
     * The child must arrive as CommandClientResult in the command namespace. An unqualified
     * element of that name would not bind, and the getter would return null.
     */
    @XmlElement(name = "CommandClientResult", namespace = "http://command.client.webservice.sepm.lanretro.com/")
    private CommandClientResult commandClientResult;

    public CommandClientResult getCommandClientResult() {
        return commandClientResult;
    }

    public void setCommandClientResult(CommandClientResult commandClientResult) {
        this.commandClientResult = commandClientResult;
    }
}
