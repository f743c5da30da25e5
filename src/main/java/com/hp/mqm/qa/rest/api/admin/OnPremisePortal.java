package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

/**
 * Sets up shared-space and workspace context for on-premise REST tests, shared across threads
 * through the SharedSpaces and Workspace singletons.
 */
public class OnPremisePortal {
    // On-premise REST API end-to-end tests
    private static final String REST_WORKSPACE_PREFIX = "qa_rest";
    // Upgrade test cases
    public static final String UPGRADED_WS1_WORKSPACE_NAME = "ws1";
    /**
     * Id expected for the pre-existing ws1 workspace in upgrade runs.
     */
    public static final String UPGRADED_WS1_WORKSPACE_ID = "1003";
    // thread-safe lock object (shared Space obtain procedure)
    private static final Object SHARED_SPACE_OBTAIN_LOCK = new Object();

    // Connect to (or create) the shared_space. Additionally create workspace for tests (with admin privileges).
    public static void signIn(String username, String password, final String sharedSpaceName) {
        // Delegates to the four-argument overload without assigning the site maintenance role.
        signIn(username, password, sharedSpaceName, false);
    }

    // Connect to (or create) the shared_space and workspace, optionally assigning the site maintenance role.
    public static void signIn(final String username, final String password, final String sharedSpaceNameIsolated, boolean assignSiteMaintenanceRole) {
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        // get necessary data
        Boolean isUpgrade = ConfigurationManager.getInstance().getIsUpgradeFlag();
        System.out.println("username: " + username);
        String workspaceName;
        // Upgrade runs reuse the existing ws1 workspace; other runs use a generated name.
        if (isUpgrade) {
            workspaceName = OnPremisePortal.UPGRADED_WS1_WORKSPACE_NAME;
        } else {
            workspaceName = SharedSpaces.generateDefaultWorkspaceName(REST_WORKSPACE_PREFIX);
        }

        // Site Admin. 
        // connect to the site as site administrator user
        Authentication.signIn(username, password);

        // get shared space mode -- shared or isolated
        String sharedSpaceId;
        // An empty name selects the common "rest_shared" SHARED space; any other name gets its own
        // ISOLATED space.
        if (sharedSpaceNameIsolated.isEmpty()) {
            final String sharedSpaceNameShared = "rest_shared";
            sharedSpaceId = connectOrCreateSharedSpace(sharedSpaceNameShared, SharedSpaceMode.SHARED);
            System.out.println("INFO: SHARED shared_space name: " + sharedSpaceNameShared);
            System.out.println("INFO: SHARED shared_space id..: " + sharedSpaceId);
        } else {
            sharedSpaceId = connectOrCreateSharedSpace(sharedSpaceNameIsolated, SharedSpaceMode.ISOLATED);
            System.out.println("INFO: ISOLATED shared_space name: " + sharedSpaceNameIsolated);
            System.out.println("INFO: ISOLATED shared_space id..: " + sharedSpaceId);
        }
        String sharedSpaceMode = SiteAdmin.getSpaceMode(sharedSpaceId);
        System.out.println("INFO: shared_space mode: " + sharedSpaceMode);

        // save shared Space info as default information
        SharedSpaces.getInstance().setDefaultUsername(username);
        // These defaults are set before creating the workspace, which relies on them as the
        // current context.
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceMode(sharedSpaceMode);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        // create (or use existed) workspace
        String workspaceId = SharedSpaces.getWorkspaceIdByName(workspaceName);
        // An empty id means no workspace with that name exists, so one is created and renamed to
        // the expected name.
        if (workspaceId.isEmpty()) {
            // create a new workspace
            workspaceId = SharedSpaces.getInstance().createWorkspaceForCurrentUser();
            SharedSpaces.updateWorkspaceName(workspaceId, workspaceName);
        }
        // In upgrade runs the site admin stays signed in; otherwise tests run as a new user with
        // workspace admin rights.
        if (!isUpgrade) {
            // Shared Space Admin. 
            // create a workspace admin and switch user
            String processUser = createUserForProcess(workspaceName, password);
            String userId = Users.getUserId(processUser);
            // assign workspace admin role for the REST user
            Permissions.addWorkspaceAdminRoleToUser(userId, workspaceId);
            // in shared mode also make the user admin of workspace "500"
            if (sharedSpaceMode.equals(SharedSpaceMode.SHARED.toString())) {
                // Workspace "500" is hard-coded and only used in SHARED mode.
                Permissions.addWorkspaceAdminRoleToUser(userId, Workspace.getMasterWorkspaceId());
            }

            if (assignSiteMaintenanceRole) {
                Permissions.addSiteMaintenanceRoleToUser(userId);
            }

            // Workspace Admin.
            // connect to the shared_space and workspace as non-site administrator user + default cookie content
            Authentication.signOut();
            // Signing in again with the new user's password works because createUserForProcess
            // gave it the same password.
            Authentication.signIn(processUser, password);

            // save shared Space info as default information
            SharedSpaces.getInstance().setDefaultUsername(processUser);
            // The defaults are written again because the active user changed.
            SharedSpaces.getInstance().setDefaultPassword(password);
            SharedSpaces.getInstance().setSharedSpaceMode(sharedSpaceMode);
            SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);
        }
        // set active workspace for the tests
        SharedSpaces.getInstance().setCurrentActiveWorkspaceId(workspaceId);

        // Log level is reset to ERROR after setup; an exception earlier leaves it at INFO.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    private static String connectOrCreateSharedSpace(String sharedSpaceName, SharedSpaceMode sharedSpaceMode) {
        System.out.println("shared Space Name is " + sharedSpaceName);
        String sharedSpaceId;
        // obtain existed shared Space or create a new one
        // (thread-safe lock for shared Space creation)
        synchronized (SHARED_SPACE_OBTAIN_LOCK) {
            sharedSpaceId = SiteAdmin.getSharedSpaceIdByName(sharedSpaceName);
            System.out.println("shared Space id is " + sharedSpaceId);
            if (sharedSpaceId.isEmpty()) {
                if (sharedSpaceMode.equals(SharedSpaceMode.SHARED)) {
                    sharedSpaceId = SiteAdmin.createSpace(sharedSpaceName);
                } else {
                    sharedSpaceId = SiteAdmin.createIsolatedSpace(sharedSpaceName);
                }
            }
            // verify that shared Space status is ACTIVE before sign in it
            SiteAdmin.validateThatSpaceIsActive(sharedSpaceId);
        }
        return sharedSpaceId;
    }

    // Create a new shared space admin user for the test process.
    private static String createUserForProcess(String workspaceName, String password) {
        // create user
        String username = Users.generateUsername("user_" + workspaceName);
        // The user is created with the workspace name used as both of its name fields.
        RestData restData = Users.createUser(username, password, username, workspaceName, workspaceName, "1234567890");
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate201(restData);
        String userId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        // assign Shared Space Admin Role for the REST user
        Permissions.addSharedSpaceAdminRoleToUser(userId);
        return username;
    }
}
