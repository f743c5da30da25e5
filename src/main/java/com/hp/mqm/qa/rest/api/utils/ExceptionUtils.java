package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.log.ErrorMessageData;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

/**
 * Utilities for exception in rest tests
 *
 */
public final class ExceptionUtils {

    /**
     * This is a static utility class and is never instantiated.
     */
    private ExceptionUtils() {
    }

    /**
     * Gets detailed report about exception based on the REST request and response data.
     *
     * @param message     error message.
     * @param restData    data with request, response and url.
     * @return detailed report about error.
     */
    public static String getExceptionReport(String message, RestData restData) {
        return getExceptionReport(message, restData.getRequest(), restData.getResponse(), null);
    }

    /**
     * Gets detailed report about exception based on the REST request, response and expected data.
     *
     * @param message  error message.
     * @param restData data with request, response and url.
     * @param expected data that was expected to get.
     * @return detailed report about error.
     */
    public static String getExceptionReport(String message, RestData restData, ExpectedData expected) {
        return getExceptionReport(message, restData.getRequest(), restData.getResponse(), expected);
    }

    /**
     * Gets detailed report about exception based on the REST request and response data.
     *
     * @param message  error message.
     * @param request  data about REST request.
     * @param response data about REST response.
     * @return detailed report about error.
     */
    public static String getExceptionReport(String message, RequestData request, ResponseData response) {
        return getExceptionReport(message, request, response, null);
    }

    /**
     * Gets detailed report about exception based on the REST request, response and expected data.
     *
     * @param message  error message.
     * @param request  data about REST request.
     * @param response data about REST response.
     * @param expected data that was expected to get.
     * @return detailed report about error.
     */
    public static String getExceptionReport(String message, RequestData request, ResponseData response, ExpectedData expected) {
        // The request and response are wrapped in a new RestData for the message builder. A null
        // expected becomes an empty string, and the third argument is always empty.
        return new ErrorMessageData(new RestData(request, response), expected != null ? expected.toString() : "", "", message).toString();
    }
}
