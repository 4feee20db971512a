/*
 * Holds a binary file's id, raw content, checksum and size as a plain transfer object with no
 * logic tying the fields together.
 */
package com.lanretro.sepm.server.module.binaryfile;

import com.lanretro.sepm.core.model.BaseTO;

/**
 * A stored binary file; fileSize is the length of its content in bytes.
 */
public class BinaryFileTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private byte[] content;
    private String checksum;
    /**
     * Set separately from content, so nothing here keeps it equal to content's length; callers
     * must set both.
     */
    private long fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getContent.
     */
    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
