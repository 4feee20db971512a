/*
 * Builds a TLS SSLContext, choosing the "RsaJsse" provider when it is registered with the JVM and
 * the default provider otherwise. isFipsMode performs that provider check once and caches the
 * answer in a static field, which getSecureContext reads.
 */
package com.lanretro.sepm.core.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FIPS util.
 */
public class FipsUtil {
    private static Logger logger = LoggerFactory.getLogger(FipsUtil.class.getName());

    /**
     * Null until the first isFipsMode call, then the cached result of the provider check for the
     * JVM's lifetime.
     */
    private static Boolean IS_FIPS_MODE = null;

    private static boolean isFipsMode() {
        // Singleton pattern; initialization on demand (Lazy initialization).
        if (IS_FIPS_MODE != null) {
            return IS_FIPS_MODE;
        }
        // Double-checked locking.
        synchronized (FipsUtil.class) {
            // A thread that waited on the lock sees the result stored by another thread and does
            // not repeat the lookup.
            if (IS_FIPS_MODE != null) {
                return IS_FIPS_MODE;
            }
            // Check RSA JSSE provider.
            if (Security.getProvider("RsaJsse") != null) {
                IS_FIPS_MODE = true;
            } else {
                IS_FIPS_MODE = false;
            }
            return IS_FIPS_MODE;
        }
    }

    /**
     * Returns a SSL context for secure socket connection based on LT/FIPS mode.
     *
     * @return SSLContext
     */
    public static SSLContext getSecureContext() {
        SSLContext context = null;
        try {
            if (isFipsMode()) {
                context = SSLContext.getInstance("TLS", "RsaJsse");
            } else {
                context = SSLContext.getInstance("TLS");
            }
            logger.debug("FipsUtil.getSecureContext >>  fipsMode=" + isFipsMode() + ", Provider=" + context.getProvider()
                    + ", ProviderInfo=" + context.getProvider().getInfo());
        } catch (NoSuchAlgorithmException | NoSuchProviderException ex) {
            logger.error("FipsUtil.getSSLContext >> Failed to create SSL context.", ex);
            // If no context can be built, callers get null instead of an exception and must check
            // for it.
            return null;
        }
        return context;
    }

}
