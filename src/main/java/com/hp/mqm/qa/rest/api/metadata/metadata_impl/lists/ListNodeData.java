package com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of list nodes from a collection response. total_count and exceeds_total_count are stored
 * only; unknown keys are collected rather than rejected.
 */
public class ListNodeData {

    /**
     * Starts empty, so a response with no "data" key also gives an empty list.
     */
    @JsonProperty("data")
    private List<ListNode> data = new ArrayList<>();
    /**
     * A missing total_count stays 0 and a missing exceeds_total_count stays false; neither is
     * checked against the size of data.
     */
    @JsonProperty("total_count")
    private long totalCount = 0;
    @JsonProperty("exceeds_total_count")
    private boolean exceedsTotalCount = false;
    /**
     * Keys other than the three mapped ones land here and are written back as top-level keys on
     * output.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("data")
    public List<ListNode> getData() {
        return data;
    }

    /**
     * A null "data" is replaced by an empty list so loops over the nodes never see null.
     */
    @JsonProperty("data")
    public void setData(List<ListNode> data) {
        this.data = data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
    }

    @JsonProperty("total_count")
    public long getTotalCount() {
        return totalCount;
    }

    @JsonProperty("total_count")
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    @JsonProperty("exceeds_total_count")
    public boolean getExceedsTotalCount() {
        return exceedsTotalCount;
    }

    @JsonProperty("exceeds_total_count")
    public void setExceedsTotalCount(boolean exceedsTotalCount) {
        this.exceedsTotalCount = exceedsTotalCount;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
