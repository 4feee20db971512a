/*
 * Holds display settings, date-formatting strings, a favourite-report list and several day counts
 * as a mutable bean. Each setter stores its argument without checks and each getter returns it
 * unchanged, so negative ints, null strings and a null list pass through exactly as given.
 */
package com.lanretro.sepm.server.module.admin.administrator;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.List;

public class AdministratorPreferencesTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    /**
     * A new instance starts with actionSummaryDisplay 1 and actionSummaryInterval 2, while every
     * other int field starts at 0 and the reference fields at null. A caller that reads a
     * preference nobody has set gets these values.
     */
    private int actionSummaryDisplay = 1;
    private int actionSummaryInterval = 2;
    private int notificationsDisplay;
    private String dateFormat;
    private String dateSeparator;
    /**
     * This stays null until setFavReports is called. The getter returns the same list object, so
     * changes a caller makes to that list show up in this instance.
     */
    private List<AdministratorFavoriteReportTO> favReports;
    /**
     * The four sst day counts start at 0 and accept any int, including negatives. Nothing here
     * ties them to one another.
     */
    private int sstAVDefDays;
    private int sstIPSSigDays;
    private int sstTruScanDefDays;
    private int sstMrCleanContentDays;
    
    public AdministratorPreferencesTO() {
        super();
    }
    
    public int getActionSummaryDisplay() {
        return this.actionSummaryDisplay;
    }
    
    public void setActionSummaryDisplay(int actionSummaryDisplay) {
        this.actionSummaryDisplay = actionSummaryDisplay;
    }
    
    public int getActionSummaryInterval() {
        return this.actionSummaryInterval;
    }
    
    public void setActionSummaryInterval(int actionSummaryInterval) {
        this.actionSummaryInterval = actionSummaryInterval;
    }
    
    public int getNotificationsDisplay() {
        return this.notificationsDisplay;
    }
    
    public void setNotificationsDisplay(int notificationsDisplay) {
        this.notificationsDisplay = notificationsDisplay;
    }
    
    public String getDateFormat() {
        return this.dateFormat;
    }
    
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
    
    public String getDateSeparator() {
        return this.dateSeparator;
    }
    
    public void setDateSeparator(String dateSeparator) {
        this.dateSeparator = dateSeparator;
    }
    
    public List<AdministratorFavoriteReportTO> getFavReports() {
        return this.favReports;
    }
    
    public void setFavReports(List<AdministratorFavoriteReportTO> favReports) {
        this.favReports = favReports;
    }
    
    public int getSstAVDefDays() {
        return this.sstAVDefDays;
    }
    
    public void setSstAVDefDays(int sstAVDefDays) {
        this.sstAVDefDays = sstAVDefDays;
    }
    
    public int getSstIPSSigDays() {
        return this.sstIPSSigDays;
    }
    
    public void setSstIPSSigDays(int sstIPSSigDays) {
        this.sstIPSSigDays = sstIPSSigDays;
    }
    
    public int getSstTruScanDefDays() {
        return this.sstTruScanDefDays;
    }
    
    public void setSstTruScanDefDays(int sstTruScanDefDays) {
        this.sstTruScanDefDays = sstTruScanDefDays;
    }
    
    public int getSstMrCleanContentDays() {
        return sstMrCleanContentDays;
    }
    
    public void setSstMrCleanContentDays(int sstMrCleanContentDays) {
        this.sstMrCleanContentDays = sstMrCleanContentDays;
    }
}
