/*
 * Lists the field value types with the lowercase token used for each in metadata text. It converts
 * in both directions: getType maps a token to its constant, while getValue and toString return the
 * token.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields;

import java.util.NoSuchElementException;

public enum FieldTypeMqm {
    INTEGER("integer"),
    BOOLEAN("boolean"),
    LONG("long"),
    FLOAT("float"),
    DATE("date"),
    DATE_TIME("date_time"),
    STRING("string"),
    MEMO("memo"),
    REFERENCE("reference"),
    OBJECT("object");

    private final String type;

    FieldTypeMqm(String value) {
        type = value;
    }

    /**
     * Matching is exact and case-sensitive: "date_time" yields DATE_TIME, while "DATE_TIME" or any
     * other unknown text throws NoSuchElementException. A null value throws NullPointerException
     * from the string switch.
     */
    public static FieldTypeMqm getType(String value) {
        FieldTypeMqm fieldType;
        switch (value) {
            case "integer":
                fieldType = INTEGER;
                break;
            case "boolean":
                fieldType = BOOLEAN;
                break;
            case "long":
                fieldType = LONG;
                break;
            case "float":
                fieldType = FLOAT;
                break;
            case "date":
                fieldType = DATE;
                break;
            case "date_time":
                fieldType = DATE_TIME;
                break;
            case "string":
                fieldType = STRING;
                break;
            case "memo":
                fieldType = MEMO;
                break;
            case "reference":
                fieldType = REFERENCE;
                break;
            case "object":
                fieldType = OBJECT;
                break;
            default:
                throw new NoSuchElementException("WRONG field type: " + value);
        }
        return fieldType;
    }

    public String getValue() {
        return type;
    }

    /**
     * String concatenation therefore prints the token, e.g. "date_time" rather than the constant
     * name.
     */
    @Override
    public String toString() {
        return type;
    }
}
