/*
 * Generates defect bodies the same way DGWorkItem does, except that a requested run_step field
 * gets a value built on the server, both at creation and in list-based updates.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.TestUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DGDefect extends DGWorkItem {

   /**
    * Field name checked in both the creation field list and the update field list.
    */
   String RUN_STEP_FIELD = "run_step";

   public DGDefect(OctaneRestClient orc, String entityName) {
      super(orc, entityName);
   }
   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {

      // Put before calling super, so addField and the update loop find run_step already set and do
      // not generate it again.
      if (fieldsToGenerate.contains(RUN_STEP_FIELD)){
         result.put(RUN_STEP_FIELD, generateRunStepsValue());
      }

      return super.generateFields(result, fieldsToGenerate);

   }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
       if (fieldsForUpdate.contains(RUN_STEP_FIELD)){
          result.put(RUN_STEP_FIELD, generateRunStepsValue());
       }
       return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }

    /**
     * Creates a manual test, gives it a script, creates a manual run of that test, then reads the
     * run's run_steps back and returns that map without its total_count key; each call leaves a
     * new test and run on the server.
     */
    private Map<String, Object> generateRunStepsValue(){

         RestData testRestData = this.orc.createAndValidate("test_manual");
         String testId = JsonUtils.getFirstEntityId(testRestData.getResponse().getBody());
         TestUtils.generateScriptForManualTest(orc, testId);
         Map<String, Object> runFields = new HashMap<>();
         Map<String, Object> testValue = new HashMap<>();
         // The test reference is built from the id parsed as a Long and the type name.
         testValue.put("id", Long.parseLong(testId));
         testValue.put("type", "test_manual");
         runFields.put("test",testValue);
         RestData runRestData = this.orc.createAndValidateEntityWithFields("run_manual", runFields);
         String runId = JsonUtils.getFirstEntityId(runRestData.getResponse().getBody());
         RestData restData = this.orc.readAndValidate("run_manual", "fields=run_steps&query=\"id='" + runId + "'\"");
         EntityData run = EntityData.getFirstEntity(restData.getResponse().getBody());
         Map runSteps = (Map) run.getValue("run_steps");
         runSteps.remove("total_count");
         return runSteps;
    }
}
