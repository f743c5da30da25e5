/*
 * Builds a binary comparison condition keyed by the operator's code: the first operand merges an
 * optional meta-ui map with a fact map, and the second operand is its own map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Filter extends Condition {
	private Operator operator = null;
	private IValue meta_ui = null;
	private IValue fact = null;
	private IValue operand2 = null;

	public Filter() {

	}

	/**
	 * Note the argument order: operand2 comes before fact.
	 */
	public Filter createCondition(Operator op, IValue meta_ui, IValue operand2, IValue fact) {
		this.operator = op;
		this.meta_ui = meta_ui;
		this.fact = fact;
		this.operand2 = operand2;

		return this;
	}

	@Override
	public Map<String, Object> getCondition() {
		Map<String, Object> operand1 = new HashMap<>();
		// Only meta_ui may be null; operator, fact and operand2 must be set before getCondition is
		// called.
		if (this.meta_ui != null)
			operand1.putAll(this.meta_ui.getValue());

		// Fact entries go in after meta-ui, so on a shared key the fact wins.
		operand1.putAll(this.fact.getValue());

		List<Map<String, Object>> operands = new ArrayList<>();
		operands.add(operand1);
		operands.add(operand2.getValue());

		Map<String, Object> condition = new HashMap<>();
		condition.put(this.operator.toString(), operands);
		return condition;
	}

}
