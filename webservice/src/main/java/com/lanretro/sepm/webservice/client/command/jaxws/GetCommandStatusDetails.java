/*
 * Request wrapper for getCommandStatusDetails, holding a command ID together with the
 * PagingOptions and Context types that the createPagingOptions and createContext replies in this
 * package return. The caller sets all three before the request is marshalled. Because access is by
 * field, JAXB writes the fields directly and does not go through these accessors.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "getCommandStatusDetails", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCommandStatusDetails", namespace = "http://command.client.webservice.sepm.lanretro.com/", propOrder = {"commandID","pagingOptions","context"})
public class GetCommandStatusDetails {

    // The empty namespace makes the child unqualified, even though the root element carries the
    // command namespace. The field is not nillable, so a null commandID is simply left out of the
    // request.
    @XmlElement(name = "commandID", namespace = "")
    private java.lang.String commandID;
    @XmlElement(name = "pagingOptions", namespace = "")
    private PagingOptions pagingOptions;
    @XmlElement(name = "context", namespace = "")
    private Context context;

    public java.lang.String getCommandID() {
        return commandID;
    }

    public void setCommandID(java.lang.String commandID) {
        this.commandID = commandID;
    }

    public PagingOptions getPagingOptions() {
        return pagingOptions;
    }

    public void setPagingOptions(PagingOptions pagingOptions) {
        this.pagingOptions = pagingOptions;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
