package com.lanretro.sepm.webservice.client;

/**
 * Class representing a client group.
 */
public class Group {
    /**
     * Group Id.
     */
    private String id;
    /**
     * Group name, the last element of the full path.
     */
    private String name;
    /**
     * Full path of the group.
     */
    private String fullPath;
    /**
     * Whether the group inherits the policies of its parent.
     */
    private boolean policyInheritanceEnabled;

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

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public boolean isPolicyInheritanceEnabled() {
        return policyInheritanceEnabled;
    }

    public void setPolicyInheritanceEnabled(boolean policyInheritanceEnabled) {
        this.policyInheritanceEnabled = policyInheritanceEnabled;
    }
}
