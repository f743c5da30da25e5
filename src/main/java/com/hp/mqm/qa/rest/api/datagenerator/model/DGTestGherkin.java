/*
 * Generates request data for a Gherkin test entity. Before handing off to the base generator, it
 * sets automation_status to the not-automated list node and testing_tool_type to the manual list
 * node, each only when that field is requested and not yet in the result. Fields whose types
 * include test_version are skipped.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;

import java.util.Collection;

public class DGTestGherkin extends DGBaseEntity {
    private final String AUTOMATION_STATUS_FIELD_NAME = "automation_status";
    private final String COVERING_AUTOMATED_TEST_FIELD_NAME = "covering_automated_test";

    /**
     * @param metadata   on this data generator will work
     * @param entityName name of entity on which this data generator will work
     */
    public DGTestGherkin(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Both conditions must hold, so a value the caller already put in result is kept rather
        // than replaced by the default.
        if (fieldsToGenerate.contains(AUTOMATION_STATUS_FIELD_NAME) && !result.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)) {
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList("list_node.automation_status");
            EntityData ed = new EntityData();
            // The list node is sent as an id/type pair; the id is looked up by logical name in the
            // metadata's child list.
            ed.put("id", simpleList.getId("list_node.automation_status.not_automated"));
            ed.put("type", "list_node");
            result.put(AUTOMATION_STATUS_FIELD_NAME, ed);
        }
        // Same pattern: only when requested and absent.
        if (fieldsToGenerate.contains("testing_tool_type") && !result.containsFieldName("testing_tool_type")) {
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList("list_node.testing_tool_type");
            EntityData ed = new EntityData();
            ed.put("id", simpleList.getId("list_node.testing_tool_type.manual"));
            ed.put("type", "list_node");
            result.put("testing_tool_type", ed);
        }

        // Runs after the defaults above, so the base generator sees them already in result.
        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Fields typed test_version are always ignored; any other field is left to the base rule.
        if (fieldTypeData.getTypes().contains("test_version")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }
}
