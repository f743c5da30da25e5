package com.hp.mqm.qa.rest.api.octane.rest.client.api;

/**
 * Roles are given by user email. The space and workspace variants need both ids to locate the
 * user.
 */
public interface Permissions {

    void addSiteMaintenanceRoleToUser(String email);

    void addSiteAdminRoleToUser(String email);

    void addSpaceAdminRoleToUser(String spaceId, String email);

    void addWorkspaceAdminRoleToSpaceUser(String sharedSpaceId, String workspaceId, String email);

    void addWorkspaceRoleToSpaceUser(String sharedSpaceId, String workspaceId, String email, String roleName);

    void addWorkspaceRoleToApiAccess(String sharedSpaceId, String workspaceId, String name, String roleName);

    void removeWorkspaceRoleFromSpaceUser(String sharedSpaceId, String workspaceId, String email, String roleName);

    /**
     * These methods resolve a role name to an id within the given scope.
     */
    String getSiteRoleId(String roleName);

    String getSpaceRoleId(String sharedSpaceId, String roleName);

    String getWorkspaceUserRoleId(String sharedSpaceId, String workspaceId, String roleName);

    String getSpaceWorkspaceRoleId(String sharedSpaceId, String workspaceId, String roleName);

    void addSharedEntitiesManagerRoleToUser(String sharedSpaceId, String email);

    void addSpaceRoleToUser(String sharedSpaceId, String email, String role);

}
