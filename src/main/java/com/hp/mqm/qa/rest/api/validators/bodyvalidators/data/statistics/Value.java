package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.statistics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One value of a Statistic, compared the same way as the group-by value: a null field on this side
 * acts as a wildcard, so the expected side should be the receiver.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {
	@JsonProperty("type")
	private String type;
	@JsonProperty("id")
	private String id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("logical_name")
	private String logicalName;

	// Overloads, not overrides, Object.equals, like Statistic.equals(Statistic).
	public boolean equals(Value value) {
		if (value == null) {
			return false;
		}
		// Not symmetric: expected.equals(actual) lets the expected side's null fields match
		// anything, while actual.equals(expected) does not.
		return (type == null || type.equals(value.type))
				&& (id == null || id.equals(value.id))
				&& (name == null || name.equals(value.name))
				&& (logicalName == null || logicalName.equals(value.logicalName));
	}
}
