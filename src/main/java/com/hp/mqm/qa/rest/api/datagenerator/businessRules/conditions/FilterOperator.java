/*
 * Operator names for filter expressions; toString returns the wire name, which equals the constant
 * name except for IS_A_CHILD_OF, rendered as IN_DESCENDANTS.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

public enum FilterOperator {

	PROPERTY("PROPERTY"),
	LITERAL("LITERAL"),
	AND("AND"),
	LESS_THAN("LESS_THAN"),
	GREATER_THAN("GREATER_THAN"),
	NOT_IN("NOT_IN"),
	EQUALS("EQUALS"),
	NOT_EQUALS("NOT_EQUALS"),
	IS_A_CHILD_OF("IN_DESCENDANTS"),
	BETWEEN("BETWEEN"),
	ALL_IN("ALL_IN"),
	UNKNOWN("UNKNOWN");

	private String operator;

	FilterOperator(String operator) {
		this.operator = operator;
	}

	@Override
	public String toString() {
		return this.operator;
	}
}
