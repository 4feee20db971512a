/*
 * Response wrapper for getGroupsByName that carries the GroupResult the service returns.
 */
package com.lanretro.sepm.webservice.client.jaxws;

import com.lanretro.sepm.webservice.client.GroupResult;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB wrapper for response of getGroupsByName.
 */
@XmlRootElement(
        name = "getGroupsByNameResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "getGroupsByNameResponse",
        namespace = "http://client.webservice.sepm.lanretro.com/"
)
public class GetGroupsByNameResponse {

    /**
     * Qualified GroupResult element in the client namespace. With FIELD access, JAXB sets this
     * field directly, and it stays null when no matching element is present.
     */
    @XmlElement(name = "GroupResult", namespace = "http://client.webservice.sepm.lanretro.com/")
    private GroupResult groupResult;

    public GroupResult getGroupResult() {
        return groupResult;
    }

    public void setGroupResult(GroupResult groupResult) {
        this.groupResult = groupResult;
    }
}
