/*
 * Holds twelve int counters for a dashboard, split into a virus count and a risk count for each of
 * six states: cleaned, deleted, quarantined, suspicious, new and active. Every accessor is a plain
 * get or set with no validation or derived totals, so each value reads as zero until it is set.
 */
package com.lanretro.sepm.server.module.dashboard;

import com.lanretro.sepm.core.model.BaseTO;

public class VirusRisksCountTO implements BaseTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each state has a virus counter followed by a risk counter; the two are independent fields
     * and nothing keeps them in step.
     */
    private int cleanedVirusCount;

    private int cleanedRisksCount;

    private int deletedVirusCount;

    private int deletedRisksCount;

    private int quarantinedVirusCount;

    private int quarantinedRisksCount;

    private int suspiciousVirusCount;

    private int suspiciousRisksCount;

    private int newVirusCount;

    private int newRisksCount;

    /**
     * Active counts are stored like the others; nothing here derives them from the new, cleaned or
     * quarantined counts.
     */
    private int activeVirusCount;

    private int activeRisksCount;


    public int getCleanedVirusCount() {
        return cleanedVirusCount;
    }

    /**
     * Accepts any int, including negative values; no range check is applied here or in any other
     * setter.
     */
    public void setCleanedVirusCount(int cleanedVirusCount) {
        this.cleanedVirusCount = cleanedVirusCount;
    }

    /**
     * No combined figure is stored, so a caller that wants 3 cleaned viruses and 2 cleaned risks
     * reported as 5 must add the two getters itself.
     */
    public int getCleanedRisksCount() {
        return cleanedRisksCount;
    }

    public void setCleanedRisksCount(int cleanedRisksCount) {
        this.cleanedRisksCount = cleanedRisksCount;
    }

    public int getDeletedVirusCount() {
        return deletedVirusCount;
    }

    public void setDeletedVirusCount(int deletedVirusCount) {
        this.deletedVirusCount = deletedVirusCount;
    }

    public int getDeletedRisksCount() {
        return deletedRisksCount;
    }

    public void setDeletedRisksCount(int deletedRisksCount) {
        this.deletedRisksCount = deletedRisksCount;
    }

    public int getQuarantinedVirusCount() {
        return quarantinedVirusCount;
    }

    public void setQuarantinedVirusCount(int quarantinedVirusCount) {
        this.quarantinedVirusCount = quarantinedVirusCount;
    }

    public int getQuarantinedRisksCount() {
        return quarantinedRisksCount;
    }

    public void setQuarantinedRisksCount(int quarantinedRisksCount) {
        this.quarantinedRisksCount = quarantinedRisksCount;
    }

    public int getSuspiciousVirusCount() {
        return suspiciousVirusCount;
    }

    public void setSuspiciousVirusCount(int suspiciousVirusCount) {
        this.suspiciousVirusCount = suspiciousVirusCount;
    }

    public int getSuspiciousRisksCount() {
        return suspiciousRisksCount;
    }

    public void setSuspiciousRisksCount(int suspiciousRisksCount) {
        this.suspiciousRisksCount = suspiciousRisksCount;
    }

    public int getNewVirusCount() {
        return newVirusCount;
    }

    public void setNewVirusCount(int newVirusCount) {
        this.newVirusCount = newVirusCount;
    }

    public int getNewRisksCount() {
        return newRisksCount;
    }

    public void setNewRisksCount(int newRisksCount) {
        this.newRisksCount = newRisksCount;
    }

    public int getActiveVirusCount() {
        return activeVirusCount;
    }

    public void setActiveVirusCount(int activeVirusCount) {
        this.activeVirusCount = activeVirusCount;
    }

    public int getActiveRisksCount() {
        return activeRisksCount;
    }

    /**
     * As with every setter here, the value replaces the old one rather than adding to it, so
     * incremental tallies must be summed before the call.
     */
    public void setActiveRisksCount(int activeRisksCount) {
        this.activeRisksCount = activeRisksCount;
    }
}
