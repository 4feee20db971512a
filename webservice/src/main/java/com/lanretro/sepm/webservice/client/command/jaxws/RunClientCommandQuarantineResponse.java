/*
 * Carries the CommandClientResult returned by runClientCommandQuarantine; JAXB fills the field
 * from the response element, and callers read it through getCommandClientResult.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of runClientCommandQuarantine.
 */
@XmlRootElement(
        name = "runClientCommandQuarantineResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandQuarantineResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandQuarantineResponse {

    /**
     * Bound with an empty namespace, so the child element is unqualified, unlike the scan and
     * update-content responses, whose result element is in the command namespace. A
     * namespace-qualified element here would not match, and the field would stay null.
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
