package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonPropertyOrder({ "id", "text", "values" })
public class Statistic {

	@JsonProperty("id")
	private String id;
	@JsonProperty("color")
	private String color;
	@JsonProperty("text")
	private String text;
	@JsonProperty("values")
	private List<Value> values = new ArrayList<Value>();

	/**
	 * 
	 * @return The id
	 */
	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("color")
	public String getColor() {
		return color;
	}

	/**
	 * 
	 * @param id
	 *            The id
	 */
	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @return The text
	 */
	@JsonProperty("text")
	public String getText() {
		return text;
	}

	/**
	 * 
	 * @param text
	 *            The text
	 */
	@JsonProperty("text")
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 
	 * @return The values
	 */
	@JsonProperty("values")
	public List<Value> getValues() {
		return values;
	}

	/**
	 * 
	 * @param values
	 *            The values
	 */
	@JsonProperty("values")
	public void setValues(List<Value> values) {
		this.values = values;
	}

	// Overloads, not overrides, Object.equals, so collections and equals(Object) callers never use
	// it. A null field on this side matches anything. The value check is a subset test: every
	// value here must be present in other, though other may hold more. Calling it with a null
	// other throws when a field is set or values is non-empty.
	public boolean equals(Statistic other) {

		// False in case the ids differ
		if (this.id != null && !this.id.equals(other.id)) {
			return false;
		}

		// False in case the texts differ
		if (this.text != null && !this.text.equals(other.text)) {
			return false;
		}

		// False in case the colors differ
		if (this.color != null && !this.color.equals(other.color)) {
			return false;
		}

		// Every value of this statistic must be present in the other one
		boolean result = true;
		for (Value thisValue : this.values) {
			boolean valuesEqual = false;
			for (Value otherValue : other.values) {
				if (thisValue.equals(otherValue)) {
					valuesEqual = true;
					break;
				}
			}
			if (!valuesEqual) {
				result = false;
				break;
			}
		}

		return result;
	}
}
