package com.lanretro.sepm.server.module.common.data.configobject;

/**
 * Class representing the data associated with an Config Object to consolidate its metadata.<br>
 * NOTE: please make sure to update clone() and equals() methods while adding new fields.
 *
 * Description: For Configuration Object handling, all common columns are all in this class.
 * Use this class (MetadataAttributes) for Data Access Object since there are many small data objects in configuration
 *
 */
public class MetadataAttributes implements Cloneable {
    /**
     * Use this flag (0) to indicate the Config Object corresponding to these meta attributes is not marked for deleted
     */
    public static final int STATUS_NOT_DELETED = 0;
    /**
     * Use this flag (1) to indicate the Config Object corresponding to these meta attributes is marked for deleted
     */
    public static final int STATUS_DELETED = 1;
    private GUID guid;
    private GUID owner;
    private GUID domain;
    private long timestamp;
    private String type;
    private long usn;
    private boolean deleted;
    private String checksum;
    private String name;
    private String description;
    // reference id
    private String refId;
    // last modify time
    private long lastModifyTime;
    //disable | enable
    private Boolean disabled;

    /**
     * Creates a new instance of MetadataAttributes
     */
    public MetadataAttributes() {
    }

    /**
     * Creates a new instance of MetadataAttributes
     *
     * @param checksum - the checksum string for a Config Object
     */
    public MetadataAttributes(String checksum) {
        // All other fields keep their defaults, and disabled stays null until setDisabled is
        // called.
        this.checksum = checksum;
    }

    /**
     * For MetadataAttributes cloning, we should override Object's clone() method to do a shallow clone work.
     *
     * @return shallow cloned object
     */
    public Object clone() {
        MetadataAttributes metadata = null;
        try {
            // super.clone already copies every field. The assignments below repeat that and are
            // the only copying done when the fallback creates a fresh instance. A new field
            // belongs in this list, in equals and in hashCode.
            metadata = (MetadataAttributes) super.clone();
        } catch (CloneNotSupportedException ce) {
            // it implements cloneable, so it is not possible to get this exception
            metadata = new MetadataAttributes();
        }

        metadata.checksum = this.checksum;
        metadata.deleted = this.deleted;
        // GUID references are shared with the clone, not copied.
        metadata.guid = this.guid;
        metadata.owner = this.owner;
        metadata.timestamp = this.timestamp;
        metadata.type = this.type;
        metadata.usn = this.usn;
        metadata.domain = this.domain;
        metadata.name = this.name;
        metadata.description = this.description;
        metadata.refId = this.refId;
        metadata.lastModifyTime = this.lastModifyTime;
        metadata.disabled = this.disabled;
        return metadata;
    }

    /**
     * @return the GUID corresponding to this meta attributes
     */
    public GUID getGuid() {
        return this.guid;
    }

    /**
     * @return the Owner GUID for this meta attributes
     */
    public GUID getOwner() {
        return this.owner;
    }

    /**
     * @return timestamp of this configuration object.
     */
    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * @return the Config Object type for this meta attributes
     */
    public String getType() {
        return this.type;
    }

    /**
     * @return the USN value for this meta attributes
     */
    public long getUsn() {
        return this.usn;
    }

    /**
     * @return boolean deleted of this configuration object.
     */
    public boolean isDeleted() {
        return this.deleted;
    }

    /**
     * set the "deleted" field to true or false. The means this Configuration Object is deleted or not deleted.
     *
     * @param isDeleted - the new "Deleted" value for this meta attributes
     */
    public void setDeleted(boolean isDeleted) {
        this.deleted = isDeleted;
    }

    /**
     * Set the new GUID for this object
     *
     * @param newGUID - the new GUID object
     */
    public void setGuid(GUID newGUID) {
        this.guid = newGUID;
    }

    /**
     * Set the owner for this config object. This means the creator of this config object
     *
     * @param guid of the new owner
     */
    public void setOwner(GUID guid) {
        this.owner = guid;
    }

    /**
     * Set the creating timestamp for this config object. timestamp set for this object when it is created.
     *
     * @param newTimestamp - creation timestamp for this Config Object
     */
    public void setTimestamp(long newTimestamp) {
        this.timestamp = newTimestamp;
    }

    /**
     * Set the new type value (String) for this meta attributes
     *
     * @param newType - the type for this Config Object
     */
    public void setType(String newType) {
        this.type = newType;
    }

    /**
     * Set the newUSN for this meta attributes
     *
     * @param newUSN - new USN for this Config Object
     */
    public void setUsn(long newUSN) {
        this.usn = newUSN;
    }

    /**
     * Set the checksum for this meta attributes
     *
     * @param newChecksum - the new checksum for this meta attributes.
     */
    public void setChecksum(String newChecksum) {
        this.checksum = newChecksum;
    }

    /**
     * @return the checksum for this meta attributes
     */
    public String getChecksum() {
        return checksum;
    }

    public GUID getDomain() {
        return domain;
    }

    public void setDomain(GUID guid) {
        this.domain = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        if (description == null) {
            return null;
        }

        // Truncation happens on read only. A 3000-character description is stored whole and
        // returned as its first 2048 characters, while equals and hashCode use the full text.
        if (description.length() > 2048) {
            return description.substring(0, 2048);
        } else {
            return description;
        }
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefId() {
        return refId;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }


    /**
     * Returns null until setDisabled is called. After that it is never null, because the setter
     * takes a primitive.
     */
    public Boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Get the disabled int value who is represent by Boolean value
     * disabled=true, then return 1
     * disabled=false or null, then return 0
     *
     * @return 1 if disabled, otherwise 0
     */
    public int getDisabledIntValue() {
        // null counts as enabled and maps to 0.
        return (disabled != null && disabled.booleanValue()) ? 1 : 0;
    }

    /**
     * Compare one object with this object to check whether each field is same
     *
     * @param obj - object to be checked with this object
     * @return boolean - true if all fields object are same with this object
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof MetadataAttributes)) {
            return false;
        }
        final MetadataAttributes other = (MetadataAttributes) obj;

        // Every field takes part, including timestamp, usn and lastModifyTime, so copies that
        // differ only in modify time are unequal.
        if (!ConfigObjectUtil.isEqual(this.checksum, other.checksum)) {
            return false;
        }

        if (this.deleted != other.deleted) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.guid, other.guid)) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.owner, other.owner)) {
            return false;
        }

        if (this.timestamp != other.timestamp) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.type, other.type)) {
            return false;
        }

        if (this.usn != other.usn) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.domain, other.domain)) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.name, other.name)) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.description, other.description)) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.refId, other.refId)) {
            return false;
        }

        if (this.lastModifyTime != other.lastModifyTime) {
            return false;
        }

        if (!ConfigObjectUtil.isEqual(this.disabled, other.disabled)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int checksumHashCode = this.checksum == null ? "".hashCode() : this.checksum.hashCode();
        int deletedHashCode = this.deleted ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode();
        int guidHashCode = this.guid == null ? "".hashCode() : this.guid.hashCode();
        int ownerHashCode = this.owner == null ? "".hashCode() : this.owner.hashCode();
        int timestampHashCode = Long.valueOf(this.timestamp).hashCode();
        int typeHashCode = this.type == null ? "".hashCode() : this.type.hashCode();
        int usnHashCode = Long.valueOf(this.usn).hashCode();
        int domainHashCode = this.domain == null ? "".hashCode() : this.domain.hashCode();
        int nameHashCode = this.name == null ? "".hashCode() : this.name.hashCode();
        int descriptionHashCode = this.description == null ? "".hashCode() : this.description.hashCode();
        int refIdHashCode = this.refId == null ? "".hashCode() : this.refId.hashCode();
        int lastModifyTimeHashCode = Long.valueOf(this.lastModifyTime).hashCode();
        int disabledHashCode = (this.disabled == null ? "".hashCode() : this.disabled.hashCode());
        // The per-field hashes are combined with bitwise AND, so a bit survives only where every
        // field's hash has it.
        return checksumHashCode & deletedHashCode & guidHashCode & ownerHashCode & timestampHashCode &
                typeHashCode & usnHashCode & domainHashCode & nameHashCode & descriptionHashCode &
                refIdHashCode & lastModifyTimeHashCode & disabledHashCode;
    }
}
