package com.lanretro.sepm.server.common.ratelimit;

/**
 * ResponseStats object holds information required for preparing the rest call client response related to rate limiting framework 
 * The response contains information neede for the client as well as whether or not this request should be propagated to the next interceptor or not  
 * 
 *
 */
public class ResponseStats {
	private long limitCeiling;
	private long limitRemaining;
	//time remaining before the limit will be reset
	private long windowRemainingMS;
	//Whether request should be allowed forward from this point or not
	private boolean requestAllowed;
	//Whether or not a rate limit rule exists as applicable to the current request
	private boolean rulePresent;

	public ResponseStats() {
		this.rulePresent = false;
		this.requestAllowed = true;
	}
	
	public ResponseStats(boolean requestAllowed) {
		this.rulePresent = false;
		this.requestAllowed = requestAllowed;
	}
	
	public ResponseStats(long limitCeiling, long limitRemaining, long windowRemainingMS, boolean requestAllowed) {
		this.limitCeiling = limitCeiling;
		this.limitRemaining = limitRemaining;
		this.windowRemainingMS = windowRemainingMS;
		this.requestAllowed = requestAllowed;
		this.rulePresent = true;
	}
	
	public long getLimitCeiling() {
		return this.limitCeiling;
	}
	
	public long getLimitRemaining() {
		return this.limitRemaining;
	}

	public long getwindowRemainingMS() {
		return this.windowRemainingMS;
	}
	
	public boolean getRequestAllowed() {
		return this.requestAllowed;
	}

	public boolean getRulePresent() {
		return this.rulePresent;
	}
}
