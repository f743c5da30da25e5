/*
 * Creates and reads list-node entities over the REST API. A root node is posted first, and its id
 * becomes the list_root reference of the child nodes, which are all posted in a single batch
 * request. Each create must return status 201 before ids are taken from the response body. Reads
 * fetch up to 1000 nodes in one query, and root lists are picked out as the nodes that have no
 * list_root.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNodeCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ListUtils {

    /**
     * A node counts as a root list when getListRoot() is null, so only nodes among the first 1000
     * read can be returned.
     */
    public static List<ListNode> getRootLists(IMetadata metadataEntities) {
        ListNodeCollection listCollection = readListNodeCollection(metadataEntities);

        List<ListNode> collection = listCollection
                .getStream()
                .filter(tempListNode -> tempListNode.getListRoot() == null)
                .collect(Collectors.toList());

        return collection;
    }

    public static ListNodeCollection readListNodeCollection(IMetadata metadataEntities) {
        // The "limit=1000" query asks for at most 1000 list nodes in one read, and no further
        // pages are requested.
        RestData restData = RestUtils.readEntityWithQuery(metadataEntities, "list_node", "limit=1000");
        ListNodeCollection listCollection = new ListNodeCollection();
        listCollection.fillCollection(restData.getResponse().getBody());
        return listCollection;
    }

    /**
     * The root must exist before its children because every child body carries the root id. The
     * returned value is the root id, not the child ids, and a null or non-positive nodeCount still
     * yields two children.
     */
    public static String createUserList(IMetadata metadataEntities, String namePrefix, Integer nodeCount) {
        String rootListNodeId = createListNodeRoot(metadataEntities, namePrefix);
        createListNodes(metadataEntities, rootListNodeId, nodeCount, namePrefix);

        return rootListNodeId;

    }

    public static String createListNodeRoot(IMetadata metadataEntities, String namePrefix) {

        // A null or empty prefix falls back to "user", giving the name "user_list_root".
        if (namePrefix == null || namePrefix.isEmpty()) {
            namePrefix = "user";
        }
        String url = UrlManager.getUrl(metadataEntities, "list_node");
        String name = namePrefix + "_list_root";
        // Prefix "qa" gives the body {"data":[{"name":"qa_list_root"}]}.
        String body = "{" + "\"data\":[" + "{" + "\"name\":\"" + name + "\"}]}";
        RestData restData = RestUtils.postData(url, body);

        // The status is checked as 201 before the new root's id is read from the body.
        new StatusCodeValidator().validate201(restData);

        String rootListNodeId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return rootListNodeId;
    }


    public static List<String> createListNodes(IMetadata metadataEntities, String id, Integer listNodesCount, String namePrefix) {
        // A null, zero or negative count becomes 2, which keeps createListNodesBody's count at 1
        // or more.
        if (listNodesCount == null || listNodesCount < 1) {
            listNodesCount = 2;
        }

        String body = createListNodesBody(id, listNodesCount, namePrefix);
        String url = UrlManager.getUrl(metadataEntities, "list_node");
        RestData restData = RestUtils.postData(url, body);

        new StatusCodeValidator().validate201(restData);
        // Ids come back in the order of the entities in the response's data array.
        List<String> listNodeIds = RestDataUtils.getEntitiesIDsFromResponse(restData);

        return listNodeIds;
    }

    /**
     * Builds one JSON data array in which every node names the same root as its list_root.
     */
    private static String createListNodesBody(String rootListNodeId, Integer numberOfNodes, String namePrefix) {
        if (namePrefix == null || namePrefix.isEmpty()) {
            namePrefix = "user";
        }
        String body = "{" + "\"data\":[";
        String nodeStr =
                "{" + "\"name\":\"" + namePrefix + "_list_node_%d\","
                        + "\"list_root\":{"
                        + "\"id\":\"%s\","
                        + "\"type\":\"list_node\""
                        + "}}%s";

        // Nodes 1 to n-1 end with a comma, and node n then closes the array with "]}". For n=3
        // that gives user_list_node_1, user_list_node_2 and user_list_node_3, in that order.
        for (int i = 1; i < numberOfNodes; i++) {
            body += String.format(nodeStr, i, rootListNodeId, ",");
        }
        body += String.format(nodeStr, numberOfNodes, rootListNodeId, "]}");

        return body;
    }

    /**
     * Builds a {id, type:list_node} reference map for use as a field value pointing at an existing
     * list node.
     */
    public static Map<String,Object> generateMap(String id){
        Map<String, Object> result = new HashMap<>(2);
        result.put("id", id);
        result.put("type","list_node");
        return result;
    }
}
