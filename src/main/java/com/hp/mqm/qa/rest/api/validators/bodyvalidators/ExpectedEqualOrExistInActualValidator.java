/*
 * Checks a JSON response body against an expected JSON body under one of four comparison
 * conditions, and throws a RuntimeException when the outcome contradicts that condition. The
 * metadata-aware validate overloads store the condition in a field and pass control to the
 * four-argument validate. That method reads the entity id and type from the response and hands
 * both bodies to the six-argument validate. There both bodies are parsed into maps, volatile
 * per-type fields are removed when neither side is a collection, and a JsonUtils comparison
 * routine is chosen by the collection shape of each side. The returned difference text is then
 * judged against the condition. The three-argument validate always throws, so callers must supply
 * metadata.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

/**
 * Compares expected and actual values.<br>
 * It can be perform with new {@link ExpectedEqualOrExistInActualValidator.ComparisonCondition} - individual for each validation.<br>
 * It checks that changeable expected fields equal actual.<br>
 * Supported types:
 * <ul>
 * <li>EXPECTED_EQUALS_TO_ACTUAL</li>
 * <li>EXPECTED_NOT_EQUALS_TO_ACTUAL</li>
 * <li>EXPECTED_EXIST_IN_ACTUAL</li>
 * <li>EXPECTED_NOT_EXIST_IN_ACTUAL</li>
 * </ul>
 */
public class ExpectedEqualOrExistInActualValidator extends ValidatorBase {
	/**
	 * The two EQUALS conditions run the comparison with expectedToBeEqual true and the two EXIST
	 * conditions with false; the NOT variants turn an empty comparison result into the failure
	 * case.
	 */
	public enum ComparisonCondition {
		EXPECTED_EQUALS_TO_ACTUAL, EXPECTED_NOT_EQUALS_TO_ACTUAL, EXPECTED_EXIST_IN_ACTUAL, EXPECTED_NOT_EXIST_IN_ACTUAL
	}

	/**
	 * Condition read by the four-argument validate; it persists between calls, so each overload
	 * that takes a condition also changes it for later calls, and it must be set before the
	 * four-argument overload is used on its own.
	 */
	private ComparisonCondition condition;

	public void setCondition(ComparisonCondition condition){
		this.condition = condition;
	}

	/**
	 * Validates data with given condition.
	 * @param restData         data to validate
	 * @param condition comparison condition
	 */
	public void validate(IMetadata metadata,RestData restData, ExpectedData expectedData, ComparisonCondition condition) {
		// The condition is stored before delegating because the four-argument override has no
		// condition parameter and reads this field instead.
		this.condition = condition;
		validate(metadata, restData.getRequest(), restData.getResponse(), expectedData);
	}

	/**
	 * Validates data with given condition.
	 * @param request   request endpoint and query data
	 * @param response  response data to validate
	 * @param condition comparison condition
	 */
	public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expectedData, ComparisonCondition condition) {
		this.condition = condition;
		validate(metadata, request, response, expectedData);
	}

	/**
	 * Validates data with given on current condition.
	 * @param request            request endpoint and query data
	 * @param response            response data to validate
	 * @param expected  expected objects to validate
	 */
	@Override
	public void validate(RequestData request, ResponseData response, ExpectedData expected) {
		throw new RuntimeException("ExpectedEqualOrExistInActualValidator.validate() - Deprecated. Use validate method with metadata");
	}

	/**
	 * Validates data with current condition.
	 * @param request  request endpoint and query data
	 * @param expected expected objects to validate
	 */
	@Override
	public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
		// Request, expected and response must all be non-null and both bodies non-empty; otherwise
		// this throws before any parsing, outside the try block, so the message carries no report.
		if(request == null || expected == null || response == null || expected.getBody().isEmpty() || response.getBody().isEmpty()) {
			throw new RuntimeException("Can't validate - expected or response data is empty");
		}
		// Any failure inside this block, including a mismatch thrown by the comparison, is
		// rethrown as a RuntimeException whose message is a report built from the original message
		// plus the request, response and expected data; the original exception is not attached as
		// the cause.
		try {
			// Only the first value found for "id" labels the entity in failure messages; the
			// placeholder stays when nothing is found or the first value is null.
			String entityId = "No Id available";
			List<Object> ids = JsonUtils.getEntityValue(response.getBody(), "id");
			if (ids.size() > 0 && ids.get(0) != null)
				entityId = ids.get(0).toString();

			String entityName = "";
			List<Object> entityNames = JsonUtils.getEntityValue(response.getBody(), "type");
			if (entityNames.size() > 0 && entityNames.get(0) != null) {
				entityName = entityNames.get(0).toString();
			}
			// A response without a "type" value skips the comparison entirely and only prints a
			// warning, so such a response raises no failure.
			if (!entityName.isEmpty()){
				validate(metadata, entityId, entityName, expected.getBody(), response.getBody(), condition);
			} else {
				System.out.println("WARNING!!! Entity name is empty - no type in response for: " + request.getUrl());
			}
		} catch (Exception e) {
			throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response, expected));
		}
	}

	/**
	 * entityId only labels failure messages, while entityName decides which volatile fields are
	 * dropped and is passed with metadata to every JsonUtils comparison routine.
	 */
	public void validate(IMetadata metadata, String entityId, String entityName, String jsonDataExpected,
						 String jsonDataActual, ComparisonCondition condition) {
		Boolean expectedToBeEqual = isExpectedToBeEqual(condition);

		Map<String, Object> mapExpected = JsonUtils.readJsonToMap(jsonDataExpected);
		Map<String, Object> mapActual = JsonUtils.readJsonToMap(jsonDataActual);
		if(mapExpected.containsKey("data") && !mapExpected.containsKey("total_count")){
			mapExpected.put("total_count", 0); // add temporary "total_count" to avoid comparing data entities on this level
		}
		// The shape of each side is detected independently; a collection list stays null for a
		// non-collection side and is only read in branches where that side is a collection.
		Boolean isExpectedCollection = JsonUtils.isCollection(mapExpected);
		List<Map<String,Object>> listExpectedCollection = null;
		if(isExpectedCollection){
			listExpectedCollection = JsonUtils.getCollection(mapExpected);
		}
		Boolean isActualCollection = JsonUtils.isCollection(mapActual);
		List<Map<String,Object>> listActualCollection = null;
		if(isActualCollection){
			listActualCollection = JsonUtils.getCollection(mapActual);
		}

		if(!isActualCollection && !isExpectedCollection) {  // drop volatile fields only when comparing entity to entity
			// Each entity type has its own keys dropped from both parsed maps, so neither side's
			// values for them take part; a type not listed here is compared with all of its
			// fields.
			if(entityName.equals("run_automated") || entityName.equals("gherkin_automated_run")) {
				if (mapExpected.containsKey("full_error_details"))
					mapExpected.remove("full_error_details");
				if (mapActual.containsKey("full_error_details"))
					mapActual.remove("full_error_details");
				if (mapExpected.containsKey("url_to_ci"))
					mapExpected.remove("url_to_ci");
				if (mapActual.containsKey("url_to_ci"))
					mapActual.remove("url_to_ci");
				if (mapExpected.containsKey("ci_server_type"))
					mapExpected.remove("ci_server_type");
				if (mapActual.containsKey("ci_server_type"))
					mapActual.remove("ci_server_type");
				if (mapExpected.containsKey("build_and_test_job"))
					mapExpected.remove("build_and_test_job");
				if (mapActual.containsKey("build_and_test_job"))
					mapActual.remove("build_and_test_job");
			}
			if(entityName.equals("story") || entityName.equals("feature")) {
				if (mapExpected.containsKey("last_runs"))
					mapExpected.remove("last_runs");
				if (mapActual.containsKey("last_runs"))
					mapActual.remove("last_runs");
			}
			if(entityName.equals("team") ) {
				if (mapExpected.containsKey("team_sprint_relation"))
					mapExpected.remove("team_sprint_relation");
				if (mapActual.containsKey("team_sprint_relation"))
					mapActual.remove("team_sprint_relation");
			}

			if(entityName.equals("gherkin_test") ) {
				if (mapExpected.containsKey("automation_status"))
					mapExpected.remove("automation_status");
				if (mapActual.containsKey("automation_status"))
					mapActual.remove("automation_status");
				if (mapExpected.containsKey("approved_version"))
					mapExpected.remove("approved_version");
				if (mapActual.containsKey("approved_version"))
					mapActual.remove("approved_version");
			}

			if(entityName.equals("release") ) {
				if (mapExpected.containsKey("team_sprint_relation"))
					mapExpected.remove("team_sprint_relation");
				if (mapActual.containsKey("team_sprint_relation"))
					mapActual.remove("team_sprint_relation");
			}

		}

		// An empty result means no differences were reported; when expected is a collection but
		// actual is not, no comparison runs and the result stays empty, which passes the EQUALS
		// and EXIST conditions and fails the NOT ones.
		String comparisonResult = "";
		if (isExpectedCollection) {
			if (isActualCollection){   //Entity Collection to Entity Collection comparison
				comparisonResult = JsonUtils.compareCollections(metadata, entityName, "", listExpectedCollection, listActualCollection, expectedToBeEqual);
			}
		} else{
			if (isActualCollection){  //Expected Entity in Actual Entity Collection comparison
				comparisonResult = JsonUtils.findEntityInCollection(metadata, entityName, "", mapExpected, listActualCollection, expectedToBeEqual);
			} else { //Entity to Entity comparison
				comparisonResult = JsonUtils.compareEntities(metadata, entityName, "", mapExpected, mapActual, expectedToBeEqual);
			}
		}

		// Example: with EXPECTED_NOT_EXIST_IN_ACTUAL, expectedToBeEqual is false; if
		// findEntityInCollection returns empty text, which the EXIST conditions treat as a match,
		// the method throws "Expected data exist in actual data ... It should not exist".
		switch (condition) {
			case EXPECTED_EQUALS_TO_ACTUAL:
			case EXPECTED_EXIST_IN_ACTUAL:
				if (!comparisonResult.isEmpty()) {
					String message = String.format("Actual data for entity of type \"%s\" with id = %s, is not as expected (compare mode = %s).\n%s", entityName, entityId, condition.toString(), comparisonResult);
					throw new RuntimeException(message);
				}
				break;
			case EXPECTED_NOT_EQUALS_TO_ACTUAL:
			case EXPECTED_NOT_EXIST_IN_ACTUAL:
				if (comparisonResult.isEmpty()) {
					throw new RuntimeException(String.format("Expected data %s actual data (compare mode = %s). It should not %s",
							expectedToBeEqual ? "equals to" : "exist in", condition.toString(), expectedToBeEqual ? "be equal" : "exist"));
				}
				break;
		}
	}

	/**
	 * Maps the condition to the flag passed to JsonUtils: true for the two EQUALS conditions and
	 * false for the two EXIST conditions; a null condition makes the switch throw a
	 * NullPointerException.
	 */
	private Boolean isExpectedToBeEqual(ComparisonCondition condition) {
		Boolean result = true;
		switch (condition) {
			case EXPECTED_EQUALS_TO_ACTUAL:
			case EXPECTED_NOT_EQUALS_TO_ACTUAL:
				result = true;
				break;
			case EXPECTED_EXIST_IN_ACTUAL:
			case EXPECTED_NOT_EXIST_IN_ACTUAL:
				result = false;
				break;
		}
		return result;
	}

}
