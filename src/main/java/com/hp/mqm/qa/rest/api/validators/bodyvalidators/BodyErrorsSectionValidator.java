/*
 * Parses the response body as JSON and fails with a full request/response report when the body
 * carries a non-empty errors collection. The HTTP status itself is not checked here; the message
 * assumes a success response.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

/**
 * This validator checks that response body does not contains 'errors' section in case of success response.
 */

public class BodyErrorsSectionValidator extends ValidatorBase {

   @Override
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {

      Map<String, Object> map = JsonUtils.readJsonToMap(response.getBody());
      Boolean isContainErrorSection = JsonUtils.isErrorCollection(map);

      if (isContainErrorSection) {
         List<Map<String, Object>> errorsList = JsonUtils.getErrorCollection(map);
         // An errors key holding an empty list passes; only a list with at least one entry fails.
         if (errorsList.size() > 0) {
            String message = "Server response contains not empty 'errors' section with success HTTP status code";
            String exceptionMessage = ExceptionUtils.getExceptionReport(message, request, response, expected);
            throw new RuntimeException(exceptionMessage);
         }
      }
   }
}
