/*
 * Holds a web UI role as a numeric mask and a display title, serialized by Jackson under the keys
 * bitMask and title.
 */
package com.lanretro.sepm.server.api.identity.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The UserRoles model class for representing a users role.
 *
 */
@ApiModel(description = "User role model for the webUI login")
public class UserRole {

    @JsonProperty("bitMask")
    private int bitMask;

    @JsonProperty("title")
    private String title;

    /**
     * The empty constructor lets Jackson build an instance before it fills the fields from JSON;
     * bitMask stays 0 and title stays null if their keys are absent.
     */
    public UserRole(){
    }

    public UserRole(int bitMask, String title) {
        this.bitMask = bitMask;
        this.title = title;
    }

    @ApiModelProperty(required = true, value = "The user role mask for the web user interface. " +
            "Possible values are 8 for system administrator, 4 for domain administrator, and 2 for limited administrator.")
    public int getBitMask() {
        return this.bitMask;
    }

    /**
     * No value check happens here, so any int is accepted, not only the documented masks.
     */
    public void setBitMask(int bitMask) {
        this.bitMask = bitMask;
    }

    @ApiModelProperty(required = true, value = "The user's title.")
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
