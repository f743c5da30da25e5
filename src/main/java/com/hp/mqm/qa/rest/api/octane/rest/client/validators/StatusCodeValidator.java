/*
 * Checks that a recorded REST call got an expected HTTP status and throws a RuntimeException when
 * it did not. Each numbered helper passes one fixed StatusCode constant to validate, which does
 * the comparison and builds the error text.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.validators;

import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;

public class StatusCodeValidator {
    /**
     * The numbered wrappers differ only in the constant they pass, so a code without a wrapper can
     * be checked by calling validate directly.
     */
    public static void validate200(RestData restData) {
        validate(restData, StatusCode.OK_200);
    }

    public static void validate201(RestData restData) {
        validate(restData, StatusCode.CREATED_201);
    }

    public static void validate202(RestData restData) {
        validate(restData, StatusCode.ACCEPTED_202);
    }

    public static void validate304(RestData restData) {
        validate(restData, StatusCode.NOT_MODIFIED_304);
    }

    public static void validate400(RestData restData) {
        validate(restData, StatusCode.BAD_REQUEST_400);
    }

    public static void validate401(RestData restData) {
        validate(restData, StatusCode.UNAUTHORIZED_401);
    }

    public static void validate403(RestData restData) {
        validate(restData, StatusCode.FORBIDDEN_403);
    }

    public static void validate404(RestData restData) {
        validate(restData, StatusCode.NOT_FOUND_404);
    }

    public static void validate405(RestData restData) {
        validate(restData, StatusCode.BAD_METHOD_405);
    }

    public static void validate406(RestData restData) {
        validate(restData, StatusCode.NOT_ACCEPTABLE_406);
    }

    public static void validate409(RestData restData) {
        validate(restData, StatusCode.CONFLICT_409);
    }

    public static void validate415(RestData restData) {
        validate(restData, StatusCode.UNSUPPORTED_TYPE_415);
    }

    public static void validate500(RestData restData) {
        validate(restData, StatusCode.INTERNAL_SERVER_ERROR_500);
    }

    public static void validate501(RestData restData) {
        validate(restData, StatusCode.NOT_IMPLEMENTED_501);
    }

    public static void validate(RestData restData, StatusCode statusCode) {
		
        // The test uses != on objects, so the response's status must be the very StatusCode
        // instance given by the caller.
        if (restData.getResponse().getStatusCode() != statusCode) {
            String message = "expected status code (%s) is not equal to actual status code (%s)";
            String exceptionMessage = String.format(message, statusCode, restData.getResponse().getStatusCode());
            // Besides the expected and actual codes, the message carries a report that
            // ExceptionUtils builds from the request and the response, which helps in reading test
            // failures.
            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, restData.getRequest(),restData.getResponse()));
        }
    }
}
