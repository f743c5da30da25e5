/*
 * Keeps an ordered list of EntityData objects and offers lookups over their fields. Jackson writes
 * the list under "data" through getEntities, and the String constructor reads the same "data"
 * wrapper back. Maps given to constructors or add are wrapped with the EntityData(Map)
 * constructor, so they get its id and nesting normalization. EntityData instances are stored by
 * reference, so later edits to them show up here. Lookups scan the list in order, and the ones
 * that call getValue throw NoSuchFieldError when any entity lacks the field.
 */
package com.hp.mqm.qa.rest.api.datagenerator;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EntityDataCollection implements Iterable<EntityData> {

    @JsonIgnore
    private List<EntityData> entities = new ArrayList<>();

    @JsonIgnore
    public List<Map<String, Object>> getEntitiesAsUnmodifiableListOfMaps() {
        List<Map<String, Object>> result = new ArrayList<>();
        for(EntityData entityData: entities){
            result.add(entityData.getEntity());
        }
        return result;
    }

    @JsonIgnore
    public Map<String, Object> getMap(){
        // Produces the {"data": [...]} shape. It holds the live entity maps, not copies.
        Map<String, Object> result = new LinkedHashMap<>();
        List<Map<String, Object>> entitiesList = new ArrayList<Map<String, Object>>();
        for(EntityData entityData : entities){
            entitiesList.add(entityData.getEntity());
        }
        result.put("data", entitiesList);
        return result;
    }



    /**
     * Each element is written through EntityData's any-getter, so fields appear directly inside
     * each array item.
     */
    @JsonProperty("data")
    public List<EntityData> getEntities() {
        return entities;
    }

    public EntityDataCollection() {
    }

    public EntityDataCollection(EntityData... entities) {
        this();
        this.add(entities);
    }

    /**
     * The list is new, but the EntityData objects in it are shared with the source collection.
     */
    public EntityDataCollection(EntityDataCollection collection) {
        this();
        add(collection.getEntities());
    }

    public EntityDataCollection(Map<String, Object>... entities) {
        this();
        this.add(entities);
    }

    public EntityDataCollection(Collection<Map<String, Object>> entities) {
        this();
        this.addEntitiesAsMaps(entities);
    }

    public EntityDataCollection(List<EntityData> entities) {
        this();
        this.add(entities);
    }

    public EntityDataCollection(String json) {
        this();
        Map<String, Object> entitiesMap = JsonUtils.readJsonToMap(json);
        // Expects a top-level "data" key that holds a list of objects.
        List<Map<String, Object>> list = (List<Map<String, Object>>) entitiesMap.get("data");

        addEntitiesAsMaps(list);
    }

    public void add(EntityData... entities) {
        this.entities.addAll(Arrays.asList(entities));
    }

    public void add(int index, EntityData entity){
        entities.add(index, entity);
    }

    public void add(Map<String, Object>... entities) {
        for (Map<String, Object> entity : entities) {
            this.entities.add(new EntityData(entity));
        }
    }

    public void addEntitiesAsMaps(Collection<Map<String, Object>> entities) {
        for (Map<String, Object> entity : entities) {
            this.entities.add(new EntityData(entity));
        }
    }

    public void add(List<EntityData> entities) {
        this.entities.addAll(entities);
    }

    /**
     * List.remove matches with EntityData.equals, which compares only the overlapping fields. The
     * first loosely equal entity is removed, not necessarily the same instance. For example, an
     * empty EntityData matches and removes the first element.
     */
    public void remove(EntityData entity) {
        if(entity == null){
            throw new RuntimeException("Entity can't be null");
        }
        entities.remove(entity);
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public Iterator<EntityData> iterator() {
        // The returned iterator supports remove, which takes entities out of this list.
        return entities.listIterator();
    }

    public int size() {
        return entities.size();
    }

    @JsonIgnore
    public List<Object> getValues(String fieldName) {
        List<Object> result = new ArrayList<>();
        for (EntityData entityData : entities) {
            result.add(entityData.getValue(fieldName));
        }
        return result;
    }

    @JsonIgnore
    public List<String> getStringValues(String fieldName) {
        List<String> result = new ArrayList<>();
        for (EntityData entityData : entities) {
            Object value = entityData.getValue(fieldName);
            if(value != null) {
                result.add(value.toString());
            }
        }
        return result;
    }

    @JsonIgnore
    public Map<String, String> getStringValuesAndTypes(String fieldName) {
        Map<String, String> result = new HashMap<>();
        for (EntityData entityData : entities) {
            Object value = entityData.getValue(fieldName);
            if (value != null ) {
                String subtype = entityData.getValue("subtype").toString();
                result.put(value.toString(), subtype);
            }
        }
        return result;
    }

    @JsonIgnore
    public List<String> getIds() {
        List<String> result = new ArrayList<>();
        for (EntityData entityData : entities) {
            result.add(entityData.getId());
        }
        return result;
    }

    @JsonIgnore
    public EntityData get(int index){
        return entities.get(index);
    }

    @JsonIgnore
    public static EntityDataCollection getEntityCollection(String jsonString){
        if (jsonString != null && !jsonString.isEmpty()) {
            Map<String, Object> map = JsonUtils.readJsonToMap(jsonString);
            EntityDataCollection result;
            if (JsonUtils.isCollection(map)) {
                result = new EntityDataCollection(JsonUtils.getCollection(map));
            }
            else {
                result = new EntityDataCollection(map);
            }
            return result;
        } else {
            throw new RuntimeException("EntityDataCollection.getEntityCollection: jsonString is null or empty");
        }
    }

    @JsonIgnore
    public Stream getStream(){
        return entities.stream();
    }

    private String toJson() {
        try {
            // Writes through JsonUtils.mapper with "data" as root name, and rethrows serialization
            // failures unchecked.
            ObjectWriter writer = JsonUtils.mapper.writer().withRootName("data");
            return writer.writeValueAsString(entities);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @JsonIgnore
    public EntityData getOneEntityDataBy(String fieldName, String value) {

        for (EntityData entity : entities) {
            if(entity.containsFieldName(fieldName)) {
                String fieldValue = entity.getValue(fieldName).toString();
                if (value.equals(fieldValue)) {
                    return entity;
                }
            }
        }
        return new EntityData();
    }

    @JsonIgnore
    public EntityDataCollection getEntityDataBy(String fieldName, String value) {

        EntityDataCollection result = new EntityDataCollection();
        for (EntityData entity : entities) {
            if(entity.containsFieldName(fieldName)) {
            String fieldValue = entity.getValue(fieldName).toString();
                if (value.equals(fieldValue)) {
                result.add(entity);
            }
            }
        }
        return result;
    }

    @JsonIgnore
    public boolean isEmpty(){
        return entities.isEmpty();
    }

    @JsonIgnore
    public List<String> getNames(){
        List<String> result = new ArrayList<>();
        for (EntityData ed : entities){
            result.add(ed.getValue("name").toString());
        }
        return result;
    }


}
