/*
 * Empty request wrapper for the createPagingOptions call. With no fields it marshals to a bare
 * createPagingOptions element, so the call carries no arguments.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "createPagingOptions", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createPagingOptions", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class CreatePagingOptions {
}
