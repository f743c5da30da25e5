package com.hp.mqm.qa.rest.api.network.core;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP response: status, headers as received (the status line sits under the null key) and
 * the body bytes, which stay null when no body was read.
 */
public class HttpResponseData {
    protected StatusCode statusCode;
    protected String statusMessage = "";
    protected Map<String, List<String>> headers = new HashMap<>();
    /**
     * Stays null until a body is set; setBody(null) also stores null, where HttpRequestData stores
     * an empty array.
     */
    protected byte[] bodyData;

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public byte[] getBodyData() {
        return bodyData;
    }

    public void setBodyData(byte[] bodyData) {
        this.bodyData = bodyData;
    }

    /**
     * The body bytes as UTF-8 text, or null when no body was read.
     */
    public String getBody() {
        return bodyData == null ? null : new String(bodyData, StandardCharsets.UTF_8);
    }

    public void setBody(String body) {
        this.bodyData = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        // A null status code or body prints as "null"; the separator is the platform's line
        // separator.
        return statusCode + " " + statusMessage + System.getProperty("line.separator") + getBody();
    }
}
