/*
 * Holds the single argument of the runClientCommandQuarantine operation so JAXB can marshal it as
 * the request element in the command namespace. A caller sets the command before the wrapper is
 * sent, and the receiving side reads it back through the getter.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.webservice.client.command.QuarantineCommand;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of runClientCommandQuarantine.
 */
@XmlRootElement(
        name = "runClientCommandQuarantine",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "runClientCommandQuarantine",
        namespace = "http://command.client.webservice.sepm.lanretro.com/"
)
public class RunClientCommandQuarantine {

    /**
     * Unqualified element. With FIELD access, JAXB reads and writes this field directly rather
     * than through the accessors, and leaves the element out of the XML when the field is null.
     */
    @XmlElement(name = "command", namespace = "")
    private QuarantineCommand command;

    public QuarantineCommand getCommand() {
        return command;
    }

    public void setCommand(QuarantineCommand command) {
        this.command = command;
    }
}
