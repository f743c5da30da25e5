package com.hp.mqm.qa.rest.api.urlmanager;

import com.hp.mqm.qa.rest.api.admin.SharedSpaces;
import com.hp.mqm.qa.rest.api.admin.Workspace;
import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

import java.util.ResourceBundle;

/**
 * Contains methods for artifact url creation
 */
@SuppressWarnings({"squid:CallToDeprecatedMethod", "squid:MaximumInheritanceDepth"})
public final class UrlManager {

    // Static-only utility class, so the constructor is private to block instances.
    private UrlManager() {

    }

    /**
     * Get resource bundle with values from urlStrings.properties
     *
     * @return resource bundle with artifact url special values
     */
    private static ResourceBundle getResourceBundle() {
        // Looks up urlStrings on every call, so each getter reads its template from that bundle. A
        // missing key throws MissingResourceException.
        return ResourceBundle.getBundle("urlStrings");
    }

    /**
     * Prepare artifact url with placeholders replaced by real values
     *
     * @param url        template of artifact url with placeholders
     * @param entityUrl  entity type url substring
     * @param entityId   entity id url substring
     * @return final artifact url
     */
    private static String prepareMqmUrl(String url, String entityUrl, String entityId) {
        // Substitution goes in a fixed order. The port goes in before the ids, and entityUrl
        // before entityId. If a substituted value contained a placeholder that is replaced later,
        // that placeholder would also be filled.
        String result = url.replace("<scheme>", ConfigurationManager.getInstance().getNetwork().getScheme());
        result = result.replace("<server>", ConfigurationManager.getInstance().getNetwork().getServer());
        String port = ConfigurationManager.getInstance().getNetwork().getPort();

        if ((port.isEmpty())) {
            result = result.replace(":<port>", "");
        } else {
            result = result.replace("<port>", port);
        }

        result = result.replace("<context_path>", ConfigurationManager.getInstance().getNetwork().getContextPath());
        result = result.replace("<shared_space_id>", SharedSpaces.getInstance().getSharedSpaceId());
        result = result.replace("<workspace_id>", Workspace.getInstance().getActiveWorkspaceId());
        // Callers pass "" for placeholders they don't use, which can leave "//" or a trailing "/"
        // in the result. Only some getters trim the trailing slash.
        result = result.replace("<entityUrl>", entityUrl);
        result = result.replace("<entityId>", entityId);

        return result;
    }

    /**
     * Get url to create a tenant
     *
     * @param tenantName value of <tenantName>
     * @param userName   value of <username>
     * @return url to create a tenant
     */
    public static String getCreateTenant(String tenantName, String userName) {
        // Tenant-specific placeholders are replaced after prepareMqmUrl, so the template may hold
        // them alongside the shared ones.
        return prepareMqmUrl(getResourceBundle().getString("tenantMockCreate"), "", "")
                .replace("<tenantName>", tenantName).replace("<username>", userName);
    }

    public static String getUpdateTenant(String tenantId) {
        return prepareMqmUrl(getResourceBundle().getString("updateTenant"), "", "").replace("<id>", tenantId);
    }

    /**
     * Get url to delete a tenant
     *
     * @param tenantId value of <tenantId>
     * @return url to delete a tenant
     */
    public static String getDeleteTenant(String tenantId) {
        return prepareMqmUrl(getResourceBundle().getString("tenantMockDelete"), "", "")
                .replace("<tenantId>", tenantId);
    }

    /*
    Get url for saas portal create user
     */
    public static String getCreateUserInSaas() {
        String url = getResourceBundle().getString("saasPortalUsers");
        // The action suffix is added before substitution, so the template key must not end in "/".
        // Otherwise the result contains "//create".
        url = url + "/create";
        return prepareMqmUrl(url, "", "");
    }

    /*
    Get url for saas portal activate user
     */
    public static String getActivateUserInSaas() {
        String url = getResourceBundle().getString("saasPortalUsers");
        url = url + "/activate";
        return prepareMqmUrl(url, "", "");
    }

    /*
    Get url for saas portal delete user
     */
    public static String getDeleteUserInSaas() {
        String url = getResourceBundle().getString("saasPortalUsers");
        url = url + "/delete";
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url to get List of all servers
     *
     * @return url for server status
     */
    public static String getServerStatusURL() {
        String url = getResourceBundle().getString("siteServerStatus");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url to get List of all Sharedspaces by non-Admin
     *
     * @return url for internal api shared spaces
     */
    public static String getInternalApiSharedSpace() {
        String url = getResourceBundle().getString("internalApiSharedSpace");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get userinfo for each SharedSpace by non-Admin or check access permissions of user
     *
     * @return url for internal api shared spaces and workspaces
     */
    public static String getInternalApiSharedSpaceAndWorkSpace() {
        String url = getResourceBundle().getString("internalApiSharedSpaceAndWorkSpace");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get oauth url for user login
     *
     * @return url for user login
     */
    public static String getUrlSignIn() {
        String url = getResourceBundle().getString("mqmSignIn");
        return prepareMqmUrl(url, "", "");
    }

    /*
    Get url for user logout
     */
    public static String getUrlSignOut() {
        String url = getResourceBundle().getString("mqmSignOut");
        return prepareMqmUrl(url, "", "");
    }

    /*
    Log in in as user from saas portal
     */
    @Deprecated
    public static String getUrlSignInPortal(String username, String password, String tenantId) {
        // The username and password are written into the URL as given, without encoding.
        String url = getResourceBundle().getString("mqmSignInPortal");
        url = prepareMqmUrl(url, "", "");
        url = url.replace("<username>", username);
        url = url.replace("<password>", password);
        url = url.replace("<tenantId>", tenantId);
        return url;
    }

    /*
    Logout user url mock for SaaS
     */

    public static String getUrlSignOutMock() {
        String url = getResourceBundle().getString("mqmSignOutPortalMock");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url to log out user from saas portal
     *
     * @param user value of <username>
     * @return url for user logout from saas portal
     */
    public static String getUrlSignOutPortal(String user) {
        String url = getResourceBundle().getString("mqmSignOutPortal");
        url = prepareMqmUrl(url, "", "");
        url = url.replace("<username>", user);
        return url;
    }

    /**
     * Get url of all relation metadata of admin, Shared Space or workspace
     *
     * @param metadataLevel level of metadata (Admin, Shared Space, workspace)
     * @return url for relations metadata
     */
    public static String getMetadataRelations(MetadataLevel metadataLevel) {
        // Starts empty. An unmatched level falls through the default branch and returns an empty
        // string, because prepareMqmUrl has nothing to replace.
        String url = "";

        switch (metadataLevel) {
            case ADMIN:
                url = getResourceBundle().getString("mqmMetadataRelationsAdmin");
                break;
            case SHARED_SPACE:
                url = getResourceBundle().getString("mqmMetadataRelationsSharedSpace");
                break;
            case WORKSPACE:
                url = getResourceBundle().getString("mqmMetadataRelationsWorkspace");
                break;
            default: break;
        }

        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url of all field metadata of admin, Shared Space or workspace
     *
     * @param metadataLevel level of metadata (Admin, Shared Space, workspace)
     * @return url for fields metadata
     */
    public static String getMetadataFields(MetadataLevel metadataLevel) {
        String url = "";

        switch (metadataLevel) {
            case ADMIN:
                url = getResourceBundle().getString("mqmMetadataFieldsAdmin");
                break;
            case SHARED_SPACE:
                url = getResourceBundle().getString("mqmMetadataFieldsSharedSpace");
                break;
            case WORKSPACE:
                url = getResourceBundle().getString("mqmMetadataFieldsWorkspace");
                break;
            default: break;
        }

        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url of all entity metadata of admin, Shared Space or workspace
     *
     * @param metadataLevel level of metadata (Admin, Shared Space, workspace)
     * @return url for entity metadata
     */
    public static String getMetadataEntities(MetadataLevel metadataLevel) {
        String url = "";

        switch (metadataLevel) {
            case ADMIN:
                url = getResourceBundle().getString("mqmMetadataEntitiesAdmin");
                break;
            case SHARED_SPACE:
                url = getResourceBundle().getString("mqmMetadataEntitiesSharedSpace");
                break;
            case WORKSPACE:
                url = getResourceBundle().getString("mqmMetadataEntitiesWorkspace");
                break;
            default: break;
        }

        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url admin
     *
     * @return url admin
     */
    public static String getUrlAdmin() {
        String url = getResourceBundle().getString("urlAdmin");
        String modifiedUrl = prepareMqmUrl(url, "", "");

        // Strips every trailing slash, not just one. For example, "…/admin//" becomes "…/admin".
        while (modifiedUrl.endsWith("/")) {
            modifiedUrl = modifiedUrl.substring(0, modifiedUrl.length() - 1);
        }

        return modifiedUrl;
    }

    /**
     * Get url api
     *
     * @return url api
     */
    public static String getUrlApi() {
        String url = getResourceBundle().getString("urlApi");
        String modifiedUrl = prepareMqmUrl(url, "", "");

        while (modifiedUrl.endsWith("/")) {
            modifiedUrl = modifiedUrl.substring(0, modifiedUrl.length() - 1);
        }

        return modifiedUrl;
    }

    /**
     * Get url sharedSpace
     *
     * @return url sharedSpace
     */
    public static String getUrlSharedSpace() {
        String url = getResourceBundle().getString("urlSharedSpace");
        String modifiedUrl = prepareMqmUrl(url, "", "");

        while (modifiedUrl.endsWith("/")) {
            modifiedUrl = modifiedUrl.substring(0, modifiedUrl.length() - 1);
        }

        return modifiedUrl;
    }

    /**
     * Get collection url of specific metadata level
     *
     * @param metadata metadata to be searched
     * @return collection url of specific metadata level
     */
    public static String getUrl(IMetadata metadata) {
        return getUrl(metadata, "", "");
    }

    /**
     * Get artifact url of specific metadata level
     *
     * @param metadata   metadata to be searched
     * @param entityName name of artifact
     * @return artifact url of specific metadata level
     */
    public static String getUrl(IMetadata metadata, String entityName) {
        return getUrl(metadata, entityName, "");
    }

    /**
     * Get artifact url of specific metadata level
     *
     * @param metadata   metadata to be searched
     * @param entityName name of artifact
     * @param entityId   artifact id
     * @return artifact url of specific metadata level
     */
    public static String getUrl(IMetadata metadata, String entityName, String entityId) {
        // Falls back to "" for an unknown level, the same way as the metadata getters.
        String url = "";

        switch (metadata.getMetadataLevel()) {
            case ADMIN:
                url = getResourceBundle().getString("urlAdmin");
                break;
            case SHARED_SPACE:
                url = getResourceBundle().getString("urlSharedSpace");
                break;
            case WORKSPACE:
                url = getResourceBundle().getString("urlWorkspace");
                break;
            default: break;
        }

        String entityUrl = "";

        // An empty entityName keeps entityUrl at "", which gives the collection-level URL. A null
        // entityName throws here.
        if (!entityName.isEmpty()) {
            entityUrl = metadata.getEntities().getEntity(entityName).getRest().url();
        }

        String modifiedUrl = prepareMqmUrl(url, entityUrl, entityId);

        // Removes the slash left behind when entityUrl or entityId is blank. For example,
        // "…/workspaces/1002/defects/" becomes "…/workspaces/1002/defects".
        while (modifiedUrl.endsWith("/")) {
            modifiedUrl = modifiedUrl.substring(0, modifiedUrl.length() - 1);
        }

        return modifiedUrl;
    }

    /**
     * Get entity collection url of specific metadata level
     */
    public static String getUrl(MetadataLevel metadataLevel, String entityCollectionName) {
        return getUrl(metadataLevel, entityCollectionName, "");
    }

    /**
     * Get entity url of specific metadata level by collection name
     */
    public static String getUrl(MetadataLevel metadataLevel, String entityCollectionName, String entityId) {
        String url = "";

        switch (metadataLevel) {
            case ADMIN:
                url = getResourceBundle().getString("urlAdmin");
                break;
            case SHARED_SPACE:
                url = getResourceBundle().getString("urlSharedSpace");
                break;
            case WORKSPACE:
                url = getResourceBundle().getString("urlWorkspace");
                break;
            default: break;
        }

        // Here the collection name goes into the URL as given instead of being resolved through
        // metadata.
        String modifiedUrl = prepareMqmUrl(url, entityCollectionName, entityId);

        while (modifiedUrl.endsWith("/")) {
            modifiedUrl = modifiedUrl.substring(0, modifiedUrl.length() - 1);
        }

        return modifiedUrl;
    }

    /**
     * Get filter url for statics
     *
     * @return url for filter statistics
     */
    public static String getFilterStaticsUrl() {
        String url = getResourceBundle().getString("mqmFilterStatistics");
        String modifiedUrl = prepareMqmUrl(url, "", "");
        return modifiedUrl;
    }

    /**
   * Get url for all Shared Spaces
   *
   * @return url for all Shared_Spaces
   */
    public static String getUrlMqmSharedSpaces() {
        String url = getResourceBundle().getString("mqmSharedSpaces");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url for a specific Shared Space
     *
     * @param sharedSpaceId id of the Shared Space
     * @return url for the Shared Space
     */
    public static String getUrlMqmSharedSpaces(String sharedSpaceId) {
        String url = getResourceBundle().getString("mqmSharedSpaces");
        url = prepareMqmUrl(url, "", "");

        // The id is added after substitution. A trailing slash in the template would produce "//".
        return url + "/" + sharedSpaceId;
    }

    /**
     * Target URL for Processes of DB Servers
     *
     * @return url for DB servers
     */
    public static String getUrlMqmDbServers() {
        String url = getResourceBundle().getString("dbServers");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Target URL for the summary graph
     *
     * @return url for summary graph
     */
    public static String getUrlMqmSummaryGraph() {
        String url = getResourceBundle().getString("mqmSummaryGraph");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Target URL for Administrator trend graph synchroization.
     *
     * @return url for site admin trend sync
     */
    public static String getUrlTrendSyncSiteAdmin() {
        String url = getResourceBundle().getString("trendSyncSiteAdmin");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Target URL for Shared Space trend graph synchroization.
     *
     * @return url for space admin trend sync
     */
    public static String getUrlTrendSyncSpaceAdmin() {
        String url = getResourceBundle().getString("trendSyncSpaceAdmin");
        return prepareMqmUrl(url, "", "");
    }

    /**
     * Get url for the trend graph
     *
     * @return url for trend graph
     */
    public static String getUrlMqmTrendGraph() {
        String url = getResourceBundle().getString("mqmTrendGraph");
        return prepareMqmUrl(url, "", "");
    }

    /*
   * Get url to export image of graph in different file formats
   *
   * @param reportFileName File name
   * @return Url to export
   */
    public static String getUrlMqmSummaryGraphExport(String reportFileName) {
        String url = getResourceBundle().getString("mqmSummaryGraphExport");
        // The file name is added after the prepared URL and is not encoded.
        return prepareMqmUrl(url, "", "") + "/" + reportFileName;
    }

    /**
     * Target URL for Analytics
     *
     * @return url for analytics
     */
    public static String getUrlMqmAnalytics() {
        String url = getResourceBundle().getString("mqmAnalytics");
        return prepareMqmUrl(url, "", "");
    }

    public static String getReportsUrl(String entityCollection, final String reportFileName) {
        final String urlTemplate = getResourceBundle().getString("mqmReports");
        return prepareMqmUrl(urlTemplate, entityCollection, "") + "/" + reportFileName;
    }

    public static String getSiteParamsUrl() {
        final String url = getResourceBundle().getString("siteParams");
        return prepareMqmUrl(url, "", "");
    }

    public static String getSharedSpaceParamsUrl() {
        final String url = getResourceBundle().getString("sharedSpaceParams");
        return prepareMqmUrl(url, "", "");
    }

    public static String getSiteParamsMetadataUrl() {
        final String url = getResourceBundle().getString("siteParamsMetadata");
        return prepareMqmUrl(url, "", "");
    }

    public static String getSaasPortalUrl(String urlValue) {
        // urlValue is a bundle key, not a URL. An unknown key throws MissingResourceException.
        String url = getResourceBundle().getString(urlValue);
        return prepareMqmUrl(url, "", "");
    }

    public static String getSharedSpaceUsers() {
        String url = getResourceBundle().getString("urlSharedSpace");


        // This repeats the prepareMqmUrl steps inline, except that <workspace_id> is never
        // replaced. It removes at most one trailing slash.
        String result = url.replace("<scheme>", ConfigurationManager.getInstance().getNetwork().getScheme());

        result = result.replace("<server>", ConfigurationManager.getInstance().getNetwork().getServer());


        String port = ConfigurationManager.getInstance().getNetwork().getPort();

        // port.isEmpty() runs first and throws on a null port, so the equals(null) check can only
        // return false.
        if (port.isEmpty() || port.equals(null)) {
            result = result.replace(":<port>", "");
        } else {
            result = result.replace("<port>", port);
        }

        result = result.replace("<context_path>", ConfigurationManager.getInstance().getNetwork().getContextPath());
        // The collection is always "users", and the entity id is blanked so the URL addresses the
        // whole collection.
        result = result.replace("<entityUrl>", "users");
        result = result.replace("<entityId>", "");
        result = result.replace("<shared_space_id>", SharedSpaces.getInstance().getSharedSpaceId());

        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    public static String getLoginTenant(String tenantMail, String tenantId) {
        String url = prepareMqmUrl(getResourceBundle().getString("tenantMockLogin"), "", "");
        url = url.replace("<tenantMail>", tenantMail);
        url = url.replace("<tenantId>", tenantId);
        return url;
    }

    // Like prepareMqmUrl, but a blank entityId removes "/<entityId>" together with its slash
    // instead of leaving a trailing "/".
    public static String getEntityUrl(String entityType, String entityId) {
        String url = getResourceBundle().getString("entityType");
        String result = url.replace("<scheme>", ConfigurationManager.getInstance().getNetwork().getScheme());
        result = result.replace("<server>", ConfigurationManager.getInstance().getNetwork().getServer());
        String port = ConfigurationManager.getInstance().getNetwork().getPort();

        if (!port.isEmpty() && !port.equals(null)) {
            result = result.replace("<port>", port);
        } else {
            result = result.replace(":<port>", "");
        }

        result = result.replace("<context_path>", ConfigurationManager.getInstance().getNetwork().getContextPath());
        result = result.replace("<shared_space_id>", SharedSpaces.getInstance().getSharedSpaceId());
        result = result.replace("<workspace_id>", Workspace.getInstance().getActiveWorkspaceId());
        result = result.replace("<entityUrl>", entityType);

        // A null entityId throws here, and the equals("") check repeats isEmpty.
        if (!entityId.isEmpty() && !entityId.equals("")) {
            result = result.replace("<entityId>", entityId);
        } else {
            result = result.replace("/<entityId>", "");
        }

        return result;
    }

    public static String getUrlWithQuery(String entityType, String paramKey, String paramValue) {
        String retString = prepareMqmUrl(getResourceBundle().getString("entityTypeWithQuery"), entityType, "");
        // The query key and value are inserted raw, so characters such as '&' or spaces must
        // already be encoded by the caller.
        retString = retString.replace("<paramKey>", paramKey).replace("<paramValue>", paramValue);
        return retString;
    }

    /**
     * Get group collection url
     *
     * @param metadata   metadata to be searched
     * @param entityType name of artifact
     * @return group collection url
     */
    public static String getEntityGroupUrl(IMetadata metadata, String entityType) {
        // getUrl trims trailing slashes first, so this always adds exactly one separator.
        return getUrl(metadata, entityType) + "/groups";
    }

    /**
     * Get base url
     *
     * @return base url
     */
    public static String getBaseUrl() {
        String url = getResourceBundle().getString("mqmBaseUrl");
        return prepareMqmUrl(url, "", "");
    }

    public static String getUrlSaasSetPasswordForUser(String username) {
        String result = getResourceBundle().getString("saasSetUserPassword");
        result = prepareMqmUrl(result, "", "");
        // Only the username is URL-encoded, since it is inserted into the path or query.
        result = result.replace("<username>", StringUtils.urlEncode(username));
        return result;
    }

    // Doesn't call prepareMqmUrl, so the template must already hold a complete address. Any
    // <scheme>, <server> or <port> placeholder stays in the result. The credentials are inserted
    // without encoding.
    public static String getUrlSaasDoLogin(String username, String password) {
        String result = getResourceBundle().getString("saasDoLogin");
        result = result.replace("<username>", username);
        result = result.replace("<password>", password);
        return result;
    }

}
