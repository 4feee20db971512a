/*
 * Request wrapper for getComputersByHostName: a list of host names to look up, plus a
 * PagingOptions and a Context of the types the createPagingOptions and createContext responses
 * return. propOrder fixes the XML sequence as host names, then paging options, then context. The
 * whole wrapper is marshalled as the getComputersByHostName element in the client namespace.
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
 * JAXB wrapper for request parameter of getComputersByHostName.
 */
@XmlRootElement(
        name = "getComputersByHostName",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getComputersByHostName",
        namespace = "http://client.webservice.sepm.lanretro.com/",
        propOrder = {"computerHostNames", "pagingOptions", "context"}
)
public class GetComputersByHostName {

    // One unqualified computerHostNames element per entry; null entries become xsi:nil elements,
    // and a null array sends none.
    @XmlElement(name = "computerHostNames", namespace = "", nillable = true)
    private String[] computerHostNames;

    // Same type as the createPagingOptions response carries; when null, the element is omitted
    // rather than sent as nil.
    @XmlElement(name = "pagingOptions", namespace = "")
    private PagingOptions pagingOptions;

    // Same type as the createContext response carries; it is omitted from the XML when null
    // because it is not nillable.
    @XmlElement(name = "context", namespace = "")
    private Context context;

    public String[] getComputerHostNames() {
        return computerHostNames;
    }

    public void setComputerHostNames(String[] computerHostNames) {
        this.computerHostNames = computerHostNames;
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
