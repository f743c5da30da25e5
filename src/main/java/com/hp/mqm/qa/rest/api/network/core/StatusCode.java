package com.hp.mqm.qa.rest.api.network.core;

/**
 * enum class of status codes that realized in Http client
 */
public enum StatusCode {

    OK_200(200),
    CREATED_201(201),
    ACCEPTED_202(202),
    PARTIAL_CONTENT_206(206),
    MOVED_TEMPORARILY_302(302),
    NOT_MODIFIED_304(304),
    BAD_REQUEST_400(400),
    UNAUTHORIZED_401(401),
    FORBIDDEN_403(403),
    NOT_FOUND_404(404),
    BAD_METHOD_405(405),
    NOT_ACCEPTABLE_406(406),
    TIMEOUT_408(408),
    CONFLICT_409(409),
    UNSUPPORTED_TYPE_415(415),
    INTERNAL_SERVER_ERROR_500(500),
    NOT_IMPLEMENTED_501(501),
    /**
     * The enum is not kept in numeric order, so anything that relies on ordinal sees 413 after
     * 501.
     */
    ENTITY_TOO_LARGE_413(413),
    UNKNOWN(-1);

    private final Integer statusCodeValue;

    private StatusCode(Integer value) {
        statusCodeValue = value;
    }

    public Integer getValue() {
        return statusCodeValue;
    }

    /**
     * checks if two status codes are equal
     *
     * @param statusCode
     * @return true if statusCodeValue is equal with status code value
     *         false if statusCodeValue is not equal with status code value
     */
    public Boolean isEqual(StatusCode statusCode) {
        // This compares Integer objects by reference; it is reliable only because the values are
        // in the range of the JVM's boxed Integer cache.
        return statusCodeValue == statusCode.getValue();
    }

    /**
     * maps value to its status code
     *
     * @param value
     * @return suitable status code
     */
    public static StatusCode getStatusCode(Integer value) {
        // A null value throws a NullPointerException when it is unboxed; any code that is not
        // listed here maps to UNKNOWN, whose value is -1.
        switch (value) {
            case 200: return OK_200;
            case 201: return CREATED_201;
            case 202: return ACCEPTED_202;
            case 206: return PARTIAL_CONTENT_206;
            case 302: return MOVED_TEMPORARILY_302;
            case 304: return NOT_MODIFIED_304;
            case 400: return BAD_REQUEST_400;
            case 401: return UNAUTHORIZED_401;
            case 403: return FORBIDDEN_403;
            case 404: return NOT_FOUND_404;
            case 405: return BAD_METHOD_405;
            case 406: return NOT_ACCEPTABLE_406;
            case 408: return TIMEOUT_408;
            case 409: return CONFLICT_409;
            case 413: return ENTITY_TOO_LARGE_413;
            case 415: return UNSUPPORTED_TYPE_415;
            case 500: return INTERNAL_SERVER_ERROR_500;
            case 501: return NOT_IMPLEMENTED_501;
            default: return UNKNOWN;
        }
    }

    @Override
    public String toString() {
        // Prints just the number, so UNKNOWN prints as "-1".
        return statusCodeValue.toString();
    }
}
