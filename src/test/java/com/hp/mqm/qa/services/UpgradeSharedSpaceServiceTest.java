/*
 * Runs the single and bulk upgrade jobs on QA1 and checks each space's version and status with a
 * site-admin REST read.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import org.junit.jupiter.api.Test;

import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The upgrade jobs bring spaces to the site's version; space 1003 of the stand-in is CORRUPTED.
 */
class UpgradeSharedSpaceServiceTest {
    /**
     * Each successfully upgraded space must report this version.
     */
    private static final String SITE_VERSION = "16.2.100";

    private static EntityData space(String id) {
        OctaneRestClient orc = OctaneRestClientFactory.getOctaneRestClient("https://qa1.farm.example", "rnd_admin@corp.example", "<rnd-user-password>");
        // A new client per call. setSiteAdmin returns the client, so the read is chained.
        return orc.setSiteAdmin().read("shared_space", id);
    }

    @Test
    void upgradeSharedSpaceBringsItToTheSiteVersion() {
        run("FUNC=upgradeSharedSpace", "SAAS_FARM=QA1", "PASSWORD=<rnd-user-password>", "SS_ID=1002");

        assertEquals(SITE_VERSION, space("1002").getValue("version"));
        assertEquals("ACTIVE", space("1002").getValue("status"));
    }

    @Test
    void upgradeSharedSpacesGoesOnPastAFailureAndFailsAtTheEnd() {
        StringBuilder output = new StringBuilder();
        // Because run throws, append never happens and output stays empty. run still echoes what
        // was printed to the real console.
        RuntimeException e = assertThrows(RuntimeException.class, () -> output.append(
                run("FUNC=upgradeSharedSpaces", "SAAS_FARM=QA1", "PASSWORD=<rnd-user-password>")));

        // Only 1003 is listed, so the other spaces were still upgraded despite its failure.
        assertEquals("Failed to upgrade shared spaces [1003]", e.getMessage());
        for (String id : new String[] {"1001", "1002"}) {
            assertEquals(SITE_VERSION, space(id).getValue("version"));
        }
        assertEquals("CORRUPTED", space("1003").getValue("status"));
    }

    @Test
    void wrongPasswordIsRefusedAtSignIn() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> run("FUNC=upgradeSharedSpace", "SAAS_FARM=QA1", "PASSWORD=wrong", "SS_ID=1002"));
        // The 401 surfaces in the exception message when the job signs in.
        assertTrue(e.getMessage().contains("actual status code (401)"), e.getMessage());
    }
}
