/*
 * Holds one page of Group results together with a Context, a flag for whether more results remain,
 * and a total count. Fields are filled only through the setters, so a new instance has null groups
 * and context and a total of zero.
 */
package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.server.module.common.service.model.Context;

import java.util.List;

public class GroupResult {
    private List<Group> groups ;
    
    /**
     * Starts false, so a result that is never marked reads as the last page.
     */
    private boolean moreResultsAvailable = false;
    
    private Context context;
    
    private long totalNumberOfResults;

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public boolean getMoreResultsAvailable() {
        return moreResultsAvailable;
    }

    public void setMoreResultsAvailable(boolean moreResultsAvailable) {
        this.moreResultsAvailable = moreResultsAvailable;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getTotalNumberOfResults() {
        return totalNumberOfResults;
    }

    public void setTotalNumberOfResults(long totalNumberOfResults) {
        this.totalNumberOfResults = totalNumberOfResults;
    }
}
