/*
 * Maps each platform error code string that a REST error body reports to an enum constant, so
 * validators can switch on a typed code. Each constant stores its wire string; getValue and
 * toString both return it, and getError does the reverse lookup, throwing when the string matches
 * no constant.
 */
package com.hp.mqm.qa.rest.api.validators;

/**
 * Constant names and wire strings differ, so Enum.valueOf, which goes by constant name, cannot
 * parse a server code; use getError for that.
 */
public enum Error {
	GENERAL_ERROR("platform.general_error"),
	REQUEST_GENERAL_ERROR("platform.request_general_error"),
	ENTITY_NOT_FOUND("platform.entity_not_found"),
	REQUIRED_FIELD_MISSING("platform.required_field_missing"),
	NUMERICAL_FIELD_OUT_OF_RANGE("platform.numerical_field_out_of_range"),
	ILLEGAL_FIELD_VALUE("platform.illegal_field_value"),
	BULK_MAX_AMOUNT("platform.number.of.udf"),
	SEARCHABLE_UDFS_LIMIT("platform.limit.of.searchable.udf"),
	REINDEX_NOT_COMPLETED("platform.reindex.not_completed"),
	FIELD_CANNOT_BE_MODIFIED("platform.modify_non_editable_field"),
	NON_FILTERABLE_FIELD("platform.non_filterable_field"),
    NON_SORTABLE_FIELD("platform.non_sortable_field"),
	UNKNOWN_FIELD("platform.unknown_field"),
	UNKNOWN_RELATION("platform.unknown_relation"),
	RELATION_TYPE_MISMATCH("platform.relation_type_mismatch"),
	RELATION_CARDINALITY_MISMATCH("platform.relation_cardinality_mismatch"),
	RELATION_TO_SELF("platform.relation_to_self"),
	FIELD_VALUE_TYPE_MISMATCH("platform.field_value_type_mismatch"),
	FIELD_VALUE_LESS_THAN_MINIMUM("platform.less_than_field_min_length"),
    NON_EXISTING_REFERENCE("platform.non_existing_reference"),
    PHASE_DOES_NOT_EXIST("platform.phase_does_not_exist_error"),
	LOGICAL_NAME_INVALID("platform.logical_name.invalid"),
	LOGICAL_NAME_DUPLICATION("platform.logical_name.duplication"),
	INACTIVE_ENTITY_REFERENCED ("platform.inactive_entity_referenced"),
	WEB_APPLICATION("platform.web_application"),
	EXCEEDS_MAX_TOTAL_COUNT("platform.exceeds_max_total_count"),
	FILE_EXTENSION_ERROR("platform.file_extension_error"),
	DUPLICATE_ENTITY_ERROR("platform.duplicate_entity_error"),
    PARALLEL_ENTITY_UPDATE_ERROR("platform.parallel_entity_update_error"),
    REFERENCE_FIELD_TYPE_MISMATCH("platform.reference_field_type_mismatch"),
    FIELD_LENGTH_EXCEED_MAX_LENGTH("platform.exceed_field_max_length"),
    REFERENCE_TO_SELF_ENTITY("platform.reference_to_self_entity"),
    LIST_NODE_REFERENCE_MISMATCH("platform.list_node_reference_mismatch"),
    PARAMETER_NOT_FOUND("platform.parameter_not_found"),
    LABEL_CANT_BE_DELETED("platform.LabelDeletionException"),
    REFERENCE_SHOULD_BE_MULTI_VALUE("platform.refresh_should_be_multi_value"),
    USER_DEFINED_FIELDS_CANNOT_BE_MANAGED("platform.user_defined_fields_cannot_be_managed"),
    MAX_SUITES_RUNS_PLAN_LIMIT("platform.max_suites_runs_plan_limit"),
    BR_ERROR_VALIDATION_EXCEPTION("platform.BRErrorValidationException"),
    SEND_MAIL_ERROR("platform.send_mail_error"),
    TRANSITION_DELETION_ERROR("platform.transition_deletion_exception"),
    PHASE_DELETION_ERROR("platform.PhaseDeletionException");


	/**
	 * Wire string carried in the error_code field, fixed at construction.
	 */
	private final String errorValue;

	Error(String error) {
		this.errorValue = error;
	}

	public String getValue(){
		return this.errorValue;
	}

	public Boolean isEqual(Error errorCode) {
		return  this.errorValue == errorCode.getValue();
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose string equals the
	 * input, e.g. "platform.entity_not_found" gives ENTITY_NOT_FOUND; the comparison is
	 * case-sensitive.
	 */
	public static Error getError(String value) {
		if(value != null) {
			for(Error error: Error.values()) {
				if(value.equals(error.errorValue)) {
					return error;
				}
			}
		}

		// Reached for null as well as for any unmatched string, so callers never get null back;
		// the message shows the rejected value, or null.
		String errorMessage = String.format("Unknown error_code value: [%s]", value);
		throw new IllegalStateException(errorMessage);
	}

	/**
	 * Returns the wire string rather than the constant name, so string concatenation and %s
	 * formatting print e.g. platform.unknown_field.
	 */
	@Override
	public String toString() {
		return this.errorValue.toString();
	}
}
