package com.lanretro.sepm.webservice.policy.jaxws;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB object for arguments of method "importPolicy".
 * The generated WSDL markup for argument is:
 * <p/>
 * <pre>
 * &lt;s:element name="importPolicy"&gt;
 *  &lt;s:complexType&gt;
 *   &lt;s:sequence&gt;
 *    &lt;s:element name="name" type="s:string"/&gt;
 *    &lt;s:element name="groupId" type="s:string"/&gt;
 *    &lt;s:element name="locationName" type="s:string"/&gt;
 *    &lt;s:element name="arg3" type="s:base64Binary"/&gt;
 *   &lt;/s:sequence&gt;
 *  &lt;/s:complexType&gt;
 * &lt;/s:element&gt;
 * </pre>
 * <p/>
 * NOTE: propOrder in the XmlType annotation specifies the order of fields.
 *
 */
@XmlRootElement(name = "importPolicy",
                namespace = "http://policy.webservice.sepm.lanretro.com/")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importPolicy", namespace = "http://policy.webservice.sepm.lanretro.com/",
    propOrder = { "name", "groupId", "locationName", "arg3"})
public class ImportPolicy {
    // Field names here must match the propOrder entries, which fix the element order name,
    // groupId, locationName, arg3.
    @XmlElement(name = "name", namespace = "")
    private String name;
    // Despite its name, this element holds the domain name that PolicyService.importPolicy passes
    // as domainName.
    @XmlElement(name = "groupId", namespace = "")
    private String groupId;
    @XmlElement(name = "locationName", namespace = "")
    private String locationName;
    // "arg3" is the wire name from propOrder and the WSDL, since the interface parameter has no
    // @WebParam. The binary MIME type lets the service's MTOM setting send payloads over 256000
    // bytes as attachments; smaller ones go inline as base64.
    @XmlElement(name = "arg3", namespace = "")
    @XmlMimeType("application/octet-stream")
    private DataHandler arg3;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    // Returns null if the request carried no arg3 element.
    public DataHandler getArg3() {
        return arg3;
    }

    public void setArg3(DataHandler arg3) {
        this.arg3 = arg3;
    }
}
