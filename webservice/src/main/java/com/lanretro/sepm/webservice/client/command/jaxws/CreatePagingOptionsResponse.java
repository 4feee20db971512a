/*
 * Reply wrapper for createPagingOptions. JAXB binds the PagingOptions child of the reply into the
 * field, where callers read it, for example to pass on to a getCommandStatusDetails request that
 * takes the same type.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import com.lanretro.sepm.server.module.common.service.model.PagingOptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "createPagingOptionsResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createPagingOptionsResponse", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class CreatePagingOptionsResponse {

    /**
     * Qualified with the command namespace, as in the other reply wrappers here. A reply child
     * named PagingOptions in another namespace or spelled differently is skipped, leaving the
     * field null.
     */
    @XmlElement(name = "PagingOptions", namespace = "http://command.client.webservice.sepm.lanretro.com/")
    private PagingOptions pagingOptions;

    public PagingOptions getPagingOptions() {
        return pagingOptions;
    }

    public void setPagingOptions(PagingOptions pagingOptions) {
        this.pagingOptions = pagingOptions;
    }
}
