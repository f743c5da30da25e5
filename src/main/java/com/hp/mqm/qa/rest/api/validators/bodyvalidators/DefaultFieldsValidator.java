/*
 * Checks that each returned entity holds exactly the default fields its metadata defines, plus id
 * and type. The metadata form wraps the body check so that any failure is rethrown with a
 * request/response report. The body is parsed once, and each collection member, or the single
 * entity, goes through validateFields, which compares counts first and then names. The
 * three-argument form always throws because the field lists come from metadata.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.Assert;

/**
 * In case of complete response Json (with default fields) compares results of validation with expected Json.
 */

public class DefaultFieldsValidator extends ValidatorBase {

   @Override
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {
      throw new RuntimeException("ExpectedEqualOrExistInActualValidator.validate() - Deprecated. Use validate method with metadata");
   }

   @Override
   public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
      try {
         if (response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("Can't validate: response or request data is empty");
         }
         validate(metadata, response.getBody());
      } catch (Exception e) {
         throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
      }
   }

   private void validate(IMetadata metadata, String bodyActual) {
      if (bodyActual == null || bodyActual.isEmpty()) {
         throw new RuntimeException("Can't validate: bodyActual is empty");
      }

      try {

         Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
         if (JsonUtils.isCollection(mapActual)) {
            List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);

            for (Map<String, Object> map : list) {
               validateFields(metadata, map);
            }
         } else {
            validateFields(metadata, mapActual);
         }
      } catch (RuntimeException ve) {
         // Runtime failures from the field checks keep their own message; only checked exceptions,
         // such as parse errors, get the parse prefix below.
         throw new RuntimeException(ve.getMessage());
      } catch (Exception e) {
         throw new RuntimeException("DefaultFieldsValidator - Can't parse JSON: " + e.getMessage());
      }
   }

   private void validateFields(IMetadata metadata, Map<String, Object> mapActual) throws Exception {
      // An empty object passes without any type lookup.
      if (mapActual.isEmpty()) {
         return;
      }

      // The type value selects which metadata default-field list applies.
      String entityName = (String) mapActual.get("type");
      System.out.println("validateFields | entity name: " + entityName);
      Assert.isTrue(!entityName.isEmpty(), "The entity Name is empty");

      if (entityName.startsWith("field_metadata")) {
         return;
      }

      List<String> expectedFields = getDefaultFieldNames(metadata, entityName);
      // Counts are compared first so the message can show the direction of the mismatch. Example:
      // defaults [id, type, name] against keys {id, type, name, owner} gives count 4 versus 3 and
      // reports "not default fields - [owner]".
      if (mapActual.size() != expectedFields.size()) {
         String errorInfo;
         if (mapActual.size() > expectedFields.size()) {
            List<String> notNeededActualFields = new ArrayList<String>();
            Set<String> keys = mapActual.keySet();
            for (String key : keys) {
               if (!expectedFields.contains(key)) {
                  notNeededActualFields.add(key);
               }
            }
            errorInfo = "not default fields - " + notNeededActualFields;
         } else {
            List<String> absentDefaultFields = new ArrayList<String>();
            for (String field : expectedFields) {
               if (!mapActual.containsKey(field)) {
                  absentDefaultFields.add(field);
               }
            }
            errorInfo = "absent default fields - " + absentDefaultFields;
         }

         String message = String.format("Entity (%s) actual fields count (%d) does not match with expected 'default fields' count (%d): ",
            entityName, mapActual.size(), expectedFields.size());

         throw new RuntimeException(message + errorInfo);
      }

      // Check expected and actual fields match
      for (String field : expectedFields) {
         if (!mapActual.containsKey(field)) {
            String message = String.format("The DEFAULT field [%s] not present in entity: %s", field,
               mapActual.toString());
            throw new RuntimeException(message);
         }
      }
   }

   private List<String> getDefaultFieldNames(IMetadata metadata, String entityName) {
      List<String> result = metadata.getFields(entityName).getDefaultFields();
      // id and type are expected in every entity
      if (!result.contains("id")) {
         result.add("id");
      }
      if (!result.contains("type")) {
         result.add("type");
      }
      return result;
   }
}
