package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * In hash-based sets and maps, summaries with the same groupId collapse to one entry.
 */
public class GroupLocationSummary {
    @JsonProperty("groupId")
    String groupId;
    @JsonProperty("defaultLocationId")
    String defaultLocationId;
    @JsonProperty("locationIds")
    List<String> locationIds;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDefaultLocationId() {
        return defaultLocationId;
    }

    public void setDefaultLocationId(String defaultLocationId) {
        this.defaultLocationId = defaultLocationId;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<String> locationIds) {
        this.locationIds = locationIds;
    }

    /**
     * Equality uses groupId alone, and the location fields are ignored. With a null groupId this
     * returns false for every argument other than the same instance.
     */
    @Override
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(object == null || !(object instanceof GroupLocationSummary)) {
            return false;
        }
        
        boolean result = false;
        
        if(this.groupId != null && this.groupId.equals(((GroupLocationSummary)object).getGroupId())){
            result = true;
        }
        
        return result;
    }
    
    @Override
    public int hashCode(){
        // This matches equals, since distinct summaries compare equal only by non-null groupId. A
        // null groupId hashes to -1.
        return this.groupId != null ? this.groupId.hashCode() : -1;
    }
}
