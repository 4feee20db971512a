/*
 * Response wrapper for runClientCommandUpdateContentAndScan. JAXB creates it from the response
 * element and sets commandClientResult, which the caller then reads through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of runClientCommandUpdateContentAndScan.
 */
@XmlRootElement(
        name = "runClientCommandUpdateContentAndScanResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandUpdateContentAndScanResponse",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandUpdateContentAndScanResponse {

    /**
     * Namespace-qualified like the scan and update-content responses: only a CommandClientResult
     * child in the command namespace is bound, and an unqualified one leaves the field null. The
     * element name is capitalised and must match that case exactly.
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
