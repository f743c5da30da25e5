/*
 * Comparison operators for conditions; toString gives the short code used as the condition's map
 * key, such as gt-eq for GREATER_THAN_OR_EQUALS.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

public enum Operator {

	EQUALS("eq"),
	NOT_EQUALS("not-eq"),
	GREATER_THAN("gt"),
	GREATER_THAN_OR_EQUALS("gt-eq"),
	LESS_THAN("lt"),
	LESS_THAN_OR_EQUALS("lt-eq"),
	CONTAINS("contains"),
	IS_EMPTY("is-empty");

	private String operator;

	Operator(String operator) {
		this.operator = operator;
	}

	@Override
	public String toString() {
		return this.operator;
	}
}
