/*
 * Creates phases and transitions for a given entity type, sending each through
 * RestUtils.createEntityWithFields. A new phase references the metaphase found by querying the
 * type the entity is a subtype of. When a start phase is requested, an existing one is looked up
 * first and returned if found. Transitions link source and target phases through {type, id}
 * references built by phaseEntity. The overloads take raw ids or the RestData of earlier requests
 * and all end in the six-argument form.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.util.HashMap;
import java.util.Map;

/**
 * Class to generate basic entity values, to create transitions
 */
public class PhaseUtils {

    /**
     * Each null argument leaves its field out of the body rather than sending it as null, while
     * "entity" is always set.
     */
    public static RestData createTransition(IMetadata metdataEntity, String entityName,
                                            String sourcePhaseId, String targetPhaseId,
                                            Boolean isPrimary, Boolean isSystem) {
        Map<String, Object> transitionEntity = new HashMap<>();

        if (sourcePhaseId != null) transitionEntity.put("source_phase", phaseEntity(sourcePhaseId));
        if (targetPhaseId != null) transitionEntity.put("target_phase", phaseEntity(targetPhaseId));

        transitionEntity.put("entity", entityName);

        if (isPrimary != null) transitionEntity.put("is_primary", isPrimary);
        if (isSystem != null) transitionEntity.put("is_system", isSystem);
        return RestUtils.createEntityWithFields(metdataEntity, "transition", transitionEntity);
    }

    /**
     * Wraps a phase id as a {type:phase, id} reference so it can stand as a field value in an
     * entity body.
     */
    public static EntityData phaseEntity(String id) {
        Map<String,Object> map = new HashMap<>();
        map.put("type", "phase");
        map.put("id", id);
        return new EntityData(map);
    }

    public static RestData createTransition(IMetadata metadata, String entityName, String sourcePhaseId, String targetPhaseId) {
        return createTransition(metadata, entityName, sourcePhaseId, targetPhaseId, null, null);
    }

    /**
     * Unlike the two overloads below, this one accepts a null source or target and then simply
     * omits that phase from the transition.
     */
    public static RestData createTransition(IMetadata metadata, String entityName, RestData source, RestData target) {
        String sourcePhaseId = null;
        String targetPhaseId = null;
        if (source != null) {
            sourcePhaseId = RestDataUtils.getFirstEntityId(source);
        }

        if (target != null) {
            targetPhaseId = RestDataUtils.getFirstEntityId(target);
        }

        return createTransition(metadata, entityName, sourcePhaseId, targetPhaseId, null, null);
    }

    /**
     * Source and target must be non-null here, because their first entity ids are read directly.
     */
    public static RestData createTransition(IMetadata metadata, String entityName, RestData source, RestData target,
                                            Boolean isPrimary, Boolean isSystem) {
        String sourcePhaseId = RestDataUtils.getFirstEntityId(source);
        String targetPhaseId = RestDataUtils.getFirstEntityId(target);

        return createTransition(metadata, entityName, sourcePhaseId, targetPhaseId, isPrimary, isSystem);

    }

    public static RestData createTransition(IMetadata metadata, String entityName, RestData source, RestData target, Boolean isPrimary) {
        String sourcePhaseId = RestDataUtils.getFirstEntityId(source);
        String targetPhaseId = RestDataUtils.getFirstEntityId(target);

        return createTransition(metadata, entityName, sourcePhaseId, targetPhaseId, isPrimary, null);

    }

    /**
     * Always creates a non-start phase.
     */
    public static RestData createPhase(IMetadata metadata, String entityName) {
        return createPhase(metadata, entityName, false);
    }

    public static RestData createPhase(IMetadata metadata, String entityName, Boolean isStartPhase) {
        // isStartPhase is unboxed here, so it must not be null.
        if (isStartPhase) {
            // For entityName "defect" the query becomes
            // query="entity='defect';is_start_phase=true".
            RestData startPhaseInDB = RestUtils.readEntityWithQuery(metadata, "phase", "query=\"entity='" + entityName + "';is_start_phase=true\"");
            // An empty id is treated as meaning no start phase exists yet for this entity, so
            // creation goes ahead.
            String startPhaseId = RestDataUtils.getFirstEntityId(startPhaseInDB);
            // reuse an existing start phase instead of creating another one
            if (!startPhaseId.isEmpty()) return startPhaseInDB;
        }

        Map<String, Object> phaseEntity = new HashMap<>();

        phaseEntity.put("entity", entityName);

        // The metaphase is looked up by the entity's parent type from the metadata, not by
        // entityName itself.
        String aggregatedType = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();

        RestData metaphase = RestUtils.readEntityWithQuery(metadata, "metaphase", "query=\"entity='" + aggregatedType + "'\"");
        // The first metaphase returned for that parent type is the one the new phase references.
        String metaphaseId = RestDataUtils.getFirstEntityId(metaphase);

        Map<String, Object> map = new HashMap<>();
        map.put("type", "metaphase");
        map.put("id", metaphaseId);
        EntityData metaphaseReference = new EntityData(map);

        phaseEntity.put("metaphase", metaphaseReference);
        // is_start_phase is sent only when it is true, and omitted otherwise.
        if (isStartPhase) {
            phaseEntity.put("is_start_phase", true);
        }
        // This path returns the create response, while the reuse path above returns the read
        // response. Callers can take the first entity id from either one.
        return RestUtils.createEntityWithFields(metadata, "phase", phaseEntity);
    }

    /**
     * Produces a JSON body holding only a target_phase reference, serialized by getJsonString.
     */
    public static String putPhaseBody(String targetPhaseId) {

        Map<String, Object> transitionEntity = new HashMap<>();
        transitionEntity.put("target_phase", phaseEntity(targetPhaseId));

        String body = HttpRequestBodyGeneratorUtils.getJsonString(transitionEntity);

        return body;
    }

    /**
     * Creates a fresh non-start phase for entityType and returns it as {"phase": {type, id}},
     * ready to merge into another entity's fields.
     */
    public static Map<String, Object> createPhaseField(IMetadata metadata, String entityType) {
        RestData phase = createPhase(metadata, entityType);
        String phaseId = RestDataUtils.getFirstEntityId(phase);
        Map<String, Object> map = new HashMap<>();
        map.put("type", "phase");
        map.put("id", phaseId);
        EntityData phaseValue = new EntityData(map);
        Map<String, Object> fields = new HashMap<>();
        fields.put("phase", phaseValue);
        return fields;

    }

}
