/*
 * Pairs an enabled flag with a notification message text under the JSON keys enabled and
 * endpoint_notification_message. Both are omitted from output when null, and the message also goes
 * through InputTextConstraint.
 */
package com.lanretro.sepm.server.api.policies.ips.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.server.common.validator.InputTextConstraint;

public class EndpointNotification {
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @JsonProperty("enabled")
        private Boolean enabled;

        @JsonInclude(JsonInclude.Include.NON_NULL)
        @InputTextConstraint
        @JsonProperty("endpoint_notification_message")
        private String endpointNotificationMessage;

        public Boolean getEnabled() {
                return enabled;
        }

        public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
        }

        public String getEndpointNotificationMessage() {
                return endpointNotificationMessage;
        }

        public void setEndpointNotificationMessage(String endpointNotificationMessage) {
                this.endpointNotificationMessage = endpointNotificationMessage;
        }
}
