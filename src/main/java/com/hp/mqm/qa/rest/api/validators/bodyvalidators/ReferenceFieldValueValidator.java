/*
 * Checks that a named reference field in a REST response body holds exactly the expected entity
 * ids. The body is parsed to a map, and the field's value is read as a collection object whose
 * entities are reduced to their ids. The size check and the containment check must both pass, and
 * each failure throws a RuntimeException with the expected and actual values.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReferenceFieldValueValidator {

    public void validate(RestData responseData, String fieldName, String... expectedIds) {
        List<String> expectedEntityIds = Arrays.asList(expectedIds);

        List<Map<String, Object>> entitiesFromReferenceField = getEntitiesFromReferenceField(responseData, fieldName);
        List<String> entityIds = JsonUtils.getEntityId(entitiesFromReferenceField);

        // The size check runs first because containsAll alone would accept extra ids in the
        // response, for example expected [1,2] against actual [1,2,3].
        assertReferenceValueSize(expectedEntityIds, entityIds);
        assertReferenceValueContainment(expectedEntityIds, entityIds);
    }

    private List<Map<String, Object>> getEntitiesFromReferenceField(RestData responseData, String fieldName) {
        String responseBody = responseData.getResponse().getBody();

        Map <String, Object> map = JsonUtils.readJsonToMap(responseBody);
        Object entityValue = JsonUtils.getEntityValue(map, fieldName);

        // The reference field value must be a JSON object wrapping the collection, or this cast
        // fails with ClassCastException.
        @SuppressWarnings("unchecked")
        Map<String, Object> entityValueMap = (Map<String, Object>) entityValue;

        return JsonUtils.getCollection(entityValueMap);
    }

    private void assertReferenceValueSize(List<String> expectedIds, List<String> actualIds) {
        if (actualIds.size() != expectedIds.size()) {
            throw new RuntimeException(String.format("Size mismatch. Expected: %d, Actual: %d",
                    expectedIds.size(), actualIds.size()));
        }
    }

    private void assertReferenceValueContainment(List<String> expectedIds, List<String> actualIds) {
        if (!actualIds.containsAll(expectedIds)) {
            throw new RuntimeException(String.format("Containment check. Expected: %s, Actual: %s",
                    expectedIds, actualIds));
        }
    }

}
