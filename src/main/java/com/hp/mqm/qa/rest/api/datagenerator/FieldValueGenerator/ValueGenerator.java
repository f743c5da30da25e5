/*
 * Static entry point that produces test values for entity fields. Each public call looks the field
 * up in the metadata, picks a typed generator from the field's type, and forwards one call to it.
 * A new generator is built on every call, so only the shared random-values flag carries over
 * between calls. Callers should check isSupportWrongValue before getValueWrong, because the OBJECT
 * generator throws from getWrongValue.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.Random;

public final class ValueGenerator {

    /**
     * Shared by all callers and read only when a generator is built, so changing it affects only
     * later calls.
     */
    private static boolean useRandomValues = false;
    public static Random rand = new Random();

    private ValueGenerator() {
    }

    /**
     * getUseRandomValues method
     *
     * @return true if random values should be used
     */
    public static boolean getUseRandomValues() {
        return useRandomValues;
    }

    /**
     * setUseRandomValues method
     * <p>
     * Generate in random way
     */
    public static void setUseRandomValues(Boolean isUseRandomValues) {
        // A null argument throws a NullPointerException when it is unboxed into the boolean field.
        useRandomValues = isUseRandomValues;
    }

    /**
     * getEmptyValue method
     *
     * @return empty value for input field
     */
    public static Object getEmptyValue(IMetadata metadata, String entityName, String fieldName) {
        return getValueGenerator(metadata, entityName, fieldName).getEmptyValue();
    }

    /**
     * getValueWrong method
     *
     * @return wrong value for input field
     */
    public static Object getValueWrong(IMetadata metadata, String entityName, String fieldName) {
        // For an OBJECT field this throws a RuntimeException, since that generator reports no
        // wrong-value support.
        return getValueGenerator(metadata, entityName, fieldName).getWrongValue();
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    public static Object updateValue(IMetadata metadata, String entityName, String fieldName, Object oldValue) {
        return getValueGenerator(metadata, entityName, fieldName).updateValue(oldValue);
    }

    /**
     * getValue method
     *
     * @return value
     */
    public static Object getValue(IMetadata metadata, String entityName, String fieldName) {
        return getValueGenerator(metadata, entityName, fieldName).getValue();
    }

    /**
     * @return if true diff value can be generated for this input field
     */
    public static Boolean isSupportWrongValue(IMetadata metadata, String entityName, String fieldName) {
        return getValueGenerator(metadata, entityName, fieldName).supportWrongValue();
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    public static Object generateValueForNegativeTest(FieldTypeMqm type) {
        // No field or metadata is available here, so null is passed for both. The shown generators
        // return constants from getValueForNegativeTest and never read them.
        return getValueGenerator(type).getValueForNegativeTest();
    }

    /*
            Private methods
     */
    private static BaseValueGenerator getValueGenerator(FieldTypeMqm fieldTypeMqm) {
        return getValueGenerator(fieldTypeMqm, null, null);
    }

    private static BaseValueGenerator getValueGenerator(IMetadata metadata, String entityName, String fieldName) {
        // The entity and field must exist in the metadata, because both lookups are dereferenced
        // right away.
        IField field = metadata.getFields(entityName).getField(fieldName);
        FieldTypeMqm fieldTypeMqm = metadata.getFields(entityName).getField(fieldName).getFieldTypeMqm();
        return getValueGenerator(fieldTypeMqm, field, metadata);
    }

    private static BaseValueGenerator getValueGenerator(FieldTypeMqm fieldTypeMqm, IField field, IMetadata metadata) {
        // Switching on a null type throws a NullPointerException before any case is tried.
        switch (fieldTypeMqm) {
            case BOOLEAN:
                return new BooleanValueGenerator(metadata, field, getUseRandomValues());
            case MEMO:
                return new MemoValueGenerator(metadata, field, getUseRandomValues());
            case STRING:
                // STRING ignores the shared flag and always asks for random text. For a unique
                // field the generator also prefixes a UUID, so each call gives a different value.
                return new StringValueGenerator(metadata, field, true); // always use be random
            case DATE:
                return new DateValueGenerator(metadata, field, getUseRandomValues());
            case DATE_TIME:
                return new DateTimeValueGenerator(metadata, field, getUseRandomValues());
            case FLOAT:
                return new FloatValueGenerator(metadata, field, getUseRandomValues());
            case INTEGER:
                return new IntegerValueGenerator(metadata, field, getUseRandomValues());
            case LONG:
                return new LongValueGenerator(metadata, field, getUseRandomValues());
            case REFERENCE:
                return new ReferenceValueGenerator(metadata, field, getUseRandomValues());
            case OBJECT:
                return new ObjectValueGenerator(metadata, field, getUseRandomValues());
            // Any type not listed above, such as one added to the enum later, fails here at the
            // first call that needs it.
            default:
                throw new RuntimeException("Not supported field type: " + fieldTypeMqm);
        }
    }
}
