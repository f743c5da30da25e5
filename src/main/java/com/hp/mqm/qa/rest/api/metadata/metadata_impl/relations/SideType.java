/*
 * Jackson model holding only the type of a relation side. Other keys go into additionalProperties
 * on reading and back out through the any-getter on writing.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The entity type on one side of a relation. Unknown JSON fields are kept in
 * additionalProperties.
 */
public class SideType {

    /**
     * Defaults to "" when the JSON has no type key.
     */
    @JsonProperty("type")
    private String type = "";
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Boxed result of the isEmpty test, so it is never null; true once any key other than type was
     * read.
     */
    public Boolean hasAdditionalProperties() {
        return !additionalProperties.isEmpty();
    }
}
