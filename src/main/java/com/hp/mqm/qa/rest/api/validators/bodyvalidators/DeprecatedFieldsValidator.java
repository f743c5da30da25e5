/*
 * Fails when any returned entity still carries a field from a fixed deprecated list, which holds
 * only workspace-id. The request form reports failures together with the request and response. The
 * public String form can be called directly on a body; it parses the body once and checks each
 * collection member, or the single entity. No metadata is needed.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks deprecated field presents in response
 */

public class DeprecatedFieldsValidator extends ValidatorBase {

   @Override
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {
      try {
         if (response == null || response.getBody().isEmpty()) {
            throw new RuntimeException("Can't validate: response data is empty");
         }
         validate(response.getBody());
      } catch (Exception e) {
         throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
      }
   }

   public void validate(String body) {
      if (body == null || body.isEmpty()) {
         throw new RuntimeException("Can't validate: body is empty");
      }
      try {
         Map<String, Object> fields = JsonUtils.readJsonToMap(body);
         if (JsonUtils.isCollection(fields)) {
            List<Map<String, Object>> list = JsonUtils.getCollection(fields);

            for (Map<String, Object> map : list) {
               validateFields(map);
            }
         } else {
            validateFields(fields);
         }
      }

      catch (Exception e) {
         throw new RuntimeException("FieldsValidator - Can't parse JSON: " + e.getMessage());
      }
   }

   private void validateFields(Map<String, Object> map) throws Exception {
      List<String> deprecatedFields = new ArrayList<>();
      // The list is rebuilt on each call; adding a name here extends the check to every entity.
      deprecatedFields.add("workspace-id");

      for (String field : deprecatedFields) {
         if (map.containsKey(field)) {
            String message = String.format("Deprecated field (%s) presents in entity: %s", field,
               map.toString());
            throw new RuntimeException(message);
         }
      }
   }
}
