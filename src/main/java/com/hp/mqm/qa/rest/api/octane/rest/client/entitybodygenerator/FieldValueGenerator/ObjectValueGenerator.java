/*
 * Represents fields of type OBJECT, for which no valid, updated or negative-test value is
 * generated: those methods return null, and the wrong-value path is disabled.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ObjectValueGenerator extends BaseValueGenerator {

	protected FieldTypeMqm fieldTypeMqm = FieldTypeMqm.OBJECT;

	protected boolean useRandomValues = false;

	protected IField field;

	protected static Random rand = new Random();

	public ObjectValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.BOOLEAN, orc, field, useRandomValues);
	}

	@Override
	public Object getEmptyValue() {
		return null;
	}

	/**
	 * Builds a map whose "data" key holds an empty list, an object-shaped value with no entries.
	 */
	public Object getEmptyWrongValue() {
		Map<String, Object> map = new HashMap<>();
		map.put("data", new ArrayList<>());
		return map;
	}

	/**
	 * Callers should check this false result before calling getWrongValue, which throws.
	 */
	@Override
	public Boolean supportWrongValue() {
		return false;
	}

	@Override
	public Object getWrongValue() {
		throw new RuntimeException("The OBJECT field type not support wrong value");
	}

	@Override
	public Object getValueForNegativeTest() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}

	/**
	 * The old value is ignored; updates always send null.
	 */
	@Override
	public Object updateValue(Object oldValue) {
		return null;
	}

}
