/*
 * Checks a recorded REST response body and throws a RuntimeException when an expected text is
 * missing or when the JSON total count differs from the expected number.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.validators;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

public class ResponseBodyValidator {

	public static void validateErrorMessage(RestData restData, String expectedErrorMessage){

		String responseBody = restData.getResponse().getBody();

		// This is a plain, case-sensitive substring test, so an empty expected message always
		// passes.
		if(!responseBody.contains(expectedErrorMessage)){
			String error = "Expected error message: [%s] Doesn't appear in response body: [%s]";
			throw new RuntimeException(String.format(error, expectedErrorMessage, responseBody));
		}

	}

	public static void validateTotal(RestData restData, int expectedTotal){

		int actualTotal = JsonUtils.getTotalCount(restData.getResponse().getBody());

		if(actualTotal != expectedTotal){
			String error = "Expected response total: '%s' but actual: '%s'";
			throw new RuntimeException(String.format(error, expectedTotal, actualTotal));
		}
	}
}
