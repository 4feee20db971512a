/*
 * The JSON model for a blacklist exception rule, which pairs the process file to act on with the
 * action to take on it. Jackson reads a constant of the nested action enum through fromValueString
 * and writes it back through toString, so the JSON carries the value string and not the constant
 * name. Bean validation descends into the process file and, only in the POST group, requires an
 * action.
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

public class ExceptionsRuleBlacklist extends ExceptionsRule {

    @Valid
    @JsonProperty("processfile")
    private ExceptionsFile processFile;

    /**
     * This is checked only under ResourcePostGroup, so a request validated with the PATCH group
     * may leave the action out.
     */
    @NotNull(message = "ExceptionsRuleBlacklist action field is required", groups = Validators.ResourcePostGroup.class)
    @JsonProperty("action")
    private ExceptionsBlacklistAction action;

    public enum ExceptionsBlacklistAction {
        /**
         * REMOVE travels as "DELETE", so fromValueString("delete") returns REMOVE while
         * fromNameString("delete") throws.
         */
        BLOCK("BLOCK"), QUARANTINE("QUARANTINE"), REMOVE("DELETE");

        private final String value;

        private ExceptionsBlacklistAction(String value) {
            this.value = value;
        }

        @JsonCreator
        public static ExceptionsBlacklistAction fromValueString(String value) throws InvalidArgumentException {
            ExceptionsBlacklistAction result;
            result = null;
            // This is a case-insensitive linear scan that stops at the first match. A null input
            // matches no entry, because equalsIgnoreCase returns false for null, so it ends in the
            // exception below.
            for (ExceptionsBlacklistAction entry : ExceptionsBlacklistAction.values()) {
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

        /**
         * This matches on the constant name instead of the JSON value, so "remove" gives REMOVE
         * and "delete" throws.
         */
        public static ExceptionsBlacklistAction fromNameString(String name) throws InvalidArgumentException {
            ExceptionsBlacklistAction result;
            result = null;
            for (ExceptionsBlacklistAction entry : ExceptionsBlacklistAction.values()) {
                if (entry.name().equalsIgnoreCase(name)) {
                    result = entry;
                    break;
                }
            }
            if (result == null) {
                throw new InvalidArgumentException("Invalid scan type name!");
            }
            return result;
        }

        @Override
        @JsonValue
        public String toString() {
            return this.value;
        }
    }

    @ApiModelProperty(required = true, value = "The process to block, delete or quarantine")
    public ExceptionsFile getProcessFile() {
        return processFile;
    }

    public void setProcessFile(ExceptionsFile processFile) {
        this.processFile = processFile;
    }

    @ApiModelProperty(required = true, value = "Action to take on the process")
    public ExceptionsBlacklistAction getAction() {
        return action;
    }

    public void setAction(ExceptionsBlacklistAction action) {
        this.action = action;
    }
}
