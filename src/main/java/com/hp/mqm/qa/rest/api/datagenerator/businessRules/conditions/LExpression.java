/*
 * Wraps one inner Expression under the "lExpression" key; createExpression builds it from an
 * operator and string and returns this for chaining.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.HashMap;
import java.util.Map;

public class LExpression extends Expression {

	private Expression expression;

	public LExpression() {

	}

	public LExpression createExpression(FilterOperator operator, String value) {
		this.expression = new Expression(operator, value);
		return this;
	}

	@Override
	public Map<String, Object> getExpression() {

		Map<String, Object> lExpression = new HashMap<>();
		// The inner expression is null until createExpression runs, so it must be called first.
		lExpression.put("lExpression", this.expression.getExpression());
		return lExpression;

	}

}
