/*
 * Combines child conditions under one logical operator, rendering each child's map, in insertion
 * order, into a list keyed by the operator's string.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicalCondition extends Condition {

	private LogicalOperator logicalOperator;

	private List<Condition> conditions = new ArrayList<Condition>();

	public LogicalCondition() {

	}

	public LogicalCondition createCondition(LogicalOperator operator, Condition... conditionList) {

		this.logicalOperator = operator;
		// Children accumulate: a repeated createCondition call appends to the list while replacing
		// the operator.
		for (Condition cond : conditionList) {
			this.conditions.add(cond);
		}

		return this;
	}

	@Override
	public Map<String, Object> getCondition() {

		List<Map<String, Object>> list = new ArrayList<>();
		for (Condition cond : conditions) {
			list.add(cond.getCondition());
		}

		Map<String, Object> condition = new HashMap<>();
		// With no children the operator maps to an empty list.
		condition.put(this.logicalOperator.toString(), list);
		return condition;

	}

}
