/*
 * Runs site-level operations: finding shared spaces and tenants by tenant id, tenant name or
 * creation order, creating isolated or shared spaces, waiting for a space to become active, and
 * reading site metadata. Every request goes through getOrcSiteLevel, which takes a client from
 * getOrc and switches it to site-admin scope. Space creation reads the db_server with the lowest
 * id, then two tablespace values from that server, and creates a shared_space with them. The
 * tenant lookups read only the first entity of a tenants query and return an empty string when
 * that entity lacks the wanted key.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Params;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Site;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;
import com.hp.mqm.qa.rest.api.utils.ThreadUtils;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

public class SiteImpl extends ServiceBase implements Site {

	/**
	 * Entity names used in URLs and reads at site level.
	 */
	private final String SHARED_SPACE = "shared_space";
	private final String DB_SERVERS = "db_server";

	/**
	 * Created on the first getParams call and reused afterwards.
	 */
	private Params param = null;

	public SiteImpl(String baseUrl, String username, String password) {
		super(baseUrl, username, password);
	}

	@Override
	public String getSpaceIdByTenantId(String tenantId) {
		final String SHARED_SPACE_ID_KEY = "sharedspace_id";

		String sharedSpaceId = "";
		
		// The tenant id is inserted unencoded into a query on the tenants path under the site URL.
		String url = getOrcSiteLevel().buildUrl() + "/tenants?query=\"saas_tenant_id=" + tenantId + "\"";
		RestData restData = getOrcSiteLevel().get(url);
		StatusCodeValidator.validate200(restData);

		// Only the first returned tenant counts; without a sharedspace_id key the method returns
		// an empty string.
		Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
		if (entity.containsKey(SHARED_SPACE_ID_KEY)) {
			sharedSpaceId = entity.get(SHARED_SPACE_ID_KEY).toString();
		}

		return sharedSpaceId;
	}

	@Override
	public String getSpaceIdByTenantName(String tenantName) {
		final String SHARED_SPACE_ID_KEY = "sharedspace_id";

		String sharedSpaceId = "";

		// The name is URL-encoded and followed by *, so tenant names beginning with tenantName can
		// match; the first match wins.
		String url = getOrcSiteLevel().buildUrl() + "/tenants?query=\"name='" + StringUtils.urlEncode(tenantName) + "*'\"";
		RestData restData = getOrcSiteLevel().get(url);
		StatusCodeValidator.validate200(restData);

		Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
		if (entity.containsKey(SHARED_SPACE_ID_KEY)) {
			sharedSpaceId = entity.get(SHARED_SPACE_ID_KEY).toString();
		}

		return sharedSpaceId;
	}

	@Override
	public String getTenantIdBySharedSpaceId(String sharedSpaceId) {
		final String SAAS_TENANT_ID_KEY = "saas_tenant_id";

		String saasTenantId = "";

		String url = getOrcSiteLevel().buildUrl() + "/tenants?query=\"sharedspace_id=" + sharedSpaceId + "\"";
		RestData restData = getOrcSiteLevel().get(url);
		StatusCodeValidator.validate200(restData);

		Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
		if (entity.containsKey(SAAS_TENANT_ID_KEY)) {
			saasTenantId = entity.get(SAAS_TENANT_ID_KEY).toString();
		}

		return saasTenantId;
	}

	@Override
	public String getSharedSpaceIdOfLastDeployedTenant() {
		final String SHARED_SPACE_ID_KEY = "sharedspace_id";

		String sharedSpaceId = "";

		// Ordering by -creation_time puts the newest tenant first, so the first entity is the most
		// recently created one.
		String url = getOrcSiteLevel().buildUrl() + "/tenants?order_by=-creation_time";
		RestData restData = getOrcSiteLevel().get(url);
		StatusCodeValidator.validate200(restData);

		Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
		if (entity.containsKey(SHARED_SPACE_ID_KEY)) {
			sharedSpaceId = entity.get(SHARED_SPACE_ID_KEY).toString();
		}

		return sharedSpaceId;
	}

	@Override
	public String getSpaceIdByName(String spaceName) {
		String result = "";

		// Asks only for name and id; when no space matches, the empty string is returned.
		String query = "fields=name,id&query=\"name='" + StringUtils.urlEncode(spaceName) + "'\"";
		EntityDataCollection ec = getOrcSiteLevel().readWithQuery(SHARED_SPACE, query);
		if (ec.size() > 0) {
			result = ec.get(0).getId();
		}

		return result;
	}

	@Override
	public String getSpaceMode(String spaceId) {
		EntityData entity = getOrcSiteLevel().read(SHARED_SPACE, spaceId);
		String mode = entity.getValue("mode").toString();

		if (mode != null && !mode.isEmpty()) {
			return mode;
		} else {
			throw new RuntimeException("The shared space mode is empty");
		}
	}

	@Override
	public String createSpaceIsolated(String spaceName) {
		return createSpace(spaceName, SpaceMode.ISOLATED.toString());
	}

	@Override
	public String createSpaceShared(String spaceName) {
		return createSpace(spaceName, SpaceMode.SHARED.toString());
	}
	
	/**
	 * Waits in two phases. First it polls the space with GET every 10 seconds until the server
	 * answers 200. Then it reads the status from that response and keeps refetching until the
	 * status is ACTIVE.
	 */
	@Override
	public void validateIsSpaceIsActive(String spaceId) {
		System.out.println("Start validating space [" + spaceId + "] is active");

		OctaneRestClient orc = getOrcSiteLevel();
		String url = orc.buildUrl(SHARED_SPACE, spaceId);

		Boolean waitSharedSpace = true;
		Boolean waitForStatusActive = true;

		LocalDateTime startTime = LocalDateTime.now();

		RestData restData;
		do {
			restData = orc.get(url);

			if (!restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
				String errorMessage = "Can't connect to shared_space with id " + spaceId;
				Logger.getInstance().log(errorMessage);
				Logger.getInstance().log("sleep...");

				ThreadUtils.sleepTime(10);
			} else {
				Logger.getInstance().log("The shared_space id: " + spaceId);
				waitSharedSpace = false;
			}

			// Elapsed time is checked after every attempt, and more than 300 seconds since
			// startTime throws.
			if (Duration.between(startTime, LocalDateTime.now()).getSeconds() > 300L) {
				throw new RuntimeException("Timeout trying to connect to shared_space with id " + spaceId);
			}

		} while (waitSharedSpace);

		// The status phase gets its own 300-second window, measured from here.
		startTime = LocalDateTime.now();

		do {
			// On the first pass this is the response from the connection phase; later passes use
			// the response refetched in the default branch.
			Map<String, Object> entity = JsonUtils.getFirstEntity(restData.getResponse().getBody());
			String statusValue = "";
			if (entity.containsKey("status")) {
				statusValue = (String) entity.get("status");
			} else {
				System.out.println("The shared_space [" + spaceId + "] DO NOT contains [status] field");
			}

			// ACTIVE ends the loop. CORRUPTED, MAINTENANCE and SUSPENDED throw at once. INACTIVE
			// has no break and falls into default, as do a missing status and any other value,
			// which wait 10 seconds and refetch.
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
			case "INACTIVE":
				System.out.println("The shared_space [" + spaceId + "] is INACTIVE");
			default:
				System.out.println("Waiting for space [" + spaceId + "] to become ACTIVE, current status is [" + statusValue + "]");
				ThreadUtils.sleepTime(10);

				restData = orc.get(url);
				// In this phase a non-200 answer throws immediately instead of being retried.
				if (!restData.getResponse().getStatusCode().equals(StatusCode.OK_200)) {
					throw new RuntimeException("Can't connect to shared_space with id [" + spaceId + "]");
				}
			}

			if (Duration.between(startTime, LocalDateTime.now()).getSeconds() > 300L) {
				throw new RuntimeException("Timeout trying to connect to shared_space with id " + spaceId + " - " + statusValue);
			}
		} while (waitForStatusActive);

		System.out.println("Finished validating space [" + spaceId + "] is active");
	}


	@Override
	public Params getParams() {
		if (param == null) {
			param = new ParamsImpl(baseUrl, username, password);
		}
		return param;
	}

	@Override
	public boolean isLdapEnabled() {
		// LDAP counts as enabled when the site_user metadata marks the ldap_dn field as required.
		return getOrcSiteLevel().getMetadataFields("site_user").getField("ldap_dn").isRequired();
	}

	// Private Methods

	private String createSpace(String sharedSpaceName, String mode) {
		// The chosen server id is used twice: as the integer dbserver value and to fetch both
		// tablespace values.
		String dbServerId = getDbServerId();

		EntityData sharedSpaceEntity = new EntityData();
		sharedSpaceEntity.put("name", sharedSpaceName);
		sharedSpaceEntity.put("mode", mode);
		// Integer.valueOf throws NumberFormatException if the server id is not numeric.
		sharedSpaceEntity.put("dbserver", Integer.valueOf(dbServerId));
		sharedSpaceEntity.put("initial_tablespace", getInitialTablespace(dbServerId));
		sharedSpaceEntity.put("initial_tmp_tablespace", getInitialTmpTablespace(dbServerId));

		// The entity is wrapped in a collection, and the collection's string form becomes the
		// request body.
		String body = new EntityDataCollection(sharedSpaceEntity).toString();

		return getOrcSiteLevel().createEntity(SHARED_SPACE, body);
	}

	private String getDbServerId() {
		String dbServerId = "";
		
		// Ordering by id with limit=1 selects the db_server with the lowest id.
		String query = "limit=1" + "&" + "order_by=id";
		EntityDataCollection edc = getOrcSiteLevel().readWithQuery(DB_SERVERS, query);
		if (edc.size() > 0) {
			dbServerId = edc.get(0).getId();
		}

		if (dbServerId != null && !dbServerId.isEmpty()) {
			return dbServerId;
		} else {
			throw new RuntimeException("No db_server found");
		}
	}

	/**
	 * Each tablespace getter issues its own GET on the same db_server URL, so creating a space
	 * reads that server twice.
	 */
	private Object getInitialTablespace(String dbServerId) {
		String url = getOrcSiteLevel().buildUrl(DB_SERVERS, dbServerId);
		String key = "initial_tablespace";

		return getValue(url, key);
	}

	private Object getInitialTmpTablespace(String dbServerId) {
		String url = getOrcSiteLevel().buildUrl(DB_SERVERS, dbServerId);
		String key = "initial_tmp_tablespace";

		return getValue(url, key);
	}

	private Object getValue(String url, String key) {
		RestData restData = getOrcSiteLevel().get(url);
		StatusCodeValidator.validate200(restData);

		// Only the first value found for the key is returned; no value at all throws.
		List<Object> values = JsonUtils.getEntityValue(restData.getResponse().getBody(), key);
		if (values.isEmpty()) {
			throw new RuntimeException("The [" + key + "] value not found");
		} else {
			return values.get(0);
		}
	}

	/**
	 * Every site method calls this instead of keeping a client, so site-admin scope is set again
	 * before each use.
	 */
	private OctaneRestClient getOrcSiteLevel() {
		OctaneRestClient orc = getOrc();
		orc.setSiteAdmin();

		return orc;
	}
}
