/*
 * Runs the full response check for a REST call in a fixed order: status code, headers, cache
 * control for plain GET requests, then the body with a validator chosen by request format and
 * status. A status mismatch throws from StatusCodeValidator, so no later check runs after one.
 */
package com.hp.mqm.qa.rest.api.validators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.BodyValidator;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.BodyValidatorXml;
import com.hp.mqm.qa.rest.api.validators.headervalidators.HeaderCacheControlValidator;
import com.hp.mqm.qa.rest.api.validators.headervalidators.HeadersValidator;

public class RestDataValidator extends ValidatorBase {
	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		// Without metadata; the null is handed on only to BodyValidator.
		validate(null, request, response, expected);
	}

	@Override
	public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
		new StatusCodeValidator().validate(request, response, expected);

		if (!response.getBody().isEmpty()) {
			// Adds Content-Type to the expected headers only when there is a body, so the header
			// check that follows expects it.
			expected.setHeaders("Content-Type", "");
		}

		//!!Important: validate Headers only after expected.setHeaders()!!
		new HeadersValidator().validate(request, response, expected);

		// A GET carrying X-HTTP-Method-Override skips the cache-control check, since that header
		// makes it act as another method.
		if (request.getMethod().equals(Method.GET) && ! request.getHeaders().containsKey("X-HTTP-Method-Override")) {
			new HeaderCacheControlValidator().validate(request, response, expected);
		}
		// XML requests go to the XML body validator whatever the status, so they never reach
		// ErrorMessageValidator; other non-200/201 responses are checked as error bodies.
		if (BodyValidatorXml.requestAsXml(request)) {
			new BodyValidatorXml().validate(request, response, expected);
		} else if (!response.getStatusCode().isEqual(StatusCode.OK_200) && !response.getStatusCode().isEqual(StatusCode.CREATED_201)) {
			new ErrorMessageValidator().validate(request, response, expected);
		} else { // 200 or 201 response
			new BodyValidator().validate(metadata, request, response, expected);
		}
	}
}
