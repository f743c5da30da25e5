/*
 * Jackson binding for a page of relation metadata, with the relations in data and paging counts
 * beside them. Lookups scan data in order, either by name or, in getTypesFromRelation, by the pair
 * of entity types a relation joins. That method maps both entity names to aggregated types through
 * the metadata and keeps the relations joining the two in either orientation. It requires exactly
 * one such relation, then collects the concrete types on the far side of that relation's entries.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelation;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RelationCollection implements IRelationCollection {

    @JsonProperty("data")
    private List<Relation> data = new ArrayList<Relation>();
    @JsonProperty("total_count")
    private long totalCount = 0;
    @JsonProperty("exceeds_total_count")
    private boolean exceeds_total_count = false;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The data
     */
    @JsonProperty("data")
    public List<Relation> getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The data
     */
    @JsonProperty("data")
    public void setData(List<Relation> data) {
        this.data = data;
    }

    /**
     * 
     * @return
     *     The totalCount
     */
    @JsonProperty("total_count")
    public long getTotalCount() {
        return totalCount;
    }

    /**
     * 
     * @param totalCount
     *     The total_count
     */
    @JsonProperty("total_count")
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 
     * @return
     *     The exceeds_total_count
     */
    @JsonProperty("exceeds_total_count")
    public boolean getExceedsTotalCount() {
        return exceeds_total_count;
    }

    /**
     * 
     * @param exceeds_total_count
     *     The exceeds_total_count
     */
    @JsonProperty("exceeds_total_count")
    public void setExceedsTotalCount(boolean exceeds_total_count) {
        this.exceeds_total_count = exceeds_total_count;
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
    public List<String> getRelationNames() {
        List<String> result = new ArrayList<>();
        // Names come in data order, duplicates included.
        for (Relation relation: data) {
            result.add(relation.getName());
        }
        return result;
    }

    @Override
    public IRelation getRelation(String relationName) {
        // Returns the first relation whose name equals relationName, or null if none does.
        IRelation result = null;
        for (Relation relation: data) {
            if (relation.getName().equals(relationName)) {
                result = relation;
                break;
            }
        }
        return result;
    }

    @Override
    public List<String> getTypesFromRelation (IMetadata metadata, String entityNameA, String entityNameB) {
        Set<String> result;
        // A TreeSet drops duplicate types and sorts them, so the returned list is alphabetical
        // with each type once.
        result = new TreeSet<>();
        String aggregatedEntityNameA;
        try {
            // If the aggregated-type lookup throws a RuntimeException, the raw entity name is used
            // instead.
            aggregatedEntityNameA = metadata.getEntities().getAggregatedEntityType(entityNameA);
        }
        catch(RuntimeException e) {
            aggregatedEntityNameA = entityNameA;
        }
        String aggregatedEntityNameB;
        try {
            aggregatedEntityNameB = metadata.getEntities().getAggregatedEntityType(entityNameB);
        }
        catch(RuntimeException e) {
            aggregatedEntityNameB = entityNameB;
        }
        List<IRelation> relationsByAggregatedEntityNameInSideType1List = new ArrayList<>();
        List<IRelation> relationsByAggregatedEntityNameInSideType2List = new ArrayList<>();
        List<IRelation> relationsByAggregatedEntityNameInSideType1SubList = new ArrayList<>();
        List<IRelation> relationsByAggregatedEntityNameInSideType2SubList = new ArrayList<>();

        // Splits relations by the side on which type A appears; a relation with A on both sides
        // goes into both lists.
        for (IRelation relation: data ) {
            if (relation.getSide1Type().getType().equals(aggregatedEntityNameA)) {
                relationsByAggregatedEntityNameInSideType1List.add(relation);
            }
            if (relation.getSide2Type().getType().equals(aggregatedEntityNameA)) {
                relationsByAggregatedEntityNameInSideType2List.add(relation);
            }
        }
        // Keeps only the relations whose opposite side is type B, so each sublist holds relations
        // joining A and B in one orientation.
        for (IRelation relation: relationsByAggregatedEntityNameInSideType1List) {
            if (relation.getSide2Type().getType().equals(aggregatedEntityNameB)) {
                relationsByAggregatedEntityNameInSideType1SubList.add(relation);
            }
        }
        for (IRelation relation: relationsByAggregatedEntityNameInSideType2List) {
            if (relation.getSide1Type().getType().equals(aggregatedEntityNameB)) {
                relationsByAggregatedEntityNameInSideType2SubList.add(relation);
            }
        }
        List<ExistRelation> relations;
        int subList1size = relationsByAggregatedEntityNameInSideType1SubList.size();
        int subList2size = relationsByAggregatedEntityNameInSideType2SubList.size();
        // Exactly one matching relation must exist. Example: one relation with side1_type A and
        // side2_type B gives sizes 1 and 0, so the side2 type of each of its entries is collected.
        // When A equals B, a relation from A to A lands in both sublists, and sizes 1 and 1 reach
        // the exception.
        if ( subList1size == 1 && subList2size == 0) {
            relations = relationsByAggregatedEntityNameInSideType1SubList.get(0).getRelations();
            String sideType;
            for (ExistRelation relation: relations) {
                sideType = relation.getSide2().getType();
                result.add(sideType);
            }
        } else if (subList1size == 0 && subList2size == 1) {
            relations = relationsByAggregatedEntityNameInSideType2SubList.get(0).getRelations();
            String sideType;
            for (ExistRelation relation: relations) {
                sideType = relation.getSide1().getType();
                result.add(sideType);
            }
        } 
        else {
        	// Zero matches, or more than one across the two orientations, ends here with both
        	// counts in the message.
        	throw new RuntimeException("SubList size for Side1_Type="+subList1size+" and SubList size for Side2_Type="+subList2size);
        }
        return new ArrayList<>(result);         
    }

    @Override
    public Iterator<Relation> iterator() {
    	// Iterates the live data list, so Iterator.remove deletes from it.
    	return data.iterator();		
	}

}
