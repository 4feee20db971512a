/*
 * Runs the GUID, GUID-list and time-zone constraints through the default Bean Validation provider
 * and checks how many violations each input yields.
 */
package com.lanretro.sepm.server.module.common.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanretro.sepm.server.module.reporting.ReportFormat;

import java.util.Arrays;
import java.util.List;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

/**
 * The GUID and time-zone constraints, run by the Bean Validation provider as the program runs them.
 */
class ConstraintValidatorsTest {

    /**
     * 32 hex characters without dashes.
     */
    private static final String GUID = "0A1B2C3D4E5F60718293A4B5C6D7E8F9";

    /**
     * Built from whichever Bean Validation provider is on the classpath.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /**
     * The validator reads the constraints from the annotated fields of this class.
     */
    static class Target {
        @GuidConstraint
        String id;

        @GuidListConstraint
        List<String> ids;

        Target(String id, List<String> ids) {
            this.id = id;
            this.ids = ids;
        }
    }

    @Test
    void guidConstraintsAcceptGuidsAndRefuseOtherText() {
        // A list entry that is an empty string passes next to a valid GUID.
        assertTrue(validator.validate(new Target(GUID, Arrays.asList(GUID, ""))).isEmpty());
        // validateProperty checks only the named property, so the null list is not counted.
        assertEquals(1, validator.validateProperty(new Target("not-a-guid", null), "id").size());
        // The second entry has 33 characters; the whole list gives one violation.
        assertEquals(1, validator.validateProperty(new Target(null, Arrays.asList(GUID, GUID + "0")), "ids").size());
    }

    @Test
    void timeZoneConstraintAcceptsKnownZoneAndRefusesUnknownOne() {
        ReportFormat format = new ReportFormat();
        format.setTimeZone("America/New_York");
        // A known IANA zone ID passes.
        assertTrue(validator.validateProperty(format, "timeZone").isEmpty());

        format.setTimeZone("Mars/Olympus_Mons");
        assertEquals(1, validator.validateProperty(format, "timeZone").size());
    }
}
