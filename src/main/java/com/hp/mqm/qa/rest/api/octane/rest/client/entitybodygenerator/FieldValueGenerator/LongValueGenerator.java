/*
 * Generates long values inside the field's metadata bounds and a fixed long for negative tests;
 * updates follow the same draw-then-fall-back scheme as the integer and float generators.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class LongValueGenerator extends BaseValueGenerator {

	public LongValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.LONG, orc, field, useRandomValues);
	}
	@Override
	public Object getEmptyValue() {
		return null;
	}

	public Object getEmptyWrongValue() {
		return "";
	}

	@Override
	public Object getValueForNegativeTest() {
		return 570120526071054492L;
	}

	@Override
	public Boolean supportWrongValue() {
		return true;
	}

	@Override
	public Object getWrongValue() {
		return new String("I'm wrong long number");
	}

	/**
	 * Uses the field's minimum and maximum as longs, so both must be present in the metadata.
	 */
	@Override
	public Object getValue() {
		long resultLong = ValueGeneratorUtils
			.generateNumber(field.getMinValue().longValue(), field.getMaxValue().longValue(), useRandomValues);
		return resultLong;
	}

	/**
	 * The old value must be a Long or null; any other type fails the cast.
	 */
	@Override
	public Object updateValue(Object oldValue) {
		// A null old value is treated as the minimum, as in the integer and float generators.
		long oldLongValue = oldValue == null ? field.getMinValue().longValue() : (Long) oldValue;
		// Random regardless of useRandomValues; if the draw equals the old value, the minimum is
		// tried, then the maximum. For example, range 5 to 9 with old 5 and a drawn 5 gives 9.
		long newValue = ValueGeneratorUtils
			.generateNumber(field.getMinValue().longValue(), field.getMaxValue().longValue(), true);
		if (newValue == oldLongValue) {
			newValue = field.getMinValue().longValue();
			if (newValue == oldLongValue) {
				newValue = field.getMaxValue().longValue();
			}
		}
		return newValue;
	}

}
