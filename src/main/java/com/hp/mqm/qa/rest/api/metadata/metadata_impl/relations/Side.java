/*
 * Jackson model of one relation side: three string properties bound by name, with every other key
 * captured by the any-setter and serialized again by the any-getter. No field is validated, so any
 * string the JSON holds is kept.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * One side of an existing relation: the entity type, the field that references it and the side's
 * cardinality. Unknown JSON fields are kept in additionalProperties.
 */
public class Side {

    @JsonProperty("type")
    private String type = "";
    @JsonProperty("referenced_by_field_name")
    private String referencedByFieldName = "";
    /**
     * Kept as the raw string from the JSON; no set of allowed values is enforced here.
     */
    @JsonProperty("cardinality")
    private String cardinality = "";
    /**
     * The mutable map itself is returned by getAdditionalProperties, so changes made through that
     * reference alter what is serialized.
     */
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

    @JsonProperty("referenced_by_field_name")
    public String getReferencedByFieldName() {
        return referencedByFieldName;
    }

    @JsonProperty("referenced_by_field_name")
    public void setReferencedByFieldName(String referencedByFieldName) {
        this.referencedByFieldName = referencedByFieldName;
    }

    @JsonProperty("cardinality")
    public String getCardinality() {
        return cardinality;
    }

    @JsonProperty("cardinality")
    public void setCardinality(String cardinality) {
        this.cardinality = cardinality;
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
     * Boxed from a primitive test, so it is never null; true once any key beyond the three named
     * ones was read.
     */
    public Boolean hasAdditionalProperties() {
        return !additionalProperties.isEmpty();
    }
}
