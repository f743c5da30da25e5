/*
 * Generates create and update bodies for run entities. On creation it fills release and, tied to
 * that release, sprint and milestone values drawn for it. It sets native_status to a list node id
 * when asked, and then lets the parent fill the rest. If the result references a manual or gherkin
 * test whose script is empty, it generates a script for that test on the server. Updates never
 * regenerate data_set and reuse the same release/sprint/milestone step. Afterwards they strip
 * run_by, taxonomies and their default forms unless the native status is planned.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.utils.TestUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DGRun extends DGBaseEntity {

    /**
     * The value is written as an id/type reference to a list_node under RUN_NATIVE_STATUS.
     */
    private final String NATIVE_STATUS_FIELD_NAME = "native_status";
    private static final String RUN_NATIVE_STATUS = "list_node.run_native_status";
    private static final String RUN_NATIVE_STATUS_PLANNED = "list_node.run_native_status.planned";

    /**
     * generateSpecificFields fills sprint and milestone only in the same call that fills release.
     */
    private String RELEASE_FIELD_NAME = "release";
    private String SPRINT_FIELD_NAME = "sprint";
    private String MILESTONE_FIELD_NAME = "milestone";

    public DGRun(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }


    @Override
    public EntityData generateEntity(EntityCreationData entityCreationData) {
        EntityData runEntityData = super.generateEntity(entityCreationData);
        // The test value may arrive as an EntityData or as a plain Map. Both are reduced to an id
        // and a type for the script check.
        if (runEntityData.containsFieldName("test")) {
            EntityData testEntityData = new EntityData();
            if (runEntityData.getValue("test") instanceof EntityData) {
                testEntityData = ((EntityData) runEntityData.getValue("test"));
            } else {
                Map testEntity = ((Map) runEntityData.getValue("test"));
                testEntityData.put("id", testEntity.get("id"));
                testEntityData.put("type", testEntity.get("type"));
            }
            generateScriptForOwningTest(testEntityData);
        }
        return runEntityData;
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate,
                                           UpdateMode updateMode) {
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
        // Removed from the copy only, so the caller's list is unchanged; remove does nothing when
        // the name is absent.
        fieldsForUpdateNew.remove("data_set");
        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);

        // Runs after the parent, so fields the parent added can still be removed.
        validateNativeStatusField(entityOld, entityUpdated);

        return entityUpdated;
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        generateSpecificFields(result, fieldsToGenerate);

        // A native_status supplied by the caller is kept.
        if (fieldsToGenerate.contains(NATIVE_STATUS_FIELD_NAME) && !result.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList(RUN_NATIVE_STATUS);
            // Without random values this is always not_completed; with them it is planned on about
            // half the calls.
            String nativeStatusValue = getNativeStatusValue(simpleList, ValueGenerator.getUseRandomValues());
            EntityData ed = new EntityData();
            ed.put("id", nativeStatusValue);
            ed.put("type", "list_node");
            result.put(NATIVE_STATUS_FIELD_NAME, ed);
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Executor, pipeline and run_step field types are never generated, and all other types
        // defer to the parent.
        if (fieldTypeData.getTypes().contains("executor") || fieldTypeData.getTypes().contains("pipeline") || fieldTypeData.getTypes().contains("run_step")){
            return true;
        } else {
            return super.ignoreField(fieldTypeData);
        }
    }

    private String getNativeStatusValue(SimpleList simpleList, boolean randomValuesEnabled) {
        String result = simpleList.getId("list_node.run_native_status.not_completed");
        if (randomValuesEnabled && ValueGenerator.rand.nextBoolean()){
            result = simpleList.getId(RUN_NATIVE_STATUS_PLANNED);
        }
        return result;
    }

    private void validateNativeStatusField(EntityData entityOld, EntityData entityUpdated) {
        // An empty string means no status was found, which skips the stripping below.
        String nativeStatusListNodeId = "";

        // The updated body takes priority over the old entity, and its status is cast directly to
        // EntityData.
        if (entityUpdated.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            EntityData edNativeStatus = (EntityData) entityUpdated.getValue(NATIVE_STATUS_FIELD_NAME);
            nativeStatusListNodeId = edNativeStatus.getId();
        } else if (entityOld.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            Object nativeStatusValue = entityOld.getValue(NATIVE_STATUS_FIELD_NAME);
            // The old entity's status may be a HashMap or an EntityData; any other type throws
            // with its class name.
            if (nativeStatusValue instanceof HashMap) {
                nativeStatusListNodeId = (String) ((HashMap) nativeStatusValue).get("id");
            } else if (nativeStatusValue instanceof EntityData) {
                nativeStatusListNodeId =  ((EntityData) nativeStatusValue).getId();
            } else {
                throw new RuntimeException("Wrong object type: " + nativeStatusValue.getClass().getTypeName());
            }
        }

        if (!nativeStatusListNodeId.isEmpty()) {
            SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList(RUN_NATIVE_STATUS);
            String nativeStatusListNodeLogicalName = simpleList.getLogicalName(nativeStatusListNodeId);
            // Any status other than planned removes these four fields from the update body. For
            // example, not_completed removes run_by, taxonomies, default_run_by and
            // default_taxonomies, while planned keeps them.
            if (!nativeStatusListNodeLogicalName.equals(RUN_NATIVE_STATUS_PLANNED)) {
                entityUpdated.removeField("run_by");
                entityUpdated.removeField("taxonomies");
                entityUpdated.removeField("default_run_by");
                entityUpdated.removeField("default_taxonomies");
            }
        }
    }

    private void generateScriptForOwningTest(EntityData testEntityData) {

        // The type value is the test subtype. Only manual and gherkin tests get a script, and
        // other subtypes return before any server call.
        String testSubtype = testEntityData.getValue("type").toString();
        if (!testSubtype.equals("test_manual") && !testSubtype.equals("gherkin_test"))
            return;

        String testId = testEntityData.getValue("id").toString();
        String currentScript = TestUtils.getTestScript(orc, testId);

        // Returns when the current script is non-empty. A null or empty script continues
        // to generation.
        if (currentScript != null && !currentScript.isEmpty())
            return;

        switch (testSubtype) {
            case "test_manual":
                TestUtils.generateScriptForManualTest(orc, testId);
                break;
            case "gherkin_test":
                TestUtils.generateScriptForGherkinTest(orc, testId);
                break;
        }
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // Release, sprint and milestone are handled before the parent runs, so the parent already
        // finds them in result.
        generateSpecificFields(result, fieldsForUpdate);
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }

    private void generateSpecificFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Given the fields {release, sprint} and an empty result, release is added first and
        // sprint is then drawn using that release. Given {sprint} alone, nothing happens here.
        if (fieldsToGenerate.contains(RELEASE_FIELD_NAME)  && !result.containsFieldName(RELEASE_FIELD_NAME)){
            // The casts below require addField to return an EntityData.
            Object release = addField(result, RELEASE_FIELD_NAME);

            if (fieldsToGenerate.contains(SPRINT_FIELD_NAME)  && !result.containsFieldName(SPRINT_FIELD_NAME)){
                HashMap<String, Object> relatedFields = new HashMap<>();
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData)release).getEntity());
                // The sprint metadata is looked up on every call, and the chosen release is passed
                // to ReferenceValueGenerator under the release key.
                result.put(SPRINT_FIELD_NAME, new ReferenceValueGenerator(orc, orc.getMetadataFields(entityName).getField(SPRINT_FIELD_NAME), ValueGenerator.getUseRandomValues())
                        .getValue(relatedFields));
            }
            if (fieldsToGenerate.contains(MILESTONE_FIELD_NAME) && !result.containsFieldName(MILESTONE_FIELD_NAME)){
                HashMap<String, Object> relatedFields = new HashMap<>();
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData)release).getEntity());
                result.put(MILESTONE_FIELD_NAME, new ReferenceValueGenerator(orc, orc.getMetadataFields(entityName).getField(MILESTONE_FIELD_NAME), ValueGenerator.getUseRandomValues())
                        .getValue(relatedFields));
            }
        }
    }
}
