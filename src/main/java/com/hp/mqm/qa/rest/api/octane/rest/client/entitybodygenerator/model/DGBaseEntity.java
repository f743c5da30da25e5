/*
 * Builds EntityData request bodies for creating and updating entities of one type from the field
 * metadata that the OctaneRestClient returns. For creation, generateEntity puts the caller's as-is
 * fields first and picks the field names to fill. generateFields then passes each name to
 * addField, which skips fields already present and otherwise calls getFieldValue. For updates, the
 * generateFieldsUpdate overloads walk a field list or an entity's own fields, skip fields by type
 * and mode, and keep a new value from updateFieldValue only when it differs from the old one.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DGBaseEntity {
    protected OctaneRestClient orc;
    /**
     * Entity type whose metadata getFieldValue and the update methods read; generateEntity's field
     * list comes from the name in EntityCreationData instead.
     */
    protected String entityName;

    public DGBaseEntity(OctaneRestClient orc, String entityName) {
        this.orc = orc;
        this.entityName = entityName;
    }

   /**
    * The as-is values are put into the result before any generation, so addField finds them and
    * keeps them rather than generating a value for the same field.
    */
   public EntityData generateEntity(EntityCreationData entityCreationData) {
      EntityData result = new EntityData();
      Map<String, Object> fieldsToAddAsIs = new HashMap<>();
      fieldsToAddAsIs.putAll(entityCreationData.getFieldsToAddAsIs());
      Collection<String> fieldsToGenerate = getFieldsToGenerate(entityCreationData);

      for (Map.Entry<String, Object> entry : fieldsToAddAsIs.entrySet()){
         result.put(entry.getKey(), entry.getValue());
      }

      // 'data_set', 'covered_requirement' and 'requirement_priority_group' are not generated here
      List<String> newFields = fieldsToGenerate.stream()
              .filter(fieldName -> !fieldName.equals("data_set") && !fieldName.equals("covered_requirement") && !fieldName.equals("requirement_priority_group"))
              .collect(Collectors.toList());

      // branch is appended for scm_repository even when the metadata does not list it; if it was
      // already listed, addField finds it filled on the second pass and does not generate it
      // twice.
      if (entityCreationData.getEntityName().equals("scm_repository")) {
         newFields.add("branch");
      }
      return generateFields(result, newFields);
   }

   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate){
      for (String fieldName : fieldsToGenerate) {
         addField(result, fieldName);
      }
      return result;
   }

   /**
    * Returns the field's value either way, so a subclass such as DGMilestone can use a
    * dependency's value once it exists; a name listed twice is generated only once.
    */
   protected Object addField(EntityData result, String fieldName){
      if (result.containsFieldName(fieldName)) {
         return result.getValue(fieldName);
      }
      Object fieldValue = getFieldValue(fieldName);
      result.put(fieldName, fieldValue);
      return fieldValue;
   }

   /**
    * A field whose type ignoreField matches is not generated: a multi-valued one gets an empty
    * EntityDataCollection and a single one gets null, and addField still puts the key into the
    * body.
    */
   public Object getFieldValue(String fieldName) {
      FieldTypeData fieldTypeData = this.orc.getMetadataFields(this.entityName)
              .getField(fieldName).getFieldTypeData();
      if (ignoreField(fieldTypeData)) {
         if (fieldTypeData.getMultiple()) {
            return new EntityDataCollection();
         }
         return null;
      }
      return ValueGenerator.getValue(orc, entityName, fieldName);
   }

   /**
    * Each listed type is matched exactly, except notification_item, which matches any type name
    * that contains it.
    */
   public boolean ignoreField(FieldTypeData fieldTypeData) {
      List<String> types = fieldTypeData.getTypes();
      return types.contains("attachment") || types.contains("pipeline_node_run") || types.contains("ci_build") || types.contains("code_file") || types.contains("issue") ||
              types.contains("scm_resource_file") || types.contains("data_visibility") || types.contains("user_setting") ||
              types.contains("test_runner") || types.contains("planning_info") ||
              types.stream().anyMatch((type) -> type.contains("notification_item"));
   }

   private Collection<String> getFieldsToGenerate(EntityCreationData data){
      Collection<String> fieldsNameToGenerate = data.getFieldsToGenerateAndAdd();
      if (fieldsNameToGenerate.isEmpty()){ // fall back to the metadata: required fields, plus editable ones unless only required are wanted
         fieldsNameToGenerate = this.orc.getMetadataFields(data.getEntityName()).getRequiredFields();
         if (!data.isRequiredFieldsOnly()) {
            List<String> editableFields = this.orc.getMetadataFields(data.getEntityName()).getEditableFieldsNotAutoGenerated();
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

   public EntityData validateEntityData(EntityData entityData){
        return entityData;
   }

    /**
     * False here; DGBaseEntityReuse and its subclasses return true.
     */
    public boolean shouldUseExistingEntity() {
        return false;
    }

    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
      EntityData result = new EntityData();
      return generateFieldsUpdate(result, entityOld, fieldsForUpdate, updateMode);
   }

   protected EntityData generateFieldsUpdate(EntityData result, EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
      for (String fieldName : fieldsForUpdate){
         // A subclass may put a field into result before calling this, as DGDefect does with
         // run_step, and that value is left as it is.
         if (result.containsFieldName(fieldName)) {
            continue;
         }
         FieldTypeMqm fieldType = this.orc.getMetadataFields(this.entityName)
                 .getField(fieldName).getFieldTypeMqm();
         // Object-typed fields are skipped only in VALID_VALUES mode; WRONG_VALUES and
         // EMPTY_VALUES still process them.
         if (fieldType.equals(FieldTypeMqm.OBJECT) && updateMode.equals(UpdateMode.VALID_VALUES)) {
            continue;
         }
         FieldTypeData fieldTypeData = this.orc.getMetadataFields(this.entityName).getField(fieldName).getFieldTypeData();
         if(ignoreField(fieldTypeData)) {
            continue;
         }
         // A field missing from the old entity counts as null, so any non-null new value for it is
         // kept.
         Object valueOld = entityOld.containsFieldName(fieldName) ? entityOld.getValue(fieldName) : null;
         Object valueNew = updateFieldValue(fieldName, valueOld, updateMode);
         switch (updateMode) {
            case VALID_VALUES:
            case WRONG_VALUES:
               // keep only values that actually changed
               if (valueOld != null && valueNew != null && !valueNew.toString().equals(valueOld.toString())){
                  result.put(fieldName, valueNew);
               } else if (valueOld != null && valueNew == null){
                  result.put(fieldName, valueNew);
               } else if (valueOld == null && valueNew != null) {
                  result.put(fieldName, valueNew);
               }
               break;
            // Empty mode puts the new value without comparing, even when it equals the old one or
            // is null.
            case EMPTY_VALUES:
               result.put(fieldName, valueNew);
               break;
         }
      }
      return result;
   }

   public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode) {
      EntityData result = new EntityData();
      return generateFieldsUpdate(result, entityForUpdate, updateMode);
   }

   /**
    * Unlike the list-based overload, this one does not skip fields already in result, applies the
    * change check in every mode, and never keeps a field whose old value is null.
    */
   protected EntityData generateFieldsUpdate(EntityData result, EntityData entityForUpdate, UpdateMode updateMode) {

      for (Map.Entry<String, Object> entry : entityForUpdate.getEntity().entrySet()) {
         String fieldName = entry.getKey();
         FieldTypeMqm fieldType = this.orc.getMetadataFields(this.entityName)
                 .getField(fieldName).getFieldTypeMqm();
         if (fieldType.equals(FieldTypeMqm.OBJECT) && updateMode.equals(UpdateMode.VALID_VALUES)) {
            continue;
         }
         FieldTypeData fieldTypeData = this.orc.getMetadataFields(this.entityName).getField(fieldName).getFieldTypeData();
         if (ignoreField(fieldTypeData)) {
            continue;
         }

         Object valueOld = entry.getValue();
         Object valueNew = updateFieldValue(fieldName, valueOld, updateMode);
         if (valueOld != null && valueNew != null && !valueNew.toString().equals(valueOld.toString())){
            result.put(fieldName, valueNew);
         } else if (valueOld != null && valueNew == null){
            result.put(fieldName, valueNew);
         }
      }
        return result;
    }

   /**
    * In WRONG_VALUES mode a field with no supported wrong value keeps its old value, which the
    * change checks in the update loops then drop from the body.
    */
   public Object updateFieldValue(String fieldName, Object oldValue, UpdateMode updateMode) {
      Object updatedValue = null;
      switch (updateMode) {
         case EMPTY_VALUES:
            updatedValue = ValueGenerator.getEmptyValue(orc, entityName, fieldName);
            break;
         case VALID_VALUES:
            updatedValue = ValueGenerator.updateValue(orc, entityName, fieldName, oldValue);
            break;
         case WRONG_VALUES:
            updatedValue = oldValue;
            if (ValueGenerator.isSupportWrongValue(orc, entityName, fieldName)) {
               updatedValue = ValueGenerator.getValueWrong(orc, entityName, fieldName);
            }
            break;
      }
      return updatedValue;
   }

}
