package com.lanretro.sepm.server.common.ratelimit;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/*
    Holds the request count and the first request timestamp for the rate limit on a particular source
    Used by the rate limit tracker to store the information
    The request count is atomicInteger, since the request count is never reset unless a new rate limit window
    has begun. This avoids locking on the hashmap which must be done if we use regular integer types

 */
public class RequestRateStats {
    // timestamp of the first request in the current rate limit window
    // for a certain rule
    private Date windowStartTime;

    // the number of requests received for this rule after the new rate limit window
    // has started
    private AtomicInteger requestCount;

    public RequestRateStats() {
        this.windowStartTime = new Date();
        this.requestCount = new AtomicInteger(0);
    }

    public Date getWindowStartTime() {
        return (Date) this.windowStartTime.clone();
    }

    public int getRequestCount() { return this.requestCount.intValue(); }

    public void incrementRequestCount() { this.requestCount.incrementAndGet(); }
}
