package com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator;

/**
 * VALID_VALUES - fields are updated with valid values
 *
 * WRONG_VALUES - editable fields are updated with wrong values
 * .... wrong value is generated on base of field type (STRING field value replaced
 * for example with Integer)
 *
 * EMPTY_VALUES - editable not required fields are updated with empty values
 */
public enum UpdateMode {
    /**
     * The mode also decides which fields updateEntity picks by default when no field list is
     * given.
     */
    VALID_VALUES,
    WRONG_VALUES,
    EMPTY_VALUES
}
