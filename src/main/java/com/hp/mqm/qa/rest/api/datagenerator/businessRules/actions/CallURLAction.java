/*
 * Produces the call-url action map from a URL, a client_connection_based flag kept as text, and an
 * optional fields string; the shorter constructors chain to the full one with "false" and null as
 * defaults.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import java.util.HashMap;
import java.util.Map;

public class CallURLAction implements IAction {

	private final String url;
	private final String client_connection_based;
	private final String fields;

	public CallURLAction(String url) {
		this(url, "false");
	}

	public CallURLAction(String url, String client_connection_based) {
		this(url, client_connection_based, null);
	}

	public CallURLAction(String url, String client_connection_based, String fields) {
		this.url = url;
		this.client_connection_based = client_connection_based;
		this.fields = fields;
	}

	@Override
	public Map<String, Object> getAction() {

		Map<String, Object> map = new HashMap<>();
		map.put("url", this.url);
		map.put("client_connection_based", this.client_connection_based);

		// A null fields value is left out of the map rather than stored as null.
		if(fields != null)
			map.put("fields", this.fields);

		Map<String, Object> action = new HashMap<>();
		action.put("call-url", map);

		return action;
	}

}
