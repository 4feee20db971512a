/*
 * Plain holder that nests one ReplicationPartnerStatus per partner under the local site's id, name
 * and location, all set and read through accessors.
 */
package com.lanretro.sepm.server.module.common.model;

import java.util.List;

/**
 * Replication status of the local site and of each of its enabled partners.
 */
public class ReplicationStatus {
    private String id;
    private String siteName;
    private String siteLocation;
    private List<ReplicationPartnerStatus> replicationPartnerStatusList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteLocation() {
        return siteLocation;
    }

    public void setSiteLocation(String siteLocation) {
        this.siteLocation = siteLocation;
    }

    public List<ReplicationPartnerStatus> getReplicationPartnerStatusList() {
        return replicationPartnerStatusList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through the
     * getter. The list is null until this is called.
     */
    public void setReplicationPartnerStatusList(List<ReplicationPartnerStatus> replicationPartnerStatusList) {
        this.replicationPartnerStatusList = replicationPartnerStatusList;
    }
}
