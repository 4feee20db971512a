/*
 * Response wrapper for createPagingOptions, carrying the PagingOptions object produced by the
 * service. The same type fills the pagingOptions field of the lookup request wrappers in this
 * package.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of createPagingOptions.
 */
@XmlRootElement(
        name = "createPagingOptionsResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "createPagingOptionsResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class CreatePagingOptionsResponse {

    /**
     * Qualified element named PagingOptions with a capital P, while the request wrappers use an
     * unqualified pagingOptions element for the same type, so the two element names are not
     * interchangeable.
     */
    @XmlElement(name = "PagingOptions", namespace = "http://client.webservice.sepm.lanretro.com/")
    private PagingOptions pagingOptions;

    public PagingOptions getPagingOptions() {
        return pagingOptions;
    }

    public void setPagingOptions(PagingOptions pagingOptions) {
        this.pagingOptions = pagingOptions;
    }
}
