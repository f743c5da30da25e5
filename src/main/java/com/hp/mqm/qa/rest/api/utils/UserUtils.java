/*
 * Creates test users, switches the session between them and looks up the id of the signed-in user.
 * All created users share GENERIC_PASSWORD, read once at class load from the configured login
 * user, so switchSessionToUser can sign in as any user made by createUser.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.admin.Authentication;
import com.hp.mqm.qa.rest.api.admin.Users;
import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.List;
import java.util.Map;

public class UserUtils {

    /**
     * Read when the class loads; it is public and non-final, so changing it affects both user
     * creation and sign-in.
     */
    public static String GENERIC_PASSWORD = ConfigurationManager.getInstance().getUserSettings().getLoginUser().getPassword();


    public static String createUser(String userName) {
        RestData userData = Users.createUser(userName, GENERIC_PASSWORD, userName, "First", "Last", "123456789");

        // Takes the id from the first entity in the response; the status code is not checked.
        Map<String, Object> entity = EntityData.getFirstEntity(userData.getResponse().getBody()).getEntity();
        String userId = entity.get("id").toString();
        return userId;
    }

    public static String generateUsername(String usernamePrefix) {
        // The time value from StringUtils makes names differ between calls made at different
        // times.
        String result = usernamePrefix + "_permissions_tests_" + StringUtils.getTime() + "@company.example";
        return result;
    }

    public static void switchSessionToUser(String username) {
        // Ends the current session first; the target user must have GENERIC_PASSWORD.
        Authentication.signOut();
        Authentication.signIn(username, GENERIC_PASSWORD);
    }

    public static String getLoggedinUserId(IMetadata metadata) {
        String username = Authentication.getUsernameFromCookie();
        String entity = "sharedspace_user";
        // Null metadata falls back to shared-space metadata and sharedspace_user; workspace-level
        // metadata queries workspace_user instead.
        if(metadata == null) {
            metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        } else if(metadata.getMetadataLevel().getValue().equalsIgnoreCase("workspace")) {
            entity = "workspace_user";
        }
        RestData restReadData = RestUtils.readEntityWithQuery(metadata, entity, "query=\"name='" + username + "'\"");
        List<String> ids = JsonUtils.getEntityId(restReadData.getResponse().getBody());
        // Returns the first matching id, or null when nothing matches.
        if(ids != null && ids.size() > 0) {
            return ids.get(0);
        }
        return null;
    }
}
