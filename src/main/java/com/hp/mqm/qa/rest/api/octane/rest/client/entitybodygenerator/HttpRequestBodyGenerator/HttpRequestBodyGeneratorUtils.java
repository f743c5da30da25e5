/*
 * Serializes entity maps into JSON request bodies and lists the field types that do not match a
 * given field type. Each overload for POST, PUT or no method passes a list to
 * getJsonString(Method, List), wrapping a single map with Collections.singletonList first. That
 * method picks the body shape from the method and the list size. getWrongTypes is independent and
 * reads no shared state.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.HttpRequestBodyGenerator;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.hp.mqm.qa.rest.api.datagenerator.data.Collection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpRequestBodyGeneratorUtils {

    @Deprecated
    public static String getJsonStringForPost(Map<String, Object> entity) {
        // The single map becomes a one-element list, so a POST of one entity is still sent wrapped
        // in a Collection rather than as a bare object.
        return getJsonString(Method.POST, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonStringForPost(List<Map<String, Object>> entities) {
        return getJsonString(Method.POST, entities);
    }

    @Deprecated
    public static String getJsonStringForPut(Map<String, Object> entity) {
        return getJsonString(Method.PUT, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonStringForPut(List<Map<String, Object>> entities) {
        return getJsonString(Method.PUT, entities);
    }

    /**
     * These overloads without a method use PUT, so one map gives a bare object and two or more
     * give a wrapped Collection.
     */
    @Deprecated
    public static String getJsonString(Map<String, Object> entity) {
        return getJsonString(Method.PUT, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonString(List<Map<String, Object>> entities) {
        return getJsonString(Method.PUT, entities);
    }

    /**
     * Creates the body on the fly, wrapping the entities in a collection for POST or for PUT with more than one entity.
     */
    @Deprecated
    public static String getJsonString(Method method, List<Map<String, Object>> entities) {
        String json = "";
        try {
            // Since && binds tighter than ||, this reads POST || (PUT && size > 1). POST is
            // wrapped at any size, even an empty list, while PUT is wrapped only for two or more
            // entities. For example, PUT with 3 maps gives a Collection whose data field holds all
            // 3.
            if (method == Method.POST || method == Method.PUT && entities.size() > 1) {
                Collection collection = new Collection();
                collection.data = entities;
                json = JsonUtils.mapper.writeValueAsString(collection);
            }
            else if(method == Method.PUT && entities.size() == 1) {
                json = JsonUtils.mapper.writeValueAsString(entities.get(0));
            }
            else {
                // Reached by a PUT with an empty list or by any method other than POST or PUT.
                throw new RuntimeException("HttpRequestBodyGenerator.getJsonString() exception: Wrong method or collection");
            }
        } catch (JsonProcessingException e) {
            // Jackson's checked JsonProcessingException is rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException("HttpRequestBodyGenerator.getJsonString() exception: ", e);
        }
        return json;
    }

    /**
     * Returns a new mutable list of types that differ from the given one. Every type is excluded
     * from its own list, and OBJECT yields an empty list. Some pairs are left out as well:
     * INTEGER's list has FLOAT but not LONG, LONG and FLOAT list no numeric type, and STRING and
     * MEMO omit DATE and DATE_TIME. For example, STRING gives INTEGER, LONG, FLOAT, BOOLEAN,
     * REFERENCE. A null type makes the enum switch throw NullPointerException, and any constant
     * not named here throws IllegalArgumentException.
     */
    public static List<FieldTypeMqm> getWrongTypes(FieldTypeMqm type) {
        List<FieldTypeMqm> types = new ArrayList<>();
        switch (type) {
            case INTEGER:
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.DATE);
                types.add(FieldTypeMqm.DATE_TIME);
                types.add(FieldTypeMqm.STRING);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case BOOLEAN:
                types.add(FieldTypeMqm.INTEGER);
                types.add(FieldTypeMqm.LONG);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.DATE);
                types.add(FieldTypeMqm.DATE_TIME);
                types.add(FieldTypeMqm.STRING);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case LONG:
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.DATE);
                types.add(FieldTypeMqm.DATE_TIME);
                types.add(FieldTypeMqm.STRING);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case FLOAT:
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.DATE);
                types.add(FieldTypeMqm.DATE_TIME);
                types.add(FieldTypeMqm.STRING);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            // DATE and DATE_TIME share one list, and neither appears in it.
            case DATE:
            case DATE_TIME:
                types.add(FieldTypeMqm.INTEGER);
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.LONG);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.STRING);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case STRING:
                types.add(FieldTypeMqm.INTEGER);
                types.add(FieldTypeMqm.LONG);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case MEMO:
                types.add(FieldTypeMqm.INTEGER);
                types.add(FieldTypeMqm.LONG);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.REFERENCE);
                break;
            case REFERENCE:
                types.add(FieldTypeMqm.INTEGER);
                types.add(FieldTypeMqm.BOOLEAN);
                types.add(FieldTypeMqm.LONG);
                types.add(FieldTypeMqm.FLOAT);
                types.add(FieldTypeMqm.DATE);
                types.add(FieldTypeMqm.DATE_TIME);
                types.add(FieldTypeMqm.STRING);
                break;
            case OBJECT:
                break;
            default:
                throw new IllegalArgumentException("WRONG field type: " + type);
        }
        return types;
    }
}
