/*
 * Summarizes one license for the API, with snake_case JSON names set on each field by
 * @JsonProperty, so serviceEndDate is written as "service_end_date" whatever the accessor is
 * called. It only holds values; nothing here derives ended or unexpiredSeats from the dates or
 * quantities.
 */
package com.lanretro.sepm.server.api.admin.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LicenseSummary {

    /**
     * Jackson writes a constant by its name, for example "TRIAL"; a licenseType that was never set
     * is null, not UNKNOWN.
     */
    public enum LicenseType {
        PAID, TRIAL, UPGRADE, UNKNOWN
    }

    @JsonProperty("license_type")
    private LicenseType licenseType;

    @JsonProperty("ended")
    private boolean ended;

    @JsonProperty("service_end_date")
    private long serviceEndDate;

    @JsonProperty("service_expiration_date")
    private long serviceExpirationDate;

    @JsonProperty("serial_number")
    private String serialNumber;

    @JsonProperty("ordered_quantity")
    private int orderedQuantity;

    /**
     * Kept apart from orderedQuantity and not computed from it, so the two can differ, for example
     * 100 ordered with 40 unexpired.
     */
    @JsonProperty("unexpired_seats")
    private int unexpiredSeats;

    public int getUnexpiredSeats() {
        return unexpiredSeats;
    }

    public void setUnexpiredSeats(int unexpiredSeats) {
        this.unexpiredSeats = unexpiredSeats;
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public long getServiceExpirationDate() {
        return serviceExpirationDate;
    }

    public void setServiceExpirationDate(long serviceExpirationDate) {
        this.serviceExpirationDate = serviceExpirationDate;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getOrderedQuantity() {
        return orderedQuantity;
    }

    public void setOrderedQuantity(int orderedQuantity) {
        this.orderedQuantity = orderedQuantity;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
