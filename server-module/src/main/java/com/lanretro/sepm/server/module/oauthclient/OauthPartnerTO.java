/*
 * Carries one partner's id, code and name as plain properties with no checks. The client DAO's
 * getPartnerByCode returns one of these, or null when no partner has that code.
 */
package com.lanretro.sepm.server.module.oauthclient;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A partner that may register OAuth clients, found by its partner code.
 */
public class OauthPartnerTO implements BaseTO {
    /**
     * Fixed at 1, so Java serialization does not reject older instances just because fields were
     * added.
     */
    private static final long serialVersionUID = 1L;

    private String partnerId;
    private String partnerCode;
    private String partnerName;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
