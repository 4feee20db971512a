/*
 * Holds PrivateCloudServer entries in a list that starts empty; addServer appends non-null servers
 * and getServerCount reports the list size.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

public class PrivateCloudServerGroup
{
    @JsonProperty("servers")
    private Vector<PrivateCloudServer> servers = new Vector<>();

    public int getServerCount()
    {
        return this.servers.size();
    }

    public Vector<PrivateCloudServer> getServers()
    {
        // Vector.clone returns Object, hence the cast; the clone is shallow, so servers are shared
        // but the list is not.
        return (Vector<PrivateCloudServer>) servers.clone();
    }

    public void addServer(PrivateCloudServer server)
    {
        if (null != server)
        {
            this.servers.add(server);
        }
    }

    @Override
    public String toString()
    {
        return "PrivateCloudServerGroup [servers="
                + getServers()
                + "]";
    }
}
