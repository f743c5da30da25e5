package com.hp.mqm.qa.rest.api.datagenerator.data;

/**
 * A field name and its string value, e.g. ("id", "1001"), read through the public fields.
 */
public class NameValue {
	/**
	 * Both fields are public and unchecked, so either may be null.
	 */
	public String name;
	public String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
