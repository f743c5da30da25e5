/*
 * Runs createTenant once, then reads the site server directly to confirm the space name, a site
 * parameter and the farm user's roles, using the ids the job printed.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.ParamsImpl;
import org.junit.jupiter.api.Test;

import static com.hp.mqm.qa.JobRunner.printed;
import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * createTenant: the back office creates the tenant, the site server lists its new space.
 */
class CreateTenantServiceTest {

    @Test
    void createTenantWaitsForItsSpaceAndPreparesTheFarmUser() {
        String output = run("FUNC=createTenant", "SAAS_FARM=QA1", "TENANT_NAME=tenant_of_test");
        String tenantId = printed(output, "tenant_id");
        // printed takes the first "name = value" match and throws an AssertionError if the name is
        // absent.
        String spaceId = printed(output, "Shared Space Id");

        OctaneRestClient orc = OctaneRestClientFactory.getOctaneRestClient("https://site01.example", "rnd_admin@corp.example", "<rnd-user-password>");
        orc.setSiteAdmin();
        // The space is named TENANT_NAME, an underscore and the tenant id: tenant id 42 gives
        // tenant_of_test_42.
        assertEquals("tenant_of_test_" + tenantId, orc.read("shared_space", spaceId).getValue("name"));
        assertEquals("false", new ParamsImpl("https://site01.example", "rnd_admin@corp.example", "<rnd-user-password>").getParam("AUTHENTICATION_DELAY_ACTIVE"));
        Object roles = orc.readWithQuery("site_user", "query=\"email='farm.tester@example.com'\"").get(0).getValue("roles");
        // 1230001 is the role id that UserPermissionsServiceTest calls the site admin role.
        assertTrue(roles.toString().contains("id=1230001"));
    }
}
