/*
 * Generates date-time values by reusing the date generator's structure, tagging the field type
 * DATE_TIME and drawing values from the date-time utility instead of the date one.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DateTimeValueGenerator extends DateValueGenerator {

	public DateTimeValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.DATE_TIME, orc, field, useRandomValues);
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

	@Override
	public Object getEmptyWrongValue() {
		return "";
	}

	@Override
	public Object getValueForNegativeTest() {
		return "2015-08-10T21:13:58Z";
	}

	/**
	 * Neither getValue nor updateValue consults an old value; each asks the utility for a fresh
	 * date-time.
	 */
	@Override
	public Object getValue() {
		return ValueGeneratorUtils.generateDateTime(useRandomValues);
	}

	@Override
	public Object updateValue(Object oldValue) {
		return ValueGeneratorUtils.generateDateTime(useRandomValues);
	}

}
