/*
 * Manages the REST login session for tests, which is held as cookies in the HttpCookieManager
 * singleton. Logging in posts a JSON body with user name and password, or client id and secret, to
 * the sign-in URL and expects status 200. Most password sign-ins first run promoteToSiteAdmin:
 * depending on the environment flags, it logs in as that environment's site admin, looks up the
 * target user's id, grants the site admin role and signs out. Only after that does it log in as
 * the target user. That order matters because signOut clears every cookie. The shared-space and
 * workspace helpers then record ids in the SharedSpaces and Workspace singletons for later calls.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.HttpCookieManager;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.net.HttpCookie;

import org.springframework.util.Base64Utils;

public class Authentication {

    /**
     * Checks only that the LWSSO_COOKIE_KEY cookie is present in the shared cookie manager, not
     * that the server still accepts it.
     */
    public static Boolean isAuthenticated() {
        return HttpCookieManager.getInstance().isContainCookie("LWSSO_COOKIE_KEY");
    }

    /**
     * Returns "" when the OCTANE_USER cookie is absent. Otherwise it returns the cookie value
     * decoded from base64, or the raw value when decoding rejects it.
     */
    public static String getUsernameFromCookie() {
        String cookieUsername = "";
        try {
            if (HttpCookieManager.getInstance().isContainCookie("OCTANE_USER")) {
                HttpCookie httpCookie = HttpCookieManager.getInstance().getCookie("OCTANE_USER");
                try {
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    cookieUsername = new String(Base64Utils.decodeFromString(httpCookie.getValue()));
                } catch (IllegalArgumentException e) {
                    // value is not base64 encoded - use it as is
                    cookieUsername = httpCookie.getValue();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller receives "" rather than an
            // exception.
            Logger.getInstance().log("Authentication.getUsernameFromCookie() exception: " + e.getMessage());
        }
        return cookieUsername;
    }

    // Standard: Basic authentication script using default user
    public static void signIn() {
        // Takes the default credentials from the configured login user and goes through the full
        // signIn, which clears cookies and may promote the user.
        String username = ConfigurationManager.getInstance().getUserSettings().getLoginUser().getUsername();
        String password = ConfigurationManager.getInstance().getUserSettings().getLoginUser().getPassword();
        signIn(username, password);
    }

    // Basic authentication with default site admin verification
    public static void signIn(String username, String password) {
        // clear previous cookies
        HttpCookieManager.getInstance().clearCookies();

        // prepare user in portal for site administrator role (in case of: on-premise/saas)
        promoteToSiteAdmin(username, true);

        // create login session
        signIn_private(username, password);
    }

    // Basic authentication with site admin verification, without clearing cookies
    public static void signInNoClearCookies(String username, String password) {
        // prepare user in portal for site administrator role (in case of: on-premise/saas)
        promoteToSiteAdmin(username, true);

        // create login session
        signIn_private(username, password);
    }

    // Basic authentication with optional site admin verification
    public static void signIn(String username, String password, boolean isSiteAdmin) {
        // clear previous cookies
        HttpCookieManager.getInstance().clearCookies();

        // prepare user in portal for site administrator role (in case of: on-premise/saas)
        promoteToSiteAdmin(username, isSiteAdmin);

        // create login session
        signIn_private(username, password);
    }

    /**
     * Performs only the login POST and its 200 check; it neither clears cookies nor promotes, so
     * callers must order those steps themselves.
     */
    private static void signIn_private(String username, String password) {
        String message = "Authenticate: " + username;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        String url = UrlManager.getUrlSignIn();
        // For user "u1" and password "p" the body is {"user":"u1","password":"p"}.
        String body = "{\"user\":\"" + username + "\",\"password\":\"" + password + "\"}";
        RestData restDataPost = RestUtils.postData(url, body);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restDataPost);
    }

    /**
     * Returns the response without checking its status, so callers can assert on rejected
     * credentials. It uses the same sign-in URL as password login, with client_id and
     * client_secret fields.
     */
    public static RestData signInWithApiAccess_noValidation(String clientId, String clientSecret) {
        String message = "Authenticate with api access: " + clientId;
        Logger.getInstance().log(Logger.MessageType.INFO, message);
        String url = UrlManager.getUrlSignIn();
        String body = "{\"client_id\":\"" + clientId + "\",\"client_secret\":\"" + clientSecret + "\"}";
        return RestUtils.postData(url, body);
    }

    /**
     * Unlike the password sign-ins, this neither clears cookies nor attempts promotion.
     */
    public static void signInWithApiAccess(String clientId, String clientSecret) {
        RestData restDataPost = signInWithApiAccess_noValidation(clientId, clientSecret);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restDataPost);
    }

    /**
     * Grants the site admin role to username unless one of the early exits below applies. It ends
     * by signing out, which clears all cookies, so the caller must log in again afterwards.
     */
    private static void promoteToSiteAdmin(String username, boolean isSiteAdmin) {
        // Exclusions.
        if (username.indexOf("lang.chs") != -1 ||
                username.indexOf("lang.jpn") != -1 ||
                username.indexOf("lang.kor") != -1 ||
                username.indexOf("lang.fr") != -1 ||
                username.indexOf("lang.de") != -1 ||
                username.indexOf("lang.ru") != -1 ||
                username.indexOf("lang.esp") != -1 ||
                username.indexOf("lang.ptb") != -1 ||
                username.indexOf("lang.ita") != -1 ||
                username.indexOf("lang.nld") != -1) {
            // Any user name containing one of these language markers is never promoted.
            return;
        }

        // no need to promote NG-SaaS user to a site administrator role
        Boolean isSaasProduction = ConfigurationManager.getInstance().getIsSaasProductionFlag();
        // On a SaaS production environment no promotion is attempted.
        if (isSaasProduction == true) {
            return;
        }

        // The caller asked for no promotion.
        if (isSiteAdmin != true) {
            return;
        }

        // switch to the site admin user
        if (ConfigurationManager.getInstance().getIsOnPremiseFlag()) {
            // Each environment branch returns early when the target is already that environment's
            // site admin. Otherwise it logs in as that admin before the lookup below.
            if (username.equals("sa@nga")) {
                // already logged as "sa@nga" user prepared for on-premise environment
                return;
            }
            signIn_private("sa@nga", "<SITE_ADMIN_PASSWORD>");
        } else if (ConfigurationManager.getInstance().getIsSaasPortalFlag()) {
            // SP - saas portal
            if (username.equals("qa_admin@portal.example")) {
                // already logged as the site admin user prepared for SP environment
                return;
            }
            signIn_private("qa_admin@portal.example", "<PORTAL_ADMIN_PASSWORD>");
        } else {
            // use default site admin user
            if (username.equals("sa")) {
                // already logged as "sa" user
                return;
            }
            signIn_private("sa", "");
        }

        // get user "id" from "username" (retry in case of a missed search)
        String userId = "";
        // Retries the lookup up to 20 times. Each miss sleeps 10 seconds, including the 20th, so
        // the worst case is about 200 seconds of waiting before the exception.
        int loopCountMax = 20;
        int loopCounter = 0;
        do {
            loopCounter++;

            // get user from user name
            RestData restDataGetUser = SiteAdmin.getUserByName(username);
            StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
            statusCodeValidator.validate200(restDataGetUser);
            // A null or empty first entity id means the search found nothing yet.
            userId = RestDataUtils.getFirstEntityId(restDataGetUser);
            if (userId == null || userId.isEmpty()) {
                String message = "Get empty server response for request: " + restDataGetUser.getRequest().getUrl();
                Logger.getInstance().log(Logger.MessageType.WARNING, message);
                sleepTime(10);
            }
        } while ((userId == null || userId.isEmpty()) && loopCounter < loopCountMax);
        if (userId == null || userId.isEmpty()) {
            throw new RuntimeException("Error!!! User [" + username + "] not found");
        }

        // set site admin role for the user
        setSiteAdminRoleToUser(userId);
        // sign-out from session
        signOut();
    }

    /**
     * Resolves the site admin role id, then PUTs it to the admin-level site_user entity of userId
     * and expects 200. With role id 1001 the body is
     * {"roles":{"data":[{"type":"site_role","id":1001}]}}, with the id written unquoted.
     */
    public static void setSiteAdminRoleToUser(String userId) {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.ADMIN);
        String entityName = "site_user";
        String siteAdminRoleId = getSiteAdminRoleId();
        String url = UrlManager.getUrl(metadata, entityName, userId);
        // Append mode asks the server to add the role to the user's existing roles rather than
        // replace them.
        String query = "reference_update_mode=append";
        String body = "{\"roles\":{\"data\":[{\"type\":\"site_role\",\"id\":" + siteAdminRoleId + "}]}}";

        RestData restData = RestUtils.putData(url + "?" + query, body);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
    }

    /**
     * Looks up site_role entities by logical name role.site.admin and returns the first id found.
     */
    private static String getSiteAdminRoleId() {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.ADMIN);
        String entityName = "site_role";
        String url = UrlManager.getUrl(metadata, entityName);
        String query = "query=\"logical_name='role.site.admin'\"";
        RestData restData = RestUtils.getData(url + "?" + query);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
        String result = RestDataUtils.getFirstEntityId(restData);
        return result;
    }

    /**
     * Sends a bodyless POST to the sign-out URL and checks for 200. Cookies are cleared only after
     * that check, after which isAuthenticated returns false.
     */
    public static void signOut() {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.POST);
        restData.getRequest().setUrl(UrlManager.getUrlSignOut());
        RestClient.sendRequest(restData);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);
        HttpCookieManager.getInstance().clearCookies();
    }

    /**
     * Signs in with the default promotion, then requires the session cookie. On success it records
     * the user name and shared space id in SharedSpaces; otherwise it throws.
     */
    public static void signInIntoSharedSpace(String username, String password, String sharedSpaceId) {
        Authentication.signIn(username, password);
        if (Authentication.isAuthenticated()) {
            SharedSpaces.getInstance().setDefaultUsername(username);
            SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);
        } else {
            throw new RuntimeException("Authentication sign-in FAILURE!!!");
        }
    }

    public static void signInIntoWorkspace(String username, String password, String sharedSpaceId, String workspaceId) {
        Authentication.signIn(username, password);
        if (Authentication.isAuthenticated()) {
            SharedSpaces.getInstance().setSharedSpaceId(sharedSpaceId);
            Workspace.getInstance().setActiveWorkspaceId(workspaceId);
        } else {
            throw new RuntimeException("Authentication sign-in FAILURE!!!");
        }
    }

    /**
     * Converts seconds to milliseconds. An interruption is logged and swallowed, so the caller
     * carries on at once.
     */
    private static void sleepTime(int sleepTimeInSec) {
        try {
            Thread.sleep(sleepTimeInSec * 1000);
        } catch (Exception e) {
            String message = "ERROR!! Thread.sleep() exception: " + e;
            Logger.getInstance().log(Logger.MessageType.ERROR, message);
        }
    }
}
