package com.lanretro.sepm.core.cache;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;

import com.lanretro.sepm.core.common.FrameworkConstants;

/**
 * This class will intercept the target of the pointcut and either return the value in the cache, or it will execute the advice
 * and return the results, and storing the results in the cache. This class uses AspectJ instead of Spring AOP. As a result,
 * Spring cannot inject any dependencies directly into an AspectJ object through the constructor injection method. The
 * configurable annotation is used to allow the DI to be delayed.
 */
@Aspect
@Configurable(autowire = Autowire.BY_TYPE, dependencyCheck = true) 
public class CacheAspect {
    /**
     * The maximum number of objects that can be stored in the cache.
     */
    private static final int MAX_CACHE_SIZE = 1000;

    /**
     * The duration of an object stored in the cache measured in milliseconds. Default value is 5 minutes (1000 milli-seconds * 60
     * seconds * 5 minutes ).
     */
    private static final long DEFAULT_CACHE_INTERVAL = FrameworkConstants.DURATION_5_MINUTES;

    /**
     * The time in milliseconds between checks for stale objects in the cache
     * 
     */
    private static final long PURGE_INTERVAL = FrameworkConstants.MILLI_SECONDS_IN_MINUTE;

    /**
     * Logging object for the class
     */
    private static Logger logger = LoggerFactory.getLogger(CacheAspect.class.getName());

    /**
     * The cache entry. This is maintained by this aspect and used to store the objects
     */
    private final Map<String, CacheObject> cache = new ConcurrentHashMap<String, CacheObject>(MAX_CACHE_SIZE);

    /**
     * The last time the cache was purged. This is used to avoid checking for stale data on each call; the cache is checked at
     * most once per purge interval.
     */
    private final AtomicLong lastPurgeTime = new AtomicLong();

    /**
     * This method implements the advice for executing around methods annotated with cache result. If no cached value exists for
     * the call, the method is invoked and its result is cached. Otherwise the cached value is returned.
     * 
     * @param thisJoinPoint
     *            The thisJoinPoint object
     * @param cacheResult
     *            The cache annotation of the intercepted method
     * @return The results of the method invocation
     * @throws Throwable
     *             If a problem occurs with invocation
     */
    @Around("@annotation(cacheResult)")
    public Object aroundCachedMethods(ProceedingJoinPoint thisJoinPoint, CacheResult cacheResult) throws Throwable {
        // One timestamp serves both the purge check and the new entry's expiry, so both agree on
        // the current time.
        final long nowTime = System.currentTimeMillis();
        // For example, seconds() of 30 gives 30000 ms, while 0 or a negative value gives the 5
        // minute default of 300000 ms.
        final long cacheIntervalInMillis = this.getCacheIntervalInMillis(cacheResult.seconds());

        // The runtime class of the target is used, so subclasses sharing an inherited method keep
        // separate entries.
        final String caller = thisJoinPoint.getTarget().getClass().getName();
        // Calls share an entry only when class, method name and every argument's simple type name
        // and toString match.
        final String key = makeKey(caller, thisJoinPoint.getSignature().getName(), thisJoinPoint.getArgs());

        // purge any stale data
        this.purge(nowTime);

        // A lookup checks the expire time. An expired entry not yet purged is treated as a miss
        // and replaced.
        CacheObject cacheObject = this.cache.get(key);
        Object result = null;
        // Two threads missing the same key at once both invoke the method, and the later put
        // replaces the earlier entry.
        if (cacheObject == null || nowTime > cacheObject.getExpireTime()) {
            // method has to be invoked and the results stored in the cache
            result = thisJoinPoint.proceed();

            // Reached only when proceed returns normally, so an exception leaves the key uncached.
            // A null result is stored too.
            final boolean success = this.cache(caller, result, nowTime, cacheIntervalInMillis, key);
            if (!success) {
                logger.warn("{}: cache is over capacity, not storing {}", caller, result);
            }
        } else {
            // A hit can return null, since null results are stored inside a CacheObject.
            result = cacheObject.getCacheValue();
        }

        return result;
    }

    /**
     * Returns the cache interval in milli seconds.
     * 
     * @param seconds
     *            The specified seconds
     * @return If the resulting interval is zero or less, then the default interval is returned, otherwise the specified interval
     *         is returned
     */
    public long getCacheIntervalInMillis(final long seconds) {
        long cacheIntervalInMillis = seconds * FrameworkConstants.MILLI_SECONDS_IN_SECOND;

        if (cacheIntervalInMillis <= 0) {
            cacheIntervalInMillis = DEFAULT_CACHE_INTERVAL;
        }
        return cacheIntervalInMillis;
    }

    /**
     * Stores the results of an intercepted action in the cache, unless the cache is over capacity.
     * 
     * @param classname
     *            The classname containing the method
     * @param result
     *            The object to be cached, if possible
     * @param nowTime
     *            The current time in milliseconds
     * @param millisecondsToCache
     *            The number of milliseconds to cache the result if possible
     * @param key
     *            The key to associate with the cached obj
     * @return True if successfully cached, false otherwise
     */
    public boolean cache(final String classname, final Object result, final long nowTime, final long millisecondsToCache,
        final String key) {
        boolean isCached = false;
        // check the size of the cache. If it exceeds the max size imposed, then do not store the result
        if (this.cache.size() > MAX_CACHE_SIZE) {
            // Storing is refused only once more than 1000 entries exist, so an insert at exactly
            // 1000 still goes in.
            isCached = false;
        } else { // ok, safe to store
            final CacheObject newObj = new CacheObject();
            newObj.setCacheValue(result);
            // the entry expires after the caching interval from the current time
            newObj.setExpireTime(nowTime + millisecondsToCache);

            // An existing entry under the same key is replaced, which also resets its expire time.
            this.cache.put(key, newObj);
            isCached = true;
        }
        return isCached;
    }

    /**
     * For auditing, returns the current size of the cache.
     * 
     * @return The number of elements in the cache
     */
    public int getCacheSize() {
        return this.cache.size();
    }

    /**
     * Cleanup of old stale data. Runs at most once per purge interval; the expired keys are collected first and removed
     * afterwards.
     * 
     * @param nowTime
     *            The current time in milliseconds
     */
    public void purge(final long nowTime) {
        // lastPurgeTime starts at 0, so the first call always scans. After a purge at 120000 ms
        // the next scan comes at 180000 ms or later. Concurrent callers may both scan; removing an
        // already removed key has no effect.
        if (nowTime < this.lastPurgeTime.get() + PURGE_INTERVAL) {
            return;
        }

        final ArrayList<String> keysToPurge = new ArrayList<String>();
        // collect the keys of the expired entries
        final Set<Map.Entry<String, CacheObject>> cacheSet = this.cache.entrySet();
        for (Map.Entry<String, CacheObject> entry : cacheSet) {
            final CacheObject cacheObject = entry.getValue();
            // The test is strictly greater, so an entry expiring exactly at nowTime survives this
            // pass.
            if (nowTime > cacheObject.getExpireTime()) {
                keysToPurge.add(entry.getKey());
            }
        }

        final int size = keysToPurge.size();
        for (int i = 0; i < size; i++) {
            final String expiredKey = keysToPurge.get(i);

            // Removal is by key, so an entry re-cached under the same key after the scan is
            // dropped as well.
            this.cache.remove(expiredKey);

        }
        // The caller's timestamp is stored, not the time the scan finished.
        this.lastPurgeTime.set(nowTime);
    }

    /**
     * Helper method for generating the cache keys.
     * 
     * @param className
     *            The class name
     * @param methodName
     *            The method name
     * @param args
     *            The arguments
     * @return The static key formed from the arguments.
     */
    public String makeKey(final String className, final String methodName, final Object[] args) {
        final StringBuilder keyBuff = new StringBuilder();
        keyBuff.append(className);
        keyBuff.append(".").append(methodName);
        keyBuff.append("(");

        for (Object arg : args) {
            // For example, class a.B, method get and args {5, null} give
            // "a.B.get(Integer=5;null=null;)", and no arguments give "a.B.get()". Arrays print by
            // identity, so equal array contents give different keys.
            keyBuff.append((arg == null ? "null" : arg.getClass().getSimpleName()) + "=" + arg + ";");
        }

        keyBuff.append(")");

        return keyBuff.toString();
    }

    /**
     * Returns the max cache size.
     * 
     * @return The max cache size
     */
    public final int getMaxCacheSize() {
        return MAX_CACHE_SIZE;
    }

}
