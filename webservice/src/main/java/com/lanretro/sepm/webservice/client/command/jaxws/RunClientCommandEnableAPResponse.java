/*
 * Reply wrapper for runClientCommandEnableAP. JAXB fills its one CommandClientResult field from
 * the reply and callers read it through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableAPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableAPResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableAPResponse {

    /**
     * The child is qualified with the command namespace. A CommandClientResult child without that
     * namespace is ignored during unmarshalling, which leaves this field null.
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
