/*
 * Abstract base for Filter, LogicalCondition, Term and Unconditional; it adds nothing beyond
 * redeclaring getCondition.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.Map;

public abstract class Condition implements ICondition{

	protected Condition() {
		super();
	}

	@Override
	public abstract Map<String, Object> getCondition();

	
}
