/*
 * Carries a file fingerprint list as a plain bean: its id, name, description, owning domain, hash
 * type, source and the hash strings, each with a getter and setter that do no checking.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.model.BaseTO;
import java.util.List;

/**
 * A file fingerprint list: its hash type, source and the hashes it holds.
 */
public class FingerprintListTO implements BaseTO {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    private String domainId;
    private String hashType;
    private String source;
    /**
     * Each entry is one hash string. The list is stored and handed out by reference, so changing
     * it after setData or getData also changes this object; null is accepted.
     */
    private List<String> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getHashType() {
        return hashType;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
