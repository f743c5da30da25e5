package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

/**
 * Generates values for MEMO (long text) fields; updates prefix the old text.
 */
public class MemoValueGenerator extends BaseValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public MemoValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.MEMO, metadata, field, useRandomValues);
    }

    /**
     * getEmptyValue method
     *
     * @return empty value
     */
    @Override
    public Object getEmptyValue() {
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
        // A number where text is expected, so the type check fails.
        return 100500;
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        // A fixed text value used by negative tests.
        return ("oORqpleWzZSGAr zOnb5kJVKx72OEa47MD6dwZ12 hVCkVv0dAl7l8oCwrbLmFRew6bk9nnpYDoxd7Zz6aU6ubjq7VjEkCRZtUg43LymIBQWSRqCnnNDpHBK");
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        return ValueGeneratorUtils.generateString(useRandomValues);
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // The old value must be a String; null yields "Updated null".
        String oldStringValue = (String) oldValue;
        String newValue = "Updated " + oldStringValue;
        // Without a max length the prefixed text may grow on every update; with one it is cut.
        // Example: max 10 with "abc" gives "Updated ab".
        if (field.maxLength() != null && newValue.length() > field.maxLength()) {
            newValue = newValue.substring(0, field.maxLength());
        }
        return newValue;
    }
}
