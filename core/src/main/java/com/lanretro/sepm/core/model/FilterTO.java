package com.lanretro.sepm.core.model;

/**
 * The column a list is sorted by and the sort order.
 */
public class FilterTO extends StringableTO {

    private static final long serialVersionUID = 1L;

    private String sortColumnName;
    private String sortOrder;

    public FilterTO(String sortColumnName, String sortOrder) {
        this.sortColumnName = sortColumnName;
        this.sortOrder = sortOrder;
    }

    public String getSortColumnName() {
        return sortColumnName;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
