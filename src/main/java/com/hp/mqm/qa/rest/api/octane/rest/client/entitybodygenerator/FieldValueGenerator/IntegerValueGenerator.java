/*
 * Generates integer values inside the field's metadata bounds, returning 0 for "activity_level"
 * and null when "estimated_velocity" is updated. Updates pick a random value that differs from the
 * old one unless the range holds a single value.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class IntegerValueGenerator extends BaseValueGenerator {

	public IntegerValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.INTEGER, orc, field, useRandomValues);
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
		return new String("I'm wrong integer number");
	}

	@Override
	public Object getValueForNegativeTest() {
		return 78759162;
	}

	@Override
	public Object getValue() {
		if (field.getName().equals("activity_level")) return 0;
		int resultInt = ValueGeneratorUtils.generateNumber(
			field.getMinValue().intValue(), field.getMaxValue().intValue(), useRandomValues);
		return resultInt;
	}

	@Override
	public Object updateValue(Object oldValue) {
		if (field.getName().equals("estimated_velocity")) return null;
		// The old value must be an Integer or null; null is taken as the minimum.
		int oldIntValue = oldValue == null ? field.getMinValue().intValue() : (Integer) oldValue;
		int newValue = ValueGeneratorUtils
			.generateNumber(field.getMinValue().intValue(), field.getMaxValue().intValue(), true);
		// With range 0 to 10 and old 0, a drawn 0 falls back to min 0, which is still equal, so
		// max 10 is used.
		if (newValue == oldIntValue) {
			newValue = field.getMinValue().intValue();
			if (newValue == oldIntValue) {
				newValue = field.getMaxValue().intValue();
			}
		}
		return newValue;
	}

}
