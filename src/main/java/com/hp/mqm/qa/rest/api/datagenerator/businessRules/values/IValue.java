/*
 * Common contract of rule operands such as Fact and Literal.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.values;

import java.util.Map;

public interface IValue {
	public Map<String, Object> getValue();
}
