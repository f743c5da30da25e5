/*
 * Declares space-level calls: creating API access and workspaces, renaming a workspace, setting
 * its work days and finding a workspace id by name.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import java.util.List;

public interface Space {
    String createApiAccess(String sharedSpaceId, String name, String description, String clientSecret, String workspaceRoleId);

    String createWorkspace(String sharedSpaceId, String workspaceName);

    void updateWorkspaceName(String sharedSpaceId, String workspaceId, String workspaceName);

    void updateWorkspaceWorkDays(String sharedSpaceId, String workspaceId, List<Integer> workdays);

    String getWorkspaceIdByName(String sharedSpaceId, String workspaceName);
}
