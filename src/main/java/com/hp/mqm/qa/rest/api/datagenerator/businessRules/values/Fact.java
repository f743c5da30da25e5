/*
 * Produces a rule operand that refers to a fact: FactUtil supplies a template for the fact type,
 * and the entity, field and value given to the constructor are substituted into its placeholders.
 * The result is returned as a map under the key "fact".
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.values;

import java.util.HashMap;
import java.util.Map;

public class Fact implements IValue {

	private FactType type;
	private String entity = "";
	private String field = "";
	private String value = "";

	public Fact(FactType factType) {
		type = factType;
	}

	public Fact(FactType factType, String entity) {
		type = factType;
		this.entity = entity;
	}

	public Fact(FactType factType, String entity, String field) {
		type = factType;
		this.entity = entity;
		this.field = field;
	}

	public Fact(FactType factType, String entity, String field, String value) {
		type = factType;
		this.entity = entity;
		this.field = field;
		this.value = value;
	}

	/**
	 * Fields left at their "" default erase their placeholder; a null entity or field makes
	 * String.replace throw NullPointerException.
	 */
	private String replaceFactParts(String fact) {
		fact = fact.replace("<entity>", this.entity);
		fact = fact.replace("<field>", this.field);

		// A null value replaces the quoted placeholder, quotes included, so the template's string
		// becomes a bare null.
		if (this.value == null) {
			fact = fact.replace("\"<value>\"", "null");
		} else {
			fact = fact.replace("<value>", this.value);
		}
		return fact;
	}

	@Override
	public Map<String, Object> getValue() {

		String fact = FactUtil.getFact(type);
		fact = replaceFactParts(fact);

		Map<String, Object> result = new HashMap<String, Object>();
		result.put("fact", fact);

		return result;
	}
}
