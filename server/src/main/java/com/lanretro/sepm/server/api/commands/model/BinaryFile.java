/*
 * Data holder for the ID, checksum and byte size of a file uploaded from a client.
 */
package com.lanretro.sepm.server.api.commands.model;

import io.swagger.annotations.ApiModelProperty;

/**
 * Details of a file uploaded from a client.
 */
public class BinaryFile {

    private String id;
    private String checksum;
    /**
     * long, so sizes of 2 GiB and more fit; reads 0 when never set.
     */
    private long fileSize;

    @ApiModelProperty(value = "The ID of the uploaded file.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The checksum of the file.")
    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @ApiModelProperty(value = "The size of the file, in bytes.")
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
