/*
 * Reply wrapper for runClientCommandPowerEraser. It exposes the CommandClientResult bound from the
 * reply's single child element.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandPowerEraserResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandPowerEraserResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandPowerEraserResponse {

    /**
     * As in the EvidenceOfCompromise reply, this child is unqualified, unlike the other reply
     * wrappers here. A CommandClientResult element that carries the command namespace would not
     * bind, and the field would stay null.
     */
    @XmlElement(name = "CommandClientResult", namespace = "")
    private CommandClientResult commandClientResult;

    public CommandClientResult getCommandClientResult() {
        return commandClientResult;
    }

    public void setCommandClientResult(CommandClientResult commandClientResult) {
        this.commandClientResult = commandClientResult;
    }
}
