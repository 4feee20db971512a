/*
 * Reply wrapper for runClientCommandEvidenceOfCompromise. It holds the CommandClientResult that
 * JAXB binds from the reply and callers read through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEvidenceOfCompromiseResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEvidenceOfCompromiseResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEvidenceOfCompromiseResponse {

    /**
     * Unlike the Enable and Disable replies, this child is unqualified, so the reply must send
     * CommandClientResult with no namespace. A qualified element would be skipped and the field
     * left null.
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
