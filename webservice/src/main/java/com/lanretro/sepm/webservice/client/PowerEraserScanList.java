/*
 * Wraps the list of scan items so that validation, through @Valid, cascades into every
 * PowerEraserScanItem in it.
 */
package com.lanretro.sepm.webservice.client;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class PowerEraserScanList  {
    /**
     * A null list fails, but an empty list passes, since no minimum size is set.
     */
    @NotNull(message = "{error.client.command.powerEraserScanList.invalid.null}")
    @Valid
    private List<PowerEraserScanItem> scans;

    public List<PowerEraserScanItem> getScans() {
        return scans;
    }

    public void setScans(List<PowerEraserScanItem> scans) {
        this.scans = scans;
    }
}
