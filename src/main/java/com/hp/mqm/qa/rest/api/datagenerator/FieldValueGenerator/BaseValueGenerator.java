package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.Random;

/**
 * Base Value Generator class
 */
public class BaseValueGenerator {
    /**
     * Subclasses overwrite this through the four-argument constructor, so the default only holds
     * if a subclass never passes a type.
     */
    protected FieldTypeMqm fieldTypeMqm = FieldTypeMqm.OBJECT;
    protected boolean useRandomValues = false;
    protected IField field;
    protected IMetadata metadata;
    /**
     * Shared by every generator instance, so all random sequences draw from one generator.
     */
    protected static Random rand = new Random();

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public BaseValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        // The three-argument form always tags the generator as OBJECT.
        this(FieldTypeMqm.OBJECT, metadata, field, useRandomValues);
    }

    /**
     * Constructor method
     *
     * @param fieldTypeMqm type of field
     * @param useRandomValues - true if random values should be used
     */
    public BaseValueGenerator(FieldTypeMqm fieldTypeMqm, IMetadata metadata, IField field, Boolean useRandomValues) {
        this.fieldTypeMqm = fieldTypeMqm;
        this.field = field;
        // Auto-unboxing here throws NullPointerException if a null Boolean is passed.
        this.useRandomValues = useRandomValues;
        this.metadata = metadata;
    }

    /**
     * getEmptyValue method
     *
     * @return empty value for input field
     */
    public Object getEmptyValue() {
        // Every operation in this base throws, so a subclass must override each one it is asked
        // for.
        throw new RuntimeException("Not implemented...");
    }

    /**
     * supportWrongValue method
     *
     * @return if true, method must be override by child class
     */
    public Boolean supportWrongValue() {
        // Callers check this before getWrongValue, since a false answer means getWrongValue may
        // throw.
        throw new RuntimeException("Not implemented...");
    }

    /**
     * getWrongValue method
     *
     * @return wrong value for input field
     */
    public Object getWrongValue() {
        throw new RuntimeException("Not implemented...");
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    public Object updateValue(Object oldValue) {
        throw new RuntimeException("Not implemented...");
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return  value for negative tests
     */
    public Object getValueForNegativeTest() {
        throw new RuntimeException("Not implemented...");
    }

    /**
     * getValue method
     *
     * @return value
     */
    public Object getValue() {
        throw new RuntimeException("Not implemented...");
    }

}
