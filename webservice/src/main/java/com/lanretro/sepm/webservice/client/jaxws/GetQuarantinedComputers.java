/*
 * JAXB request wrapper for the getQuarantinedComputers operation, carrying paging options and a
 * context. Field access means JAXB reads and writes the two private fields directly. The setters
 * only store values, and the propOrder annotation fixes the output order as pagingOptions, then
 * context.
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
    name = "getQuarantinedComputers",
    namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "getQuarantinedComputers",
    namespace = "http://client.webservice.sepm.lanretro.com/",
    propOrder = {"pagingOptions", "context"}
)
public class GetQuarantinedComputers {
    // An empty namespace leaves this child unqualified, even though the root element sits in the
    // client namespace.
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

    // JAXB needs a no-argument constructor to create the object before it fills the fields during
    // unmarshalling.
    public GetQuarantinedComputers() {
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
