/*
 * JAXB request wrapper for the getRiskEvents operation, carrying a command ID string, paging
 * options and a context. JAXB binds the fields directly by field access. The propOrder annotation
 * makes commandID the first element written, ahead of pagingOptions and context. No field is
 * checked or defaulted here, so an element that is not set stays null.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(
    name = "getRiskEvents",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "getRiskEvents",
    namespace = "http://client.webservice.sepm.lanretro.com/",
    propOrder = {"commandID", "pagingOptions", "context"}
)
public class GetRiskEvents {
    // Unqualified, like the other children, because its namespace is empty rather than the root's
    // namespace.
    @XmlElement(
        name = "commandID",
        namespace = ""
    )
    private String commandID;
    @XmlElement(
        name = "pagingOptions",
        namespace = ""
    )
    private PagingOptions pagingOptions;
    @XmlElement(
        name = "context",
        namespace = ""
    )
    private Context context;

    // No-argument constructor for JAXB; every field starts as null.
    public GetRiskEvents() {
    }

    public String getCommandID() {
        return this.commandID;
    }

    public void setCommandID(String commandID) {
        this.commandID = commandID;
    }

    public PagingOptions getPagingOptions() {
        return this.pagingOptions;
    }

    public void setPagingOptions(PagingOptions pagingOptions) {
        this.pagingOptions = pagingOptions;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
