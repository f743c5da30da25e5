package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for INTEGER fields within the field's min and max bounds.
 */
public class IntegerValueGenerator extends BaseValueGenerator {


    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public IntegerValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.INTEGER, metadata, field, useRandomValues);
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
        return new String("I'm wrong integer number");
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        // A fixed value used by negative tests; it is not derived from the field's bounds.
        return 78759162;
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // "activity_level" is always created as 0, ignoring the bounds.
        if (field.getName().equals("activity_level")) {
            return 0;
        }
        return ValueGeneratorUtils.generateNumber(field.getMinValue().intValue(), field.getMaxValue().intValue(), useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // "estimated_velocity" is cleared on update instead of changed.
        if (field.getName().equals("estimated_velocity")) {
            return null;
        }
        // A null old value is treated as min, so the fallback below moves straight to max.
        int oldIntValue = oldValue == null ? field.getMinValue().intValue() : (int) oldValue;
        int newValue = ValueGeneratorUtils.generateNumber(field.getMinValue().intValue(), field.getMaxValue().intValue(), true);
        // Example: with bounds 1..10 and old value 1, a draw of 1 falls to min 1, which still
        // matches, so max 10 is returned.
        if (newValue == oldIntValue) {
            newValue = field.getMinValue().intValue();
            if (newValue == oldIntValue) {
                newValue = field.getMaxValue().intValue();
            }
        }
        return newValue;
    }

}
