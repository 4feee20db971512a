/*
 * Request wrapper for getComputersByIP, built like the host-name lookup but keyed by IP address
 * strings. propOrder sends the addresses first, then the paging options, then the context, each as
 * an unqualified child of the getComputersByIP element.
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
 * JAXB wrapper for request parameter of getComputersByIP.
 */
@XmlRootElement(
        name = "getComputersByIP",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getComputersByIP",
        namespace = "http://client.webservice.sepm.lanretro.com/",
        propOrder = {"ipAddresses", "pagingOptions", "context"}
)
public class GetComputersByIP {

    // Addresses are plain strings with no format check here. Each entry becomes its own
    // ipAddresses element, with null entries written as xsi:nil.
    @XmlElement(name = "ipAddresses", namespace = "", nillable = true)
    private String[] ipAddresses;

    // Not nillable, so a null value drops the element rather than sending it empty.
    @XmlElement(name = "pagingOptions", namespace = "")
    private PagingOptions pagingOptions;

    // Handled the same way as pagingOptions: a null context is left out of the request.
    @XmlElement(name = "context", namespace = "")
    private Context context;

    public String[] getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(String[] ipAddresses) {
        this.ipAddresses = ipAddresses;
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
