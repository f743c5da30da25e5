/*
 * Creates Octane users at site, shared-space or workspace level through one common createUser
 * path. Each public method sets the client's scope first, using site admin, space id, or space and
 * workspace ids. It then passes the matching entity name and an optional role id. createUser
 * adjusts the entity for LDAP and posts it. It expects 201, then on SaaS URLs also sets the
 * password through the back office client.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.User;
import com.hp.mqm.qa.rest.api.octane.rest.client.entities.UserEntityFields;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.saas.back.office.client.SaasBackOfficeClientFactory;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.UUID;

public class UserImpl extends ServiceBase implements User {

    public UserImpl(String url, String username, String password) {
        super(url, username, password);
    }

    @Override
    public String createSiteUser(UserEntityFields octaneUser) {
        OctaneRestClient orc = getOrc();
        // Puts the client in site-admin scope so buildUrl targets the site_user collection.
        orc.setSiteAdmin();

        String userId = createUser(orc, "site_user", octaneUser, null);
        return userId;
    }

    @Override
    public String createSpaceUser(String spaceId, UserEntityFields userFields) {

        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        String userId = createUser(orc, "sharedspace_user", userFields, null);
        return userId;
    }

    @Override
    public String createSpaceUser(String spaceId, UserEntityFields userFields, String roleId) {

        OctaneRestClient orc = getOrc();
        orc.setSpaceId(spaceId);

        String userId = createUser(orc, "sharedspace_user", userFields, roleId);
        return userId;
    }


    @Override
    public String createWorkspaceUser(String sharedSpaceId, String workspaceId, UserEntityFields octaneUser, String roleId) {
        OctaneRestClient orc = getOrc();
        orc.setSpaceId(sharedSpaceId);
        // Both ids are needed because workspace users sit under a space and a workspace.
        orc.setWorkspaceId(workspaceId);

        String userId = createUser(orc, "workspace_user", octaneUser, roleId);
        return userId;
    }

    // An environment is LDAP-backed when the user entity requires the ldap_dn field
    private static boolean isLdapEnvironment(OctaneRestClient orc, String entityName) {
        IField field = orc.getMetadataFields(entityName).getField(UserConstants.LDAP_DN_KEY);
        boolean isLdap = field.isRequired();
        return isLdap;
    }

    /**
     * Changes the entity from octaneUser.getEntity() in place by adding roles and LDAP fields,
     * then posts it as a one-item collection. Returns the first entity id from the 201 response.
     */
    private static String createUser(OctaneRestClient orc, String entityName, UserEntityFields octaneUser, String roleId) {
        EntityData entityUser = octaneUser.getEntity();

        if (roleId != null) {
            EntityData role = new EntityData();
            role.put("type", "user_role");
            role.put("id", roleId);
            // Workspace and site users take the role under "roles", shared-space users under
            // "workspace_roles". Any other entity name gets no role even with a role id.
            switch (entityName) {
                case "workspace_user":
                case "site_user":
                    entityUser.put("roles", new EntityDataCollection(role));
                    break;
                case "sharedspace_user":
                    entityUser.put("workspace_roles", new EntityDataCollection(role));
                    break;
            }
        }

        // LDAP-backed users are sent without a password, with the fixed DN and a fresh random uid
        // for each call.
        if (isLdapEnvironment(orc, entityName)) {
            entityUser.removeField("password");
            entityUser.put(UserConstants.LDAP_DN_KEY, UserConstants.LDAP_DN_VALUE);
            entityUser.put(UserConstants.LDAP_UID_KEY, UUID.randomUUID().toString());
        }

        final String url = orc.buildUrl(entityName);
        final String body = new EntityDataCollection(entityUser).toString();
        RestData restData = orc.post(url, body);
        StatusCodeValidator.validate201(restData);

        String userId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());

        SaasBackOfficeClient saasBackOfficeClient = SaasBackOfficeClientFactory.getSaasBackOfficeClientAllEnv();
        // The back office password is set only when the client's base URL is recognized as SaaS,
        // using the email and password from the input fields.
        if (saasBackOfficeClient.isSaasBaseUrl(orc.buildUrl())) {
            saasBackOfficeClient.setUserPassword(octaneUser.getEmail(), octaneUser.getPassword());
        }

        return userId;
    }
}
