/*
 * Plain holder for a list of field maps.
 */
package com.hp.mqm.qa.rest.api.datagenerator.data;

import java.util.List;
import java.util.Map;

public class Collection {
	public List<Map<String, Object>> data;
}
