package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.groupby.GroupByRestTestData;

public class GroupByValidator extends ValidatorBase {
	/**
	 * Validates that response contains data aggregated (group by) in valid way.<br>
	 * Checks that all aggregated data matches expected.
	 * @param request request data aggregated (group by) request
	 * @param response request response data to validate
	 * @param expected data to validate
	 */
	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		// Any parse failure is rethrown with no request context.
		GroupByRestTestData actual = null;
		try {
			actual = JsonUtils.mapper.readValue(response.getBody(), GroupByRestTestData.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Validation depends on GroupByRestTestData.equals. The expected object must be of that
		// type, or a ClassCastException is thrown.
		if(!((GroupByRestTestData)expected.getExpectedObject()).equals(actual)){
			String url = request.getUrl();
			String body = response.getBody();
			String errorMessage = "Error: Group By result doesn't match\n" + "URL: " + url + "\n" + "Body: " + body;
			throw new RuntimeException(errorMessage);
		}
	}
}
