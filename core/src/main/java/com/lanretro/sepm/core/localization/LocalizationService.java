/*
 * Resolves locales for the web application and sends every call through a concurrency throttle
 * stored on the ThrottleAspect instance. Each public method builds an AspectJ join point from a
 * static part prepared once in the static block, then calls a matching advice method. The advice
 * lazily creates a fair semaphore on the aspect, takes a permit when throttling is enabled, runs
 * the matching body method and returns the permit in a finally block. The bodies do the work:
 * caching the JVM default locale, reading or storing the request locale through Spring's resolver,
 * and building the supported locale list from help subdirectories under the Tomcat base, then a
 * resource bundle property, then the JVM default. Any throwable from an advice method is rethrown
 * unchanged through sneakyThrow.
 */
package com.lanretro.sepm.core.localization;

import com.lanretro.sepm.core.common.FrameworkConstants;
import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.common.util.ThrottleAspect;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * This is a locale manager.
 */
@SuppressWarnings("unused")
public class LocalizationService {
    /**
     * Cache for getSystemLocaleBody. It stays null until the first call, and it is volatile so a
     * value stored by one thread is seen by the others.
     */
    private static volatile Locale systemLocale = null;
    /**
     * Relative path appended to the catalina.base system property. With "/" as the separator it
     * reads "/webapps/sepm/help/", and each matching subdirectory under it, such as "en_us",
     * becomes one locale code.
     */
    private static String directory = File.separator + "webapps" + File.separator + "sepm" + File.separator + "help"
            + File.separator;
    /**
     * Fetched once while the class initializes, before the static block runs. Only the property
     * fallback in getLocaleCodesBody reads it.
     */
    private static ResourceBundleService resourceBundle = ServerUtil.getResourceBundle();

    private final static Logger logger = LoggerFactory.getLogger(LocalizationService.class.getName());

    /**
     * Static join point descriptions, one per throttled method. All six are set by initJoinPoints
     * during class initialization, so they exist before any public method can run.
     */
    private static StaticPart getSystemLocaleJp;
    private static StaticPart getUSLocaleJp;
    private static StaticPart getSupportedLocalesJp;
    private static StaticPart setLocaleJp;
    private static StaticPart getLocaleJp;
    private static StaticPart getLocaleCodesJp;

    static {
        // Runs after the field initializers above, so every join point part is set by the time the
        // class is usable.
        initJoinPoints();
    }

    public static Locale getSystemLocale() {
        // A static method has no this or target object, so both are null. The same join point
        // object is passed both as the plain join point and as the proceeding one.
        JoinPoint joinPoint = Factory.makeJP(getSystemLocaleJp, null, null);
        // The advice returns Object, so the result is cast back to the declared return type.
        return (Locale) getSystemLocaleAdvice(joinPoint, ThrottleAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
    /**
     * Takes the same join point and advice path as getSystemLocale. The body only returns a
     * constant, so the throttle is the only cost.
     */
    public static Locale getUSLocale() {
        JoinPoint joinPoint = Factory.makeJP(getUSLocaleJp, null, null);
        return (Locale) getUSLocaleAdvice(joinPoint, ThrottleAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The advice returns Object, so the cast to List<Locale> is unchecked. The body fills the list
     * only with Locale objects.
     */
    @SuppressWarnings("unchecked")
    public static List<Locale> getSupportedLocales(String defaultLocalesProperty){
        // The argument is recorded on the join point and is also passed directly to the advice,
        // which hands it to the body.
        JoinPoint joinPoint = Factory.makeJP(getSupportedLocalesJp, null, null, defaultLocalesProperty);
        return (List<Locale>) getSupportedLocalesAdvice(defaultLocalesProperty, joinPoint, ThrottleAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    public static void setLocale(HttpServletRequest request, HttpServletResponse response, Locale locale){
        // The three arguments are wrapped in an array for the join point, in declaration order.
        JoinPoint joinPoint = Factory.makeJP(setLocaleJp, null, null, new Object[] {request, response, locale});
        // For this void method the advice returns null, and the value is dropped here.
        setLocaleAdvice(request, response, locale, joinPoint, ThrottleAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The request is passed through the throttled advice to getLocaleBody, which asks Spring for
     * the locale.
     */
    public static Locale getLocale(HttpServletRequest request){
        JoinPoint joinPoint = Factory.makeJP(getLocaleJp, null, null, request);
        return (Locale) getLocaleAdvice(request, joinPoint, ThrottleAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * This method is throttled like the public ones. getSupportedLocales does not come through
     * here; it calls the body directly.
     */
    private static String[] getLocaleCodes(String defaultLocalesProperty) {
        JoinPoint joinPoint = Factory.makeJP(getLocaleCodesJp, null, null, defaultLocalesProperty);
        return (String[]) getLocaleCodesAdvice(defaultLocalesProperty, joinPoint, ThrottleAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Lazily caches the JVM default locale. The first call that sees null stores
     * Locale.getDefault(), and later calls return that stored value even if the JVM default
     * changes afterwards.
     */
    private static final Locale getSystemLocaleBody(JoinPoint joinPoint) {
        if (systemLocale == null) {
            systemLocale = Locale.getDefault();
        }
        return systemLocale;
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object getSystemLocaleAdvice(JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        // The throttle setup, the permit handling and the body all sit inside this try, so any
        // throwable reaches the catch below and is rethrown unchanged.
        try {
            // The enabled flag is logged before any locking. The message string is built even when
            // debug logging is off.
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            // Locking on the aspect instance makes the null check and the creation of the
            // semaphore one step, so concurrent first callers do not each create a semaphore. The
            // other advice methods lock the same instance.
            synchronized (throttleAspect) {
            // The semaphore is created only once. After that this block is skipped, and later
            // changes to maxConcurrentInvocations do not resize it, although the log below still
            // reports the field's current value.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    // Default used when no limit was configured. "20" leads to a fair semaphore
                    // with 20 permits.
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                // A non-numeric value such as "abc" makes parseInt throw NumberFormatException.
                // The throttle field is then still null, so the next call parses the value again.
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                // Accepts 1 through 5000. For "0" or "5001" the exception is thrown before the
                // semaphore is stored, so every call fails the same way until the value is
                // changed.
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                // Fair mode grants permits to waiting threads in arrival order. With 20 permits,
                // the 21st concurrent caller blocks until one of the first 20 releases its permit.
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            // Read outside the lock. When throttling is off, no permit is taken and the body runs
            // at once.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Blocks until a permit is free. This call sits before the inner try, so an
                // InterruptedException while waiting goes straight to the outer catch and no
                // release happens for a permit that was never taken.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                // The count is read after acquiring. With 20 permits and no other callers, this
                // logs 19.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            // The inner try starts only once the permit is held, so the finally block below pairs
            // one release with this call's acquire.
            try {
                return getSystemLocaleBody(pjp);
            } finally {
                // The enabled flag is checked again here. The release runs whether the body
                // returned or threw.
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    // Returns the permit so a blocked caller, the oldest waiter under fair mode,
                    // can proceed.
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            // sneakyThrow never returns normally. The throw keyword only lets the compiler treat
            // this path as ending, and checked exceptions such as InterruptedException pass
            // through without being declared.
            throw sneakyThrow(th);
        }
    }

    /**
     * Constant result. The surrounding advice still takes a throttle permit when throttling is
     * enabled.
     */
    private static final Locale getUSLocaleBody(JoinPoint joinPoint) {
        return Locale.US;
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object getUSLocaleAdvice(JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        // Same throttle sequence as getSystemLocaleAdvice, using the same fields on the same
        // aspect instance.
        try {
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            // Shares the aspect lock with the other advice methods, so whichever method runs first
            // creates the one semaphore they all use.
            synchronized (throttleAspect) {
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                // The limit is parsed and checked only while the semaphore is still null. Once it
                // exists, the value is not read here again.
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Takes one permit from the same pool that calls to the other throttled methods
                // draw from.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            // Permit held; the finally below gives it back even if the body throws.
            try {
                return getUSLocaleBody(pjp);
            } finally {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            // The original throwable propagates without being wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Turns each code from getLocaleCodesBody into a Locale built from its first two
     * underscore-separated parts. For example "en_US" gives new Locale("en", "US"), and "ja_JP_JP"
     * gives new Locale("ja", "JP") with the third part dropped.
     */
    private static final List getSupportedLocalesBody(String defaultLocalesProperty, JoinPoint joinPoint) {
        List locales = new ArrayList();
        // The codes are read through the body directly, so this thread holds only the one permit
        // taken for getSupportedLocales.
        String[] localeStrings = getLocaleCodesBody(defaultLocalesProperty, joinPoint);
        // The codes arrive sorted, so the returned list keeps the same order.
        int length = localeStrings.length;
        for (int i = 0; i < length; i++) {
            String[] localeParts = localeStrings[i].split("_");
            String language = localeParts[0];
            // A part after the underscore is required. A code without one makes this index throw
            // ArrayIndexOutOfBoundsException, which the advice rethrows.
            String country = localeParts[1];
            // Locale's constructor lowercases the language and uppercases the country.
            locales.add(new Locale(language, country));
        }
        return locales;
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object getSupportedLocalesAdvice(String defaultLocalesProperty, JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        try {
            // Logs whether throttling applies to getSupportedLocales, the name read from its
            // static join point part.
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            synchronized (throttleAspect) {
            // Lazy creation under the shared lock, identical to the other advice methods.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            // When throttling is disabled, the body runs without a permit and the finally block
            // releases nothing.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Same acquire order as in getSystemLocaleAdvice. This is the only permit held
                // for the whole call.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            try {
                // The raw list returned here is cast to List<Locale> in getSupportedLocales.
                return getSupportedLocalesBody(defaultLocalesProperty, pjp);
            } finally {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            // Exceptions from the locale scan or from parsing a code reach the caller unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Stores the given locale through the LocaleResolver that Spring's DispatcherServlet places on
     * the request. Where the locale is kept, such as the session or a cookie, depends on the
     * configured resolver.
     */
    private static final void setLocaleBody(HttpServletRequest request, HttpServletResponse response, Locale locale, JoinPoint joinPoint) {
        // Requires a request that passed through DispatcherServlet. Otherwise no resolver
        // attribute is present, this returns null, and the next line throws NullPointerException.
        LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(request);
        localeResolver.setLocale(request, response, locale);
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object setLocaleAdvice(HttpServletRequest request, HttpServletResponse response, Locale locale, JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        try {
            // Same throttle entry as the other advice methods, so updating a locale also counts
            // against the shared permit limit.
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            synchronized (throttleAspect) {
            // If the limit value is invalid, setting a locale fails with the same exception as the
            // getters.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Blocks this request thread while all permits are held.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            try {
                // The resolver may write to the response, for example a cookie, while the permit
                // is held.
                setLocaleBody(request, response, locale, pjp);
                // The body is void, so null satisfies the advice's Object return type.
                return null;
            } finally {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            // Any failure from the resolver surfaces to the caller unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Uses the request's LocaleResolver when one is present. Otherwise it falls back to
     * request.getLocale(), which comes from the Accept-Language header.
     */
    private static final Locale getLocaleBody(HttpServletRequest request, JoinPoint joinPoint) {
        return RequestContextUtils.getLocale(request);
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object getLocaleAdvice(HttpServletRequest request, JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        try {
            // Logs the throttle state for getLocale on every request that asks for its locale.
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            synchronized (throttleAspect) {
            // First use of any throttled method in the process creates the semaphore. This one
            // often runs first because it is called per request.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Each locale lookup holds a permit only for the resolver call.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            try {
                // The result is returned from inside the try, so the finally release happens after
                // the locale has been computed.
                return getLocaleBody(request, pjp);
            } finally {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds the sorted locale codes in three stages: help subdirectories first, then the named
     * resource bundle property if no subdirectory matched, then the JVM default if the property
     * gave nothing usable.
     */
    private static final String[] getLocaleCodesBody(String defaultLocalesProperty, JoinPoint joinPoint) {
        List localeList = new ArrayList();
        // Tomcat sets this property to its base directory. When it is absent, the directory scan
        // is skipped and the property fallback is used.
        String dir = System.getProperty("catalina.base");
        if (dir != null) {
            // For example, a base of "/opt/tomcat" becomes "/opt/tomcat/webapps/sepm/help/".
            dir = dir + directory;
            File helpRoot = new File(dir);
            // File.list returns null when the path is not a directory or cannot be read, and the
            // scan is then skipped.
            String[] children = helpRoot.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    File helpPath = new File(dir, children[i]);
                    boolean isDirectory = helpPath.isDirectory();
                    // Only directories whose names are exactly five characters and contain an
                    // underscore count, such as "en_us". Plain files and names like "en" or
                    // "pt_BR_x" are ignored.
                    if (isDirectory && children[i].length() == 5 && StringUtils.contains(children[i], "_")) {
                        // StringUtils.split drops empty tokens, so only the non-empty pieces
                        // around the underscore are kept.
                        String[] languageAndCountry = StringUtils.split(children[i], "_");
                        // The country part is uppercased using the default locale's rules, so
                        // "en_us" becomes "en_US". The language part is kept as found.
                        languageAndCountry[1] = languageAndCountry[1].toUpperCase(Locale.getDefault());
                        // The normalized name is written back into the listing array, but only
                        // localeList is read afterwards.
                        children[i] = languageAndCountry[0] + "_" + languageAndCountry[1];
                        localeList.add(children[i]);
                    }
                }
            }
        }
        String[] localeCodes;
        // Directory results take priority. The property is read only when no subdirectory matched.
        if (!localeList.isEmpty()) {
            localeCodes = (String[]) localeList.toArray(new String[localeList.size()]);
        } else {
            logger.info("Locale list was empty, fall back to default locales.");
            // The property may separate codes with commas, semicolons or whitespace in any mix.
            // For example, "en_US, ja_JP;zh_CN" gives three codes. Codes without text after an
            // underscore, empty ones from a leading separator included, are skipped.
            for (String code : resourceBundle.getMessage(defaultLocalesProperty).split(FrameworkConstants.SEPARATOR_REGEX)) {
                if (code.split("_").length > 1) {
                    localeList.add(code);
                }
            }
            localeCodes = (String[]) localeList.toArray(new String[localeList.size()]);
        }
        // An empty array comes when the property held no usable code.
        if (localeCodes == null || localeCodes.length == 0) {
            // Built from the JVM default. For example, language "en" and country "US" give
            // "en_US", which is the only entry because localeList is empty in this branch.
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            String sLocale = language + "_" + country;
            localeList.add(sLocale);
            localeCodes = (String[]) localeList.toArray(new String[localeList.size()]);
            // Warn level, because neither the help directories nor the property supplied a code.
            logger.warn("Had to fall back to java default locale:" + sLocale);
        }
        // Sorts in String order so the result does not depend on the order in which File.list
        // returns names. For example, ["ja_JP", "en_US"] becomes ["en_US", "ja_JP"].
        Arrays.sort(localeCodes);
        for (String localeName : localeCodes) {
            // Logs every code at info level on each call, because nothing here is cached.
            logger.info("Available locale:" + localeName);
        }
        return localeCodes;
    }

    // Limits concurrent invocations through the throttle semaphore of the aspect.
    private static final Object getLocaleCodesAdvice(String defaultLocalesProperty, JoinPoint thisJoinPoint, ThrottleAspect throttleAspect, ProceedingJoinPoint pjp) {
        try {
            // Throttle entry for the private getLocaleCodes, following the same sequence as the
            // public methods.
            ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Is throttle enabled for ").append(pjp.getSignature().getName()).append("? ").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
            synchronized (throttleAspect) {
            // The same lazy creation under the aspect lock.
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect) == null) {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect) == null) {
                    ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect, "20");
                }
                int max = Integer.parseInt(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect));
                if (max < 1 || max > 5000) {
                    throw new IllegalStateException(new StringBuilder().append("Throttle permits out of acceptable range (1-5000). Actual value:").append(max).toString());
                }
                ThrottleAspect.ajc$inlineAccessFieldSet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect, new Semaphore(max, true));
            }
            }
            if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Enter profile with max invocations=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$maxConcurrentInvocations(throttleAspect)).append(" and enabled=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)).toString());
                // Same acquire order as in getSystemLocaleAdvice.
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).acquire();
                ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle acquiring at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
            }
            try {
                // The body scans the file system and may read the resource bundle while the permit
                // is held. The results are recomputed on every call.
                return getLocaleCodesBody(defaultLocalesProperty, pjp);
            } finally {
                if (ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$enabled(throttleAspect)) {
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$logger().debug(new StringBuilder().append("Throttle releasing at ").append(System.currentTimeMillis()).append(" for ").append(pjp.getSignature().getName()).append(" availablePermits=").append(ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).availablePermits()).toString());
                    ThrottleAspect.ajc$inlineAccessFieldGet$com_lanretro_sepm_core_common_util_ThrottleAspect$com_lanretro_sepm_core_common_util_ThrottleAspect$throttle(throttleAspect).release();
                }
            }
        } catch (Throwable th) {
            // File system or bundle failures are rethrown unchanged.
            throw sneakyThrow(th);
        }
    }

    /**
     * Prepares one static join point part per throttled method, each naming the declaring class,
     * the parameter types and names, and the return type. The advice logs read the method name
     * back through getSignature().getName().
     */
    private static void initJoinPoints() {
        // The file name and class given here are recorded as the source location on every part
        // this factory makes.
        Factory factory = new Factory("LocalizationService.java", LocalizationService.class);
        getSystemLocaleJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSystemLocale", "com.lanretro.sepm.core.localization.LocalizationService", "", "", "", "java.util.Locale"), 71);
        getUSLocaleJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUSLocale", "com.lanretro.sepm.core.localization.LocalizationService", "", "", "", "java.util.Locale"), 85);
        getSupportedLocalesJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getSupportedLocales", "com.lanretro.sepm.core.localization.LocalizationService", "java.lang.String", "defaultLocalesProperty", "", "java.util.List"), 96);
        setLocaleJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setLocale", "com.lanretro.sepm.core.localization.LocalizationService", "javax.servlet.http.HttpServletRequest:javax.servlet.http.HttpServletResponse:java.util.Locale", "request:response:locale", "", "void"), 122);
        getLocaleJp = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getLocale", "com.lanretro.sepm.core.localization.LocalizationService", "javax.servlet.http.HttpServletRequest", "request", "", "java.util.Locale"), 138);
        // The return type is written in JVM array form, "[Ljava.lang.String;", because
        // getLocaleCodes returns a String array.
        getLocaleCodesJp = factory.makeSJP("method-execution", factory.makeMethodSig("a", "getLocaleCodes", "com.lanretro.sepm.core.localization.LocalizationService", "java.lang.String", "defaultLocalesProperty", "", "[Ljava.lang.String;"), 156);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, and the cast is unchecked and
        // erased at run time. The original throwable, checked or not, is therefore thrown as it is
        // without wrapping.
        throw (T) thrown;
    }
}
