/*
 * Models one feature entry of a field's metadata as bound from JSON. Each property has a default
 * (empty string, false, 0, empty collections, "ENABLED") that stays in place when its key is
 * absent. compareTo lines up the two objects property by property through CompareUtils and
 * concatenates the returned messages, so the result is empty only when every compared property
 * matches. hasAdditionalProperties reports whether reading met keys this class does not declare.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Properties set to null, for example through setOrder(null), are omitted from the written JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldFeature {
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("extensibility")
    public Boolean extensibility = false;
    @JsonProperty("order")
    public Integer order = 0;
    @JsonProperty("elastic_field_name")
    public String elasticFieldName = "";
    @JsonProperty("trend_mode")
    public String trendMode = "";
    @JsonProperty("starting_from_version")
    public Map<String, Object> startingFromVersion = new HashMap<>();
    @JsonProperty("cross_field_set")
    public Set<String> crossFieldSet = new HashSet<>();
    @JsonProperty("unsupported_actions")
    public Set<String> unsupportedActions = new HashSet<>();
    @JsonProperty("condition_availability")
    public String conditionAvailability = "ENABLED";
    @JsonProperty("action_availability")
    public String actionAvailability = "ENABLED";
    /**
     * Receives every JSON key not declared above through setAdditionalProperty.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("extensibility")
    public Boolean getExtensibility() {
        return extensibility;
    }

    @JsonProperty("extensibility")
    public void setExtensibility(Boolean extensibility) {
        this.extensibility = extensibility;
    }

    @JsonProperty("elastic_field_name")
    public String getElasticFieldName() {
        return elasticFieldName;
    }

    @JsonProperty("elastic_field_name")
    public void setElasticFieldName(String elasticFieldName) {
        this.elasticFieldName = elasticFieldName;
    }

    @JsonProperty("trend_mode")
    public String getTrendMode() {
        return trendMode;
    }

    @JsonProperty("trend_mode")
    public void setTrendMode() {
        this.trendMode = trendMode;
    }

    @JsonProperty("starting_from_version")
    public Map<String, Object> getStartingFromVersion() {
        return startingFromVersion;
    }

    @JsonProperty("order")
    public Integer getOrder() {
        return order;
    }

    @JsonProperty("order")
    public void setOrder(Integer order) {
        this.order = order;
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
     * Looks only at this object's own unknown keys; nothing nested is inspected.
     */
    public boolean hasAdditionalProperties() {
        boolean result = false;
        result |= !additionalProperties.isEmpty();
        return result;
    }

    public String compareTo(FieldFeature other) {
        // The three placeholders take the property name, this object's value and the other
        // object's value, in that order.
        String errorMessage = "FieldFeature: [%s] field are different: current value [%s], Public API value [%s]\r\n";
        // unsupportedActions, conditionAvailability and actionAvailability take no part in the
        // comparison below.
        String result = "";
        result += CompareUtils.compareTo(errorMessage, "name", name, other.name);
        result += CompareUtils.compareTo(errorMessage, "extensibility", extensibility, other.extensibility);
        result += CompareUtils.compareTo(errorMessage, "order", order, other.order);
        result += CompareUtils.compareTo(errorMessage, "elasticFieldName", elasticFieldName, other.elasticFieldName);
        result += CompareUtils.compareTo(errorMessage, "trendMode", trendMode, other.trendMode);
        // Because absent keys keep their defaults, a feature read without starting_from_version
        // compares as an empty map, not as null.
        result += CompareUtils.compareTo(errorMessage, "startingFromVersion", startingFromVersion, other.startingFromVersion);
        result += CompareUtils.compareTo(errorMessage, "crossFieldSet", crossFieldSet, other.crossFieldSet);
        return result;
    }
}
