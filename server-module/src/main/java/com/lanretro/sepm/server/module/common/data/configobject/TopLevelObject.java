/*
 * Abstract configuration object that adds abstract id accessors and optional MetadataAttributes,
 * which the schema container classes fill from and write to Metadata elements. isPrivateObject
 * depends on that metadata being set first. clone and equals both take the metadata into account.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

public abstract class TopLevelObject extends ConfigObject {
    static final long serialVersionUID = 1;

    public abstract String getId();
    public abstract void setId(String id);
    
    private MetadataAttributes metadata;

    public MetadataAttributes getMetadataAttributes() {
        return metadata;
    }

    public void setMetadataAttributes(MetadataAttributes metadata) {
        this.metadata = metadata;
    }

    /**
     * Throws if metadata was never set, for example when an object was read without a Metadata
     * element. It returns true only when an owner exists and its string form is non-empty.
     */
    public boolean isPrivateObject() {
        if (metadata == null) {
            throw new IllegalStateException("metadata is not set!");
        }
        GUID owner = metadata.getOwner();
        if ((owner == null) || (owner.toString().length() <= 0)) {
            return false;
        }
        return true;
    }

    @Override
    public Object clone() {
        // super.clone would leave both objects sharing one metadata reference, so the copy gets a
        // cloned MetadataAttributes instead.
        TopLevelObject obj = (TopLevelObject)super.clone();
        if ((this.metadata != null)) {
            obj.metadata = (MetadataAttributes)this.metadata.clone();
        }
        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (!(obj instanceof TopLevelObject))) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        TopLevelObject other = (TopLevelObject) obj;
        // Metadata must match too, so two objects that differ only in owner or checksum are not
        // equal.
        if (!ConfigObjectUtil.isEqual(this.metadata, other.metadata)) {
            return false;
        }

        return true;
    }
}
