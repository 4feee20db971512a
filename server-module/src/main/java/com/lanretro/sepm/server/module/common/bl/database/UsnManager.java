package com.lanretro.sepm.server.module.common.bl.database;

import java.util.Collection;

/**
 * Provides the next USN, depending on the "installation" system property.
 *
 */
public interface UsnManager {
    /**
     * Builds an SQL IN condition over the quoted values.
     */
    public String getInClauses(String column, Collection<String> values);

    long getNextUsnBySystemProperty();

    long getNextUSN();

    long updateUSN();
}
