package com.lanretro.sepm.server.module.common.service.model;

import java.util.List;

/**
 * One page of command status rows, plus the data a caller needs to ask for the next page.
 */
public class CommandStatusDetailResult {
	/**
	 * Null until set; an empty page and an unset list are not the same here.
	 */
	private List<CommandStatusDetail> cmdStatusDetail;	
	/**
	 * Defaults to false, so a result that never sets it reports that no further pages exist.
	 */
	private boolean					  moreResultsAvailable = false;
	private Context					  context;
	/**
	 * Defaults to 0 when never set.
	 */
	private long					  totalNumberOfResults;
	
	/**
	 * @return the cmdStatusDetail
	 */
	public List<CommandStatusDetail> getCmdStatusDetail() {
		return cmdStatusDetail;
	}
	/**
	 * @param cmdStatusDetail the cmdStatusDetail to set
	 */
	public void setCmdStatusDetail(List<CommandStatusDetail> cmdStatusDetail) {
		this.cmdStatusDetail = cmdStatusDetail;
	}
	/**
	 * @return the moreResultsAvailable
	 */
	public boolean getMoreResultsAvailable() {
		return moreResultsAvailable;
	}
	/**
	 * @param moreResultsAvailable the moreResultsAvailable to set
	 */
	public void setMoreResultsAvailable(boolean moreResultsAvailable) {
		this.moreResultsAvailable = moreResultsAvailable;
	}
	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * @return the totalNumberOfResults
	 */
	public long getTotalNumberOfResults() {
		return totalNumberOfResults;
	}
	/**
	 * @param totalNumberOfResults the totalNumberOfResults to set
	 */
	public void setTotalNumberOfResults(long totalNumberOfResults) {
		this.totalNumberOfResults = totalNumberOfResults;
	}	
}
