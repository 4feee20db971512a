/*
 * Binds an XML document with root element Params to a hash type and a list of hash strings through
 * JAXB. The annotations sit on the setters, so JAXB maps the HashType element to the type, and the
 * Hash elements inside the HashList wrapper to the list.
 */
package com.lanretro.sepm.server.api.commands.model;

import java.util.List;

import javax.validation.constraints.Pattern;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.NotEmpty;

@XmlRootElement(name = "Params")
public class FingerprintlistPayload {
    @Pattern(regexp = "(?i)^SHA256$", message = "{error.fingerprint.invalidHashType}")
    private String hashType;
    /**
     * A missing HashList, which leaves the list null, fails this check, and so does an empty list.
     */
    @NotEmpty(message = "{error.fingerprint.emptyHashData}")
    private List<String> data;

    public String getHashType() {
        return hashType;
    }

    @XmlElement(name = "HashType")
    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public List<String> getData() {
        return data;
    }

    @XmlElementWrapper(name = "HashList")
    @XmlElement(name = "Hash")
    public void setData(List<String> data) {
        this.data = data;
    }
}
