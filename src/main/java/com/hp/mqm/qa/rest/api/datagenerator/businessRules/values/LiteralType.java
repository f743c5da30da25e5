/*
 * Literal kinds whose toString is the wire name; BOOLEAN prints as "bool".
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.values;

public enum LiteralType {
	STRING("string"), NUMBER("number"), DATE("date"), BOOLEAN("bool"), HTML("html");

	private String type;

	LiteralType(String type) {
		this.type = type;
	}

	public String toString() {
		return type;
	}
}
