/*
 * Response wrapper for runClientCommandScan; after unmarshalling, getCommandClientResult returns
 * the CommandClientResult the service sent back.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of runClientCommandScan.
 */
@XmlRootElement(
        name = "runClientCommandScanResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandScanResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandScanResponse {

    /**
     * Qualified with the command namespace, unlike the quarantine response, whose result element
     * is unqualified. A result element without this namespace is not bound, and the getter then
     * returns null.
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
