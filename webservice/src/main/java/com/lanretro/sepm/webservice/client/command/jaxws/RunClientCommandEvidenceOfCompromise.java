/*
 * Request wrapper for runClientCommandEvidenceOfCompromise. Instead of a bare GUID array, it wraps
 * a single EvidenceOfCompromiseCommand object that JAXB marshals as an unqualified command child.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.EvidenceOfCompromiseCommand;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "runClientCommandEvidenceOfCompromise", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "runClientCommandEvidenceOfCompromise", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class RunClientCommandEvidenceOfCompromise {

    /**
     * The child is unqualified and not nillable, so a null command is left out of the request
     * entirely rather than sent as a nil element.
     */
    @XmlElement(name = "command", namespace = "")
    private EvidenceOfCompromiseCommand command;

    public EvidenceOfCompromiseCommand getCommand() {
        return command;
    }

    public void setCommand(EvidenceOfCompromiseCommand command) {
        this.command = command;
    }
}
