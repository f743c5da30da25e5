/*
 * Asserts that a response has exactly the expected HTTP status. The named shortcuts and the
 * StatusCode overloads wrap one status in ExpectedData and pass it on, either to the ValidatorBase
 * RestData overload or to the three-argument validate, which does the comparison.
 */
package com.hp.mqm.qa.rest.api.validators;

import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

public class StatusCodeValidator extends ValidatorBase {

    /**
     * Fixed-status shortcut; validate201, validate400, validate409 and validate403 follow the same
     * pattern with their own code.
     */
    public void validate200(RestData restData) {
        super.validate(restData, new ExpectedData(StatusCode.OK_200));
    }

    public void validate201(RestData restData) {
        super.validate(restData, new ExpectedData(StatusCode.CREATED_201));
    }

    public void validate400(RestData restData) {
        super.validate(restData, new ExpectedData(StatusCode.BAD_REQUEST_400));
    }

    public void validate409(RestData restData) {
        super.validate(restData, new ExpectedData(StatusCode.CONFLICT_409));
    }
    
    public void validate403(RestData restData) {
        super.validate(restData, new ExpectedData(StatusCode.FORBIDDEN_403));
    }

    public void validate(RestData restData, StatusCode statusCode) {
        ExpectedData expected = new ExpectedData(statusCode);
        super.validate(restData, expected);
    }

    public void validate(RequestData request, ResponseData response, StatusCode statusCode) {
        ExpectedData expected = new ExpectedData(statusCode);
        validate(request, response, expected);
    }

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {
        // Only expected and response are null-checked; request is just passed into the failure
        // report.
        if (expected == null || response == null) {
            throw new RuntimeException("ResponseData or ExpectedData must be not null");
        }
        // E.g. expecting CONFLICT_409 but getting BAD_REQUEST_400 throws, with both codes in the
        // message and the request and response added by ExceptionUtils.
        if (expected.getStatusCode() != response.getStatusCode()) {
            String message = "expected status code (%s) is not equal to actual status code (%s)";
            String exceptionMessage = String.format(message, expected.getStatusCode(), response.getStatusCode());
            throw new RuntimeException(ExceptionUtils.getExceptionReport(exceptionMessage, request, response));
        }
    }

}
