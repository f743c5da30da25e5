/*
 * Builds generated request bodies for work items while keeping reference fields consistent.
 * Release and detected_in_release are drawn from the program's releases, sprint and milestone from
 * the chosen release, and product areas from the program. generateSpecificFields does this for
 * both creation and update before the base generator fills the rest, and the update path then
 * strips waste_category. Fields of types scm_commit, pull_request, test_suite_link_to_scenario and
 * pipeline_run are skipped.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * work item entity creation, updating.
 */
public class DGWorkItem extends DGBaseEntity
{
   private String RELEASE_FIELD_NAME = "release";
   private String SPRINT_FIELD_NAME = "sprint";
   private String MILESTONE_FIELD_NAME = "milestone";
   private String PROGRAM_FIELD_NAME = "program";
   private String PROGRAMS_FIELD_NAME = "programs";
   private String DETECTED_IN_RELEASE_FIELD_NAME = "detected_in_release";
   private String PRODUCT_AREAS_FIELD_NAME = "product_areas";
   /**
    * Entity whose metadata is checked for a program field before product areas are tied to a
    * program.
    */
   private String PRODUCT_AREA = "product_area";
   private String WASTE_CATEGORY = "waste_category";


   public DGWorkItem(OctaneRestClient orc, String entityName)
   {
      super(orc, entityName);
   }

   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate)
   {
      // Dependent references are set first so result already holds them when the base generator
      // runs.
      generateSpecificFields(result, fieldsToGenerate);
      return super.generateFields(result, fieldsToGenerate);

   }

   @Override
   public boolean ignoreField(FieldTypeData fieldTypeData) {
      if(fieldTypeData.getTypes().contains("scm_commit") || fieldTypeData.getTypes().contains("pull_request")
            || fieldTypeData.getTypes().contains("test_suite_link_to_scenario") || fieldTypeData.getTypes().contains("pipeline_run")) {
         return true;
      }
      return super.ignoreField(fieldTypeData);
   }

   @Override
   protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld,
                                             List<String> fieldsForUpdate, UpdateMode updateMode) {

      generateSpecificFields(result, fieldsForUpdate);
      EntityData res = super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);

      // Removed after the base generator runs, so update bodies never carry waste_category even
      // when it is requested.
      res.removeField(WASTE_CATEGORY);
      return res;
   }

   /**
    * With program requested, the program is reused or added and anchors release,
    * detected_in_release and product areas. Without it, a requested and missing release is added
    * alone and still anchors sprint and milestone. Sprint and milestone are generated only when
    * release is requested too.
    */
   private void generateSpecificFields(EntityData result, Collection<String> fieldsToGenerate) {
      if (fieldsToGenerate.contains(PROGRAM_FIELD_NAME)) {
         Object program = (!result.containsFieldName(PROGRAM_FIELD_NAME)) ? addField(result, PROGRAM_FIELD_NAME) : result.getValue(PROGRAM_FIELD_NAME);
         // One release is generated when either release field is requested and missing. The same
         // value fills whichever of the two is requested, so with both requested they point at the
         // same release.
         if ((fieldsToGenerate.contains(RELEASE_FIELD_NAME) && !result.containsFieldName(RELEASE_FIELD_NAME)) || (fieldsToGenerate.contains(DETECTED_IN_RELEASE_FIELD_NAME) && !result.containsFieldName(DETECTED_IN_RELEASE_FIELD_NAME))) {
            HashMap<String, Object> relatedFields = new HashMap<String, Object>();
            // release is related to program. both release and detected_in_release are related to field program.

            EntityDataCollection programsFieldValue = new EntityDataCollection();
            programsFieldValue.add(((EntityData) program).getEntity());
            // Release links to programs through the plural programs field, so the filter key here
            // is programs, whereas product areas below use program.
            relatedFields.put(PROGRAMS_FIELD_NAME, programsFieldValue);
            Object release = new ReferenceValueGenerator(orc,
                  orc.getMetadataFields(entityName).getField(RELEASE_FIELD_NAME),
                  ValueGenerator.getUseRandomValues()).getValue(relatedFields);
            if(fieldsToGenerate.contains(RELEASE_FIELD_NAME))
            {
               result.put(RELEASE_FIELD_NAME, release);
               //set sprint and milestone to belong to same release
               generateSprintMileStone(result, fieldsToGenerate,release);
            }
            if(fieldsToGenerate.contains(DETECTED_IN_RELEASE_FIELD_NAME))
            {
               result.put(DETECTED_IN_RELEASE_FIELD_NAME, release);
            }

         }
         if (fieldsToGenerate.contains(PRODUCT_AREAS_FIELD_NAME) && !result.containsFieldName(PRODUCT_AREAS_FIELD_NAME)) {

            // Product areas are set here only when the product_area entity's metadata has a
            // program field; otherwise this step leaves them unset.
            HashMap<String, Object> relatedFields = new HashMap<String, Object>();
            // product area is related to program
            if(orc.getMetadataFields(PRODUCT_AREA).getField(PROGRAM_FIELD_NAME)!=null) {

               relatedFields.put(PROGRAM_FIELD_NAME, ((EntityData) program).getEntity());
               result.put(PRODUCT_AREAS_FIELD_NAME, new ReferenceValueGenerator(orc,
                     orc.getMetadataFields(entityName).getField(PRODUCT_AREAS_FIELD_NAME),
                     ValueGenerator.getUseRandomValues()).getValue(relatedFields));
            }
         }
      }
      else if (fieldsToGenerate.contains(RELEASE_FIELD_NAME) && !result.containsFieldName(RELEASE_FIELD_NAME)) {
         // Without a program, addField supplies an unconstrained release, which still anchors
         // sprint and milestone.
         Object release = addField(result, RELEASE_FIELD_NAME);
         //set sprint and milestone to belong to same release
         generateSprintMileStone(result, fieldsToGenerate,release);
      }
   }

   /**
    * Sprint and milestone are each generated only when requested and absent, filtered by the
    * release's entity so both belong to it; release must be an EntityData.
    */
   private void generateSprintMileStone(EntityData result, Collection<String> fieldsToGenerate, Object release) {
      if(fieldsToGenerate.contains(SPRINT_FIELD_NAME ) && !result.containsFieldName(SPRINT_FIELD_NAME)) {
         HashMap<String, Object> relatedFields = new HashMap<String, Object>();
         relatedFields.put(RELEASE_FIELD_NAME, ((EntityData) release).getEntity());
         result.put(SPRINT_FIELD_NAME, new ReferenceValueGenerator(orc,
                 orc.getMetadataFields(entityName).getField(SPRINT_FIELD_NAME),
                 ValueGenerator.getUseRandomValues()).getValue(relatedFields));
      }
      if(fieldsToGenerate.contains(MILESTONE_FIELD_NAME ) && !result.containsFieldName(MILESTONE_FIELD_NAME)) {
         HashMap<String, Object> relatedFields = new HashMap<String, Object>();
         relatedFields.put(RELEASE_FIELD_NAME, ((EntityData) release).getEntity());
         result.put(MILESTONE_FIELD_NAME, new ReferenceValueGenerator(orc,
                 orc.getMetadataFields(entityName).getField(MILESTONE_FIELD_NAME),
                 ValueGenerator.getUseRandomValues()).getValue(relatedFields));
      }
   }
}
