/*
 * Jackson model of one reference target: type and logical_name bind to their keys, other keys go
 * into additionalProperties and are written back by the any-getter, and NON_NULL drops any
 * property that is null when serializing.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * One target of a reference field type: the entity type it points to and its logical name.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Target {
    /**
     * Both strings default to "", so they are written out unless a setter or the JSON set them to
     * null.
     */
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("logical_name")
    private String logicalName = "";
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("logical_name")
    public String getLogicalName() {
        return logicalName;
    }

    @JsonProperty("logical_name")
    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     * True when the target JSON held keys other than type and logical_name.
     */
    public boolean hasAdditionalProperties() {
        return !additionalProperties.isEmpty();
    }
}
