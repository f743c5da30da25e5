/*
 * Turns a call's stored response into an entities JSON array, either once or in a polling loop
 * paced by a RequestRetryHandler.
 */
package com.hp.mqm.qa.rest.api.network;

import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.function.Consumer;

import org.json.JSONArray;

public interface RestClientResponseHandler {
    JSONArray getJSONArray(RestData restData);

    static RestClientResponseHandler getDefault() {
        return restData -> {
            JSONArray jsonArray = null;
            ResponseData response = restData.getResponse();
            if (response != null) {
                StatusCode statusCode = response.getStatusCode();
                String body = response.getBody();
                // Statuses 200 to 299 inclusive are parsed. A missing response or any other status
                // returns null.
                if (statusCode.getValue() >= 200 && statusCode.getValue() <= 299) {
                    jsonArray = JsonUtils.getEntitiesArray(body);
                }
            }
            return jsonArray;
        };
    }

    static RestClientResponseHandler getDefaultBackoffProcessor(Consumer<RestData> restDataConsumer, RequestRetryHandler requestRetryHandler) {
        return restData -> {
            JSONArray jsonArray = null;
            // jsonArray starts null, so the handler sleeps before the first request. A non-2xx
            // reply keeps the previous array. The loop ends only when the handler accepts the
            // array, throws at its limits or is interrupted.
            while (requestRetryHandler.handleRetry(jsonArray)) {
                restDataConsumer.accept(restData);
                ResponseData response = restData.getResponse();
                if (response != null) {
                    StatusCode statusCode = response.getStatusCode();
                    String body = response.getBody();
                    if (statusCode.getValue() >= 200 && statusCode.getValue() <= 299) {
                        jsonArray = JsonUtils.getEntitiesArray(body);
                    }
                }
            }
            return jsonArray;
        };
    }
}
