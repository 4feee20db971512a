/*
 * Request wrapper for getGroupsByName that searches by one group name rather than a list, together
 * with paging options and a context. propOrder fixes the element order as group name, then paging
 * options, then context.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.server.module.common.service.model.Context;
import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for request parameter of getGroupsByName.
 */
@XmlRootElement(
        name = "getGroupsByName",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getGroupsByName",
        namespace = "http://client.webservice.sepm.lanretro.com/",
        propOrder = {"groupName", "pagingOptions", "context"}
)
public class GetGroupsByName {

    // A single unqualified element, not repeated. Unlike the list fields elsewhere it is not
    // nillable, so a null name is simply left out of the request.
    @XmlElement(name = "groupName", namespace = "")
    private String groupName;

    // Unqualified child; it is omitted when null.
    @XmlElement(name = "pagingOptions", namespace = "")
    private PagingOptions pagingOptions;

    // Unqualified child in the same position as in the computer lookups; it is omitted when null.
    @XmlElement(name = "context", namespace = "")
    private Context context;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
