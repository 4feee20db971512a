/*
 * Holds one page of RiskEventInfo results plus a Context, a more-results flag and a total count.
 * The two-argument constructor sets only the context and flag, leaving riskEvents null and the
 * total at zero until their setters run.
 */
package com.lanretro.sepm.webservice.client;

import com.lanretro.sepm.server.module.common.service.model.Context;

import java.util.List;

public class RiskEventResult {
    private List<RiskEventInfo> riskEvents;
    
    /**
     * Starts false; the no-argument constructor keeps that value, while the two-argument one
     * overwrites it.
     */
    private boolean moreResultsAvailable = false;
    
    private Context context;
    
    private long totalNumberOfResults;
    
    /**
     * Leaves every field at its default, so riskEvents and context are null and the total is zero.
     */
    public RiskEventResult() {
    	super();
    }
    
    public RiskEventResult(Context context, boolean moreResultsAvailable) {
    	super();
    	this.context = context;
    	this.moreResultsAvailable = moreResultsAvailable;
    }

    public List<RiskEventInfo> getRiskEvents() {
        return riskEvents;
    }

    public void setRiskEvents(List<RiskEventInfo> riskEvents) {
        this.riskEvents = riskEvents;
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
