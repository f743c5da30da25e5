/*
 * Provides stateless static helpers over the site admin REST endpoints. They read users, tenants
 * and shared spaces, wait for a shared space to become ACTIVE, and create shared or isolated
 * spaces on the lowest-id DB server. Most methods build a URL from UrlManager.getUrlAdmin, send
 * one request and check the status. They then read the first entity of the response body, so with
 * several matches only the first one counts.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;
import com.hp.mqm.qa.rest.api.utils.ThreadUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.List;
import java.util.Map;

public class SiteAdmin {

    /**
     * Returns the raw response without a status check; getUserByName does the same, using an exact
     * name query.
     */
    public static RestData getUsers() {
        IMetadata metadata = Metadata.getMetadata(MetadataLevel.ADMIN);
        RestData restData = RestUtils.readEntity(metadata, "site_user");
        return restData;
    }

    public static RestData getUserByName(String name) {
        String url = UrlManager.getUrlAdmin() + "/users?query=" + "\"name='" + name + "'\"";
        RestData restData = RestUtils.getData(url);
        return restData;
    }

    /**
     * Read SaaS tenant id by tenant name - the query matches tenant names starting with the given value.
     *
     * @param tenantName name of tenant name
     * @return the SaaS tenant id
     */
    public static String getTenantIdByTenantName(String tenantName) {
        // The tenant name is URL-encoded and matched as a prefix. Only the first tenant's
        // saas_tenant_id is read. A missing key or empty value throws RuntimeException.
        String tenantId = "";
        String url = UrlManager.getUrlAdmin() + "/tenants";
        String query = "?fields=saas_tenant_id,name" + "&query=" + "\"name='" + StringUtils.urlEncode(tenantName) + "*'\"";
        System.out.println("Read tenant_id: " + url + query);
        RestData restData = RestUtils.getData(url + query);
        new StatusCodeValidator().validate200(restData);
        Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
        if (entity.containsKey("saas_tenant_id")) {
            tenantId = entity.get("saas_tenant_id").toString();
        }
        if (tenantId.isEmpty()) {
            throw new RuntimeException("Shared space id is empty.");
        }
        return tenantId;
    }

    /**
     * Read shared_space id by tenant name - the query matches tenant names starting with the given value.
     *
     * @param tenantName name of tenant name
     * @return the shared_space id from DB
     */
    public static String getSharedSpaceIdByTenantName(String tenantName) {
        // Same prefix lookup as getTenantIdByTenantName, but it reads sharedspace_id from the
        // first tenant and throws when that value is absent or empty.
        final String SHARED_SPACE_ID_KEY = "sharedspace_id";
        String sharedSpaceId = "";
        String url = UrlManager.getUrlAdmin() + "/tenants";
        String query = "?fields=name,sharedspace_id" + "&query=" + "\"name='" + StringUtils.urlEncode(tenantName) + "*'\"";
        System.out.println("Read shared_space_id: " + url + query);
        RestData restData = RestUtils.getData(url + query);
        new StatusCodeValidator().validate200(restData);
        Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
        if (entity.containsKey(SHARED_SPACE_ID_KEY)) {
            sharedSpaceId = entity.get(SHARED_SPACE_ID_KEY).toString();
        }
        if (sharedSpaceId.isEmpty()) {
            throw new RuntimeException("Shared space id is empty.");
        }
        return sharedSpaceId;
    }

    /**
     * Read shared_space id by exact shared space name.
     *
     * @param sharedSpaceName shared space name
     * @return the shared_space id from DB
     */
    public static String getSharedSpaceIdByName(String sharedSpaceName) {
        // Exact match with no wildcard. The first id is returned unchecked, with no exception when
        // nothing matches.
        String url = UrlManager.getUrlAdmin() + "/shared_spaces";
        url += "?fields=name,id" + "&query=" + "\"name='" + StringUtils.urlEncode(sharedSpaceName) + "'\"";
        RestData restData = RestUtils.getData(url);
        new StatusCodeValidator().validate200(restData);
        String sharedSpaceId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return sharedSpaceId;
    }

    /**
     * Works in two polling phases. The first repeats the GET, sleeping ThreadUtils.sleepTime(10)
     * between tries, until a 200 arrives, with no retry limit. The second reads status and leaves
     * only on ACTIVE. CORRUPTED, MAINTENANCE and SUSPENDED throw at once. Any other value,
     * including a missing field, waits and fetches again.
     */
    public static void validateThatSpaceIsActive(String spaceId) {
        String url = UrlManager.getUrlAdmin() + "/shared_spaces/" + spaceId;
        RestData restData;
        Boolean waitSharedSpace = true;
        Boolean waitForStatusActive = true;

        do {
            restData = RestUtils.getData(url);

            if (!restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
                String errorMessage = "Can't connect to shared_space with id " + spaceId;
                Logger.getInstance().log(errorMessage);
                Logger.getInstance().log("sleep...");
                ThreadUtils.sleepTime(10);
            } else {
                Logger.getInstance().log("The shared_space id: " + spaceId);
                waitSharedSpace = false;
            }
        } while (waitSharedSpace);

        do {
            Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
            String statusValue = "";
            // A missing status field leaves statusValue as "", which the switch treats as the
            // default waiting case.
            if (entity.containsKey("status")) {
                statusValue = (String) entity.get("status");
            } else {
                System.out.println("The shared_space [" + spaceId + "] DO NOT contains [status] field");
            }

            switch (statusValue) {
                case "ACTIVE":
                    waitForStatusActive = false;
                    System.out.println("The shared_space [" + spaceId + "] is ACTIVE");
                    break;
                case "CORRUPTED":
                    throw new RuntimeException("Can't connect to shared_space with id [" + spaceId + "] - CORRUPTED");
                case "MAINTENANCE":
                    throw new RuntimeException("Can't connect to shared_space with id [" + spaceId + "] - MAINTENANCE");
                case "SUSPENDED":
                    throw new RuntimeException("Can't connect to shared_space with id [" + spaceId + "] - SUSPENDED");
                // There is no break, so INACTIVE logs and then falls into the default branch to
                // wait and poll again.
                case "INACTIVE":
                    System.out.println("The shared_space [" + spaceId + "] is INACTIVE");
                default:
                    System.out.println("Waiting for space [" + spaceId + "] to become ACTIVE, current status is [" + statusValue + "]");
                    ThreadUtils.sleepTime(10);
                    restData = RestUtils.getData(url);

                    // Unlike the first loop, a non-200 reply while waiting for ACTIVE throws
                    // immediately.
                    if (!restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
                        throw new RuntimeException("Can't connect to shared_space with id [" + spaceId + "]");
                    }
                    break;
            }
        } while (waitForStatusActive);
    }

    /**
     * This method return a shared space mode (isolated/shared)
     *
     * @param sharedSpaceId shared space id
     * @return shared space mode
     */
    public static String getSpaceMode(String sharedSpaceId) {
        // Takes the first value found for "mode" in the response body. No values at all throws
        // RuntimeException.
        String url = UrlManager.getUrlAdmin() + "/shared_spaces/" + sharedSpaceId;
        RestData restData = RestUtils.getData(url);
        new StatusCodeValidator().validate200(restData);
        List<String> values = JsonUtils.getFieldValues("mode", restData.getResponse().getBody());

        if (values.isEmpty()) {
            throw new RuntimeException("The shared space mode is empty");
        }

        // get the first mode from list
        return values.get(0);
    }

    /**
     * Both public creators pass a SharedSpaceMode name as the mode string, isolated here and
     * shared below.
     */
    public static String createIsolatedSpace(String isolatedSpaceName) {
        return createSpace(isolatedSpaceName, SharedSpaceMode.ISOLATED.toString());
    }

    public static String createSpace(String sharedSpaceName) {
        return createSpace(sharedSpaceName, SharedSpaceMode.SHARED.toString());
    }

    /**
     * The DB server id must be numeric, or Integer.valueOf throws NumberFormatException.
     * Tablespaces come from DBServers for that server. The entity is posted as a one-element
     * collection, a 201 is required, and the first returned id is the new space id.
     */
    private static String createSpace(String spaceName, String mode) {
        String dbServerId = getDbServerIdFromExistSharedSpace();

        EntityData sharedSpaceEntity = new EntityData();
        sharedSpaceEntity.put("name", spaceName);
        sharedSpaceEntity.put("mode", mode);
        sharedSpaceEntity.put("dbserver", Integer.valueOf(dbServerId));
        sharedSpaceEntity.put("initial_tablespace", DBServers.getInitialTablespace(dbServerId));
        sharedSpaceEntity.put("initial_tmp_tablespace", DBServers.getInitialTmpTablespace(dbServerId));

        String url = UrlManager.getUrlAdmin() + "/shared_spaces";
        String body = new EntityDataCollection(sharedSpaceEntity).toString();
        RestData restData = RestUtils.postData(url, body);

        new StatusCodeValidator().validate201(restData);
        String spaceId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return spaceId;
    }

    private static String getDbServerIdFromExistSharedSpace() {
        // limit=1 with order_by=id selects the DB server with the lowest id.
        String url = UrlManager.getUrlAdmin() + "/db_servers?limit=1&order_by=id";
        RestData restData = RestUtils.getData(url);
        new StatusCodeValidator().validate200(restData);

        String dbServerId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());

        // commons-lang3 isEmpty treats both null and "" as no DB server found.
        if (org.apache.commons.lang3.StringUtils.isEmpty(dbServerId)) {
            throw new RuntimeException("Could not find any db_server entity!!!");
        }
        return dbServerId;
    }
}
