/*
 * Holds what a test expects back from a REST call: a status code, headers mapped from name to a
 * list of values, a body kept in a StringBuilder, and optional error, object and field
 * expectations. Constructors start from a status code alone or with an error code. They can also
 * copy the headers and body of an existing ResponseData or RequestData, so a real exchange can be
 * turned into an expectation. toString renders the whole expectation for test output and
 * pretty-prints the body when it parses as JSON.
 */
package com.hp.mqm.qa.rest.api.network.data;

import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.Error;
import com.hp.mqm.qa.rest.api.validators.data.ExpectedError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectedData {

    protected StatusCode statusCode;
    /**
     * Each header name maps to its own list, and every setter below replaces the whole list for a
     * name rather than appending to it.
     */
    protected HashMap<String, List<String>> headers; //<name,value>
    protected StringBuilder body;
    protected Boolean isEqual;
    protected ExpectedError expectedError;
    protected Object expectedObject;
    protected Error expectedErrorCode;
    private String expectedFields;


    /**
     * Every public constructor chains here, so each starts with UNKNOWN status, empty headers and
     * body, a non-null ExpectedError and no expected object or error code.
     */
    protected ExpectedData() {
        statusCode = StatusCode.UNKNOWN;
        headers = new HashMap<String, List<String>>();
        body = new StringBuilder();
        isEqual = false;
        expectedError = new ExpectedError();
        expectedObject = null;
        expectedErrorCode = null;
    }

    public ExpectedData(StatusCode statusCode, Error errorCode) {
        this();
        this.statusCode = statusCode;
        this.expectedErrorCode = errorCode;
    }


    public ExpectedData(StatusCode statusCode) {
        this();
        this.statusCode = statusCode;
    }

    public ExpectedData(StatusCode statusCode, ResponseData response) {
        this(statusCode);
        setHeaders(response.getHeaders());
        setBody(response.getBody());
    }

    public ExpectedData(StatusCode statusCode, RequestData request) {
        this(statusCode);
        setBody(request.getBody());
        // Request headers hold one value per name, so each value is wrapped in a one-element list.
        setHeadersSimple(request.getHeaders());
    }

    /**
     * The header map is new, but its value lists are the same objects as the source's, so editing
     * a list in one changes the other; the body gets a fresh StringBuilder. expectedError and
     * expectedFields are not read from the source, so they keep the defaults set by this().
     */
    public ExpectedData(ExpectedData expected) {
        this();
        statusCode = expected.statusCode;
        headers = new HashMap<String, List<String>>(expected.headers);
        body = new StringBuilder(expected.body);
        isEqual = expected.isEqual;
        expectedObject = expected.expectedObject;
        expectedErrorCode = expected.expectedErrorCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Each value list is copied into a new ArrayList, so later changes to the caller's lists do
     * not reach this object; a name already present is overwritten, not merged.
     */
    public void setHeaders(Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            ArrayList<String> valueList = new ArrayList<String>();
            for (String valueItem : entry.getValue()) {
                valueList.add(valueItem);
            }
            this.headers.put(entry.getKey(), valueList);
        }
    }

    public void setHeadersSimple(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            ArrayList<String> valueList = new ArrayList<String>();
            valueList.add(entry.getValue());
            this.headers.put(entry.getKey(), valueList);
        }
    }

    /**
     * Replaces any earlier values for this name with a one-element list.
     */
    public void setHeaders(String headerName, String headerValue) {

        List<String> values = new ArrayList<String>();
        values.add(headerValue);
        headers.put(headerName, values);
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body.toString();
    }

    public void setBody(String body) {
        this.body = new StringBuilder(body);
    }

    public Boolean getIsEqual() {
        return this.isEqual;
    }

    public void setIsEqual(Boolean equal) {
        this.isEqual = equal;
    }

    public ExpectedError getExpectedError() {
        return this.expectedError;
    }

    public void setExpectedError(ExpectedError expectedError) {
        this.expectedError = expectedError;
    }

    /**
     * True only when no expected object has been set, or when it was set to null.
     */
    public Boolean isEmptyExpectedObject() {
        return (this.expectedObject == null) ? true : false;
    }

    public Object getExpectedObject() {
        return this.expectedObject;
    }

    public void setExpectedObject(Object obj) {
        expectedObject = obj;
    }

    /**
     * False for both null and the empty string.
     */
    public boolean hasExpectedFields() {
        return expectedFields != null && (!expectedFields.isEmpty());
    }

    public void setExpectedFields(String fields) {
        expectedFields = fields;
    }

    public String getExpectedFields() {
        return expectedFields;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Expected status code: " + statusCode.toString());

        if (!headers.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                sb.append(System.getProperty("line.separator"));
                sb.append(entry.getKey() + ": " + String.valueOf(entry.getValue()));
            }
        }

        if (body.length() > 0) {
            sb.append(System.getProperty("line.separator"));
            // Assumes a non-empty body is JSON. If it does not parse, the raw body is printed.
            try {
                sb.append(JsonUtils.getIndentedJson(JsonUtils.fromJson(getBody(), Object.class)));
            } catch (RuntimeException e) {
                sb.append(getBody());
            }
        }
        // Constructors always set a non-null ExpectedError, so its text is printed unless
        // setExpectedError was given null.
        if (expectedError != null) {
            sb.append(System.getProperty("line.separator"));
            sb.append(expectedError.toString());
        }
        if (expectedObject != null) {
            sb.append(System.getProperty("line.separator"));
            sb.append(expectedObject.toString());
        }
        return sb.toString();
    }

}
