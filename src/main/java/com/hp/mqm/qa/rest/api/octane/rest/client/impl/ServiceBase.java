package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

/**
 * Base of the service areas: keeps the base URL and credentials and signs in one client of its
 * own on first use, which later calls reuse.
 */
public class ServiceBase {
    protected final String baseUrl;
    protected final String username;
    protected final String password;

    private OctaneRestClient orc = null;

    public ServiceBase(String baseUrl, String username, String password) {
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
    }

    /**
     * The sign-in happens on the first call, not in the constructor, so building a service sends
     * no request; subclasses reach the client only through here.
     */
    protected OctaneRestClient getOrc() {
        if (orc == null) {
            orc = OctaneRestClientFactory.getOctaneRestClient(baseUrl, username, password);
        }

        return orc;
    }
}
