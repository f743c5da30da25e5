/*
 * Contract for filter expressions rendered as a key/value map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import java.util.Map;

public interface IExpression {

	Map<String, Object> getExpression();

}
