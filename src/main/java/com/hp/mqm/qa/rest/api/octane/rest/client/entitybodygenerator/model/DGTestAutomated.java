/*
 * Generates bodies for automated tests on top of the base entity generator. Before the base update
 * runs, a requested executable field is set to false on the old entity. During field update, a
 * requested program is taken from the body or generated. When product_areas is also requested and
 * not yet in the body, a reference generator produces it and is given that program as a related
 * field. The remaining fields are left to the base class.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.HashMap;
import java.util.List;

/**
 * Generate a new entity data objects, for different actions
 */
public class DGTestAutomated extends DGBaseEntity {

    private final String EXECUTABLE_FIELD_NAME = "executable";
    private String PROGRAM_FIELD_NAME = "program";
    private String PRODUCT_AREAS_FIELD_NAME = "product_areas";

    /**
     * C'tor
     *
     * @param orc         OctaneRestClient instance
     * @param entityName entityName of the entity
     */
    public DGTestAutomated(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {

        // Writes false into the old entity passed in, so the base update sees false as its old
        // value and the caller's object changes too.
        fieldsForUpdate.stream().
                filter(field -> field.equals(EXECUTABLE_FIELD_NAME)).
                forEach(field -> entityOld.put(field,false));

        return super.generateEntityUpdate(entityOld,fieldsForUpdate,updateMode);
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        if (fieldsForUpdate.contains(PROGRAM_FIELD_NAME)) {
            // Reuses a program already in the body, or has addField generate one and return it.
            Object program = !result.containsFieldName(PROGRAM_FIELD_NAME) ? addField(result, PROGRAM_FIELD_NAME) : result.getValue(PROGRAM_FIELD_NAME);


            if(fieldsForUpdate.contains(PRODUCT_AREAS_FIELD_NAME) && !result.containsFieldName(PRODUCT_AREAS_FIELD_NAME)) {
                HashMap<String, Object> relatedFields = new HashMap<>();
                // The cast assumes program is EntityData; its inner entity map is handed to the
                // reference generator under the program key.
                relatedFields.put(PROGRAM_FIELD_NAME, ((EntityData) program).getEntity());
                result.put(PRODUCT_AREAS_FIELD_NAME,
                        new ReferenceValueGenerator(orc, orc.getMetadataFields(entityName).getField(PRODUCT_AREAS_FIELD_NAME), ValueGenerator.getUseRandomValues())
                                .getValue(relatedFields));
            }

        }
        // Runs after program and product_areas may already be in result.
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }
}
