package com.hp.mqm.qa.rest.api.network.api;

import com.hp.mqm.qa.rest.api.network.data.RestData;

/**
 * Interface for sending request by http
 */
public interface NetClient {

    /**
     * Enable sending gzip-encoded request
     */
    public void gZipEncodingEnable();

    /**
     * Disable sending gzip-encoded request
     */
    public void gZipEncodingDisable();

    /**
     *  Send request to server via http
     *
     * @param restData  RestData object which contains restpoint, method, query etc
     */
    public void sendRequest(RestData restData);

}
