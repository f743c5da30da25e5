/*
 * Generates the parent reference of a new entity by finding a parent type and id from the entity's
 * hierarchy metadata, reading or creating entities over REST when needed. getValue calls getParent
 * and wraps the result as an EntityData with "id" and "type", and updateValue reuses getValue
 * except for features. The choice among parent types and among existing parents is random when
 * useRandomValues is set and takes the first item otherwise.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.data.Parent;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHierarchy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentValueGenerator extends ReferenceValueGenerator {

    public ParentValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(metadata, field, useRandomValues);
    }

    @Override
    public Object getValue() {
        Parent parent = getParent(metadata, field.getEntityName());

        Map<String, Object> map = new HashMap<>();
        map.put("id", parent.getEntityId());
        map.put("type", parent.getEntityName());

        return new EntityData(map);
    }

    /**
     * When the entity is itself the root type, or the root type is one of its allowed parents, the
     * root type and the hierarchy's own id are used with no REST call. Otherwise one of the parent
     * types is chosen, and parentTypes must then be non-empty or the index lookup throws.
     */
    private Parent getParent(IMetadata metadata, String entityName) {
        String parentEntityName;
        String parentEntityId;

        IHierarchy hierarchy = metadata.getEntities().getEntity(entityName).getHierarchy();
        String rootEntityName = hierarchy.type();
        List<String> parentEntityNames = hierarchy.parentTypes();


        if (entityName.equals(rootEntityName) || parentEntityNames.contains(rootEntityName)) {

            parentEntityName = rootEntityName;
            parentEntityId = hierarchy.id().toString();

        } else {
            parentEntityName = parentEntityNames.get(ValueGeneratorUtils.getNextInt(useRandomValues, 0, parentEntityNames.size()));

            // An entity whose chosen parent type is its own type always gets a newly created
            // entity of that type as its parent, and existing ones are not read. A create response
            // other than 201 fails validation before any id is read.
            if (parentEntityName.equals(entityName)) {
                RestData restDataCreate = RestUtils.createEntity(metadata, parentEntityName);
                new StatusCodeValidator().validate201(restDataCreate);
                parentEntityId = JsonUtils.getFirstEntityId(restDataCreate.getResponse().getBody());
            } else {
                RestData restDataRead = RestUtils.readEntity(metadata, parentEntityName);
                List<String> parentEntityIds = JsonUtils.getEntityId(restDataRead.getResponse().getBody());

                // Existing entities of the parent type are used first, and only an empty read
                // result leads to a create.
                if (parentEntityIds.size() > 0) {
                    parentEntityId = parentEntityIds.get(ValueGeneratorUtils.getNextInt(useRandomValues, 0, parentEntityIds.size()));
                } else {
                    RestData restDataCreate = RestUtils.createEntity(metadata, parentEntityName);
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

    @Override
    public Object updateValue(Object oldValue) {
        // A feature keeps its existing parent
        if (field.getEntityName().equalsIgnoreCase("feature")) {
            return oldValue;
        } else {
            // Every other entity gets a newly chosen parent, which may read or create entities
            // over REST on each call.
            return getValue();
        }
    }

}
