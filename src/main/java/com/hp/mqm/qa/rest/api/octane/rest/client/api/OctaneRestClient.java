/*
 * Declares the client for a REST server. It exposes credentials and a site, space or workspace
 * scope, builds URLs, keeps header sets and an API client type, and offers entity create, read,
 * update and delete calls on top of raw HTTP verbs. Sign-in and scope setters return an
 * OctaneRestClient, so setup calls can be chained, for example signIn followed by
 * setSpaceIdAndWorkspaceId. Entity calls take an entity name and return ids, EntityData wrappers
 * or raw RestData. getService reaches the permission, site, space, user, workspace and experiment
 * interfaces.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.network.RequestRetryHandler;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.groupby.GroupByRestTestData;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface OctaneRestClient {

    String getBaseUrl();

    String getUsername();

    String getPassword();

    String getSpaceId();

    String getWorkspaceId();

    /**
     * Returns the same enum type as getClientLevel, but UserUtils reads the scope only through
     * getClientLevel.
     */
    OctaneClientLevel getOctaneClientLevel();

    /**
     * Host and port are both passed as strings, and the returned client lets further setup calls
     * be chained.
     */
    OctaneRestClient setProxy(String proxy, String port);

    OctaneRestClient signIn(final String username, final String password);

    OctaneRestClient signInApiKey(final String clientId, final String apiSecret);

    void signOut();

    OctaneRestClient setSiteAdmin();

    OctaneRestClient setSpaceId(final String sharedSpaceId);

    /**
     * Sets both ids in one chained call, where setSpaceId and setWorkspaceId set them one at a
     * time.
     */
    OctaneRestClient setSpaceIdAndWorkspaceId(final String sharedSpaceId, final String workspaceId);

    OctaneRestClient setWorkspaceId(final String workspaceId);

    OctaneClientLevel getClientLevel();

    void cleanAllMetadata();

    void reloadMetadata();

    IEntityCollection getMetadataEntities();

    /**
     * Fields are looked up per entity name, while entities and relations come back as whole
     * collections.
     */
    IFieldCollection getMetadataFields(String entityName);

    IRelationCollection getMetadataRelations();

    void reloadListNodes();

    IListCollection getListNodes();

    /**
     * UserUtils.generatePassword passes the result of this no-argument form to a SaaS base-URL
     * check.
     */
    String buildUrl();

    String buildUrl(String path);

    String buildUrl(String entityName, String[] fields);

    /**
     * buildUrl("defects", "5") cannot match (String, String[]) because "5" is not an array, so it
     * resolves to this varargs form with entityId "5" and no fields.
     */
    String buildUrl(String entityName, String entityId, String... fields);

    String buildUrlWithQuery(String path, String query);

    String buildUrlWithQueryAndFieldsToFetch(String path, String query, String fields);

    String buildUrlWithQuery(String entityName, String entityId, String query);

    String buildInternalUrl();

    String buildInternalUrl(String path);

    String buildInternalUrl(String path, String id);

    String buildInternalUrlWithQuery(String path, String id, String query);

    /**
     * These getters return raw Map types, so callers get no compile-time key or value types.
     */
    Map getHeadersDefault();

    Map getHeadersUi();

    Map getHeadersSynchronizer();

    Map getHeadersPublicApi();

    Map getDefaultHeaders();

    /**
     * The new headers replace the defaults. For the default workspace the change is refused with
     * an exception.
     */
    void setDefaultHeaders(Map newHeaders, boolean isDefaultWorkspace);

    /**
     * The API type stays in force for later requests; the default workspace refuses the change.
     */
    void setAsPublicAPIClientType(boolean isDefaultWorkspace);

    void setAsPublicTechPreviewAPI(boolean isDefaultWorkspace);

    void setAsPrivateAPI(boolean isDefaultWorkspace);

    void setAsPublicAPIClientType();

    void setAsPublicInternalAPIClientType(boolean isDefaultWorkspace);

    void setAsPublicInternalAPIClientType();

    /* ENTITY METHODS */

    // CREATE entities
    String createEntity(String entityName);

    /**
     * Each overload takes generated EntityCreationData or a ready request body string, and returns
     * one String.
     */
    String createEntity(String entityName, EntityCreationData entityCreationData);

    String createEntity(String entityName, String body);

    /**
     * The synchronous collection forms return a List with one String per entry, while the async
     * forms return a single String.
     */
    List<String> createCollection(String entityName, int payloadsCount);

    List<String> createCollection(String entityName, EntityCreationData entityCreationData);

    List<String> createCollection(String entityName, String body);

    String asyncCreateCollection(String entityName, String body);

    String asyncCreateCollection(String entityName, String body, String fieldsToFetch);

    String asyncCreateCollection(String entityName, EntityCreationData entityCreationData);


    // READ entities
    EntityDataCollection read(String entityName);

    /**
     * read("defects", "5") binds to read(String, String), because Java tries fixed-arity overloads
     * before varargs. To fetch exactly one field, pass it as a one-element String array.
     */
    EntityDataCollection read(String entityName, String... fields);

    EntityDataCollection readWithQuery(String entityName, String queryClause);

    RestData readWithQueryAndGetRestData(String entityName, String queryClause);

    EntityDataCollection read(String entityName, Collection<String> ids);

    EntityData read(String entityName, String id);

    /**
     * With an id, this returns one EntityData instead of a collection.
     */
    EntityData readWithQuery(String entityName, String id, String query);

    GroupByRestTestData readGroups(String entityName, String groupBy, String query);


    // UPDATE entities
    String update(String entityName, String id, String body);

    /**
     * Updating one entity returns a String and updating a collection returns a List, while
     * asyncUpdate returns one String.
     */
    String update(String entityName, EntityData entityData);

    List<String> update(String entityName, EntityDataCollection entityDatas);

    String asyncUpdate(String entityName, EntityDataCollection entityDatas);

    String asyncUpdate(String entityName, EntityDataCollection entityDatas, String fieldsToRetrieve);


    // DELETE entities
    void delete(String entityName, String id);

    /**
     * This returns the ids that were deleted. The overload with isAsync returns the raw
     * response instead.
     */
    List<String> deleteAll(String entityName, Collection<String> ids);

    RestData deleteAll(String entityName, Collection<String> ids, boolean isAsync);


    /* HTTP METHODS */
    RestData post(String path, String body);

    /**
     * The raw verbs return RestData; bodies are Strings or bytes, and some overloads add
     * per-request headers.
     */
    RestData post(String path, byte[] body);

    RestData post(String path, String body, Map<String, String> headers);

    RestData getWithRetries(String url, RequestRetryHandler requestRetryHandler);

    RestData get(String path);

    RestData get(String path, Map<String, String> headers);

    RestData put(String path, String body);

    RestData put(String path, byte[] body);

    RestData put(String path, byte[] body, Map<String, String> headers);

    /**
     * This path form returns RestData, whereas delete(entityName, id) returns nothing.
     */
    RestData delete(String path);

    HttpRequestBodyGenerator getEntityGenerator();

    RestData createAndValidate(String entityName);

    RestData createEntityWithFields(String entityName, Map<String, Object> customValues);

    RestData createAndValidateEntityWithFields(String entityName, Map<String, Object> customValues);

    RestData readAndValidate(String entityName);

    RestData readByIdAndValidate(String entityName, String entityId);

    RestData readAndValidate(String entityName, String query);

    /* Services */
    Service getService();

    /**
     * The return type differs from getMetadataEntities, which gives an IEntityCollection.
     */
    IMetadataEntities readMetadataEntities();
}
