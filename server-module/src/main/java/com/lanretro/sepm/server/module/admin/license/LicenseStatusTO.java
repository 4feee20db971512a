/*
 * Carries one license status summary: the license type, purchased and used seat counts for SEP and
 * SNAC, flags for expired, over-deployed and about-to-expire, the next renewal deadline and the
 * license list. Plain accessors read and write every field except the license list, which the
 * array setter copies into an unmodifiable list and the getter returns as a new array.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.model.BaseTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenseStatusTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    private int licenseType = 0;
    private long purchasedSEPSeats = 0L;
    private long purchasedSNACSeats = 0L;
    private long usedSEPSeats = 0L;
    private long usedSNACSeats = 0L;
    private boolean expiredLicenses = false;
    /**
     * Starts as an empty string; the setter stores whatever it is given, including null.
     */
    private String nextRenewalDeadline = "";
    /**
     * Stays null until setLicenses is called; after that it is always an unmodifiable list,
     * possibly empty.
     */
    private List<LicenseTO> licenses = null;
    private boolean overDeployed = false;
    private boolean aboutToExpire = false;

    public LicenseStatusTO() {
    }

    public int getLicenseType() {
        return this.licenseType;
    }

    public void setLicenseType(int type) {
        this.licenseType = type;
    }

    public long getPurchasedSEPSeats() {
        return this.purchasedSEPSeats;
    }

    public void setPurchasedSEPSeats(long seats) {
        this.purchasedSEPSeats = seats;
    }

    public long getPurchasedSNACSeats() {
        return this.purchasedSNACSeats;
    }

    public void setPurchasedSNACSeats(long seats) {
        this.purchasedSNACSeats = seats;
    }

    public long getUsedSEPSeats() {
        return this.usedSEPSeats;
    }

    public void setUsedSEPSeats(long seats) {
        this.usedSEPSeats = seats;
    }

    public long getUsedSNACSeats() {
        return this.usedSNACSeats;
    }

    public void setUsedSNACSeats(long seats) {
        this.usedSNACSeats = seats;
    }

    public boolean isExpiredLicenses() {
        return this.expiredLicenses;
    }

    public void setExpiredLicenses(boolean expiredLicenses) {
        this.expiredLicenses = expiredLicenses;
    }

    public boolean isOverDeployed() {
        return this.overDeployed;
    }

    public void setOverDeployed(boolean overDeployed) {
        this.overDeployed = overDeployed;
    }

    public boolean isAboutToExpire() {
        return this.aboutToExpire;
    }

    public void setAboutToExpire(boolean aboutToExpire) {
        this.aboutToExpire = aboutToExpire;
    }

    public String getNextRenewalDeadline() {
        return this.nextRenewalDeadline;
    }

    public void setNextRenewalDeadline(String deadline) {
        this.nextRenewalDeadline = deadline;
    }

    /**
     * Null covers both the unset and the empty case, so callers cannot tell them apart; otherwise
     * each call builds a new array holding the same LicenseTO references.
     */
    public LicenseTO[] getLicenses() {
        if(this.licenses != null && this.licenses.size() != 0) {
            LicenseTO[] arr = new LicenseTO[this.licenses.size()];
            return this.licenses.toArray(arr);
        } else {
            return null;
        }
    }

    /**
     * Copies the array's references into a fresh list, so later changes to the passed array do not
     * affect this object. A null array stores an empty list, which getLicenses then reports as
     * null.
     */
    public void setLicenses(LicenseTO[] licenses) {
        ArrayList myList = new ArrayList();
        if(licenses != null) {
            LicenseTO[] source = licenses;
            int length = licenses.length;

            for(int i = 0; i < length; ++i) {
                LicenseTO license = source[i];
                myList.add(license);
            }
        }

        this.licenses = Collections.unmodifiableList(myList);
    }
}
