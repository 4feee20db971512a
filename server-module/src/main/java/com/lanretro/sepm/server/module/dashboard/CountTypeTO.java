/*
 * Carries one row of the newly infected count queries as two plain ints.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A count of events of one risk type.
 */
public class CountTypeTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * Each row's count replaces, rather than adds to, the virus or risk total it maps to.
     */
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
