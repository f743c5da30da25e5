/*
 * Builds JSON request bodies from entity maps and lists the field types to use when a value of the
 * wrong type is wanted. The deprecated overloads all lead to getJsonString(Method, List), which
 * chooses between a wrapped collection and a single bare entity by method and list size. It
 * serializes with the shared Jackson mapper from JsonUtils. getWrongTypes stands apart from the
 * JSON methods and returns a new list on each call.
 */
package com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator;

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
        // A single entity is wrapped in a one-element list, so the POST body still takes the
        // collection form.
        return getJsonString(Method.POST, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonStringForPost(List<Map<String, Object>> entities) {
        return getJsonString(Method.POST, entities);
    }

    @Deprecated
    public static String getJsonStringForPut(Map<String, Object> entity) {
        // With exactly one element, PUT serializes the bare entity rather than a collection.
        return getJsonString(Method.PUT, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonStringForPut(List<Map<String, Object>> entities) {
        return getJsonString(Method.PUT, entities);
    }

    @Deprecated
    public static String getJsonString(Map<String, Object> entity){
        return getJsonString(Method.PUT, Collections.singletonList(entity));
    }

    @Deprecated
    public static String getJsonString(List<Map<String, Object>> entities){
        // With no method given, PUT is used. A list of two or more is wrapped, one element gives a
        // bare object, and an empty list throws.
        return getJsonString(Method.PUT, entities);
    }

    @Deprecated
    public static String getJsonString(Method method, List<Map<String, Object>> entities) {
        String json="";
        try {
            // POST wraps any list, even an empty one, while PUT wraps only two or more entities.
            // For example, PUT with 3 maps gives the collection form, and PUT with 1 map takes the
            // next branch.
            if (method==Method.POST || (method==Method.PUT && entities.size()>1)) {
                Collection collection = new Collection();
                collection.data = entities;
                json = JsonUtils.mapper.writeValueAsString(collection);
            }
            else if (method==Method.PUT && entities.size()==1) {
                json = JsonUtils.mapper.writeValueAsString(entities.get(0));
            }
            else {
                // Reached for an empty PUT list or for any method other than POST and PUT.
                throw  new RuntimeException("HttpRequestBodyGenerator.getJsonString() exception: Wrong method or collection");
            }
        } catch (JsonProcessingException e) {
            // The checked Jackson exception is rethrown unchecked, with the original kept as its
            // cause.
            throw new RuntimeException("HttpRequestBodyGenerator.getJsonString() exception: ", e);
        }
        return json;
    }

    /**
     * Returns a new list of field types other than the given one; the type itself is never
     * included, and MEMO and OBJECT never appear in any list. For example, LONG gives BOOLEAN,
     * DATE, DATE_TIME, STRING and REFERENCE, leaving out INTEGER and FLOAT as well as LONG. A null
     * type throws NullPointerException at the switch.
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
            // DATE and DATE_TIME share one list that contains neither of them.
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
            // MEMO gets the same list as STRING, and neither includes DATE or DATE_TIME.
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
            // OBJECT yields an empty list rather than an exception.
            case OBJECT:
                break;
            // Any other constant of the enum is rejected.
            default:
                throw new IllegalArgumentException("WRONG field type: " + type);
        }
        return types;
    }
}
