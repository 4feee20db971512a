/*
 * Describes one private cloud server: name, description, address, port, protocol, enabled state,
 * legacy client support and a list of CloudServerCertificate entries. Certificates are appended
 * through addCertificate, which skips null, and read through getCertificates, which returns a
 * copy, so edits to the returned list do not change the server. toString gathers every field
 * through the getters.
 */
package com.lanretro.sepm.server.api.groups.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Vector;

public class PrivateCloudServer
{
    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("address")
    private String address;

    /**
     * Boxed and unchecked: null is allowed and no port range is enforced here.
     */
    @JsonProperty("port")
    private Integer port;

    @JsonProperty("protocol")
    private String protocol;

    @JsonProperty("enable")
    private Boolean enable;

    /**
     * Has no constructor default, so it stays null when the JSON omits legacyclientsupport.
     */
    @JsonProperty("legacyclientsupport")
    private Boolean legacyClientSupport;
    
    @JsonProperty("certificates")
    private Vector<CloudServerCertificate> certificates = new Vector<CloudServerCertificate>();

    /**
     * Presets protocol to "HTTP" and enable to true; Jackson calls this constructor first, so a
     * server whose JSON omits these keys comes out as HTTP and enabled, while a setter call with
     * null still overwrites them.
     */
    public PrivateCloudServer()
    {
        this.protocol = "HTTP";
        this.enable = true;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @ApiModelProperty("server name")
    public String getName()
    {
        return this.name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @ApiModelProperty("server description")
    public String getDescription()
    {
        return this.description;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    @ApiModelProperty("server address")
    public String getAddress()
    {
        return this.address;
    }

    public void setPort(Integer port)
    {
        this.port = port;
    }

    @ApiModelProperty("server port")
    public Integer getPort()
    {
        return this.port;
    }

    /**
     * Accepts any string, including null, replacing the "HTTP" default.
     */
    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    @ApiModelProperty("server protocol")
    public String getProtocol()
    {
        return this.protocol;
    }

    public void setEnable(Boolean enable)
    {
        this.enable = enable;
    }

    @ApiModelProperty("server enabled or disabled state")
    public Boolean getEnable()
    {
        return this.enable;
    }

    public void setLegacyClientSupport(Boolean legacyClientSupport)
    {
        this.legacyClientSupport = legacyClientSupport;
    }

    @ApiModelProperty("server legacy client support state")
    public Boolean getLegacyClientSupport()
    {
        return this.legacyClientSupport;
    }
    
    public void addCertificate(CloudServerCertificate certificate)
    {
        if (null != certificate)
        {
            this.certificates.add(certificate);
        }
    }
    
    @ApiModelProperty("server certificates list")
    public Vector<CloudServerCertificate> getCertificates()
    {
        // Shallow copy: the certificate objects are shared with this server.
        return new Vector<CloudServerCertificate>(this.certificates);
    }
    
    @Override
    public String toString()
    {
        // The certificate list is labelled certificate= in this text although the JSON key is
        // certificates; it prints the copied list, calling each certificate's toString.
        return "PrivateCloudServer [name="
                + getName()
                + ", description="
                + getDescription()
                + ", address="
                + getAddress()
                + ", port="
                + getPort()
                + ", protocol="
                + getProtocol()
                + ", enable="
                + getEnable()
                + ", legacyclientsupport="
                + getLegacyClientSupport()
                + ", certificate="
                + getCertificates()
                + "]";
    }
}
