/*
 * Builds the request body for a business rule from a category, one action, one condition and a
 * list of events. The constructor turns the events into strings; getRule adds fixed defaults
 * (empty comment, active, order 0, no relevant phase) and serializes the map with
 * HttpRequestBodyGeneratorUtils.getJsonStringForPost.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules;

import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.Event;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.IAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.ICondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rule implements IBusinessRule {

	private String comment = "";
	private Boolean is_active = true;
	private String category;
	private IAction actions = null;
	private ICondition condition = null;
	private List<String> eventNames = new ArrayList<>();
	private Integer order_id = 0;
	private String relevant_phase = null;

	public Rule(String category, IAction action, ICondition condition, List<Event> events) {

		this.category = category;
		this.actions = action;
		this.condition = condition;
		// A null event list is stored as [""], which prints as "[]", the same as no events.
		if (events == null) {
			eventNames.add("");
		} else {
			for (Event event : events) {
				eventNames.add(event.toString());
			}
		}
	}

	@Override
	public String getRule() {

		Map<String, Object> rule = new HashMap<>();

		rule.put("comment", this.comment);
		// The single action is wrapped in a one-element list because the body expects an array of
		// actions.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(actions.getAction());
		rule.put("actions", list);
		rule.put("category", this.category);
		rule.put("condition", this.condition.getCondition());
		// Sent as the list's toString text, such as "[a, b]", rather than as a JSON array.
		rule.put("event_names", this.eventNames.toString());
		rule.put("is_active", this.is_active);
		rule.put("order_id", this.order_id);
		rule.put("relevant_phase", this.relevant_phase);

		return HttpRequestBodyGeneratorUtils.getJsonStringForPost(rule);
	}
}
