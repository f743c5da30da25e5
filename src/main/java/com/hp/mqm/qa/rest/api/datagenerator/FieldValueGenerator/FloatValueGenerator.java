package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for FLOAT fields within the field's min and max bounds.
 */
public class FloatValueGenerator extends BaseValueGenerator {


    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public FloatValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.FLOAT, metadata, field, useRandomValues);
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
        // A string where a number is expected, so the value is rejected by type.
        return new String("I'm wrong float number");
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return (float) 12.716033;
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // Assumes the field defines both bounds; a missing bound throws NullPointerException.
        return ValueGeneratorUtils.generateNumber(field.getMinValue().floatValue(), field.getMaxValue().floatValue(), useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // The old value is read as a Number, so it must be an Integer or Float; null throws.
        float oldFloatValue = ((Number) oldValue).floatValue();
        // Always drawn randomly, whatever useRandomValues says, so updates differ between runs.
        float newValue = ValueGeneratorUtils.generateNumber(field.getMinValue().floatValue(), field.getMaxValue().floatValue(), true);
        // If the draw equals the old value, fall back to min, then max, to get a different value;
        // this only fails when min equals max equals the old value.
        if (newValue == oldFloatValue) {
            newValue = field.getMinValue().floatValue();
            if (newValue == oldFloatValue) {
                newValue = field.getMaxValue().floatValue();
            }
        }
        return newValue;
    }

}
