/*
 * Carries the license summary sent back by the service: purchased and used seat counts for two
 * product kinds, a license type code, flags for expired, about-to-expire and over-deployed
 * licenses, the next renewal deadline, and the per-license details. All fields are plain getters
 * and setters except the license list. That list is stored as an unmodifiable copy of the array it
 * is given and is returned as a new array on each read.
 */
package com.lanretro.sepm.webservice.admin.license;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenseSummaryInfo {

    /**
     * Zero counts and false flags are the values a caller sees for anything the service did not
     * set.
     */
    private int    licenseType = 0;
    private long  purchasedSEPSeats = 0L;
    private long purchasedSNACSeats = 0L;
    private long  usedSEPSeats = 0L;
    private long  usedSNACSeats = 0L;

    private boolean expiredLicenses = false; // flag to caution if any of the licenses is expired
    private String nextRenewalDeadline = null;
    /**
     * Stays null until setLicenseInfoList receives a non-null array, and the getter then returns
     * null rather than an empty array.
     */
    private List<LicenseInfo> licenses   = null;  
    private boolean licenseOverDeployed = false; // if yes, any of the licenses would over deployed. 
    private boolean anyLicenseAboutToExpire = false;
  
    public int getLicenseType() {
    return licenseType;
    }

    public boolean isExpiredLicenses() {
        return expiredLicenses;
    }

    public void setExpiredLicenses(boolean expiredLicenses) {
        this.expiredLicenses = expiredLicenses;
    }

    public boolean isLicenseOverDeployed() {
        return licenseOverDeployed;
    }

    public void setLicenseOverDeployed(boolean licenseOverDeployed) {
        this.licenseOverDeployed = licenseOverDeployed;
    }

    public boolean isAnyLicenseAboutToExpire() {
        return anyLicenseAboutToExpire;
    }

    public void setAnyLicenseAboutToExpire(boolean anyLicenseAboutToExpire) {
        this.anyLicenseAboutToExpire = anyLicenseAboutToExpire;
    }

    public void setLicenseType(int type) {
    this.licenseType = type;
    }

    public long getPurchasedSEPSeats() {
    return purchasedSEPSeats;
    }

    public void setPurchasedSEPSeats(long seats) {
    this.purchasedSEPSeats = seats;
    }

    public long getPurchasedSNACSeats() {
    return purchasedSNACSeats;
    }

    public void setPurchasedSNACSeats(long seats) {
    this.purchasedSNACSeats = seats;
    }

    public long getUsedSEPSeats() {
    return usedSEPSeats;
    }

    public void setUsedSEPSeats(long seats) {
    this.usedSEPSeats = seats;
    }

    public long getUsedSNACSeats() {
    return usedSNACSeats;
    }

    public void setUsedSNACSeats(long seats) {
    this.usedSNACSeats = seats;
    }

    public String getNextRenewalDeadline() {
    return nextRenewalDeadline;
    }

    public void setNextRenewalDeadline(String deadline) {
    this.nextRenewalDeadline = deadline;
    }

    /**
     * Each call fills a fresh array of the list's size, so changes a caller makes to it do not
     * reach the stored list. For example, two stored licenses give a new array of length 2 every
     * time.
     */
    public LicenseInfo[] getLicenseInfoList() {
        if (licenses == null) {
            return null;
        }
		int size = licenses.size();
		LicenseInfo[] arr = new LicenseInfo[size];
		return  (LicenseInfo[])licenses.toArray(arr);
    }

    /**
     * A null argument is ignored and keeps any earlier list rather than clearing it. Elements are
     * copied into a new list, so later writes to the caller's array are not seen here, and null
     * elements are kept as they are.
     */
    public void setLicenseInfoList(LicenseInfo[] licenses) {
		if (licenses != null) {
			ArrayList<LicenseInfo> myList = new ArrayList<LicenseInfo>();
			for (LicenseInfo license:licenses) {
				myList.add(license);
			}
			// Wrapping the copy as unmodifiable means no code in this class can add or remove
			// licenses once they are set.
			this.licenses = Collections.unmodifiableList(myList);
		} 
    }
    
}
