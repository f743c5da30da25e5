package com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.utils.ListUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One list_node entity. Root nodes have a null list_root; child nodes carry a {id, type} reference
 * to their root. Equality is identity, so the same node parsed twice gives two distinct objects.
 */
public class ListNode {

    @JsonProperty("id")
    private String id;
    @JsonProperty("logical_name")
    private String logicalName;
    /**
     * Kept as a raw map so any reference shape parses; only its "id" entry is read here.
     */
    @JsonProperty("list_root")
    private Map<String, Object> listRoot = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("logical_name")
    public String getLogicalName() {
        return logicalName;
    }

    @JsonProperty("logical_name")
    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    /**
     * The raw list_root reference, e.g. {"id":"1001","type":"list_node"}; null for a root node.
     */
    @JsonProperty("list_root")
    public Map<String, Object> getListRoot() {
        return listRoot;
    }

    @JsonProperty("list_root")
    public void setListRoot(Map<String, Object> listRoot) {
        this.listRoot = listRoot;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    @JsonIgnore
    public boolean isRoot() {
        return listRoot == null;
    }

    /**
     * Id of the list_root reference, or null for a root node or a reference without an id.
     */
    @JsonIgnore
    public String getRootNodeId() {
        if (listRoot == null || listRoot.get("id") == null) {
            return null;
        }
        // String.valueOf also accepts a numeric id, e.g. 1001 gives "1001".
        return String.valueOf(listRoot.get("id"));
    }

    /**
     * The {id, type:"list_node"} reference used when a field points at this node.
     */
    public Map<String, Object> generateCompactMap() {
        return ListUtils.generateMap(id);
    }
}
