/*
 * Pairs one RequestData with the ResponseData it produced, so a single object carries a whole
 * exchange through the client and into test reports.
 */
package com.hp.mqm.qa.rest.api.network.data;

public class RestData {
    // fields
    protected RequestData request;
    protected ResponseData response;

    // constructors
    public RestData() {
        request = null;
        response = null;
    }

    public RestData(RequestData request, ResponseData response) {
        this.request = request;
        this.response = response;
    }

    // private methods
    private void createRequest() {
        request = new RequestData();
    }

    private void createResponse() {
        response = new ResponseData();
    }

    // public methods
    public void setResponse(ResponseData response) {
        this.response = response;
    }

    public void setRequest(RequestData request) {
        this.request = request;
    }

    public RequestData getRequest() {
        // Creates an empty RequestData on first access, so this getter never returns null and
        // callers can set fields on the request right away.
        if (request == null) {
            createRequest();
        }
        return request;
    }

    public ResponseData getResponse() {
        // A caller who reads the response before any was set gets a new empty ResponseData, not
        // null.
        if (response == null) {
            createResponse();
        }
        return response;
    }

    @Override
    public String toString() {

        // Reads the fields directly rather than through the getters, so printing creates no empty
        // objects and a missing side appears as "null".
        StringBuilder sb = new StringBuilder();

        sb.append("REQUEST:");
        sb.append(System.getProperty("line.separator"));
        if (request != null) {
            sb.append(request.toString());
        } else {
            sb.append("null");
        }

        sb.append(System.getProperty("line.separator"));
        sb.append(System.getProperty("line.separator"));
        sb.append("RESPONSE:");
        sb.append(System.getProperty("line.separator"));
        if (response != null) {
            sb.append(response.toString());
        } else {
            sb.append("null");
        }

        return sb.toString();
    }
}
