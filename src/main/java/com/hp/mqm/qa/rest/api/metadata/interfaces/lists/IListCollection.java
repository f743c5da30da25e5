package com.hp.mqm.qa.rest.api.metadata.interfaces.lists;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;

import java.util.List;
import java.util.Set;

/**
 * Tree of list nodes loaded for a workspace. Several methods take a parent node id and return that
 * node's children in different shapes.
 */
public interface IListCollection {
    public String getListNodeId(String value);
    public List<ListNode> getRootNodes();
    public List<String> getChildrenNodesId(String parentId);
    public List<String> getChildNodesId(String parentId);
    public SimpleList getChildNodesSimpleList(String parentId);
    Set<ListNode> getAllListNode();
}
