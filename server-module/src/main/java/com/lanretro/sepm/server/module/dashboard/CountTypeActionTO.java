/*
 * Holds one query row as three plain ints. DashboardDAOImpl adds count into a virus or risk bucket
 * picked by type and actionIndex.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A count of events of one risk type that ended with one action.
 */
public class CountTypeActionTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private int type;
    /**
     * DashboardDAOImpl counts only indices 1, 3, 5, 6, 19, 20, 98 and 100, and rows with others
     * add to nothing.
     */
    private int actionIndex;
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
