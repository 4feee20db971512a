/*
 * Reply wrapper for runClientCommandEnableDownloadInsight, holding the CommandClientResult that
 * JAXB binds from the reply and that callers read through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.CommandClientResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEnableDownloadInsightResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEnableDownloadInsightResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEnableDownloadInsightResponse {

    /**
     * The child is qualified with the command namespace, as in the other Enable and Disable
     * replies. If the reply element's name or namespace differs, the field stays null.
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
