package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for DATE fields; also the base for DateTimeValueGenerator through the typed
 * constructor.
 */
public class DateValueGenerator extends BaseValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public DateValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.DATE, metadata, field, useRandomValues);
    }

    /**
     * Lets a subclass pass its own field type while keeping this class's behaviour.
     */
    public DateValueGenerator(FieldTypeMqm fieldTypeMqm, IMetadata metadata, IField field, Boolean useRandomValues) {
        super(fieldTypeMqm, metadata, field, useRandomValues);
    }

    /**
     * getEmptyValue method
     *
     * @return empty value
     */
    @Override
    public Object getEmptyValue() {
        return null;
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
        // A number where a date string is expected, so the value is rejected by type.
        return 100500;
    }


    /**
     * getEmptyWrongValue method
     *
     * @return empty value
     */
    public Object getEmptyWrongValue() {
        // Empty string rather than null, so the field is sent with an unparsable value instead of
        // being cleared.
        return "";
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return "2015-03-13T12:00:00Z";
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        return ValueGeneratorUtils.generateDate(useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // The old value is ignored; the update is simply a fresh date.
        return ValueGeneratorUtils.generateDate(useRandomValues);
    }
}
