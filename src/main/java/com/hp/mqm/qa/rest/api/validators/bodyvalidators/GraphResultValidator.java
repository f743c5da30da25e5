/*
 * Checks that a response body holds a "graphResult" object that is marked valid and carries no
 * "errors" key. The metadata-taking validate parses the body and runs the checks in a fixed order,
 * stopping at the first failure with a RuntimeException. Failures inside graphResult carry a
 * report built from a prefixed message plus the request, response and expected data. The
 * three-argument validate always throws, so callers must use the overload with metadata, although
 * metadata itself is not read.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.Map;

public class GraphResultValidator extends ValidatorBase {

    /**
     * Deprecated - always throws; use the overload with metadata.
     * @param request            request endpoint and query data
     * @param response            response data to validate
     * @param expected  expected objects to validate
     */
    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {
        throw new RuntimeException("ExpectedEqualOrExistInActualValidator.validate() - Deprecated. Use validate method with metadata");
    }

    /**
     * Validates that graphResult is set, valid and has no errors.
     */
    @Override
    public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
        String message = "GraphResultValidator: ";
        // The request must have a non-empty query for validation to proceed.
        if(request == null || request.getQuery().isEmpty() || response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("Can't validate - request or response data is empty");
        }
        Map<String, Object> mapActual = JsonUtils.readJsonToMap(response.getBody());
        // A missing key throws a plain message without the report, unlike the checks on the
        // graphResult contents below.
        if(!mapActual.containsKey("graphResult")) throw new RuntimeException("GraphResultValidator - wrong format - there is no graphResult");
        // The cast requires the value to be a JSON object; any other value type fails with a
        // ClassCastException instead of the report.
        Map<String,Object> map =(Map<String,Object>)mapActual.get("graphResult");
        if(map==null) {
            message+= "\"graphResult\" key value is null";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
        }
        if(!map.containsKey("valid")) {
            message+= "\"valid\" key is not found";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
        }
        if(map.get("valid")==null) {
            message+= "\"valid\" key value is null";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
        }
        // Only a Boolean true passes, because equals(true) compares against a boxed Boolean; a
        // string "true" or the number 1 fails.
        if(!map.get("valid").equals(true)) {
            message+= "\"valid\" key value is not true";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
        }
        // The mere presence of the "errors" key fails, even when its value is null or empty.
        if(map.containsKey("errors")) {
            message+= "\"errors\" key is found, but is not expected";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
        }
    }
}
