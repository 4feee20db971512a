/*
 * A Spring placeholder configurer that decrypts property values marked with a version prefix.
 * Values without the prefix go through the standard conversion unchanged.
 */
package com.lanretro.sepm.core.properties;

import com.lanretro.sepm.core.common.util.StringUtil;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class EncryptedPropertyPlaceHolderConfigurer extends PropertyPlaceholderConfigurer {
    private static final String AES_128_PREFIX = "{V01}";

    @Override
    protected String convertPropertyValue(String originalValue) {
        if (isEncrypted(originalValue)) {
            return decryptAES(originalValue);
        }
        return super.convertPropertyValue(originalValue);
    }

    private boolean isEncrypted(String value) {
        boolean encrypted = false;
        // A null value counts as not encrypted and falls through to the parent conversion.
        if (value != null && value.startsWith(AES_128_PREFIX)) {
            encrypted = true;
        }
        return encrypted;
    }

    private String decryptAES(String encryptedString) {
        try {
            // The whole value, prefix included, is passed to the decryption helper.
            return StringUtil.decryptLatestForDB(encryptedString);
        } catch (Exception e) {
            // Any decryption failure is rethrown as an unchecked exception that keeps the cause.
            throw new RuntimeException("failed to decrypt a encrypted property value", e);
        }
    }
}
