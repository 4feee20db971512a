/*
 * Jackson-mapped request and response model for a memory exploit mitigation policy. It holds five
 * Boolean switches and three lists of nested rule objects, and plain getters and setters expose
 * each one. Several JSON keys differ from the field names; for example, "enabled" fills
 * enableBasic and "globaltechniqueoverrides" fills pepThreatRuleList. The switches are Boolean
 * wrappers, so a key missing from the JSON leaves its field null rather than false. The @Valid
 * lists make bean validation step into every PepThreatRuleElement and PepExceptionElement they
 * contain.
 */
package com.lanretro.sepm.server.api.policies.mempolicy.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;

public class MemConfiguration {

    /**
     * The JSON key is "enabled" and not "enableBasic", so clients must send "enabled" to set this
     * switch.
     */
    @JsonProperty("enabled")
    private Boolean enableBasic;

    @JsonProperty("enableadvanced")
    private Boolean enableAdvanced;

    @JsonProperty("enablejavaprotection")
    private Boolean javaSecurityManagerProtectionEnable;

    @JsonProperty("disabledefaultrules")
    private Boolean disableDefaultRules;

    @JsonProperty("globalauditmodeoverride")
    private Boolean globalAuditModeOverride;

    @Valid
    @JsonProperty("globaltechniqueoverrides")
    private List<PepThreatRuleElement> pepThreatRuleList = null;

    /**
     * This list has the same element type as customRuleList but a separate JSON key. Per the
     * getter's description, an entry here with no techniques turns that default-rule application
     * off entirely.
     */
    @Valid
    @JsonProperty("defaultruleoverrides")
    private List<PepExceptionElement> pepExceptionList = null;

    /**
     * Entries here add applications to coverage. An entry with no technique overrides falls back
     * to the global technique state.
     */
    @Valid
    @JsonProperty("customrules")
    private List<PepExceptionElement> customRuleList = null;

    @ApiModelProperty(required = false, value = "Enables the basic policy for Memory Exploit Mitigation.")
    public Boolean getEnableBasic() {
        return enableBasic;
    }

    public void setEnableBasic(Boolean enableBasic) {
        this.enableBasic = enableBasic;
    }

    @ApiModelProperty(required = false, value = "Enable Java Security Manager Protection.")
    public Boolean getJavaSecurityManagerProtectionEnable() {
        return javaSecurityManagerProtectionEnable;
    }

    public void setJavaSecurityManagerProtectionEnable(Boolean javaSecurityManagerProtectionEnable) {
        this.javaSecurityManagerProtectionEnable = javaSecurityManagerProtectionEnable;
    }

    @ApiModelProperty(required = false, value = "Enables the advanced policy in addition to the basic one for Memory Exploit Mitigation.")
    public Boolean getEnableAdvanced() {
        return enableAdvanced;
    }

    public void setEnableAdvanced(Boolean enableAdvanced) {
        this.enableAdvanced = enableAdvanced;
    }

    @ApiModelProperty(required = false, value = "Disables all default rules.")
    public Boolean getDisableDefaultRules() {
        return disableDefaultRules;
    }

    public void setDisableDefaultRules(Boolean disableDefaultRules) {
        this.disableDefaultRules = disableDefaultRules;
    }

    @ApiModelProperty(required = false, value = "Put all techniques into audit mode, even future techniques")
    public Boolean getGlobalAuditModeOverride() {
        return globalAuditModeOverride;
    }

    public void setGlobalAuditModeOverride(Boolean globalAuditModeOverride) {
        this.globalAuditModeOverride = globalAuditModeOverride;
    }

    /**
     * The stored list reference itself is returned, so changes a caller makes to it show up in
     * this object.
     */
    @ApiModelProperty(required = false, value = "Administrator defined application to protect. If an application is listed here without techniques, it is added to the coverage using the global technique state.")
    public List<PepExceptionElement> getCustomRuleList() {
        return customRuleList;
    }

    public void setCustomRuleList(List<PepExceptionElement> customRuleList) {
        this.customRuleList = customRuleList;
    }

    @ApiModelProperty(required = false, value = "Overrides to the default rules. If an application is listed here without technique, it is completely disabled.")
    public List<PepExceptionElement> getPepExceptionList() {
        return pepExceptionList;
    }

    public void setPepExceptionList(List<PepExceptionElement> pepExceptionList) {
        this.pepExceptionList = pepExceptionList;
    }

    @ApiModelProperty(required = false, value = "Global setting for the technique")
    public List<PepThreatRuleElement> getPepThreatRuleList() {
        return pepThreatRuleList;
    }

    public void setPepThreatRuleList(List<PepThreatRuleElement> pepThreatRuleList) {
        this.pepThreatRuleList = pepThreatRuleList;
    }

}
