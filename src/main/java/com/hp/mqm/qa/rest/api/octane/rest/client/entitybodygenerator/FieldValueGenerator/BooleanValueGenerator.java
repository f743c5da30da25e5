/*
 * Produces boolean values for generated entity bodies, with fixed results for the fields named
 * "blocked" and "assign_to_new_releases".
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class BooleanValueGenerator extends BaseValueGenerator {

	public BooleanValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.BOOLEAN, orc, field, useRandomValues);
	}
	@Override
	public Object getEmptyValue() {
		return false;
	}

	/**
	 * This does not override the base class, so it is reachable only through this concrete type.
	 */
	public Object getEmptyWrongValue() {
		return "";
	}

	@Override
	public Boolean supportWrongValue() {
		return true;
	}

	@Override
	public Object getWrongValue() {
		return "booleanWrongValue";
	}

	@Override
	public Object getValueForNegativeTest() {
		return true;
	}

	/**
	 * The shared Random is used whatever useRandomValues says; "blocked" is always false.
	 */
	@Override
	public Object getValue() {
		if (field.getName().equals("blocked")) return false;
		else return rand.nextBoolean();
	}

	@Override
	public Object updateValue(Object oldValue) {
		if (field.getName().equals("blocked")) return false;
		if (field.getName().equals("assign_to_new_releases")) return null;
		// Flips the old value, with null read as false, so null yields true; a non-Boolean old
		// value fails the cast.
		boolean oldBooleanValue = oldValue == null ? false : (Boolean) oldValue;
		boolean newValue = !oldBooleanValue;
		return newValue;
	}

}
