/*
 * Jackson binding for one concrete relation between two sides, capturing unknown JSON keys instead
 * of rejecting them. hasAdditionalProperties reports such keys here or in either side, and
 * getCardinalitiesByEntitiesNames reads both sides' cardinalities when the relation links the
 * given entity and field.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExistRelation {

    @JsonProperty("side1")
    private Side side1 = null;
    @JsonProperty("side2")
    private Side side2 = null;
    /**
     * Filled by the any-setter with keys that match no property, and written back flat by the
     * any-getter.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The side1
     */
    @JsonProperty("side1")
    public Side getSide1() {
        return side1;
    }

    /**
     * 
     * @param side1
     *     The side1
     */
    @JsonProperty("side1")
    public void setSide1(Side side1) {
        this.side1 = side1;
    }

    /**
     * 
     * @return
     *     The side2
     */
    @JsonProperty("side2")
    public Side getSide2() {
        return side2;
    }

    /**
     * 
     * @param side2
     *     The side2
     */
    @JsonProperty("side2")
    public void setSide2(Side side2) {
        this.side2 = side2;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Boolean hasAdditionalProperties() {
        Boolean result = false;
        // Starts true if this object kept unknown keys, then ORs in each non-null side, so a null
        // side counts as having none.
        result |= !additionalProperties.isEmpty();
        if (side1 != null) {
            result |= side1.hasAdditionalProperties();
        }
        if (side2 != null) {
            result |= side2.hasAdditionalProperties();
        }
        return result;
    }

    public Map<String,String> getCardinalitiesByEntitiesNames(String entityName, String refField) {
            Map<String,String> result = new HashMap<>();
            // Because && binds tighter than ||, this matches when entityName is side1's type and
            // refField is side2's referenced-by field name, or the mirror of that; both sides must
            // be non-null here.
            if ( entityName.equals(side1.getType()) && refField.equals(side2.getReferencedByFieldName()) ||
                 entityName.equals(side2.getType()) && refField.equals(side1.getReferencedByFieldName()) ) 
                 {
                     // Keyed by type, so if both sides have the same type the second put
                     // overwrites the first and one entry remains.
                     result.put(side1.getType(), side1.getCardinality());
                     result.put(side2.getType(), side2.getCardinality()); 
            }
        return Collections.unmodifiableMap(result);

    }
}
