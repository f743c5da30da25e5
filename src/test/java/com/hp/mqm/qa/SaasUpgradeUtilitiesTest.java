/*
 * Checks, through JobRunner.run, that the dispatcher rejects an absent or unknown FUNC and gives a
 * message for each job's missing required property. Most cases supply all but one property, so the
 * expected text names the one left out.
 */
package com.hp.mqm.qa;

import org.junit.jupiter.api.Test;

import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The rules that every job rests on: the job name and the required properties.
 */
class SaasUpgradeUtilitiesTest {

    /**
     * Compares the whole message. Because run clears every property in a finally block, one case
     * does not leak into the next.
     */
    private static void assertFails(String message, String... properties) {
        RuntimeException e = assertThrows(RuntimeException.class, () -> run(properties));
        assertEquals(message, e.getMessage());
    }

    @Test
    void jobNameMustBeGivenAndKnown() {
        assertFails("ERROR!!! - [FUNC] value is empty in JVM system properties.");
        // addUserPermission lacks the final s of the job name addUserPermissions used below, so
        // names must match exactly.
        assertFails("Functionality = addUserPermission is not supported", "FUNC=addUserPermission");
    }

    @Test
    void requiredPropertiesFailBeforeAnyCall() {
        assertFails("ERROR!!! - [SAAS_FARM] value is empty in JVM system properties.", "FUNC=addUserPermissions", "SS_ID=1001");
        assertFails("ERROR!!! - [SS_ID] value is empty in JVM system properties.", "FUNC=addUserPermissions", "SAAS_FARM=QA1");
        // The internal URL is supplied, so the failure can only be about SYNCX_BASE_URL.
        assertFails("ERROR!!! - [SYNCX_BASE_URL] value is empty in JVM system properties.",
                "FUNC=updateSyncxSiteParams", "SAAS_FARM=QA1", "SYNCX_INTERNAL_BASE_URL=http://syncx.internal");
        assertFails("ERROR!!! - [DEFECT_ID] value is empty in JVM system properties.", "FUNC=searchDefect", "SAAS_FARM=QA1", "SS_ID=1001");
        assertFails("ERROR!!! - [DEFECT_ID] value is empty in JVM system properties.", "FUNC=createAttachment", "SAAS_FARM=QA1", "SS_ID=1001");
        assertFails("ERROR!!! - [ATTACHMENT_ID] value is empty in JVM system properties.", "FUNC=deleteAttachment", "SAAS_FARM=QA1", "SS_ID=1001");
    }

    @Test
    void unknownLicenseTypeFails() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> run("FUNC=createTenant", "SAAS_FARM=QA1", "LICENSE_TYPE=GOLD"));
        // Only the start of the message is checked.
        assertEquals(true, e.getMessage().startsWith("Unknown license type."));
    }
}
