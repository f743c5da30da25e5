/*
 * Holds one filter operator with an optional value, either a string or a map, and renders them as
 * an operator/value map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.HashMap;
import java.util.Map;

public class Expression implements IExpression {

	private FilterOperator operator;

	protected Expression() {

	}

	private Object value = null;

	public Expression(FilterOperator operator, Map<String, Object> value) {
		this.operator = operator;
		Map<String, Object> value2Map = new HashMap<>();
		// The caller's map is copied into a new HashMap, so later changes to it are not seen.
		value2Map.putAll(value);
		this.value = value2Map;
	}

	public Expression(FilterOperator operator, String value) {
		this.operator = operator;
		this.value = value;
	}

	public Expression(FilterOperator operator) {
		this.operator = operator;
	}

	@Override
	public Map<String, Object> getExpression() {

		Map<String, Object> expression = new HashMap<>();
		expression.put("operator", this.operator.toString());
		// value is omitted when null, as with the operator-only constructor.
		if (value != null)
			expression.put("value", this.value);

		return expression;
	}

}
