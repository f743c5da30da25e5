/*
 * Validates statistics responses in two ways, depending on which validate overload is called. The
 * three-argument form checks that request and response are present and delegates to
 * ExpectedEqualOrExistInActualValidator. The metadata form ignores the metadata and compares
 * parsed JSON itself, through compareMap and compareList calling each other recursively. Any
 * failure, including parse errors and null-pointer cases, is rewrapped as a RuntimeException with
 * a request/response report.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

/**
 * This class validate statistics data.
 */

public class StatisticsValidator extends ValidatorBase {

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) throws RuntimeException {
        try {
            // The null checks come before getBody() so a missing response is reported with a
            // message instead of a NullPointerException.
            if (response == null || request == null || response.getBody().isEmpty()) {
                throw new RuntimeException("Can't validate: response or request data is empty");
            }
            ExpectedEqualOrExistInActualValidator expectedEqualOrExistInActualValidator = new ExpectedEqualOrExistInActualValidator();
            expectedEqualOrExistInActualValidator.validate(request, response, expected);
        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    /**
     * Checks that every field of the expected body has an equal value in the response body.
     * Lists of objects are matched element by element in any order.
     */
    @Override
    public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
        try {
            if (response == null || request == null || response.getBody().isEmpty()) {
                throw new RuntimeException("Can't validate: response or request data is empty");
            }
            // The expected body is not null-checked; a missing expected body fails here and is
            // caught below.
            Map<String,Object> mapExpected = JsonUtils.readJsonToMap(expected.getBody());
            Map<String,Object> mapActual = JsonUtils.readJsonToMap(response.getBody());
            if(!compareMap(mapExpected, mapActual)) {
                throw new RuntimeException("Response does not contain expected data");
            }
        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    /**
     * Keys present only in the actual map are ignored. A key missing from the actual map compares
     * against null and fails. A null expected value throws NullPointerException, and the outer
     * catch reports it.
     */
    private boolean compareMap(Map<String, Object> expects, Map<String, Object> actuals) {
        boolean result = true;
        for(Map.Entry<String, Object> entryExpected : expects.entrySet()) {
            if(entryExpected.getValue() instanceof List) {
                // Once result is false, && short-circuits, so the remaining entries are skipped
                // without being compared.
                result = result && compareList((List)entryExpected.getValue(), (List)actuals.get(entryExpected.getKey()));
            } else {
                result = result && entryExpected.getValue().equals(actuals.get(entryExpected.getKey()));
            }
        }
        return result;
    }

    /**
     * An empty expected list throws on get(0). Lists of different sizes do not match. Lists of
     * plain values match when every expected value is present in the actual list.
     */
    private boolean compareList(List expects, List actuals) {
        boolean result = true;
        boolean eachResult;
        // The first expected element decides the mode: if it is a map, object matching is used,
        // but only when the sizes are equal.
        if ((expects.get(0) instanceof Map) && (expects.size() == actuals.size())) {
            for(int i = 0; i < expects.size(); i++) {
                eachResult = false;
                // Each expected object searches every actual element for a match. For example,
                // expected [{a:1},{a:2}] matches actual [{a:2},{a:1}]: i=0 matches j=1, and i=1
                // matches j=0.
                for(int j = 0; j < actuals.size() ; j++) {
                    eachResult = compareMap((Map) expects.get(i), (Map)actuals.get(j));
                    if(eachResult) break;
                }
                result = result && eachResult;
            if(!result)
                break;
            }
        } else {
            // Plain-value lists, or object lists of unequal size, end up here, and unequal sizes
            // give false.
            result = expects.size() == actuals.size() && actuals.containsAll(expects);
        }
        return result;
    }
}
