/*
 * Holds the logical names of roles at site, shared space, workspace and shared-entity scope. The
 * permissions client sends these strings as logical_name filters to look up the matching role id
 * on the server, so each value must equal a role's logical name exactly.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

public final class PermissionRoles {

    /* Site level */
    public static final String SITE_ADMIN = "role.site.admin";
    public static final String SITE_MAINTENANCE = "role.site.maintenance.protocol";

    /* Space level */
    public static final String SHARED_SPACE_ADMIN = "role.shared.space.admin";

    /* Workspace level */
    public static final String WORKSPACE_ADMIN = "role.workspace.admin";
    public static final String WORKSPACE_DEVOPS_ADMIN = "role.workspace.devops.admin";
    public static final String WORKSPACE_LEADER = "role.workspace.leader";
    public static final String WORKSPACE_TEAM_MEMBER = "role.workspace.team.member";
    public static final String WORKSPACE_TESTER = "role.workspace.tester";
    public static final String WORKSPACE_VIEWER = "role.workspace.viewer";
    /**
     * Used like the other workspace roles, through a lookup by logical name within one workspace.
     */
    public static final String WORKSPACE_CI_CD_INTEGRATION = "role.workspace.ci_cd_agent.configure";
    public static final String WORKSPACE_SYNCHRONIZER_ADMIN = "role.workspace.synchronizer.admin";
    public static final String WORKSPACE_SYNCHRONIZER_SERVICE = "role.workspace.sync.service";

    /* Shared entities */
    public static final String SHARED_ENTITIES_MANAGER = "role.workspace.shared.entities.manager";
}
