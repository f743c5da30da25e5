/*
 * Contract for conditions: each renders itself as a map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.Map;

public interface ICondition {

	Map<String, Object> getCondition();

}
