/*
 * Pairs an enforcer group's id with its name, and serves as the element type of SiteTO's enforcer
 * group list.
 */
package com.lanretro.sepm.server.module.admin.server;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * An enforcer group of a site.
 */
public class EnforcerGroupTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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
}
