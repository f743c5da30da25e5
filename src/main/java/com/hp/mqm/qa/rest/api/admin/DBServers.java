/*
 * Reads single properties of a database-server entity through the admin REST API. Each getter GETs
 * admin/db_servers/{id} and returns the first value found under its key.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.List;

public class DBServers {

    /**
     * For dbServerId 5 this GETs {adminUrl}/db_servers/5 and returns its initial_tablespace value.
     */
    public static Object getInitialTablespace(String dbServerId) {
        String url = UrlManager.getUrlAdmin() + "/db_servers/" + dbServerId;
        String key = "initial_tablespace";
        return getValue(url, key);
    }

    public static Object getInitialTmpTablespace(String dbServerId) {
        String url = UrlManager.getUrlAdmin() + "/db_servers/" + dbServerId;
        String key = "initial_tmp_tablespace";
        return getValue(url, key);
    }

    /**
     * Requires status 200. It then collects every value stored under key in the response body and
     * returns the first one.
     */
    private static Object getValue(String url, String key) {
        // send REST request
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator statusCodeValidator = new StatusCodeValidator();
        statusCodeValidator.validate200(restData);

        // get value of a property
        List<Object> values = JsonUtils.getEntityValue(restData.getResponse().getBody(), key);
        // A response without the key fails here instead of returning null.
        if (values.isEmpty()) {
            throw new RuntimeException("The [" + key + "] value not found");
        }
        return values.get(0);
    }
}
