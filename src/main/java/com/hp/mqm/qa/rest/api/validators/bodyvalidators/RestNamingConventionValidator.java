/*
 * Rejects response bodies whose JSON field names contain a dash or an uppercase letter. The body
 * is parsed to a map, and every key at the top level is checked. The walk recurses into array
 * values whose elements are objects, at any depth. A violation raises IllegalArgumentException,
 * which validate rewraps with a report built from the request and response.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class validate passed response data according with naming-conventions
 */
public class RestNamingConventionValidator extends ValidatorBase {

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) throws RuntimeException {
        if (response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("RestNamingConventionValidator error: Can't validate - response data is empty");
        }
        try {
            Map<String, Object> responseMap = JsonUtils.readJsonToMap(response.getBody());
            validateMap(responseMap);
        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    /**
     * Object values that are not inside an array are not descended into; only values whose runtime
     * class name contains "ArrayList" trigger recursion.
     */
    private void validateMap(Map<String, Object> map) {
        for (Map.Entry<String, Object> mapEntry : map.entrySet()) {
            String key = mapEntry.getKey();
            Object value = mapEntry.getValue();
            checkConvention(key);
            if (value != null && value.getClass().getName().contains("ArrayList")) {
                ArrayList<HashMap<String,Object>> innerJson = (ArrayList<HashMap<String, Object>>) value;
                try {
                    for (Map<String, Object> map1 : innerJson) {
                        validateMap(map1);
                    }
                }
                catch(ClassCastException e) {
                    // this array doesn't contain Map instances - nothing should be checked
                    // continue looking in the body
                }
            }
        }
    }

    /**
     * Examples: "test-id" fails on the dash check, "testId" fails on the uppercase "I", and
     * "test_id" passes.
     */
    private void checkConvention(String key) {
        if (key.contains("-")) {
            throw new IllegalArgumentException("RestNamingConventionValidator error: fieldname \"" + key +
                    "\" contains illegal symbol \"-\"");
        }

        //check Upper-case symbol in the key
        String pattern = "[A-Z]";
        // The pattern is compiled again on every key, and find() reports the first uppercase
        // letter in the key.
        Pattern upper = Pattern.compile(pattern);

        Matcher m = upper.matcher(key);

        if (m.find()) {
            throw new IllegalArgumentException("RestNamingConventionValidator error: fieldname \"" + key +
                    "\" contains UPPERCASE symbol \"" + m.group(0) + "\"");
        }
    }
}
