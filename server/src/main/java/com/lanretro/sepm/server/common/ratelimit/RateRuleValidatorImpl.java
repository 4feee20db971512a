package com.lanretro.sepm.server.common.ratelimit;

import com.lanretro.sepm.core.exception.RootException;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RateRuleValidatorImpl implements RateRuleValidator {

    private static Logger logger = LoggerFactory.getLogger(RateRuleValidatorImpl.class.getName());

    @Autowired
    private RequestRateTracker requestRateTracker;

    @Value("#{serverConfigProperties['scm.web.service.rest.throttle.threshold']}")
    private String throttleThreshold;
    @Value("#{serverConfigProperties['scm.web.service.rest.throttle.window.mins']}")
    private String throttleWindowMins;

    /*
        check if request should be allowed
     */
    @Override
    public synchronized ResponseStats validate(RequestIdentifier request) throws RootException {
        logger.info("RateRuleValidatorImpl::validateRequest. Request : " + request.getUri());
        int throttleLimit = 50;
        if ( null != this.throttleThreshold ) throttleLimit = Integer.parseInt(this.throttleThreshold);
        int throttleWindowSizeMins = 1;
        if ( null != this.throttleWindowMins ) throttleWindowSizeMins = Integer.parseInt(this.throttleWindowMins);

        if ( throttleLimit < 0 )
            throw new IllegalStateException("Invalid throttle limit");
        if ( throttleWindowSizeMins < 0 )
            throw new IllegalStateException("Invalid throttle window");

        // for a new request in this time window, the stats will be null
        RequestRateStats stats = this.requestRateTracker.getRequestStats(request);
        if (null == stats) {
            logger.info("This is the first time in this throttling time window we are seeing request for URI " + request.getUri());
            stats = this.requestRateTracker.addRequest(request);
        }

        Date now = new Date(); // fetch system time
        boolean requestAllowed = true;

        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - stats.getWindowStartTime().getTime());

        if ( request.getUri().equals(RequestIdentifier.URI_UNRECOGNIZED)) {
            logger.info("Invalid URI. Cannot pass through this request. Blocking it");
            requestAllowed = false;
        }else  if (diffMinutes >= throttleWindowSizeMins) {
            logger.info("Request has arrived after the current rate tracking window has expired. Passing through the request");

            // delete the requestidentifier object to ensure the stats counter
            // gets reset
            this.requestRateTracker.deleteRequest(request);

            // now pass through this request, by attempting to create a
            // brand new entry
            stats = this.requestRateTracker.addRequest(request);

            if ( stats.getRequestCount() < throttleLimit ) {
                // this would always be true as long as configured
                // limit is a positive value
                logger.info("Added new request in the tracker and passing it through");
                stats.incrementRequestCount();
            }
            else {
                // this is a case if the configured threshold is 0
                logger.info("Threshold is set to 0. Cannot pass through this request. Blocking it");
                requestAllowed = false;
            }
        } else if (stats.getRequestCount() < throttleLimit) {
            // we are within the specified rate limiting window
            // and the numbering has not exceeded the limit
            // just increment the counter and let the request fall
            // through
            logger.info("Request has arrived within the tracking window. But count is within threshold. " +
                        "Passing through the request");
            stats.incrementRequestCount();
        }
        else {
            // this is the case when we are within the rate tracking
            // window, and the numbering has exceeded the rate threshold
            logger.info("Request is within the tracking window and also beyond threshold. Blocking this request");
            requestAllowed = false;
        }

        return getResponseStats(throttleLimit, throttleWindowSizeMins, stats, requestAllowed);
    }

    private ResponseStats getResponseStats(int thresholdLimit, int throttleWindowSizeMins, RequestRateStats stats, boolean allowed) {
        long remainingRequests = thresholdLimit - stats.getRequestCount();
        if ( remainingRequests < 0 ) remainingRequests = 0;

        Date now = new Date(); // fetch system time
        long diffMS = now.getTime() - stats.getWindowStartTime().getTime();
        long remainingMS = TimeUnit.MINUTES.toMillis(throttleWindowSizeMins) - diffMS;
        return new ResponseStats(thresholdLimit, remainingRequests, remainingMS, allowed);
    }

    protected void setThrottleThreshold(String threshold ) {
        this.throttleThreshold = threshold;
    }

    protected void setThrottleWindowMins(String throttleWindowMins) {
        this.throttleWindowMins = throttleWindowMins;
    }

}
