/*
 * Produces the value of a hierarchical entity's parent field as an EntityData holding only id and
 * type. getValue asks getParent, which reads the entity's hierarchy metadata and then does one of
 * three things: it takes the hierarchy root, it creates a new entity through the client, or it
 * reads existing candidates via readParentIds and picks one. Index choices go through
 * ValueGeneratorUtils.getNextInt with the inherited useRandomValues flag, so that one flag drives
 * both the parent type and the parent id. updateValue reuses getValue, except for features, which
 * keep their old parent.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.data.Parent;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHierarchy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentValueGenerator extends ReferenceValueGenerator {

    public ParentValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
        super(orc, field, useRandomValues);
    }

    @Override
    public Object getValue() {
        Parent parent = getParent(field.getEntityName());
        Map<String, Object> map = new HashMap<>();
        map.put("id", parent.getEntityId());
        map.put("type", parent.getEntityName());
        return new EntityData(map);
    }

    private Parent getParent(String entityName) {
        IHierarchy hierarchy = orc.getMetadataEntities().getEntity(entityName).getHierarchy();
        String parentEntityName;
        String parentEntityId;

        String rootEntityName = hierarchy.type();
        List<String> parentEntityNames = hierarchy.parentTypes();
        // The root is used when the entity is itself the root type or may sit directly under the
        // root; its id then comes from the hierarchy metadata and no REST call is made.
        if (entityName.equals(rootEntityName) || parentEntityNames.contains(rootEntityName)) {
            parentEntityName = rootEntityName;
            parentEntityId = hierarchy.id().toString();
        } else {
            // Otherwise one allowed parent type is chosen; with parentTypes [a, b], getNextInt
            // gets the bounds 0 and 2.
            parentEntityName = parentEntityNames.get(ValueGeneratorUtils.getNextInt(useRandomValues, 0, parentEntityNames.size()));
            // When the entity may be nested under its own type, a fresh entity of that type is
            // created rather than read, and the id of the first entity in the response is used.
            if (parentEntityName.equals(entityName)) {
                RestData restDataCreate = orc.createAndValidate(parentEntityName);
                parentEntityId = JsonUtils.getFirstEntityId(restDataCreate.getResponse().getBody());
            } else {
                List<String> parentEntityIds = readParentIds(entityName, parentEntityName);
                if (parentEntityIds.size() > 0) {
                    parentEntityId = parentEntityIds.get(ValueGeneratorUtils.getNextInt(useRandomValues, 0, parentEntityIds.size()));
                } else {
                    RestData restDataCreate = orc.createAndValidate(parentEntityName);
                    new StatusCodeValidator().validate201(restDataCreate);
                    parentEntityId = JsonUtils.getFirstEntityId(restDataCreate.getResponse().getBody());
                }
            }
        }
        Parent result = new Parent();
        result.setEntityName(parentEntityName);
        result.setEntityId(parentEntityId);
        return result;
    }

    private List<String> readParentIds(String entityName, String parentEntityName) {
        List<String> parentEntityIds;
        // Requirement documents under requirement folders read only folders whose child_type is
        // not 2; every other pair reads all entities of the parent type.
        if (entityName.equals("requirement_document") && parentEntityName.equals("requirement_folder")) {
            EntityDataCollection result = orc.readWithQuery(parentEntityName, "&query=\"!(child_type=2)\"");
            parentEntityIds = result.getIds();
        } else {
            RestData restDataRead = orc.readAndValidate(parentEntityName);
            parentEntityIds = JsonUtils.getEntityId(restDataRead.getResponse().getBody());
        }
        return parentEntityIds;
    }

    @Override
    public Object updateValue(Object oldValue) {
        // The type name is matched case-insensitively; every entity other than a feature gets a
        // newly resolved parent, which may create entities.
        if (field.getEntityName().equalsIgnoreCase("feature")){
            return oldValue;
        }
        else {
            return getValue();
        }
    }
}
