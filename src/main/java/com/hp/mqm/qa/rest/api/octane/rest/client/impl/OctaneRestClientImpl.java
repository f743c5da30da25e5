package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.admin.Workspace;
import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.metadata.MetadataCache;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataFields;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataLists;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataRelations;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.MetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.MetadataFields;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.MetadataLists;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.MetadataRelations;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.EntityCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldCollectionData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNodeCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.RelationCollection;
import com.hp.mqm.qa.rest.api.network.RequestRetryHandler;
import com.hp.mqm.qa.rest.api.network.RestClientResponseHandler;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.network.impl.RestClientBase;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneClientLevel;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Service;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.EtagUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.groupby.GroupByRestTestData;

import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringJoiner;

import org.apache.http.client.utils.URIBuilder;

/**
 * Implementation of Octane-specific REST client
 */
public class OctaneRestClientImpl extends RestClientBase implements OctaneRestClient {
    private String baseUrl;

    /* Client credentials */
    protected String username;
    protected String password;

    /* Client level definition */
    private boolean isSiteAdminLevel = true;  // init client level to site admin
    private String spaceId = "";
    private String workspaceId = "";
    private OctaneClientLevel clientLevel = OctaneClientLevel.SITE;

    /* Client data */
    private IMetadataEntities metadataEntities = null;
    private IMetadataFields metadataFields = null;
    private IMetadataRelations metadataRelations = null;
    private IMetadataLists listNodes = null;

    /* Access to services impl */
    Service service = null;

    public OctaneRestClientImpl(String baseUrl) {
        this(baseUrl, readContextPathFromProperties());
    }

    public OctaneRestClientImpl(String baseUrl, String contextPath) {
        super(new OctaneCookieHandler());
        try {
            this.baseUrl = new URIBuilder(baseUrl).setPath(contextPath != null ? contextPath : "").build().toString().replaceFirst("/+?$", "");
        } catch (URISyntaxException e) {
            // The checked URISyntaxException is wrapped, so a malformed baseUrl fails the
            // constructor.
            throw new RuntimeException(e);
        }
        // Each client gets its own map. The setAs* methods replace it with a changed copy.
        defaultHeaders = generateOctaneRestClientDefaultHeaders();
    }

    /**
     * Clean all class members values to their default values
     */
    private void cleanClient() {
        /* Client credentials */
        username = null;
        password = null;

        /* Client level definition */
        isSiteAdminLevel = true;  // init client level to site admin
        spaceId = "";
        workspaceId = "";
        clientLevel = OctaneClientLevel.SITE;

        /* Client data */
        metadataEntities = null;
        metadataFields = null;
        metadataRelations = null;
        listNodes = null;

        /* Access to services impl */
        service = null;
    }

    //------ ****** Client API ****** ------//
    //------ ************************ ------//
    /**
     * Octane base URL!
     * Defines location of octane server.
     * Example: "http://localhost:8083"
     */
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Retrieve name of logged in user
     */
    @Override
    public String getUsername() {
        return username;
    }

    /**
     * Retrieve password of logged in user
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * Retrieve Space Id in which rest client operates or "" in case of site level
     */
    @Override
    public String getSpaceId() {
        return spaceId;
    }

    /**
     * Retrieve Workspace Id in which rest client operates or "" in case of site level
     */
    @Override
    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Retrieve Octane client level
     */
    @Override
    public OctaneClientLevel getOctaneClientLevel() {
        return clientLevel;
    }

    /* ****** Configure connection settings ****** */
    /**
     * Set proxy configuration.
     * @param proxyHost proxy host name or address
     * @param proxyPort proxy port
     * @return instance of this client, to be used for calls chaining
     */
    @Override
    public OctaneRestClient setProxy(String proxyHost, String proxyPort) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;

        return this;
    }

    /* ****** Security Methods ****** */

    /**
     * Login classic user name and password.
     * @param username user's name, null value is allowed
     * @param password user's password, null value is allowed
     * @return instance of this client, to be used for calls chaining
     */
    @Override
    public OctaneRestClient signIn(String username, String password) {
        this.username = username;
        this.password = password;

        // Stores the credentials before the request, so they remain set even when sign-in fails
        // validation.
        return signIn("user", username, "password", password);
    }

    /**
     * Login with api key.
     * @param clientId client id, null value is allowed
     * @param clientSecret client secret, null value is allowed
     * @return instance of this client, to be used for calls chaining
     */
    @Override
    public OctaneRestClient signInApiKey(String clientId, String clientSecret) {
        this.username = clientId;
        this.password = clientSecret;

        return signIn("client_id", username, "client_secret", password);
    }

    /**
     * Credentials are concatenated into the JSON without escaping. A null username or password is
     * written as the text null inside quotes.
     */
    private OctaneRestClient signIn(
            String usernameField,
            String username,
            String passwordField,
            String password) {
        String urlSignIn = baseUrl + "/authentication/sign_in";
        String body = "{"
                + "\"" + usernameField + "\":\"" + username + "\","
                + "\"" + passwordField + "\":\"" + password + "\""
                + "}";
        // HTTP Request
        RestData restData = post(urlSignIn, body);
        // Response validations
        StatusCodeValidator.validate200(restData);

        return this;
    }

    /**
     * Sign out API.
     * Cleans the client inner state afterwards.
     */
    @Override
    public void signOut() {
        String urlSignOut = baseUrl + "/authentication/sign_out";
        String body = "";
        // HTTP Request
        RestData restData = post(urlSignOut, body);
        StatusCodeValidator.validate200(restData);
        // State is reset only after a 200 sign-out. If validation throws, the level, credentials
        // and metadata are kept.
        cleanClient();
    }

    /* ****** API Access Methods ****** */
    // Sites Administation API
    @Override
    public OctaneRestClient setSiteAdmin() {
        // A no-op when already at site level, so cached metadata survives repeated calls.
        if(!isSiteAdminLevel) {
            isSiteAdminLevel = true;
            spaceId = "";
            workspaceId = "";
            clientLevel = OctaneClientLevel.SITE;
            cleanMetadataAndListNodes();
        }

        return this;
    }

    // Spaces Administration API
    @Override
    public OctaneRestClient setSpaceId(String spaceId) {
        validateSpaceId(spaceId);
        // The reset also runs when the space is unchanged but a workspace is set, which moves the
        // client from workspace level back to space level.
        if(!this.spaceId.equals(spaceId) || !workspaceId.isEmpty()) {
            isSiteAdminLevel = false;
            this.spaceId = spaceId;
            workspaceId = "";
            clientLevel = OctaneClientLevel.SPACE;
            cleanMetadataAndListNodes();
        }

        return this;
    }

    // Workspaces Administration API
    @Override
    public OctaneRestClient setSpaceIdAndWorkspaceId(String spaceId, String workspaceId) {
        validateSpaceId(spaceId);
        validateWorkspaceId(workspaceId);
        if(!this.spaceId.equals(spaceId) || !this.workspaceId.equals(workspaceId)) {
            isSiteAdminLevel = false;
            this.spaceId = spaceId;
            this.workspaceId = workspaceId;
            clientLevel = OctaneClientLevel.WORKSPACE;
            cleanMetadataAndListNodes();
        }

        return this;
    }

    // Workspaces Administration API
    @Override
    public OctaneRestClient setWorkspaceId(String workspaceId) {
        // Checks the current spaceId, so a space must have been set before. At site level spaceId
        // is "" and this throws.
        validateSpaceId(spaceId);
        validateWorkspaceId(workspaceId);
        // isSiteAdminLevel is left as is. If it was true before this call, buildUrl still produces
        // /admin paths while clientLevel says WORKSPACE.
        if(!this.workspaceId.equals(workspaceId)) {
            this.workspaceId = workspaceId;
            clientLevel = OctaneClientLevel.WORKSPACE;
            cleanMetadataAndListNodes();
        }

        return this;
    }

    // Get current client Octane level
    @Override
    public OctaneClientLevel getClientLevel() {
        return clientLevel;
    }

    //------ ****** HTTP Request-Response Methods ****** ------//
    //------ ************************************************ ------//
    /**
     * Single entity create
     *
     * @param entityName - entity name based on Orc entities list
     * @return id of new entity
     */
    @Override
    public String createEntity(String entityName) {
        // The one-arg form always uses required fields only and marks the entity deletable when
        // the entity supports it.
        EntityCreationData ecd = new EntityCreationData(entityName, 1);
        ecd.setIsRequiredFieldsOnly(true);

        setAllowDeleteField(entityName, ecd);
        return createEntity(entityName, ecd);
    }

    /**
     * Single entity create
     *
     * @param entityName - entity name based on Orc entities list
     * @param ecd - additional entity creation settings
     * @return id of new entity
     */
    @Override
    public String createEntity(String entityName, EntityCreationData ecd) {
        // The generated body would hold several entities, but only the first id is returned, so
        // any count other than 1 is rejected.
        if (ecd.getEntityCount() != 1) {
            throw new RuntimeException("Entity count must be equal to 1 for this method.\r\nUse createCollection if you need to create more than 1 entity");
        }

        // Prepare request body content
        EntityDataCollection edc = getEntityGenerator().generateEntityCollection(ecd);
        String body = edc.toString();

        return createEntity(entityName, body);
    }

    /**
     * Single entity create
     *
     * @param entityName - entity name based on Orc entities list
     * @param body - json data
     * @return id of new entity
     */
    @Override
    public String createEntity(String entityName, String body) {

        //HTTP Request
        String url = buildUrl(entityName);
        RestData restData = post(url, body);

        // Response validations
        StatusCodeValidator.validate201(restData);

        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    /**
     * Many entities create
     *
     * @param entityName - entity name based on Orc entities list
     * @param count - specific number of entities to be created
     * @return list of id's of new entities
     */
    @Override
    public List<String> createCollection(String entityName, int count) {
        // Unlike the single-entity form, allow_delete_udf is added later in
        // createCollection(String, EntityCreationData), which this delegates to.
        EntityCreationData ecd = new EntityCreationData(entityName, count);
        ecd.setIsRequiredFieldsOnly(true);

        return createCollection(entityName, ecd);
    }

    /**
     * Many entities create
     *
     * @param entityName - entity name based on Orc entities list
     * @param ecd - additional entity creation settings
     * @return list of id's of new entities
     */
    @Override
    public List<String> createCollection(String entityName, EntityCreationData ecd) {
        setAllowDeleteField(entityName, ecd);

        EntityDataCollection edc = getEntityGenerator().generateEntityCollection(ecd);
        String body = edc.toString();

        return createCollection(entityName, body);
    }

    /**
     * Many entities create
     *
     * @param entityName - entity name based on Orc entities list
     * @param body - json entities collection data
     * @return list of id's of new entities
     */
    @Override
    public List<String> createCollection(String entityName, String body) {
        // HTTP Request
        String url = buildUrl(entityName);
        RestData restData = post(url, body);
        // Response validations
        StatusCodeValidator.validate201(restData);

        return JsonUtils.getEntityId(restData.getResponse().getBody());
    }

    /**
     * Many entities async create
     * Call entities REST POST with async=true
     * Asynchronously create multiple entities whose definitions (data) are provided in a json as parameter.
     *
     * @param entityName - entity name based on Orc entities list
     * @param body - json entities collection data
     * @return id of first entity in the response
     */
    @Override
    public String asyncCreateCollection(String entityName, String body) {
        return asyncCreateCollection(entityName, body, null);
    }

    @Override
    public String asyncCreateCollection(String entityName, String body, String fieldsToRetrieve) {
        // fieldsToRetrieve is appended unencoded after async=true.
        String url = buildUrl(entityName) + "?async=true";

        if (fieldsToRetrieve != null){
            url += "&fields=" + fieldsToRetrieve;
        }

        // HTTP Request
        RestData restData = post(url, body);
        // Response validations
        StatusCodeValidator.validate201(restData);

        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    @Override
    public String asyncCreateCollection(String entityName, EntityCreationData ecd) {
        EntityDataCollection edc = getEntityGenerator().generateEntityCollection(ecd);
        String body = edc.toString();

        return asyncCreateCollection(entityName, body);
    }

    /**
     * Entities collection read.
     * @param entityName
     */
    @Override
    public EntityDataCollection read(String entityName) {
        // Http Request
        String url = buildUrl(entityName);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return new EntityDataCollection(restData.getResponse().getBody());
    }

    /**
     * Read entities collection.
     * @param entityName
     * @param fields list of fields to return
     */
    @Override
    public EntityDataCollection read(String entityName, String... fields) {
        // Http Request
        String url = buildUrl(entityName, fields);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return new EntityDataCollection(restData.getResponse().getBody());
    }

    /**
     * Read entities collection by query criteria.
     * @param entityName
     * @param query string
     */
    @Override
    public EntityDataCollection readWithQuery(String entityName, String query) {
        // Http Request
        String url = buildUrlWithQuery(entityName, query);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return new EntityDataCollection(restData.getResponse().getBody());
    }

    @Override
    public RestData readWithQueryAndGetRestData(String entityName, String query) {
        // Http Request
        String url = buildUrlWithQuery(entityName, query);
        RestData restData = get(url);

        return restData;
    }

    /**
     * Read entities collection by entityId field.
     * @param entityName
     * @param entityIds
     */
    @Override
    public EntityDataCollection read(String entityName, Collection<String> entityIds){
        String query = getQueryFromIdCollection(entityIds);
        String url = buildUrlWithQuery(entityName, query);
        RestData restData = get(url);

        StatusCodeValidator.validate200(restData);
        return new EntityDataCollection(restData.getResponse().getBody());
    }

    /**
     * Entity read.
     * @param entityName
     * @param entityId
     */
    @Override
    public EntityData read(String entityName, String entityId) {
        // Http Request
        String url = buildUrl(entityName, entityId);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return new EntityData(restData.getResponse().getBody());
    }

    /**
     * Entity read.
     * @param entityName
     * @param entityId
     * @param query string defines entity data fields to read
     */
    @Override
    public EntityData readWithQuery(String entityName, String entityId, String query) {
        // Http Request
        String url = buildUrlWithQuery(entityName, entityId, query);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);
        return new EntityData(restData.getResponse().getBody());
    }

    /**
     * Read groups from group_by method.
     * @param entityName
     * @param groupByField
     * @param query
     */
    @Override
    public GroupByRestTestData readGroups(String entityName, String groupByField, String query) {
        // query is appended after "&" when present; group_by is always the first parameter.
        String url = String.format("%s/groups?group_by=%s%s",
                buildUrl(entityName), groupByField, query != null ? "&" + query : "");
        RestData restData = get(url);

        StatusCodeValidator.validate200(restData);
        return JsonUtils.fromJson(restData.getResponse().getBody(), GroupByRestTestData.class);
    }

    /**
     * Update entity
     * Make a PUT request to rest entity URL to update its data
     * @param entityName
     * @param entityId
     * @param body
     */
    @Override
    public String update(String entityName, String entityId, String body) {

        String url = buildUrl(entityName, entityId);
        // Http Request
        RestData restData = put(url, body);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    /**
     * Update entity
     * Make a PUT request to rest entity URL to update its data
     * @param entityName
     * @param entityOld
     */
    @Override
    public String update(String entityName, EntityData entityOld) {
        String entityId = entityOld.getId();
        String url = buildUrl(entityName, entityId);

        EntityData entityUpdated = getEntityGenerator().updateEntity(entityName, entityOld);
        String body = entityUpdated.toString();

        // Http Request
        RestData restData = put(url, body);

        // Validate response
        StatusCodeValidator.validate200(restData);

        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    /**
     * Update entity
     * Make a PUT request to rest entity URL to update its data
     * @param entityName
     * @param entitiesOld
     */
    @Override
    public List<String> update(String entityName, EntityDataCollection entitiesOld){
        EntityDataCollection entities = new EntityDataCollection();
        for (EntityData entityOld : entitiesOld) {
            String entityId = entityOld.getId();
            EntityData entityUpdated = getEntityGenerator().updateEntity(entityName, entityOld);
            // The id is written back after generation so the collection PUT can match each body to
            // its entity.
            entityUpdated.put("id", entityId);
            entities.add(entityUpdated);
        }

        String url = buildUrl(entityName);
        String body = entities.toString();
        // Http Request
        RestData restData = put(url, body);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return JsonUtils.getEntityId(restData.getResponse().getBody());
    }

    /**
     * Async entities collection update.
     * Asynchronously update multiple entities whose definitions (data) are provided in a json as parameter, and whose ids are included in the json data.
     * @param entityName - entity name based on Orc entities list
     * @param entities
     * @return id of first entity in the response
     */
    @Override
    public String asyncUpdate(String entityName, EntityDataCollection entities) {
        return asyncUpdate(entityName, entities, null);
    }

    @Override
    public String asyncUpdate(String entityName, EntityDataCollection entities, String fieldsToRetrieve) {
        String url = buildUrl(entityName) + "?async=true";

        if (fieldsToRetrieve != null){
            url += "&fields=" + fieldsToRetrieve;
        }

        String body = entities.toString();
        // Http Request
        RestData restData = put(url, body);

        // Validate response
        StatusCodeValidator.validate200(restData);
        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    /**
     * Delete entity
     * Make a DELETE request to rest entity URL to remove the entity with the given ID
     * @param entityName
     * @param entityId
     */
    @Override
    public void delete(String entityName, String entityId) {
        String url = buildUrl(entityName, entityId);
        // Http Request
        RestData restData = delete(url);
        // Validate response
        StatusCodeValidator.validate200(restData);
    }

    @Override
    public List<String> deleteAll(String entityName, Collection<String> entityIds) {
        String query = getQueryFromIdCollection(entityIds);
        String url = buildUrlWithQuery(entityName, query);
        // Http Request
        RestData restData = delete(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return JsonUtils.getEntityId(restData.getResponse().getBody());
    }

    @Override
    public RestData deleteAll(String entityName, Collection<String> entityIds, boolean isAsync) {
        String query = getQueryFromIdCollection(entityIds);
        // Appends to the query built from ids, for example query="..."&async=true. No status
        // check: the raw response is returned to the caller.
        query += "&async=" + isAsync;
        String url = buildUrlWithQuery(entityName, query);
        // Http Request
        RestData restData = delete(url);

        return restData;
    }
    //------ **** URL Builders **** ------//
    //------ ****************** ------//
    // Main builder to which all Rest path can be appended based on client level
    @Override
    public String buildUrl(){
        // Start from the base URL and append the path according to client level
        String result = baseUrl;

        // Site level ignores spaceId and workspaceId. Otherwise the path becomes /api, then
        // /shared_spaces/{space}, then either /workspaces/{ws} or /shared_area when ws is the
        // master workspace id.
        if (isSiteAdminLevel){
            result += "/admin";

        } else {
            result += "/api";

            if (!spaceId.isEmpty()) {
                result += "/shared_spaces/" + spaceId;

                if (!workspaceId.isEmpty()) {
                    // Special case for shared_area
                    if (workspaceId.equals(Workspace.getMasterWorkspaceId())){
                        result += "/shared_area";
                    } else {
                        result += "/workspaces/" + workspaceId;
                    }
                }
            }
        }

        return result;
    }

    // Main builder to which all Rest path can be appended based on client level for Internal API
    @Override
    public String buildInternalUrl(){
        // Start from the base URL and append the path according to client level
        String result = baseUrl;

        // Same level rules as buildUrl(), but under /internal-api instead of /api. Site level
        // still maps to /admin.
        if (isSiteAdminLevel){
            result += "/admin";

        } else {
            result += "/internal-api";

            if (!spaceId.isEmpty()) {
                result += "/shared_spaces/" + spaceId;

                if (!workspaceId.isEmpty()) {
                    // Special case for shared_area
                    if (workspaceId.equals(Workspace.getMasterWorkspaceId())){
                        result += "/shared_area";
                    } else {
                        result += "/workspaces/" + workspaceId;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public String buildUrl(String entityName) {

        if (entityName == null || entityName.isEmpty()) {
            throw new RuntimeException("The [entityName] parameter is null or empty");
        }

        // The entity path segment comes from the metadata REST url, which may load entity metadata
        // from the server on first use.
        String result = buildUrl() + "/" + getMetadataEntities().getEntity(entityName).getRest().url();

        return result;
    }

    @Override
    public String buildUrl(String entityName, String[] fields){
        String res = buildUrl(entityName);

        if (fields != null && fields.length>0){
            res += "?fields=" + String.join(",", fields);
        }

        return res;
    }

    @Override
    public String buildUrl(String entityName, String entityId, String ... fields) {
        if (entityId == null || entityId.isEmpty()) {
            throw new RuntimeException("The [entityId] parameter is null or empty");
        }

        String res = buildUrl(entityName) + "/" + entityId;

        if (fields != null && fields.length>0){
            res += "?fields=" + String.join(",", fields);
        }

        return res;
    }

    @Override
    public String buildUrlWithQuery(String entityName, String query) {
        if (query == null || query.isEmpty()) {
            throw new RuntimeException("The [query] parameter is null or empty");
        }

        return buildUrl(entityName) + "?" + query;
    }

    /**
     * Build url with query and fields to fetch
     *
     * @param entityName the name of entity collection to work with.
     * @param query      the text of the query.
     * @param fields     the fields part of the url query string.
     * @return built Url.
     */
    @Override
    public String buildUrlWithQueryAndFieldsToFetch(String entityName, String query, String fields) {
        if (query == null || query.isEmpty()) {
            throw new RuntimeException("The [query] parameter is null or empty");
        }

        // fields is inserted as is, before the query, with no null check. The caller passes the
        // whole "fields=..." text.
        return buildUrl(entityName) + "?" + fields + "&" + query;
    }

    @Override
    public String buildUrlWithQuery(String entityName, String entityId, String query) {
        if (query == null || query.isEmpty()) {
            throw new RuntimeException("The [query] parameter is null or empty");
        }

        return buildUrl(entityName, entityId) + "?" + query;
    }

    //------ **** URL Builders for Internal API ****** ------//
    //------ ****************************************************** ------//
    @Override
    public String buildInternalUrl(String entityName) {

        if (entityName == null || entityName.isEmpty()) {
            throw new RuntimeException("The [entityName] parameter is null or empty");
        }

        String result = buildInternalUrl() + "/" + getMetadataEntities().getEntity(entityName).getRest().url();

        return result;
    }

    @Override
    public String buildInternalUrl(String entityName, String entityId) {
        if (entityId == null || entityId.isEmpty()) {
            throw new RuntimeException("The [entityId] parameter is null or empty");
        }

        return buildInternalUrl(entityName) + "/" + entityId;
    }

    @Override
    public String buildInternalUrlWithQuery(String entityName, String entityId, String query) {
        if (query == null || query.isEmpty()) {
            throw new RuntimeException("The [query] parameter is null or empty");
        }

        return buildInternalUrl(entityName, entityId) + "?" + query;
    }

    //------ **** Fast Getters **** ------//
    //------ ****************** ------//
    @Override
    public Map getHeadersDefault() {
        return generateOctaneRestClientDefaultHeaders();
    }

    @Override
    public Map getHeadersUi() {
        return generateOctaneRestClientUiHeaders();
    }

    @Override
    public Map getHeadersSynchronizer() {
        return generateOctaneRestSynchronizerHeaders();
    }

    @Override
    public Map getHeadersPublicApi() {
        return generateOctaneRestPublicApiHeaders();
    }

    //------ **** Generic Setters **** ------//
    //------ ****************** ------//
    // Get current set of headers that client will send on Request
    @Override
    public Map getDefaultHeaders() {
        // Read-only view of the headers
        return Collections.unmodifiableMap(defaultHeaders);
    }

    /**
     * set headers of client
     * @param headers map of headers to set
     * @param isDefaultWorkspace whether this rest client connects to default workspace or not.
     */
    @Override
    public void setDefaultHeaders(Map headers, boolean isDefaultWorkspace) {
        // Updates current set of headers that client will send on Request.
        // Validation steps:
        //   1. Validate that new headers exist
        //   2. make sure that we are not in default workspace, if we are we cannot set header.

        if(headers == null){
            throw new RuntimeException("The new [headers] value is null!");
        }

        // Refuses any header change for the default workspace, whatever the headers contain.
        if(isDefaultWorkspace){
            throw new RuntimeException("You can't change headers in default workspace since it will override metadata" +
                    " cache and interfere will all tests that runs on Default Workspace, Create dedicated Workspace.");
        }

        defaultHeaders = headers;
    }

    @Override
    public void setAsPublicAPIClientType(boolean isDefaultWorkspace) {
        // This is a copy, so the live headers change only when setDefaultHeaders accepts it and
        // stay as they were if it throws for the default workspace.
        Map httpHeaders = new HashMap(defaultHeaders);
        // replace only changes an existing key. The default headers always contain HPECLIENTTYPE,
        // but a map set through setDefaultHeaders may not.
        httpHeaders.replace("HPECLIENTTYPE", "HPE_PUBLIC_API");
        setDefaultHeaders(httpHeaders, isDefaultWorkspace);
    }

    @Override
    public void setAsPublicTechPreviewAPI(boolean isDefaultWorkspace) {
        Map httpHeaders = new HashMap(defaultHeaders);
        httpHeaders.put("HPECLIENTTYPE","HPE_PUBLIC_API");
        httpHeaders.put("ALM-OCTANE-TECH-PREVIEW","true");
        setDefaultHeaders(httpHeaders,isDefaultWorkspace);
    }

    @Override
    public void setAsPrivateAPI(boolean isDefaultWorkspace) {
        Map httpHeaders = new HashMap(defaultHeaders);
        httpHeaders.put("HPECLIENTTYPE","HPE_PUBLIC_API");
        httpHeaders.put("ALM-OCTANE-PRIVATE","true");
        setDefaultHeaders(httpHeaders, isDefaultWorkspace);
    }

    @Override
    public void setAsPublicAPIClientType() {
        setAsPublicAPIClientType(false);
    }

    /**
     * Sets client to send public Internal API headers.
     * This method changed the default headers for client
     * headers set should be: {Content-Type:application/json, Accept:application/json, 'HPECLIENTTYPE':'IT_PUBLIC_INTERNAL'}
     */
    @Override
    public void setAsPublicInternalAPIClientType(){
        setAsPublicInternalAPIClientType(false);
    }

    /**
     * Sets client to send public Internal API headers.
     * This method changed the default headers for client
     * headers set should be: {Content-Type:application/json, Accept:application/json, 'HPECLIENTTYPE':'IT_PUBLIC_INTERNAL'}
     *
     * @param isDefaultWorkspace whether this rest client connects to default workspace or not.
     */
    @Override
    public void setAsPublicInternalAPIClientType(boolean isDefaultWorkspace) {
        Map httpHeaders = new HashMap(defaultHeaders);
        httpHeaders.replace("HPECLIENTTYPE", "IT_PUBLIC_INTERNAL");
        setDefaultHeaders(httpHeaders, isDefaultWorkspace);
    }

    //------ ****** Metadata Methods ****** ------//
    //------ ************************************ ------//
    @Override
    public void cleanAllMetadata() {
        cleanMetadataAndListNodes();
    }

    @Override
    public void reloadMetadata() {
        loadMetadataEntities();
        loadMetadataFields();
        loadMetadataRelations();
    }

    /**
     * Lookup order: the in-memory field first, then the session cache keyed by baseUrl, spaceId
     * and workspaceId, then the server. Clearing the field (for example on a level change) makes
     * the next call look up the cache for the new key.
     */
    @Override
    public IEntityCollection getMetadataEntities() {
        if (metadataEntities == null){
            // Metadata from session cache
            metadataEntities = MetadataCache.getMetadataEntities(baseUrl, spaceId, workspaceId);

            // Load metadata if not loaded
            if (metadataEntities == null){
                loadMetadataEntities();
            }
        }

        return metadataEntities.getEntities();
    }

    @Override
    public IFieldCollection getMetadataFields(String entityName) {
        if (metadataFields == null){
            // Metadata from session cache
            metadataFields = MetadataCache.getMetadataFields(baseUrl, spaceId, workspaceId);

            // Load metadata if not loaded
            if (metadataFields == null){
                loadMetadataFields();
            }
        }

        // Makes sure metadataEntities is loaded, because getFields reads the field directly rather
        // than going through the getter.
        getMetadataEntities();
        return metadataFields.getFields(entityName, metadataEntities);
    }

    @Override
    public IRelationCollection getMetadataRelations() {
        if (metadataRelations == null){
            // Metadata from session cache
            metadataRelations = MetadataCache.getMetadataRelations(baseUrl, spaceId, workspaceId);

            // Load metadata if not loaded
            if (metadataRelations == null){
                loadMetadataRelations();
            }
        }

        return metadataRelations.getRelations();
    }

    //------ ****** List Nodes Methods ****** ------//
    //------ ************************************ ------//
    @Override
    public void reloadListNodes() {
        loadListNodes();
    }

    /**
     * Available only when a workspace is set. At site or space level this always throws, before
     * any cache lookup.
     */
    @Override
    public IListCollection getListNodes() {
        // An empty workspaceId means site or space level.
        if (workspaceId.isEmpty()){
            throw new RuntimeException("Orc: LIST_NODES available in WORKSPACE level only!");
        }

        if (listNodes == null){
            // Metadata from session cache
            listNodes = MetadataCache.getListNodes(baseUrl, spaceId, workspaceId);

            // Load metadata if not loaded
            if (listNodes == null){
                loadListNodes();
            }
        }

        return listNodes.getLists();
    }

    //------ **** Client Get/Post/Put/Delete Methods **** ------//
    //------ ************************************************ ------//
    @Override
    public RestData post(String url, String body) {
        return post(url, defaultHeaders, body);
    }

    @Override
    public RestData post(String url, byte[] body) {
        return post(url, defaultHeaders, body);
    }

    @Override
    public RestData post(String url, String body, Map<String, String> additionalHeaders) {
        return post(url, mergeHeaders(additionalHeaders), body);
    }

    /**
     * Additional headers are copied last, so on a duplicate name they override the defaults. A
     * null additionalHeaders throws.
     */
    private Map<String, String> mergeHeaders(Map<String, String> additionalHeaders) {
        Map<String, String> mergedHeaders = new HashMap<>();
        defaultHeaders.forEach(mergedHeaders::put);
        additionalHeaders.forEach(mergedHeaders::put);
        return mergedHeaders;
    }

    /**
     * Sends a conditional GET: with a non-empty eTag the server may answer 304 instead of a body.
     * An empty eTag (nothing loaded yet) omits If-None-Match, so a full 200 response is expected.
     */
    private RestData getWithETag(String url, String eTag) {
        // Copy so the eTag header is sent with this request only
        Map<String, String> headers = new HashMap<>(defaultHeaders);
        // The header map is a copy, so If-None-Match never leaks into defaultHeaders and later
        // requests.
        if (!eTag.isEmpty()){
            headers.put("If-None-Match", eTag);
        }
        return get(url, headers);
    }

    @Override
    public RestData getWithRetries(String url, RequestRetryHandler requestRetryHandler) {
        // Each retry sends through netClient directly; the handler decides the backoff.
        RestClientResponseHandler backoffProcessor = RestClientResponseHandler.getDefaultBackoffProcessor(
                restData -> netClient.sendRequest(restData), requestRetryHandler);

        return getWithRetries(url, defaultHeaders, backoffProcessor);
    }

    @Override
    public RestData get(String url) {
        return get(url, defaultHeaders);
    }

    @Override
    public RestData get(String url, Map<String, String> headers) {
        // Same override order as mergeHeaders: the headers passed in win over the defaults.
        // get(url) passes the defaults, merging them onto themselves.
        Map<String, String> headersTemp = new HashMap<>(defaultHeaders);
        headersTemp.putAll(headers);

        return super.get(url, headersTemp);
    }

    @Override
    public RestData put(String url, String body) {
        return put(url, defaultHeaders, body);
    }

    @Override
    public RestData put(String url, byte[] data) {
        return put(url, defaultHeaders, data);
    }

    @Override
    public RestData put(String url, byte[] data, Map<String, String> additionalHeaders) {
        return put(url, mergeHeaders(additionalHeaders), data);
    }

    @Override
    public RestData delete(String url) {
        return delete(url, defaultHeaders);
    }

    //------ **** Internal Helpers Class Methods **** ------//
    //------ ******************************************* ------//
    @Override
    public HttpRequestBodyGenerator getEntityGenerator() {
        // A new generator is created on every call, bound to this client.
        return new HttpRequestBodyGenerator(this);
    }

    @Override
    public RestData createAndValidate(String entityName) {
        return createAndValidateEntityWithFields(entityName, null);
    }

    @Override
    public RestData createEntityWithFields(String entityName, Map<String, Object> setFields){
        // setFields, when given, is added as is on top of what the generator produces. The
        // response is returned without status validation.
        EntityCreationData ecd = new EntityCreationData(entityName);

        if (setFields != null) {
            ecd.setFieldsToAddAsIs(setFields);
        }

        EntityData ed = getEntityGenerator().generateEntity(ecd);
        EntityDataCollection edc = new EntityDataCollection(ed);

        String body = edc.toString();
        String url = buildUrl(entityName);
        RestData restData = post(url,body);

        return restData;
    }

    @Override
    public RestData createAndValidateEntityWithFields(String entityName, Map<String, Object> setFields) {
     RestData restData = createEntityWithFields(entityName, setFields);

      // Response validations
      StatusCodeValidator.validate201(restData);

     return restData;
    }

    @Override
    public RestData readAndValidate(String entityName) {
        return readAndValidate(entityName, null);
    }

    @Override
    public RestData readByIdAndValidate(String entityName, String entityId) {
        // Http Request
        String url = buildUrl(entityName, entityId);
        RestData restData = get(url);
        // Validate response
        StatusCodeValidator.validate200(restData);

        return restData;
    }

    @Override
    public RestData readAndValidate(String entityName, String query) {
        String url = buildUrl(entityName);

        if (query != null && !query.isEmpty()) {
            url += "?" + query;
        }

        RestData restData = get(url);
        StatusCodeValidator.validate200(restData);

        return restData;
    }

    /**
     * Service access method
     */
    @Override
    public Service getService() {
        // Created once with the credentials current at first call. A later sign-in does not change
        // an existing service; only cleanClient resets it.
        if (service == null){
            service = new ServiceImpl(baseUrl, username, password);
        }

        return service;
    }

    /* Metadata loading methods */
    /**
     * Read all metadata entities
     */
    @Override
    public IMetadataEntities readMetadataEntities() {
        // Returns a fresh collection on 200, the current in-memory collection on 304, and
        // otherwise fails in validate200. This differs from the fields and relations readers,
        // which return null on 304 and let the caller keep its current value.
        MetadataEntities result = null;
        String url = buildUrl() + "/metadata/entities";
        //**** Current metadata eTag for REST ****//
        String eTag = (metadataEntities == null)? "" : ((MetadataEntities) metadataEntities).getMetadataEntitiesETag();

        // Http Request
        RestData restData = getWithETag(url, eTag);
        if (restData.getResponse().getStatusCode().isEqual(StatusCode.OK_200)) {
            // Octane server metadata was changed, update client metadata collection
            String body = restData.getResponse().getBody();

            // A 200 with an empty body is treated as a failure rather than as empty metadata.
            if (body.isEmpty()) {
                throw new RuntimeException(("Orc: GET metadata ENTITIES empty server response for url: " + url));
            }

            IEntityCollection entityCollection = JsonUtils.fromJson(body, EntityCollection.class);
            result = new MetadataEntities(entityCollection);
            //**** Set new eTag to metadata, according to response header ****//
            String eTagNew = EtagUtils.getETag(restData);
            result.setMetadataEntitiesETag(eTagNew);

        } else if (restData.getResponse().getStatusCode().isEqual(StatusCode.NOT_MODIFIED_304)) {
            // Octane server metadata did not change, return current client entities, according to metadata eTag
            return metadataEntities;

        } else {
            StatusCodeValidator.validate200(restData);
        }

        return result;
    }

    /**
     * Only in-memory references are cleared. The MetadataCache entries stay and are reused on the
     * next lookup with the same key.
     */
    private void cleanMetadataAndListNodes(){
        cleanMetadata();
        cleanListNodes();
    }

    public void cleanMetadata(){
        metadataEntities = null;
        metadataFields = null;
        metadataRelations = null;
    }

    private void cleanListNodes(){
        listNodes = null;
    }

    /**
     * After this call metadataEntities is non-null or an exception has been thrown. A null from
     * the reader keeps the previous value and skips the session cache update.
     */
    private void loadMetadataEntities(){
        IMetadataEntities metadataEntitiesNew = readMetadataEntities();

        if (metadataEntitiesNew != null){
            metadataEntities = metadataEntitiesNew;
            // update session cache
            MetadataCache.setMetadataEntities(baseUrl, spaceId, workspaceId, metadataEntities);
        }

        // Reached with null only if the reader returned null while nothing was loaded before. That
        // cannot be a 304, because no eTag was sent.
        if (metadataEntities == null){
            throw new RuntimeException("Orc: metadata ENTITIES is empty!");
        }
    }

    private void loadMetadataFields(){
        IMetadataFields metadataFieldsNew = readMetadataFields();

        if (metadataFieldsNew != null){
            metadataFields = metadataFieldsNew;
            // update session cache
            MetadataCache.setMetadataFields(baseUrl, spaceId, workspaceId, metadataFields);
        }

        if (metadataFields == null){
            throw new RuntimeException("Orc: metadata FIELDS is empty!");
        }
    }

    /**
     * Returns null on 304 so that loadMetadataFields keeps the fields it already holds.
     */
    private IMetadataFields readMetadataFields() {
        MetadataFields result = null;
        String url = buildUrl() + "/metadata/fields";
        //**** Current metadata eTag for REST ****//
        String eTag = (metadataFields == null)? "" : ((MetadataFields) metadataFields).getMetadataFieldsETag();

        // Http Request
        RestData restData = getWithETag(url, eTag);
        if (restData.getResponse().getStatusCode().isEqual(StatusCode.OK_200)) {
            // Octane server metadata was changed, update client metadata collection
            String body = restData.getResponse().getBody();

            if (body.isEmpty()) {
                throw new RuntimeException(("Orc: GET metadata FIELDS empty server response for url: " + url));
            }

            FieldCollectionData fieldCollection = JsonUtils.fromJson(body, FieldCollectionData.class);
            result = new MetadataFields(fieldCollection);
            //**** Set new eTag to metadata, according to response header ****//
            String eTagNew = EtagUtils.getETag(restData);
            result.setMetadataFieldsETag(eTagNew);

        } else if (restData.getResponse().getStatusCode().isEqual(StatusCode.NOT_MODIFIED_304)) {
            // Octane server metadata did not change, return null so the current client fields are kept
            return result;

        } else {
            StatusCodeValidator.validate200(restData);
        }

        return result;
    }

    private void loadMetadataRelations(){
        IMetadataRelations metadataRelationsNew = readMetadataRelations();

        if (metadataRelationsNew != null){
            metadataRelations = metadataRelationsNew;
            // update session cache
            MetadataCache.setMetadataRelations(baseUrl, spaceId, workspaceId, metadataRelations);
        }

        if (metadataRelations == null){
            throw new RuntimeException("Orc: metadata RELATIONS is empty!");
        }
    }

    /**
     * Same contract as readMetadataFields: a new collection on 200, null on 304, an exception
     * otherwise.
     */
    private IMetadataRelations readMetadataRelations(){
        MetadataRelations result = null;
        String url = buildUrl() + "/metadata/relations";
        //**** Current metadata eTag for REST ****//
        String eTag = (metadataRelations == null)? "" : ((MetadataRelations) metadataRelations).getMetadataRelationsETag();

        // Http Request
        RestData restData = getWithETag(url, eTag);
        if (restData.getResponse().getStatusCode().isEqual(StatusCode.OK_200)) {
            // Octane server metadata was changed, update client metadata collection
            String body = restData.getResponse().getBody();

            if (body.isEmpty()) {
                throw new RuntimeException(("Orc: GET metadata RELATIONS empty server response for url: " + url));
            }

            IRelationCollection relationCollection = JsonUtils.fromJson(body, RelationCollection.class);
            result = new MetadataRelations(relationCollection);
            //**** Set new eTag to metadata, according to response header ****//
            String eTagNew = EtagUtils.getETag(restData);
            result.setMetadataRelationsETag(eTagNew);

        } else if (restData.getResponse().getStatusCode().isEqual(StatusCode.NOT_MODIFIED_304)) {
            // Octane server metadata did not change, return null so the current client relations are kept
            return result;

        } else {
            StatusCodeValidator.validate200(restData);
        }

        return result;
    }

    private void loadListNodes(){
        IMetadataLists listNodesNew = readListNodes();

        if (listNodesNew != null){
            listNodes = listNodesNew;
            // update session cache
            MetadataCache.setListNodes(baseUrl, spaceId, workspaceId, listNodes);
        }

        if (listNodes == null){
            throw new RuntimeException("Orc: LIST_NODE collection is empty!");
        }
    }

    /**
     * Outside a workspace no request is made. An empty collection with an empty eTag is returned,
     * so loadListNodes still stores a non-null value.
     */
    private IMetadataLists readListNodes(){

        ListNodeCollection result = new ListNodeCollection();
        String eTagNew = "";

        if (!workspaceId.isEmpty()) {
            // Fetches up to 2000 list nodes, only those whose activity_level is 0, with just the
            // list_root field. Nodes beyond that limit are not loaded.
            String url = buildUrl() + "/list_nodes?fields=list_root&limit=2000&query=\"activity_level=0\"";
            //**** Current metadata eTag for REST ****//
            String eTag = (listNodes == null)? "" : ((MetadataLists)listNodes).getMetadataListsETag();

            // Http Request
            RestData restData = getWithETag(url, eTag);
            if (restData.getResponse().getStatusCode().isEqual(StatusCode.OK_200)) {
                // Octane server metadata was changed, update client metadata collection
                String body = restData.getResponse().getBody();

                if (body.isEmpty()) {
                    throw new RuntimeException(("Orc: GET LIST_NODES empty server response for url: " + url));
                }

                result.fillCollection(body);
                //**** Set new eTag to metadata, according to response header ****//
                eTagNew = EtagUtils.getETag(restData);

            } else if (restData.getResponse().getStatusCode().isEqual(StatusCode.NOT_MODIFIED_304)) {
                // List nodes did not change, return null so the current client list nodes are kept
                return null;

            } else {
                StatusCodeValidator.validate200(restData);
            }
        }

        // Reached only on 200 or when workspaceId is empty, because a 304 returns earlier and any
        // other status throws in validate200.
        MetadataLists metadataLists = new MetadataLists(result);
        metadataLists.setMetadataListsETag(eTagNew);

        return metadataLists;
    }

    /**
     * Validate space Id, throws an exception if id is null or empty
     * @param spaceId the space id
     */
    private void validateSpaceId(String spaceId){
        validateString(spaceId,"The space id is null or empty");
    }

    /**
     * Validate workspace Id, throws an exception if id is null or empty
     * @param workspaceId the workspace id
     */
    private void validateWorkspaceId(String workspaceId){
        validateString(workspaceId, "The workspace id is null or empty");
    }

    /**
     * Validate string, throws an exception if string value is null or empty
     *
     * @param value the input string value to validate.
     * @param exception the message text of an exception.
     */
    private void validateString(String value, String exception){
        if (value == null || value.isEmpty()) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Default headers that used in octane rest client
     *
     * @return the map of header name to header's value pairs
     */
    private static Map generateOctaneRestClientDefaultHeaders() {
        Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json");
        result.put("Accept", "application/json");
        result.put("HPECLIENTTYPE", "HPE_REST_TESTS_TEMP");

        return result;
    }

    private static Map generateOctaneRestClientUiHeaders() {
        Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json");
        result.put("Accept", "application/json");
        result.put("HPECLIENTTYPE", "HPE_MQM_UI");

        return result;
    }

    private static Map generateOctaneRestSynchronizerHeaders() {
        Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json");
        result.put("Accept", "application/json");
        result.put("HPECLIENTTYPE", "HPE_SYNCHRONIZER");

        return result;
    }

    private static Map generateOctaneRestPublicApiHeaders() {
        Map<String, String> result = new HashMap<>();
        result.put("Content-Type", "application/json");
        result.put("Accept", "application/json");
        result.put("HPECLIENTTYPE", "HPE_PUBLIC_API");

        return result;
    }

    /**
     * convert collection of entity ids to filter query string
     * @param ids collection of entity ids
     * @return string with query to filter entities where the entity id is in the collection
     */
    public static String getQueryFromIdCollection(Collection<String> ids){

        // Wraps each id in single quotes and joins them with ','. For example ["1","2"] gives
        // '1','2'. An empty collection gives '' (two quotes).
        StringJoiner sj = new StringJoiner("','", "'", "'");
        ids.forEach(sj::add);

        StringBuilder sb = new StringBuilder();
        // Only "id IN " is URL-encoded; the quoted id list is appended as is. For ids 1 and 2 the
        // result is query="id%20IN%20'1','2'" when urlEncode encodes spaces as %20.
        sb.append("query").append("=").append("\"").append(StringUtils.urlEncode("id IN ") + sj).append("\"");

        return sb.toString();
    }

    /**
     * A system property wins over the "configuration" resource bundle. If neither defines
     * basicContextPath, the path is "", so the base URL has no context path.
     */
    private static String readContextPathFromProperties() {
        if (System.getProperties().containsKey("basicContextPath")) {
            return System.getProperty("basicContextPath");
        }

        try {
            // A missing bundle or key is not an error here; the code falls through to the ""
            // default.
            return ResourceBundle.getBundle("configuration").getString("basicContextPath");
        } catch (MissingResourceException e) {}

        return "";
    }

    // Marks new entities as deletable when the entity has the allow_delete_udf field
    private void setAllowDeleteField(String entityName, EntityCreationData ecd){
        // putIfAbsent keeps a value the caller already set for this field.
        String ALLOW_DELETE_UDF_FIELD = "allow_delete_udf";
        // Asking for the field list may load field and entity metadata from the server.
        if (getMetadataFields(entityName).getField(ALLOW_DELETE_UDF_FIELD) != null){
            ecd.getFieldsToAddAsIs().putIfAbsent(ALLOW_DELETE_UDF_FIELD, true);
        }
    }
}
