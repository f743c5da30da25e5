/*
 * Declares named parameters at own, shared-space and context scope, with calls to set, get, reset
 * and delete them.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface Params {

    //own parameters
    Map<String, Boolean> allowedSiteParameters = new ConcurrentHashMap<>();
    /**
     * Interface fields are implicitly public static final, so this set and the map above are each
     * a single instance shared by every implementation. Only the references are fixed; the
     * contents can still change.
     */
    Set<String> usedOnlyOnceSiteParameters = new HashSet<>();

    void setParam(String paramName, String paramValue);

    void setSharedParam(String sharedSpaceId, String paramName, String paramValue);

    void setSharedParam(OctaneRestClient orc, String paramName, String paramValue);

    void setContextParam(String spaceId, String key, String value);

    String getContextParam(String spaceId, String key);

    void resetContextParam(String spaceId, String key);

    void deleteParam(String paramName);

    String getSharedParam(OctaneRestClient orc, String paramName);

    String getParam(String paramName);

    void resetParam(String paramName);
}
