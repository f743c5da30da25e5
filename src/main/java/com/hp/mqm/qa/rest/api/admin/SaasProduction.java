package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.log.Logger;

/**
 * Sign-in variants for an existing shared_space; none of them creates a space, workspace or user.
 */
public class SaasProduction {


    /**
     * One of the public constructors to obtain access to the RestApi.
     * In this constructor username, password and tenant_name are arguments.
     * This constructor always works with an existing shared_space.
     *
     * @param username
     * @param password
     * @param tenantName
     */
    public static void signInWithTenantName(String username, String password, String tenantName) {
        // Only signIn checks that the space is active; this variant stores whatever id the tenant
        // lookup returns.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username: " + username);
        System.out.println("Password: ********");
        System.out.println("Tenant name: " + tenantName);

        // Sign in
        Authentication.signIn(username, password, false);

        // Obtain shared_space id by tenant_name
        String sharedSpaceId = SiteAdmin.getSharedSpaceIdByTenantName(tenantName);

        // All clean after site admin call ( reset all default settings )
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * If it is possible you can change this constructor with the same name of constructor from shared-space wrapper
     *
     * @param username
     * @param password
     * @param sharedSpaceName
     */
    public static void signIn(String username, String password, String sharedSpaceName) {
        // The shared_space name is passed to the tenant-name lookup, so it has to match the tenant
        // name.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username: " + username);
        System.out.println("Password: ********");
        System.out.println("Shared_space name: " + sharedSpaceName);

        // Sign in
        Authentication.signIn(username, password, false);

        // Obtain shared_space id by tenant_name
        String sharedSpaceId = SiteAdmin.getSharedSpaceIdByTenantName(sharedSpaceName);

        // Finally it throws when space is invalid
        SiteAdmin.validateThatSpaceIsActive(sharedSpaceId);

        // All clean after site admin call ( reset all default settings )
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * One of the public constructors to obtain access to the RestApi.
     * In this constructor username, password and shared_space_id are an arguments.
     * This constructor always works with an existing shared_space.
     *
     * @param username
     * @param password
     * @param sharedSpaceId
     */
    public static void signInWithSharedSpaceId(String username, String password, String sharedSpaceId) {
        // The id is stored unchecked, with no lookup and no activity check.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username: " + username);
        System.out.println("Password: ********");
        System.out.println("Shared_space id: " + sharedSpaceId);

        // Sign in
        Authentication.signIn(username, password, false);

        // Store the defaults and the given shared_space id
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }

    /**
     * If it is possible you can change this constructor with the same name of constructor from shared-space wrapper
     *
     * @param username
     * @param password
     * @param sharedSpaceName
     * @param workspaceId
     */
    public static void signInWithWorkspace(String username, String password, String sharedSpaceName, String workspaceId) {
        // The workspace id is stored as given without being checked against the shared_space.
        Logger.getInstance().setDefaultMessageType(Logger.MessageType.INFO);

        System.out.println("Username: " + username);
        System.out.println("Password: ********");
        System.out.println("Shared_space name: " + sharedSpaceName);
        System.out.println("Workspace id: " + workspaceId);

        // Sign in
        Authentication.signIn(username, password, false);

        // Obtain shared_space id by tenant_name
        String sharedSpaceId = SiteAdmin.getSharedSpaceIdByTenantName(sharedSpaceName);

        // All clean after site admin call ( reset all default settings )
        SharedSpaces.getInstance().setDefaultUsername(username);
        SharedSpaces.getInstance().setDefaultPassword(password);
        SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);
        SharedSpaces.getInstance().setCurrentActiveWorkspaceId(workspaceId);

        Logger.getInstance().setDefaultMessageType(Logger.MessageType.ERROR);
    }
}
