/*
 * Produces the send-mail action: each Fact in the mailing list contributes its map to the "to"
 * list, in list order, beside the subject.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.Fact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendEmailAction implements IAction {

	private List<Fact> mailingList;
	private String subject;

	public SendEmailAction(List<Fact> mailingList, String subject) {
		this.mailingList = mailingList;
		this.subject = subject;
	}

	@Override
	public Map<String, Object> getAction() {

		List<Map<String, Object>> list = new ArrayList<>();
		// The caller's list is held by reference and read at each call, so entries added after
		// construction are included.
		mailingList.stream().forEach(fact -> list.add(fact.getValue()));

		Map<String, Object> map = new HashMap<>();
		map.put("to", list);
		map.put("subject", this.subject);

		Map<String, Object> action = new HashMap<>();
		action.put("send-mail", map);
		return action;
	}

}
