/*
 * Ties a site's id, name and description to its servers, database and enforcer groups, linking
 * ServerTO, DatabaseTO and EnforcerGroupTO into one serializable tree. The setters store the given
 * lists and objects without copying them.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.model.BaseTO;
import java.util.List;

/**
 * A site with its servers, database and enforcer groups.
 */
public class SiteTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * Kept as a String rather than as a ServerTO from the servers list.
     */
    private String reportingServer;
    /**
     * The list fields stay null until set, so callers that read them must handle null as well as
     * empty.
     */
    private List<ServerTO> servers;
    private DatabaseTO database;
    private List<EnforcerGroupTO> enforcerGroups;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReportingServer() {
        return reportingServer;
    }

    public void setReportingServer(String reportingServer) {
        this.reportingServer = reportingServer;
    }

    public List<ServerTO> getServers() {
        return servers;
    }

    public void setServers(List<ServerTO> servers) {
        this.servers = servers;
    }

    public DatabaseTO getDatabase() {
        return database;
    }

    public void setDatabase(DatabaseTO database) {
        this.database = database;
    }

    public List<EnforcerGroupTO> getEnforcerGroups() {
        return enforcerGroups;
    }

    public void setEnforcerGroups(List<EnforcerGroupTO> enforcerGroups) {
        this.enforcerGroups = enforcerGroups;
    }
}
