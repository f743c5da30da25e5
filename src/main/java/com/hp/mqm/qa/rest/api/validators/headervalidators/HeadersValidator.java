/*
 * Validates response headers against a fixed mandatory set and against the headers listed in
 * ExpectedData. validate first requires X-Content-Type-Options to be exactly "nosniff". Then, for
 * each expected header, it finds the actual header by case-insensitive name and requires each
 * non-empty expected value to equal, ignoring case, one of the actual values. Every failure throws
 * a RuntimeException, mostly with a request and response report. The static helpers report whether
 * a header is absent.
 */
package com.hp.mqm.qa.rest.api.validators.headervalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HeadersValidator extends ValidatorBase {

    /**
     * Each row is a name and value pair read as header[0] and header[1], so every row needs at
     * least two elements.
     */
    private final String[][] expectedResponseHeadersExact = {{"X-Content-Type-Options", "nosniff"}};

    public static boolean validateHeaderIsNotExists(RestData restData, String header){
        // Delegates to the ResponseData overload with the response held in restData.
        return validateHeaderIsNotExists(restData.getResponse(), header);
    }

    public static boolean validateHeaderIsNotExists(ResponseData response, String header){
        List<String> strings = response.getHeaders().get(header);
        // A header counts as absent when its exact key is missing or maps to an empty list.
        // List.equals compares contents, so any empty list equals Collections.emptyList().
        return  (strings == null || strings.equals(Collections.emptyList()));
    }

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        // Only the two objects are checked here; their header maps are used below without a null
        // check.
        if ((response == null) || (expected == null)) {
            String errorMessage = "HeadersValidator: ResponseData or ExpectedData must be not null";
            throw new RuntimeException(errorMessage);
        }

        // Mandatory headers are checked before the expected ones, so a missing "nosniff" is
        // reported first.
        validateMandatoryHeaders(request, response);

        for (Map.Entry<String, List<String>> expectedHeader : expected.getHeaders().entrySet()) {

            Boolean isNamesEqual = false;

            // A linear scan is used because names are compared ignoring case. The break after the
            // first matching name means later entries that differ only in case are not examined.
            for (Map.Entry<String, List<String>> actualHeader : response.getHeaders().entrySet()) {

                String expectedHeaderName = expectedHeader.getKey();
                String actualHeaderName = actualHeader.getKey();

                if (!expectedHeaderName.equalsIgnoreCase(actualHeaderName)) {
                    continue;
                }

                isNamesEqual = true;

                List<String> expectedList = expectedHeader.getValue();

                // An empty expected list requires only that the header name be present.
                if (expectedList.size() > 0) {

                    for (String expectedValue : expectedList) {

                        // Empty expected strings are skipped, so they add no value requirement.
                        if (expectedValue.isEmpty()) continue;

                        Boolean isValueEqual = false;
                        List<String> actualList = actualHeader.getValue();

                        for (String actualValue : actualList) {
                            // Values must match as whole strings ignoring case. "nosniff" matches
                            // "NOSNIFF", but "no-cache" does not match "no-cache, no-store".
                            if (expectedValue.equalsIgnoreCase(actualValue)) {
                                isValueEqual = true;
                                break;
                            }
                        }
                        if (!isValueEqual) {
                            String message = "HeadersValidator - expected header value (%s) not found in actual headers for HTTP header name (%s)";
                            String exceptionMessage = String.format(message, expectedValue, expectedHeaderName);
                            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
                        }
                    }
                }
                break;
            }

            // Reached when no actual header name matched this expected name.
            if (!isNamesEqual) {
                String message = "HeadersValidator - expected header (%s) was not found in actual headers";
                String exceptionMessage = String.format(message, expectedHeader.getKey());
                throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
            }
        }
    }

    /**
     * Any exception from the exact-match check is rethrown with its message wrapped in the request
     * and response report.
     */
    private void validateMandatoryHeaders(RequestData request, ResponseData response) {
        try {
            Map<String, List<String>> responseHeaders = response.getHeaders();
            validateMandatoryHeadersExactlyMatching(responseHeaders, expectedResponseHeadersExact);
        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    private void validateMandatoryHeadersExactlyMatching(Map<String, List<String>> headers, String[][] expectedHeaders){
        for(String[] header: expectedHeaders){
            String expectedHeaderName = header[0];
            String expectedHeaderValue = header[1];

            List<String> headerValues = headers.get(expectedHeaderName);

            if (headerValues == null || headerValues.isEmpty()){
                // Falls back to the lowercase name when the exact name yields nothing.
                headerValues = headers.get(expectedHeaderName.toLowerCase());
            }
            // Exactly one value is required, so a mandatory header sent twice also fails.
            if (headerValues == null || headerValues.isEmpty() || headerValues.size() != 1) {
                throw new RuntimeException("HeadersValidator: mandatory header " + expectedHeaderName + " not found or not correct");
            }
            // The value comparison here is case-sensitive, unlike the one for expected headers.
            if (!headerValues.get(0).equals(expectedHeaderValue)){
                throw new RuntimeException("HeadersValidator: value of mandatory header " + expectedHeaderName + " is \"" + headerValues.get(0) + "\", but must be \"" + expectedHeaderValue + "\"");
            }
        }
    }
}
