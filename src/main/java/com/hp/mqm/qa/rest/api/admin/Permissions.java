/*
 * Grants or removes roles by their logical names through the REST API. Each operation first GETs
 * the id of the role entity whose logical name matches, then PUTs that id to the user entity with
 * an op_code, checks for 200, and returns the PUT response. Site roles use the admin URL's /roles
 * and /users. Shared-space and workspace roles use the shared space URL's /workspace_roles and
 * /users. Workspace roles are also filtered by workspace id, so the same logical name resolves to
 * a different id in each workspace.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

public class Permissions {

    /**
     * These logical names are public static but not final, so reassigning one changes every later
     * lookup that uses it.
     */
    public static String WORKSPACE_LEADER_ROLE = "role.workspace.leader";
    public static String WORKSPACE_ADMIN_ROLE = "role.workspace.admin";
    public static String TEAM_MEMBER_ROLE = "role.workspace.team.member";
    public static String TESTER = "role.workspace.tester";
    public static String VIEWER = "role.workspace.viewer";
    public static String SHAREDSPACE_ADMIN_ROLE = "role.shared.space.admin";
    public static String SITE_ADMIN_ROLE = "role.site.admin";
    public static String SITE_MAINTENANCE_ROLE = "role.site.maintenance.protocol";

    public static RestData addSiteMaintenanceRoleToUser(String userId) {
        return addSiteRoleToUser(userId, SITE_MAINTENANCE_ROLE);
    }

    public static RestData addSiteAdminRoleToUser(String userId) {
        return addSiteRoleToUser(userId, SITE_ADMIN_ROLE);
    }

    /**
     * With site role id 7 the body is
     * {"roles":{"data":[{"type":"site_role","id":"7","op_code":"add"}]}}, with the id written as a
     * string.
     */
    private static RestData addSiteRoleToUser(String userId, String roleLogicalName) {
        String siteRoleId = getSiteRoleId(roleLogicalName);
        String url = UrlManager.getUrlAdmin() + "/users/" + userId;
        String body = "{\"roles\":{\"data\":[{\"type\":\"site_role\",\"id\":\"" + siteRoleId + "\",\"op_code\":\"add\"}]}}";

        // update changes
        RestData restData = RestUtils.putData(url, body);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);

        return restData;
    }

    // Add the shared space admin role to the user:
    // PUT {sharedSpaceUrl}/users/{userId} with {"workspace_roles":{"data":[{"type":"workspace_role","id":...,"op_code":"add"}]}}
    public static RestData addSharedSpaceAdminRoleToUser(String userId) {
        // The role lookup filters only on the logical name, with no workspace, and takes the first
        // match.
        String sharedSpaceAdminRoleId = getSharedSpaceRoleId(SHAREDSPACE_ADMIN_ROLE);
        String url = UrlManager.getUrlSharedSpace() + "/users/" + userId;
        String body = "{\"workspace_roles\":{\"data\":[{\"type\":\"workspace_role\",\"id\":\"" + sharedSpaceAdminRoleId + "\",\"op_code\":\"add\"}]}}";

        // update changes
        RestData restData = RestUtils.putData(url, body);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);

        return restData;
    }

    public static RestData addWorkspaceAdminRoleToUser(String userId, String workspaceId) {
        return addWorkspaceRoleToUser(userId, workspaceId, WORKSPACE_ADMIN_ROLE);
    }

    /**
     * Accepts any logical name, for example TESTER or VIEWER, and always uses op_code "add".
     */
    public static RestData addWorkspaceRoleToUser(String userId, String workspaceId, String roleLogicalName) {
        return updateUserWorkspaceRole(userId, workspaceId, roleLogicalName, "add");
    }

    public static RestData removeWorkspaceAdminRoleFromUser(String userId, String workspaceId) {
        return updateUserWorkspaceRole(userId, workspaceId, WORKSPACE_ADMIN_ROLE, "remove");
    }

    /**
     * opCode is placed verbatim in the body; the callers shown pass "add" or "remove". For role id
     * 12 and "remove" the data entry is {"type":"workspace_role","id":"12","op_code":"remove"}.
     */
    private static RestData updateUserWorkspaceRole(String userId, String workspaceId, String roleLogicalName, String opCode) {
        String workspaceRoleId = getWorkspaceRoleId(workspaceId, roleLogicalName);
        String url = UrlManager.getUrlSharedSpace() + "/users/" + userId;
        String body = "{\"workspace_roles\":{\"data\":[{\"type\":\"workspace_role\",\"id\":\"" + workspaceRoleId + "\",\"op_code\":\"" + opCode + "\"}]}}";

        // update changes
        RestData restData = RestUtils.putData(url, body);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);

        return restData;
    }

    /**
     * For SITE_MAINTENANCE_ROLE the query is
     * query="logical_name='role.site.maintenance.protocol'". The first matching entity id is
     * returned.
     */
    private static String getSiteRoleId(String roleLogicalName) {
        String url = UrlManager.getUrlAdmin() + "/roles";
        String query = "query=\"logical_name='" + roleLogicalName + "'\"";
        RestData restData = RestUtils.getData(url + "?" + query);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    private static String getSharedSpaceRoleId(String roleLogicalName) {
        String url = UrlManager.getUrlSharedSpace() + "/workspace_roles";
        String query = "query=\"role={logical_name='" + roleLogicalName + "'}\"";
        RestData restData = RestUtils.getData(url + "?" + query);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    /**
     * For workspace 1002 and WORKSPACE_ADMIN_ROLE the query is
     * query="workspace={id=1002};role={logical_name='role.workspace.admin'}". The first matching
     * id is returned.
     */
    public static String getWorkspaceRoleId(String workspaceId, String roleLogicalName) {
        String url = UrlManager.getUrlSharedSpace() + "/workspace_roles";
        String query = "query=\"workspace={id=" + workspaceId + "};role={logical_name='" + roleLogicalName + "'}\"";
        RestData restData = RestUtils.getData(url + "?" + query);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }
}
