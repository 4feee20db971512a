/*
 * Plain bean with the details of one license: serial number, type code, seat count, dates and
 * product name. Having no Jackson annotations, it is written with camelCase names taken from its
 * getters, unlike the snake_case names in LicenseSummary.
 */
package com.lanretro.sepm.server.api.admin.model;

public class LicenseSummaryDetails {
    private String serialNumber;

    /**
     * An int code here, where LicenseSummary uses an enum, so moving a value between the two needs
     * a mapping elsewhere; an unset value reads 0.
     */
    private int licenseType;

    private int seats;

    private long startDate;

    private long expireDate;

    private long endDate;

    /**
     * A single String rather than a list, so several licenses would have to be packed into one
     * text value.
     */
    private String associatedLicenses;

    private String productName;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getAssociatedLicenses() {
        return associatedLicenses;
    }

    public void setAssociatedLicenses(String associatedLicenses) {
        this.associatedLicenses = associatedLicenses;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
