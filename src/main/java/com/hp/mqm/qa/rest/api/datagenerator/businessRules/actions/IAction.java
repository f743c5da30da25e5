/*
 * Contract shared by the action classes: render the action as a map.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions;

import java.util.Map;

public interface IAction {

	Map<String, Object> getAction();
}
