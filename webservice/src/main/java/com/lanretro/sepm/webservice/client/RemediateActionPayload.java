/*
 * Carries a PowerEraserScanList as a remediation payload. @Valid on the field makes validation
 * cascade through the list into each scan item, so one validate call on the payload checks the
 * whole tree.
 */
package com.lanretro.sepm.webservice.client;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class RemediateActionPayload {
    
    @NotNull(message = "{error.client.command.remediateActionPayload.scanList.invalid.null}")
    @Valid
    private PowerEraserScanList scanList;

    
    /**
     * @return the scanList
     */
    public PowerEraserScanList getScanList() {
        return scanList;
    }

    
    /**
     * @param scanList the scanList to set
     */
    public void setScanList(PowerEraserScanList scanList) {
        this.scanList = scanList;
    }

}
