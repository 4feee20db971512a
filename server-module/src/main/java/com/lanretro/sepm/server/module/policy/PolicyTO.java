/*
 * Holds one policy's data: identity and ownership strings, flags, a modification time, and the
 * policy body kept as a String decoded from UTF-8. The setters for type, name and content check
 * their input and throw InvalidArgumentException, and a rejected value leaves the field unchanged.
 * setDescription instead drops bad input without an error. Compressed uploads go through
 * setCompressedContent, which checks a four-byte prefix and the size, decompresses via
 * PolicyHelper and then passes the bytes to setContent. The protected initializeWithNoValidation
 * sets the core fields directly and skips all of these checks.
 */
package com.lanretro.sepm.server.module.policy;

import com.lanretro.sepm.core.exception.InvalidArgumentException;
import com.lanretro.sepm.core.model.BaseTO;

import java.io.UnsupportedEncodingException;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class PolicyTO implements BaseTO {
    private static final long serialVersionUID = 1;

    private String domainId;
    private String administratorId;
    /**
     * Starts as true, so a new object counts as enabled until setEnabled(false) is called. The
     * other boolean flags start false and lastModifiedTime starts at 0.
     */
    private boolean enabled = true;
    private String type;
    private String id;

    /**
     * These annotations act only when a Bean Validation validator runs on the object. setName
     * checks the 1 to 256 length itself but not the pattern. The lookahead is tested before each
     * character, so any name that contains a double quote, *, ?, <, >, |, : or / fails the
     * pattern.
     */
    @Size(min = 1, max = 256, message = "{error.policy.invalidArgument.invalidPolicyNameLength}")
    @Pattern(regexp = "((?![\"\\*?<>|:/]).)+", message = "error.policy.invalidArgument.invalidCharacters")
    private String name;

    private String description;
    private String content;
    private boolean sharedPolicy;
    private String shortName;
    private boolean cloudPolicy;
    private boolean inheritedPolicy;
    private long lastModifiedTime;

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getAdministratorId() {
        return administratorId;
    }

    public void setAdministratorId(String administratorId) {
        this.administratorId = administratorId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) throws InvalidArgumentException {
        // Exactly fourteen names are accepted, compared with case-sensitive equals, so a different
        // case or a trailing space is rejected. A null type is rejected before equals is called.
        if (type == null || (!type.equals("AvPolicy") &&
                !type.equals("FwFirewallPolicy") &&
                !type.equals("HiHostIntegrityPolicy") &&
                !type.equals("OpAppProtectionPolicy") &&
                !type.equals("LuContentPolicy") &&
                !type.equals("LuPolicy") &&
                !type.equals("PolicyOverride") &&
                !type.equals("IdsPolicy") &&
                !type.equals("FwIdsLibrary") &&
                !type.equals("SemServerList") &&
                !type.equals("HidPolicy") &&
                !type.equals("MemPolicy") &&
                !type.equals("LicensingSetting") &&
                !type.equals("TdadPolicy")))
            throw new InvalidArgumentException("error.policy.invalidPolicyInfo");
        this.type = type;
    }

    public String getID() {
        return id;
    }

    public void setId(String policyId) {
        this.id = policyId;
    }
    public String getName() {
        return name;
    }

    public void setName(String policyName) throws InvalidArgumentException {
        // Length counts UTF-16 chars and both ends are inclusive. A 256-character name is stored,
        // while a 257-character name throws with "256" as the message argument.
        if (policyName == null || policyName.length() <= 0 || policyName.length() > 256)
            throw new InvalidArgumentException("error.policy.invalidArgument.nameLength", new Object[] {Integer.toString(256)});
        this.name = policyName;
    }

    public String getDescription() {
        return description;
    }

    // Missing or overlong descriptions are ignored rather than rejected
    public void setDescription(String description) throws InvalidArgumentException {
        // The bound is inclusive: a 1024-character description is stored, and 1025 characters
        // leave the previous description in place.
        if (description == null || description.length() > 1024)
			return;
		this.description = description;
    }

    public byte[] getContent() throws InvalidArgumentException {
        if (content == null) {
            // setContent never produces null, so null here means no content has been set, or
            // initializeWithNoValidation was given null xml.
            return null;
        }
        try {
            return content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }
    }

    public void setContent(byte[] xml) throws InvalidArgumentException {
        // Null and empty payloads are rejected. On failure the previous content is kept.
        if (xml == null || xml.length == 0) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        try {
            // The bytes are decoded once and the array itself is not kept, so getContent returns a
            // fresh encoding of this String on every call.
            this.content = new String(xml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }
    }

    public void setCompressedContent(byte[] compressedBytes) throws InvalidArgumentException {
        byte[] zipHeader = new byte[] {'P', 'K', 3, 4};
        // The length test comes first and || short-circuits, so an array shorter than four bytes
        // is rejected before any index is read. All four leading bytes must equal zipHeader.
        if (compressedBytes == null || compressedBytes.length < 4 ||
                compressedBytes[0] != zipHeader[0] ||
                compressedBytes[1] != zipHeader[1] ||
                compressedBytes[2] != zipHeader[2] ||
                compressedBytes[3] != zipHeader[3]) {
            throw new InvalidArgumentException("error.policy.invalidPolicyFile");
        }

        // The limit applies to the compressed array and is checked before decompression. An array
        // of 10485761 bytes throws, with "10485760" as the message argument.
        if (compressedBytes.length > 10485760L) {
                throw new InvalidArgumentException("error.policy.policyFileTooLarge",
                        new Object[] {Long.toString(10485760L)});
        }
        
        byte[] xml = PolicyHelper.getDecompressedPolicy(compressedBytes);
        // The decompressed bytes go through setContent so that the same null and empty rule
        // applies to compressed uploads.
        this.setContent(xml);
    }

    /**
     * Assigns type, name, id, description and domainId without the setter checks, so an unlisted
     * type, an empty or overlong name, or a description over 1024 characters is kept as given.
     * administratorId, the flags and lastModifiedTime are not touched.
     */
    protected void initializeWithNoValidation(String type, String name, String policyId, String description, String domainId, byte[] xml) {
        this.type = type;
        this.name = name;
        this.id = policyId;
        this.description = description;
        this.domainId = domainId;

        // setContent rejects both null and empty input, but here null becomes null content and an
        // empty array becomes "". getContent then returns null or an empty array.
        if (xml == null) {
        	this.content = null;
        } else if (xml.length == 0) {
        	this.content = "";
        } else {
            try {
				this.content = new String(xml, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// This should never occur
			}
        }
    }

    public boolean isSharedPolicy() {
        return sharedPolicy;
    }

    public void setSharedPolicy(boolean sharedPolicy) {
        this.sharedPolicy = sharedPolicy;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName){
            this.shortName = shortName;
    }

    public boolean isCloudPolicy() {
      return cloudPolicy;
     }

    public void setCloudPolicy(boolean cloudPolicy) {
        this.cloudPolicy = cloudPolicy;
    }

    public boolean isInheritedPolicy() {
       return inheritedPolicy;
    }

    public void setInheritedPolicy(boolean inheritedPolicy) {
        this.inheritedPolicy = inheritedPolicy;
    }

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}
}
