/*
 * Builds a comparison condition keyed by an operator's code with a list of one or two operand
 * maps, or, when no operator is set, just the single operand's map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Term extends Condition {

	private Operator operator = null;
	private IValue operand1 = null;
	private IValue operand2 = null;

	public Term() {

	}

	public Term createCondition(Operator op, IValue operand1, IValue operand2) {
		this.operator = op;
		this.operand1 = operand1;
		this.operand2 = operand2;

		return this;
	}

	/**
	 * Leaves the operator untouched; on a fresh Term it stays null, so getCondition returns
	 * operand1's map unwrapped.
	 */
	public Term createCondition(IValue operand1) {
		this.operand1 = operand1;

		return this;
	}

	@Override
	public Map<String, Object> getCondition() {

		List<Map<String, Object>> operands = new ArrayList<>();
		Map<String, Object> condition = new HashMap<>();
		if (this.operator == null) {
			condition.putAll(this.operand1.getValue());

		} else {
			operands.add(this.operand1.getValue());
			// A null operand2 gives a one-element operand list.
			if (operand2 != null)
				operands.add(this.operand2.getValue());

			condition.put(this.operator.toString(), operands);
		}
		return condition;
	}
}
