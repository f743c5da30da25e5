/*
 * Checks that each entity in a JSON response carries exactly a required field set, or, through the
 * static validateContains, at least a given set of fields. The instance validate takes the field
 * list from the expected data when it has one, and otherwise from the request's fields. It then
 * builds the required set, which always includes id, type and workspace_id. It adds
 * is_user_defined for field_metadata, and logical_name when the injected metadata declares that
 * field for the response's entity type. Every entity of a collection, or the single entity, is
 * then checked against that set by both count and membership.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldsValidator extends ValidatorBase {
	/**
	 * Read only to look up whether the response's entity type declares a logical_name field.
	 */
	private IMetadata metadata;

	public FieldsValidator(IMetadata metadata) {
		this.metadata = metadata;
	}

	/**
	 * Validates that response fields match request or expected data fields.<br>
	 * Check that fields count and all requested/expected fields aren't missed in response.
	 * @param request  request endpoint and query data
	 * @param response response data to validate
	 * @param expected expected objects to validate
	 */
	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		try {
			// request.getFields() must be non-empty even when expected fields are supplied,
			// because it is checked before that choice is made.
			if(response == null || request == null || response.getBody().isEmpty() || request.getFields().isEmpty()) {
				throw new RuntimeException("Can't validate: response or request data is empty");
			}
			String expectedFields = expected.hasExpectedFields() ? expected.getExpectedFields() : request.getFields();
			validate(response.getBody(), expectedFields);
		} catch (Exception e) {
			// Unlike the other rethrows here, this one keeps the original exception as the cause
			// alongside the report.
			throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response), e);
		}
	}

	public void validate(String bodyActual, String expectedFields) {
		if(bodyActual == null || expectedFields == null || bodyActual.isEmpty() || expectedFields.isEmpty()) {
			throw new RuntimeException("Can't validate: bodyActual or fields is empty");
		}
		String entityName = getEntityNameFromActual(bodyActual);
		// Splitting "name,id" gives {name, id}; the set drops duplicates, so listing id again does
		// not raise the count. Parts are not trimmed, so "name, id" yields the key " id".
		Set<String> expectedFieldsList = new HashSet<>(Arrays.asList(expectedFields.split(",")));
		expectedFieldsList.add("id");
		expectedFieldsList.add("type");
		expectedFieldsList.add("workspace_id");
		if (entityName != null && entityName.equals("field_metadata")) expectedFieldsList.add("is_user_defined");
		// The type is taken from the first entity, so in a collection only the first entity's type
		// decides whether logical_name is required for every entity.
		if (isLogicalNameSupported(getEntityNameFromActual(bodyActual))) expectedFieldsList.add("logical_name");
		Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
		if(JsonUtils.isCollection(mapActual)){
			List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);
			for (Map<String, Object> map : list) {
				validateFields(map, expectedFieldsList);
			}
		} else {
			validateFields(mapActual, expectedFieldsList);
		}
	}

	/**
	 * Returns the "type" of the single entity or of the first collection item, or an empty string
	 * when there is no entity; a non-empty entity must carry a "type" value, since toString is
	 * called on it directly.
	 */
	private String getEntityNameFromActual(String bodyActual) {
		String result = "";
		Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
		Map<String, Object> firstEntity;
		if(JsonUtils.isCollection(mapActual)){
			List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);
			firstEntity = !list.isEmpty() ? list.get(0) : new HashMap<>();
		}
		else firstEntity = mapActual;
		if (!firstEntity.isEmpty()) result = firstEntity.get("type").toString();
		return result;
	}

	/**
	 * An empty type skips the metadata lookup and reports logical_name as unsupported.
	 */
	private boolean isLogicalNameSupported(String entityName) {
		boolean result = false;
		if(!entityName.isEmpty()) {
			result = metadata.getFields(entityName).getField("logical_name") != null;
		}
		return result;
	}

	/**
	 * Requires an exact match: the sizes must be equal and every required key present, so no extra
	 * keys can remain. Example: the required set {id, type, workspace_id, name} against an entity
	 * with those four keys passes, and an entity with five keys fails on count.
	 */
	private void validateFields(Map<String, Object> map, Set<String> fields) {
		if (map.size() == fields.size()) {
			for (String field : fields) {
				if (!map.containsKey(field)) {
					String message = String.format("The field (%s) not present in entity: %s", field, map.toString());
					throw new RuntimeException(message);
				}
			}
		}
		else {
			// When the counts differ, the listed names are the required keys absent from the
			// entity if it has fewer keys, or, if it has more, the entity's keys that were not
			// required.
			String message = String.format("Entity fields count (%d) doesn't match the 'fields' filter count (%d)", map.size(), fields.size());
			List<String> lostFields = new ArrayList<>();
			if (map.size() < fields.size()) {
				lostFields.addAll(fields.stream().filter(field -> !map.containsKey(field)).collect(Collectors.toList()));
			}
			else {
				Set<String> keys = map.keySet();
				lostFields.addAll(keys.stream().filter(key -> !fields.contains(key)).collect(Collectors.toList()));
			}
			message = message + ". Missing fields: " + lostFields.toString();
			throw new RuntimeException(message);
		}
	}

	/**
	 * Checks that actual data contains at least the expected fields count and all expected fields are present.<br>
	 * @param bodyActual actual data
	 * @param fields expected minimum list of fields
	 */
	public static void validateContains(String bodyActual, String fields) {
		if (bodyActual == null || fields == null || bodyActual.isEmpty() || fields.isEmpty()) {
			throw new RuntimeException("Can't validate: bodyActual or fields is empty");
		}
		// Unlike validate, no id, type or workspace_id keys are added, and a List keeps
		// duplicates, so a repeated name counts twice toward the minimum size.
		List<String> fieldsList = new ArrayList<>(Arrays.asList(fields.split(",")));
		Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
		if(JsonUtils.isCollection(mapActual)){
			List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);
			for (Map<String, Object> map : list) {
				validateFieldsContains(map, fieldsList);
			}
		} else {
			validateFieldsContains(mapActual, fieldsList);
		}
	}

	/**
	 * Extra keys are allowed: an entity with fewer keys than names is rejected by size first, and
	 * then each name must be present.
	 */
	private static void validateFieldsContains(Map<String, Object> actualMap, List<String> expectedFieldsList) {
		if(actualMap.size() >= expectedFieldsList.size()){
			for (String field : expectedFieldsList) {
				if (!actualMap.containsKey(field)) {
					String message = String.format("The field (%s) not present in entity: %s", field, actualMap.toString());
					throw new RuntimeException(message);
				}
			}
		} else {
			String message = String.format("Entity fields count (%d), but expected minimum %d fields", actualMap.size(), expectedFieldsList.size());
			throw new RuntimeException(message);
		}
	}

}
