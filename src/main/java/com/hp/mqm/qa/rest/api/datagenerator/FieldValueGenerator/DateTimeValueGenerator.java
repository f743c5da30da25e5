package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Reuses the date generator's rules but tags the type DATE_TIME and produces date-time values.
 */
public class DateTimeValueGenerator extends DateValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public DateTimeValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.DATE_TIME, metadata, field, useRandomValues);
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
        // An integer where a date-time string is expected, so the type check fails.
        return 100500;
    }


    /**
     * getEmptyWrongValue method
     *
     * @return empty value
     */
    @Override
    public Object getEmptyWrongValue() {
        return "";
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return "2015-08-10T21:13:58Z";
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // Creation and update share one generator call; the result does not depend on the old
        // value.
        return ValueGeneratorUtils.generateDateTime(useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // The old value is ignored, so two calls may return equal values.
        return ValueGeneratorUtils.generateDateTime(useRandomValues);
    }
}
