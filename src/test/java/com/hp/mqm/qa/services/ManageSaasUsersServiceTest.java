/*
 * Runs each user job against spaces 1001 and 1002 of QA1 and then checks its effect from outside.
 * Uids are checked through the back-office client and JobRunner.database, and admin rights through
 * a REST client signed in as RND_USER. The helpers switch one client between space and site
 * context, so a read after a helper call uses whichever context the helper left.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.saas.back.office.client.SaasBackOfficeClientFactory;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Map;

import static com.hp.mqm.qa.JobRunner.database;
import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The user jobs: uids from the back office into the databases, and space and site admins created
 * on the site server (the farm's, or the local one with LOCAL=true).
 */
class ManageSaasUsersServiceTest {
    private static final String RND_USER = "rnd_admin@corp.example";
    private static final String RND_PASSWORD = "<rnd-user-password>";

    private static OctaneRestClient siteServer(String url) {
        return OctaneRestClientFactory.getOctaneRestClient(url, RND_USER, RND_PASSWORD);
    }

    /**
     * Reference fields come back as a map whose data entry lists the referenced entities. The
     * check is a substring match on its text form, so id 1155002 passes when any entry prints
     * id=1155002.
     */
    private static boolean hasReference(EntityData entity, String field, String id) {
        Map<?, ?> references = (Map<?, ?>) entity.getValue(field);
        return references.get("data").toString().contains("id=" + id);
    }

    private static void assertSpaceAdmin(OctaneRestClient orc, String spaceId, String email) {
        // Must come before the read, otherwise sharedspace_user is queried in the client's
        // previous context.
        orc.setSpaceId(spaceId);
        EntityDataCollection spaceUsers = orc.readWithQuery("sharedspace_user", "query=\"email='" + email + "'\"");
        // Exactly one space user per email. The email is the failure message, so a loop shows
        // which user failed.
        assertEquals(1, spaceUsers.size(), email);
        assertTrue(hasReference(spaceUsers.get(0), "workspace_roles", "1155002"), email);
    }

    private static void assertSpaceAndSiteAdmin(OctaneRestClient orc, String spaceId, String email) {
        assertSpaceAdmin(orc, spaceId, email);
        // site_user is read in site-admin context, which also leaves the client there for the
        // caller.
        orc.setSiteAdmin();
        // get(0) expects at least one site user with that email.
        EntityData siteUser = orc.readWithQuery("site_user", "query=\"email='" + email + "'\"").get(0);
        assertTrue(hasReference(siteUser, "roles", "1230001"), email);
    }

    @Test
    void manageSaasUserWritesTheBackOfficeUids() {
        run("FUNC=manageSaasUser", "SAAS_FARM=QA1", "SS_ID=1001");

        // bob was not in the back office: the job created him there
        String uid = SaasBackOfficeClientFactory.getSaasBackOfficeClientAllEnv().getUserUuid("bob@vendor.example");
        assertFalse(uid.isEmpty());
        JdbcTemplate site = database("sa_nga_qa1");
        JdbcTemplate space = database("ss_1001");
        assertEquals(uid, site.queryForObject("select sus_uid from users where sus_email = 'bob@vendor.example'", String.class));
        assertEquals(uid, space.queryForObject("select us_uid from users where us_email = 'bob@vendor.example'", String.class));
        // The same uid must appear in the site users table and in both the users and
        // workspace_users tables of space 1001.
        assertEquals(uid, space.queryForObject("select wus_uid from workspace_users where wus_email = 'bob@vendor.example'", String.class));
        // only users of the queried space: dave is in 1002
        assertEquals(null, site.queryForObject("select sus_uid from users where sus_email = 'dave@vendor.example'", String.class));
    }

    @Test
    void createAdditionalUsersMakesThemSpaceAndSiteAdmins() {
        run("FUNC=createAdditionalUsersAndGrantUsersPermissions", "SAAS_FARM=QA1", "SS_ID=1001");

        OctaneRestClient orc = siteServer("https://site01.example");
        // Each of the three users must be both a space admin of 1001 and a site admin.
        for (String email : new String[] {"aws_user@mail.example", "sync_admin@mail.example", "qa1_automation@mail.example"}) {
            assertSpaceAndSiteAdmin(orc, "1001", email);
        }
        // on the farm the new users are activated in the back office with their password
        assertFalse(SaasBackOfficeClientFactory.getSaasBackOfficeClientAllEnv().getUserUuid("aws_user@mail.example").isEmpty());
    }

    @Test
    void createAdditionalUsersLocallyUsesTheLocalSiteServer() {
        // LOCAL=true points the job at the site server on localhost:8080, here for space 1002.
        run("FUNC=createAdditionalUsersAndGrantUsersPermissions", "SAAS_FARM=QA1", "SS_ID=1002", "LOCAL=true");

        assertSpaceAndSiteAdmin(siteServer("http://localhost:8080"), "1002", "sync_admin@mail.example");
    }

    @Test
    void createOneHundredUsersAddsTheTestUsers() {
        run("FUNC=createOneHundredUsers", "SAAS_FARM=QA1", "SS_ID=1001");

        OctaneRestClient orc = siteServer("https://site01.example");
        orc.setSpaceId("1001");
        // The quoted query uses a * wildcard, so this counts every matching test_user_ address.
        EntityDataCollection users = orc.readWithQuery("sharedspace_user", "query=\"email='test_user_*@vendor.example'\"");
        assertEquals(100, users.size());
        // One sample user stands in for the rest on the role check.
        assertSpaceAdmin(orc, "1001", "test_user_99@vendor.example");
    }
}
