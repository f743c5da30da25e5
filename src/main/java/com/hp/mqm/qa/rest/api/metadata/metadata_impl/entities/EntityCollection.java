/*
 * Holds a deserialized list of Entity metadata with its reported total count, plus any unmapped
 * JSON keys. Its lookups scan the list in order and either return the first match or throw, so
 * callers depend on names and subtypes being present. The filter methods pick entity names by
 * their user-defined-fields, subtypes and auditing support. containMetadataEntities walks a
 * baseline collection, finds each baseline entity here by name, and joins the difference text that
 * Entity.compareToEntity produces.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntity;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class EntityCollection implements IEntityCollection{

    /**
     * totalCount and exceeds_total_count keep whatever the JSON carried; nothing here derives them
     * from data. toString counts the names itself instead.
     */
    @JsonProperty("total_count")
    private int totalCount = 0;
    @JsonProperty("data")
    private List<Entity> data = new ArrayList<>();
    @JsonProperty("exceeds_total_count")
    private boolean exceeds_total_count = false;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();


    @JsonProperty("total_count")
    public int getTotalCount() {
        return totalCount;
    }

    @JsonProperty("total_count")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    @JsonProperty("data")
    public List<Entity> getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(List<Entity> data) {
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
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Entities whose name is the empty string are skipped, so this list can be shorter than data.
     */
    @Override
    public List<String> getEntityNames() {
        List<String> result = new ArrayList<>();
        for (Entity entity : data) {
            if (!entity.getName().isEmpty()) {
                result.add(entity.getName());
            }
        }
        return result;
    }

    /**
     * Lines are separated by the platform line separator. The count printed is the number of
     * non-empty names, not totalCount.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        List<String> list = getEntityNames();

        sb.append(System.getProperty("line.separator"));
        sb.append("Metadata entity names:");
        sb.append(System.getProperty("line.separator"));
        sb.append("-----------------------");
        sb.append(System.getProperty("line.separator"));

        for (String name : list) {
            sb.append(name);
            sb.append(System.getProperty("line.separator"));
        }

        sb.append("-----------------------");
        sb.append(System.getProperty("line.separator"));
        sb.append("Total count: ").append(list.size());
        sb.append(System.getProperty("line.separator"));
        sb.append(System.getProperty("line.separator"));

        return sb.toString();
    }

    /**
     * Exact, case-sensitive match on the name; when names repeat, the first entity in list order
     * wins.
     */
    @Override
    public IEntity getEntity(String entityName) {
        IEntity result = null;
        for (Entity entity : data) {
            if (entity.getName().equals(entityName)) {
                result = entity;
                break;
            }
        }
        if (result != null) {
            return result;
        }
        // An unknown name is an error rather than a null result. The message lists every entity
        // name in sorted order, including empty ones, to make a misspelt name easy to spot.
        List<String> dataListByName = data.stream().
                map(entity -> entity.getName()).collect(Collectors.toList());
        Collections.sort(dataListByName);
        throw new IllegalStateException("failed to obtain entity metadata for entity [" + entityName +
                "] from DATA LIST : " + dataListByName);
    }

    /**
     * Returns the name of the first entity in list order whose subtypes feature lists the given
     * subtype. If no entity lists it, a RuntimeException is thrown.
     */
    @Override
    public String getAggregatedEntityType(String subtype) {
        for (IEntity entity : data) {
            if (entity.supportSubtypes()) {
                List<String> subTypes = entity.getSubtypes().types();
                for (String subType: subTypes) {
                    if (subType.equals(subtype)) {
                        return entity.name();
                    }
                }
            }
        }
        throw new RuntimeException("Illegal subtype [" + subtype + "]");

    }

    /**
     * Returns an empty string when no rest url matches. Every entity examined before a match must
     * have a rest feature, because getRest throws otherwise.
     */
    @Override
    public String getEntityNameByCollectionName(String collectionName) {
        String result = "";
        for (Entity entity: data) {
            if (entity.getRest().url().equals(collectionName)){
                result = entity.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Entities that support user-defined fields and also have subtypes.
     */
    @Override
    @JsonIgnore
    public List<String> getAggregatedEntitiesWithUdf() {

        return data.stream()
                .filter(entityTemp -> entityTemp.supportUdf() && entityTemp.supportSubtypes())
                .map(Entity::name).collect(Collectors.toList());
    }

    /**
     * Entities that support user-defined fields and have no subtypes feature of their own.
     */
    @Override
    @JsonIgnore
    public List<String> getSubtypeEntitiesWithUdf() {

         return data.stream()
                .filter(entityTemp -> entityTemp.supportUdf() && !entityTemp.supportSubtypes())
                 .map(Entity::name).collect(Collectors.toList());
    }

    @Override
    @JsonIgnore
    public List<String> getEntitiesWithoutUdf() {

        return data.stream()
                .filter(entityTemp -> !entityTemp.supportUdf())
                .map(Entity::name).collect(Collectors.toList());

    }

    /**
     * Requires an entity named field_metadata, otherwise getEntity throws, and that entity must
     * support subtypes, otherwise getSubtypes throws. Its subtype list is returned minus the four
     * excluded names, with the original order kept.
     */
    @Override
    @JsonIgnore
    public List<String> getUdfEntitySubtypes() {
        return getEntity("field_metadata").getSubtypes().types().stream()
                .filter(subType -> !subType.equals("field_metadata_reference") && !subType.equals("field_metadata_custom")
                        && ! subType.equals("field_metadata_path") && !subType.equals("field_metadata_float"))
                .collect(Collectors.toList());
    }

    /**
     * Entities with no subtypes feature for which supportAuditing is true, meaning they carry no
     * non_auditable feature.
     */
    @Override
    @JsonIgnore
    public List<String> getSubtypeEntitiesWithAuditing() {

        return data.stream()
                .filter(entityTemp -> entityTemp.supportAuditing() && !entityTemp.supportSubtypes())
                .map(Entity::name).collect(Collectors.toList());
    }

    /**
     * Iterates the baseline's entities and appends a dashed separator after each non-empty
     * comparison. A baseline entity whose name is not found here makes getEntity throw, which ends
     * the whole comparison.
     */
    public String containMetadataEntities(EntityCollection metadataEntitiesPublicBaseLine) {
        String result = "";

        for (Entity baselineEntity : metadataEntitiesPublicBaseLine.data) {
            String tempResult = containMetadataEntity(baselineEntity);
            if (!tempResult.isEmpty()) {
                result += tempResult + "-----------------------------------\r\n";
            }
        }
        return result;
    }

    /**
     * The cast is sound because getEntity returns an element of data, which holds only Entity
     * objects. The current entity is the receiver of compareToEntity and the baseline entity is
     * its argument.
     */
    private String containMetadataEntity(Entity baselineEntity) {
        Entity latestMetadataEntityFromServer = (Entity) getEntity(baselineEntity.getName());
        return latestMetadataEntityFromServer.compareToEntity(baselineEntity);
    }

}
