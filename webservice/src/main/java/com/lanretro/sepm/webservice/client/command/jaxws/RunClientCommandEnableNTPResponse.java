/*
 * Reply wrapper for runClientCommandEnableNTP. It exposes the CommandClientResult bound from the
 * reply's single child element.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableNTPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableNTPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableNTPResponse {
    /**
     * The child is qualified with the command namespace. A child of the same name without that
     * namespace is not bound, and getCommandClientResult returns null.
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
