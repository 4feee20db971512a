/*
 * Links a server id with that server's directory integration settings; both are set through
 * setters with no checks.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Server {

    private String id;

    /**
     * Written as "directory_server_integration" in JSON, while id keeps its field name; a payload
     * without that block leaves the field null.
     */
    @JsonProperty("directory_server_integration")
    private DirectoryServerIntegrationConfiguration directoryServerIntegrationConfiguration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DirectoryServerIntegrationConfiguration getDirectoryServerIntegrationConfiguration() {
        return directoryServerIntegrationConfiguration;
    }

    public void setDirectoryServerIntegrationConfiguration(DirectoryServerIntegrationConfiguration directoryServerIntegrationConfiguration) {
        this.directoryServerIntegrationConfiguration = directoryServerIntegrationConfiguration;
    }
}
