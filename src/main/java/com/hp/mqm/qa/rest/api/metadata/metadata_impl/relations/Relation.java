/*
 * Jackson binding for one named relation: the two side types it joins, plus the list of
 * ExistRelation entries under it. Unknown JSON keys are kept in additionalProperties.
 * hasAdditionalProperties walks both side types and every entry to say whether any level kept such
 * keys. getRelationByEntitiesNames picks the first entry whose sides link the given entity and
 * reference field.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Relation implements IRelation{

    /**
     * Defaults to an empty string, so a response without this key leaves "" rather than null.
     */
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("name")
    private String name = "";
    /**
     * Both side types stay null until they are set; hasAdditionalProperties skips a null one.
     */
    @JsonProperty("side1_type")
    private SideType side1Type = null;
    @JsonProperty("side2_type")
    private SideType side2Type = null;
    /**
     * Starts as an empty list, so when the key is absent the loops over it run zero times.
     */
    @JsonProperty("relations")
    private List<ExistRelation> relations = new ArrayList<ExistRelation>();
    /**
     * Collects keys that match no property through the any-setter and gives them back through the
     * any-getter.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The type
     */
    @Override
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 
     * @return
     *     The name
     */
    @Override
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The side1Type
     */
    @Override
    @JsonProperty("side1_type")
    public SideType getSide1Type() {
        return side1Type;
    }

    /**
     * 
     * @param side1Type
     *     The side1_type
     */
    @JsonProperty("side1_type")
    public void setSide1Type(SideType side1Type) {
        this.side1Type = side1Type;
    }

    /**
     * 
     * @return
     *     The side2Type
     */
    @Override
    @JsonProperty("side2_type")
    public SideType getSide2Type() {
        return side2Type;
    }

    /**
     * 
     * @param side2Type
     *     The side2_type
     */
    @JsonProperty("side2_type")
    public void setSide2Type(SideType side2Type) {
        this.side2Type = side2Type;
    }

    /**
     * 
     * @return
     *     The relations
     */
    @Override
    @JsonProperty("relations")
    public List<ExistRelation> getRelations() {
        return relations;
    }

    /**
     * 
     * @param relations
     *     The relations
     */
    @JsonProperty("relations")
    public void setRelations(List<ExistRelation> relations) {
        this.relations = relations;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
	public Boolean hasAdditionalProperties() {
        // Any unknown key at this level, in either non-null side type, or in any entry makes the
        // result true; every part is checked even after one is found.
        Boolean result = false;
        result |= !additionalProperties.isEmpty();
        if (side1Type != null) {
            result |= side1Type.hasAdditionalProperties();
        }
        if (side2Type != null) {
            result |= side2Type.hasAdditionalProperties();
        }
        for (ExistRelation relation: relations) {
            result |= relation.hasAdditionalProperties();
        }
        return result;
    }

    @Override
    public ExistRelation getRelationByEntitiesNames(String entityName, String refField) {
            ExistRelation result = null;
            for (ExistRelation relation: relations) {
                Side side1 = relation.getSide1();
                Side side2 = relation.getSide2();
                // Same test as ExistRelation.getCardinalitiesByEntitiesNames: entityName on side1
                // with refField as side2's referenced-by field name, or the mirror of that. The
                // break keeps the first match in list order, and null comes back when none
                // matches.
                if ( entityName.equals(side1.getType()) && refField.equals(side2.getReferencedByFieldName()) ||
                     entityName.equals(side2.getType()) && refField.equals(side1.getReferencedByFieldName()) ) {
                     result = relation;
                     break;
                }
            }
        return result;    
    }    
}
