/*
 * Declares operations to record, read and delete rate statistics keyed by a request identifier.
 */
package com.lanretro.sepm.server.common.ratelimit;

public interface RequestRateTracker {

	public RequestRateStats addRequest(RequestIdentifier request);

	public RequestRateStats getRequestStats(RequestIdentifier request);

	public void deleteRequest(RequestIdentifier request);
	
}
