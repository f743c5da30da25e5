/*
 * Base class for REST clients. Each verb helper builds a fresh RestData with method, URL and
 * headers, applies the client's proxy, and sends it. Sending wraps the NetClientImpl call between
 * two CookieHandler callbacks: one receives the request headers before sending and one receives
 * the response headers after. This lets cookie state travel from one call to the next. POST and
 * PUT build the request through a private helper, then attach a string or byte body before
 * sending.
 */
package com.hp.mqm.qa.rest.api.network.impl;

import com.hp.mqm.qa.rest.api.network.RestClientResponseHandler;
import com.hp.mqm.qa.rest.api.network.api.NetClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class RestClientBase {

    protected NetClient netClient;
    protected Map<String, String> defaultHeaders;
    /**
     * May be null, in which case both cookie steps are skipped.
     */
    protected CookieHandler cookieHandler;
    /**
     * Both start empty, so no proxy is put on requests until host and port are both non-empty.
     */
    protected String proxyHost;
    protected String proxyPort;

    public RestClientBase(CookieHandler cookieHandler) {
        this.netClient = new NetClientImpl();
        defaultHeaders = new HashMap<>();
        this.cookieHandler = cookieHandler;

        proxyHost = "";
        proxyPort = "";
    }

    protected RestData post(String url, Map<String, String> headers, String body) {
        RestData restData = post(url, headers);
        restData.getRequest().setBody(body);
        sendRequest(restData);
        return restData;
    }

    protected RestData post(String url, Map<String, String> headers, byte[] body) {
        RestData restData = post(url, headers);
        restData.getRequest().setBody(body);
        sendRequest(restData);
        return restData;
    }

    /**
     * Builds the POST request without sending it, so the public overloads can attach their body
     * before sendRequest.
     */
    private RestData post(String url, Map<String, String> headers) {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.POST);
        restData.getRequest().setUrl(url);
        restData.getRequest().setHeaders(headers);
        setProxy(restData);

        return restData;
    }

    /**
     * Unlike get, this does not pass the request to netClient. It goes to
     * responseHandler.getJSONArray, and restData is returned with whatever response that handler
     * left in it.
     */
    protected RestData getWithRetries(String url, Map<String, String> headers, RestClientResponseHandler responseHandler) {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.GET);
        restData.getRequest().setUrl(url);
        restData.getRequest().setHeaders(headers);
        setProxy(restData);
        sendRequestAndProcessResponse(restData, responseHandler);

        return restData;
    }

    protected RestData get(String url, Map<String, String> headers) {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.GET);
        restData.getRequest().setUrl(url);
        restData.getRequest().setHeaders(headers);
        setProxy(restData);

        sendRequest(restData);
        return restData;
    }

    protected RestData put(String url, Map<String, String> headers, String body) {
        RestData restData = put(url, headers);
        restData.getRequest().setBody(body);
        sendRequest(restData);
        return restData;
    }

    protected RestData put(String url, Map<String, String> headers, byte[] data) {
        RestData restData = put(url, headers);
        restData.getRequest().setBody(data);
        sendRequest(restData);
        return restData;
    }

    private RestData put(String url, Map<String, String> headers) {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.PUT);
        restData.getRequest().setUrl(url);
        restData.getRequest().setHeaders(headers);
        setProxy(restData);
        return restData;
    }

    protected RestData delete(String url, Map<String, String> headers) {
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.DELETE);
        restData.getRequest().setUrl(url);
        restData.getRequest().setHeaders(headers);
        setProxy(restData);
        sendRequest(restData);
        return restData;
    }

    protected void sendRequest(RestData restData) {
        // Order matters: cookies are applied to the request headers before sending, and are read
        // from the response headers only after netClient has stored the response in restData.
        processCookiesBeforeRequest(restData);
        netClient.sendRequest(restData);
        processCookiesAfterResponse(restData);
    }

    private void sendRequestAndProcessResponse(RestData restData, RestClientResponseHandler responseHandler) {
        processCookiesBeforeRequest(restData);
        JSONArray entitiesArray = responseHandler.getJSONArray(restData);
        // The array is only printed to standard output; it is not returned.
        System.out.println("Response JSONArray: " + entitiesArray);
        // If the handler left no response, getResponse creates an empty one, so setCookies
        // receives that empty response's headers rather than hitting a null response.
        processCookiesAfterResponse(restData);
    }

    private void processCookiesBeforeRequest(RestData data) {
        if (cookieHandler != null) {
            cookieHandler.getCookies(data.getRequest().getHeaders());
        }
    }

    private void processCookiesAfterResponse(RestData data) {
        if (cookieHandler != null) {
            cookieHandler.setCookies(data.getResponse().getHeaders());
        }
    }

    private void setProxy(RestData restData) {
        // The proxy is set only when both values are non-empty; otherwise the request keeps its
        // own proxy fields, which NetClientImpl reads.
        if (!proxyHost.isEmpty() && !proxyPort.isEmpty()) {
            restData.getRequest().setProxyHost(proxyHost);
            restData.getRequest().setProxyPort(proxyPort);
        }
    }
}
