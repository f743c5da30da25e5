package com.hp.mqm.qa.rest.api.log;

import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * This class is represents data associated with an API internal error (detected during API usage) and the data in a predetermined format.
 *
 */
public class ErrorMessageData {
	RestData restData;
	String expected;
	String actual;
	String informativeMsg;
	RestData dbState; // state of the database, reported together with the error

    public ErrorMessageData() {

    }

	/**
	 * This constructor can be used to define all fields in this object up front
	 * @param restData - RestData object with a request and response data
	 * @param expected - what was expected
	 * @param actual - actual results
	 * @param informativeMsg - a helpful message to quickly identify the test step and additional information in order to understand what error occurred
	 * @param dbState - RestData object with the request and response of the DB state
	 */
	public ErrorMessageData(RestData restData, String expected, String actual, String informativeMsg, RestData dbState) {
		setRestData(restData);
		setExpected(expected);
		setActual(actual);
		setInformativeMsg(informativeMsg);
		setDbState(dbState);
	}

	/**
	 * This constructor can be used to define all fields in this object up front apart from the DB State data.
	 * This can be set with the setDbState method if required
	 * @param restData - RestData object with a request and response data
	 * @param expected - what was expected
	 * @param actual - actual results
	 * @param informativeMsg - a helpful message to quickly identify the test step and additional information in order to understand what error occurred
	 */
	public ErrorMessageData(RestData restData, String expected, String actual, String informativeMsg) {
		this(restData, expected, actual, informativeMsg, null);
	}

	/**
	 * Setters for all instance variables
	 */
	public void setRestData(RestData restData) {
		this.restData = restData;
	}
	public void setExpected(String expected) {
		this.expected = expected;
	}
	public void setActual(String actual) {
		this.actual = actual;
	}
	public void setInformativeMsg(String informativeMsg) {
		this.informativeMsg = informativeMsg;
	}
	public void setDbState(RestData dbState) {
		this.dbState = dbState;
	}

	/**
	 * Advanced toString Implementation, including the error details, request, expected and actual results, response and DB state
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("line.separator"));
		sb.append(this.informativeMsg);
		sb.append(System.getProperty("line.separator"));

		HashMap<String, String> errors = new HashMap<String, String>();
		// add error details to informative message if found
		if (this.restData != null && this.restData.getResponse() != null) {
			// The parsed errors are collected before any section is written because they feed both
			// the summary here and the ERROR DETAILS section further down; an unparsable or
			// error-free body yields an empty map and both sections are skipped.
			errors.putAll(extractErrorsFromResponse(this.restData.getResponse().getBody()));

			if (errors.size() > 0) {
				sb.append(System.getProperty("line.separator"));
				sb.append("Error details from server:");
				sb.append(System.getProperty("line.separator"));

				// Only the descriptions go into this summary; the stack traces are held back for
				// the ERROR DETAILS section so the top of the report stays short.
				for (String error : errors.keySet()) {
					sb.append(error);
					sb.append(System.getProperty("line.separator"));
				}
				sb.append(System.getProperty("line.separator"));
			}
		}

		// add original request details
		if (this.restData != null && this.restData.getRequest() != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("REQUEST --------------------------");
			sb.append(System.getProperty("line.separator"));
			sb.append(this.restData.getRequest().toString());
			sb.append(System.getProperty("line.separator"));
		}
		// add expected result details
		if (this.expected != null && !this.expected.isEmpty()) {
			sb.append(System.getProperty("line.separator"));
			sb.append("EXPECTED -- (you can use http://codebeautify.org/file-diff to compare jsons) --------------------");
			sb.append(System.getProperty("line.separator"));
			sb.append(this.expected.toString());
			sb.append(System.getProperty("line.separator"));
		}
		// add actual result details
		if (this.actual != null && !this.actual.isEmpty()) {
			sb.append(System.getProperty("line.separator"));
			sb.append("ACTUAL  -- (you can use http://codebeautify.org/file-diff to compare jsons) ----------------------");
			sb.append(System.getProperty("line.separator"));
			sb.append(this.actual.toString());
			sb.append(System.getProperty("line.separator"));
		}
		// add original response details
		if (this.restData != null && this.restData.getResponse() != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("RESPONSE -------------------------");
			sb.append(System.getProperty("line.separator"));
			// get the string representation of the response without the stack trace
			sb.append(getResponseWithoutStackTrace(this.restData.getResponse()));
			sb.append(System.getProperty("line.separator"));
		}
		// add formatted error details
		if (!errors.isEmpty()) {
			sb.append(System.getProperty("line.separator"));
			sb.append("ERROR DETAILS -------------------");
			sb.append(System.getProperty("line.separator"));
			for (String error : errors.keySet()) {
				sb.append(error);
				sb.append(System.getProperty("line.separator"));
				sb.append(System.getProperty("line.separator"));
				sb.append("Stack trace:");
				sb.append(errors.get(error));
				sb.append(System.getProperty("line.separator"));
			}
			sb.append(System.getProperty("line.separator"));
		}
		// Add DB state request and response if such were declared
		if (this.dbState != null && this.dbState.getRequest() != null && this.dbState.getResponse() != null) {
			sb.append(System.getProperty("line.separator"));
			sb.append("DB STATE REQUEST -----------------");
			sb.append(System.getProperty("line.separator"));
			sb.append(this.dbState.getRequest().toString());
			sb.append(System.getProperty("line.separator"));
			sb.append(System.getProperty("line.separator"));
			sb.append("DB STATE RESPONSE ----------------");
			sb.append(System.getProperty("line.separator"));
			sb.append(this.dbState.getResponse().toString());
			sb.append(System.getProperty("line.separator"));
		}

		return sb.toString();
	}

	/**
	 * If the response contains a stack trace, this function replaces the stack trace in the response body
	 * @param response - the full response that might include a stack trace attribute in the response body
	 * @return - string representation of the response without the stack trace
	 */
	private static String getResponseWithoutStackTrace(ResponseData response) {
		JSONArray jsonErrors;
		JSONObject jsonResponse;
		try {
			// A body that is not a JSON object, such as plain text or an HTML error page, makes
			// the constructor throw, and the response is then printed unchanged.
			jsonResponse = new JSONObject(response.getBody());
		} catch (Exception e) {
			return response.toString();
		}

		JSONObject error;

		if (jsonResponse != null && jsonResponse.has("errors")) {
			jsonErrors=jsonResponse.getJSONArray("errors");
			for (int i = 0; i < jsonErrors.length(); i++) {
				error=jsonErrors.getJSONObject(i);
				if (error != null && error.has("stack_trace")) {
					// Remove the stack trace from the error
					error.put("stack_trace", "See more details below");
					jsonErrors.put(i,error);
				}
			}
			// The trimmed body is set only while the text is built; the original body, stack
			// traces included, is put back so later readers of that object still see it.
			String originalBody = response.getBody();
			response.setBody(jsonResponse.toString());
			try {
				return response.toString();
			} finally {
				response.setBody(originalBody);
			}
		} else { // There are no errors in the response
			return response.toString();
		}
	}

    /**
     * This static function is used to parse a CSP response with errors in it and to return all errors in human readable format (if exist)
     * @param response - a String of a CSP response (expects in JSON format, but will work with text)
     * @return - LinkedHashMap of all identified errors in the response with the error descriptions being the key and the stack trace being the value
     */
    private static Map<String,String> extractErrorsFromResponse(String response)  {
        // A LinkedHashMap keeps the errors in server order, but toString copies them into a
        // HashMap, so the printed order can differ from the numbering.
        LinkedHashMap<String,String> errors=new LinkedHashMap<String,String>();
        JSONArray jsonErrors;
        JSONObject jsonResponse;
        String stackTrace;
        String description;
        try {
            // Parse failure is treated as "no errors" rather than propagated, so toString never
            // fails because of a malformed body.
            jsonResponse = new JSONObject(response);
        } catch (Exception e) {
            return errors;
        }

        JSONObject error;
        if (jsonResponse != null) {
            if (jsonResponse.has("errors")) { // There are multiple errors in the response
				jsonErrors=jsonResponse.getJSONArray("errors");
                for (int i = 0; i < jsonErrors.length(); i++) {
                    error=jsonErrors.getJSONObject(i);
                    if (error != null && error.has("description")) {
                        stackTrace= error.has("stack_trace") ? error.getString("stack_trace") : "";
                        // The key is prefixed with the 1-based array index, for example "2)Field
                        // missing" for the second entry, which keeps two errors with the same
                        // description from overwriting each other. Entries without a description
                        // are skipped, so numbers can have gaps.
                        errors.put(i+1+")"+error.getString("description"), stackTrace);
                    }
                }
			}else if (jsonResponse.has("error_code")) {
				// A single-error body is recognised by error_code, but description and stack_trace
				// are both optional and default to empty strings.
				stackTrace=jsonResponse.has("stack_trace") ? jsonResponse.getString("stack_trace") : "";
				description=jsonResponse.has("description") ? jsonResponse.getString("description") : "";
				errors.put("1)"+description, stackTrace);
			}
        }
        return errors;
    }

}
