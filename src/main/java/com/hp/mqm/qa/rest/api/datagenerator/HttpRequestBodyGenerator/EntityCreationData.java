/*
 * Holds the settings for creating or updating entities: the required entity name, an optional
 * subtype, how many to make, which field names get generated values, which fields are sent with
 * fixed values, and whether only required fields are used. The constructor sets defaults, the
 * setters adjust them, and the getters return the held collection and map directly, so callers
 * share them rather than get copies.
 */
package com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator;

import com.hp.mqm.qa.rest.api.datagenerator.data.NameValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity creation and update description and settings holder
 * getEntityName() - required parameter
 */

public class EntityCreationData {
    private String entityName;
    private String entitySubtype;
    private int entityCount;
    private Collection<String> fieldsToGenerateAndAdd;
    private Map<String, Object> fieldsToAddAsIs;
    private boolean isRequiredFieldsOnly;
    private String parentId;

    public void setEntitySubtype(String entitySubtype) {
        this.entitySubtype = entitySubtype;
    }

    /**
     * Defaults are an empty subtype, one entity, no generated or fixed fields, and required fields
     * only.
     */
    public EntityCreationData(String entityName){
        this.entityName = entityName;
        this.entitySubtype = "";
        this.entityCount = 1;
        this.fieldsToGenerateAndAdd = new ArrayList<>();
        this.fieldsToAddAsIs = new HashMap<>();
        this.parentId = "";
        this.isRequiredFieldsOnly = true;
    }

    public EntityCreationData(String entityName, int entityCount) {
        this(entityName);
        setEntityCount(entityCount);
    }

    /**
     * Only counts of 1 or more are kept. A count of 0, or a negative one such as -3, throws and
     * leaves the previous count in place.
     */
    public void setEntityCount(int entityCount) {
        if(entityCount > 0) {this.entityCount = entityCount;}
        else {
            throw new RuntimeException("entityCount =" + entityCount + " but must be more than 0");
        }
    }

    /**
     * Builds a fresh map from the pairs, so a repeated name keeps its last value. A null list
     * yields an empty map, which then replaces the held map.
     */
    public void setFieldsByNameValuePairs(List<NameValue> fieldsToSet){
        Map<String, Object> tmpMap = new HashMap<>();
        if (fieldsToSet != null) {
            for (NameValue item : fieldsToSet) {
                tmpMap.put(item.name, item.value);
            }
        }
        setFieldsToAddAsIs(tmpMap);
    }

    /**
     * Null empties the held map in place. Any other map is stored by reference, not copied.
     */
    public void setFieldsToAddAsIs(Map<String, Object> fieldsToAddAsIs) {
        if (fieldsToAddAsIs == null) {this.fieldsToAddAsIs.clear();}
        else {this.fieldsToAddAsIs = fieldsToAddAsIs;}
    }

    public void setFieldsToGenerateAndAdd(String... fieldsToGenerateAndAdd) {
        setFieldsToGenerateAndAdd(Arrays.asList(fieldsToGenerateAndAdd));
    }

    /**
     * Follows the same rule as the fixed fields: null empties the held collection, and any other
     * collection is kept by reference.
     */
    public void setFieldsToGenerateAndAdd(Collection<String> fieldsToGenerateAndAdd) {
        if (fieldsToGenerateAndAdd == null) {this.fieldsToGenerateAndAdd.clear();}
        else {this.fieldsToGenerateAndAdd = fieldsToGenerateAndAdd;}
    }

    public void setFields(List<String> fieldsNameToGenerate, Map<String, Object> fieldsToSet) {
        setFieldsToGenerateAndAdd(fieldsNameToGenerate);
        setFieldsToAddAsIs(fieldsToSet);
    }

    public void setIsRequiredFieldsOnly(boolean isRequiredFieldsOnly) {
        this.isRequiredFieldsOnly = isRequiredFieldsOnly;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntitySubtype() {
        return entitySubtype;
    }

    public int getEntityCount() {
        return entityCount;
    }

    public boolean isRequiredFieldsOnly() {
        return isRequiredFieldsOnly;
    }

    public Collection<String> getFieldsToGenerateAndAdd() {
        return fieldsToGenerateAndAdd;
    }

    public Map<String, Object> getFieldsToAddAsIs() {
        return fieldsToAddAsIs;
    }
}
