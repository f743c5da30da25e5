/*
 * Static helpers for test users. They generate emails and passwords, and convert between a user's
 * id and email by reading the user entity that matches the client's scope.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.saas.back.office.client.SaasBackOfficeClientFactory;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

public class UserUtils {
    public static String generateEmail(String username) {
        String randomLetters = StringUtils.getRandomLetters(7);
        String email;

        // An empty name falls back to "user", and a null name throws on isEmpty. For example,
        // "alice" becomes "alice_" plus the getRandomLetters(7) result plus "@mail.example", while
        // "bob_" keeps its single underscore.
        email = username.isEmpty() ? "user" : username;
        if (!email.endsWith("_")) email += "_";
        email += randomLetters + "@mail.example";

        return email;
    }

    public static String generatePassword(OctaneRestClient octaneRestClient) {
        // Each call fetches a back-office client and asks whether the client's base URL is a SaaS
        // one. The answer picks between the two fixed passwords.
        SaasBackOfficeClient saasBackOfficeClient = SaasBackOfficeClientFactory.getSaasBackOfficeClientForQa();
        boolean isSaasEnvironment = saasBackOfficeClient.isSaasBaseUrl(octaneRestClient.buildUrl());

        if (isSaasEnvironment) {
            return "<SAAS_USER_PASSWORD>";
        } else {
            return "<DEFAULT_USER_PASSWORD>";
        }
    }

    public static String getEmailById(OctaneRestClient octaneRestClient, String id) {
        String entityName;
        String email;
        entityName = getUserEntityNameByClientLevel(octaneRestClient);
        EntityData entityData = octaneRestClient.read(entityName, id);
        // getValue must not return null here, because toString is called on its result.
        email = entityData.getValue("email").toString();

        return email;
    }

    public static String getIdByEmail(OctaneRestClient octaneRestClient, String email) {
        String entityName;
        String id;
        entityName = getUserEntityNameByClientLevel(octaneRestClient);
        String query = "query=\"email='" + email + "'\"";
        EntityDataCollection entityData = octaneRestClient.readWithQuery(entityName, query);
        // Returns the first match's id, or an empty string when nothing matches, so callers must
        // test for empty rather than null.
        id = entityData.size() > 0 ? entityData.get(0).getId() : "";

        return id;
    }

    private static String getUserEntityNameByClientLevel(OctaneRestClient octaneRestClient) {
        // A null level makes this switch throw NullPointerException. The default branch can only
        // be reached by a constant other than the three handled here.
        switch (octaneRestClient.getClientLevel()) {
            case SITE:
                return "site_user";
            case SPACE:
                return "sharedspace_user";
            case WORKSPACE:
                return "workspace_user";
            default:
                throw new RuntimeException("Unknown OctaneRestClient level - " + octaneRestClient.getClientLevel().toString());
        }
    }

}
