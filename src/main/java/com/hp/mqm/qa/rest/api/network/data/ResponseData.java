/*
 * A response type that can be built as a copy of an HttpResponseData, taking its status code,
 * message, headers and body bytes.
 */
package com.hp.mqm.qa.rest.api.network.data;

import com.hp.mqm.qa.rest.api.network.core.HttpResponseData;

public class ResponseData extends HttpResponseData {

    public ResponseData() {
        super();
    }

    public ResponseData(HttpResponseData httpResponseData) {
        statusCode = httpResponseData.getStatusCode();
        statusMessage = httpResponseData.getStatusMessage();
        setHeaders(httpResponseData.getHeaders());
        bodyData = httpResponseData.getBodyData();
    }
}
