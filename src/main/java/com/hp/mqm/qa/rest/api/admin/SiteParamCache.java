/*
 * Keeps one process-wide cache of site parameters, mapping each parameter id to its string value.
 * The single instance is created when the class loads, and its constructor reads every parameter
 * from the server at that point. getValue only reads the cached map and never calls the server.
 * setValue writes one parameter, reloads the whole map and checks that the server now holds the
 * new value.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;

public class SiteParamCache {

	/**
	 * Eager singleton, so the first use of the class runs a GET against the site parameters URL.
	 */
	private static SiteParamCache ourInstance = new SiteParamCache();
	private static final String VALUE_KEY = "value";
	private Map<String, String> paramList = new HashMap<String, String>();
	public static final String EXPOSE_FULL_EXCEPTION_FOR_REST="EXPOSE_FULL_EXCEPTION_FOR_REST";
	public static final String AUTHENTICATION_DELAY_ACTIVE="AUTHENTICATION_DELAY_ACTIVE";
	public static final String ALLOW_HTTP_METHOD_OVERRIDE= "ALLOW_HTTP_METHOD_OVERRIDE";
	public static final String IS_REST_ETAG_ENABLED= "IS_REST_ETAG_ENABLED";

	public static SiteParamCache getInstance() {
		return ourInstance;
	}

	private SiteParamCache() {
		getValuesFromServer();
	}

	/**
	 * Requires a 200 response, then pairs the "id" and "value" lists by index. The map is never
	 * cleared, so ids no longer returned keep their old values.
	 */
	private void getValuesFromServer(){
		String url = UrlManager.getSiteParamsUrl();
		RestData readRestData = RestUtils.getData(url);
		StatusCodeValidator val = new StatusCodeValidator();
		val.validate200(readRestData);

		List<Object> paramNames = JsonUtils.getEntityValue(readRestData.getResponse().getBody(),"id");
		List<Object> values = JsonUtils.getEntityValue(readRestData.getResponse().getBody(), VALUE_KEY);
		for (int i = 0; i < paramNames.size(); i++) {
			paramList.put((String)paramNames.get(i),(String)values.get(i));
		}
	}

	public String getValue(String paramId){
		return paramList.get(paramId);
	}

	public String setValue(String paramId, String value){
		String url = UrlManager.getSiteParamsUrl();
		// Sends a data array with one entry, so only this parameter is changed.
		final String body = "{\"data\": [{ \"id\": \"" + paramId + "\", \"value\": \"" + value + "\"  }] }";
		RestData updateRestData = RestUtils.putData(url, body);
		StatusCodeValidator val = new StatusCodeValidator();
		val.validate200(updateRestData);
		// Reloads every parameter, not just this one, so getValue then reads the server's state.
		getValuesFromServer();
		String newValue = getValue(paramId);
		String assertMsg = "The value didn't updated: value for update = "+value+", value in server after update = "+newValue;
		// Spring's Assert.isTrue throws IllegalArgumentException with this message when the values
		// differ.
		Assert.isTrue(newValue.equals(value), assertMsg);
		return  newValue;
	}


}
