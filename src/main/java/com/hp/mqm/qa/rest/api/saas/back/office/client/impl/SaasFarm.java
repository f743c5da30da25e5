/*
 * Holds one farm's name, account id, credentials, Octane and Jenkins URLs and region. These are
 * set once in the constructor and read only through getters. The back-office client reads these
 * farms from its shared table to answer lookups by farm name.
 */
package com.hp.mqm.qa.rest.api.saas.back.office.client.impl;

public class SaasFarm {
	private String farmName;
	private String accountId;
	private String username;
	private String password;
	private String octaneUrl;
	private String jenkinsUrl;
	private String region;

	/**
	 * All seven arguments are strings, so passing them in the wrong order still compiles.
	 */
	public SaasFarm(String farmName, String accountId, String username, String password, String octaneUrl, String jenkinsUrl, String region) {
		this.farmName = farmName;
		this.accountId = accountId;
		this.username = username;
		this.password = password;
		this.octaneUrl = octaneUrl;
		this.jenkinsUrl = jenkinsUrl;
		this.region = region;
	}

	public String getFarmName() { return this.farmName; }

	public String getAccountId() { return this.accountId; }

	public String getUsername() {
		return this.username;
	}

	public String getPassword() {
		return this.password;
	}

	public String getOctaneUrl() {
		return this.octaneUrl;
	}

	public String getJenkinsUrl() { return this.jenkinsUrl; }

	public String getRegion() { return this.region; }

}
