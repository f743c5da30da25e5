/*
 * Set-field action whose value is a list of each IValue's map, in argument order, while the fact
 * operand is handled by the parent.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MultiValueSetFieldAction extends SetFieldAction {

	private List<IValue> values = new ArrayList<IValue>();

	public MultiValueSetFieldAction(IValue fact, IValue... valueList) {

		super(fact);

		for (IValue value : valueList) {
			values.add(value);
		}
	}

	@Override
	protected Object getValue() {
		// Each call builds a fresh list; with no value arguments it is empty.
		return values.stream().map(IValue::getValue).collect(Collectors.toList());
	}
}
