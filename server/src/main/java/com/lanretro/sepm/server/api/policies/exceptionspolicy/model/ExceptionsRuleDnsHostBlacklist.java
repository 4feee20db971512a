/*
 * The JSON model for a DNS or host blacklist exception rule, which pairs a process file with a
 * BLOCK or PROMPT action. Jackson converts the nested action enum through fromValueString when
 * reading and toString when writing. Validation descends into the process file, and the action is
 * required only in the POST group.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class ExceptionsRuleDnsHostBlacklist extends ExceptionsRule {

    /**
     * Cascading validation checks the ExceptionsFile's own constraints. A null process file is
     * still accepted, since no NotNull is present.
     */
    @Valid
    @JsonProperty("processfile")
    private ExceptionsFile processFile;

    /**
     * This is enforced only under ResourcePostGroup, so validation in the PATCH group lets the
     * action stay null.
     */
    @NotNull(message = "ExceptionsDnsHostBlacklistAction action field is required", groups = Validators.ResourcePostGroup.class)
    @JsonProperty("action")
    private ExceptionsDnsHostBlacklistAction action;

    public enum ExceptionsDnsHostBlacklistAction {
        /**
         * Here each value string equals its constant name, so fromValueString and fromNameString
         * accept the same inputs: "prompt" gives PROMPT through either one.
         */
        BLOCK("BLOCK"), PROMPT("PROMPT");

        private final String value;

        private ExceptionsDnsHostBlacklistAction(String value) {
            this.value = value;
        }

        @JsonCreator
        public static ExceptionsDnsHostBlacklistAction fromValueString(String value) throws InvalidArgumentException {
            ExceptionsDnsHostBlacklistAction result;
            result = null;
            // This is a case-insensitive scan that takes the first match. Null or unknown text
            // matches no entry, so the method throws instead of returning null.
            for (ExceptionsDnsHostBlacklistAction entry : ExceptionsDnsHostBlacklistAction.values()) {
                if (entry.value.equalsIgnoreCase(value)) {
                    result = entry;
                    break;
                }
            }
            if (result == null) {
                throw new InvalidArgumentException("Invalid blacklist action value!");
            }
            return result;
        }

        public static ExceptionsDnsHostBlacklistAction fromNameString(String name) throws InvalidArgumentException {
            ExceptionsDnsHostBlacklistAction result;
            result = null;
            for (ExceptionsDnsHostBlacklistAction entry : ExceptionsDnsHostBlacklistAction.values()) {
                // This compares the constant names, ignoring case. With this enum it gives the
                // same result as the value lookup.
                if (entry.name().equalsIgnoreCase(name)) {
                    result = entry;
                    break;
                }
            }
            if (result == null) {
                throw new InvalidArgumentException("Invalid dns and host black list action!");
            }
            return result;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }
    }

    @ApiModelProperty(required = true, value = "The process to block or prompt")
    public ExceptionsFile getProcessFile() {
        return processFile;
    }

    public void setProcessFile(ExceptionsFile processFile) {
        this.processFile = processFile;
    }

    @ApiModelProperty(required = true, value = "Action to take on the process")
    public ExceptionsDnsHostBlacklistAction getAction() {
        return action;
    }

    public void setAction(ExceptionsDnsHostBlacklistAction action) {
        this.action = action;
    }
}
