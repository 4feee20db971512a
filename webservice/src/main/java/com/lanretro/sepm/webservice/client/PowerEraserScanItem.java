/*
 * Describes one Power Eraser scan entry as a scan GUID plus a file path. Each field carries Bean
 * Validation annotations whose braced messages are keys looked up when a validator reports a
 * failure.
 */
package com.lanretro.sepm.webservice.client;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class PowerEraserScanItem {
    @NotNull(message = "{error.client.command.powerEraserScan.scanGUID.invalid.null}")
    @Size(min = 32, max = 32, message = "{error.client.command.powerEraserScan.scanGUID.invalid.length}")
    private String scanGUID;
    
    /**
     * Allows 1 to 32767 characters, so an empty path fails the size check.
     */
    @NotNull(message = "{error.client.command.powerEraserScan.filePath.invalid.null}")
    @Size(min = 1, max = 32767, message = "{error.client.command.powerEraserScan.filePath.invalid.length}")
    private String filePath;
    

    
    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }
    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * @return the scanGUID
     */
    public String getScanGUID() {
        return scanGUID;
    }
    /**
     * @param scanGUID the scanGUID to set
     */
    public void setScanGUID(String scanGUID) {
        this.scanGUID = scanGUID;
    }
}
