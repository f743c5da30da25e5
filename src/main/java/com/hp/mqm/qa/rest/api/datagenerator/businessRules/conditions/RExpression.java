/*
 * Builds the right-hand side of a meta-ui filter under the "rExpression" key, from either a list
 * of expressions or a map of named bounds. The createExpression overloads add to this state and
 * return this for chaining, and getExpression chooses its output shape from the list's size.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RExpression extends Expression {

	private List<Expression> expressions = new ArrayList<>();
	private Map<String, Expression> expressionMap = new HashMap<>();

	public RExpression() {

	}

	public RExpression createExpression(List<Expression> expressionList) {
		this.expressions.addAll(expressionList);
		return this;
	}

	public RExpression createExpression(Expression expression) {
		this.expressions.add(expression);
		return this;
	}

	public RExpression createExpression(Map<String, Expression> expressionMap) {
		this.expressionMap.putAll(expressionMap);
		return this;
	}

	@Override
	public Map<String, Object> getExpression() {
		Map<String, Object> expression = new HashMap<>();

		// Example: one EQUALS expression yields rExpression mapped to its single map, while two
		// expressions yield a list of two maps.
		switch (expressions.size()) {

		case 0:
			Map<String, Object> exMap = new HashMap<>();
			// With an empty list, the bound map must hold both lowerBound and upperBound; a
			// missing key makes get return null and this call fail.
			exMap.put("lowerBound", this.expressionMap.get("lowerBound").getExpression());
			exMap.put("upperBound", this.expressionMap.get("upperBound").getExpression());
			expression.put("rExpression", exMap);
			break;

		case 1:

			expression.put("rExpression", expressions.get(0).getExpression());
			break;

		default:

			List<Map<String, Object>> exList = new ArrayList<>();
			expressions.stream().forEach(ex -> exList.add(ex.getExpression()));
			expression.put("rExpression", exList);
		}

		return expression;
	}

}
