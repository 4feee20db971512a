/*
 * Limits how many web-service method calls run at once by wrapping each one in around advice
 * backed by a fair semaphore. The semaphore is built on the first intercepted call from the
 * configured permit count, which falls back to a default when none is injected and is rejected
 * when outside the allowed bounds. When the enabled flag is set, each call takes a permit before
 * proceeding and returns it afterwards, whether the call returns or throws. When the flag is
 * clear, calls proceed without waiting, though the semaphore is still built and the count still
 * checked.
 */
package com.lanretro.sepm.core.common.util;

import com.lanretro.sepm.core.common.FrameworkConstants;

import java.util.concurrent.Semaphore;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowire;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.annotation.Value;

@Aspect
@Configurable(autowire = Autowire.BY_TYPE, dependencyCheck = true)
public class ThrottleAspect {
    private static Logger logger = LoggerFactory.getLogger(ThrottleAspect.class.getName());
    /**
     * Volatile so that a thread skipping the synchronized block sees the fully built semaphore
     * that another thread published.
     */
    private volatile Semaphore throttle;

    @Value("#{serverConfigProperties['scm.web.service.throttle.enabled']}")
    private boolean enabled;

    @Value("#{serverConfigProperties['scm.web.service.throttle']}")
    private String maxConcurrentInvocations;

    // The singleton and field accessors that ajc gives a woven aspect; the pre-woven LocalizationService calls them.
    private static final ThrottleAspect ajc$perSingletonInstance = new ThrottleAspect();
    public static ThrottleAspect aspectOf() { return ajc$perSingletonInstance; }
    public static Logger ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger() { return logger; }
    public static boolean ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(ThrottleAspect a) { return a.enabled; }
    public static String ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(ThrottleAspect a) { return a.maxConcurrentInvocations; }
    public static Semaphore ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(ThrottleAspect a) { return a.throttle; }
    public static void ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(ThrottleAspect a, String v) { a.maxConcurrentInvocations = v; }
    public static void ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(ThrottleAspect a, Semaphore v) { a.throttle = v; }

    @Around("com.lanretro.sepm.core.common.SystemArchitecture.allWebServiceMethodCalls()")
    public Object profile(ProceedingJoinPoint pjp) throws Throwable {
        logger.debug("Is throttle enabled for " + pjp.getSignature().getName() + "? " + enabled);
        if (throttle == null) {
            if (maxConcurrentInvocations == null) {
                maxConcurrentInvocations = FrameworkConstants.DEFAULT_WEB_SERVICE_THROTTLE;
            }
            int permits = Integer.parseInt(maxConcurrentInvocations);
            if (permits < FrameworkConstants.MIN_WEB_SERVICE_THROTTLE || permits > FrameworkConstants.MAX_WEB_SERVICE_THROTTLE) {
                throw new IllegalStateException("Throttle permits out of acceptable range (1-5000). Actual value:" + permits);
            }
            synchronized (this) {
                // Rechecked under the lock so that two first calls racing past the outer null
                // check create only one semaphore; the losing thread's parsed count is discarded.
                if (throttle == null) {
                    // Fair mode grants permits in arrival order, so a waiting call is not
                    // overtaken by later callers.
                    throttle = new Semaphore(permits, true);
                }
            }
        }
        if (enabled) {
            logger.debug("Enter profile with max invocations=" + maxConcurrentInvocations + " and enabled=" + enabled);
            // Acquired outside the try so that an interrupted wait throws before the finally
            // block, which would otherwise release a permit this call never held.
            throttle.acquire();
            logger.debug("Throttle acquiring at " + System.currentTimeMillis() + " for " + pjp.getSignature().getName() + " availablePermits=" + throttle.availablePermits());
        }
        try {
            return pjp.proceed();
        } finally {
            if (enabled) {
                logger.debug("Throttle releasing at " + System.currentTimeMillis() + " for " + pjp.getSignature().getName() + " availablePermits=" + throttle.availablePermits());
                throttle.release();
            }
        }
    }
}
