/*
 * Indexes list nodes parsed from a JSON body in three ways: a TreeMap by logical name, a HashMap
 * by id, and an insertion-ordered set of all nodes. fillCollection must run before any lookup. It
 * adds each node through addNodeToAllContainers, so the three containers stay in step. Child
 * queries scan the set and keep the nodes whose root node id equals the requested id. The
 * logical-name variants first turn the name into an id through getListNodeId.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

public class ListNodeCollection implements IListCollection {

	private IMetadata metadata;
    /**
     * Sorted by key, so the names printed when a lookup fails come out in alphabetical order; a
     * later node with an already seen logical name replaces the earlier entry.
     */
    private Map<String, ListNode>     mapByLogicalName = new TreeMap<>();
    private Map<String, ListNode>     mapById          = new HashMap<>();
    /**
     * Keeps parse order, which is the order of getRootNodes and of every child list.
     */
    private Set<ListNode>             allListNodeSet   = new LinkedHashSet<>();

    @Override
    public Set<ListNode> getAllListNode() {
        // Returns the internal set itself, so changes made by a caller alter this collection.
        return allListNodeSet;
    }

    public void fillCollection(String body) {
        ListNodeData lnd = JsonUtils.fromJson(body, ListNodeData.class);
        for (ListNode listNode : lnd.getData()) {
          addNodeToAllContainers(listNode);
        }
    }

    private void addNodeToAllContainers(ListNode listNode) {
      mapByLogicalName.put(listNode.getLogicalName(), listNode);
      mapById.put(listNode.getId(), listNode);
      allListNodeSet.add(listNode);		
	}

    @Override
    public String getListNodeId(String logicalName) {
        if (mapByLogicalName.containsKey(logicalName)) {
            return mapByLogicalName.get(logicalName).getId();
        } else {
            // On a miss, prints the name and then every known logical name to standard error and
            // returns null; callers that pass this null on to getChildrenNodesById get a
            // NullPointerException from its equals call.
            System.err.println(logicalName + "is not found");
            mapByLogicalName.keySet().forEach(key -> System.err.println(key));
            return null;
        }
    }
   
    public ListNode getListNode(String logicalName) {
        return mapByLogicalName.get(logicalName);
    }

    public ListNode getListNode(int id) {
        // Ids are stored as strings, so 42 is looked up as "42".
        return mapById.get(String.valueOf(id));
    }
   
    public List<String> getChildrenNodesId(ListNode rootListNode) {
        return getChildrenNodesId(rootListNode.getId());
    }

    @Override
    public List<String> getChildNodesId(String rootNodeLogicalName) {
        return getChildrenNodesId(getListNodeId(rootNodeLogicalName));
    }

    @Override
    public List<ListNode> getRootNodes(){
    	List<ListNode> rootNodes = new ArrayList<>();
    	 for (ListNode node: allListNodeSet){
			if (node.isRoot()){
				rootNodes.add(node);
			}
		}
		return rootNodes;
    }

    @Override    
    public List<String> getChildrenNodesId(String rootNodeId) {
        List<ListNode> childrenNodes = getChildrenNodesById(rootNodeId);
        List<String> resultList = new ArrayList<>(childrenNodes.size());
        for (ListNode node : childrenNodes) {
            resultList.add(node.getId());
        }
        return resultList;
    }

    public List<ListNode> getChildrenNodes(ListNode rootListNode) {
        return getChildrenNodesById(rootListNode.getId());
    }

    public List<ListNode> getChildrenNodes(String rootNodeLogicalName) {
        return getChildrenNodesById(getListNodeId(rootNodeLogicalName));
    }
    // find child nodes by root node id
    public List<ListNode> getChildrenNodesById(String rootNodeId) {
        List<ListNode> resultList = new ArrayList<>();
        for (ListNode listNode : allListNodeSet) {
            // A full scan of every node, keeping those whose root node id equals the argument, in
            // set order.
            if (rootNodeId.equals(listNode.getRootNodeId())){
                resultList.add(listNode);
            }
        }
        return resultList;
    }

    public Stream<ListNode> getStream() {
        return allListNodeSet.stream();
    }

    @Override
	public SimpleList getChildNodesSimpleList(String rootNodeLogicalName) {
		SimpleList lns = new SimpleList();
		String rootNodeId = getListNodeId(rootNodeLogicalName);
		List<ListNode> childrenNodes = getChildrenNodesById(rootNodeId);
		for (ListNode node : childrenNodes) {
			lns.put(node.getLogicalName(), node.getId());
		}
		return lns;
	}
}
