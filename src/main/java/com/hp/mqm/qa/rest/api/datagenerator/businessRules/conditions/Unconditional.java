/*
 * Condition that always holds: getCondition returns the map of a boolean Literal with the text
 * "true".
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.Literal;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.LiteralType;

import java.util.Map;

public class Unconditional extends Condition {
	IValue literal = new Literal(LiteralType.BOOLEAN, "true");

	@Override
	public Map<String, Object> getCondition() {
		return this.literal.getValue();
	}

}
