/*
 * Builds generated request bodies for manual test entities on top of the base entity generator,
 * forcing the fields the server constrains. On creation, generateFields sets automation status to
 * "not automated", testing tool type to "manual" and the covering automated test to null, then
 * hands the rest to the base class. On update, generateFieldsUpdate settles a program first so a
 * generated product area belongs to it. generateEntityUpdate then reconciles the covering
 * automated test with the automation status the update ends up with.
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
 * test_manual entity creation, updating
 */
public class DGTestManual extends DGBaseEntity
{
   private final String AUTOMATION_STATUS_FIELD_NAME = "automation_status";
   private final String COVERING_AUTOMATED_TEST_FIELD_NAME = "covering_automated_test";
   private String PROGRAM_FIELD_NAME = "program";
   private String PRODUCT_AREAS_FIELD_NAME = "product_areas";

   /**
    * Logical name of the automation status list root; its children give the creation default and
    * turn an update's node id back into a logical name.
    */
   private static final String AUTOMATION_STATUS = "list_node.automation_status";
   private static final String NOT_AUTOMATED = "list_node.automation_status.not_automated";
   private static final String READY_FOR_AUTOMATION = "list_node.automation_status.ready_for_automation";
   private static final String AUTOMATED = "list_node.automation_status.automated";
   private static final String AUTOMATED_REQUIRES_UPDATE = "list_node.automation_status.requires_update";

   // in manual test it can be only given on system, user can't set this value
   private static final String REQUIRES_APPROVAL = "list_node.automation_status.requires_approval";

   public DGTestManual(OctaneRestClient orc, String entityName)
   {
      super(orc, entityName);
   }

   @Override
   public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode)
   {
      EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdate, updateMode);
      // Runs after the base update so it sees the final automation status, including one the base
      // generator has just added.
      validateAutomationStatusField(entityUpdated, entityOld);

      // The adjusted result above is returned, so removals made by the automation status check
      // reach the caller. That check can throw.
      return entityUpdated;
   }


   @Override
   protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld,
                                             List<String> fieldsForUpdate, UpdateMode updateMode) {

      if (fieldsForUpdate.contains(PROGRAM_FIELD_NAME)) {
         // Reuses a program already in result or adds one through addField; the value is cast to
         // EntityData below, so either source must yield one.
         Object program = (!result.containsFieldName(PROGRAM_FIELD_NAME)) ? addField(result, PROGRAM_FIELD_NAME) : result.getValue(PROGRAM_FIELD_NAME);
         if (fieldsForUpdate.contains(PRODUCT_AREAS_FIELD_NAME) && !result.containsFieldName(PRODUCT_AREAS_FIELD_NAME)) {

            // The program's entity is passed as a related-field filter so the reference generator
            // picks a product area under that program.
            HashMap<String, Object> relatedFields = new HashMap<String, Object>();
            // product area is related to program
            relatedFields.put(PROGRAM_FIELD_NAME, ((EntityData)program).getEntity());
            result.put(PRODUCT_AREAS_FIELD_NAME, new ReferenceValueGenerator(orc,
                  orc.getMetadataFields(entityName).getField(PRODUCT_AREAS_FIELD_NAME),
                  ValueGenerator.getUseRandomValues()).getValue(relatedFields));
         }
      }

      // Delegates last, handing over result with program and product_areas already set.
      return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
   }

   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
      // The creation default is resolved to the not_automated node id and stored as an {id, type:
      // list_node} reference, only when requested and absent.
      if (fieldsToGenerate.contains(AUTOMATION_STATUS_FIELD_NAME) && !result.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)) {
         SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList(AUTOMATION_STATUS);
         EntityData ed = new EntityData();
         ed.put("id", simpleList.getId(NOT_AUTOMATED));
         ed.put("type", "list_node");
         result.put(AUTOMATION_STATUS_FIELD_NAME, ed);
      }

      if (fieldsToGenerate.contains("testing_tool_type") && !result.containsFieldName("testing_tool_type")) {
         SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList("list_node.testing_tool_type");
         EntityData ed = new EntityData();
         ed.put("id", simpleList.getId("list_node.testing_tool_type.manual"));
         ed.put("type", "list_node");
         result.put("testing_tool_type", ed);
      }
      // An explicit null matches the not automated default above, which can't have a covering
      // automated test.
      if (fieldsToGenerate.contains(COVERING_AUTOMATED_TEST_FIELD_NAME) && !result.containsFieldName(COVERING_AUTOMATED_TEST_FIELD_NAME)) {
         result.put(COVERING_AUTOMATED_TEST_FIELD_NAME, null);
      }

      return super.generateFields(result, fieldsToGenerate);
   }

   @Override
   public boolean ignoreField(FieldTypeData fieldTypeData) {
      // Fields of type test_version are excluded; all others follow the base rule.
      if(fieldTypeData.getTypes().contains("test_version")) {
         return true;
      }
      return super.ignoreField(fieldTypeData);
   }

   /**
    * Does nothing if the update carries no automation status.
    */
   private void validateAutomationStatusField(EntityData entityUpdated, EntityData entityOld) {
      if(entityUpdated.containsFieldName(AUTOMATION_STATUS_FIELD_NAME)){
         EntityData edAutomationStatusValue = (EntityData)entityUpdated.getValue(AUTOMATION_STATUS_FIELD_NAME);
         String automationStatusListNodeId = edAutomationStatusValue.getId();
         SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList(AUTOMATION_STATUS);
         // A logical name outside the five cases below leaves the entity unchanged.
         String logicalName = simpleList.getLogicalName(automationStatusListNodeId);

         // 1. not automated, ready for automation - can't have any covering automated test (work ok even if the field exist and be null)
         // 2. automated, requires update - must have a covering automated test. stays as it is
         // 3. requires approval - can be only be set by the system
         switch(logicalName){
            case NOT_AUTOMATED:
            case READY_FOR_AUTOMATION:
               // A generated covering test is dropped. If the old entity had one, it is cleared
               // with an explicit null; otherwise the field is left out. Example: an old entity
               // with a covering test updated to ready_for_automation yields
               // covering_automated_test = null.
               entityUpdated.removeField(COVERING_AUTOMATED_TEST_FIELD_NAME);
               if(entityOld.containsFieldName(COVERING_AUTOMATED_TEST_FIELD_NAME)){
                  entityUpdated.put(COVERING_AUTOMATED_TEST_FIELD_NAME, null);
               }
               break;
            case AUTOMATED:
            case AUTOMATED_REQUIRES_UPDATE:
               break;
            case REQUIRES_APPROVAL:
               throw new RuntimeException("The manual_test automation_status field old state can't be ["+REQUIRES_APPROVAL+"]");
         }
      }
   }
}
