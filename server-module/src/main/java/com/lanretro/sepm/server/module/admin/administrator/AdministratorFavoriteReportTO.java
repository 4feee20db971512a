package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A report an administrator marked as favorite, with the filter it runs with.
 */
public class AdministratorFavoriteReportTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String reportId;
    private String filterName;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
