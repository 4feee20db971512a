/*
 * Returns a Cipher for a transformation name, choosing the JCA provider from a system property.
 */
package com.lanretro.sepm.server.common.util;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates ciphers, using the Symantec JCA Provider when FIPS mode is enabled.
 */

public class SymantecCipher {
    

    public  static final String FIPS_MODE_PROPERTY = "com.lanretro.crypto.fips140mode";
    private static String SYMANTEC_JCA_PROVIDER = "Symantec";
    /**
     * Read once when the class loads, so changing the property later has no effect here.
     */
    private static String fipsMode = System.getProperty(FIPS_MODE_PROPERTY, "false");
    private static Logger logger = LoggerFactory.getLogger(SymantecCipher.class.getName());

    public static Cipher getInstance(String algorithm) throws NoSuchAlgorithmException {
        Cipher cipher = null;
        try {

            // Only the text true, in any case, selects the named provider. Any other value, or an
            // absent property, uses the JVM's default provider order.
            if (fipsMode.equalsIgnoreCase("true")) {
                    System.out.println("SymantecCipher FIPS Mode is set to: " + fipsMode);
                cipher = Cipher.getInstance(algorithm, SYMANTEC_JCA_PROVIDER);

            } else {
                cipher = Cipher.getInstance(algorithm);
            }

        } catch (NoSuchProviderException | NoSuchPaddingException e1) {
                // Provider and padding errors are rewrapped as NoSuchAlgorithmException with the
                // cause kept, so callers handle a single checked type.
                logger.error("Exception while generating cipher instance: " + e1.getLocalizedMessage());
           throw new NoSuchAlgorithmException("Unable to create cipher instance for " + algorithm, e1);
        }
        return cipher;
    }
}
