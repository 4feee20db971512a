/*
 * Orders ClientGroupTO objects by the natural order of their ids. When either group or either id
 * is null, it logs an error and returns 0, so the pair counts as equal.
 */
package com.lanretro.sepm.server.module.client;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientGroupTOComparator implements Comparator<ClientGroupTO> {
    private static Logger logger = LoggerFactory.getLogger(ClientGroupTOComparator.class.getName());

    @Override
    public int compare(ClientGroupTO group1, ClientGroupTO group2) {
        if (null != group1 && null != group2) {
            if (null != group1.getId() && null != group2.getId()) {
                return group1.getId().compareTo(group2.getId());
            } else {
                logger.error("One of the groups has a null ID");
                return 0;
            }
        } else {
            logger.error("One of the groups passed into the coparator was null");
            return 0;
        }
    }
}
