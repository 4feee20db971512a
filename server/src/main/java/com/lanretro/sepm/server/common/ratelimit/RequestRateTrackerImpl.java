package com.lanretro.sepm.server.common.ratelimit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RequestRateTrackerImpl implements RequestRateTracker {

    private static Logger logger = LoggerFactory.getLogger(RequestRateTrackerImpl.class.getName());

    private final Map<RequestIdentifier, RequestRateStats> requestRateContextHolder;

    public RequestRateTrackerImpl(){
        this.requestRateContextHolder = new ConcurrentHashMap<RequestIdentifier, RequestRateStats>();
    }


    /*
        Add the request to requestRateContextHolder
     */


    @Override
    public RequestRateStats addRequest(RequestIdentifier request) {
        logger.info("Entering RequestRateTrackerImpl::addRequest");
        // check if the source and the URI is already present in the map
        // if so, return the existing stats
        if ( this.requestRateContextHolder.containsKey(request) ) {
            return this.requestRateContextHolder.get(request);
        }

        RequestRateStats stats = new RequestRateStats();
        // we need to add an entry into the request rate context holder
        RequestRateStats existing = this.requestRateContextHolder.putIfAbsent(request, stats);
        return existing != null ? existing : stats;

    }

    /*
        Get the stats recorded in the current time window for this Request
     */
    @Override
    public RequestRateStats getRequestStats(RequestIdentifier request) {
        logger.info("Entering RequestRateTrackerImpl::getRequestStats");
        if ( !this.requestRateContextHolder.containsKey(request) ) {
            logger.debug("Did not find request with URI : " + request.getUri());
            return null;
        }

        return this.requestRateContextHolder.get(request);
    }

    @Override
    public void deleteRequest(RequestIdentifier rateIdentifier) {
        logger.info("Entering RequestRateTrackerImpl::deleteRequest");
        this.requestRateContextHolder.remove(rateIdentifier);
    }
}
