/*
 * Holds a flat map from logical name to id for one set of list nodes, with a reverse lookup by id.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists;

import java.util.HashMap;
import java.util.Map;

// simple class for store list structure in list
public class SimpleList {
	private Map<String, String> listNodes = new HashMap<String, String>();

	public void put(String logicalName, String id) {
		listNodes.put(logicalName, id);
	}

	public String getId(String logicalName) {
		return listNodes.get(logicalName);
	}

	public String getLogicalName(String id) {
		// Stays empty when no entry holds the id; if several names share an id, the first one met
		// in HashMap order wins.
		String result = "";
		for (Map.Entry<String, String> node : listNodes.entrySet()) {
			String logicalName = node.getKey();
			String listNodeId = node.getValue();
			if (listNodeId.equals(id)) {
				result = logicalName;
				break;
			}
		}
		return result;
	}

	public int size() {
		return listNodes.size();
	}
}
