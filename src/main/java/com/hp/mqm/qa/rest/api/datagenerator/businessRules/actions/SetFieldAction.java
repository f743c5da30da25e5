/*
 * Base for set-field actions: getAction stores the subclass's getValue result under "value",
 * merges in the fact's map, and nests the result under "set-field".
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.HashMap;
import java.util.Map;

public abstract class SetFieldAction implements IAction {

	IValue fact;

	public SetFieldAction(IValue fact) {
		this.fact = fact;
	}

	protected abstract Object getValue();

	@Override
	public Map<String, Object> getAction() {

		Map<String, Object> map = new HashMap<>();
		map.put("value", this.getValue());
		// Merged after "value", so a fact map holding its own "value" key overrides the subclass
		// value.
		map.putAll(fact.getValue());

		Map<String, Object> action = new HashMap<>();
		action.put("set-field", map);
		return action;
	}
}
