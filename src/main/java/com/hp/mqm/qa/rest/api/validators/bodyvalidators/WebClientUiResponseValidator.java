/*
 * Validates that referenced entities in a response have types and subtypes allowed by metadata,
 * with rules that differ for UI-client and REST requests. validate stores the metadata and the
 * header mode in fields, then walks each entity, or each entity of a collection. mainValidation
 * recurses through non-empty reference fields, carrying the parent field and entity names. Only
 * leaf references, those with no non-empty reference fields of their own, are checked against the
 * parent field's target types in isCorrectTypeSubtype. A mismatch there throws instead of
 * returning false, so in practice validation fails by exception.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntity;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

/**
 * This class validate reference fields - their type and subtype.
 */
public class WebClientUiResponseValidator extends ValidatorBase {

    /**
     * Set by each metadata-aware validate call and read by every helper below, so the helpers work
     * only after validate has stored it.
     */
    private IMetadata metadata;
    /**
     * Chooses between the UI rules and the REST rules in isCorrectTypeSubtype, and is computed
     * once per validate call.
     */
    private boolean isUIHeader;

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) throws RuntimeException {
        // This overload always fails, because the checks cannot run without metadata.
        throw new RuntimeException("Metadata is null. Use another \"validate()\" method with metadata");
    }

    @Override
    public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) throws RuntimeException {

        if (metadata == null) {
            throw new RuntimeException("Metadata is null. Use another \"validate()\" method with metadata");
        }
        this.metadata = metadata;
        isUIHeader = isUIHeader(request);

        //from response body we get entity map to iterate each field/key
        Map<String, Object> bodyMap = JsonUtils.readJsonToMap(response.getBody());

        //if collection
        if (JsonUtils.isCollection(bodyMap)) {
            // Each collection member is validated separately with no parent context.
            List<Map<String, Object>> listEntities = JsonUtils.getCollection(bodyMap);
            for (Map<String, Object> entityMap : listEntities) {
                startValidation(entityMap);
            }
        } else { //single entity
            startValidation(bodyMap);
        }
    }

    private boolean startValidation(Map<String, Object> entityMap) {
        // Null parent names mean the top-level entity is only walked for references and is never
        // type-checked itself.
        return mainValidation(entityMap, null, null);
    }

    /**
     * This is main validation method. In this method we iterate all fields of some entity and:
     * If it is not reference field - continue iterator
     * If it is reference field - search inside if exist or not additional reference field. If not, compare by type and subtype with metadata.
     * If exist - start this main method again for already NEW entity.
     */
    private boolean mainValidation(Map<String, Object> entityMap, String parentFieldName, String parentEntityName) {
        boolean result = true;

        boolean isEntityHaveAnyReferenceField = false;
        //entity type
        String entityName = (String) entityMap.get("type");
        // Field metadata is looked up by the entity's "type" value, so every walked entity must
        // carry a "type" key.
        IFieldCollection fields = metadata.getFields(entityName);

        for (Map.Entry<String, Object> currentFieldMap : entityMap.entrySet()) {
            String currentFieldName = currentFieldMap.getKey();
            IField currentField = fields.getField(currentFieldName);
            // if current field is not reference field - go to the next field
            if (currentField == null || !currentField.isReference()) {
                // Fields unknown to metadata are skipped the same way as non-reference fields.
                continue;
            }
            // A reference value must be a JSON object, either an entity or a collection wrapper.
            Map<String, Object> referenceEntity = (Map<String, Object>) currentFieldMap.getValue();
            //if reference field is null or empty - we skip it, continue iteration
            if (referenceEntity == null || referenceEntity.size() <= 0) {
                continue;
            }

            isEntityHaveAnyReferenceField = true;

            // For a multi-valued reference, each member is recursed with the same parent field and
            // entity, so each member is checked against the same target types.
            if (JsonUtils.isCollection(referenceEntity)) {
                List<Map<String, Object>> referenceEntityCollection = JsonUtils.getCollection(referenceEntity);
                for (Map<String, Object> innerReferenceEntity : referenceEntityCollection) {
                    result &= mainValidation(innerReferenceEntity, currentFieldName, entityName);
                }
            } else {
                result &= mainValidation(referenceEntity, currentFieldName, entityName);
            }
        }
        // Example: a work item whose "owner" field holds a user with no reference fields. The user
        // has no references of its own, so it is checked against the target types of the work
        // item's "owner" field.
        if (!isEntityHaveAnyReferenceField && (parentFieldName != null && parentEntityName != null)) {
            List<String> targetTypes = getTargetTypes(metadata, parentFieldName, parentEntityName);
            result &= isCorrectTypeSubtype(entityMap, targetTypes);
        }
        return result;
    }

    /**
     * Reads the allowed target types of the parent entity's reference field from metadata.
     */
    private static List<String> getTargetTypes(IMetadata metadata, String fieldName, String entityName) {
        IFieldCollection fields = metadata.getFields(entityName);
        IField field = fields.getField(fieldName);
        return field.getFieldTypeData().getTypes();
    }

    /**
     * Compare type and subtype according with metadata
     */
    private boolean isCorrectTypeSubtype(Map<String, Object> referenceEntity, List<String> targetTypes) {
        // UI header: the check passes when the entity neither supports subtypes nor has a subtype
        // field, and when it has both it depends on the target types. Any mismatch between subtype
        // support and subtype presence fails. REST header: a subtype field always fails, and
        // otherwise the type must be a target.
        boolean result = false;
        String referenceEntityTypeName = (String) referenceEntity.get("type");
        boolean isEntitySupportSubtype = metadata.getEntities().getEntity(referenceEntityTypeName).supportSubtypes();
        boolean isContainsSubtypeField = referenceEntity.containsKey("subtype");
        if (isUIHeader) {
            if (!isEntitySupportSubtype && !isContainsSubtypeField) {
                result = true;
            } else if (isEntitySupportSubtype && isContainsSubtypeField) {
                result = validateFieldsValuesUIClient(referenceEntity, targetTypes);
            }
        } else {
            //for REST header
            if (!isContainsSubtypeField) {
                result = validateFieldsValuesRestClient(referenceEntity, targetTypes);
            }
        }

        // Every failed case throws, so this method never returns false.
        if (!result) {
            String errorMessage = String.format("The request %s Web Client (UI) header. The referenced entity \"%s\" %s support a subtype, but %s it",
                    isUIHeader ? "has" : "doesn't have",
                    referenceEntityTypeName, isEntitySupportSubtype ? "does" : "doesn't",
                    isContainsSubtypeField ? "contains" : " doesn't contain");
            throw new RuntimeException(errorMessage);
        }
        return result;
    }

    /**
     * Checks that the type of the referenced entity is one of the target types
     */
    private boolean validateFieldsValuesRestClient(Map<String, Object> referenceEntity, List<String> targetTypes) {
        boolean result = false;
        String entityType = (String) referenceEntity.get("type");
        // Example: targets ["user","team"] with type "user" pass, and type "release" fails.
        if (targetTypes.contains(entityType)) {
            result = true;
        }
        return result;
    }

    private boolean validateFieldsValuesUIClient(Map<String, Object> referenceEntity, List<String> targetTypes) {
        boolean result = false;
        String entityType = (String) referenceEntity.get("type");
        String entitySubType = (String) referenceEntity.get("subtype");
        IEntity entityMetadata = metadata.getEntities().getEntity(entityType);
        // A target may name either the base type or the subtype. For example, targets ["defect"]
        // accept type "work_item" with subtype "defect".
        if (entityMetadata.supportSubtypes() && (targetTypes.contains(entityType) || targetTypes.contains(entitySubType))) {
            result = true;
        }
        return result;
    }

    private static boolean isUIHeader(RequestData request) {
        Map<String, String> headers = request.getHeaders();
        // The header name and value are matched exactly and are case-sensitive. containsKey runs
        // first, so get() is not called for an absent header.
        return headers.containsKey("HPECLIENTTYPE") && headers.get("HPECLIENTTYPE").equals("HPE_MQM_UI");
    }
}
