/*
 * Empty request wrapper for the createContext call. It has no fields, so it marshals to a bare
 * createContext element in the command namespace and the call carries no arguments.
 */
package com.lanretro.sepm.webservice.client.command.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "createContext", namespace = "http://command.client.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "createContext", namespace = "http://command.client.webservice.sepm.lanretro.com/")
public class CreateContext {
}
