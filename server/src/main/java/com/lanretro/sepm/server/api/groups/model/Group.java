/*
 * Represents one group, and through childGroups its whole subtree, as a JSON model built from
 * plain fields with getters and setters; domain links to a DomainSummary. Jackson writes it with
 * null fields left out, so unset strings, the child list and the domain vanish from output, while
 * the int, long and boolean fields are always written, defaulting to 0 or false. Bean Validation
 * checks externalReferenceId and, through @Valid on childGroups, runs the same check on every
 * nested child. The Swagger annotations on the getters only describe properties in generated API
 * docs.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.lanretro.sepm.server.api.domains.model.DomainSummary;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

/**
 * Nulls are omitted on output; since the counts, timestamps and the inheritance flag are
 * primitives, a written 0 or false cannot be told apart from a value that was never set.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class Group
{
    private String id;
    private String name;
    private String description;
    private String fullPathName;
    private int numberOfPhysicalComputers;
    private int numberOfRegisteredUsers;
    private String createdBy;
    /**
     * created, lastModified and policyDate are raw long values with no unit handling here; each
     * stays 0 until its setter runs.
     */
    private long created;
    private long lastModified;
    private String policySerialNumber;
    private long policyDate;
    private String customIpsNumber;
    private String defaultLocationId;
    
    @Valid
    @JsonProperty("childGroups")
    private List<Group> childGroups;
    
    private DomainSummary domain;
    private boolean policyInheritanceEnabled;

    /**
     * Null passes the size check, an empty string fails because min is 1, and 51 or more
     * characters fail; for example a 50-character ID is accepted.
     */
    @JsonProperty("externalReferenceId")
    @Size(min = 1, max = 50, message = "externalReferenceId length is max 50")
    private String externalReferenceId;
    
    @ApiModelProperty(required = false, value = "Group ID, this is set by SEPM, user can not set it")
    public String getId()
    {
        return id;
    }
    public void setId(String id)
    {
        this.id = id;
    }
    
    /**
     * required = true only marks the property in API docs; nothing in this class rejects a null
     * name.
     */
    @ApiModelProperty(required = true, value = "Group name")
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    
    @ApiModelProperty(required = false, value = "Group description if any")
    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    @ApiModelProperty(required = false, value = "Group full path from the root group, this is set by SEPM, user can not set it")
    public String getFullPathName()
    {
        return fullPathName;
    }
    public void setFullPathName(String fullPathName)
    {
        this.fullPathName = fullPathName;
    }
    
    @ApiModelProperty(required = false, value = "The computer count in this group, this is set by SEPM, user can not set it")
    public int getNumberOfPhysicalComputers()
    {
        return numberOfPhysicalComputers;
    }
    public void setNumberOfPhysicalComputers(int numberOfPhysicalComputers)
    {
        this.numberOfPhysicalComputers = numberOfPhysicalComputers;
    }
    
    @ApiModelProperty(required = false, value = "The user count in this group, this is set by SEPM, user can not set it")
    public int getNumberOfRegisteredUsers()
    {
        return numberOfRegisteredUsers;
    }
    public void setNumberOfRegisteredUsers(int numberOfRegisteredUsers)
    {
        this.numberOfRegisteredUsers = numberOfRegisteredUsers;
    }
    
    @ApiModelProperty(required = false, value = "Admin's ID who created this group, this is set by SEPM, user can not set it")
    public String getCreatedBy()
    {
        return createdBy;
    }
    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }
    
    @ApiModelProperty(required = false, value = "When this group was created, this is set by SEPM, user can not set it")
    public long getCreated()
    {
        return created;
    }
    public void setCreated(long created)
    {
        this.created = created;
    }
    
    @ApiModelProperty(required = false, value = "When this group was last modified, this is set by SEPM, user can not set it")
    public long getLastModified()
    {
        return lastModified;
    }
    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }
    
    @ApiModelProperty(required = false, value = "Group's policy serial number, this is set by SEPM, user can not set it")
    public String getPolicySerialNumber()
    {
        return policySerialNumber;
    }
    public void setPolicySerialNumber(String policySerialNumber)
    {
        this.policySerialNumber = policySerialNumber;
    }
    
    public long getPolicyDate()
    {
        return policyDate;
    }
    public void setPolicyDate(long policyDate)
    {
        this.policyDate = policyDate;
    }
    
    @ApiModelProperty(required = false, value = "Group's custom IPS policy number, it's not used for now")
    public String getCustomIpsNumber()
    {
        return customIpsNumber;
    }
    public void setCustomIpsNumber(String customIpsNumber)
    {
        this.customIpsNumber = customIpsNumber;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this group; it
     * is null until set, and then the key is omitted from JSON.
     */
    @ApiModelProperty(required = false, value = "Child groups")
    public List<Group> getChildGroups()
    {
        return childGroups;
    }
    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setChildGroups(List<Group> childGroups)
    {
        this.childGroups = childGroups;
    }
    
    @ApiModelProperty(required = false, value = "Domain which this group belongs to")
    public DomainSummary getDomain()
    {
        return domain;
    }
    public void setDomain(DomainSummary domain)
    {
        this.domain = domain;
    }
    
    /**
     * The is- prefix on a boolean getter still gives the JSON property name
     * policyInheritanceEnabled.
     */
    @ApiModelProperty(required = false, value = "Whether this group's policy is inheritated from its parent")
    public boolean isPolicyInheritanceEnabled()
    {
        return policyInheritanceEnabled;
    }
    public void setPolicyInheritanceEnabled(boolean policyInheritanceEnabled)
    {
        this.policyInheritanceEnabled = policyInheritanceEnabled;
    }

    /**
     * This class does no lookup through a parent group; it only stores and returns the string it
     * is given.
     */
    @ApiModelProperty(required = false, value = "Default Location Id for the group, if this group inherits from its parent, it's its non-inherit parent's default location.")
    public String getDefaultLocationId() {
        return defaultLocationId;
    }
    public void setDefaultLocationId(String defaultLocationId) {
        this.defaultLocationId = defaultLocationId;
    }
    
    @ApiModelProperty(required = false, value = "External Referene Id for this group.")
    public String getExternalReferenceId() {
        return externalReferenceId;
    }
    public void setExternalReferenceId(String externalReferenceId) {
        this.externalReferenceId = externalReferenceId;
    }
}
