/*
 * Serializes a filter expression into a JSON string under the "meta-ui" key: the operator,
 * lExpression and rExpression maps are merged into one map and passed to getJsonString.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions;

import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;

import java.util.HashMap;
import java.util.Map;

public class MetaUi implements IValue {

	private Expression expression = null;
	private LExpression lExpression;
	private RExpression rExpression;

	public MetaUi(FilterOperator operator, LExpression lExpression, RExpression rExpression) {
		expression = new Expression(operator);
		this.rExpression = rExpression;
		this.lExpression = lExpression;
	}

	public MetaUi() {
	}

	@Override
	public Map<String, Object> getValue() {
		// The no-argument constructor leaves expression null, so the result maps meta-ui to the
		// string {}.
		String value = "{}";
		if (this.expression != null) {
			Map<String, Object> map = new HashMap<>();
			map.putAll(this.expression.getExpression());
			// The three maps bring distinct keys, "operator", "lExpression" and "rExpression",
			// since the operator-only expression has no value, so merging loses nothing.
			map.putAll(this.lExpression.getExpression());
			map.putAll(this.rExpression.getExpression());

			value = HttpRequestBodyGeneratorUtils.getJsonString(map);
		}
		Map<String, Object> metaUi = new HashMap<>();
		metaUi.put("meta-ui", value);
		return metaUi;
	}

}
