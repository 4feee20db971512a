/*
 * Describes the group a computer is in, pairing the group's own id and name with a nested
 * DomainSummary. The class only holds these fields and checks none of them. Whether a payload
 * supplies id, or the externalReferenceId and source pair, must therefore be checked by the code
 * that reads it.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.lanretro.sepm.server.api.domains.model.DomainSummary;

import io.swagger.annotations.ApiModelProperty;

/**
 * The group a computer belongs to. A request payload names the group by id, or by externalReferenceId and source.
 */
public class GroupSummary {

    private String id;
    private String name;
    /**
     * A nested object rather than a bare id, so the domain's own fields travel with the group.
     */
    private DomainSummary domain;
    /**
     * Meaningful together with source; on its own it does not name the group.
     */
    private String externalReferenceId;
    private String source;

    @ApiModelProperty(value = "The ID of the group.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "The name of the group.")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @ApiModelProperty(value = "The domain of the group.")
    public DomainSummary getDomain() {
        return domain;
    }

    public void setDomain(DomainSummary domain) {
        this.domain = domain;
    }

    @ApiModelProperty(value = "The external reference ID of the group.")
    public String getExternalReferenceId() {
        return externalReferenceId;
    }

    public void setExternalReferenceId(String externalReferenceId) {
        this.externalReferenceId = externalReferenceId;
    }

    @ApiModelProperty(value = "The source of the group.")
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
