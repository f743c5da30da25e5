/*
 * Generates and updates run entities while keeping their fields consistent. Creation and update
 * both start with generateSpecificFields, which picks a release and then a sprint and milestone
 * tied to that release. Creation also sets native_status to the not_completed node or, at random,
 * the planned node. After a run is generated, its manual or gherkin test gets a script if it has
 * none. Updates drop data_set and, unless the final native status is planned, remove run_by,
 * taxonomies and their default_ counterparts.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.TestUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DGRun extends DGBaseEntity {

    private final String NATIVE_STATUS_FIELD_NAME = "native_status";
    /**
     * Root logical name of the native status list; child nodes are named by this prefix plus a
     * suffix such as .not_completed, and metadata resolves them to ids.
     */
    private static final String RUN_NATIVE_STATUS = "list_node.run_native_status";
    private static final String RUN_NATIVE_STATUS_PLANNED = "list_node.run_native_status.planned";
    private String RELEASE_FIELD_NAME = "release";
    private String SPRINT_FIELD_NAME = "sprint";
    private String MILESTONE_FIELD_NAME = "milestone";

    public DGRun(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    public EntityData generateEntity(EntityCreationData entityCreationData) {
        // The test value may be an EntityData or a plain Map; in the Map case only id and type are
        // copied, and those are the only values script generation reads.
        EntityData runEntityData = super.generateEntity(entityCreationData);
        // generate script for owning test if needed
        if (runEntityData.containsFieldName("test")) {
            EntityData testEntityData = new EntityData();
            if(runEntityData.getValue("test") instanceof EntityData) {
                testEntityData = (EntityData) runEntityData.getValue("test");
            }
            else {
                // A test value that is neither EntityData nor a Map fails this cast with a
                // ClassCastException.
                Map testEntity = (Map) runEntityData.getValue("test");
                testEntityData.put("id", testEntity.get("id"));
                testEntityData.put("type", testEntity.get("type"));
            }

            // generate script for manual and gherkin test
            generateScriptForOwningTest(testEntityData);
        }
        return runEntityData;
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // data_set is not updated
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
        // List.remove(Object) just returns false when data_set is absent, so no contains check is
        // needed; removing from a copy keeps the caller's list intact.
        fieldsForUpdateNew.remove("data_set");
        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
        // Runs after the parent, so the fields the parent generated are pruned against the final
        // native status.
        validateNativeStatusField(entityOld, entityUpdated);
        return entityUpdated;
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Generate specific fields
        generateSpecificFields(result, fieldsToGenerate);

        // The status is generated only when it is requested and not already set; it is stored as a
        // list_node reference that carries the chosen id.
        if (fieldsToGenerate.contains(NATIVE_STATUS_FIELD_NAME) && !result.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList(RUN_NATIVE_STATUS);
            boolean enableRandomValues = HttpRequestBodyGenerator.isRandomValuesEnabled();
            String nativeStatusValue = getNativeStatusValue(simpleList, enableRandomValues);
            EntityData ed = new EntityData();
            ed.put("id", nativeStatusValue);
            ed.put("type", "list_node");
            result.put(NATIVE_STATUS_FIELD_NAME, ed);
        }
        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Executor, pipeline and run_step fields are never generated; other fields get the
        // parent's default check.
        if (fieldTypeData.getTypes().contains("executor")
            || (fieldTypeData.getTypes().contains("pipeline") || (fieldTypeData.getTypes().contains("run_step")))) {
            return true;
        }
        // default field check
        return super.ignoreField(fieldTypeData);
    }

    /**
     * Defaults to the not_completed node id; with random values enabled, a coin flip on
     * ValueGenerator.rand switches it to planned, so about half of random runs start as planned.
     */
    private String getNativeStatusValue(SimpleList simpleList, boolean randomValuesEnabled) {
        String result = simpleList.getId(RUN_NATIVE_STATUS + ".not_completed");
        if (randomValuesEnabled && ValueGenerator.rand.nextBoolean()) {
            result = simpleList.getId(RUN_NATIVE_STATUS_PLANNED);
        }
        return result;
    }

    private void validateNativeStatusField(EntityData entityOld, EntityData entityUpdated) {
        // run_by and taxonomies are kept only while the native status is "planned"
        String nativeStatusListNodeId = ""; // new or old native status list node id
        Object nativeStatusValue = null;

        // The updated status takes priority over the old one; if neither entity has the field, the
        // id stays empty and nothing is pruned.
        if (entityUpdated.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            // The cast expects the updated status to be EntityData, which is how generateFields
            // builds it.
            EntityData edNativeStatus = (EntityData) entityUpdated.getValue(NATIVE_STATUS_FIELD_NAME);
            nativeStatusListNodeId = edNativeStatus.getId();
        }
        else if (entityOld.containsFieldName(NATIVE_STATUS_FIELD_NAME)) {
            nativeStatusValue = entityOld.getValue(NATIVE_STATUS_FIELD_NAME);
            // The old status may be held as a HashMap or as EntityData; any other type raises a
            // RuntimeException naming that type.
            if (nativeStatusValue instanceof HashMap) {
                nativeStatusListNodeId = (String) ((HashMap) nativeStatusValue).get("id");
            }
            else if (nativeStatusValue instanceof EntityData) {
                nativeStatusListNodeId = ((EntityData) nativeStatusValue).getId();
            }
            else {
                throw new RuntimeException ("Wrong object type: " + nativeStatusValue.getClass().getTypeName());
            }
        }

        if (!nativeStatusListNodeId.isEmpty()) {
            // native status exists
            SimpleList simpleList = metadata.getLists().getChildNodesSimpleList(RUN_NATIVE_STATUS);
            String nativeStatusListNodeLogicalName = simpleList.getLogicalName(nativeStatusListNodeId);
            // Any status other than planned removes run_by and taxonomies, and their default_
            // versions, from the update payload.
            if (!nativeStatusListNodeLogicalName.equals(RUN_NATIVE_STATUS_PLANNED)) {
                entityUpdated.removeField("run_by");
                entityUpdated.removeField("taxonomies");
                // removing default_* fields as well
                entityUpdated.removeField("default_run_by");
                entityUpdated.removeField("default_taxonomies");
            }
        }
    }

    private void generateScriptForOwningTest(EntityData testEntityData) {
        // The type value acts as the test subtype; anything other than test_manual or gherkin_test
        // leaves the test untouched.
        String testSubtype = testEntityData.getValue("type").toString();

        // generate script for relevant tests only
        if (!testSubtype.equals("test_manual") && !testSubtype.equals("gherkin_test")) {
            return;
        }

        String testId = testEntityData.getValue("id").toString();

        // skip generation when the current script is not empty
        String currentScript = TestUtils.getTestScript(metadata, RestDataUtils.getDefaultHeaders(), testId);
        // A null script still leads to generation; only a non-empty script returns early.
        if (currentScript != null && !currentScript.isEmpty()) {
            return;
        }

        // generate script depending of test subtype
        switch (testSubtype){
            // Each subtype has its own TestUtils generator, and both are called with the default
            // request headers.
            case "test_manual":
                TestUtils.generateScriptForManualTest(metadata, RestDataUtils.getDefaultHeaders(), testId);
                break;
            case "gherkin_test":
                TestUtils.generateScriptForGherkinTest(metadata, RestDataUtils.getDefaultHeaders(), testId);
                break;
            default:
                return;
        }
    }

    @Override
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // Generate specific fields
        generateSpecificFields(result, fieldsForUpdate);
        // The run-specific fields are filled into result before the parent update runs.
        return super.generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
    }

    /**
     * Sprint and milestone are generated only when this method also generates the release, so they
     * always refer to that new release; if result already has a release, this method adds nothing.
     */
    private void generateSpecificFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Sprint and milestone are generated only together with a new release
        if( fieldsToGenerate.contains(RELEASE_FIELD_NAME) &&
                !result.containsFieldName(RELEASE_FIELD_NAME)) {
            Object release = addField(result, RELEASE_FIELD_NAME);
            // Sprint
            if( fieldsToGenerate.contains(SPRINT_FIELD_NAME) && !result.containsFieldName(SPRINT_FIELD_NAME)){
                HashMap<String, Object> relatedFields = new HashMap<>();
                // The chosen release entity is passed as a related field to constrain the
                // reference generation; the cast expects addField to return EntityData.
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData)release).getEntity());
                result.put(SPRINT_FIELD_NAME, new ReferenceValueGenerator(metadata,  metadata.getFields(entityName).getField(SPRINT_FIELD_NAME), ValueGenerator.getUseRandomValues()).getValue(relatedFields));
            }
            // Milestone
            if(fieldsToGenerate.contains(MILESTONE_FIELD_NAME) && !result.containsFieldName(MILESTONE_FIELD_NAME)) {
                HashMap<String, Object> relatedFields = new HashMap<>();
                relatedFields.put(RELEASE_FIELD_NAME, ((EntityData)release).getEntity());
                result.put(MILESTONE_FIELD_NAME, new ReferenceValueGenerator(metadata,  metadata.getFields(entityName).getField(MILESTONE_FIELD_NAME), ValueGenerator.getUseRandomValues()).getValue(relatedFields));
            }
        }
    }
}
