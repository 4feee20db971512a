/*
 * Describes private cloud server settings as an enable flag, a server type, a failover flag and a
 * list of PrivateCloudServerGroup entries, which in turn hold PrivateCloudServer objects. Groups
 * enter through addGroup, which skips null, and leave through getGroups as a copy.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Vector;

public class PrivateCloudConfiguration
{
    @JsonProperty("enableservers")
    private Boolean enableServers;

    @JsonProperty("servertype")
    private String serverType;

    @JsonProperty("failover")
    private Boolean failOver;

    @JsonProperty("groups")
    private Vector<PrivateCloudServerGroup> groups = new Vector<>();

    /**
     * Seeds defaults before Jackson fills fields, so a request missing enableservers, servertype
     * or failover keeps false, "ATP" and false.
     */
    public PrivateCloudConfiguration()
    {
        this.enableServers = false;
        this.serverType = "ATP";
        this.failOver = false;
    }

    public void setEnableServers(Boolean enable)
    {
        this.enableServers = enable;
    }

    @ApiModelProperty("enable private Insight servers")
    public Boolean getEnableServers()
    {
        return this.enableServers;
    }

    /**
     * Any string is accepted; nothing here limits the type to the values named in the API
     * description.
     */
    public void setServerType(String type)
    {
        this.serverType = type;
    }

    @ApiModelProperty("type of private Insight server, either ATP or INSIGHT")
    public String getServerType()
    {
        return this.serverType;
    }

    public void setFailOver(Boolean failOver)
    {
        this.failOver = failOver;
    }

    @ApiModelProperty("failover to the Symantec servers if private Insight servers are not available")
    public Boolean getFailOver()
    {
        return this.failOver;
    }

    @ApiModelProperty("the private cloud groups")
    public Vector<PrivateCloudServerGroup> getGroups()
    {
        // Shallow copy: the PrivateCloudServerGroup objects are shared.
        return new Vector<>(this.groups);
    }

    public void addGroup(PrivateCloudServerGroup group)
    {
        if (null != group)
        {
            this.groups.add(group);
        }
    }

    @Override
    public String toString()
    {
        // Builds the text through the getters, so the groups part comes from a copied list and
        // nests each group's and server's own toString.
        return "PrivateCloudConfiguration [enableservers="
                + getEnableServers()
                + ", servertype="
                + getServerType()
                + ", failOver="
                + getFailOver()
                + ", groups="
                + getGroups()
                + "]";
    }
}
