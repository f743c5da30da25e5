package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * These fields hide the base class fields of the same name; the constructor sets only the base
 * copies, so here field and metadata stay null.
 */
public class ObjectValueGenerator extends BaseValueGenerator {
    protected FieldTypeMqm fieldTypeMqm = FieldTypeMqm.OBJECT;
    protected boolean useRandomValues = false;
    protected IField field;
    protected IMetadata metadata;
    protected static Random rand = new Random();


    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public ObjectValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        // Passes BOOLEAN as the type, so the base type field records BOOLEAN, not OBJECT, for this
        // generator.
        super(FieldTypeMqm.BOOLEAN, metadata, field, useRandomValues);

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
        Map<String, Object> map = new HashMap<String, Object>();
        // A wrapper holding an empty "data" list, the empty form sent for an object field.
        map.put("data", new ArrayList());
        return map;
    }

    /**
     * @return if true diff value can be generated for this input field
     */
    @Override
    public Boolean supportWrongValue() {
        // False, so callers must not call getWrongValue, which always throws here.
        return false;
    }

    /**
     * getWrongValue method
     *
     * @return wrong value for input field
     */
    @Override
    public Object getWrongValue() {
        throw new RuntimeException("The OBJECT field type not support wrong value");
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return null;
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        return null;
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        return null;
    }
}
