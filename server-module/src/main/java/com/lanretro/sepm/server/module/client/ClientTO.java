/*
 * Carries one client record as a plain mutable bean: each private field has a getter that returns
 * it and a setter that overwrites it, with no validation, defaults or copying, so null or any int
 * is stored exactly as given. The identifying fields (client, domain, group, computer, user) and
 * the result fields sit on the same instance, so a caller can fill one object, pass it through a
 * request and read the outcome back from that same object.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A client (SEM_CLIENT row) with its group, computer and user. Move and delete requests carry the
 * hardware key and target group in, and the per-client response code and message out.
 */
public class ClientTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String clientId;
    private String domainId;
    private String groupId;
    /**
     * Stored as an int rather than a boolean. The class gives no meaning to its values, and a
     * field that was never set reads as 0.
     */
    private int groupIsOu;
    private String externalGroupId;
    private String source;
    /**
     * A primitive int, so an instance that never had this set reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int policyMode;
    private String hardwareKey;
    private String computerId;
    private String computerName;
    private String computerDomainName;
    private String userName;
    private String userDomainName;
    private String hash;
    /**
     * Also an int flag that starts at 0, so callers testing it cannot use null to mean unknown and
     * must set it explicitly.
     */
    private int deleted;
    /**
     * Stays null until a setter runs, so a null code means no result was recorded for this client
     * rather than any particular outcome.
     */
    private String responseCode;
    private String responseMessage;

    public String getClientId() {
        return clientId;
    }

    /**
     * Setters store the argument unchanged: passing null clears the field and leaves every other
     * field alone, and the same holds for every setter here.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupIsOu() {
        return groupIsOu;
    }

    public void setGroupIsOu(int groupIsOu) {
        this.groupIsOu = groupIsOu;
    }

    public String getExternalGroupId() {
        return externalGroupId;
    }

    public void setExternalGroupId(String externalGroupId) {
        this.externalGroupId = externalGroupId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPolicyMode() {
        return policyMode;
    }

    public void setPolicyMode(int policyMode) {
        this.policyMode = policyMode;
    }

    public String getHardwareKey() {
        return hardwareKey;
    }

    public void setHardwareKey(String hardwareKey) {
        this.hardwareKey = hardwareKey;
    }

    public String getComputerId() {
        return computerId;
    }

    public void setComputerId(String computerId) {
        this.computerId = computerId;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getComputerDomainName() {
        return computerDomainName;
    }

    public void setComputerDomainName(String computerDomainName) {
        this.computerDomainName = computerDomainName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDomainName() {
        return userDomainName;
    }

    public void setUserDomainName(String userDomainName) {
        this.userDomainName = userDomainName;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
