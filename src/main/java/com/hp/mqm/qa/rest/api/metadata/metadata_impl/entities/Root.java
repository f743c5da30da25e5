/*
 * Maps a JSON root reference through Jackson. id and type bind through their annotated fields and
 * accessors. Any other key goes through the any-setter into additionalProperties and is written
 * back out by the any-getter, so reading and then writing keeps keys the model does not name.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Root reference of a hierarchy feature: the id and type of the root entity. Both default to ""
 * when the keys are absent.
 */
public class Root {
    @JsonProperty("id")
    private String id = "";

    @JsonProperty("type")
    private String type = "";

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

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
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
     * True once at least one key other than id or type was parsed or added through
     * setAdditionalProperty.
     */
    public boolean hasAdditionalProperties() {
        return !additionalProperties.isEmpty();
    }
}
