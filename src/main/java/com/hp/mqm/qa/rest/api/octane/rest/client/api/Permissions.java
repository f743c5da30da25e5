/*
 * Declares role management: granting roles at site, space and workspace scope, removing a
 * workspace role, and looking up role ids by name.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

/**
 * Users are given by their site or space user id. The space and workspace variants also need
 * the space and workspace ids.
 */
public interface Permissions {

    void addSiteMaintenanceRoleToUser(String siteUserId);

    void addSiteAdminRoleToUser(String siteUserId);

    void addSpaceAdminRoleToUser(String spaceId, String spaceUserId);

    void addWorkspaceAdminRoleToSpaceUser(String sharedSpaceId, String workspaceId, String spaceUserId);

    void addWorkspaceRoleToSpaceUser(String sharedSpaceId, String workspaceId, String spaceUserId, String roleName);

    /**
     * Grants the role to an API access id rather than to a space user.
     */
    void addWorkspaceRoleToApiAccess(String sharedSpaceId, String workspaceId, String apiAccessId, String roleName);

    void removeWorkspaceRoleFromSpaceUser(String sharedSpaceId, String workspaceId, String spaceUserId, String roleName);

    /**
     * Role-id lookups return String ids. They need no scope id at site level, a space id at space
     * level, and space and workspace ids below that.
     */
    String getSiteRoleId(String roleName);

    String getSpaceRoleId(String sharedSpaceId, String roleName);

    String getWorkspaceUserRoleId(String sharedSpaceId, String workspaceId, String roleName);

    String getSpaceWorkspaceRoleId(String sharedSpaceId, String workspaceId, String roleName);

    /**
     * Takes a site user id, unlike addSpaceRoleToUser, which takes a space user id.
     */
    void addSharedEntitiesManagerRoleToUser(String sharedSpaceId, String siteUserId);

    void addSpaceRoleToUser(String sharedSpaceId, String spaceUserId, String role);

}
