/*
 * Builds field values for creating and updating server entities of one type, reading each field's
 * type from the metadata and drawing values from ValueGenerator. generateEntity puts the caller's
 * as-is fields into a fresh EntityData, chooses which fields to generate, and hands them to
 * generateFields, which fills each missing one through addField and getFieldValue. The two
 * generateEntityUpdate forms walk either a list of field names or the fields of an existing
 * entity, get a new value for each field from updateFieldValue according to the UpdateMode, and
 * keep only the entries that change. Subclasses trim the field lists or prefill result before
 * calling up, relying on addField and the list-based update skipping any field already in result.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DGBaseEntity {
    /**
     * Both are fixed at construction and used for every field lookup and value generation, so one
     * instance serves a single entity type.
     */
    protected IMetadata metadata;
    protected String entityName;

    public DGBaseEntity(IMetadata metadata, String entityName) {
        this.metadata = metadata;
        this.entityName = entityName;
    }

    public EntityData generateEntity(EntityCreationData entityCreationData) {
        EntityData result = new EntityData();
        Map<String, Object> fieldsToAddAsIs = new HashMap<>();
        fieldsToAddAsIs.putAll(entityCreationData.getFieldsToAddAsIs());

        Collection<String> fieldsToGenerate = getFieldsToGenerate(metadata, entityCreationData);

        // As-is fields are written before any generation, and addField returns early for fields
        // already present, so in this class an as-is value wins over a generated one with the same
        // name.
        for (Map.Entry<String, Object> entry : fieldsToAddAsIs.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }

        // data_set, covered_requirement and requirement_priority_group are never generated here
        List<String> newFields = fieldsToGenerate.stream().filter(fieldName -> !fieldName.equals("data_set") && !fieldName.equals("covered_requirement") && !fieldName.equals("requirement_priority_group")).collect(Collectors.toList());

        return generateFields(result, newFields);
    }

    /**
     * Fills result in the order given; blocked_reason is added only when a value generated for
     * blocked prints as "true", and every other name goes to addField, which leaves fields already
     * in result untouched.
     */
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        for (String fieldName : fieldsToGenerate) {
            if (fieldName.equals("blocked_reason")) {
                if (getFieldValue("blocked").toString().equals("true")) {
                    addField(result, fieldName);
                }
            } else {
                addField(result, fieldName);
            }
        }

        // keep start_date before end_date when both are set
        if (result.containsFieldName("end_date") && result.containsFieldName("start_date")) {
            result = fixStartAndEndTimeSync(result);
        }
        return result;
    }

    /**
     * Returns the value already stored under fieldName without generating anything; otherwise it
     * generates, stores and returns a value, so callers such as DGMilestone can read back a
     * related value they just caused to be created.
     */
    protected Object addField(EntityData result, String fieldName) {
        if (result.containsFieldName(fieldName)) {
            return result.getValue(fieldName);
        }

        Object fieldValue = getFieldValue(fieldName);

        if (fieldValue instanceof String && fieldName.equals("name") && entityName.contains("field_metadata_")) { // UDF names are converted to the UDF naming form
            // For example a generated name "Story Points" becomes "story_points_udf".
            fieldValue = setNameToSuitUdf((String) fieldValue);
        }
        result.put(fieldName, fieldValue);
        return fieldValue;
    }

    /**
     * Types rejected by ignoreField are never generated: a multi-valued field yields an empty
     * EntityDataCollection and a single-valued one null, while every other field is delegated to
     * ValueGenerator.
     */
    public Object getFieldValue(String fieldName) {
        FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();

        if (ignoreField(fieldTypeData)) {
            if (fieldTypeData.getMultiple()) {
                return new EntityDataCollection();
            }
            return null;
        }
        return ValueGenerator.getValue(metadata, entityName, fieldName);
    }

    /**
     * Type names are matched exactly, except notification_item, which matches any type name
     * containing it; a field whose type list holds any of them is treated as not generatable.
     */
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        List<String> types = fieldTypeData.getTypes();
        return types.contains("attachment") ||
                types.contains("pipeline_node_run") ||
                types.contains("ci_build") ||
                types.contains("code_file") ||
                types.contains("issue") ||
                types.contains("scm_resource_file") ||
                types.contains("data_visibility") ||
                types.contains("user_setting") ||
                types.contains("test_runner") ||
                types.contains("planning_info") ||
                types.stream().anyMatch(type -> type.contains("notification_item"));
    }

    private static Collection<String> getFieldsToGenerate(IMetadata metadata, EntityCreationData data) {
        Collection<String> fieldsNameToGenerate = data.getFieldsToGenerateAndAdd();
        if (fieldsNameToGenerate.isEmpty()) {
            fieldsNameToGenerate = metadata.getFields(data.getEntityName()).getRequiredFields();
            if (!data.isRequiredFieldsOnly()) {
                List<String> editableFields = metadata.getFields(data.getEntityName()).getEditableFieldsNotAutoGenerated();
                for (String field : fieldsNameToGenerate) {
                    if (!editableFields.contains(field)) {
                        editableFields.add(field);
                    }
                }
                fieldsNameToGenerate = editableFields;
            }
        }
        return fieldsNameToGenerate;
    }

    /**
     * Returns its argument unchanged in this class.
     */
    public EntityData validateEntityData(EntityData entityData) {
        return entityData;
    }

    /**
     * Returns false here; DGBaseEntityReuse and its subclasses return true.
     */
    public boolean shouldUseExistingEntity() {
        return false;
    }

    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        EntityData result = new EntityData();

        // covered_requirement is never updated here
        List<String> newFieldsForUpdate = fieldsForUpdate.stream().filter(fieldName -> !fieldName.equals("covered_requirement")).collect(Collectors.toList());
        return generateFieldsUpdate(result, entityOld, newFieldsForUpdate, updateMode);
    }

    /**
     * A field is skipped when it is already in result (DGDefect prefills run_step this way), when
     * it is blocked_reason and a generated blocked value prints "false", when it is an OBJECT
     * field in VALID_VALUES mode, or when ignoreField rejects its type.
     */
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {

        for (String fieldName : fieldsForUpdate) {

            if (result.containsFieldName(fieldName)) {
                continue;
            }
            if (fieldName.equals("blocked_reason") && getFieldValue("blocked").toString().equals("false")) {
                continue;
            }
            FieldTypeMqm fieldType = metadata.getFields(entityName).getField(fieldName).getFieldTypeMqm();

            if (fieldType.equals(FieldTypeMqm.OBJECT) && updateMode.equals(UpdateMode.VALID_VALUES)) {
                continue;
            }

            FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();
            if (ignoreField(fieldTypeData)) {
                continue;
            }

            // A field missing from the old entity counts as null, which lets VALID_VALUES and
            // WRONG_VALUES add it when the new value is non-null.
            Object valueOld = entityOld.containsFieldName(fieldName)?entityOld.getValue(fieldName):null;

            Object valueNew = updateFieldValue(fieldName, valueOld, updateMode);

            switch (updateMode) {
                case VALID_VALUES:
                case WRONG_VALUES:
                    // Values are compared by toString, so an old 5 and a new "5" count as
                    // unchanged and the field is left out; two nulls are left out too, while
                    // EMPTY_VALUES always writes the field.
                    if (valueOld != null && valueNew != null && !valueNew.toString().equals(valueOld.toString())) {
                        result.put(fieldName, valueNew);
                    } else if (valueOld != null && valueNew == null) {
                        result.put(fieldName, valueNew);
                    } else if (valueOld == null && valueNew != null) {
                        result.put(fieldName, valueNew);
                    }
                    break;
                case EMPTY_VALUES:
                    result.put(fieldName, valueNew);
                    break;
            }
        }

        if (result.containsFieldName("end_date") && result.containsFieldName("start_date")) {
            result = fixStartAndEndTimeSync(result);
        }
        return result;
    }

    /**
     * Only the part before "T" is compared: the dashes of a yyyy-MM-dd prefix are removed and the
     * eight remaining digits are parsed as an int, whose numeric order follows calendar order. A
     * null or empty date returns result untouched; a non-String value or a prefix that does not
     * parse as an int throws.
     */
    public EntityData fixStartAndEndTimeSync(EntityData result) {
        // swap start_date and end_date when the start date is later than the end date
        String startDate = (String) result.getValue("start_date");
        String endDate = (String) result.getValue("end_date");
        if (startDate == null || startDate.isEmpty() || endDate == null || endDate.isEmpty()) {
            return result;
        }
        int startDateAsInt = Integer.parseInt(startDate.split("T")[0].replace("-", ""));
        int endDateAsInt = Integer.parseInt(endDate.split("T")[0].replace("-", ""));

        // Equal dates stay as they are; only a strictly later start swaps the two strings.
        if (startDateAsInt > endDateAsInt) {
            result.removeField("start_date");
            result.removeField("end_date");
            result.put("start_date", endDate);
            result.put("end_date", startDate);
        }
        return result;
    }


    /**
     * Proposes new values for the fields present in entityForUpdate, with no date ordering applied
     * afterwards.
     */
    public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode) {
        EntityData result = new EntityData();
        return generateFieldsUpdate(result, entityForUpdate, updateMode);
    }


    /**
     * Unlike the list-based form, this skips neither blocked_reason nor fields already in result,
     * and a field whose old value is null is never written.
     */
    protected EntityData generateFieldsUpdate(EntityData result, EntityData entityForUpdate, UpdateMode updateMode) {
        for (Map.Entry<String, Object> entry : entityForUpdate.getEntity().entrySet()) {
            String fieldName = entry.getKey();

            FieldTypeMqm fieldType = metadata.getFields(entityName).getField(fieldName).getFieldTypeMqm();

            if (fieldType.equals(FieldTypeMqm.OBJECT) && updateMode.equals(UpdateMode.VALID_VALUES)) {
                continue;
            }
            FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();
            if (ignoreField(fieldTypeData)) {
                continue;
            }
            Object valueOld = entry.getValue();
            Object valueNew = updateFieldValue(fieldName, valueOld, updateMode);

            if (valueOld != null && valueNew != null && !valueNew.toString().equals(valueOld.toString())) {
                result.put(fieldName, valueNew);
            } else if (valueOld != null && valueNew == null) {
                result.put(fieldName, valueNew);
            }
        }
        return result;
    }


    /**
     * VALID_VALUES asks ValueGenerator to replace the old value, EMPTY_VALUES asks for the field's
     * empty value, and WRONG_VALUES asks for an invalid value only where the field supports one;
     * otherwise the old value comes back and the update methods drop it as unchanged.
     */
    public Object updateFieldValue(String fieldName, Object oldValue, UpdateMode updateMode) {
        Object updatedValue = null;
        switch (updateMode) {
            case VALID_VALUES:
                updatedValue = ValueGenerator.updateValue(metadata, entityName, fieldName, oldValue);
                break;
            case WRONG_VALUES:
                updatedValue = oldValue;
                if (ValueGenerator.isSupportWrongValue(metadata, entityName, fieldName)) {
                    updatedValue = ValueGenerator.getValueWrong(metadata, entityName, fieldName);
                }
                break;
            case EMPTY_VALUES:
                updatedValue = ValueGenerator.getEmptyValue(metadata, entityName, fieldName);
                break;
        }
        return updatedValue;
    }

    /**
     * Replaces each space with an underscore and moves ASCII A to Z (codes 65 to 90) to lower case
     * by adding 32, leaving other characters as they are, then appends "_udf".
     */
    private String setNameToSuitUdf(String name) {
        StringBuilder lowerCaseString = new StringBuilder(name);
        for (int i = 0; i < name.length(); i++) {
            if (lowerCaseString.charAt(i) == ' ') {
                lowerCaseString.setCharAt(i, '_');
            } else if (lowerCaseString.charAt(i) > 64 && lowerCaseString.charAt(i) < 91) {
                lowerCaseString.setCharAt(i, (char) (lowerCaseString.charAt(i) + 32));
            }
        }
        name = lowerCaseString.toString() + "_udf";

        return name;
    }
}
