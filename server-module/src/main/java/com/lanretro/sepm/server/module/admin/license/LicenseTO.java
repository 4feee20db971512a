/*
 * Holds one license's details as a transfer object: seat counts, product and license type codes,
 * expiry state and dates, serial number, product name and associated licenses. Fields are read and
 * written only through plain accessors, with no validation and no derived values, and toString
 * joins a subset of them into one string.
 */
package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * The LicenseTO here represents the license information.
 */
public class LicenseTO implements BaseTO {
    private static final long serialVersionUID = 1L;
    /**
     * The numeric fields default to 0 until a setter runs, so a zero code or seat count cannot be
     * told apart from a value that was never set.
     */
    private int productType = 0;
    private int purchasedSeats = 0;
    private int unexpiredSeats = 0;
    /**
     * Dates in this class are plain strings that default to empty, and no format is checked here.
     */
    private String expirationDate = "";
    private String endDate = "";
    /**
     * This starts as true, so a license object that was never filled in reads as expired.
     */
    private boolean isExpired = true;
    /**
     * Unlike the other strings, this one has no default and stays null until it is set, and
     * toString then prints it as "null".
     */
    private String rawLicenseType;

    private int licenseType = 0;
    /**
     * The start date is kept as a long and defaults to 0, while the expiration and end dates are
     * kept as strings.
     */
    private long startDate;
    private String serialNumber = "";
    private String associatedLicenses = "";
    private String productName = "";

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getPurchasedSeats() {
        return purchasedSeats;
    }

    public void setPurchasedSeats(int purchasedSeats) {
        this.purchasedSeats = purchasedSeats;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public String getRawLicenseType() {
        return rawLicenseType;
    }

    public void setRawLicenseType(String rawLicenseType) {
        this.rawLicenseType = rawLicenseType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAssociatedLicenses() {
        return associatedLicenses;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getUnexpiredSeats() {
        return unexpiredSeats;
    }

    public void setUnexpiredSeats(int unexpiredSeats) {
        this.unexpiredSeats = unexpiredSeats;
    }

    public void setAssociatedLicenses(String associatedLicenses) {
        this.associatedLicenses = associatedLicenses;
    }

    @Override
    public String toString() {
        // Builds a one-line summary of some of the fields; the serial number, product name, end
        // date and unexpired seats are left out.
        return "purchasedSeats=" + purchasedSeats +
                " isExpired=" + isExpired +
                " productType=" + productType +
                " expirationDate=" + expirationDate +
                " rawLicenseType=" + rawLicenseType +
                " licenseType=" + licenseType +
                "startDate=" +startDate +
                "associatedLicenses=" + associatedLicenses;
    }
}
