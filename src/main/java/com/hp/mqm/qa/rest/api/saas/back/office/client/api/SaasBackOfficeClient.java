/*
 * Lists the back-office operations used to prepare SaaS tests: creating tenants and users, setting
 * passwords, deleting tenants, getting an SSO token, and looking up farm credentials and Octane
 * URLs by farm name.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.api;

public interface SaasBackOfficeClient {

	String getClientBackOfficeUrl();

	String getClientUsername();

	String getClientPassword();

	void setUserPassword(String email, String password);

	void deleteAllTenants(String farmName);

	String createTenant(String farmName, String tenantName, SaasLicenseType licenseType);

	String getUserUuid(String email);

	String createUser(String tenantId, String email);

	String getUsernameByFarmName(String farmName);

	String getPasswordByFarmName(String farmName);

	String getOctaneUrlByFarmName(String farmName);

	boolean isSaasBaseUrl(String url);

	String getToken(String msg_url);
}
