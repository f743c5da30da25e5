/*
 * Draws a random integer between the bounds of a MinMaxRange, always in random mode, independent
 * of field metadata and the global random flag.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

public class IntegerValueRangeGenerator {

	private MinMaxRange minMaxRange;

	public IntegerValueRangeGenerator(MinMaxRange minMaxRange) {
		this.minMaxRange = minMaxRange;
	}


	public Object getValue() {
		boolean useRandomValues = true;
		int resultInt = ValueGeneratorUtils
			.generateNumber(minMaxRange.getMinVal(), minMaxRange.getMaxVal(), useRandomValues);
		return resultInt;
	}

}
