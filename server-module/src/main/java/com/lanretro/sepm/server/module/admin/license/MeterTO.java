package com.lanretro.sepm.server.module.admin.license;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * Used to get info about the meter entries from database for the user.
 */
public class MeterTO implements BaseTO {

    private static final long serialVersionUID = 1L;
    private long meterCount;
    /**
     * This stays null until set, and is passed with meterCount to LicenseHelper.getNextExpireDate.
     */
    private String expirationDate;

    public long getMeterCount() {
        return meterCount;
    }

    public void setMeterCount(final long meter) {
        this.meterCount = meter;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(final String expireDate) {
        this.expirationDate = expireDate;
    }
}
