/*
 * Checks StringUtil for round trips of legacy and latest encryption, for the salted SHA-256 hash,
 * and for splitting user and domain names.
 */
package com.lanretro.sepm.core.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void encryptionRoundTrips() throws Exception {
        String legacy = StringUtil.encrypt("p@ss word");
        String latest = StringUtil.encryptLatest("p@ss word");
        assertEquals("p@ss word", StringUtil.decrypt(legacy));
        assertEquals("p@ss word", StringUtil.decryptLatest(latest));
        // decryptLatest does not read legacy cipher text; it returns null rather than throwing.
        assertNull(StringUtil.decryptLatest(legacy));
        // The backward compatible call reads both the legacy and the latest format.
        assertEquals("p@ss word", StringUtil.decryptLatestForBackwardCompatibility(legacy));
        assertEquals("p@ss word", StringUtil.decryptLatestForBackwardCompatibility(latest));
    }

    @Test
    void saltedHashChecksAgainstSameInputOnly() throws Exception {
        String hash = StringUtil.calculateHashLatest_DefaultSaltLength("secret");
        // The salt is cut back out of the stored hash by its length, 32; rehashing the same input
        // with it must reproduce the hash exactly.
        String salt = StringUtil.extractSalt(hash, 32);
        assertEquals(hash, StringUtil.getSHA256HashValueWithSalt("secret", salt));
        assertNotEquals(hash, StringUtil.getSHA256HashValueWithSalt("Secret", salt));
        // A second hash of the same input differs, so each call draws a new salt.
        assertNotEquals(hash, StringUtil.calculateHashLatest_DefaultSaltLength("secret"));
    }

    @Test
    void splitsUserAndDomainNames() {
        // In the backslash form the domain is the first element of the split list, and
        // userAtDomainFormat rewrites it as user@domain.
        assertEquals("CORP", StringUtil.splitUserDomain("CORP\\alice").get(0));
        assertEquals("alice@CORP", StringUtil.userAtDomainFormat("CORP\\alice"));
        // The slash form puts the domain id before the user name; with no slash there is no domain
        // id and null comes back.
        assertEquals("alice", StringUtil.extractUserName("D1/alice"));
        assertEquals("D1", StringUtil.extractDomainId("D1/alice"));
        assertNull(StringUtil.extractDomainId("alice"));
    }
}
