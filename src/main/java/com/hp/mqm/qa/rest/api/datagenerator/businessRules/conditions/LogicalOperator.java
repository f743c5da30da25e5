package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

/**
 * Each constant renders as the token used as a logical condition's key, e.g. AND gives "and", so
 * a LogicalCondition renders as {"and": [conditions]} beside Term keys such as "eq".
 */
public enum LogicalOperator {

	AND("and"),
	OR("or");

	/**
	 * Set once by the constructor; toString returns it in place of the constant name.
	 */
	private String operator;

	LogicalOperator(String operator) {
		this.operator = operator;
	}

	@Override
	public String toString() {
		return this.operator;
	}
}
