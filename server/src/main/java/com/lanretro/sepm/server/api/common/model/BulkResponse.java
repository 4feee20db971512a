package com.lanretro.sepm.server.api.common.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * The result of one entry of a bulk request, in the order of the request.
 */
public class BulkResponse {

    private String responseCode;
    private String responseMessage;

    @ApiModelProperty(value = "The HTTP status code of this entry.")
    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    @ApiModelProperty(value = "The message of this entry.")
    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
