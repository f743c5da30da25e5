/*
 * Produces the validate-entity action map with a message and a validation type.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import java.util.HashMap;
import java.util.Map;

public class ValidateEntityAction implements IAction {

	private String message;
	/**
	 * Fixed at "error": no constructor or method in the class changes it.
	 */
	private String validationType = "error";

	public ValidateEntityAction(String message) {
		this.message = message;
	}

	@Override
	public Map<String, Object> getAction() {

		Map<String, Object> map = new HashMap<>();
		map.put("validation-type", this.validationType);
		map.put("message", this.message);

		Map<String, Object> action = new HashMap<>();
		action.put("validate-entity", map);
		return action;
	}
}
