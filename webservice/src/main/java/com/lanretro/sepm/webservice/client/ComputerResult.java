/*
 * Holds the results the client service returns for computer queries: a list of computers, the
 * server Context, a flag that says whether more results exist, and a total count. Each field is
 * set on its own, and nothing here checks that the list size agrees with the flag or the count.
 */
package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.server.module.common.service.model.Context;

import java.util.List;

/**
 * Computer result.
 */
public class ComputerResult {

    private List<Computer> computers;
    /**
     * Defaults to false, so a result built with the no-argument constructor reports no further
     * pages until this is set.
     */
    private boolean moreResultsAvailable = false;
    private Context context;
    private long totalNumberOfResults;

    public ComputerResult() {
    }

    /**
     * Sets only the context and the flag. The computer list stays null and the total stays 0 until
     * their setters run.
     */
    public ComputerResult(Context ctx, boolean moreResultsAvailable) {
        this.context = ctx;
        this.moreResultsAvailable = moreResultsAvailable;
    }

    public List<Computer> getComputers() {
        return computers;
    }

    public void setComputers(List<Computer> computers) {
        this.computers = computers;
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
