package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Generate all request according to input header, body etc.
 */
public final class RestUtils {

    /**
     * A fixed id used where a request should refer to an entity that does not exist.
     */
    public static final String NOT_EXISTING_ENTITY_ID = "9999999999999999";

    /**
     * Empty means no check; otherwise every sent request must carry this HPECLIENTTYPE value.
     */
    private static String validateHeaderClientType = "";

    private RestUtils() {
    }

    /**
     * Sets the client type every request header must carry; empty disables the check
     */
    public static void validateHeaderClientType(String clientType) {
        validateHeaderClientType = clientType;
    }

    protected static RestData sendRequest(Method method, String url, Map<String, String> headers) {
        return sendRequest(method, url, headers, null, null, null);
    }

    protected static RestData sendRequest(Method method, String url, Map<String, String> headers, String body) {
        return sendRequest(method, url, headers, body, null, null);
    }

    protected static RestData sendRequest(Method method, String url, Map<String, String> headers, String body, String entityName, String query) {
        return sendRequest(method, url, headers, body, entityName, query, null);
    }

    /**
     * With the check active, a null headers map throws a NullPointerException before any request
     * is sent.
     */
    protected static RestData sendRequest(Method method, String url, Map<String, String> headers, String body, String entityName, String query, String entityId) {
        if (!validateHeaderClientType.isEmpty()) {
            String clientType = headers.get("HPECLIENTTYPE");
            // A missing header yields null here, which never equals the expected value, so the
            // request is rejected.
            if (!validateHeaderClientType.equals(clientType)) {
                throw new RuntimeException("ClientType should be = "+validateHeaderClientType+" but is = "+clientType);
            }
        }

        RestData restData = RestDataUtils.createRestData(method, url, headers, body, entityName, query, entityId);
        RestClient.sendRequest(restData);
        return restData;
    }

    /**
     * Uses the current default headers, which include the public API client type when that mode is
     * on.
     */
    public static RestData postData(String url, String body) {
        return postData(url, RestDataUtils.getDefaultHeaders(), body);
    }

    public static RestData postData(String url, String contentType, String acceptType, String body) {
        return postData(url, RestDataUtils.getHeaders(contentType, acceptType), body);
    }

    public static RestData postData(String url, Map<String, String> headers, String body) {
        return sendRequest(Method.POST, url, headers, body);
    }

    /**
     * Builds headers without a client type, so it throws while the client-type check is active.
     */
    public static RestData putData(String url, String contentType, String acceptType, String body) {
        return sendRequest(Method.PUT, url, RestDataUtils.getHeaders(contentType, acceptType), body);
    }

    public static RestData putData(String url, String body) {
        return putData(url, RestDataUtils.getDefaultHeaders(), body);
    }

    public static RestData putData(String url, Map<String, String> headers, String body) {
        return sendRequest(Method.PUT, url, headers, body);
    }

    public static RestData putData(String url, Map<String, String> headers, String body, String entityName, String query, String entityId) {
        return sendRequest(Method.PUT, url, headers, body, entityName, query, entityId);
    }

    /**
     * Passes a null content type, so only Accept is sent; no client type header is added.
     */
    public static RestData getData(String url) {
        return getData(url, null, "application/json");
    }

    public static RestData getData(String url, Map<String, String> headers) {
        return sendRequest(Method.GET, url, headers);
    }

    public static RestData getData(String url, String contentType, String acceptType) {
        return getData(url, RestDataUtils.getHeaders(contentType, acceptType));
    }

    /**
     * Sends only Accept, so it also throws while the client-type check is active.
     */
    public static RestData deleteData(String url) {
        return deleteData(url, RestDataUtils.getHeaders(null, "application/json"));
    }

    public static RestData deleteData(String url, Map<String, String> headers) {
        return sendRequest(Method.DELETE, url, headers);
    }

    /**
     * Each call builds a new EntityCRUDUtils, so no state is kept between calls.
     */
    public static RestData createEntity(IMetadata metadataEntities, String entityName, String body, String query) {
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, body, query);
    }

    /**
     * creates any entity without fields
     *
     * @param entityName the name of entity whose is chosen for creating
     * @return RestData of the create request
     */
    public static RestData createEntity(IMetadata metadataEntities, String entityName) {
        // Delegates with a count of one.
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, 1);
    }

    /**
     * creates any entity without fields
     *
     * @param entityName  the name of entity whose is chosen for creating
     * @param entityCount count of creating entity instances
     * @return RestData of the create request
     */
    public static RestData createEntity(IMetadata metadataEntities, String entityName, Integer entityCount) {
        // Passes a null query to the counted create.
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, entityCount, null);
    }

    public static RestData createEntity(IMetadata metadataEntities, String entityName, Integer entityCount, String query) {
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, entityCount, query);
    }

    /**
     * creates any entity with fields
     *
     * @param entityName the name of entity whose is chosen for creating
     * @param setFields  The fields for create function which is filled to entity body
     * @return RestData with fields in setFields
     */
    public static RestData createEntityWithFields(IMetadata metadataEntities, String entityName, Map<String, Object> setFields) {
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, setFields);
    }

    /**
     * creates any entity with fields
     *
     * @param entityName     the name of entity whose is chosen for creating
     * @param setFields      The fields for create function which is filled to entity body
     * @param fieldsToRandom field names to fill in random values
     * @return RestData of the create request
     */
    public static RestData createEntityWithFields(IMetadata metadataEntities, String entityName, Map<String, Object> setFields, List<String> fieldsToRandom) {
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, setFields, fieldsToRandom);
    }

    /**
     * creates any entity with own json body
     *
     * @param entityName     the name of entity whose is chosen for creating
     * @param body json body
     * @return RestData of the create request
     */
    public static RestData createEntity(IMetadata metadataEntities, String entityName, String body) {
        return (new EntityCRUDUtils(metadataEntities)).createEntity(entityName, body);
    }

    public static RestData createEntityAllFields(IMetadata metadataEntities, String entityName) {
        return (new EntityCRUDUtils(metadataEntities)).createEntityAllFields(entityName);
    }

    public static RestData createEntityAllFields(IMetadata metadataEntities, String entityName, Integer entityCount) {
        return (new EntityCRUDUtils(metadataEntities)).createEntityAllFields(entityName, entityCount);
    }

    /**
     * deletes any entity by query
     *
     * @param entityName the name of entity whose is chosen for delete
     * @param query      query in string format
     * @return RestData with http values about result of deleting
     */
    public static RestData deleteEntityByQuery(IMetadata metadataEntities, String entityName, String query) {
        return (new EntityCRUDUtils(metadataEntities)).deleteEntityByQuery(entityName, query);
    }

    /**
     * deletes any entity by name and id
     *
     * @param entityName the name of entity whose is chosen for delete
     * @param id         id of entity in string format
     * @return RestData with http values about result of deleting
     */
    public static RestData deleteEntity(IMetadata metadataEntities, String entityName, String id) {
        return (new EntityCRUDUtils(metadataEntities)).deleteEntity(entityName, id);
    }

    /**
     * deletes any entity by name and ids
     *
     * @param entityName the name of entity whose is chosen for delete
     * @param ids        list of ids of entity in string format
     * @return RestData with http values about result of deleting
     */
    public static RestData deleteEntity(IMetadata metadataEntities, String entityName, Collection<Object> ids) {
        return (new EntityCRUDUtils(metadataEntities)).deleteEntity(entityName, ids);
    }

    /**
     * deletes all entities of the given name
     *
     * @param entityName the name of entity whose is chosen for delete
     * @return RestData with http values about result of deleting
     */
    @Deprecated
    public static RestData deleteAllEntities_DO_NOT_USE_UNLESS_YOU_HAVE_NO_OTHER_SOLUTION(IMetadata metadataEntities, String entityName) {
        return (new EntityCRUDUtils(metadataEntities)).deleteAllEntities_DO_NOT_USE_UNLESS_YOU_HAVE_NO_OTHER_SOLUTION(entityName);
    }

    /**
     * read entities by name, fetching the given fields
     *
     * @param entityName entity name which can read
     * @param fields     field names to fetch
     * @return RestData with read entities
     */
    public static RestData readEntity(IMetadata metadataEntities, String entityName, Collection<String> fields) {
        // Joins field names with commas, e.g. ["id","name"] gives "fields=id,name".
        String query = "fields=" + String.join(",", fields);
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName, query);
    }

    public static RestData readEntity(IMetadata metadataEntities, String entityName) {
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName);
    }

    public static RestData readEntityById(IMetadata metadataEntities, String entityName, String id) {
        return (new EntityCRUDUtils(metadataEntities)).readEntityById(entityName, id);
    }

    public static RestData readEntityById(IMetadata metadataEntities, String entityName, String id, Collection<String> fields) {
        String query = "fields=" + String.join(",", fields);
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName, id, query);
    }

    /**
     * Read entity by name and id
     *
     * @param entityName entity name which can read
     * @param ids        list or entity ids
     * @return RestData with read entities
     */
    public static RestData readEntityById(IMetadata metadataEntities, String entityName, List<String> ids) {
        // An empty id list gives query="" with no conditions.
        String query = getQueryFromIds(ids);
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName, query);
    }

    /**
     * Ors the ids together, e.g. ["1","2"] gives query="id='1'||id='2'".
     */
    private static String getQueryFromIds(List<String> ids) {
        String queryIds = "";
        for (String entityId : ids) {
            if (!queryIds.isEmpty()) {
                queryIds = queryIds + "||";
            }
            queryIds = queryIds + "id='" + entityId + "'";
        }

        return "query=\"" + queryIds + "\"";
    }

    /**
     * The query string is passed on as given, e.g. "limit=1000" or "query=\"...\"".
     */
    public static RestData readEntityWithQuery(IMetadata metadataEntities, String entityName, String query) {
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName, query);
    }

    public static RestData readEntity(IMetadata metadataEntities, String entityName, String entityId, String query) {
        return (new EntityCRUDUtils(metadataEntities)).readEntity(entityName, entityId, query);
    }

    /**
     * update entity by name and entity
     *
     * @param entityName entity name
     * @param entity     RESTData which include updates field
     * @return RestData of the update request
     */
    public static RestData updateEntity(IMetadata metadataEntities, String entityName, RestData entity) {
        return (new EntityCRUDUtils(metadataEntities)).updateEntity(entityName, entity);
    }

    /**
     * update entity by name and entity
     *
     * @param entityName   entity name
     * @param entity       RESTData which include updates field
     * @param predicateUrl id=55
     * @return RestData of the update request
     */
    public static RestData updateEntity(IMetadata metadataEntities, String entityName, RestData entity, String predicateUrl) {
        return (new EntityCRUDUtils(metadataEntities)).updateEntity(entityName, entity, predicateUrl);
    }

    /**
     * update entity by own body
     *
     * @param entityName entity name
     * @param body       json {"data":[{"description":"some text"," id":"1001"}]}
     * @return RestData of the update request
     */
    public static RestData updateEntity(IMetadata metadataEntities, String entityName, String body) {
        return (new EntityCRUDUtils(metadataEntities)).updateEntity(entityName, body);
    }

    public static RestData updateEntity(IMetadata metadataEntities, String entityName, String entityId, String body) {
        return (new EntityCRUDUtils(metadataEntities)).updateEntity(entityName, entityId, body);
    }

    public static RestData updateEntity(IMetadata metadataEntities, String entityName, String entityId, String body, String query) {
        return (new EntityCRUDUtils(metadataEntities)).updateEntity(entityName, entityId, body, query);
    }

}
