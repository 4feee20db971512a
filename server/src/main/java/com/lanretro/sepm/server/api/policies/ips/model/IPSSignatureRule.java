/*
 * Models one IPS signature entry, the element type of both the ips_signatures and mac lists in
 * IPSConfiguration. Log action and severity are integer codes that default to 1 (Log) and 5
 * (Critical). Action and protection are enums read case-insensitively through their
 * fromValueString creators, and ruleState nests an IPSRuleState under the key rulestate.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import java.util.List;

public class IPSSignatureRule {

        /**
         * id, name and cve_uid are dropped from output when null; the fields after them have no
         * NON_NULL rule.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("id")
        private Integer id;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("name")
        private String name;
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("cve_uid")
        private Integer cveUid;

        @JsonProperty("action")
        private Action action;

        /**
         * Codes 3, 4 and 5 match the same-named constants of CustomIPSSignatureRule.Severity,
         * which also has Informational 1.
         */
        public static enum Severity {
                Minor(3),
                Major(4),
                Critical(5);

                private final Integer severity;

                private Severity(Integer severity) {
                        this.severity = severity;
                }

                public Integer getSeverity() {
                        return this.severity;
                }
        }

        /**
         * 0 is DoNotLog and 1 is Log; the field below stores the code, not the enum.
         */
        public static enum LogAction {
                DoNotLog(0),
                Log(1);

                private final Integer logAction;

                private LogAction(Integer logAction) {
                        this.logAction = logAction;
                }

                public Integer getLogAction() {
                        return this.logAction;
                }
        }

        @JsonProperty("log_action")
        private Integer logAction = LogAction.Log.getLogAction();

        @JsonProperty("severity")
        private Integer severity = CustomIPSSignatureRule.Severity.Critical.getSeverity();

        /**
         * Read through Protection.fromValueString, so "ips" and "IPS" both give IPS.
         */
        @JsonProperty("protection")
        private Protection protection;

        @JsonProperty("classifications")
        private List<String> classifications;

        @JsonProperty("server")
        private Boolean server;

        /**
         * The JSON key is rulestate, with no underscore, unlike log_action and cve_uid.
         */
        @JsonProperty("rulestate")
        private IPSRuleState ruleState;



        public Integer getId() {
                return id;
        }

        public void setId(Integer id) {
                this.id = id;
        }

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public Integer getCveUid() {
                return cveUid;
        }

        public void setCveUid(Integer cveUid) {
                this.cveUid = cveUid;
        }

        public Action getAction() {
                return action;
        }

        public void setAction(Action action) {
                this.action = action;
        }

        public Integer getLogAction() {
                return logAction;
        }

        public void setLogAction(Integer logAction) {
                this.logAction = logAction;
        }

        public Integer getSeverity() {
                return severity;
        }

        public void setSeverity(Integer severity) {
                this.severity = severity;
        }

        public Protection getProtection() {
                return protection;
        }

        public void setProtection(Protection protection) {
                this.protection = protection;
        }

        public List<String> getClassifications() {
                return classifications;
        }

        public void setClassifications(List<String> classifications) {
                this.classifications = classifications;
        }

        public Boolean getServer() {
                return server;
        }

        public void setServer(Boolean server) {
                this.server = server;
        }

        public IPSRuleState getRuleState() {
                return ruleState;
        }

        public void setRuleState(IPSRuleState ruleState) {
                this.ruleState = ruleState;
        }


}
