/*
 * Creates and reads requirement entities through one EntityCRUDUtils bound to the metadata given
 * at construction. A requirement is created under a given parent and then read back by its new id,
 * so the caller receives the requested fields. Each response's status is checked (201 for a
 * create, 200 for a read) before its body is parsed.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.Map;

public class RequirementEntityUtils {

    private EntityCRUDUtils entityCRUDUtils;

    public RequirementEntityUtils(IMetadata metadataEntities) {
        entityCRUDUtils = new EntityCRUDUtils(metadataEntities);
    }

    /**
     * Returns only the first requirement_root entity in the response.
     */
    public EntityData readReqRoot() {

        RestData restData = entityCRUDUtils.readEntity("requirement_root");
        new StatusCodeValidator().validate200(restData);

        return EntityData.getFirstEntity(restData.getResponse().getBody());
    }

    public EntityData createRequirement(String reqType, EntityData parent, String fieldsToFetch) {

        Map<String, Object> fields = new HashMap<>();
        fields.put("parent", parent);


        // Only requirement_document gets an explicit phase, "phase.requirement_document.draft".
        // Other types send only the parent.
        switch (reqType) {
            case ("requirement_document"):
                fields.put("phase", getPhaseValue("phase." + reqType + ".draft"));
                break;
        }

        RestData requirementRestData = entityCRUDUtils.createEntity(reqType, fields);
        new StatusCodeValidator().validate201(requirementRestData);

        String id = JsonUtils.getFirstEntityId(requirementRestData.getResponse().getBody());
        EntityData requirement = readEntity(reqType, id, "fields=" + fieldsToFetch);

        return requirement;
    }

    /**
     * The id is a logical-name string used as given, not a numeric entity id.
     */
    private Map<String, Object> getPhaseValue(String phaseLogicalName) {

        Map<String, Object> phaseValue = new HashMap<>();
        phaseValue.put("id", phaseLogicalName);
        phaseValue.put("type", "phase");

        return phaseValue;
    }

    protected EntityData readEntity(String entityType, String entityId, String fields) {

        // With fields "fields=name" and id "1001", the query is fields=name&query="id='1001'".
        RestData restData = entityCRUDUtils.readEntity(entityType, fields + "&query=\"id='" + entityId + "'\"");
        new StatusCodeValidator().validate200(restData);

        return EntityData.getFirstEntity(restData.getResponse().getBody());
    }
}
