/*
 * Describes the type of a field's values: whether it holds several values ("multiple") and the
 * Target entries it may refer to. compareTo checks the multiple flag through CompareUtils. Then,
 * via compareTargets, containTarget and getTarget, it checks that each target of the other object
 * exists here with the same type and logical name, adding one message per missing target. getTypes
 * and hasAdditionalProperties walk the same targets list.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldTypeData {
    @JsonProperty("multiple")
    private Boolean multiple = false;
    /**
     * Never null after construction or setTargets, so the loops below iterate it without a check.
     */
    @JsonProperty("targets")
    private List<Target> targets = new ArrayList<>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("multiple")
    public Boolean getMultiple() {
        return multiple;
    }

    @JsonProperty("multiple")
    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    @JsonProperty("targets")
    public List<Target> getTargets() {
        return targets;
    }

    @JsonProperty("targets")
    public void setTargets(List<Target> targets) {
        this.targets = targets;
        // A null argument, as when the JSON gives "targets": null, is replaced by an empty list.
        if (this.targets == null) {
            this.targets = new ArrayList<>();
        }
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public boolean hasAdditionalProperties() {
        boolean result = false;
        result |= !additionalProperties.isEmpty();
        // The flag is ORed over all targets, so one target with unknown keys makes the result
        // true.
        for (Target target : targets) {
            result |= target.hasAdditionalProperties();
        }
        return result;
    }

    /**
     * Returns one type per target in list order with duplicates kept, so two targets of the same
     * type give that type twice.
     */
    public List<String> getTypes() {
        List<String> result = new ArrayList<>();
        for (Target target : targets) {
            result.add(target.getType());
        }
        return result;
    }

    public String compareTo(FieldTypeData other) {
        String errorMessage = "[%s] field are different: current value [%s], Public API value [%s]\r\n";
        String result = "";
        result += CompareUtils.compareTo(errorMessage, "multiple", multiple, other.multiple);
        result += compareTargets(other.targets);
        return result;
    }

    private String compareTargets(List<Target> otherTargets) {
        String result = "";
        // Targets present only here are not reported, and a found target is not compared beyond
        // type and logical name.
        for (Target otherTarget : otherTargets) {
            String smallResult = containTarget(otherTarget);
            if (!smallResult.isEmpty()) {
                result += smallResult;
            }
        }
        return result;
    }

    private String containTarget(Target otherTarget) {
        String result = "";
        Target thisTarget = getTarget(otherTarget.getType(), otherTarget.getLogicalName());
        if (thisTarget == null) {
            result = "The fieldTypeData do not contain Target with type [" + otherTarget.getType() + "] and logicName ["
                    + otherTarget.getLogicalName() + "] from Public API.\r\n";
        }
        return result;
    }

    /**
     * Returns the first target whose type and logical name both equal the arguments, or null when
     * none does.
     */
    private Target getTarget(String type, String logicalName) {
        Target result = null;
        for (Target thisTarget : targets) {
            if (thisTarget.getType().equals(type) && thisTarget.getLogicalName().equals(logicalName)) {
                result = thisTarget;
                break;
            }
        }
        return result;
    }
}
