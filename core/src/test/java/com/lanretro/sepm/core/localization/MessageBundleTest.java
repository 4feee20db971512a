/*
 * Covers three ways a key becomes text: service lookups with arguments, exceptions that localize
 * their own key, and lookups of keys that no bundle holds.
 */
package com.lanretro.sepm.core.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanretro.sepm.core.common.util.ServerUtil;
import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.core.exception.InvalidArgumentException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Messages come from the shipped bundles through the service that ServerUtil configures. */
class MessageBundleTest {

    private final ResourceBundleService rb = ServerUtil.getResourceBundle();

    @Test
    void fillsArgumentsIntoShippedMessage() {
        // The array fills {0} with 1 and {1} with 500, in order.
        assertEquals("The page size must be between 1 and 500.",
                rb.getMessage("error.paging.pageSize.invalid", new Object[] {"1", "500"}));
        // The single-string overload fills {0} alone.
        assertEquals("Computer HW-1 was not found.", rb.getMessage("error.client.retrieve.client.notFoundInDatabase", "HW-1"));
    }

    @Test
    void exceptionKeysAreLocalized() {
        // The exception resolves its key through the bundles, with no arguments to fill.
        assertEquals("The server name could not be found.", new DAOException("error.server.name").getLocalizedMessage());
        // getLocalizedMessages returns a list; its first entry is the key filled with bob for US
        // English.
        assertEquals("The administrator account bob is locked.",
                new InvalidArgumentException("error.login.adminLocked", new Object[] {"bob"}).getLocalizedMessages(Locale.US).get(0));
    }

    @Test
    void unknownKeyComesBackAsGiven() {
        // An unknown key comes back unchanged rather than as an error, so hasMessageKey is the way
        // to tell it apart from a real message.
        assertEquals("no.such.key", rb.getMessage("no.such.key"));
        assertEquals(false, rb.hasMessageKey("no.such.key"));
        assertEquals(true, rb.hasMessageKey("error.login"));
    }
}
