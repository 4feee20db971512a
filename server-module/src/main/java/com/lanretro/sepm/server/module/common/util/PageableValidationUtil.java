/*
 * Holds paging and sort parameters annotated with Bean Validation constraints so that a validator
 * can reject a request before its values are used. The class does no checks itself; the
 * constructor only stores the values and the getters read them back. Failed checks report the
 * message key on each annotation, with the bound substituted for {value}.
 */
package com.lanretro.sepm.server.module.common.util;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;

public class PageableValidationUtil {
    @Min( value = 1 , message="error.webservice.client.invalidPageSize {value}")
    @Max( value = 10000

            , message="error.webservice.client.invalidPageSizeMax {value}")
    private int pageSize;

    @Min( value = 1 , message="error.webservice.client.invalidPageIndex {value}")
    @Max( value = 1000000
            
            , message="error.webservice.client.invalidPageIndexMax {value}")
    private int pageIndex;

    /**
     * Whole-string matching accepts only ASC or DESC in any letter case; under Bean Validation a
     * null sort order passes this constraint.
     */
    @Pattern(regexp="(?i)^ASC|DESC$", message="{error.webservice.client.invalidSortOrder}")
    private String sortOrder;

    public PageableValidationUtil(int pageSize, int pageIndex, String sortOrder) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.sortOrder = sortOrder;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSortOrder() {
        return sortOrder;
    }


}
