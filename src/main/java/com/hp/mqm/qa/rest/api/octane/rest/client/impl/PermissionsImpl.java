/*
 * Grants and removes roles for site users, shared space users and API access entities through the
 * REST client. Each operation takes a client from getOrc and sets its scope (site admin, space, or
 * space plus workspace). It then finds the role id by logical name with a GET, sends a PUT whose
 * body lists that role with an op_code of add or remove, and requires a 200 status. The id lookup
 * depends on scope: site_role for site roles, workspace_role filtered by role for space roles,
 * workspace_role filtered by workspace and role for workspace roles, and a local scan of user_role
 * for workspace user roles. Scope is always set on the client before any URL is built from it.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Permissions;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;

public class PermissionsImpl extends ServiceBase implements Permissions {

    /**
     * Base URL and credentials go to ServiceBase, and every method here obtains its client through
     * getOrc.
     */
    public PermissionsImpl(String baseUrl, String usernameSa, String passwordSa) {
        super(baseUrl, usernameSa, passwordSa);
    }

    //--------------------------------------------------
    //--------------------------------------------------
    //---------------------Site Level-------------------
    //--------------------------------------------------
    //--------------------------------------------------

    @Override
    public void addSiteAdminRoleToUser(String siteUserId) {
        addSiteRoleToUser(siteUserId, PermissionRoles.SITE_ADMIN);
    }

    /**
     * Although it sits under the site heading, this goes through the space-level path. The role is
     * looked up in workspace_role within spaceId and added to the sharedspace_user, not the
     * site_user.
     */
    @Override
    public void addSharedEntitiesManagerRoleToUser(String spaceId, String siteUserId) {
        addSpaceRoleToUser(spaceId, siteUserId, PermissionRoles.SHARED_ENTITIES_MANAGER);
    }

    @Override
    public void addSiteMaintenanceRoleToUser(String siteUserId) {
        addSiteRoleToUser(siteUserId, PermissionRoles.SITE_MAINTENANCE);
    }

    //--------------------------------------------------
    //--------------------------------------------------
    //-------------------Space Level--------------------
    //--------------------------------------------------
    //--------------------------------------------------

    @Override
    public void addSpaceAdminRoleToUser(String spaceId, String spaceUserId) {
        addSpaceRoleToUser(spaceId, spaceUserId, PermissionRoles.SHARED_SPACE_ADMIN);
    }

    @Override
    public void addWorkspaceAdminRoleToSpaceUser(String spaceId, String workspaceId, String spaceUserId) {
        // Shares its helper with the other workspace operations; the fixed op_code "add" and
        // entity "sharedspace_user" pick the grant on a space user.
        addWorkspaceRoleToSpaceUser(spaceId, workspaceId, spaceUserId, PermissionRoles.WORKSPACE_ADMIN, "add", "sharedspace_user");
    }

    @Override
    public void addWorkspaceRoleToSpaceUser(String spaceId, String workspaceId, String spaceUserId, String roleLogicalName) {
        addWorkspaceRoleToSpaceUser(spaceId, workspaceId, spaceUserId, roleLogicalName, "add", "sharedspace_user");
    }

    @Override
    public void addWorkspaceRoleToApiAccess(String spaceId, String workspaceId, String apiAccessId, String roleLogicalName) {
        // Same request as for a space user, but sent to the api_access entity.
        addWorkspaceRoleToSpaceUser(spaceId, workspaceId, apiAccessId, roleLogicalName, "add", "api_access");
    }

    /**
     * Removal uses the same helper and the same role lookup; only the op_code written into the PUT
     * body changes to "remove".
     */
    @Override
    public void removeWorkspaceRoleFromSpaceUser(String spaceId, String workspaceId, String spaceUserId, String roleLogicalName) {
        addWorkspaceRoleToSpaceUser(spaceId, workspaceId, spaceUserId, roleLogicalName, "remove", "sharedspace_user");
    }

    //--------------------------------------------------
    //--------------------------------------------------
    //------------------Some Tests Helps---------------
    //--------------------------------------------------
    //--------------------------------------------------

    @Override
    public String getSiteRoleId(String roleLogicalName) {
        // The site-admin scope must be set first, because site_role records are read at site
        // level.
        OctaneRestClient orc = getOrc();
        orc.setSiteAdmin();
        return getSiteRoleId(orc, roleLogicalName);
    }

    @Override
    public String getSpaceRoleId(String spaceId, String roleLogicalName) {
        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        return getSpaceRoleId(orc, roleLogicalName);
    }

    /**
     * Sets both space and workspace on the client, because the user_role list is read within the
     * workspace itself.
     */
    @Override
    public String getWorkspaceUserRoleId(String spaceId, String workspaceId, String roleLogicalName) {
        OctaneRestClient orc = getOrc();
        orc.setSpaceIdAndWorkspaceId(spaceId, workspaceId);

        String workspaceRoleId = getWorkspaceUserRoleId(orc, roleLogicalName);
        return workspaceRoleId;
    }

    /**
     * Only the space is set on the client; the workspace is narrowed inside the query string
     * instead.
     */
    @Override
    public String getSpaceWorkspaceRoleId(String spaceId, String workspaceId, String roleLogicalName) {
        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        return getSpaceWorkspaceRoleId(orc, workspaceId, roleLogicalName);
    }

    //--------------------------------------------------
    //--------------------------------------------------
    //------------------Private Methods-----------------
    //--------------------------------------------------
    //--------------------------------------------------

    private void addSiteRoleToUser(String siteUserId, String roleLogicalName) {
        OctaneRestClient orc = getOrc();
        orc.setSiteAdmin();

        String siteRoleId = getSiteRoleId(orc, roleLogicalName);

        String url = orc.buildUrl("site_user", siteUserId);
        // With role id 1001, the body becomes
        // {"roles":{"data":[{"type":"site_role","id":"1001","op_code":"add"}]}}, which adds that
        // role to the user's roles.
        String body = "{\"roles\":{\"data\":[{\"type\":\"site_role\",\"id\":\"" + siteRoleId + "\",\"op_code\":\"add\"}]}}";

        RestData restData = orc.put(url, body);

        StatusCodeValidator.validate200(restData);
    }

    private String getSiteRoleId(OctaneRestClient orc, String roleLogicalName) {
        // The logical name is placed in the query without URL encoding, giving
        // query="logical_name='role.site.admin'" for SITE_ADMIN.
        String query = "query=\"logical_name='" + roleLogicalName + "'\"";
        String url = orc.buildUrlWithQuery("site_role", query);
        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    /**
     * Space roles are workspace_role records, so their id goes into the sharedspace_user's
     * workspace_roles field with op_code add.
     */
    @Override
    public void addSpaceRoleToUser(String spaceId, String spaceUserId, String roleLogicalName) {
        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        String spaceRoleId = getSpaceRoleId(orc, roleLogicalName);

        String url = orc.buildUrl("sharedspace_user", spaceUserId);
        String body = "{\"workspace_roles\":{\"data\":[{\"type\":\"workspace_role\",\"id\":\"" + spaceRoleId + "\",\"op_code\":\"add\"}]}}";

        RestData restData = orc.put(url, body);

        StatusCodeValidator.validate200(restData);
    }

    private String getSpaceRoleId(OctaneRestClient orc, String roleLogicalName) {
        // Filters workspace_role through its related role's logical_name, with no workspace
        // condition; the id of the first returned entity is used.
        String query = "query=\"role={logical_name='" + roleLogicalName + "'}\"";
        String url = orc.buildUrlWithQuery("workspace_role", query);
        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    private void addWorkspaceRoleToSpaceUser(String spaceId, String workspaceId, String spaceUserId, String roleLogicalName, String opCode, String entityName) {
        // Any op code other than add or remove throws before a client is taken or a request is
        // sent.
        if(!opCode.equals("add") && !opCode.equals("remove")) {
            throw new RuntimeException("opCode must be [add] or [remove] instead of: " + opCode);
        }

        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        // The id is specific to this workspace, so the same role in another workspace gives a
        // different id.
        String workspaceRoleId = getSpaceWorkspaceRoleId(orc, workspaceId, roleLogicalName);

        // entityName selects sharedspace_user or api_access; spaceUserId must be the id of an
        // entity of that type.
        String url = orc.buildUrl(entityName, spaceUserId);
        String body = "{\"workspace_roles\":{\"data\":[{\"type\":\"workspace_role\",\"id\":\"" + workspaceRoleId + "\",\"op_code\":\"" + opCode + "\"}]}}";

        RestData restData = orc.put(url, body);

        StatusCodeValidator.validate200(restData);
    }

    private String getSpaceWorkspaceRoleId(OctaneRestClient orc, String workspaceId, String roleLogicalName) {
        // For workspace 1002 and WORKSPACE_ADMIN this yields
        // query="workspace={id=1002};role={logical_name='role.workspace.admin'}", combining both
        // filters.
        String query = "query=\"workspace={id=" + workspaceId + "};role={logical_name='" + roleLogicalName + "'}\"";
        String url = orc.buildUrlWithQuery("workspace_role", query);
        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    private String getWorkspaceUserRoleId(OctaneRestClient orc, String roleLogicalName) {
        // No server-side filter is applied: every user_role in the workspace is fetched and
        // matched locally.
        String url = orc.buildUrl("user_role");
        RestData restData = orc.get(url);
        StatusCodeValidator.validate200(restData);

        EntityDataCollection edc =  new EntityDataCollection(restData.getResponse().getBody());
        String result ="";
        for (EntityData ed: edc) {
            // Matching ignores case, and the loop stops at the first match.
            if (ed.getValue("logical_name").toString().equalsIgnoreCase(roleLogicalName)) {
                result = ed.getId();
                break;
            }
        }

        // An empty result means no entity matched, so this lookup throws where the others return
        // the first entity id.
        if (result.isEmpty()) {
            throw new RuntimeException("Can't find the id for role logical name: [" + roleLogicalName + "]");
        }

        return result;
    }
}
