/*
 * Produces the set-metadata action: the value operand's map goes under "value" and the fact
 * operand's entries are merged beside it.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.HashMap;
import java.util.Map;

public class SetMetadataAction implements IAction {

	IValue fact;
	IValue value;

	public SetMetadataAction(IValue fact, IValue value) {

		this.fact = fact;
		this.value = value;

	}

	@Override
	public Map<String, Object> getAction() {

		Map<String, Object> map = new HashMap<>();
		map.put("value", this.value.getValue());
		// The fact's entries go in last, so a "value" key among them replaces the value operand.
		map.putAll(this.fact.getValue());

		Map<String, Object> action = new HashMap<>();
		action.put("set-metadata", map);
		return action;
	}
}
