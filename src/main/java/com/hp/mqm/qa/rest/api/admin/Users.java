/*
 * Static helpers that look up, generate and create users through the REST API at the site (admin)
 * and shared space levels. Lookups build a query URL, require a 200 response and return the first
 * entity id in the body. Creation goes through one private createUser. It picks the fields from
 * the environment flags and from the ldap_dn metadata, posts them and requires a 201 response. On
 * a SaaS portal it also sets the password through onboarding and signs the default user back in.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Users {

    public static final String LDAP_DN_KEY = "ldap_dn";
    public static final String LDAP_DN_VALUE = "cn=JAVA_UI_Automation@corp.example,dc=maxcrc,dc=com";

    public static String getSaUsername() {
        return ConfigurationManager.getInstance().getUser().getUsername();
    }

    public static String getSaPassword() {
        return ConfigurationManager.getInstance().getUser().getPassword();
    }

    /**
     * Filters shared space users by name and returns the id of the first match.
     */
    public static String getUserId(String username) {
        String result = "";
        final String url = UrlManager.getUrlSharedSpace() + "/users?query=\"name='" + username + "'\"";
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate200(restData);
        result = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return result;
    }

    /**
     * Same lookup pattern as getUserId, but against the admin users list filtered by uid.
     */
    public static String getSiteUserIdByUid(String userUid) {
        final String url = UrlManager.getUrlAdmin() + "/users?query=\"uid='" + userUid + "'\"";
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate200(restData);
        String result = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return result;
    }

    public static String getSiteUserIdByEmail(String userEmail) {
        final String url = UrlManager.getUrlAdmin() + "/users?query=\"email='" + userEmail + "'\"";
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate200(restData);
        String result = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return result;
    }

    /**
     * Reads a sharedspace_user by id and returns its full_name field as a string.
     */
    public static String getUserNameById(String id) {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        RestData restData = RestUtils.readEntityById(metadata, "sharedspace_user", id);
        Map<String, Object> user_Map = JsonUtils.getFirstEntity(restData.getResponse().getBody());
        return user_Map.get("full_name").toString();
    }

    /**
     * Despite the name, the result is an email-style address built by generateEmail.
     */
    public static String generateUsername() {
        return generateEmail("");
    }

    public static String generateUsername(String usernamePrefix) {
        return generateEmail(usernamePrefix);
    }

    /**
     * Example: prefix "" gives "user_" plus the UUID with dashes turned into underscores, plus the
     * domain suffix. Prefix "qa" becomes "qa_", and "qa_" is kept as it is, so there is never a
     * double underscore.
     */
    private static String generateEmail(String usernamePrefix) {
        String uniqueID = UUID.randomUUID().toString().replace("-", "_");
        String username = usernamePrefix.isEmpty() ? "user" : usernamePrefix;
        if (!username.endsWith("_")) {
            username = username + "_";
        }
        username = username + uniqueID + "@corp.example";
        return username;
    }

    /**
     * Returns one fixed password when neither SaaS flag is set, and a different one otherwise.
     */
    public static String generatePassword() {
        Boolean isSaasPortal = ConfigurationManager.getInstance().getIsSaasPortalFlag();
        Boolean isSaasProduction = ConfigurationManager.getInstance().getIsSaasProductionFlag();

        if (!isSaasPortal && !isSaasProduction) {
            return "Welcome1";
        } else {
            return "Qwerty12345!";
        }
    }

    /**
     * Uses the username as name, email, first name and last name, with a fixed phone number, and
     * returns the new site user's id.
     */
    public static String createSiteUser(String username, String password) {
        RestData restData = createSiteUser(username, password, username, username, username, "1234567890");
        String userId = RestDataUtils.getFirstEntityId(restData);
        return userId;
    }

    /**
     * Same as createSiteUser, but creates a sharedspace_user at the shared space level.
     */
    public static String createUser(String username, String password) {
        RestData restData = createUser(username, password, username, username, username, "1234567890");
        String userId = RestDataUtils.getFirstEntityId(restData);
        return userId;
    }

    public static RestData createUser(String name, String password, String email, String firstName, String lastName, String phone) {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        String entityName = "sharedspace_user";
        return createUser(metadata, entityName, name, password, email, firstName, lastName, phone);
    }

    /**
     * The metadata level and entity name chosen here decide which URL and which LDAP check the
     * shared createUser uses.
     */
    private static RestData createSiteUser(String name, String password, String email, String firstName, String lastName, String phone) {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.ADMIN);
        String entityName = "site_user";
        return createUser(metadata, entityName, name, password, email, firstName, lastName, phone);
    }

    /**
     * Builds the field map, posts it to the entity URL built from the metadata and entity name,
     * and requires status 201. The response is returned as-is so that callers can read the new id.
     */
    private static RestData createUser(IMetadata metadata, String entityName, String name, String password, String email, String firstName, String lastName, String phone) {
        //sample data
        Map<String, Object> entityFields = new HashMap<>();
        entityFields.put("name", name);
        entityFields.put("email", email);
        entityFields.put("first_name", firstName);
        entityFields.put("last_name", lastName);
        entityFields.put("phone1", phone);

        boolean isOnPrem = ConfigurationManager.getInstance().getIsOnPremiseFlag();
        // A password is sent only on premise and only when LDAP is not in use. With LDAP, the
        // ldap_dn is sent instead and no password is sent.
        if (isOnPrem && !isLdapEnabled(metadata)) {
            entityFields.put("password", password);
        }

        // isLdapEnabled is evaluated again here, reading the field metadata a second time.
        if (isLdapEnabled(metadata)) {
            entityFields.put(LDAP_DN_KEY, LDAP_DN_VALUE);
        }

        String url = UrlManager.getUrl(metadata, entityName);
        String body = HttpRequestBodyGenerator.generateData(metadata, entityName, entityFields);
        RestData restData = RestUtils.postData(url, body);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate201(restData);

        //Create saas boarding
        boolean isSaasPortal = ConfigurationManager.getInstance().getIsSaasPortalFlag();
        if (isSaasPortal) {

            // On a SaaS portal the password is set through onboarding by email rather than in the
            // create body.
            SaasOnBoarding.setPasswordToUser(email, password);

            //Return to the default user
            String usernameDefault = SharedSpaces.getInstance().getDefaultUsername();
            String passwordDefault = SharedSpaces.getInstance().getDefaultPassword();
            String sharedSpaceId = SharedSpaces.getInstance().getSharedSpaceId();
            String defaultWorkspaceId = SharedSpaces.getInstance().getCurrentActiveWorkspaceId();
            // Signs in again as the default shared space user into the current workspace, so after
            // the call the session belongs to that user and not the new one.
            Authentication.signInIntoWorkspace(usernameDefault, passwordDefault, sharedSpaceId, defaultWorkspaceId);
        }

        return restData;
    }


    /**
     * LDAP counts as enabled when the metadata marks the ldap_dn field of that level's user entity
     * as required. Any other level throws IllegalArgumentException.
     */
    private static boolean isLdapEnabled(IMetadata metadata) {
        switch (metadata.getMetadataLevel()) {
            case ADMIN: return metadata.getFields("site_user").getField(LDAP_DN_KEY).isRequired();
            case SHARED_SPACE: return metadata.getFields("sharedspace_user").getField(LDAP_DN_KEY).isRequired();
            case WORKSPACE: return metadata.getFields("workspace_user").getField(LDAP_DN_KEY).isRequired();
            default: throw new IllegalArgumentException("metadata can't be empty");
        }
    }
}
