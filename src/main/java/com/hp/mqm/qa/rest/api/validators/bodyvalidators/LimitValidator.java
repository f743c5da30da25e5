/*
 * Checks that a collection response holds no more entities than the limit the request asked for.
 * The request-level validate checks its inputs and passes the body and the request's limit string
 * to the string-level validate. That method turns "max" into Integer.MAX_VALUE or parses the limit
 * as a number, then compares it with the size of the collection. Any failure is rethrown with a
 * report of the request and response.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

public class LimitValidator extends ValidatorBase {
	/**
	 * Validates that response contains data count less or equal request limit value.<br>
	 * Checks response data count by 'data' attribute.
	 * @param request request endpoint and query data
	 * @param response response data to validate
	 * @param expected expected objects to validate
	 */
	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		try {
			if(response == null || request == null || response.getBody().isEmpty() || request.getLimit().isEmpty()) {
				throw new RuntimeException("Can't validate: response or request data is empty");
			}
			validate(response.getBody(), request.getLimit());
		} catch (Exception e) {
			throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
		}
	}

	public void validate(String bodyActual, String limit) {
		if(bodyActual == null || limit == null || bodyActual.isEmpty() || limit.isEmpty()) {
			throw new RuntimeException("Can't validate limit: bodyActual or limit is empty");
		}
		int expectedLimit;

		// Example: limit "5" against a collection of 6 entities fails with actual 6 and expected
		// 5, a collection of 5 or fewer passes, and "max" accepts any size.
		if (limit.equals("max")){
			expectedLimit = Integer.MAX_VALUE;
		} else {
			try {
				// Any parse failure, whether the text is non-numeric or out of int range, reaches
				// the catch below.
				expectedLimit = Integer.parseInt(limit);
			}
			catch (Exception e){
				throw new RuntimeException("Expected limit is number that less than [" + Integer.MIN_VALUE + "] or greater than [" + Integer.MAX_VALUE + "]");
			}
		}
		Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
		if(JsonUtils.isCollection(mapActual)){
			List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);
			int actualLimit = list.size();
			if (expectedLimit < actualLimit) {
				String message = String.format("Actual entity count is bigger than expected limit. Actual entity" +
						" count is [%s]; Expected limit is [%s]", actualLimit, expectedLimit);
				throw new RuntimeException(message);
			}
		} else {
			// A single-entity response counts as a failure, because there is no collection to
			// measure against the limit.
			throw new RuntimeException(("LimitValidator - JSON do not contains \"data\" name"));
		}
	}
}
