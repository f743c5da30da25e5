/*
 * Common contract of Rule and DynamicRule: getRule returns the serialized rule.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules;

public interface IBusinessRule {
	public String getRule();
}
