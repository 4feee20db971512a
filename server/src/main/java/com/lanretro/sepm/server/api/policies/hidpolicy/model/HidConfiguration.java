/*
 * Holds a HID policy configuration as a Jackson-mapped bean. The two risk fields are guarded
 * twice. Their setters accept only the exact values 100, 200, 300, 400 or 500 through
 * RiskLevelEnum.getLevelFor, and @Min and @Max bounds of 100 to 500 apply when Bean Validation
 * runs with the Post or Patch group. The other fields pass through unchanged.
 */
package com.lanretro.sepm.server.api.policies.hidpolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.api.policies.model.Validators;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class HidConfiguration {

    @JsonProperty("enabled")
    private Boolean enabled;

    /**
     * The 100 to 500 bounds alone would let 250 through, but setRiskLimit rejects it first.
     * Outside the two named groups these bounds are not checked.
     */
    @Min(value = 100, message = "minimum value for suspicious_risk_id_limit is 100",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Max(value = 500, message = "maximum value for suspicious_risk_id_limit is 500",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("suspicious_risk_id_limit")
    private Integer riskLimit;

    @Min(value = 100, message = "minimum value for risk_id_level is 100",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Max(value = 500, message = "maximum value for risk_id_level is 500",
            groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("risk_id_level")
    private Integer riskLevel;

    @JsonProperty("trust_intranet")
    private Boolean trustIntranet;

    @JsonProperty("audit")
    private Boolean audit;

    @JsonProperty(value = "rep_prevalence_rule")
    private RepPrevalenceRule repPrevalenceRule;

    @Valid
    @JsonProperty(value = "rep_discovered_rule")
    private RepDiscoveredRule repDiscoveredRule;

    public void setTrustIntranet(Boolean isTrusted) {
        this.trustIntranet = isTrusted;
    }

    public Boolean getTrustIntranet() {
        return trustIntranet;
    }

    public void setAudit(Boolean isAudit) {
        this.audit = isAudit;
    }

    public Boolean getAudit() {
        return audit;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Integer getRiskLimit() {
        return riskLimit;
    }

    /**
     * @param riskLimit, only 100, 200, 300, 400, 500 allowed
     * @throws InvalidArgumentException, if {@param riskLimit} distinct from predefined values
     *                                 for a Risk Limit
     */
    public void setRiskLimit(Integer riskLimit) throws InvalidArgumentException {
        // Converting through the enum and back both checks and stores the value. For example, 300
        // maps to LEVEL3, which stores 300, while 250 or null throws InvalidArgumentException and
        // leaves the field as it was.
        this.riskLimit = RiskLevelEnum.getLevelFor(riskLimit).getValue();
    }

    public Integer getRiskLevel() {
        return riskLevel;
    }

    /**
     * @param riskLevel, only 100, 200, 300, 400, 500 allowed
     * @throws InvalidArgumentException, if {@param riskLevel} distinct from predefined values
     *                                 for a Risk Level
     */
    public void setRiskLevel(Integer riskLevel) throws InvalidArgumentException {
        // Works like setRiskLimit: 500 maps to LEVEL5 and stores 500, while 150 throws, so
        // riskLevel only ever holds one of the five level values or its initial null.
        this.riskLevel = RiskLevelEnum.getLevelFor(riskLevel).getValue();
    }


    public RepPrevalenceRule getRepPrevalenceRule() {
        return repPrevalenceRule;
    }

    public void setRepPrevalenceRule(RepPrevalenceRule repPrevalenceRule) {
        this.repPrevalenceRule = repPrevalenceRule;
    }

    public RepDiscoveredRule getRepDiscoveredRule() {
        return repDiscoveredRule;
    }

    public void setRepDiscoveredRule(RepDiscoveredRule repDiscoveredRule) {
        this.repDiscoveredRule = repDiscoveredRule;
    }
}
