/*
 * Produces the add-comment action as a one-key map nesting the comment text under comment-text; a
 * null comment is stored as a null value.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import java.util.HashMap;
import java.util.Map;

public class AddCommentAction implements IAction {

	private String comment;

	public AddCommentAction(String comment) {
		this.comment = comment;
	}

	@Override
	public Map<String, Object> getAction() {

		Map<String, Object> map = new HashMap<>();
		map.put("comment-text", this.comment);

		Map<String, Object> action = new HashMap<>();
		action.put("add-comment", map);

		return action;
	}

}
