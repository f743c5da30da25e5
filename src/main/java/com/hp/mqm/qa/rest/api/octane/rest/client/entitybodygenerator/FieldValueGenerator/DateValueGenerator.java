/*
 * Generates date values: valid ones come from the shared date utility, the empty value is null,
 * and the wrong value is an integer rather than a date string.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DateValueGenerator extends BaseValueGenerator {

	public DateValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.DATE, orc, field, useRandomValues);
	}

	/**
	 * Lets a subclass such as the date-time generator pass its own field type.
	 */
	public DateValueGenerator(FieldTypeMqm fieldTypeMqm, OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(fieldTypeMqm, orc, field, useRandomValues);
	}

	@Override
	public Object getEmptyValue() {
		return null;
	}

	@Override
	public Boolean supportWrongValue() {
		return true;
	}

	@Override
	public Object getWrongValue() {
		return 100500;
	}

	public Object getEmptyWrongValue() {
		return "";
	}

	@Override
	public Object getValueForNegativeTest() {
		return "2015-03-13T12:00:00Z";
	}

	@Override
	public Object getValue() {
		return ValueGeneratorUtils.generateDate(useRandomValues);
	}

	/**
	 * The old value is not consulted; a new date is requested from the utility.
	 */
	@Override
	public Object updateValue(Object oldValue) {
		return ValueGeneratorUtils.generateDate(useRandomValues);
	}
}
