/*
 * Builds a numbered dynamic fact as nested maps: createDynamicFact fills the state from a logical
 * name and item facts and returns the same instance, and getDynamicFact wraps that state under the
 * number as a one-entry map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.Fact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicFact {
	private String dynamicFactNumber = null;
	private Map<String, Object> dynamicFactData = new HashMap<>();

	public DynamicFact() {

	}

	public DynamicFact createDynamicFact(Integer number, Fact logicalName, List<Fact> items) {

		// A null number becomes the text "null" here, which then serves as the outer key.
		this.dynamicFactNumber = String.valueOf(number);
		List<Map<String, Object>> dataItems = new ArrayList<>();

		for (Fact item : items) {
			Map<String, Object> factItem = new HashMap<>();
			factItem.put("logical_name", item.getValue());
			dataItems.add(factItem);
		}
		Map<String, Object> data = new HashMap<>();
		data.put("logical_name", logicalName.getValue());
		data.put("items", dataItems);

		// A repeat call replaces these two entries and the number.
		dynamicFactData.put("type", "list");
		dynamicFactData.put("data", data);
		return this;
	}

	public Map<String, Object> getDynamicFact() {

		Map<String, Object> dynamicFact = new HashMap<>();
		// Before createDynamicFact runs, this maps a null key to an empty map.
		dynamicFact.put(this.dynamicFactNumber, this.dynamicFactData);
		return dynamicFact;

	}
}
