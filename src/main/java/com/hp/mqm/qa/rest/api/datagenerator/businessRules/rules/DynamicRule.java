/*
 * Builds the request body for a business rule that also carries dynamic facts. The constructor
 * stores the category, the single action, the condition and the dynamic fact, and turns the events
 * into their string forms. getRule then assembles a map from these plus fixed defaults for
 * comment, activity, order and phase, and serializes it with
 * HttpRequestBodyGeneratorUtils.getJsonStringForPost.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules;

import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.DynamicFact;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.Event;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.IAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.ICondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicRule implements IBusinessRule {

	private String comment = "";
	private Boolean is_active = true;
	private String category;
	private IAction actions = null;
	private ICondition condition = null;
	private List<String> eventNames = new ArrayList<>();
	private Integer order_id = 0;
	private String relevant_phase = null;
	private DynamicFact dynamicFact = null;

	public DynamicRule(String category, IAction action, ICondition condition, List<Event> events,
			DynamicFact dynamicFact) {

		this.category = category;
		this.actions = action;
		this.condition = condition;
		// A null event list becomes a one-element list holding an empty string, whose toString is
		// "[]", the same text an empty list gives.
		if (events == null) {
			eventNames.add("");
		} else {
			for (Event event : events) {
				eventNames.add(event.toString());
			}
		}

		this.dynamicFact = dynamicFact;
	}

	@Override
	public String getRule() {

		Map<String, Object> rule = new HashMap<>();

		rule.put("comment", this.comment);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// actions, condition and dynamicFact must be non-null by now, otherwise these calls throw
		// NullPointerException.
		list.add(actions.getAction());
		rule.put("actions", list);
		rule.put("category", this.category);
		rule.put("condition", this.condition.getCondition());
		// The list is sent as one string, not as a JSON array; events whose strings are a and b
		// give "[a, b]".
		rule.put("event_names", this.eventNames.toString());
		rule.put("is_active", this.is_active);
		rule.put("order_id", this.order_id);
		rule.put("relevant_phase", this.relevant_phase);
		rule.put("dynamic_facts", dynamicFact.getDynamicFact());

		return HttpRequestBodyGeneratorUtils.getJsonStringForPost(rule);
	}
}
