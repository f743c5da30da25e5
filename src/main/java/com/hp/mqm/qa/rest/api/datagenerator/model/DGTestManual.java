package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;

import java.util.Collection;
import java.util.List;

/**
 * Data generator for manual tests; it keeps automation_status consistent with
 * covering_automated_test.
 */
public class DGTestManual extends DGBaseEntity {

    private final String AUTOMATION_STATUS_FIELD_NAME = "automation_status";
    private final String COVERING_AUTOMATED_TEST_FIELD_NAME = "covering_automated_test";

    private static final String AUTOMATION_STATUS = "list_node.automation_status";
    private static final String NOT_AUTOMATED = "list_node.automation_status.not_automated";
    private static final String READY_FOR_AUTOMATION = "list_node.automation_status.ready_for_automation";
    private static final String AUTOMATED = "list_node.automation_status.automated";
    private static final String AUTOMATED_REQUIRES_UPDATE = "list_node.automation_status.requires_update";
    private static final String REQUIRES_APPROVAL = "list_node.automation_status.requires_approval";

    /**
     * @param metadata   on this data generator will work
     * @param entityName name of entity on which this data generator will work
     */
    public DGTestManual(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    /**
     * Validation runs after the base update, so it sees the generated automation_status value.
     */
    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        //do update
        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdate, updateMode);

        //check automation_status field state dependencies to covering_automated_test field
        validateAutomationStatusField(entityUpdated, entityOld);

        return entityUpdated;
    }

    /**
     * @param result           entityData on which will be set new fields
     * @param fieldsToGenerate list of field names which should be generated
     * @return entityData with fields
     */
    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        //set default zero state value for automation_status field
        if (fieldsToGenerate.contains(AUTOMATION_STATUS_FIELD_NAME) && !result.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)) {
            // New entities start in the not_automated state when automation_status is requested
            // and not already set.
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList(AUTOMATION_STATUS);
            EntityData ed = new EntityData();
            ed.put("id", simpleList.getId(NOT_AUTOMATED));
            ed.put("type", "list_node");
            result.put(AUTOMATION_STATUS_FIELD_NAME, ed);
        }

        //set default zero state value for covering_automated_test field if covering_automated_test field exist
        if (fieldsToGenerate.contains(COVERING_AUTOMATED_TEST_FIELD_NAME) && !result.containsFieldName(COVERING_AUTOMATED_TEST_FIELD_NAME)) {
            // covering_automated_test is stored with a null value, so the field is present and is
            // still sent as empty.
            result.put(COVERING_AUTOMATED_TEST_FIELD_NAME, null);
        }

        //set testing tool type - manual field as manual test
        if (fieldsToGenerate.contains("testing_tool_type") && !result.containsFieldName("testing_tool_type")) {
            // Testing tool type is fixed to manual, in the same list_node reference form as
            // automation_status.
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList("list_node.testing_tool_type");
            EntityData ed = new EntityData();
            ed.put("id", simpleList.getId("list_node.testing_tool_type.manual"));
            ed.put("type", "list_node");
            result.put("testing_tool_type", ed);
        }

        // Fields placed above are already in result, so the base generator can see them before
        // filling the rest.
        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Fields whose types include test_version are never generated here.
        if (fieldTypeData.getTypes().contains("test_version")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }

    /**
     * Field automation state, can not be in the state "Not Automated" or "Ready for Automation" when covering automated test is set.
     * And State "Requires Approval" is rejected.
     */
    private void validateAutomationStatusField(EntityData entityUpdated, EntityData entityOld) {
        // Does nothing when the update leaves automation_status untouched.
        if (entityUpdated.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)) {
            // The value is assumed to be an EntityData list reference; any other value type fails
            // this cast.
            EntityData edAutomationStatusValue = (EntityData) entityUpdated.getValue(AUTOMATION_STATUS_FIELD_NAME);
            String automationStatusListNodeId = edAutomationStatusValue.getId();
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList(AUTOMATION_STATUS);
            // The id is mapped back to a logical name so the switch can compare it with the
            // constants above.
            String logicalName = simpleList.getLogicalName(automationStatusListNodeId);
            switch (logicalName) {
                case NOT_AUTOMATED:
                case READY_FOR_AUTOMATION:
                    // A generated covering test is dropped. It is put back as null only when the
                    // old entity had one, which clears it on the server.
                    entityUpdated.removeField(COVERING_AUTOMATED_TEST_FIELD_NAME);
                    //If covering_automated_test field exist in old state, it has to be removed
                    if (entityOld.containsFieldName(COVERING_AUTOMATED_TEST_FIELD_NAME)) {
                        //set covering_automated_test value field in null
                        entityUpdated.put(COVERING_AUTOMATED_TEST_FIELD_NAME, null);
                    }
                    break;
                // Automated states allow any covering_automated_test value, so the update is kept
                // as it is.
                case AUTOMATED:
                case AUTOMATED_REQUIRES_UPDATE:
                    break;
                // Generation fails with an exception as soon as requires_approval is produced.
                case REQUIRES_APPROVAL:
                    throw new RuntimeException("The manual_test automation_status field old state can't be [" + REQUIRES_APPROVAL + "]");
                default:
            }
        }
    }
}
