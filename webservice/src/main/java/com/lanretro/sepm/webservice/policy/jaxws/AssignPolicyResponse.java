package com.lanretro.sepm.webservice.policy.jaxws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for the return of method "assignPolicy".  The generated WSDL markup for return is:
 * <p/>
 * <pre>
 * &lt;s:element name="assignPolicyResponse"&gt;
 *  &lt;s:complexType/&gt;
 * &lt;/s:element&gt;
 * </pre>
 */
@XmlRootElement(name = "assignPolicyResponse",
                namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "assignPolicyResponse", namespace = "http://policy.webservice.sepm.lanretro.com/")
public class AssignPolicyResponse {
}
