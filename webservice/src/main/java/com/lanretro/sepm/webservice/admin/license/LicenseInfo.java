package com.lanretro.sepm.webservice.admin.license;

/**
 * LicenseInfo
 *
 */
public class LicenseInfo {
    private int licenseType = 0;
    private int productType = 0;
    /**
     * Held as an int here, while the summary totals use long.
     */
    private int purchasedSeats = 0;
    /**
     * Starts empty rather than null, unlike nextRenewalDeadline in LicenseSummaryInfo. It stays
     * empty when the source license has a blank date.
     */
    private String expirationDate = "";
    /**
     * Read through isExpired() and written through setExpired(boolean), so by JavaBeans naming the
     * property is "expired".
     */
    private boolean isExpired = false;

    /**
     * Constructs a new <code>LicenseInfo</code> instance.
     */
    public LicenseInfo() {

    }

    /**
     * returns license type
     * @return licenseType
     */
    public int getLicenseType() {
        return licenseType;
    }

    /**
     * sets license type
     * @param lt as int
     */
    public void setLicenseType(int lt) {
        this.licenseType = lt;
    }

    /**
     * get product type
     * @return product type
     */
    public int getProductType() {
        return this.productType;
    }

    /**
     * set product type
     * @param pt as int
     */
    public void setProductType(int pt) {
        this.productType = pt;
    }

    /**
     * return purchased seats
     * @return purchased seats
     */
    public int getPurchasedSeats() {
        return this.purchasedSeats;
    }

    /**
     * set purchased seats
     * @param ps as int
     */
    public void setPurchasedSeats(int ps) {
        this.purchasedSeats = ps;
    }

    /**
     * return expiration date
     * @return expiration date
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * set expiration date
     * @param date is String
     */
    public void setExpirationDate(String date) {
        expirationDate = date;
    }

    /**
     * return isExpired flag
     * @return is expired
     */
    public boolean isExpired() {
        return isExpired;
    }

    /**
     * set isExpired flag
     *
     * @param expired as boolean
     */
    public void setExpired(boolean expired) {
        isExpired = expired;
    }
}
