/*
 * Checks that each entity in a response carries every key from a fixed list of twenty mandatory
 * names. The request-level validate checks that the body is present, parses it, and applies the
 * same key-presence check to each collection item or to the single entity. The first missing key
 * stops validation and is reported together with the request and response.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetadataMandatoryFieldsValidator extends ValidatorBase {

	/**
	 * Filled once in the constructor; only the presence of these keys is checked, not their
	 * values, and extra keys are allowed.
	 */
	private List<String> fields;

	public MetadataMandatoryFieldsValidator() {
		fields = new ArrayList<>();
		fields.add("type");
		fields.add("name");
		fields.add("label");
		fields.add("entity_name");
		fields.add("is_user_defined");
		fields.add("is_shared_udf");
		fields.add("visible_in_ui");
		fields.add("description");
		fields.add("filterable");
		fields.add("groupable");
		fields.add("sortable");
		fields.add("returned_by_default");
		fields.add("field_type");
		fields.add("field_features");
		fields.add("required");
		fields.add("max_length");
		fields.add("unique");
		fields.add("editable");
		fields.add("final");
		fields.add("sanitization");
	}

	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		try {
			// The checked exception is caught just below and turned into a RuntimeException with
			// the report, so callers only see unchecked exceptions.
			if(response == null || response.getBody().isEmpty()) {
				throw new Exception("MetadataMandatoryFieldsValidator.validate() exception: Can't validate - response data is empty");
			}
			validate(response.getBody());
		} catch (Exception e) {
			throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
		}
	}

	private void validate(String body) {
		Map<String, Object> mapBody = JsonUtils.readJsonToMap(body);
		if(JsonUtils.isCollection(mapBody)) {
			List<Map<String, Object>> list = JsonUtils.getCollection(mapBody);
			for (Map<String, Object> map : list) {
				validateMandatoryMetadataFields(map);
			}
		} else {
			validateMandatoryMetadataFields(mapBody);
		}
	}

	private void validateMandatoryMetadataFields(Map<String, Object> map) {
		// Names are checked in list order, so the error names the first missing key; an empty
		// collection passes without any check.
		for (String field : fields) {
			if(!map.containsKey(field)){
				String errorMessage = "\"" + field + "\" field name not found";
				throw new RuntimeException(errorMessage);
			}
		}
	}
}
