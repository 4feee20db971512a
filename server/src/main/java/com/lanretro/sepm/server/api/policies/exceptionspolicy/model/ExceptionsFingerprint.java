/*
 * Carries a certificate fingerprint as an algorithm plus a hex value, bound from JSON by Jackson.
 * Both fields are required and the value must be exactly 40 hex digits, but only when validation
 * runs with the post or patch group. The nested enum has one constant, SHA1, whose text form is
 * sha1.
 */
package com.lanretro.sepm.server.api.policies.exceptionspolicy.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.server.api.policies.model.Validators;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

public class ExceptionsFingerprint {

    @NotNull(message = "ExceptionsFingerprint algorithm field is required", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("algorithm")
    private FingerprintAlgorithm algorithm;

    /**
     * The length is fixed at 40 hex digits, the size of a SHA1 digest written in hex. Upper and
     * lower case both pass, so a 64-digit value fails.
     */
    @NotBlank(message = "ExceptionsFingerprint value field is required", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @Pattern(regexp = "^[0-9a-fA-F]{40}$", message = "ExceptionsFingerprint value is not valid", groups = {Validators.ResourcePostGroup.class, Validators.ResourcePatchGroup.class})
    @JsonProperty("value")
    private String value;

    /**
     * fromValueString matches against the stored lowercase text, not the constant name, ignoring
     * case. So "SHA1" and "sha1" both give SHA1, while "sha256" or null throws
     * InvalidArgumentException.
     */
    public enum FingerprintAlgorithm {
        SHA1("sha1");

        private final String value;

        FingerprintAlgorithm(final String s) {
            this.value = s;
        }


        @JsonCreator
        public static FingerprintAlgorithm fromValueString(String value) throws InvalidArgumentException {
            FingerprintAlgorithm result = null;
            for (FingerprintAlgorithm entry : values()) {
                if (entry.value.equalsIgnoreCase(value)) {
                    result = entry;
                    break;
                }
            }
            if (result == null) {
                throw new InvalidArgumentException("Invalid fingerprint algorithm value!");
            }
            return result;
        }

        /**
         * Returns the stored lowercase text, so toString gives sha1 while name() gives SHA1.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    @ApiModelProperty(value = "The algorithm used to create the fingerprint.  SHA-1 support only for SAEPv1 for certificate thumbprint.", required = true)
    public FingerprintAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(FingerprintAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    @ApiModelProperty(value = "The hash of the object content.", required = true)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
