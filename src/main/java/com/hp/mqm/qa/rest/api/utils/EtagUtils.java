package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.List;

/**
 * The <code>EtagUtils</code> class helps to work with Etag.
 */
public class EtagUtils {

    public static final String HTTP_HEADER_ETAG_REQUEST = "If-None-Match";
    public static final String HTTP_HEADER_ETAG_RESPONSE = "ETag";

    /**
     * Gets resource unique ETag based on the URL of the object.
     * If ETag was found then it will be returned.
     *
     * @param restData data with data about HTTP request, their headers, body, url and its response.
     * @return resource unique ETag.
     */
    public static String getETag(RestData restData) {
        String result = "";
        // The header name is matched exactly as "ETag", according to how the headers map keys it.
        // When it is missing, an empty string is returned.
        boolean isContainsEtagName = restData.getResponse().getHeaders().containsKey(HTTP_HEADER_ETAG_RESPONSE);
        if (isContainsEtagName) {
            // Only the first value is used if the header repeats.
            result = (String) ((List) restData.getResponse().getHeaders().get(HTTP_HEADER_ETAG_RESPONSE)).get(0);
        }

        return result;
    }

    /**
     * Sets ETag as a header of request. Will be used for checking if resource isn't changed.
     *
     * @param restData data with data about HTTP request, their headers, body, url and its response.
     * @param eTag     resource unique ETag that was previously got.
     */
    public static void setETag(RestData restData, String eTag) {
        // With If-None-Match, the server can answer 304 when the resource still matches this tag.
        restData.getRequest().addHeader(HTTP_HEADER_ETAG_REQUEST, eTag);
    }
}
