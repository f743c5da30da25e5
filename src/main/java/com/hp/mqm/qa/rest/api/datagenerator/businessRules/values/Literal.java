/*
 * Wraps a typed constant as {"literal": {"type": ..., "value": ...}} for rule conditions.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.values;

import java.util.HashMap;
import java.util.Map;

public class Literal implements IValue {

	private String type = null;
	private String value = null;

	public Literal(LiteralType type, String value) {
		this.type = type.toString();
		this.value = value;
	}

	@Override
	public Map<String, Object> getValue() {
		
		Map<String, Object> map = new HashMap<>();
		map.put("type", this.type);
		// Only the "number" type is parsed: "12" becomes 12, while null or non-integer text throws
		// NumberFormatException.
		if("number".equals(this.type)) {
			map.put("value", Integer.parseInt(this.value));
		} else {
			map.put("value", this.value);
		}
		
		Map<String, Object> literal = new HashMap<>();
		literal.put("literal", map);
		
		return literal;
	}
}
