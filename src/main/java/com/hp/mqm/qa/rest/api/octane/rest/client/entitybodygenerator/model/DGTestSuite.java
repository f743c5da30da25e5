/*
 * Builds generated request bodies for test suite entities and skips fields of type test_version.
 * Before the base update runs, it ties a generated product area to the program chosen for the
 * update. It also draws a machine allocation between 1 and a maximum read from a site parameter.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.IntegerValueRangeGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.MinMaxRange;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.HashMap;
import java.util.List;

/**
 * test_suite entity creation, updating
 */
public class DGTestSuite extends DGBaseEntity
{
   private String PROGRAM_FIELD_NAME = "program";
   private String PRODUCT_AREAS_FIELD_NAME = "product_areas";
   private String MACHINE_ALLOCATION_FIELD_NAME = "fte_machine_allocation";

   public DGTestSuite(OctaneRestClient orc, String entityName) {
      super(orc, entityName);
   }

   @Override
   public boolean ignoreField(FieldTypeData fieldTypeData) {

      if(fieldTypeData.getTypes().contains("test_version")) {
         return true;
      }
      return super.ignoreField(fieldTypeData);
   }

   @Override
   protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
      if (fieldsForUpdate.contains(PROGRAM_FIELD_NAME)) {
         // Reuses the program in result or adds one; it must be an EntityData because its entity
         // becomes the product area's related program.
         Object program = (!result.containsFieldName(PROGRAM_FIELD_NAME)) ? addField(result, PROGRAM_FIELD_NAME) : result.getValue(PROGRAM_FIELD_NAME);
         if (fieldsForUpdate.contains(PRODUCT_AREAS_FIELD_NAME) && !result.containsFieldName(PRODUCT_AREAS_FIELD_NAME)) {
            HashMap<String, Object> relatedFields = new HashMap<String, Object>();
            // product area is related to program
            relatedFields.put(PROGRAM_FIELD_NAME, ((EntityData)program).getEntity());
            result.put(PRODUCT_AREAS_FIELD_NAME, new ReferenceValueGenerator(orc,
                  orc.getMetadataFields(entityName).getField(PRODUCT_AREAS_FIELD_NAME),
                  ValueGenerator.getUseRandomValues()).getValue(relatedFields));
         }
      }

      // Only generated when requested and absent; the upper bound comes from the site parameter
      // FTE_MAX_MACHINE_ALLOCATION.
      if (fieldsForUpdate.contains(MACHINE_ALLOCATION_FIELD_NAME) && !result.containsFieldName(MACHINE_ALLOCATION_FIELD_NAME)) {
         String maxMachineAllocStr = orc.getService().getSite().getParams().getParam("FTE_MAX_MACHINE_ALLOCATION");
         // parseInt throws NumberFormatException for a null or non-integer parameter, which aborts
         // the update.
         int maxMachineAlloc = Integer.parseInt(maxMachineAllocStr);
         int minMachineAlloc = 1;
         // Example: a parameter of "8" gives MinMaxRange(1, 8), from which
         // IntegerValueRangeGenerator draws the value.
         MinMaxRange range = new MinMaxRange(minMachineAlloc, maxMachineAlloc);
         Object newFieldVal = new IntegerValueRangeGenerator(range).getValue();
         result.put(MACHINE_ALLOCATION_FIELD_NAME, newFieldVal);
      }

      // The base update runs last, receiving program, product_areas and fte_machine_allocation
      // already in result.
      return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
   }

}
