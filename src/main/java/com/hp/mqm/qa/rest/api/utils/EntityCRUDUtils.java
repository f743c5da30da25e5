package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.data.NameValue;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntity;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Supports creation, reading, updating and deletion of MQM common entities.
 */
public class EntityCRUDUtils {

    private IMetadata metadata;

    /**
     * Constructor.
     *
     * @param metadata Entities Metadata
     */
    public EntityCRUDUtils(IMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Creates common entity with generated body
     *
     * @param entityName Name of entity to be created
     * @param body       Body used for creation entity
     * @param query      Query used for creation entity
     * @return RestData which is returned as response of request
     */
    public RestData createEntity(String entityName, String body, String query) {
        // This is the overload that all the other createEntity variants funnel into.
        return RestUtils.sendRequest(Method.POST, UrlManager.getUrl(metadata, entityName), RestDataUtils.getDefaultHeaders(), body, entityName, query);
    }

    /**
     * Creates common entity with auto-generated body (data of entity will not be defined).
     * This method creates only one entity.
     *
     * @param entityName Name of entity to be created
     * @return RestData RestData which is returned as response of request
     */
    public RestData createEntity(String entityName) {
        return createEntity(entityName, 1);
    }

    /**
     * Creates desired amount of common entities with auto-generated body (data of entity will not be defined).
     *
     * @param entityName  Name of entity to be created
     * @param entityCount Number of entities to be created.
     * @return RestData RestData which is returned as response of request
     */
    public RestData createEntity(String entityName, Integer entityCount) {
        return createEntity(entityName, entityCount, null);
    }

    /**
     * Creates desired amount of common entities with auto-generated body (data of entity will not be defined).
     *
     * @param entityName  Name of entity to be created
     * @param entityCount Number of entities to be created.
     * @param query       Query used for creation entity
     * @return RestData RestData which is returned as response of request
     */
    public RestData createEntity(String entityName, Integer entityCount, String query) {
        // One generated body carries entityCount entities, so a single POST creates them all.
        String body = HttpRequestBodyGenerator.generateData(metadata, entityName, entityCount);
        return createEntity(entityName, body, query);
    }

    /**
     * Creates one common entity with auto-generated body with desired values.
     *
     * @param entityName Name of entity to be created
     * @param setFields  HashMap of desired values which will used for creation of entities.
     * @return RestData RestData which is returned as response of request
     */

    public RestData createEntity(String entityName, Map<String, Object> setFields) {
        String body = HttpRequestBodyGenerator.generateData(metadata, entityName, 1, setFields);
        return createEntity(entityName, body, null);
    }


    /**
     * Creates one common entity with auto-generated body with desired values.
     *
     * @param entityName   Name of entity to be created
     * @param setFields    HashMap of desired values which will used for creation of entities.
     * @param fieldsToRandom - names of fields which will be used for generating random data

     * @return RestData RestData which is returned as response of request
     */
    public RestData createEntity(String entityName, Map<String, Object> setFields, List<String> fieldsToRandom) {
        String body = HttpRequestBodyGenerator.generateData(metadata, entityName, 1, setFields, fieldsToRandom);
        return createEntity(entityName, body, null);
    }

    /**
     * Creates common entity with user defined body
     * This method creates only one entity.
     *
     * @param entityName Name of entity to be created
     * @param body       Body for creating an entity
     * @return RestData which is returned as response of request
     */

    public RestData createEntity(String entityName, String body) {
        return createEntity(entityName, body, null);
    }


    /**
     * Creates common entity with auto-generated body (data of entity will not be defined).
     * This method creates only one entity.
     *
     * @param entityName Name of entity to be created
     * @return RestData RestData which is returned as response of request
     */

    public RestData createEntityAllFields(String entityName) {
        return createEntityAllFields(entityName, 1);
    }

    /**
     * Creates desired amount of common entities with auto-generated body (data of entity will not be defined).
     *
     * @param entityName  Name of entity to be created
     * @param entityCount Number of entities to be created.
     * @return RestData  RestData which is returned as response of request
     */

    public RestData createEntityAllFields(String entityName, Integer entityCount) {
        String body = HttpRequestBodyGenerator.generateDataAllFields(metadata, entityName, entityCount);
        // This goes through the two-argument overload, so no query is sent.
        return createEntity(entityName, body);
    }


    /**
     * Deletes common entity.
     *
     * @param query      Query used for deletion entity
     * @return RestData RestData which is returned as response of request
     */
    public RestData deleteEntityByQuery(String entityName, String query) {
        return RestUtils.sendRequest(Method.DELETE, UrlManager.getUrl(metadata, entityName), RestDataUtils.getDefaultHeaders(), null, entityName, query);
    }

    /**
     * Sends DELETE request to specified URL. URL format: {entityApiUrl}/id
     *
     * @param entityId   Id of desired entity.
     */
    public RestData deleteEntity(String entityName, String entityId) {
        return RestUtils.sendRequest(Method.DELETE, UrlManager.getUrl(metadata, entityName, entityId), RestDataUtils.getDefaultHeaders(), null, entityName, null);
    }

    /**
     * Deletes  entities with values in collection and desired entityName
     *
     * @param entityName Name of entity to be deleted
     * @param values     Values of desired entities.
     * @return RestData which is returned as response of request
     */
    public RestData deleteEntity(String entityName, Collection<Object> values) {
        String query = getQueryFromCollection(values);
        return deleteEntityByQuery(entityName, query);
    }

    /**
     * DO NOT USE,UNLESS YOU HAVE NO OTHER SOLUTION
     * This method deletes all common entities from MQM for desired entity type.
     *
     * @param entityName Name of entity to be deleted
     * @return RestData  RestData which is returned as response of request
     */
    @SuppressWarnings("unused")
    @Deprecated
    public RestData deleteAllEntities_DO_NOT_USE_UNLESS_YOU_HAVE_NO_OTHER_SOLUTION(String entityName) {
        StringBuilder query = new StringBuilder();
        // These checks only log a message, so execution continues, and a null metadata still fails
        // on the next dereference.
        if (metadata == null) {
            System.err.println("metadata is null");

        } else if (metadata.getEntities() == null) {
            System.err.println("metadata.getEntities() is null");
        }
        IEntity entity = metadata.getEntities().getEntity(entityName);

        // For a hierarchical entity every id except the hierarchy root is matched, so the root
        // survives. Otherwise only id '0' is excluded.
        if (entity.supportHierarchy()) {
            String rootId = entity.getHierarchy().id();
            query.append("query=\"!id=").append(rootId).append("\"");
        } else {
            query.append(("query=\"!id='0'\""));
        }
        return deleteEntityByQuery(entityName, query.toString());
    }

    /**
     * Gets entity with specified genericType from MQM
     *
     * @return RestData which is returned as response of request
     */
    public RestData readEntity(String entityName) {
        // Empty id and query strings mean the request has no id path segment and no filter.
        return readEntity(entityName, "", "");
    }

    /**
     * Gets entity with specified genericType from MQM.
     */
    public RestData readEntityById(String entityName, String entityId) {
       return readEntity(entityName, entityId, "");
    }


    /**
     * Gets entity with specified genericType from MQM with query.
     *
     * @param query      Query of desired entities
     * @return RestData
     */
    public RestData readEntity(String entityName, String query) {
        return readEntity(entityName, "", query);
    }


    /**
     * Gets entity with specified genericType from MQM with query. URL format: {entityApiUrl}/id
     *
     * @param entityName Name of entity to read
     * @param entityId   Id of desired entity.
     * @param query      Query used for reading entity
     * @return RestData
     */
    public RestData readEntity(String entityName, String entityId, String query) {
        // A null id is normalised to empty so the URL is built without an id segment.
        if (entityId == null) {
            entityId = "";
        }
        return RestUtils.sendRequest(Method.GET, UrlManager.getUrl(metadata, entityName, entityId), RestDataUtils.getDefaultHeaders(), null, entityName, query, entityId);
    }

    /**
     * Updates entities from RestData.
     *
     * @param entityName Name of entity to be updated
     * @param restData   RestData with entities to be updated
     * @return RestData which is updated.
     */

    public RestData updateEntity(String entityName, RestData restData) {
        return updateEntity(entityName, restData, null);
    }

    /**
     * Updates entities with given query
     *
     * @param entityName Name of entity to be updated
     * @param restData   RestData with entities to be updated
     * @param query      Query to be used for updating entities.
     * @return RestData
     */
    public RestData updateEntity(String entityName, RestData restData, String query) {

        // The ids come from the body of the earlier response, and every listed id is put into one
        // PUT collection.
        List<String> ids = JsonUtils.getEntityId(restData.getResponse().getBody());
        // If no ids are found, this fails before any request is sent.
        if (ids.size() == 0) {
            throw new RuntimeException("Ids for update body are empty.");
        }
        List<NameValue> idValues = new ArrayList<NameValue>();
        for (String id : ids) {
            idValues.add(new NameValue("id", id));
        }
        String body = HttpRequestBodyGenerator.generateAllFieldsForPutCollection(metadata, entityName, idValues);
        // This uses the defaultHeaders field directly, not getDefaultHeaders() as the other calls
        // do.
        return RestUtils.sendRequest(Method.PUT, UrlManager.getUrl(metadata, entityName), RestDataUtils.defaultHeaders, body, entityName, query);
    }


    /**
     * Updates entity in body.
     */
    public RestData updateEntity(String entityName, String body) {
        return RestUtils.putData(UrlManager.getUrl(metadata, entityName), body);
    }


    /**
     * Updates entity in body, url format: {restApiUrl}/entityURL/{id}.
     */
    public RestData updateEntity(String entityName, String entityId, String body) {
        return RestUtils.putData(UrlManager.getUrl(metadata, entityName, entityId), RestDataUtils.getDefaultHeaders(), body);
    }

    /**
     * Updates entity with given id using body and query.
     */
    public RestData updateEntity(String entityName, String entityId, String body, String query) {
        return RestUtils.sendRequest(Method.PUT, UrlManager.getUrl(metadata, entityName, entityId), RestDataUtils.getDefaultHeaders(), body, entityName, query, entityId);

    }


    /**
     * Gets query from collection which contains name of entities.
     *
     * @param ids        Entities ids
     * @param useNumericId If true then ids numeric.
     * @return String in format: query=\"id='number1'||id='number2'\"&use_numeric_id=true/false".
     */
    public static String getQueryFromCollection(Collection<Object> ids, boolean useNumericId) {
        // The flag is appended after the closing quote of the query as a separate parameter.
        return getQueryFromCollection(ids) + "&use_numeric_id=" + useNumericId;
    }


    /**
     * Gets query from collection which contains name of entities.
     *
     * @param ids Entities values
     * @return String in format: query=\"id='number1'||id='number2'\"".
     */
    public static String getQueryFromCollection(Collection<Object> ids) {
        StringBuilder sb = new StringBuilder();
        sb.append("query");
        sb.append("=");
        sb.append("\"");
        Iterator IdsIterator = ids.iterator();

        // Ids are joined with "||" and none is added after the last; for example, [5, 7] gives
        // query="id='5'||id='7'". An empty collection gives query="".
        while (IdsIterator.hasNext()) {
            Object id = IdsIterator.next();
            // Values are inserted via toString without escaping, so a quote inside a value alters
            // the query.
            sb.append("id='" + id + "'");
            if (IdsIterator.hasNext()) {
                sb.append("||");
            }
        }
        sb.append("\"");
        return sb.toString();
    }

    /**
     * Gets query from collection which contains Strings.
     *
     *
     * @param values     Collection of field values
     * @param fieldName Field name
     * @return String in format: fieldName=value'1,value'2.
     */
    public static String getQueryFromListOfFields(Collection<String> values, String fieldName) {
        // Using the full size means every value is included.
        int size = values.size();
        return  getQueryFromListOfFields(values, fieldName, size);
    }

    /**
     * Gets query from collection which contains Strings.
     *
     *
     * @param values     Collection of field values
     * @param fieldName  String, name of field
     * @param size       Integer, number of requested values. Must be less or equal values.size(), otherwise returns a query with entire list.

     * @return String in format: fieldName=value'1,value'2.
     */
    public static String getQueryFromListOfFields(Collection<String> values, String fieldName, int size) {
        StringBuilder sb = new StringBuilder();
        sb.append(fieldName +"=");
        int i=0;
        for(String value: values) {
            // Stops after size values; for example, [a, b, c] with size 2 gives "field=a,b". A
            // size of zero or less gives just "field=".
            if(i >= size) break;
            if (i != 0) {
                sb.append(",");
            }
            // Values are not quoted or escaped.
            sb.append(value);
            i++;
        }
        return sb.toString();

    }
}
