package com.hp.mqm.qa.rest.api.network.core;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain HTTP request: method, url, headers, body bytes and an optional proxy. A new request has an
 * empty mutable header map, an empty body and "" for the proxy host and port.
 */
public class HttpRequestData {
    protected Method method = Method.UNKNOWN;
    protected String url = "";
    protected Map<String, String> headers = new HashMap<>();
    /**
     * Both setBody overloads turn null into an empty array, so getBody never sees a null body.
     */
    protected byte[] body = new byte[0];
    protected String proxyHost = "";
    protected String proxyPort = "";

    public HttpRequestData() {
    }

    /**
     * The header map is copied, the body bytes are shared.
     */
    public HttpRequestData(HttpRequestData httpRequestData) {
        this.method = httpRequestData.method;
        this.url = httpRequestData.url;
        this.headers = new HashMap<>(httpRequestData.headers);
        this.body = httpRequestData.body;
        this.proxyHost = httpRequestData.proxyHost;
        this.proxyPort = httpRequestData.proxyPort;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The map is stored as given, not copied, so addHeader then changes the caller's map; a null
     * map makes addHeader throw NullPointerException.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * The body bytes read as UTF-8 text.
     */
    public String getBody() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Returns the stored array itself, so writing to it changes this request's body.
     */
    public byte[] getBodyAsBytes() {
        return body;
    }

    /**
     * Stores the UTF-8 bytes of the text; null gives an empty body.
     */
    public void setBody(String body) {
        this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }

    public void setBody(byte[] body) {
        // The array is kept as given, not copied.
        this.body = body == null ? new byte[0] : body;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }
}
