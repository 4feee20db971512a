/*
 * Response wrapper for runClientCommandUpdateContent, matching the request wrapper that carries
 * only computer GUIDs; it exposes the CommandClientResult the service returns.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of runClientCommandUpdateContent.
 */
@XmlRootElement(
        name = "runClientCommandUpdateContentResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandUpdateContentResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandUpdateContentResponse {

    /**
     * Expects the CommandClientResult element in the command namespace. With FIELD access, JAXB
     * sets this field directly on unmarshalling, so the setter is for code that builds a response
     * by hand.
     */
    @XmlElement(
            name = "CommandClientResult",
            namespace = "http://command.client.webservice.sepm.lanretro.com/"
    )
    private CommandClientResult commandClientResult;

    public CommandClientResult getCommandClientResult() {
        return commandClientResult;
    }

    public void setCommandClientResult(CommandClientResult commandClientResult) {
        this.commandClientResult = commandClientResult;
    }
}
