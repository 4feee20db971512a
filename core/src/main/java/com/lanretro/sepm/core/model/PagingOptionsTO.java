/*
 * Holds paging and sorting options for a query: a start index, a page size, and an optional sort
 * column with a direction. Bean Validation annotations bound the start index, the minimum page
 * size and the sort-column length using framework constants. These checks only take effect when a
 * validator is run on the object.
 */
package com.lanretro.sepm.core.model;

import com.lanretro.sepm.core.common.FrameworkConstants;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

public class PagingOptionsTO implements BaseTO {

    private static final long serialVersionUID = 1L;

    @Min(value = FrameworkConstants.MIN_START_INDEX, message = "{error.input.argument.invalidStartIndex}")
    @Max(value = FrameworkConstants.MAX_START_INDEX, message = "{error.input.argument.invalidStartIndex}")
    private int start;

    /**
     * Only a lower bound is enforced, so any larger page size passes validation.
     */
    @Min(value = FrameworkConstants.MIN_PAGE_SIZE, message = "{error.pageSize.invalid.minimumValue}")
    private int pageSize;

    /**
     * A null column name passes this check, since size constraints accept null.
     */
    @Size(min = 0, max = FrameworkConstants.MAX_STRING_PARAMETER_LENGTH, message = "{error.input.argument.invalidSortColumnNameLength}")
    private String sortColumnName;

    private SortOrder sortOrder;

    public enum SortOrder {
        ASC, DESC
    }

    /**
     * Start and page size stay at their int default of zero, and sorting is ascending with no
     * column.
     */
    public PagingOptionsTO() {
        this.sortColumnName = null;
        this.sortOrder = SortOrder.ASC;
    }

    /**
     * Unlike the no-argument constructor, this one accepts a null sort order.
     */
    public PagingOptionsTO(String sortColumnName, SortOrder sortOrder) {
        this.sortColumnName = sortColumnName;
        this.sortOrder = sortOrder;
    }

    public int getStart() {
        return this.start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSortColumnName() {
        return this.sortColumnName;
    }

    public void setSortColumnName(String sortColumnName) {
        this.sortColumnName = sortColumnName;
    }

    public SortOrder getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
