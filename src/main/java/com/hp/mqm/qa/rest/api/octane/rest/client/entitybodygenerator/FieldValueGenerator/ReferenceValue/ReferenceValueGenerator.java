/*
 * Generates values for reference fields while entity bodies are built, either by reusing entities
 * found through a REST read or by creating new ones. getValue and updateValue run the same chain
 * of checks on the field's metadata. list_root gives null, hierarchical parent fields go to
 * ParentValueGenerator and list types go to ListValueGenerator. Fields the DGEntity ignores get an
 * empty value, user tags go to UserTagValueGenerator, and the rest go to getEntityData. That reads
 * candidate ids with the query from getQueryString, lets shouldCreateNew choose between reuse and
 * creation, and wraps the ids as type/id maps, either singly or as a collection of at most three.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.ExistRelation;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.Relation;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.BaseValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model.DGEntityFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReferenceValueGenerator extends BaseValueGenerator {

    public ReferenceValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.REFERENCE, orc, field, useRandomValues);
    }

    /**
     * Multi-valued fields get an empty collection and single-valued fields get null, the same
     * result getValue gives for ignored fields.
     */
    @Override
    public Object getEmptyValue() {
        if (orc.getMetadataFields(field.getEntityName()).getField(field.getName()).getFieldTypeData().getMultiple()) {
            return new EntityDataCollection();
        }
        return null;
    }

    public Object getEmptyWrongValue() {
        return "";
    }

    @Override
    public Object getValueForNegativeTest() {
        return new HashMap<>();
    }

    @Override
    public Object getValue() {
        return getValue(new HashMap<String, Object>());
    }

    /**
     * Entries in relatedFields become filter terms in the read query for candidates and are passed
     * as field values when a new entity must be created.
     */
    public Object getValue(HashMap<String, Object> relatedFields) {
        String fieldName = field.getName();
        String entityName = field.getEntityName();
        if (fieldName.equals("list_root")) {
            return null;
        }

        if (fieldName.equals("parent") && orc.getMetadataEntities().getEntity(entityName).supportHierarchy()) {
            return new ParentValueGenerator(orc, field, useRandomValues).getValue();
        }

        FieldTypeData fieldTypeData = orc.getMetadataFields(entityName).getField(fieldName).getFieldTypeData();
        List<String> referenceEntityTypeNames = fieldTypeData.getTypes();
        // The type is resolved before the list check, so for subtype-capable types the check runs
        // on one randomly picked subtype.
        String referenceEntityTypeName = getReferenceEntityType(referenceEntityTypeNames);
        Boolean isMultiple = fieldTypeData.getMultiple();


        if (referenceEntityTypeName.contains("list")) {
            return new ListValueGenerator(orc, field, useRandomValues).getValue();
        }

        if ((DGEntityFactory.getDGEntity(orc, entityName).ignoreField(fieldTypeData))) {
            return isMultiple ? new EntityDataCollection() : null;
        }

        // This tests the whole list of allowed types, not only the picked one.
        if (referenceEntityTypeNames.contains("user_tag")) {
            return new UserTagValueGenerator(orc, field, useRandomValues).getValue();
        }

        return getEntityData(isMultiple, referenceEntityTypeName, relatedFields);
    }

    private Object getEntityData(Boolean isMultiple, String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
        List<String> existingEntityIds = getExistingEntityIds(referenceEntityTypeName, relatedFields);
        if (isMultiple) {
            return getMultipleEntityData(referenceEntityTypeName, existingEntityIds, relatedFields);
        }else{
            return getSingleEntityData(referenceEntityTypeName, existingEntityIds, relatedFields);
        }
    }

    private Object getMultipleEntityData(String referenceEntityTypeName, List<String> existingEntityIds, HashMap<String, Object> relatedFields) {
        int numberOfEntitiesToCreate = 2;
        List<String> entityIds = new ArrayList<>();
        if (shouldCreateNew(existingEntityIds, true, referenceEntityTypeName)) {
            for (int i = 0; i < numberOfEntitiesToCreate; i++) {
                String id = createNewEntity(referenceEntityTypeName, relatedFields);
                // Empty ids are skipped, so the result can hold fewer than two entries.
                if (!id.isEmpty()) {
                   entityIds.add(id);
                }
            }
        } else {
            entityIds.addAll(existingEntityIds);
        }
        EntityDataCollection createdEntitiesEntityData = new EntityDataCollection();
        for(String referenceId : entityIds){
            createdEntitiesEntityData.add(getMapOfFields(referenceEntityTypeName, referenceId));
            // The size is checked after each add, so at most three references are returned; with
            // five existing ids, three are added and the loop stops.
            if(createdEntitiesEntityData.size() > 2){
                break;
            }
        }
        return createdEntitiesEntityData.size() >= 1 ? createdEntitiesEntityData : new EntityDataCollection();
    }

    private Map<String, Object> getMapOfFields(String referenceEntityTypeName, String referenceId){
        Map<String, Object> map = new HashMap<>();
        map.put("type", referenceEntityTypeName);
        map.put("id", referenceId);
        return map;
    }

    private EntityData getSingleEntityData(String referenceEntityTypeName, List<String> existingEntityIds, HashMap<String, Object> relatedFields) {
        String referenceId;
        if (shouldCreateNew(existingEntityIds, false, referenceEntityTypeName)) {
            referenceId = createNewEntity(referenceEntityTypeName, relatedFields);
        } else {
            // Reuse takes the first id; since the read query orders by id, that is the lowest
            // matching id.
            referenceId = existingEntityIds.get(0);
        }
        return new EntityData(getMapOfFields(referenceEntityTypeName, referenceId));
    }

    private boolean shouldCreateNew(List<String> existingEntityIds, boolean isMultiple, String referenceEntityTypeName) {
        // When the referenced entity should not reuse existing entities and random values are off,
        // a new one is created whatever the read found.
        if (!DGEntityFactory.getDGEntity(orc, referenceEntityTypeName).shouldUseExistingEntity() && (!useRandomValues)) {
            return true;
        }
        if (isMultiple) {
            // Multi-valued fields need at least two existing ids before they reuse them; with one
            // existing defect, two new defects are created. workspace_user is never created here,
            // so one existing user is reused, and no existing users give an empty collection.
            return existingEntityIds.size() < 2 && !referenceEntityTypeName.equals("workspace_user");
        } else {
            return existingEntityIds.isEmpty();
        }
    }

    private String createNewEntity(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
        RestData restDataCreate;
        // Phases are made by PhaseValueGenerator, which gets this field's name rather than the
        // referenced type; other types are created with relatedFields as their field values.
        if (referenceEntityTypeName.equals("phase")) {
            PhaseValueGenerator phase = new PhaseValueGenerator(orc);
            restDataCreate = phase.createPhase(field.getName());
        } else {
            restDataCreate = orc.createAndValidateEntityWithFields(referenceEntityTypeName, relatedFields);
        }
        return JsonUtils.getFirstEntityId(restDataCreate.getResponse().getBody());
    }

    private List<String> getExistingEntityIds(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
        String url = orc.buildUrl(referenceEntityTypeName);
        String query = getQueryString(referenceEntityTypeName, relatedFields);
        // getQueryString always starts with order_by=id, so the question mark is always appended.
        String urlWithQuery = url + (query.isEmpty() ? "" : "?" + query);
        RestData restDataRead = orc.get(urlWithQuery);
        StatusCodeValidator.validate200(restDataRead);
        // For a release's teams field the read still runs and must answer 200, but its ids are
        // dropped, so shouldCreateNew always chooses to create.
        if(field.getEntityName().equals("release") && field.getName().equals("teams")){
            return  new ArrayList<String>();
        }else {
            return JsonUtils.getEntityId(restDataRead.getResponse().getBody());
        }
    }

    private String getQueryString(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
        StringBuffer query = new StringBuffer();

        // Release candidates are limited to activity_level 0 and, unless a programs value is
        // given, to releases with no program.
        if (referenceEntityTypeName.equals("release")) {
            if (!relatedFields.containsKey("programs")){
                query.append("(programs={null});");
            }
            query.append("(activity_level=0)");
        }

        // Each related field adds one parenthesised term. A collection becomes {id%20IN%201,2}, a
        // map becomes {id=5} from its id key, and any other value is single-quoted.
        for (String field : relatedFields.keySet()) {
            if (!query.toString().isEmpty()) {
                query.append(";");
            }
            String fieldValue = "";
            if (relatedFields.get(field) instanceof EntityDataCollection) {
                fieldValue = "{id%20IN%20" + ((EntityDataCollection) relatedFields.get(field)).getEntities().stream().map(EntityData::getId).collect(Collectors.joining(",")) + "}";
            } else if (relatedFields.get(field) instanceof HashMap) {
                fieldValue = "{id=" + ((HashMap) relatedFields.get(field)).get("id") + "}";
            } else {
                fieldValue = "'" + relatedFields.get(field) + "'";
            }

            // For releases a given programs value still admits releases with no program; with
            // programs set to a map with id 5 the query becomes
            // order_by=id&query="(activity_level=0);(programs={null}||programs={id=5})".
            if (referenceEntityTypeName.equals("release") && field.equals("programs")) {
                query.append("(programs={null}||" + field + "=" + fieldValue + ")");
            } else {
                query.append("(" + field + "=" + fieldValue + ")");
            }
        }
        if (referenceEntityTypeName.equals("phase")) {
            if (!query.toString().isEmpty()) {
                // The phase entity filter is joined with ";", so inside the quoted query it
                // follows any field conditions.
                query.append(";");
            }
            query.append("entity='" + this.field.getEntityName() + "'");
        }

        // With no terms the result is just order_by=id; for a phase reference from a defect field
        // with no related fields it is order_by=id&query="entity='defect'".
        String returnQuery = "order_by=id";

        if (!query.toString().isEmpty()) {
            query.insert(0, "&query=\"");
            query.append("\"");
        }
        returnQuery += query.toString();
        return returnQuery;
    }

    /**
     * An empty type list gives an empty string. When the first type supports subtypes, the method
     * drops subtypes that are hierarchical with no parent types, those whose REST methods lack
     * POST, and model_based_test, then picks one of the rest with rand. At least one must remain,
     * since nextInt needs a positive bound. Otherwise the first listed type is used.
     */
    private String getReferenceEntityType(List<String> referenceEntityTypeNames) {
        String referenceEntityTypeName = "";
        if (!referenceEntityTypeNames.isEmpty()) {
            if (orc.getMetadataEntities().getEntity(referenceEntityTypeNames.get(0)).supportSubtypeOf()) {
                List<String> entitySubTypes = referenceEntityTypeNames;
                for (Iterator<String> iterator = entitySubTypes.iterator(); iterator.hasNext(); ) {
                    String subtype = iterator.next();
                    if ((orc.getMetadataEntities().getEntity(subtype).supportHierarchy()) && orc.getMetadataEntities().getEntity(subtype).getHierarchy().parentTypes().isEmpty()) {
                        iterator.remove();
                        // already removed, a second remove would throw
                        continue;
                    }
                    if (!orc.getMetadataEntities().getEntity(subtype).getRest().methods().contains("POST")) {
                        iterator.remove();
                    }
                }
                if (entitySubTypes.contains("model_based_test")) {
                    entitySubTypes.remove("model_based_test");
                }
                Integer randomSubtypeIndex = rand.nextInt(entitySubTypes.size());
                referenceEntityTypeName = entitySubTypes.get(randomSubtypeIndex);
            } else {
                referenceEntityTypeName = referenceEntityTypeNames.get(0);
            }
        }
        return referenceEntityTypeName;
    }

    /**
     * Uses the first relation linking the two names and returns true only when the main entity's
     * cardinality there is "one". With no such relation it throws a RuntimeException that lists
     * every known relation name, or "No relations found" when there are none.
     */
    public boolean isCreateNewEntity(String entityName, String referencedEntityName) {
        IRelationCollection relations = orc.getMetadataRelations();
        ExistRelation internalRelations = null;
        boolean result = false;
        for (Relation relation : relations) {
            internalRelations = relation.getRelationByEntitiesNames(entityName, referencedEntityName);
            if (internalRelations != null) {
                break;
            }
        }
        if (internalRelations == null) {
            String allRelations = "No relations found";
            if (relations != null && relations.getRelationNames() != null && !relations.getRelationNames().isEmpty()) {
                allRelations = relations.getRelationNames().toString();
            }
            throw new RuntimeException("Can't find relation between " + entityName + " and " + referencedEntityName + "\n" + "all existing relations = " + allRelations);
        } else {
            Map<String, String> cardinalitiesByEntitiesNames = internalRelations.getCardinalitiesByEntitiesNames(entityName, referencedEntityName);
            String cardynalityOfMainEntity = cardinalitiesByEntitiesNames.get(entityName);
            if (cardynalityOfMainEntity.equals("one")) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public Boolean supportWrongValue() {
        return true;
    }

    @Override
    public Object getWrongValue() {
        return 100500;
    }

    /**
     * Keeps getValue's order, but the list and user tag helpers receive oldValue, and the last
     * step starts from empty related fields, so a reference is resolved anew instead of keeping
     * oldValue.
     */
    @Override
    public Object updateValue(Object oldValue) {
        String fieldName = field.getName();
        String entityName = field.getEntityName();
        if (fieldName.equals("list_root")) {
            return null;
        }

        if (fieldName.equals("parent") && orc.getMetadataEntities().getEntity(entityName).supportHierarchy()) {
            return new ParentValueGenerator(orc, field, useRandomValues).updateValue(oldValue);
        }

        FieldTypeData fieldTypeData = orc.getMetadataFields(entityName).getField(fieldName).getFieldTypeData();
        List<String> referenceEntityTypeNames = fieldTypeData.getTypes();
        String referenceEntityTypeName = getReferenceEntityType(referenceEntityTypeNames);
        Boolean isMultiple = fieldTypeData.getMultiple();


        if (referenceEntityTypeName.contains("list")) {
            return new ListValueGenerator(orc, field, useRandomValues).updateValue(oldValue);
        }

        if ((DGEntityFactory.getDGEntity(orc, entityName).ignoreField(fieldTypeData))) {
            if (isMultiple) {
                return new EntityDataCollection();
            }
            return  null;
        }

        if (referenceEntityTypeNames.contains("user_tag")) {
            return new UserTagValueGenerator(orc, field, useRandomValues).updateValue(oldValue);
        }

        HashMap<String, Object> relatedFields = new HashMap<>();
        return getEntityData(isMultiple, referenceEntityTypeName, relatedFields);
    }
}
