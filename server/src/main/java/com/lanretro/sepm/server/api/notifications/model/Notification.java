/*
 * Binds one event notification from a JSON body: Jackson maps the four string properties by the
 * names given in @JsonProperty, and Bean Validation checks each field, reporting failures through
 * the brace-wrapped message keys. Every field must be present and contain a non-whitespace
 * character; the fields differ only in their maximum lengths. The getters and setters only read
 * and write the fields.
 */
package com.lanretro.sepm.server.api.notifications.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class Notification {

    /**
     * Null and whitespace-only values fail with the same empty key. The length limit is in
     * characters, so a 256-character name fails with the name length key.
     */
    @JsonProperty("name")
    @NotNull(message = "{error.event.notification.name.empty}")
    @NotBlank(message = "{error.event.notification.name.empty}")
    @Size(max = 255, message = "{error.event.notification.name.length}")
    private String name;

    @JsonProperty("subject")
    @NotNull(message = "{error.event.notification.subject.empty}")
    @NotBlank(message = "{error.event.notification.subject.empty}")
    @Size(max = 255, message = "{error.event.notification.subject.length}")
    private String subject;

    /**
     * The message allows up to 32767 characters, far more than the 255 for name and subject.
     */
    @JsonProperty("message")
    @NotNull(message = "{error.event.notification.message.empty}")
    @NotBlank(message = "{error.event.notification.message.empty}")
    @Size(max = 32767, message = "{error.event.notification.message.length}")
    private String message;

    /**
     * The hyperlink is validated as required, like the other fields, and is limited to 512
     * characters.
     */
    @JsonProperty("hyperlink")
    @NotNull(message = "{error.event.notification.hyperlink.empty}")
    @NotBlank(message = "{error.event.notification.hyperlink.empty}")
    @Size(max = 512, message = "{error.event.notification.hyperlink.length}")
    private String hyperlink;

    @ApiModelProperty(required = true, value = "The event notification Name.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(required = true, value = "The event notification Subject.")
    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @ApiModelProperty(required = true, value = "The event notification message.")
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @ApiModelProperty(required = false, value = "The event notification Link.")
    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

}
