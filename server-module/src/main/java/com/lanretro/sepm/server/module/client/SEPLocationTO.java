/*
 * Holds the policy ids assigned to one location, plus its name, description and licensing setting
 * id. Each policy type has a normal id and a separate quarantine id, each stored and read through
 * its own accessor pair. getPolicyIdForType converts a schema policy type string through
 * PolicyTypeEnum and returns the matching normal id, or null. Quarantine ids are never returned by
 * that lookup and must be read through their own getters.
 */
package com.lanretro.sepm.server.module.client;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.module.policy.PolicyTypeEnum;

public class SEPLocationTO {
    /**
     * Identifies the location; SEPLocationsTO matches entries on this value, ignoring case, when
     * removing them.
     */
    private String sepLocationId;
    /**
     * Normal policy ids, one per policy type; these are the values getPolicyIdForType can return.
     */
    private String sepAvPolicyId;
    private String sepFwPolicyId;
    private String sepIpsPolicyId;
    private String sepLuSettingPolicyId;
    private String sepAdcPolicyId;
    private String sepHiPolicyId;
    private String sepHidPolicyId;
    private String sepMemPolicyId;
    private String sepNtrPolicyId;
    private String sepExceptionPolicyId;
    private String sepTdadPolicyId;
    /**
     * Quarantine counterparts of the normal ids, reachable only through their own getters and
     * setters.
     */
    private String sepQuarantineAvPolicyId;
    private String sepQuarantineFwPolicyId;
    private String sepQuarantineIpsPolicyId;
    private String sepQuarantineLuSettingPolicyId;
    private String sepQuarantineAdcPolicyId;
    private String sepQuarantineHiPolicyId;
    private String sepQuarantineExceptionPolicyId;
    private String sepQuarantineHidPolicyId;
    private String sepQuarantineMemPolicyId;
    private String sepQuarantineNtrPolicyId;
    private String sepQuarantineTdadPolicyId;
    /**
     * The licensing setting id is kept with the policy ids and is returned by getPolicyIdForType
     * for the LICENSING type.
     */
    private String sepLicensingSettingId;
    private String sepLocationName;
    private String sepLocationDescription;


    public String getSepLocationId() {
        return sepLocationId;
    }

    /**
     * Writes the field read by getSepLocationId, but under JavaBeans naming this setter defines a
     * property called sepmLocationId, so name-based mappers treat it separately from the getter.
     */
    public void setSepmLocationId(String sepLocationId) {
        this.sepLocationId = sepLocationId;
    }

    /**
     * Accessor names drop the sep prefix of their fields, and most add Opt; the Av and LuSetting
     * pairs have no Opt.
     */
    public String getAvPolicyId() {
        return sepAvPolicyId;
    }

    public void setAvPolicyId(String sepAvPolicyId) {
        this.sepAvPolicyId = sepAvPolicyId;
    }

    public String getOptFwPolicyId() {
        return sepFwPolicyId;
    }

    public void setOptFwPolicyId(String sepFwPolicyId) {
        this.sepFwPolicyId = sepFwPolicyId;
    }

    public String getOptIpsPolicyId() {
        return sepIpsPolicyId;
    }

    public void setOptIpsPolicyId(String sepIpsPolicyId) {
        this.sepIpsPolicyId = sepIpsPolicyId;
    }


    public String getLuSettingPolicyId() {
        return sepLuSettingPolicyId;
    }

    public void setLuSettingPolicyId(String sepLuSettingPolicyId) {
        this.sepLuSettingPolicyId = sepLuSettingPolicyId;
    }

    public String getOptAdcPolicyId() {
        return sepAdcPolicyId;
    }

    public void setOptAdcPolicyId(String sepAdcPolicyId) {
        this.sepAdcPolicyId = sepAdcPolicyId;
    }

    public String getOptExceptionPolicyId() {
        return sepExceptionPolicyId;
    }

    public void setOptExceptionPolicyId(String sepExceptionPolicyId) {
        this.sepExceptionPolicyId = sepExceptionPolicyId;
    }

    public String getOptHiPolicyId() {
        return sepHiPolicyId;
    }

    public void setOptHiPolicyId(String sepHiPolicyId) {
        this.sepHiPolicyId = sepHiPolicyId;
    }

    public String getOptHidPolicyId() {
        return sepHidPolicyId;
    }

    public void setOptHidPolicyId(String sepHidPolicyId) {
        this.sepHidPolicyId = sepHidPolicyId;
    }

    public String getOptTdadPolicyId() {
        return sepTdadPolicyId;
    }

    public void setOptTdadPolicyId(String sepTdadPolicyId) {
        this.sepTdadPolicyId = sepTdadPolicyId;
    }

    public String getOptQuarantineTdadPolicyId() {
        return sepQuarantineTdadPolicyId;
    }

    public void setOptQuarantineTdadPolicyId(String sepTdadQuarantinePolicyId) {
        this.sepQuarantineTdadPolicyId = sepTdadQuarantinePolicyId;
    }

    public String getOptQuarantineHidPolicyId() {
        return sepQuarantineHidPolicyId;
    }

    public void setOptQuarantineHidPolicyId(String sepHidQuarantinePolicyId) {
        this.sepQuarantineHidPolicyId = sepHidQuarantinePolicyId;
    }

    public String getOptMemPolicyId() {
        return sepMemPolicyId;
    }

    public void setOptMemPolicyId(String sepMemPolicyId) {
        this.sepMemPolicyId = sepMemPolicyId;
    }

    public String getOptNtrPolicyId() {
        return sepNtrPolicyId;
    }

    public void setOptNtrPolicyId(String sepNtrPolicyId) {
        this.sepNtrPolicyId = sepNtrPolicyId;
    }

    public String getOptLicensingSettingId() {
        return sepLicensingSettingId;
    }

    public void setOptLicensingSettingId(String sepLicensingSettingId) {
        this.sepLicensingSettingId = sepLicensingSettingId;
    }

    public String getOptQuarantineMemPolicyId() {
        return sepQuarantineMemPolicyId;
    }

    public void setOptQuarantineMemPolicyId(String sepMemQuarantinePolicyId) {
        this.sepQuarantineMemPolicyId = sepMemQuarantinePolicyId;
    }

    public String getOptQuarantineNtrPolicyId() {
        return sepQuarantineNtrPolicyId;
    }

    public void setOptQuarantineNtrPolicyId(String sepNtrQuarantinePolicyId) {
        this.sepQuarantineNtrPolicyId = sepNtrQuarantinePolicyId;
    }


    public String getOptQuarantineAvPolicyId() {
        return sepQuarantineAvPolicyId;
    }

    public void setOptQuarantineAvPolicyId(String sepAvQuarantinePolicyId) {
        this.sepQuarantineAvPolicyId = sepAvQuarantinePolicyId;
    }


    public String getOptQuarantineFwPolicyId() {
        return sepQuarantineFwPolicyId;
    }

    public void setOptQuarantineFwPolicyId(String sepFwQuarantinePolicyId) {
        this.sepQuarantineFwPolicyId = sepFwQuarantinePolicyId;
    }

    public String getOptQuarantineIpsPolicyId() {
        return sepQuarantineIpsPolicyId;
    }

    public void setOptQuarantineIpsPolicyId(String sepIpsQuarantinePolicyId) {
        this.sepQuarantineIpsPolicyId = sepIpsQuarantinePolicyId;
    }

    public String getOptQuarantineLuSettingPolicyId() {
        return sepQuarantineLuSettingPolicyId;
    }

    public void setOptQuarantineLuSettingPolicyId(String sepLuQuarantinePolicyId) {
        this.sepQuarantineLuSettingPolicyId = sepLuQuarantinePolicyId;
    }


    public String getOptQuarantineAdcPolicyId() {
        return sepQuarantineAdcPolicyId;
    }

    public void setOptQuarantineAdcPolicyId(String sepAdcQuarantinePolicyId) {
        this.sepQuarantineAdcPolicyId = sepAdcQuarantinePolicyId;
    }


    public String getOptQuarantineHiPolicyId() {
        return sepQuarantineHiPolicyId;
    }

    public void setOptQuarantineHiPolicyId(String sepHiQuarantinePolicyId) {
        this.sepQuarantineHiPolicyId = sepHiQuarantinePolicyId;
    }


    public String getOptQuarantineExceptionPolicyId() {
        return sepQuarantineExceptionPolicyId;
    }

    public void setOptQuarantineExceptionPolicyId(String sepExceptionQuarantinePolicyId) {
        this.sepQuarantineExceptionPolicyId = sepExceptionQuarantinePolicyId;
    }


    /**
     * Returns null for a string PolicyTypeEnum cannot resolve and for any resolved type without a
     * case below. For example, a string that resolves to APP returns whatever setOptAdcPolicyId
     * stored.
     */
    public String getPolicyIdForType(String schemaPolicyType) {
        String policyId = null;
        try {
            // Because the InvalidArgumentException is caught below, this method declares no
            // checked exception, and callers see only a null result.
            PolicyTypeEnum policyType = PolicyTypeEnum.getPolicyType(schemaPolicyType);
            switch (policyType) {
                case AV:
                    policyId = getAvPolicyId();
                    break;
                case FW:
                    policyId = getOptFwPolicyId();
                    break;
                // LU maps to the live-update setting id, not a field named after LU.
                case LU:
                    policyId = getLuSettingPolicyId();
                    break;
                // CE is served by the exception policy id.
                case CE:
                    policyId = getOptExceptionPolicyId();
                    break;
                case HID:
                    policyId = getOptHidPolicyId();
                    break;
                case MEM:
                    policyId = getOptMemPolicyId();
                    break;
                case NTR:
                    policyId = getOptNtrPolicyId();
                    break;
                case IPS:
                    policyId = getOptIpsPolicyId();
                    break;
                case HI:
                    policyId = getOptHiPolicyId();
                    break;
                // APP is served by the Adc id.
                case APP:
                    policyId = getOptAdcPolicyId();
                    break;
                case TDAD:
                    policyId = getOptTdadPolicyId();
                    break;
                // Returns the licensing setting id, which is not a policy id, so callers get it
                // through the same lookup.
                case LICENSING:
                    policyId = getOptLicensingSettingId();
                    break;
                // Any other PolicyTypeEnum constant leaves policyId null.
                default:
                    break;
            }

        } catch (InvalidArgumentException e) {
            // unknown policy type: no policy id
        }
        // Null here means either the type was unknown or the id for that type was never set;
        // callers cannot tell these apart.
        return policyId;

    }

    public String getSepLocationName() {
        return (sepLocationName);
    }

    public void setSepLocationName(String locName) {
        sepLocationName = locName;
    }

    public String getSepLocationDescription() {
        return (sepLocationDescription);
    }

    public void setSepLocationDescription(String locDesc) {
        sepLocationDescription = locDesc;
    }
}
