/*
 * Set-field action carrying one value: getValue returns that IValue's map, which the parent stores
 * under "value" beside the fact's entries.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

public class SingleValueSetFieldAction extends SetFieldAction {

	private IValue value;

	public SingleValueSetFieldAction(IValue fact, IValue value) {
		super(fact);
		this.value = value;
	}

	@Override
	protected Object getValue() {
		return value.getValue();
	}
}
