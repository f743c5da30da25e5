/*
 * Checks that a response carries a Cache-Control header whose values include "no-cache", and fails
 * with a RuntimeException otherwise. A missing "max-age" is only printed as a warning. The header
 * is looked up by its exact name first, then by the all-lowercase name.
 */
package com.hp.mqm.qa.rest.api.validators.headervalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;

public class HeaderCacheControlValidator extends ValidatorBase {
    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        // A null response or an empty header map fails here, before any header lookup.
        if (response == null || response.getHeaders() == null || response.getHeaders().isEmpty()) {
            String errorMessage = "No HTTP HEADERS in response";
            throw new RuntimeException(ExceptionUtils.getExceptionReport(errorMessage, request, response));
        }


        List<String> headersCacheControl = response.getHeaders().get("Cache-Control");
        if (headersCacheControl == null || headersCacheControl.isEmpty()) {
            // A second lookup by "cache-control" finds the header when the map stores it under the
            // lowercase key.
            headersCacheControl = response.getHeaders().get("Cache-Control".toLowerCase());
        }

        if (headersCacheControl == null || headersCacheControl.isEmpty()) {
            String errorMessage = "The HTTP HEADER [Cache-Control] is null or empty.";
            throw new RuntimeException(ExceptionUtils.getExceptionReport(errorMessage, request, response));
        }

        Boolean isNoCacheFound = false;
        Boolean isMaxAgeFound = false;

        // Both flags use substring matches across all values, so "private, no-cache" counts, and a
        // match in any one value is enough.
        for (String headerCacheControl : headersCacheControl) {
            isNoCacheFound = isNoCacheFound || headerCacheControl.contains("no-cache");
            isMaxAgeFound = isMaxAgeFound || headerCacheControl.contains("max-age");
        }

        if (!isNoCacheFound) {
            String errorMessage = "HTTP HEADERS not contain [no-cache] in [Cache-Control]";
            // Unlike the other failures, this message carries no request and response report.
            throw new RuntimeException(errorMessage);
        }

        if (!isMaxAgeFound) {
            System.out.println("HTTP HEADERS not contain [max-age] in [Cache-Control]");
        }
    }

}
