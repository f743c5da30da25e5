package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for LONG fields within the field's min and max bounds.
 */
public class LongValueGenerator extends BaseValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public LongValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.LONG, metadata, field, useRandomValues);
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
     * getEmptyWrongValue method
     *
     * @return empty value
     */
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
        // A fixed value used by negative tests; it is not derived from the field's bounds.
        return 570120526071054492L;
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
        return new String("I'm wrong long number");
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // Needs both bounds defined; a missing bound throws NullPointerException.
        return ValueGeneratorUtils.generateNumber(field.getMinValue().longValue(), field.getMaxValue().longValue(), useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // The old value must be a non-null Long; null or an Integer throws here.
        long oldLongValue = (long) oldValue;
        // Always drawn randomly so the update differs between runs.
        long newValue = ValueGeneratorUtils.generateNumber(field.getMinValue().longValue(), field.getMaxValue().longValue(), true);
        // On a collision, try min and then max; the result equals the old value only when min
        // equals max.
        if (newValue == oldLongValue) {
            newValue = field.getMinValue().longValue();
            if (newValue == oldLongValue) {
                newValue = field.getMaxValue().longValue();
            }
        }
        return newValue;
    }

}
