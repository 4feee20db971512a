/*
 * Runs a default Bean Validation validator over two request models, BlacklistPayload and Policy,
 * to show which text fields refuse markup. The blacklist payload's name and description are
 * checked in the default group, one field at a time. The policy's description is checked only when
 * the post or patch group is named.
 */
package com.lanretro.sepm.server.common.validator;

import com.lanretro.sepm.server.api.blacklist.model.BlacklistPayload;
import com.lanretro.sepm.server.api.policies.model.Policy;
import com.lanretro.sepm.server.api.policies.model.Validators;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Request bodies are checked by InputTextValidator through the InputTextConstraint annotation,
 * the way the @Valid and @Validated controller arguments are.
 */
class InputTextConstraintTest {

    /**
     * Built from whatever provider is on the classpath, with no Spring context, so only the
     * annotations on the models take effect.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    @Test
    void fingerprintListBodyWithMarkupIsRefused() {
        BlacklistPayload payload = new BlacklistPayload();
        payload.setName("<script>alert(1)</script>");
        payload.setDescription("blocked tools");

        Set<ConstraintViolation<BlacklistPayload>> violations = validator.validate(payload);
        // Exactly one violation, because the description is still plain text and only the name
        // carries markup.
        assertEquals(1, violations.size());
        assertEquals("name", violations.iterator().next().getPropertyPath().toString());

        payload.setName("Blocked tools");
        payload.setDescription("<!DOCTYPE x [<!ENTITY e SYSTEM \"/etc/hosts\">]>");
        // With the name now plain, the single violation moves to the description; a DOCTYPE
        // holding an entity declaration is refused just like a script tag.
        assertEquals("description", validator.validate(payload).iterator().next().getPropertyPath().toString());

        payload.setDescription("Hashes of tools that must not run");
        // Both fields plain: no violations at all.
        assertTrue(validator.validate(payload).isEmpty());
    }

    @Test
    void policyTextIsCheckedOnlyInThePostAndPatchGroups() {
        Policy<Object, Object> policy = new Policy<>();
        policy.setName("Exceptions");
        policy.setDesc("<img src=x onerror=y>");

        // With no group named only the default group runs, and the markup in desc passes there.
        assertTrue(validator.validate(policy).isEmpty());
        // Naming either group turns on the text check for desc, which yields one violation each.
        assertEquals(1, validator.validate(policy, Validators.ResourcePostGroup.class).size());
        assertEquals(1, validator.validate(policy, Validators.ResourcePatchGroup.class).size());
    }
}
