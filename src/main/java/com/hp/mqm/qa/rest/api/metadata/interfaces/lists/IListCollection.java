package com.hp.mqm.qa.rest.api.metadata.interfaces.lists;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;

import java.util.List;
import java.util.Set;

/**
 * Tree of list nodes loaded for a workspace. Several methods take a root node's id or logical name
 * and return that node's children in different shapes.
 */
public interface IListCollection {
    public String getListNodeId(String logicalName);
    public List<ListNode> getRootNodes();
    public List<String> getChildrenNodesId(String rootNodeId);
    public List<String> getChildNodesId(String rootNodeLogicalName);
    public SimpleList getChildNodesSimpleList(String rootNodeLogicalName);
    Set<ListNode> getAllListNode();
}
