/*
 * Models a user-defined IPS signature rule as JSON, with Jackson mapping snake_case keys onto
 * fields. Severity and packet direction are kept as integer codes whose defaults come from the
 * nested enums, so a new rule starts as critical and both-direction. Most other fields are
 * nullable and dropped from output when null. Bean Validation checks the direction bounds in the
 * post and patch groups and cascades into each application entry.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.api.policies.model.Validators;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class CustomIPSSignatureRule {
        /**
         * Text fields also carry the project's InputTextConstraint check besides the NON_NULL
         * output rule.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("name")
        private String name;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("description")
        private String description;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("enabled")
        private Boolean enabled;

        /**
         * Severity codes skip 2: Informational 1, Minor 3, Major 4, Critical 5.
         */
        public static enum Severity {
                Informational(1),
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

        @JsonProperty("severity")
        private Integer severity = Severity.Critical.getSeverity();

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("traffic_condition")
        private String trafficCondition;

        /**
         * Direction codes run 0 to 2, the same range that the bounds on packetDirectionId allow.
         */
        public static enum PacketDirection {
                Both(0),
                Inbound(1),
                Outbound(2);

                private final Integer packetDirection;

                private PacketDirection(Integer packetDirection) {
                        this.packetDirection = packetDirection;
                }

                public Integer getPacketDirection() {
                        return this.packetDirection;
                }
        }

        /**
         * The Min and Max checks apply only when validating with the post or patch group, and
         * validation in other groups skips them; the default is 0, Both.
         */
        @JsonProperty("packet_direction_id")
        @Min(value = 0, message = "For the threat , the severity value can only be 1,3, 4 or 5.",
                groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
        @Max(value = 2, message = "severity can be only 1, 3, 4 or 5",
                groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
        private Integer packetDirectionId = PacketDirection.Both.getPacketDirection();

        @Valid
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("applications")
        private List<File> applications;		// By default no application setting defined

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("packet_capture")
        private Boolean packetCapture;

        /**
         * Parsed through Action.fromValueString, so matching ignores case and unknown values are
         * rejected.
         */
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("action")
        private Action action;

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getDescription() {
                return description;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public Boolean getEnabled() {
                return enabled;
        }

        public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
        }

        public Integer getSeverity() {
                return severity;
        }

        public void setSeverity(Integer severity) {
                this.severity = severity;
        }

        public String getTrafficCondition() {
                return trafficCondition;
        }

        public void setTrafficCondition(String trafficCondition) {
                this.trafficCondition = trafficCondition;
        }

        public Integer getPacketDirectionId() {
                return packetDirectionId;
        }

        public void setPacketDirectionId(Integer packetDirectionId) {
                this.packetDirectionId = packetDirectionId;
        }

        public List<File> getApplications() {
                return applications;
        }

        public void setApplications(List<File> applications) {
                this.applications = applications;
        }


        public Boolean getPacketCapture() {
                return packetCapture;
        }

        public void setPacketCapture(Boolean packetCapture) {
                this.packetCapture = packetCapture;
        }

        public Action getAction() {
                return action;
        }

        public void setAction(Action action) {
                this.action = action;
        }
}
