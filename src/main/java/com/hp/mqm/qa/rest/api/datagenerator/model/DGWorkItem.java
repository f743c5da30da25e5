/*
 * Generates work-item data in which sprint and milestone are chosen to match the generated
 * release. Creation (generateFields) and VALID_VALUES updates (generateFieldsUpdate) first run
 * generateSpecificFields on the shared result, then delegate to the base class with the same field
 * list. Fields whose types include scm_commit are ignored.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DGWorkItem extends DGBaseEntity {
    private String RELEASE_FIELD_NAME = "release";
    private String SPRINT_FIELD_NAME = "sprint";
    private String MILESTONE_FIELD_NAME = "milestone";


    /**
     * @param metadata   on this data generator will work
     * @param entityName name of entity on which this data generator will work
     */
    public DGWorkItem(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Runs before the base call, so release, sprint and milestone are set in result first.
        generateSpecificFields(result, fieldsToGenerate);
        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Any field carrying the scm_commit type is skipped; other fields are left to the base
        // rule.
        if (fieldTypeData.getTypes().contains("scm_commit")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // Only VALID_VALUES updates get the linked release, sprint and milestone; other modes pass
        // straight to the base update.
        if (updateMode.equals(UpdateMode.VALID_VALUES)) {
            generateSpecificFields(result, fieldsForUpdate);
        }
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }

    private void generateSpecificFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Sprint and milestone are handled here only when release is requested and absent; if
        // release is already set, all three are left to the base generator.
        if (fieldsToGenerate.contains(RELEASE_FIELD_NAME) && !result.containsFieldName(RELEASE_FIELD_NAME)) {
            // The returned value is cast to EntityData below, and its entity is used as the
            // related release.
            Object release = addField(result, RELEASE_FIELD_NAME);
            if (fieldsToGenerate.contains(SPRINT_FIELD_NAME) && !result.containsFieldName(SPRINT_FIELD_NAME)) {
                // Maps release to the new release's entity so the reference generator picks a
                // sprint tied to that release.
                HashMap<String, Object> relatedFields = new HashMap<>();
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData) release).getEntity());
                result.put(SPRINT_FIELD_NAME,
                        new ReferenceValueGenerator(metadata,
                                metadata.getFields(entityName).getField(SPRINT_FIELD_NAME),
                                ValueGenerator.getUseRandomValues())
                                .getValue(relatedFields));
            }
            if (fieldsToGenerate.contains(MILESTONE_FIELD_NAME) && !result.containsFieldName(MILESTONE_FIELD_NAME)) {

                // A separate map with the same release entity, so the milestone is drawn for the
                // same release as the sprint.
                HashMap<String, Object> relatedFields = new HashMap<>();
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData) release).getEntity());
                result.put(MILESTONE_FIELD_NAME,
                        new ReferenceValueGenerator(metadata,
                                metadata.getFields(entityName).getField(MILESTONE_FIELD_NAME),
                                ValueGenerator.getUseRandomValues()).getValue(relatedFields));
            }
        }
    }
}
