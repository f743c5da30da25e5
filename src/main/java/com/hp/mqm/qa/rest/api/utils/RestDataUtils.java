package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  Utility class for better handling of RestData and related objects.
 */
public class RestDataUtils {

    /**
     * Shared static switch; changing it affects every later request in the same JVM.
     */
    private static boolean usePublicApi = false;
    public static final HashMap<String, String> defaultHeaders = new HashMap<>();
    public static final HashMap<String, String> publicApiDefaultHeaders = new HashMap<>();
    public static final HashMap<String, String> mqmUIDefaultHeaders = new HashMap<>();

    static {
        defaultHeaders.put("Content-Type", "application/json");
        defaultHeaders.put("Accept", "application/json");

        // Copies the base headers first so both variants carry Content-Type and Accept plus their
        // own client type.
        publicApiDefaultHeaders.putAll(defaultHeaders);
        publicApiDefaultHeaders.put("HPECLIENTTYPE", "HPE_PUBLIC_API");

        mqmUIDefaultHeaders.putAll(defaultHeaders);
        mqmUIDefaultHeaders.put("HPECLIENTTYPE", "HPE_MQM_UI");
    }

    /**
     * Also arms the client-type check in RestUtils, so later requests without the matching header
     * throw.
     */
    public static void shouldUsePublicApi(boolean isPublicApi) {
        usePublicApi = isPublicApi;
        RestUtils.validateHeaderClientType(getHttpClientTypeValue());
    }

    /**
     * Returns the shared map itself; callers that modify it change the defaults for everyone.
     */
    public static HashMap<String,String> getDefaultHeaders() {
        if(usePublicApi) {  return publicApiDefaultHeaders; }

        return defaultHeaders;
    }

    /**
     * Use this method to get Http Client Type Value based on UI or publicApi
     * @return String definitions of client type, empty when the public API is not used
     */
    public static String getHttpClientTypeValue() {
        String httpClientTypeValue = "";
        // The UI client type is never returned here, so disabling the public API also disables the
        // header check.
        if(usePublicApi) { httpClientTypeValue = "HPE_PUBLIC_API"; }
        return httpClientTypeValue;
    }

    /** Use this method to get the id of the first entity
     * @param restData is a instance of RestData
     * @return the id of the first entity
     */
    public static String getFirstEntityId(RestData restData) {
        return JsonUtils.getFirstEntityId(restData.getResponse().getBody());
    }

    /** Use this method to get the name of the first entity
     * @param restData is a instance of RestData
     * @return the name of the first entity
     */
    public static String getFirstEntityName(RestData restData) {
        return JsonUtils.getFirstEntityName(restData.getResponse().getBody());
    }

    /** Use this method to get the type of the first entity
     * @param restData is a instance of RestData
     * @return the type of the first entity
     */
    public static String getFirstEntityType(RestData restData) {
        return JsonUtils.getFirstEntityType(restData.getResponse().getBody());
    }

    public static RestData createRestData(Method method, String url, Map<String, String> headers) {
        return createRestData(method, url, headers, null, null, null);
    }

    public static RestData createRestData(Method method, String url, Map<String, String> headers, String body) {
        return createRestData(method, url, headers, body, null, null);
    }

    public static RestData createRestData(Method method, String url, Map<String, String> headers, String body, String entityName, String query) {
        return createRestData(method, url, headers, body, entityName, query, null);
    }

    /**
     * Null or empty arguments are skipped, leaving whatever default RestData holds for that part.
     */
    public static RestData createRestData(Method method, String url, Map<String, String> headers, String body, String entityName, String query, String entityId) {

        RestData restData = new RestData();
        if (method != null) {
            restData.getRequest().setMethod(method);
        }

        if (url != null && !url.isEmpty()) {
            restData.getRequest().setUrl(url);
        }

        if (headers != null && !headers.isEmpty()) {
            for (String name : headers.keySet()) {
                restData.getRequest().addHeader(name, headers.get(name));
            }
        }

        if (body != null && !body.isEmpty()) {
            restData.getRequest().setBody(body);
        }

        if (entityName != null && !entityName.isEmpty()) {
            restData.getRequest().setEntityType(entityName);
        }

        if (query != null && !query.isEmpty()) {
            restData.getRequest().setQuery(query);
        }

        if (entityId != null && !entityId.isEmpty()) {
            restData.getRequest().setEntityId(entityId);
        }

        return restData;
    }

    /**
     * An entity with any keys is added even without an "id"; it then reuses the previous entity's
     * id, or "" for the first.
     */
    public static List<String> getEntitiesIDsFromResponse(RestData restData) {
        String ID = "id";
        String entityId = "";
        JSONArray entitiesArray = JsonUtils.getEntitiesArray(restData.getResponse().getBody());
        List<String> retIds = new ArrayList<>();
        for (int i = 0; i < entitiesArray.length(); i++) {
            JSONObject entity = entitiesArray.getJSONObject(i);
            Iterator keys = entity.keys();
            boolean entityToAdd = false;
            while (keys.hasNext()) {
                String mapKey = (String) keys.next();
                if (mapKey.equals(ID)) {
                    entityId = entity.getString(mapKey);
                }
                entityToAdd = true;
            }
            if (entityToAdd) {
                retIds.add(entityId);
            }
        }
        return retIds;
    }

    public static HashMap<String, String> getHeaders(String contentType, String acceptType) {
        return getHeaders(contentType, acceptType, null);
    }

    /**
     * Null arguments leave the header out entirely rather than sending an empty value.
     */
    public static HashMap<String, String> getHeaders(String contentType, String acceptType, String clientType) {
        HashMap<String, String> headers = new HashMap<>();

        if (contentType != null) {
            headers.put("Content-Type", contentType);
        }
        if (acceptType != null) {
            headers.put("Accept", acceptType);
        }
        if (clientType != null) {
            headers.put("HPECLIENTTYPE", clientType);
        }

        return headers;
    }
}
