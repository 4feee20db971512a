/*
 * Wraps one page of results of any element type, together with the total count and the index and
 * size of that page. The constructor sets those four values, and whether more data follows is set
 * on its own afterwards.
 */
package com.lanretro.sepm.server.common.util;

import java.util.List;

public class PaginationResponse<T> {
    private List<T> resultSet; // result set on given page
    private int maxCount;  // max count of all data
    private int pageIndex;
    private int pageSize;
    private boolean hasMoreData;

    public List<T> getResultSet() {
        return resultSet;
    }

    public void setResultSet(List<T> resultSet) {
        this.resultSet = resultSet;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Keeps the caller's list reference rather than a copy and checks no argument, so a null list
     * or a negative index passes through unchanged; hasMoreData stays false until setHasMoreData
     * is called.
     */
    public PaginationResponse(List<T> list, int mc, int pgIdx, int pgSize) {
        resultSet = list;
        maxCount = mc;
        pageIndex = pgIdx;
        pageSize = pgSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageId) {
        pageIndex = pageId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }
}
