/*
 * Generates float values inside the field's metadata bounds; updateValue draws a random value and,
 * when it repeats the old one, falls back to the minimum and then the maximum.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class FloatValueGenerator extends BaseValueGenerator {

	public FloatValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.FLOAT, orc, field, useRandomValues);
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
		return new String("I'm wrong float number");
	}

	@Override
	public Object getValueForNegativeTest() {
		return 12.716033f;
	}

	/**
	 * useRandomValues decides whether the value is random; the field must carry non-null minimum
	 * and maximum values.
	 */
	@Override
	public Object getValue() {
		float resultFloat = ValueGeneratorUtils.generateNumber(field.getMinValue().floatValue(),
			field.getMaxValue().floatValue(), useRandomValues);
		return resultFloat;
	}

	@Override
	public Object updateValue(Object oldValue) {
		// The old value is read as any Number, so Float and Integer values are accepted; null
		// falls back to the minimum.
		float oldFloatValue = oldValue == null ? field.getMinValue().intValue() : ((Number) oldValue).floatValue();
		// Always random here, regardless of useRandomValues.
		float newValue = ValueGeneratorUtils
			.generateNumber(field.getMinValue().floatValue(), field.getMaxValue().floatValue(), true);
		// Example with range 1 to 5: old 3 and a drawn 3 give 1; old 1 and a drawn 1 give 5. When
		// min equals max, the old value comes back unchanged.
		if (newValue == oldFloatValue) {
			newValue = field.getMinValue().floatValue();
			if (newValue == oldFloatValue) {
				newValue = field.getMaxValue().floatValue();
			}
		}
		return newValue;
	}

}
