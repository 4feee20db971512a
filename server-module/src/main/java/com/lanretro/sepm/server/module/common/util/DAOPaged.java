package com.lanretro.sepm.server.module.common.util;

import java.util.List;

/**
 * One page of rows from a DAO together with the total number of rows the query matched.
 */
public class DAOPaged<T> {
    private final List<T> resultSet;
    private final int maxCount;

    public DAOPaged(List<T> resultSet, int maxCount) {
        this.resultSet = resultSet;
        this.maxCount = maxCount;
    }

    public List<T> getResultSet() {
        return resultSet;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
