package com.lanretro.sepm.webservice.policy.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for assignQuarantinePolicyResponse complex type.
 */
@XmlAccessorType(value= XmlAccessType.FIELD)
@XmlType(name = "assignQuarantinePolicyResponse", namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlRootElement(name = "assignQuarantinePolicyResponse", namespace = "http://policy.webservice.sepm.lanretro.com/")
public class AssignQuarantinePolicyResponse {

}
