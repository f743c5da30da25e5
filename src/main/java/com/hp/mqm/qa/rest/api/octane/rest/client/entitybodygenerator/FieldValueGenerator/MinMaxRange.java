package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

/**
 * Integer bounds for IntegerValueRangeGenerator; both bounds are kept as given, so a reversed pair
 * is left to the generator.
 */
public class MinMaxRange {

	private final int minVal;
	private final int maxVal;

	/**
	 * Either bound may be negative, and the two may be equal; no range is enforced here.
	 */
	public MinMaxRange(int min, int max) {
		this.minVal = min;
		this.maxVal = max;
	}

	public int getMinVal() {
		return minVal;
	}

	public int getMaxVal() {
		return maxVal;
	}
}
