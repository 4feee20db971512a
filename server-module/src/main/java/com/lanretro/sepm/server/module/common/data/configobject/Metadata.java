package com.lanretro.sepm.server.module.common.data.configobject;

import com.lanretro.sepm.core.common.util.StringUtil;

/**
 * The metadata of a stored config object together with its content, the object's XML as bytes.
 */
public class Metadata extends MetadataAttributes {
    private byte[] content;

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Sets the checksum to the hash of the current content, the same hash the metadata DAOs store
     * in the CHECKSUM column.
     */
    public void refreshMD5Hash() {
        setChecksum(StringUtil.calculateHash(content));
    }
}
