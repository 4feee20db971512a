package com.lanretro.sepm.server.module.common.security;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * Maintains per token counters for particular service usage.
 * resetAll() flushes any stale service counter. The current usage of a service can be
 * read, incremented or decremented for the token of the invoking thread.
 *
 */
public class ServiceUsageContextHolder {

    private static final String DEFAULT_TOKEN = "DEFAULT_TOKEN";
    private static ServiceUsageContextHolder _inst = new ServiceUsageContextHolder();

    private ServiceUsageContextHolder() {
    }

    public static ServiceUsageContextHolder getInstance() {
        return _inst;
    }

    /**
     * Threads that never call setCurrentToken all share the counters stored under DEFAULT_TOKEN.
     */
    private final ThreadLocal<String> currentToken = new ThreadLocal<String>() {

        @Override
        protected String initialValue() {
            return DEFAULT_TOKEN;
        }
    };

    /**
     * Keyed by token, then by service name. Each map is locked while an entry is looked up or
     * created.
     */
    private final Map<String, Map<String, AtomicInteger>> globalServiceUsageMap = new HashMap<String, Map<String, AtomicInteger>>();

    /**
     * Only the calling thread's token is reset, but the counters of every token are cleared.
     */
    public void resetAll() {
        currentToken.remove();
        synchronized (globalServiceUsageMap) {
            globalServiceUsageMap.clear();
        }
    }

    public void setCurrentToken(String token) {
        currentToken.set(token);
    }

    public int getMyUsageOfService(String serviceName) {
        return internalGetMyUsageOfService(serviceName).get();
    }

    /**
     * Counters start at zero on first use. The first increment returns 1, and a decrement before
     * any increment returns -1.
     */
    public int incrementAndGetMyUsageOfService(String serviceName) {
        return internalGetMyUsageOfService(serviceName).incrementAndGet();
    }

    public int decrementAndGetMyUsageOfService(String serviceName) {
        return internalGetMyUsageOfService(serviceName).decrementAndGet();
    }

    private String getCurrentToken() {
        return currentToken.get();
    }

    /**
     * The lookup and creation happen under one lock, so two callers with the same token always
     * receive the same inner map.
     */
    private Map<String, AtomicInteger> getMyServiceUsageMap() {
        final String myToken = getCurrentToken();
        Map<String, AtomicInteger> myUsageMap;
        // Handle the creation of map for the first call
        synchronized (globalServiceUsageMap) {
            myUsageMap = globalServiceUsageMap.get(myToken);
            if (myUsageMap == null) {
                myUsageMap = new HashMap<String, AtomicInteger>();
                globalServiceUsageMap.put(myToken, myUsageMap);
            }
        }
        return myUsageMap;
    }

    private AtomicInteger internalGetMyUsageOfService(String serviceName) {
        Map<String, AtomicInteger> myUsageMap = getMyServiceUsageMap();
        // Handle the creation the counter for first time call of a service within
        // this thread (token)
        AtomicInteger integer;

        synchronized (myUsageMap) {
            integer = myUsageMap.get(serviceName);
            if (integer == null) {
                integer = new AtomicInteger();
                myUsageMap.put(serviceName, integer);
            }
        }

        return integer;
    }

}
