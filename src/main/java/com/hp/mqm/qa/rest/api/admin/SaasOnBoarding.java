/*
 * Signs a test process in to the MQM API against a shared space found by tenant name, then stores
 * the credentials, the shared space id and, on some paths, a workspace id on the SharedSpaces
 * singleton for later calls. The sign-in methods raise the Logger default message type to INFO at
 * the start and lower it to ERROR at the end. The REST-tests path also makes sure a workspace with
 * the generated default name exists, creates a dedicated user with shared-space and workspace
 * admin roles, and signs in again as that user. The old path falls back to the SaaS back office to
 * submit or look up a tenant, then polls the admin tenants endpoint until a shared space id
 * appears. Back-office helpers switch the global network settings to SaaS for their requests and
 * back to basic afterwards, and each one has to restore basic itself.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.network.core.HttpClient;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.saasonboardingimpl.SaasPortalUtils;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.utils.ThreadUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaasOnBoarding {

    /**
     * One of the constructors to obtain access to the MQM API.
     * It works with the existing shared_space found by tenant_name.
     * In this constructor username, password and tenant_name are arguments.
     *
     * @param username
     * @param password
     * @param tenantName
     */
    public static void signIn(String username, String password, String tenantName) {
        // Console output is INFO level only while signing in; the final step sets it back to
        // ERROR.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username   : " + username);
        // Only the username and tenant name are printed; the password is always masked.
        System.out.println("Password   : ********");
        System.out.println("Tenant name: " + tenantName);

        // Sign in
        Authentication.signIn(username, password);

        // This id is what gets validated below and what is stored as the active shared space.
        String sharedSpaceId = SiteAdmin.getSharedSpaceIdByTenantName(tenantName);

        // Finally it throws when space is invalid
        SiteAdmin.validateThatSpaceIsActive(sharedSpaceId);

        // All clean after site admin call ( reset all default settings )
        SharedSpaces.getInstance().setDefaultUsername(username);
        // If validateThatSpaceIsActive throws, these setters are never reached, so a rejected
        // space leaves the stored defaults unchanged by this call.
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * Does the same as signIn, then prepares a workspace and a process user and ends with the
     * session running as that user. The shared space id is stored before the workspace lookup and
     * creation run.
     */
    public static void signInForRestTests(String username, String password, String tenantName) {
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username   : " + username);
        System.out.println("Password   : ********");
        System.out.println("Tenant name: " + tenantName);

        // Sign in
        Authentication.signIn(username, password);

        // obtain shared_space_id by tenant_name
        String sharedSpaceId = SiteAdmin.getSharedSpaceIdByTenantName(tenantName);

        // Finally it throws when space is invalid
        SiteAdmin.validateThatSpaceIsActive(sharedSpaceId);

        // All clean after site admin call
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        // The same generated name is used to find or create the workspace and to build the process
        // username.
        String workspaceName = SharedSpaces.generateDefaultWorkspaceName();

        //obtain workspace_id by name
        String workspaceId = SharedSpaces.getWorkspaceIdByName(workspaceName);
        // An empty id means no workspace has this name. A new one is created for the signed-in
        // user and renamed to the generated name, so a later lookup by that name finds it.
        if (workspaceId.isEmpty()) {
            // create workspace
            workspaceId = SharedSpaces.getInstance().createWorkspaceForCurrentUser();
            SharedSpaces.updateWorkspaceName(workspaceId, workspaceName);
        }

        // Create filtered process user
        String processUser = createUserForProcess(workspaceName, password);
        // The id is looked up by username again here; createUserForProcess does not return the id
        // it used internally.
        String userId = Users.getUserId(processUser);

        // Change permissions to this user
        Permissions.addWorkspaceAdminRoleToUser(userId, workspaceId);

        System.out.println("username = " + processUser + " userId = " + userId);

        // Restart session
        Authentication.signOut();
        // Signing out before signing in as the process user makes every later call run under that
        // user, not the original account.
        Authentication.signIn(processUser, password);

        // All clean after site admin call

        SharedSpaces.getInstance().setDefaultUsername(processUser);
        // The defaults are stored again because the session user changed; only this path also sets
        // the active workspace.
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);
        SharedSpaces.getInstance().setCurrentActiveWorkspaceId(workspaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * Create a single user ( user${workspaceName} )
     * This user will be shared_space admin.
     *
     * @param workspaceName
     * @param password
     * @return the created username
     */
    private static String createUserForProcess(String workspaceName, String password) {
        // The base name is "user" followed by the workspace name; for workspace "ws1" the base is
        // "userws1", and Users.generateUsername derives the final name from it. The workspace name
        // is also passed as both first and last name, with a fixed phone number.
        String username = Users.generateUsername("user" + workspaceName);
        RestData restData = Users.createUser(username, password, username, workspaceName, workspaceName, "1234567890");
        StatusCodeValidator validator = new StatusCodeValidator();
        // Creation must return 201; the id is read from the response body only after that check.
        validator.validate201(restData);

        // The first entity in the creation response is the new user, and that user is given the
        // shared-space admin role.
        String userId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        Permissions.addSharedSpaceAdminRoleToUser(userId);
        return username;
    }

    /**
     * One of the constructors to obtain access to the MQM API.
     * It creates a new shared_space when none is found.
     * In this constructor username, password and tenant_name are arguments.
     *
     * @param username
     * @param password
     * @param tenantName
     */
    public static void signInWithTenantName_old(String username, String password, String tenantName) {
        // Unlike signIn, this path can create the tenant and shared space when the name lookup
        // finds nothing.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username   : " + username);
        System.out.println("Password   : ********");
        System.out.println("Tenant name: " + tenantName);

        // The workspace name is generated up front and used only after the shared space is
        // settled.
        String workspaceName = SharedSpaces.generateDefaultWorkspaceName();

        // Obtain shared_space_id, falling back to SaaS Back-Office
        String sharedSpaceId = getSharedSpaceFormNga(username, password, tenantName);
        // An empty id from the MQM lookup means no shared space exists for the name. The
        // back-office path then creates or finds a tenant and throws if it gets neither a tenant
        // id nor a shared space id.
        if (sharedSpaceId.isEmpty()) {
            sharedSpaceId = getSharedSpaceFormSaasBackOffice(username, password, tenantName);
        }

        // Sign in
        Authentication.signIn(username, password);

        // Finally it throws when space is invalid
        SiteAdmin.validateThatSpaceIsActive(sharedSpaceId);

        // All clean after site admin call
        String tenantId = SiteAdmin.getTenantIdByTenantName(tenantName);
        // Only this path stores the tenant id, resolved by tenant name after sign-in.
        SharedSpaces.getInstance().setTenantId(tenantId);
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        //obtain workspace_id by name
        String workspaceId = SharedSpaces.getWorkspaceIdByName(workspaceName);
        // Same find-or-create step as in signInForRestTests: an empty id leads to a new workspace
        // renamed to the generated name.
        if (workspaceId.isEmpty()) {
            // create workspace
            workspaceId = SharedSpaces.getInstance().createWorkspaceForCurrentUser();
            SharedSpaces.updateWorkspaceName(workspaceId, workspaceName);
        }
        SharedSpaces.getInstance().setCurrentActiveWorkspaceId(workspaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * Posts a loginName/password body to the SaaS activate-user URL and requires 200. GZip
     * encoding is forced off before and after the call.
     */
    public static void setPasswordToUser(String username, String password) {
        HttpClient.forceGZipEncodingDisable();
        // Log in to SaaS Back-Office
        doLoginToSaasBackOffice();
        // doLoginToSaasBackOffice switches back to basic settings at its end, so SaaS settings
        // must be set again before the post.
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        String url = UrlManager.getActivateUserInSaas();
        String body = getActivateUserInSaaSBody(username, password);
        RestData restData = RestUtils.postData(url, body);
        StatusCodeValidator validator = new StatusCodeValidator();
        validator.validate200(restData);
        // Basic settings are restored so later MQM calls do not go out with SaaS settings.
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
        HttpClient.forceGZipEncodingDisable();
    }

    /**
     * Follows the same steps as setPasswordToUser and posts to the same activate-user URL, but
     * sends the fuller create-user body built with the tenant id.
     */
    public static void createUser(String username, String password, String firstName, String lastName, String phoneNumber, String tenantId) {
        HttpClient.forceGZipEncodingDisable();
        // Log in to SaaS Back-Office
        doLoginToSaasBackOffice();
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        String url = UrlManager.getActivateUserInSaas();
        String body = getCreateUserInSaaSBody(username, password, firstName, lastName, phoneNumber, tenantId);
        RestData restData = RestUtils.postData(url, body);
        StatusCodeValidator validator = new StatusCodeValidator();
        validator.validate200(restData);
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
        HttpClient.forceGZipEncodingDisable();
    }

    /**
     * Signs in and returns whatever the name lookup gives; the caller treats an empty string as
     * not found.
     */
    private static String getSharedSpaceFormNga(String username, String password, String tenantName) {
        Authentication.signIn(username, password);

        return SiteAdmin.getSharedSpaceIdByTenantName(tenantName);
    }

    private static String getSharedSpaceFormSaasBackOffice(String username, String password, String tenantName) {
        String sharedSpaceId = "";
        // The back-office login has to come before any tenant creation or lookup.
        doLoginToSaasBackOffice();
        String tenantId = createTenantInAccount(username, password, tenantName);
        // An empty result means no account id was found for the configured account name, so an
        // existing tenant is looked up for the user instead.
        if (tenantId.isEmpty()) {
            tenantId = obtainTenantId(username, password, tenantName);
        }
        if (tenantId.isEmpty()) {
            throw new RuntimeException("Can't obtain tenant_id from SaaS Back-office");
        }
        // Signs in to MQM again after the back-office calls, because the tenants endpoint is read
        // through the MQM session.
        Authentication.signIn(username, password);
        // This call keeps polling until it gets a non-empty id.
        sharedSpaceId = getSharedSpaceIdByTenantId(tenantId);
        if (sharedSpaceId.isEmpty()) {
            throw new RuntimeException("Can't obtain shared_space_id from SaaS Back-office");
        }
        return sharedSpaceId;
    }


    /**
     * Reads the SaaS portal credentials from configuration, logs in while SaaS settings are
     * active, and leaves the settings on basic.
     */
    private static void doLoginToSaasBackOffice() {
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        String usernameSaas = ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getUsername();
        String passwordSaas = ConfigurationManager.getInstance().getUserSettings().getSaasPortalUser().getPassword();
        SaasPortalUtils.doLoginToSaasBackOffice(usernameSaas, passwordSaas);
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
    }

    /**
     * Walks the full account chain: solution, region, account creation, token activation, request
     * id, marking the user paid, PN submit and tenant id lookup. It then waits before returning.
     */
    private static String createTenant(String token, String username, String password) {
        System.out.println("Username: " + username);
        System.out.println("password: ********");
        ConfigurationManager.getInstance().getNetworkSettings().setSaas();
        String solutionId = SaasPortalUtils.getMqmSolution();
        System.out.println("Solutions id: " + solutionId);

        String region = SaasPortalUtils.getRegion(solutionId);
        System.out.println("Regions: " + region);

        String activationToken = SaasPortalUtils.createAccount(username, password, solutionId, region);
        // The activation token must be at least 10 characters, or substring throws before anything
        // after this line runs.
        System.out.println("Activation token: " + activationToken.substring(0, 10) + "...");

        String submitActivationToken = SaasPortalUtils.activateToken(activationToken);
        System.out.println("Submit activation token: " + submitActivationToken);

        String requestId = SaasPortalUtils.getRequestId(username);
        System.out.println("Request id: " + requestId);

        String updateUserPaid = SaasPortalUtils.updateUser(requestId);
        System.out.println("Update user paid: " + updateUserPaid);

        String submitPN = SaasPortalUtils.submitPN(requestId, token);
        System.out.println("Submit PN: " + submitPN);

        String tenantId = SaasPortalUtils.getTenantId(username, token);
        System.out.println("Tenant id: " + tenantId);

        // 30000 ms is printed as "Sleep 30 sec". If the sleep is interrupted, the exception is
        // printed and the tenant id is still returned.
        int timeInMilliSeconds = 30000;
        System.out.println("Wait vanilla data population");
        System.out.println("Sleep " + timeInMilliSeconds / 1000 + " sec...");
        try {
            Thread.sleep(timeInMilliSeconds);
        } catch (Exception e) {
            System.out.println("Sleep exception...");
        }

        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
        return tenantId;
    }

    private static String createTenantInAccount(String username, String password, String tenantName) {
        String tenantId = "";
        System.out.println("username: " + username);
        System.out.println("password: ********");
        System.out.println("tenant name: " + tenantName);

        ConfigurationManager.getInstance().getNetworkSettings().setSaas();

        // The account name is read while SaaS settings are active.
        String accountName = ConfigurationManager.getInstance().getNetworkSettings().getNetwork().getAccountName();
        System.out.println("account name: " + accountName);


        String solutionId = SaasPortalUtils.getMqmSolution();
        System.out.println("Solutions id: " + solutionId);

        String region = SaasPortalUtils.getRegion(solutionId);
        System.out.println("Regions: " + region);

        // Obtain account_id
        String accountId = SaasPortalUtils.getAccountSaasId(accountName);
        // An empty account id skips the submission and returns "", which the caller then passes to
        // obtainTenantId.
        if (!accountId.isEmpty()) {
            System.out.println("Account id: " + accountId);

            // Submit into solution
            tenantId = SaasPortalUtils.submitSolution(accountName, accountId, solutionId, tenantName);
            System.out.println("Tenant id: " + tenantId);
        }

        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
        return tenantId;
    }

    private static String obtainTenantId(String username, String password, String tenantName) {
        String tenantId = "";
        System.out.println("username: " + username);
        System.out.println("password: ********");
        System.out.println("tenant name: " + tenantName);

        ConfigurationManager.getInstance().getNetworkSettings().setSaas();

        String accountName = ConfigurationManager.getInstance().getNetworkSettings().getNetwork().getAccountName();
        System.out.println("account name: " + accountName);


        // Obtain userId
        String userUuid = SaasPortalUtils.getUserUuid(username);
        // An empty user uuid skips the tenant lookup and returns "".
        if (!userUuid.isEmpty()) {
            System.out.println("Tenant uuid: " + userUuid);

            // Obtain tenant_id
            tenantId = SaasPortalUtils.getTenantId(userUuid, accountName, tenantName);
            System.out.println("Tenant id: " + tenantId);
        }

        // Basic settings are restored on both branches before returning.
        ConfigurationManager.getInstance().getNetworkSettings().setBasic();
        return tenantId;
    }

    /**
     * Get shared_space id by tenant id
     *
     * @param tenantId
     * @return
     */
    private static String getSharedSpaceIdByTenantId(String tenantId) {
        // Key read from the first entity of the tenants response.
        final String SHARED_SPACE_ID_KEY = "sharedspace_id";
        String result = "";

        // Create url for obtaining a shared_space_id
        String url = UrlManager.getUrlAdmin() + "/tenants";
        // The tenant id is inserted unescaped. For tenant id 42 the query is
        // ?fields=saas_tenant_id,sharedspace_id&query="saas_tenant_id='42'".
        String query = "?fields=saas_tenant_id,sharedspace_id&query=\"saas_tenant_id='" + tenantId + "'\"";

        System.out.println("Read shared_space_id: " + url + query);

        // Polls with no retry limit. A non-200 status is only logged, and the body is still parsed
        // on that pass.
        do {
            RestData restData = RestUtils.getData(url + query);
            if (!restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
                String errorMessage = "Can't obtain shared_space_id by tenant_id = " + tenantId;
                Logger.getInstance().log(errorMessage);
            }
            // Obtain shared_space_id
            Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());

            // A missing key means the shared space is not provisioned yet, so the loop waits and
            // tries again.
            if (entity.containsKey(SHARED_SPACE_ID_KEY)) {
                result = entity.get(SHARED_SPACE_ID_KEY).toString();
            } else {
                String message = "The shared_space not ready. Waiting...";
                Logger.getInstance().log(message);
                ThreadUtils.sleepTime(2);
            }
        } while (result == null || result.isEmpty());
        return result;
    }

    private static String getActivateUserInSaaSBody(String username, String password) {
        // Produces a flat JSON object with loginName and password.
        Map<String, Object> fields = new HashMap<>();
        fields.put("loginName", username);
        fields.put("password", password);
        return JsonUtils.serializeObjectToJsonString(fields);
    }

    /**
     * Builds userName, password, a name object with firstName and lastName, single-item roles
     * (CUSTOMER_NEW_USER), phoneNumbers and tenants arrays of value objects, and timezone "pst".
     */
    private static String getCreateUserInSaaSBody(String username, String password, String firstName, String lastName, String phoneNumber, String tenantId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("userName", username);
        fields.put("password", password);

        Map<String, Object> names = new HashMap<>();
        names.put("lastName", lastName);
        names.put("firstName", firstName);

        fields.put("name", names);

        List<Map<String, Object>> roles = new ArrayList<>();
        Map<String, Object> rolesValues = new HashMap<>();
        rolesValues.put("value", "CUSTOMER_NEW_USER");
        roles.add(rolesValues);

        fields.put("roles", roles);

        List<Map<String, Object>> phoneNumbers = new ArrayList<>();
        Map<String, Object> phoneValues = new HashMap<>();
        phoneValues.put("value", phoneNumber);
        phoneNumbers.add(phoneValues);

        fields.put("phoneNumbers", phoneNumbers);

        fields.put("timezone", "pst");

        List<Map<String, Object>> tenants = new ArrayList<>();
        Map<String, Object> tenantsValues = new HashMap<>();
        tenantsValues.put("value", tenantId);
        tenants.add(tenantsValues);

        fields.put("tenants", tenants);

        String body = JsonUtils.serializeObjectToJsonString(fields);

        return body;
    }
}
