/*
 * Checks that a JSON response body carries an expected name/value pair. The body is parsed to a
 * map. When it holds a collection of entities, the pair must match at least one entity; otherwise
 * it must match the top-level object. Any failure, including a missing match, leaves as a
 * RuntimeException.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.datagenerator.data.NameValue;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

public class NameValueValidator extends ValidatorBase {

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        // The expected object must be a NameValue, since it is cast below. An empty body fails
        // here before any parsing.
        if (expected == null || response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("Can't validate - expected or response data is empty");
        }

        try {
            Boolean validationResult = false;
            NameValue expectedNameValue = (NameValue) expected.getExpectedObject();
            Map<String, Object> mapActual = JsonUtils.readJsonToMap(response.getBody());

            // For a collection, one matching entity is enough. The loop stops at the first match,
            // so with entities [a, b, c] where b matches, c is never read.
            if( JsonUtils.isCollection(mapActual) ) {
                List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);
                for (Map<String, Object> map : list) {
                    validationResult = validateKeyValue(expectedNameValue, map);
                    if(validationResult)
                        break;
                }
            } else {
                validationResult = validateKeyValue(expectedNameValue, mapActual);
            }
            // This exception is thrown inside the try, so the catch below wraps it again and its
            // text ends up after the parse-error prefix.
            if (!validationResult)
                throw new RuntimeException("Expected " + expectedNameValue.name +"/" + expectedNameValue.value + " not found in actual");

        } catch (Exception e) {

            throw new RuntimeException("ErrorMessageValidator - Can't parse JSON: " + e.getMessage());
        }

    }

    /**
     * The field is read as a string and compared exactly with the expected value. If the lookup
     * returns null, the result is false, since String.equals returns false for null.
     */
    private Boolean validateKeyValue(NameValue nameValue, Map<String, Object> map) {
        String actualValue = JsonUtils.getFieldValueFromEntity(nameValue.name, map);
        return nameValue.value.equals(actualValue);
    }

    /**
     * Reads the nested EntityResourceDescriptor object and compares its SupportsPhases value with
     * the expected value, as text and ignoring case. The expected name only appears in the failure
     * message, and a missing SupportsPhases entry fails the check.
     */
    public void validateOld(RequestData request, ResponseData response, ExpectedData expected) throws RuntimeException{

        if (expected == null || response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("Can't validate - expected or response data is empty");
        }

        try {
            Boolean validationResult = false;
            NameValue expectedNameValue = (NameValue) expected.getExpectedObject();
            Map<String, Object> mapActual = JsonUtils.readJsonToMap(response.getBody());
            Map<String, Object> map = (Map<String, Object>)mapActual.get("EntityResourceDescriptor");
            Object obj = map.get("SupportsPhases");

            if( obj != null && expectedNameValue.value.equalsIgnoreCase(String.valueOf(obj)) ) {
                validationResult = true;
            }
            if (!validationResult)
                throw new RuntimeException("Expected " + expectedNameValue.name +"/" + expectedNameValue.value + " not found in actual");

        } catch (Exception e) {
            throw new RuntimeException("ErrorMessageValidator - Can't parse JSON: " + e.getMessage());
        }

    }
}
