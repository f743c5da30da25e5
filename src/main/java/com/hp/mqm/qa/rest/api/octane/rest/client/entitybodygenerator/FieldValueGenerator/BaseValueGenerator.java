/*
 * Supplies the default behavior for per-field-type value generators: every value method throws a
 * RuntimeException until a subclass overrides it, so a subclass must override each method its
 * callers reach. Subclasses read the field, flag and client stored here, and those that draw
 * random values directly use the static Random declared here.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Random;

public class BaseValueGenerator {

	protected FieldTypeMqm fieldTypeMqm = FieldTypeMqm.OBJECT;

	protected boolean useRandomValues = false;

	protected IField field;

	protected OctaneRestClient orc;

	protected static Random rand = new Random();

	/**
	 * Defaults the type to OBJECT; useRandomValues must not be null, because it is unboxed into
	 * the primitive field.
	 */
	public BaseValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		this(FieldTypeMqm.OBJECT, orc ,field, useRandomValues);
	}

	public BaseValueGenerator(FieldTypeMqm fieldTypeMqm, OctaneRestClient orc, IField field, Boolean useRandomValues) {
		this.fieldTypeMqm = fieldTypeMqm;
		this.field = field;
		this.useRandomValues = useRandomValues;
		this.orc = orc;
	}

	public Object getEmptyValue() {
		throw new RuntimeException("Not implemented...");
	}

	public Boolean supportWrongValue() {
		throw new RuntimeException("Not implemented...");
	}

	public Object getWrongValue() {
		throw new RuntimeException("Not implemented...");
	}

	public Object updateValue(Object oldValue) {
		throw new RuntimeException("Not implemented...");
	}

	public Object getValueForNegativeTest() {
		throw new RuntimeException("Not implemented...");
	}

	public Object getValue() {
		throw new RuntimeException("Not implemented...");
	}

}
