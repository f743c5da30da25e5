/*
 * Generates bodies for Gherkin tests on top of the base entity generator. On creation,
 * automation_status and testing_tool_type are set before the base class runs, when requested and
 * not already present. Each gets a fixed list node reference looked up by logical name. On update,
 * a requested program is taken from the body or generated. A requested product_areas is then
 * generated by a reference generator given that program as a related field. Fields whose types
 * include test_version are ignored.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Generate a new entity data objects, for different actions
 */
public class DGTestGherkin extends DGBaseEntity {

    private final String AUTOMATION_STATUS_FIELD_NAME = "automation_status";
    private final String COVERING_AUTOMATED_TEST_FIELD_NAME = "covering_automated_test";
    private String PROGRAM_FIELD_NAME = "program";
    private String PRODUCT_AREAS_FIELD_NAME = "product_areas";
    /**
     * C'tor
     *
     * @param orc        OctaneRestClient instance
     * @param entityName entityName of the entity
     */
    public DGTestGherkin(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {

        if (fieldsForUpdate.contains(PROGRAM_FIELD_NAME)) {
            // Keeps a program already in the body, otherwise lets addField generate one.
            Object program = !result.containsFieldName(PROGRAM_FIELD_NAME) ? addField(result, PROGRAM_FIELD_NAME) : result.getValue(PROGRAM_FIELD_NAME);

            // product_areas is generated here only when it is requested and not yet in the body.
            if(fieldsForUpdate.contains(PRODUCT_AREAS_FIELD_NAME) && !result.containsFieldName(PRODUCT_AREAS_FIELD_NAME)){
                HashMap<String, Object> relatedFields = new HashMap<>();
                // The cast requires program to be EntityData; its entity map is passed under the
                // program key to the reference generator.
                relatedFields.put(PROGRAM_FIELD_NAME, ((EntityData)program).getEntity());
                result.put(PRODUCT_AREAS_FIELD_NAME,
                        new ReferenceValueGenerator(orc, orc.getMetadataFields(entityName).getField(PRODUCT_AREAS_FIELD_NAME), ValueGenerator.getUseRandomValues())
                                .getValue(relatedFields));
            }
        }
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {

        // The containsFieldName check keeps a value the caller already put in result.
        if (fieldsToGenerate.contains(AUTOMATION_STATUS_FIELD_NAME) && !result.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)) {
            // Reads the automation_status child list, takes the id of its not_automated node and
            // wraps it as a reference with id and type list_node.
            SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList("list_node.automation_status");
            EntityData ed = new EntityData();
            ed.put("id", simpleList.getId("list_node.automation_status.not_automated"));
            ed.put("type", "list_node");
            result.put(AUTOMATION_STATUS_FIELD_NAME, ed);
        }

        // testing_tool_type is filled the same way, with the id of the manual node from the
        // testing_tool_type list, unless the body already holds one.
        if (fieldsToGenerate.contains("testing_tool_type") && !result.containsFieldName("testing_tool_type")) {
            SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList("list_node.testing_tool_type");
            EntityData ed = new EntityData();
            ed.put("id", simpleList.getId("list_node.testing_tool_type.manual"));
            ed.put("type", "list_node");
            result.put("testing_tool_type", ed);
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {

        // A field whose types include test_version is skipped; everything else is decided by the
        // base check.
        if (fieldTypeData.getTypes().contains("test_version")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }
}
