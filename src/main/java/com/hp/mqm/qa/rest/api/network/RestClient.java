package com.hp.mqm.qa.rest.api.network;

import com.hp.mqm.qa.rest.api.network.core.HttpClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.Map;

/**
 * @class RestClient: Provide REST methods in a simple form.
 * All methods use same format (Method/URL/Headers/Body).
 * RestClient is a wrapper for HttpClient and encapsulates each response from HTTP response into
 * a ResponseData object.
 */
public final class RestClient {

    private RestClient() {
    }

    /**
     * Sends the stored request and stores the response back into the same RestData, replacing any
     * earlier response.
     */
    public static void sendRequest(RestData restData) {
        ResponseData responseData = sendRequest(restData.getRequest());
        restData.setResponse(responseData);
    }

    public static ResponseData sendRequest(RequestData requestData) {
        return sendRequest(requestData.getMethod(), requestData.getUrl(), requestData.getHeaders(), requestData.getBodyAsBytes());
    }

    private static ResponseData sendRequest(final Method method, final String url, final Map<String, String> headers, final byte[] body) {
        ResponseData response = new ResponseData(HttpClient.sendRequest(method, url, headers, body));
        // Logging turns on when the RestDebug system property is present, whatever its value.
        if (System.getProperties().containsKey("RestDebug")) {
            System.out.println("");
            System.out.println("| REST " + method.toString() + " " + url);
            // Prints an empty size when the body is null, so a null body can be told apart from an
            // empty one (size 0).
            System.out.println("| Respone " + response.getStatusCode().toString() + " " + response.getStatusMessage() + ", Body size " + (response.getBody() == null ? "" : response.getBody().length()));
            System.out.println("");
        }
        return response;
    }
}
