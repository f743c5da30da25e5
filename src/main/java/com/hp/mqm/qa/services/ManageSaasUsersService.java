/*
 * Reconciles user identities between the application's site and a back-office service, and
 * provisions admin users in a shared space. manageSaasUsers runs updateUidsInOctane, which signs
 * in as the R&D admin, resolves the tenant of the shared space, pages matching site users, and
 * looks up or creates each user's UUID in the back office. The email-to-UUID pairs gathered in
 * result are then written into one site-level and two shared-space user tables with batched JDBC
 * updates. The other two public methods create shared-space users, or grant the shared-space admin
 * role to existing ones, through the REST client. Every public entry point calls
 * readSystemProperties first, because it builds the back-office client and fills the email fields
 * the rest depends on.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.UserUtils;
import com.hp.mqm.qa.rest.api.octane.rest.client.entities.UserEntityFields;
import com.hp.mqm.qa.rest.api.saas.back.office.client.SaasBackOfficeClientFactory;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public class ManageSaasUsersService extends SaasUpgradeUtilitiesBaseService {
    /**
     * Maps email to UUID as filled by getUuids. Its entries become the parameter rows of every DB
     * update and its key set is what gets printed as the result. An email seen twice keeps only
     * its latest UUID.
     */
    private HashMap<String, String> result = new HashMap<>();
    /**
     * Emails for which the back office returned an empty UUID both on lookup and on create.
     */
    private List<String> failures = new ArrayList<>();

    /**
     * Set in updateUidsInOctane before paging starts, because getUuids passes it to createUser for
     * users the back office does not know yet.
     */
    private String tenantId;

    private SaasBackOfficeClient saasBackOfficeClient;
    private OctaneRestClient octaneRestClient;
    /**
     * The three update statements take the UUID first and the email second, which matches the
     * order of the arrays built in updateUidsInDb.
     */
    private String UPDATE_UID_IN_SA_SQL = "update users set sus_uid = ? where sus_email=?";
    private String UPDATE_UID_IN_SS_SQL = "update users set us_uid = ? where us_email=?";
    private String UPDATE_UID_IN_WS_SQL = "update workspace_users set wus_uid = ? where wus_email=?";

    private String MQM_RND_USER_EMAIL = "rnd_admin@corp.example";
    private String MQM_RND_USER_PASSWORD ="<rnd-user-password>";
    /**
     * These stay empty until readSystemProperties assigns them, so they are only usable after that
     * call.
     */
    private String MQM_AWS_USER_EMAIL = "";
    private String MQM_SYNCX_USER_EMAIL = "";
    private String MQM_AUTOMATION_USER_EMAIL = "";
    private String MQM_AWS_USER_PASSWORD = "<aws-user-password>";

    public void manageSaasUsers() {
        readSystemProperties();
        updateUidsInOctane();
        System.out.println ("\n*****************************************************************************");
        System.out.println("**************** Lo Kol Yom Purim - today you are just lucky :) *************");
        System.out.println ("*****************************************************************************");
    }

    public void addAdditionalUsersAndGrantPermissions() {
        readSystemProperties();
        // The three addresses come from readSystemProperties, which runs on the line above.
        ArrayList<String> users = new ArrayList<String>(Arrays.asList(MQM_AWS_USER_EMAIL, MQM_SYNCX_USER_EMAIL, MQM_AUTOMATION_USER_EMAIL));
        // A local run targets a local server; otherwise the site URL is looked up in the back
        // office by farm name.
        String octaneUrl = isLocal? "http://localhost:8080" : saasBackOfficeClient.getOctaneUrlByFarmName(farmName);

        OctaneRestClient restClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, MQM_RND_USER_EMAIL, MQM_RND_USER_PASSWORD);
        for (String userEmail : users) {
            UserEntityFields octaneUserSa = new UserEntityFields(userEmail, MQM_AWS_USER_PASSWORD);
            // The local part becomes the first name and the domain the last name, so an address
            // "a@b" gives first name "a" and last name "b".
            String[] userEmailArray = userEmail.split("@");
            octaneUserSa.setFirstName(userEmailArray[0]);
            octaneUserSa.setLastName(userEmailArray[1]);

            System.out.println("Adding shared space user: " + userEmail);
            // The client is scoped to the shared space again on every pass, because the site-admin
            // step at the end of the loop switches it to site scope.
            restClient.setSpaceId(sharedSpaceId);
            EntityDataCollection sharedSpaceUsers = restClient.readWithQuery("sharedspace_user", "query=\"email='" + userEmail + "'\"");
            // An unknown user is created with the shared-space admin role. A known user only gets
            // that role granted, using the first id the query returned.
            if (sharedSpaceUsers.isEmpty()) {
                String roleId = restClient.getService().getPermissions().getSpaceRoleId(sharedSpaceId, "role.shared.space.admin");
                restClient.getService().getUser().createSpaceUser(sharedSpaceId, octaneUserSa, roleId);
                System.out.println("Shared space user: " + userEmail + " was added.");
            } else {
                restClient.getService().getPermissions().addSpaceAdminRoleToUser(sharedSpaceId, sharedSpaceUsers.getIds().get(0));
                System.out.println("Assign user: " + userEmail + " with sharedSpaceAdmin role");
            }

            System.out.println("Assign user: " + userEmail + " with siteAdmin role");
            // The client is switched to site scope so the user's site id can be found by email and
            // given the site admin role.
            restClient.setSiteAdmin();
            String siteUserId = UserUtils.getIdByEmail(restClient, userEmail);
            restClient.getService().getPermissions().addSiteAdminRoleToUser(siteUserId);
        }
    }

    /**
     * Creates or promotes one hundred users whose index 0 to 99 goes into the email and both
     * names, for example index 7 gives "test_user_7" as first and last name. Unlike the method
     * above, it grants no site admin role.
     */
    public void createOneHundredUsers() {
        readSystemProperties();
        String octaneUrl = isLocal? "http://localhost:8080" : saasBackOfficeClient.getOctaneUrlByFarmName(farmName);

        OctaneRestClient restClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, MQM_RND_USER_EMAIL, MQM_RND_USER_PASSWORD);
        for (int i = 0 ; i < 100 ; i++) {
            String userMail = String.format("test_user_%s@vendor.example", i);
            UserEntityFields octaneUser = new UserEntityFields(userMail, MQM_AWS_USER_PASSWORD);
            octaneUser.setFirstName("test_user_" + i);
            octaneUser.setLastName("test_user_" + i);

            System.out.println("Adding shared space user: " + userMail);
            restClient.setSpaceId(sharedSpaceId);
            EntityDataCollection sharedSpaceUsers = restClient.readWithQuery("sharedspace_user", "query=\"email='" + userMail + "'\"");
            if (sharedSpaceUsers.isEmpty()) {
                String roleId = restClient.getService().getPermissions().getSpaceRoleId(sharedSpaceId, "role.shared.space.admin");
                restClient.getService().getUser().createSpaceUser(sharedSpaceId, octaneUser, roleId);
                System.out.println("Shared space user: " + userMail + " was added.");
            } else {
                restClient.getService().getPermissions().addSpaceAdminRoleToUser(sharedSpaceId, sharedSpaceUsers.getIds().get(0));
                System.out.println("Assign user: " + userMail + " with sharedSpaceAdmin role");
            }
        }
    }

    /**
     * Reads the shared space's schema name over a connection opened for saUser; the value is then
     * used as the DB login for the shared-space tables.
     */
    private String getSharedSpaceName (String saUser) {
        return getJdbcTemplate(saUser).queryForObject("SELECT SP_SCHEMA_NAME FROM SHARED_SPACE WHERE SP_ID = "+sharedSpaceId, String.class);
    }

    /**
     * The order matters. tenantId must exist before paging, because new users are created under
     * it. result must be filled before the DB updates, which return at once when it is empty. This
     * path always asks the back office for the URL and has no local branch.
     */
    private void updateUidsInOctane() {
        String octaneUrl = saasBackOfficeClient.getOctaneUrlByFarmName(farmName);
        System.out.println("Octane url = " + octaneUrl);
        octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, MQM_RND_USER_EMAIL, MQM_RND_USER_PASSWORD);

        octaneRestClient.setSiteAdmin();
        tenantId = octaneRestClient.getService().getSite().getTenantIdBySharedSpaceId(sharedSpaceId);
        System.out.println("Tenant Id = " + tenantId);

        readUsersFromOctaneAndGetUuids();

        updateUidsInDb(schemaName, UPDATE_UID_IN_SA_SQL, false);
        // Each call queries the schema name again and opens a new connection through
        // getJdbcTemplate.
        updateUidsInDb(getSharedSpaceName(schemaName), UPDATE_UID_IN_SS_SQL, false);
        updateUidsInDb(getSharedSpaceName(schemaName), UPDATE_UID_IN_WS_SQL, true);

        writeResult(result.keySet());
        writeFailures(failures);
    }

    /**
     * Pages through site users in the shared space whose email is on the test domain or equals the
     * R&D admin, and collects their UUIDs.
     */
    private void readUsersFromOctaneAndGetUuids() {
        System.out.println("***readUsersFromOctaneAndGetUuids***");
        int bulkSize = 100;
        int offset = 0;

        // The %d is filled with the current offset on each page while the limit stays at bulkSize,
        // so the requests use offsets 0, 100, 200 and so on.
        String query = "query=\"(((email='*@vendor.example')||(email='" + MQM_RND_USER_EMAIL + "'));((shared_space={id=" + sharedSpaceId + "})))\"" +
                "&offset=%d&limit=" + bulkSize;

        EntityDataCollection edc;

        do {
            System.out.println("offset = " + offset + " bulkSize = " + bulkSize);
            edc = octaneRestClient.readWithQuery("site_user", String.format(query, offset));
            getUuids(edc.getEntities());
            offset += bulkSize;
        } while (edc != null && edc.getEntities().size() == bulkSize);

        System.out.println("Found " + result.size() + " users.");
        octaneRestClient.signOut();
    }

    /**
     * Makes one or two back-office calls per user. It first looks up the UUID, and if that is
     * empty it creates the user under tenantId. It files the email under result or failures
     * depending on whether a UUID came back.
     */
    private void getUuids(List<EntityData> entities) {
        System.out.println("***getUuids***");
        String email;
        String userUuid;
        for (EntityData user : entities) {
            email = user.getValue("email").toString();
            userUuid = saasBackOfficeClient.getUserUuid(email);
            if (userUuid.isEmpty()) {
                userUuid = saasBackOfficeClient.createUser(tenantId, email);
            }
            if (!userUuid.isEmpty()) {
                result.put(email, userUuid);
            } else {
                failures.add(email);
            }
        }
        System.out.println("******************************");
    }

    @Override
    protected void readSystemProperties() {
        super.readSystemProperties();
        System.out.println("*** readSystemProperties***");

        analyze(sharedSpaceId, "SS_ID");
        saasBackOfficeClient = SaasBackOfficeClientFactory.getSaasBackOfficeClientAllEnv();

        System.out.println("SA_DB_USER = " + schemaName);
        MQM_AWS_USER_EMAIL = "aws_user@mail.example";
        MQM_SYNCX_USER_EMAIL = "sync_admin@mail.example";
        MQM_AUTOMATION_USER_EMAIL = farmName.toLowerCase() + "_automation@mail.example";
    }

    /**
     * Prints a header, then one line per item. The callers pass the result emails here and the
     * failed emails to writeFailures.
     */
    private void writeResult(Collection<String> strings) {
        System.out.println("RESULT:");
        for (String data : strings) {
            System.out.println(data);
        }
    }

    private void writeFailures(List<String> strings) {
        System.out.println("FAILURES:");
        for (String data : strings) {
            System.out.println(data);
        }
    }

    /**
     * Turns result into (UUID, email) parameter rows and runs the given statement in batches of
     * 100 over one connection opened as dbUsername. isWorkspaceScope only affects the log line.
     */
    private void updateUidsInDb(String dbUsername, String sql, boolean isWorkspaceScope) {
        System.out.println("*** updateUidsInDb username = " + dbUsername + " , number of users = " + result.size() + " , Is Workspace = " + isWorkspaceScope + " ***");

        List<Object[]> data = new LinkedList<Object[]>();

        // Returning here, before getJdbcTemplate, means no connection is opened when there is
        // nothing to update.
        if (result.isEmpty()) {
            return;
        }

        for (String email : result.keySet()) {
            data.add(new Object[] {result.get(email), email});
        }

        int offset = 0;
        int bulkSize = 100;

        // Rows are written in batches of bulkSize
        List<Object[]> chunk = data.subList(offset, Math.min(data.size(), bulkSize));

        JdbcTemplate jdbcTemplate = getJdbcTemplate(dbUsername);

        // Tracing 250 rows gives batches [0,100), [100,200) and [200,250), and the last one, with
        // 50 rows, ends the loop through the break. With exactly 200 rows, the next subList is
        // empty and the while condition ends the loop instead.
        while(chunk.size() > 0) {
            System.out.println("update from = " + offset + ", to = " +  Math.min(data.size(), offset + bulkSize - 1));
            jdbcTemplate.batchUpdate(sql, chunk);
            if (chunk.size() < bulkSize ) break;
            offset += bulkSize ;
            chunk = data.subList(offset , Math.min(data.size(), offset + bulkSize));
        }

    }
}
