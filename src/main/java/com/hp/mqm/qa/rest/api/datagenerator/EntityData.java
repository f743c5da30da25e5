/*
 * Holds one JSON entity as a map from field name to value, for building request bodies and
 * checking responses. Values that arrive through the map or JSON constructors, or through
 * Jackson's any-setter, are normalized. Nested maps become HashMaps, nested collections become
 * lists sorted by JsonUtils.JsonComparatorForMap, and an "id" key, at the top level or in any
 * nested map, is stored as a string. Values passed to put or add are stored unchanged. Jackson
 * writes the map's entries as top-level properties through getEntity.
 */
package com.hp.mqm.qa.rest.api.datagenerator;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonDeserialize
public class EntityData implements Iterable<Map.Entry<String, Object>> {


    @JsonIgnore
    private Map<String, Object> entity = new LinkedHashMap<>();

    public EntityData() {
    }

    public EntityData(EntityData entityData){
        // The copy is shallow, so nested maps and lists are shared with the source. Being a
        // HashMap, it does not keep field order, and it skips the setEntity conversion.
        entity = new HashMap<>(entityData.getEntity());
    }

    public EntityData(String json) {
        // Each parsed field goes through setEntity so the same normalization applies as for
        // Jackson input.
        Map<String, Object> entityMap = JsonUtils.readJsonToMap(json);

        for(Map.Entry<String, Object> entry : entityMap.entrySet()){
            setEntity(entry.getKey(), entry.getValue());
        }
    }

    public EntityData(Map<String, Object> entityMap) {
        for(Map.Entry<String, Object> entry : entityMap.entrySet()) {
            setEntity(entry.getKey(), entry.getValue());
        }
    }

    @JsonIgnore
    public static EntityData getFirstEntity(String jsonString) {
        Map<String, Object> entityMap = null;
        Map<String, Object> map = JsonUtils.readJsonToMap(jsonString);
        if (JsonUtils.isCollection(map)) {
            List<Map<String, Object>> list = JsonUtils.getCollection(map);
            if (list.size() > 0) {
                entityMap = list.get(0);
            }
        } else {
            entityMap = map;
        }
        return new EntityData(entityMap);
    }

    /**
     * Returns this so calls can be chained. For example, put("id", 5) keeps an Integer, though
     * getId still returns "5".
     */
    public EntityData put(String fieldName, Object fieldValue) {
        entity.put(fieldName, fieldValue);
        return this;
    }

    public Boolean containsFieldName(String FieldName) {
        return entity.containsKey(FieldName);
    }

    /**
     * The live map is returned, so changes to it change this entity.
     */
    @JsonAnyGetter
    public Map<String, Object> getEntity() {
        return entity;
    }

    /**
     * Jackson calls this once for every property during deserialization.
     */
    @JsonAnySetter
    public void setEntity(String name, Object value) {


        if (value == null) {
            entity.put(name, value);
        } else if (value instanceof Map) {
            entity.put(name, convert((Map) value));
        } else if (value instanceof Collection) {
            entity.put(name, convert((Collection) value));
        } else {
            // Example: {"id": 1001, "name": "x"} is stored as id "1001" and name "x", so ids
            // compare equal whether the JSON carried a number or a string.
            entity.put(name, name.equals("id") ? value.toString() : value);
        }
    }

    /**
     * Elements are converted recursively, then the list is sorted. The stored order follows the
     * comparator, not the source order.
     */
    private Collection<Object> convert(Collection<Object> collection) {

        List<Object> result = new ArrayList<>(collection.size());
        collection.forEach(temp -> {
            if (temp instanceof Collection) {
                result.add(convert((Collection) temp));
            } else if (temp instanceof Map) {
                result.add(convert((Map) temp));
            } else {
                result.add(temp);
            }
        });
        Collections.sort(result, new JsonUtils.JsonComparatorForMap());
        return result;
    }

    private HashMap<String, Object> convert(Map<String, Object> map) {
        // Returns a HashMap, so field order inside nested maps is not kept.
        HashMap<String, Object> result = new HashMap<>(map.size());

        map.forEach((tmpKey, tmpValue) -> {
            if (tmpValue instanceof Collection) {
                result.put(tmpKey, convert((Collection) tmpValue));
            } else if (tmpValue instanceof Map) {
                result.put(tmpKey, convert((Map) tmpValue));
            } else {
                result.put(tmpKey, tmpKey.equals("id") ? tmpValue.toString() : tmpValue);
            }
        });
        return result;
    }

    /**
     * After this call, iteration and JSON output follow key sort order, and later puts stay
     * sorted.
     */
    public void convertToTree(){
        entity = new TreeMap<>(entity);
    }

    /**
     * Copies entries with putAll without any conversion, and overwrites existing keys.
     */
    public void add(Map<String, Object> entityMap) {
        entity.putAll(entityMap);
    }

    @JsonIgnore
    public Object getValue(String fieldName) {
        // A field that is present with a null value returns null instead of throwing, so absence
        // and null stay distinguishable.
        if (!entity.containsKey(fieldName)) {
            throw new NoSuchFieldError("Field [" + fieldName + "] not found in entity");
        }
        return entity.get(fieldName);
    }

    @JsonIgnore
    public String getId() {
        // Returns "" when there is no "id" field, otherwise the value's string form.
        String result = "";
        if (entity.containsKey("id")) {
            result = entity.get("id").toString();
        }
        return result;
    }

    @JsonIgnore
    public void removeField(String fieldName){
        if(entity.containsKey(fieldName)){
            entity.remove(fieldName);
        }
    }

    @JsonIgnore
    public void removeFields(Collection<String> fieldNames){
        fieldNames.forEach(this::removeField);
    }

    @Override
    public String toString() {
        return toJson();
    }

    @Override
    public Iterator<Map.Entry<String, Object>> iterator() {
        return entity.entrySet().iterator();
    }

    private String toJson() {
        try {
            return JsonUtils.mapper.writeValueAsString(entity);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    @JsonIgnore
    public boolean isIncludedIntoMap(Object entityMap){
        boolean result = true;
        if(entityMap instanceof Map<?,?>) {
            Map<String, Object> entityAsMap = (Map<String, Object>) entityMap;
            if(entityAsMap.containsKey("id")) {
                result &= getId().equals(String.valueOf(entityAsMap.get("id")));
                if (result && entityAsMap.containsKey("type")) {
                    result &= getValue("type").equals(entityAsMap.get("type"));
                }
            } else { result = false; }
        } else { result = false; }
        return result;
    }

    @JsonIgnore
    public boolean isEmpty(){
        return entity.isEmpty();
    }

    /**
     * Removes null, empty or default-valued fields; a string value of "backlog" is treated as empty too.
     */
    @JsonIgnore
    public void removeEmptyValues(){
        // Keys are collected first and removed after the loop. Removing from entity while
        // iterating its entrySet would throw ConcurrentModificationException.
        List<String> removeKeys = new ArrayList<>();
        for(Map.Entry<String, Object> entry : entity.entrySet()){
            String key = entry.getKey();
            Object val = entry.getValue();
            if(val == null){
                removeKeys.add(key);
            } else {
                if (val instanceof String) {
                    String stringValue = (String) val;
                    if(stringValue.isEmpty() || stringValue.equalsIgnoreCase("backlog")){
                        removeKeys.add(key);
                    }
                } else if (val instanceof Boolean) {
                    Boolean booleanValue = (Boolean) val;
                    if (!booleanValue){
                        removeKeys.add(key);
                    }
                } else if (val instanceof Integer) {
                    Integer intValue = (Integer) val;
                    if (intValue == 0){
                        removeKeys.add(key);
                    }
                } else if (val instanceof EntityDataCollection) {
                    EntityDataCollection valueMap = (EntityDataCollection) val;
                    if(valueMap.size() == 0) {
                        removeKeys.add(key);
                    }
                }
                else if (val instanceof HashMap) {
                    HashMap<String, Object> map = (HashMap<String, Object>) val;
                    if (map.containsKey("data")){
                        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map.get("data");
                        if (list.size() == 0){
                            removeKeys.add(key);
                        }
                    }
                }
            }
        }
        if(removeKeys.size() > 0) {
            for (String key : removeKeys) {
                entity.remove(key);
            }
        }
    }

    @JsonIgnore
    public Set<String> getFieldNames(){
        // Returns the live key set, so removing a name from it removes the field.
        return entity.keySet();
    }

    @JsonIgnore
    public Integer getFieldCount(){
        return entity.size();
    }

    // Every field of the given entity that also exists here must have the same value.
    @Override
    @JsonIgnore
    public boolean equals(Object e) {
        EntityData expected = (EntityData) e;
        // Fields found only on one side are skipped. For example, {a:1} equals {a:1, b:2} and also
        // {c:3}, but not {a:2}.
        for(Map.Entry<String, Object> exp_entry : expected){
            String exp_key = exp_entry.getKey();
            Object exp_value = exp_entry.getValue();
            // Each expected field triggers a linear scan of this entity's entries. The scan breaks
            // at the first key match because map keys are unique.
            for (Map.Entry<String, Object> act_entry : this) {
                if(act_entry.getKey().equals(exp_key)){
                    if(exp_value == null){
                        if (act_entry.getValue() == null){
                            // A null on both sides counts as a match.
                            break;
                        }
                        return false;
                    }
                    // At this point exp_value is not null; a null actual value here is a
                    // mismatch.
                    if(act_entry.getValue() == null || !act_entry.getValue().equals(exp_value)){
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }
}
