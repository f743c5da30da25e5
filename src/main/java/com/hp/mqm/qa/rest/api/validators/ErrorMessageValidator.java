/*
 * Checks that a failed REST response carries well-formed error objects whose error code fits the
 * HTTP status. The body is parsed to a map; a 409 body must hold an errors collection and each
 * entry is checked, while any other status is treated as one error object. Each check reads
 * error_code through Error.getError, demands description and, except for REQUEST_GENERAL_ERROR,
 * properties, then applies the allowed statuses and required property keys for that code. Any
 * failure throws a RuntimeException (or IllegalStateException for an unknown code); only an empty
 * description is merely printed as a warning.
 */
package com.hp.mqm.qa.rest.api.validators;

import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ErrorMessageValidator extends ValidatorBase {

    /**
     * JSON key names read from each error object.
     */
    private static final String description = "description";
    private static final String error_code = "error_code";
    private static final String properties = "properties";
    private static final String stack_trace = "stack_trace";


    /**
     * Convenience overload: wraps the status and error in ExpectedData and runs the same checks as
     * the three-argument validate.
     */
    public void validate(RequestData request, ResponseData response, StatusCode expectedStatusCode, Error expectedError){
        ExpectedData expectedData = new ExpectedData(expectedStatusCode, expectedError);
        validate(request, response, expectedData);
    }


    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {
        StatusCode statusCode = response.getStatusCode();

        // Only 409 responses are read as an errors collection; a 409 body without one fails here
        // before any entry is examined.
        if(statusCode == StatusCode.CONFLICT_409){
            Map<String, Object> map = JsonUtils.readJsonToMap(response.getBody());
            if(!JsonUtils.isErrorCollection(map)) {
                throw new RuntimeException("ErrorMessageValidator - \"" + "errors" + "\" collection not received from server, HTTP status code: " + statusCode);
            }
            List<Map<String, Object>> errors = JsonUtils.getErrorCollection(map);
            validateErrors(errors, statusCode);
        }
        else {
            // For every other status the whole body is read as a single error object, so its
            // error_code sits at the top level.
            Map<String, Object> error = JsonUtils.readJsonToMap(response.getBody());
            validateErrorCode(error, statusCode);
        }
    }


    /**
     * Checks entries in list order against the one response status and stops at the first bad
     * entry; an empty list passes.
     */
    private void validateErrors(List<Map<String, Object>> errors, StatusCode statusCode) {
        for(Map<String, Object> error: errors) {
            validateErrorCode(error, statusCode);
        }
    }


    /**
     * Order matters: the error code is parsed first because it decides whether properties may be
     * absent, and the status check then comes before the property-key checks.
     */
    private void validateErrorCode(Map<String, Object> error, StatusCode statusCode) {
        // throwException always throws, so the braceless if stops execution when the key is
        // missing.
        if(!error.containsKey(error_code)) throwException(error_code);
        // toString lets a non-string JSON value still be looked up as text.
        String errorCodeString = JsonUtils.getEntityValue(error, error_code).toString();
        // Throws IllegalStateException for a string not declared in Error, so unknown codes never
        // reach the switch.
        Error errorCodeValue = Error.getError(errorCodeString);

        if(!error.containsKey(description)) throwException(description);
        // Cast to String, so a description value of another type throws ClassCastException.
        String descriptionValue = (String) JsonUtils.getEntityValue(error, description);

        // REQUEST_GENERAL_ERROR is the one code allowed to omit properties; every other code needs
        // the key even if its case checks no property names.
        if(!error.containsKey(properties) && (!errorCodeValue.equals(Error.REQUEST_GENERAL_ERROR))) throwException(properties);
        // May be null when properties is absent; only REQUEST_GENERAL_ERROR gets here without it,
        // and its case never calls checkProperties, so the null is not dereferenced.
        Map<String, Object> propertiesValue = (Map<String, Object>) JsonUtils.getEntityValue(error, properties);


        // Each case lists the HTTP statuses allowed for the code, then the property keys that must
        // be present. Example: ENTITY_NOT_FOUND with status 404 passes the status list, then fails
        // unless properties has both entity_id and entity_type; the same error with 403 fails at
        // the status check. Every case except LABEL_CANT_BE_DELETED accepts 409, since each entry
        // of a 409 errors collection is checked against that status.
        switch (errorCodeValue) {
            case GENERAL_ERROR:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.INTERNAL_SERVER_ERROR_500, StatusCode.FORBIDDEN_403, StatusCode.CONFLICT_409, StatusCode.BAD_REQUEST_400));
                break;
            case REQUEST_GENERAL_ERROR:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                break;
            case PHASE_DOES_NOT_EXIST:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                break;
            case ENTITY_NOT_FOUND:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.NOT_FOUND_404, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_id", "entity_type"));
                break;
            case REQUIRED_FIELD_MISSING:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case NUMERICAL_FIELD_OUT_OF_RANGE:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case ILLEGAL_FIELD_VALUE:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409, StatusCode.FORBIDDEN_403));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case FIELD_CANNOT_BE_MODIFIED:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409, StatusCode.FORBIDDEN_403));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case NON_FILTERABLE_FIELD:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409, StatusCode.FORBIDDEN_403));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case NON_SORTABLE_FIELD:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409, StatusCode.FORBIDDEN_403));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case UNKNOWN_FIELD:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name"));
                break;
            case UNKNOWN_RELATION:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("relation_name"));
                break;
            case RELATION_TYPE_MISMATCH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("relation_name", "entity_type1", "entity_type2"));
                break;
            case RELATION_CARDINALITY_MISMATCH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("relation_name", "entity_type", "entity_id"));
                break;
            case RELATION_TO_SELF:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("relation_name", "entity_type", "entity_id"));
                break;
            case FIELD_VALUE_TYPE_MISMATCH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type", "field_type"));
                break;
            case REFERENCE_SHOULD_BE_MULTI_VALUE:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type"));
                break;
            // Accepts the widest set of statuses, including 405, 406 and 415, and requires no
            // property keys.
            case WEB_APPLICATION:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.FORBIDDEN_403, StatusCode.NOT_FOUND_404, StatusCode.CONFLICT_409,
                                                            StatusCode.BAD_METHOD_405, StatusCode.NOT_ACCEPTABLE_406, StatusCode.UNSUPPORTED_TYPE_415));
                break;
            case FILE_EXTENSION_ERROR:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.FORBIDDEN_403, StatusCode.CONFLICT_409));
                break;
            case DUPLICATE_ENTITY_ERROR:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.FORBIDDEN_403, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_type"));
                break;
            case REFERENCE_FIELD_TYPE_MISMATCH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type"));
                break;
            case FIELD_LENGTH_EXCEED_MAX_LENGTH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type", "field_length"));
                break;
            case FIELD_VALUE_LESS_THAN_MINIMUM:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type", "min_length"));
                break;
            case REFERENCE_TO_SELF_ENTITY:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("field_name", "entity_type", "entity_id"));
                break;
            case LIST_NODE_REFERENCE_MISMATCH:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("entity_type", "field_name", "list_logical_name", "target_reference_list_logical_name"));
                break;
            case PARAMETER_NOT_FOUND:
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.NOT_FOUND_404, StatusCode.CONFLICT_409));
                checkProperties(propertiesValue, Arrays.asList("param_id"));
                break;
            case SEND_MAIL_ERROR :
                checkStatusCode(statusCode, Arrays.asList(StatusCode.BAD_REQUEST_400, StatusCode.CONFLICT_409));
                break;
            case BR_ERROR_VALIDATION_EXCEPTION :
                checkStatusCode(statusCode, Arrays.asList( StatusCode.FORBIDDEN_403, StatusCode.CONFLICT_409));
                break;
            // Falls through: both deletion errors share the 403 or 409 rule.
            case PHASE_DELETION_ERROR:
            case TRANSITION_DELETION_ERROR :
                checkStatusCode(statusCode, Arrays.asList( StatusCode.FORBIDDEN_403, StatusCode.CONFLICT_409));
                break;
            // The only code that rejects 409, so a label deletion error inside a 409 errors
            // collection fails.
            case LABEL_CANT_BE_DELETED:
                checkStatusCode(statusCode,Arrays.asList(StatusCode.FORBIDDEN_403));
                break;
            case NON_EXISTING_REFERENCE:
                checkStatusCode(statusCode,Arrays.asList(StatusCode.CONFLICT_409));
                break;
            case BULK_MAX_AMOUNT:
                checkStatusCode(statusCode,Arrays.asList(StatusCode.CONFLICT_409));
                break;
            case SEARCHABLE_UDFS_LIMIT:
                checkStatusCode(statusCode,Arrays.asList(StatusCode.CONFLICT_409));
                break;
            case REINDEX_NOT_COMPLETED:
                checkStatusCode(statusCode,Arrays.asList(StatusCode.CONFLICT_409));
                break;
            // Reached by Error constants that have no case here, such as LOGICAL_NAME_INVALID or
            // PARALLEL_ENTITY_UPDATE_ERROR; a constant added to Error needs a case here or
            // responses using it fail.
            default:
                throw new RuntimeException("Unknown error_code: [" + errorCodeString + "]");
        }

        // Runs only after all the checks above passed; an empty description is reported on
        // standard output but does not fail the validation.
        if(descriptionValue.isEmpty()) {
            System.out.println("WARNING!!! The \"description\" property of error is empty.");
        }
    }


    /**
     * Checks only that each key exists, not its value; the first missing key aborts with its name
     * in the message. properties must not be null here.
     */
    private void checkProperties(Map<String, Object> properties, List<String> expectedProperties) {
        for(String expectedProperty: expectedProperties) {
            if(!properties.containsKey(expectedProperty)) {
                String message = "Properties list of error does not contain \"%s\" property";
                throw new RuntimeException(String.format(message, expectedProperty));
            }
        }
    }


    /**
     * Plain membership test; the message names neither the actual nor the allowed statuses.
     */
    private void checkStatusCode(StatusCode actualStatusCode, List<StatusCode> expectedStatusCodes) {
        if(!expectedStatusCodes.contains(actualStatusCode)) {
            String message = "Error: 'error_code' property of [errors] does not corresponds to HTTP status code";
            throw new RuntimeException(message);
        }
    }

    /**
     * Always throws, so callers can use it in a braceless if as a guard.
     */
    private void throwException(String data) {
        throw new RuntimeException("ErrorMessageValidator - \"" + data + "\" property does not exist in error_code body.");
    }
}
