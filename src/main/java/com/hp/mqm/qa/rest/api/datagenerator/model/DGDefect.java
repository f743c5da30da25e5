/*
 * Defect generator that builds run_step values from real server data: when run_step is requested
 * for creation or a list-based update, it is put into result before the parent logic runs, so
 * DGBaseEntity's addField and list-based update, which skip fields already present, keep it.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.EntityCRUDUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.TestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DGDefect extends DGWorkItem {

    /**
     * Field name checked in both generateFields and generateFieldsUpdate.
     */
    String RUN_STEP_FIELD = "run_step";

    public DGDefect(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result,
                                        Collection<String> fieldsToGenerate) {
        if (fieldsToGenerate.contains(RUN_STEP_FIELD)) {
            result.put(RUN_STEP_FIELD, generateRunStepsValue());
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        if (fieldsForUpdate.contains(RUN_STEP_FIELD)) {
            result.put(RUN_STEP_FIELD, generateRunStepsValue());
        }
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }


    // creates a manual test with a script and a manual run of it, and returns the run's run_steps
    private Map<String, Object> generateRunStepsValue() {
        // Each call creates a new manual test and a new manual run on the server, and each
        // response is checked by StatusCodeValidator before its body is used.
        EntityCRUDUtils entityCrudUtils = new EntityCRUDUtils(metadata);

        RestData testRestData = entityCrudUtils.createEntity("test_manual");
        new StatusCodeValidator().validate201(testRestData);

        String testId = JsonUtils.getFirstEntityId(testRestData.getResponse().getBody());

        TestUtils.generateScriptForManualTest(metadata, RestDataUtils.getDefaultHeaders(), testId);

        Map<String, Object> runFields = new HashMap<>();
        Map<String, Object> testValue = new HashMap<>();
        // The test reference is sent as an id and type pair; Long.parseLong throws if the returned
        // id is not numeric.
        testValue.put("id", Long.parseLong(testId));
        testValue.put("type", "test_manual");

        runFields.put("test", testValue);
        RestData runRestData = entityCrudUtils.createEntity("run_manual", runFields);
        new StatusCodeValidator().validate201(runRestData);

        String runId = JsonUtils.getFirstEntityId(runRestData.getResponse().getBody());

        // Reads back only the run_steps field of the new run, selected by its id.
        RestData restData = entityCrudUtils.readEntity("run_manual", "fields=run_steps&query=\"id='" + runId + "'\"");
        new StatusCodeValidator().validate200(restData);
        EntityData run = EntityData.getFirstEntity(restData.getResponse().getBody());
        Map runSteps = (Map) run.getValue("run_steps");
        // total_count is taken out of the map, and the remaining keys become the field value.
        runSteps.remove("total_count");
        return runSteps;
    }

}
