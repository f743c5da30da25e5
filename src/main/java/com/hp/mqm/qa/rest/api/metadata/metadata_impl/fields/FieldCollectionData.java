/*
 * Holds one page of field metadata read from JSON: the "data" entries plus "total_count" and
 * "exceeds_total_count". getFieldCollection copies one entity's fields into an IFieldCollection
 * bound to the given metadata entities. containMetadataFields walks the other collection's fields
 * and finds each one here through getField by entity name and field name. It builds a text report
 * of missing or differing fields, and an empty string means every field of the other collection
 * was found and matched.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-valued properties, such as a total_count that was never set, are left out when this object
 * is written back to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldCollectionData {
    @JsonProperty("total_count")
    private Integer totalCount;
    @JsonProperty("data")
    private List<Field> data = new ArrayList<>();
    @JsonProperty("exceeds_total_count")
    private boolean exceeds_total_count = false;
    /**
     * Catches JSON keys with no matching property here, so unknown keys neither fail reading nor
     * vanish on writing.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("total_count")
    public Integer getTotalCount() {
        return totalCount;
    }

    @JsonProperty("total_count")
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    @JsonProperty("data")
    public List<Field> getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(List<Field> data) {
        this.data = data;
    }

    @JsonProperty("exceeds_total_count")
    public boolean getExceedsTotalCount() {
        return exceeds_total_count;
    }

    @JsonProperty("exceeds_total_count")
    public void setExceedsTotalCount(boolean exceeds_total_count) {
        this.exceeds_total_count = exceeds_total_count;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    public IFieldCollection getFieldCollection(String entityName, IMetadataEntities metadataEntities) {
        IFieldCollection result = new FieldCollection();
        result.setMetadataEntities(metadataEntities);
        // Fields keep their list order, and any field whose entity name differs is skipped, so an
        // unknown entity yields an empty collection that still carries metadataEntities.
        data.stream().filter(field -> field.getEntityName().equals(entityName)).forEach(result::addField);
        return result;
    }

    public String containMetadataFields(FieldCollectionData otherFields) {
        String result = "";
        // Only fields present in the other collection are checked; a field that exists here but
        // not there produces no report line.
        for (Field otherField : otherFields.data) {
            String smallResult = containMetadataField(otherField);
            if (!smallResult.isEmpty()) {
                // Each mismatching field gets a header line, then its detail lines, then a dashed
                // separator, so two bad fields give two such blocks in iteration order.
                result += "Entity [" + otherField.getEntityName() + "], field name [" + otherField.getName() + "]\r\n";
                result += smallResult + "-----------------------------------\r\n";
            }
        }

        return result;
    }

    private String containMetadataField(Field otherField) {
        String result = "";
        Field thisField = getField(otherField.getEntityName(), otherField.getName());

        if (thisField == null) {
            result = "Field does not exist on current metadata.\r\n";
        } else {
            result = thisField.compareToField(otherField);
        }
        return result;
    }

    /**
     * Linear scan that must match both entity name and field name; with duplicates the first in
     * list order wins, and null means no match.
     */
    private Field getField(String entityName, String fieldName) {
        Field result = null;
        for (Field field : data) {
            if (field.getEntityName().equals(entityName) && field.getName().equals(fieldName)) {
                result = field;
                break;
            }
        }
        return result;
    }
}
