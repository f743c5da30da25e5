package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for BOOLEAN fields; "blocked" is pinned to false on create and update.
 */
public class BooleanValueGenerator extends BaseValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public BooleanValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.BOOLEAN, metadata, field, useRandomValues);
    }

    /**
     * getEmptyValue method
     *
     * @return empty value
     */
    @Override
    public Object getEmptyValue() {
        return false;
    }

    /**
     * getEmptyWrongValue method
     *
     * @return empty value
     */
    public Object getEmptyWrongValue() {
        // A string, not a boolean, so the server sees a type mismatch rather than a missing value.
        return "";
    }

    /**
     * @return if true diff value can be generated for this input field
     */
    @Override
    public Boolean supportWrongValue() {
        return true;
    }

    /**
     * getWrongValue method
     *
     * @return wrong value for input field
     */
    @Override
    public Object getWrongValue() {
        return "booleanWrongValue";
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return true;
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // The "blocked" field always gets false; every other boolean field gets a random value
        // regardless of useRandomValues.
        if (field.getName().equals("blocked")) {
            return false;
        } else {
            return rand.nextBoolean();
        }
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        if (field.getName().equals("blocked")) {
            return false;
        }

        // This field is cleared to null on update instead of being toggled.
        if (field.getName().equals("assign_to_new_releases")) {
            return null;
        }

        // A null old value counts as false, so the update returns true; a non-Boolean old value
        // throws ClassCastException.
        boolean oldBooleanValue = (oldValue == null ? false : (boolean) oldValue);
        return !oldBooleanValue;
    }
}
