package com.hp.mqm.qa.rest.api.configuration.data;

import com.hp.mqm.qa.rest.api.utils.StringUtils;

/**
 * Holds the login identity with all fields starting as empty strings rather than null.
 */
public class ConfigurationUser {
	//username
	private String username = "";
	//password
	private String password = "";
	//tenant name
	private String tenantName = "";
	
	//sets another configuration user
	public void setUser(ConfigurationUser user){
		// Copies field values from the other user, so later changes to that object do not affect
		// this one; a null argument throws NullPointerException.
		this.username = user.getUsername();
		this.password = user.getPassword();
		this.tenantName = user.getTenantName();
	}
	//sets username
	public void setUsername(String username){
		// Username and password go through StringUtils.setString, but tenant name is stored as
		// given.
		this.username = StringUtils.setString(username);
	}
	//sets password
	public void setPassword(String password){
		this.password = StringUtils.setString(password);
	}
	//sets tenant name
	public void setTenantName(String tenantName){
		this.tenantName = tenantName;
	}
	//returns username
	public String getUsername(){
		return username;
	}
	//returns password
	public String getPassword(){
		return password;
	}
	//returns tenant name
	public String getTenantName(){
		return tenantName;
	}
}
