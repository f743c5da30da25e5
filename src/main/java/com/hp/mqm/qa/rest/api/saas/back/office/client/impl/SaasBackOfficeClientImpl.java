/*
 * Drives a SaaS back-office REST service for test setup: it logs in once to get an SSO token, then
 * creates tenants and users, sets user passwords, looks up user ids and deletes an account's
 * tenants. Each public operation that calls the service first calls getToken, which fills the
 * instance's token field. The private get, post and delete helpers then put that token and a fresh
 * CSRF value into every request through prepareHeaders. The environment name given at construction
 * picks the token service address and the product id, and tenant removal runs only for "QA". Farm
 * credentials and Octane URLs come from a static farm table that all instances share.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.network.impl.RestClientBase;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasBackOfficeClient;
import com.hp.mqm.qa.rest.api.saas.back.office.client.api.SaasLicenseType;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SaasBackOfficeClientImpl extends RestClientBase implements SaasBackOfficeClient {

	/**
	 * This is the same map object as SaasBackOfficeFarms.farmTable, so every instance and that
	 * class see one table keyed by farm name.
	 */
	private static Map<String, SaasFarm> farmTable = SaasBackOfficeFarms.farmTable;

	private final String baseUrl;
	private final String username;
	private final String password;
	private final String environment;
	private String token = "";		// cached after the first successful getToken() call
	/**
	 * The constructor's switch sets this token service address; it stays empty for any environment
	 * other than QA, PROD, STG and CENTER.
	 */
	private String msg_url = "";
	/**
	 * The delete-all step matches this against an account's product entries, and it is also passed
	 * into the tenant-creation body.
	 */
	private String productId;
	private String passwordenv = System.getProperty("PASSWORD");
	private SaasBackOfficeFarms backOfficeFarms;

	public SaasBackOfficeClientImpl(String baseUrl, String username, String password, String environment, String productId) {
		super(null);		// base class constructor
		this.baseUrl = baseUrl;
		this.username = username;
		this.password = password;
		this.environment = environment;
		this.productId = productId;
		backOfficeFarms = new SaasBackOfficeFarms();
		netClient.gZipEncodingDisable();

		// The switch reassigns the productId parameter and the last statement copies it to the
		// field, so for "STG" the field ends as 10091 whatever the caller passed. Other names keep
		// the caller's value and leave msg_url empty. A null environment makes the switch throw
		// NullPointerException.
		switch (environment) {
			case "QA":
				msg_url = "https://msg-qa.example/rest/openapi/hpssoservice/getToken";
				productId = "10101";
				break;
			case "PROD":
				msg_url = "https://gateway-prod.example/rest/openapi/hpssoservice/getToken";
				productId = "10088";
				break;
			case "STG":
				msg_url = "https://msg-stg.example/rest/openapi/hpssoservice/getToken";
				productId = "10091";
				break;
			case "CENTER":
				msg_url = "https://gateway-prod.example/rest/openapi/hpssoservice/getToken";
				productId = "10088";
				break;
		}
		this.productId = productId;
	}

	@Override
	public String getClientBackOfficeUrl() {
		return baseUrl;
	}

	@Override
	public String getClientUsername() {
		return username;
	}

	@Override
	public String getClientPassword() {
		return password;
	}

	@Override
	public void setUserPassword(String email, String password) {
		// The token has to exist before the request, because prepareHeaders puts it into the
		// cookie; getToken only calls the service the first time.
		getToken(msg_url);
		backOfficeSetUserPassword(email, password);
	}


	@Override
	public void deleteAllTenants(String farmName) {
		// Outside QA nothing is sent and only a notice is printed.
		if(!"QA".equals(environment)) {
			System.out.println("This method is not used in production and staging");
		}else {
			getToken(msg_url);
			backOfficeDeleteAllTenants(farmName);
		}
	}

	@Override
	public String createTenant(String farmName, String tenantName, SaasLicenseType licenseType) {
		getToken(msg_url);
		return backOfficeCreateTenant(farmName, tenantName, licenseType);
	}

	@Override
	public String getUserUuid(String email){
		getToken(msg_url);
		return backOfficeGetUserUuid(email);
	}

	@Override
	public String createUser(String tenantId, String email) {
		getToken(msg_url);
		return backOfficeCreateUser(tenantId, email);
	}

	@Override
	public String getUsernameByFarmName(String farmName) {
		// For an unknown farm name the map lookup gives null, so the chained getter throws
		// NullPointerException; the password and URL lookups below behave the same way.
		return (farmTable.get(farmName)).getUsername();
	}

	@Override
	public String getPasswordByFarmName(String farmName) {
		return (farmTable.get(farmName)).getPassword();
	}

	@Override
	public String getOctaneUrlByFarmName(String farmName) {
		return (farmTable.get(farmName)).getOctaneUrl();
	}

	@Override
	public boolean isSaasBaseUrl(String url) {
		// Matching is by substring, so a URL that adds a path after a farm's Octane URL still
		// counts. The first match returns true, and an empty table gives false.
		for (Map.Entry<String, SaasFarm> entry: farmTable.entrySet()) {
			SaasFarm farm = entry.getValue();
			if (url.contains(farm.getOctaneUrl())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getToken(String msg_url) {
		// An empty token means there has been no login yet. Once set, the token is reused for the
		// life of this instance and is not fetched again.
		if (token.isEmpty()) {
			String body = "{\"loginName\":\"" + username + "\", \"password\":\"" + password + "\"}";
			RestData restData = new RestData();
			restData.getRequest().setMethod(Method.POST);
			restData.getRequest().setUrl(msg_url);
			restData.getRequest().addHeader("Content-Type", "application/json");
			restData.getRequest().addHeader("Accept", "application/json");
			restData.getRequest().setBody(body);
			sendRequest(restData);
			// A login that does not return 200 throws before the token is stored, so the token
			// stays empty and the next call tries again.
			StatusCodeValidator.validate200(restData);
			// The whole response body is kept as the token and is later sent as the
			// LWSSO_COOKIE_KEY cookie value.
			this.token = restData.getResponse().getBody();
		}
		return token;
	}

	/**
	 * Reads the solution definitions and returns the id of the solution named MQM as text.
	 */
	private String BackOfficeGetMqmSolution() {
		// Request:
		String url = this.getUrl() + "/internal-portal/service/v2/obtaining/getSolutionsDefinition";

		// Response:
		RestData restData = get(url);
		StatusCodeValidator.validate200(restData);
		// The service returns a bare JSON array, so the body is wrapped in an object with
		// total_count and data keys before it is read as an entity collection.
		String responceBody = "{" + "\"total_count\":0," + "\"data\":" + restData.getResponse().getBody() + "}";
		// Validate:
		List<Map<String, Object>> entities = JsonUtils.getEntityCollection(responceBody);
		Map<String, Object> mqmEntity = JsonUtils.getEntityFromCollection("solutionName", "MQM", entities);
		return JsonUtils.getEntityValue(mqmEntity, "solutionId").toString();
	}

	/**
	 * Throws when the given region is not among the regions the service lists for the solution id.
	 */
	private void backOfficeValidateRegion(String solutionId, String region) {

		// Request:
		String url = this.getUrl() + "/internal-portal/service/v2/provision/getRegions/" + solutionId;
		// Response:
		RestData restData = get(url);
		StatusCodeValidator.validate200(restData);
		// Validate:
		String regionData = restData.getResponse().getBody();
		// Removing brackets and quotes and then splitting on commas turns ["a","b"] into the list
		// [a, b]. The configured region must equal one entry exactly, so a space left after a
		// comma would prevent a match.
		regionData = regionData.replace("[", "");
		regionData = regionData.replace("]", "");
		regionData = regionData.replace("\"", "");
		ArrayList<String> saasRegions = new ArrayList<>(Arrays.asList(regionData.split(",")));
		if (!saasRegions.contains(region)) {
			throw new RuntimeException("SaaS back-office regions: " + saasRegions.toString() +
					" do not contain region provided in configuration: [" + region + "]");
		}
	}

	private String backOfficeGetAccountSaasId(String accountName) {
		// Request:
		String url = this.getUrl() + "/internal-portal/service/Customers/byFilter?filter=|leadingName::"
				+ accountName + "&includeHealthScore=true&offset=1&amount=40";

		// Response:
		RestData restData = RestUtils.getData(url);
		StatusCodeValidator.validate200(restData);
		String body = restData.getResponse().getBody();

		// A one-element array is unwrapped to its object so that it can be read as a map. The
		// isEmpty test keeps charAt from running on an empty body.
		if (!body.isEmpty() && body.charAt(0)=='[' && body.charAt(body.length() - 1)==']'){
			body = body.substring(1, body.length() - 1);
		}

		Map<String, Object> entity = JsonUtils.readJsonToMap(body);
		String accountSaasId = "";
		// A reply without saasId raises an exception that names the account.
		if (entity.containsKey("saasId")) {
			accountSaasId = entity.get("saasId").toString();
		} else {
			String errorMessage = "Can't obtain account id by account name: " + accountName;
			throw new RuntimeException(errorMessage);
		}

		return accountSaasId;
	}

	private void backOfficeSetUserPassword(String email, String password) {
		// Request:
		String url = getUrl() + "/internal-portal/service/v1/Users/activate";
		String body = "{" + "\"loginName\":\"" + email + "\"," + "\"password\":\"" + password + "\"}";

		// Response:
		RestData restData = post(url, body);
		// Validate:
		StatusCodeValidator.validate200(restData);
	}

	private void backOfficeDeleteAllTenants(String farmName) {
		if(!"QA".equals(environment)) {
			System.out.println("This method is not used in production and staging");
		}else {
			// Request:
			String saasAccountId = backOfficeFarms.getSaasAccountId(farmName);
			String url = getUrl() + "/internal-portal/service/Customers/bySaasId/" + saasAccountId + "?includeHealthScore=true";

			// Response:
			RestData restData = get(url);
			// Validate:
			StatusCodeValidator.validate200(restData);
			Map<String, Object> json = JsonUtils.readJsonToMap(restData.getResponse().getBody());
			// The account's children are product entries. Only an entry whose productId equals
			// this client's productId has its own children, the tenants, removed.
			List<Map<String, Object>> children = (List<Map<String, Object>>) json.get("children");
			for (Map<String, Object> item : children) {
				String childProductId = item.get("productId").toString();
				if(childProductId.equals(productId)){
					List<Map<String, Object>> childChildren = (List<Map<String, Object>>) item.get("children");
					for (Map<String, Object> child : childChildren) {
						String tenantName = (String) child.get("displayName");
						String instanceId = child.get("instanceId").toString();
						System.out.println(tenantName);
						System.out.println(instanceId);
						// A failure while deleting one tenant is printed and the loop goes on to
						// the next one, so one bad tenant does not stop the rest.
						try {
							System.out.println("Remove [" + tenantName + "] tenant with id = " + instanceId);
							removeTenant(instanceId);
						}
						catch (Exception e){
							System.out.println("ERROR!!! While deleting [" + tenantName + "]:\n" + e);
						}
					}
				}
			}
		}
	}

	private void removeTenant(String tenantId) {
		if(!"QA".equals(environment)) {
			System.out.println("This method is not used in production and staging");
		}else {
			// Request:
			String url = getUrl() + "/internal-portal/service/Instances/solutionInstance/" + tenantId;

			System.out.println("the url for deleting tenant is: " + url);

			// Response:
			RestData restData = delete(url);
			System.out.println("the restData body for deleting tenant is: " + restData.getResponse().getBody());

			// Validate:
			StatusCodeValidator.validate200(restData);
		}
	}


	// Create Tenants in the account provided in the configurations
	private String backOfficeCreateTenant(String farmName, String tenantName, SaasLicenseType licenseType) {
		// Request:
		String url = getUrl() + "/internal-portal/service/Instances/save/solutionInstance";
		// SaasBackOfficeFarms builds the body from the farm, the tenant name, the license type and
		// this client's productId.
		String body = backOfficeFarms.getCreateTenantBody(farmName, tenantName, licenseType, productId);
		System.out.println("backOfficeCreateTenant:\nthe request Body is: " + body
				+ "\nthe request Url is: " + url + "\n");

		// Response:
		RestData restData = post(url, body);
		String responseBody = restData.getResponse().getBody();
		System.out.println("backOfficeCreateTenant:\nthe response Body is: " + responseBody);

		Map<String, Object> entity = JsonUtils.readJsonToMap(responseBody);
		// Validate:
		StatusCodeValidator.validate200(restData);
		String tenantId = "";
		// Returns the first id in tenantIds as text, or an empty string when that list is empty. A
		// response without tenantIds is logged and then thrown.
		if (entity.containsKey("tenantIds")) {
			List<Integer> tenantIdsValue = (List<Integer>) entity.get("tenantIds");

			if (tenantIdsValue.size() > 0) {
				tenantId = tenantIdsValue.get(0).toString();
			}
		} else {
			String errorMessage = "Can't obtain tenant id";
			Logger.getInstance().log(errorMessage);
			throw new RuntimeException(errorMessage);
		}
		return tenantId;
	}

	//NOTE: Base url should contain http/https prefix and "/" (or w/o it)!
	private String getUrl() {
		return baseUrl;
	}

	/**
	 * Adds a JSON Accept header and the session headers, then uses the inherited get overload.
	 */
	private RestData get(String url) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		prepareHeaders(headers);
		return get(url, headers);
	}

	private RestData post(String url, String body) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		prepareHeaders(headers);
		return post(url, headers, body);
	}

	private RestData delete(String url) {
		// Outside QA only a notice is printed; the request is still sent.
		if(!"QA".equals(environment)) {
			System.out.println("This method is not used in production and staging");
		}
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		prepareHeaders(headers);
		return delete(url, headers);
	}

	private void prepareHeaders(Map<String, String> headers) {
		// Each request gets a new random 32-character hex value, sent both in the cookie and in
		// the HPSSO_HEADER_CSRF header so the two match. The token must already be set, or the
		// cookie carries an empty LWSSO_COOKIE_KEY.
		String hpSsoCsrfValue = UUID.randomUUID().toString().replace("-", "");
		String cookie = "LWSSO_COOKIE_KEY=" + token + "; HPSSO_COOKIE_CSRF=" + hpSsoCsrfValue;
		headers.put("Cookie", cookie);
		headers.put("HPSSO_HEADER_CSRF", hpSsoCsrfValue);
	}

	private String backOfficeGetUserUuid(String email) {
		// An empty string is the result whenever the lookup or its validation fails; the failure
		// is printed, not thrown.
		String result = "";
		final String url = getUrl() + "/internal-portal/service/v1/Users/loginName/" + email + "?attributes=id";

		// Response:
		RestData restData = null;
		try {
			restData = get(url);
			// Validate:
			StatusCodeValidator.validate200(restData);
			EntityData ed = new EntityData(restData.getResponse().getBody());
			result = ed.getId();
		}
		catch (Exception e){
			System.out.println(email + " - user not found...\r\n" + restData.toString());
		}

		return result;
	}


	private String backOfficeCreateUser(String tenantId, String email) {
		// An empty result means the creation failed; the failure is printed rather than thrown.
		String result = "";
		String url = getUrl() + "/internal-portal/service/v1/Users/create";
		// The new user gets the email as user name, family name and given name, a fixed password
		// and phone number, and membership of the one tenant given by tenantId.
		String body = "{\"userName\": \"" + email + "\"," +
				"\"name\" : {" +
				"\"familyName\" : \"" + email + "\"," +
				"\"givenName\" : \"" + email + "\"}," +
				"\"password\":\"<PASSWORD>\"," +
				"\"tenants\":[{\"value\" : \"" + tenantId + "\"}]," +
				"\"phoneNumbers\": [{\"value\":\"1234567890\"}]" +
				"}";

		// Response:
		RestData restData = null;
		try {
			restData = post(url, body);
			// Validate:
			StatusCodeValidator.validate200(restData);
		}
		catch (Exception e){
			System.out.println(email + " - can't create user...\r\n" + restData);
			return result;
		}

		// The id is taken from the first comma-separated fragment containing "id", as the last
		// quote-delimited piece. For "id":"abc" that yields abc; a numeric unquoted id would come
		// back with its colon prefix.
		String[] rows = restData.getResponse().getBody().split(",");
		for (String str : rows) {
			if (str.contains("\"id\"")) {
				String[] value = str.split("\"");
				if (value.length > 0) {
					result = value[value.length - 1];
				}
				break;
			}
		}

		return result;
	}
}
