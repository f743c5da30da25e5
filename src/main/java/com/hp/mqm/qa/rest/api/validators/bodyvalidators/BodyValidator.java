/*
 * Runs the chain of JSON body checks for one request/response pair, choosing which checks apply
 * from the request's method, headers and query options (offset, limit, fields, order by, query).
 * Checks that need no expected data run first, then the expected-body comparison, then the
 * query-option checks. Every check throws on a mismatch except the expected-body comparison, which
 * only prints a warning. Metadata is required: the three-argument form always throws.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.admin.SharedSpaces;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.Map;

/**
 * Responsible for calling all json validators.
 */

public class BodyValidator extends ValidatorBase {

   @Override
   @Deprecated
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {
      throw new RuntimeException("ExpectedEqualOrExistInActualValidator.validate() - Deprecated. Use validate method with metadata");
   }

   @Override
   public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
      // Empty bodies and bodies starting with '<' skip every check, because the JSON parsers below
      // could not read them.
      if (response.getBody().isEmpty() || response.getBody().startsWith("<")) {
         return;
      }

      new BodyErrorsSectionValidator().validate(request, response, expected);

      new RestNamingConventionValidator().validate(request, response, expected);

      new DeprecatedFieldsValidator().validate(request, response, expected);

      switch (request.getMethod()) {
         case GET: {
            ExpectedData expectedDataForGet = new ExpectedData(expected);
            expectedDataForGet.setBody(request.getBody());
            new WebClientUiResponseValidator().validate(metadata, request, response, expected);
            break;
         }
         case PUT:// passthrough
         case POST:// passthrough
            break;
      }

      // isEqual picks strict equality over subset comparison; any failure is caught and printed
      // rather than rethrown, so a mismatch here never fails the validation.
      if (!expected.getBody().isEmpty()) {
         try {
            ExpectedEqualOrExistInActualValidator.ComparisonCondition condition =
                    expected.getIsEqual() ? ExpectedEqualOrExistInActualValidator.ComparisonCondition.EXPECTED_EQUALS_TO_ACTUAL
                            : ExpectedEqualOrExistInActualValidator.ComparisonCondition.EXPECTED_EXIST_IN_ACTUAL;
            new ExpectedEqualOrExistInActualValidator().validate(metadata, request, response, expected, condition);
         } catch (Exception e) {
            String entityName = request.getEntityType();
            if (!entityName.isEmpty()) {
               System.out.println("WARNING!!! Expected data not exist in actual data for entity: " + entityName);
            } else {
               System.out.println("WARNING!!! Expected data not exist in actual data for request: " + request.getMethod() +
                  " " + request.getUrl());
            }
         }
      }

      // Offset and limit checks run only when the request set those options.
      if (!request.getOffset().isEmpty()) {
         new OffsetValidator().validate(metadata, request, response, expected);
      }

      if (!request.getLimit().isEmpty()) {
         new LimitValidator().validate(request, response, expected);
      }

      String webUIHeader = request.getHeaders().get("HPECLIENTTYPE");

      // check default fields pass to Default validator
      Map<String, Object> mapResponse = JsonUtils.readJsonToMap(response.getBody());
      // Explicit fields take priority. Without them, GET responses are checked against default
      // fields unless HPECLIENTTYPE is HPE_MQM_UI; UI responses are still checked when they are
      // collections. Non-GET requests and single-entity UI GET responses skip this check.
      if (!request.getFields().isEmpty()) {
         new FieldsValidator(metadata).validate(request, response, expected);
      } else if (request.getMethod() == Method.GET && !"HPE_MQM_UI".equals(webUIHeader)) {
         new DefaultFieldsValidator().validate(metadata, request, response, expected);
      } else if (request.getMethod() == Method.GET && JsonUtils.isCollection(mapResponse)) {
         new DefaultFieldsValidator().validate(metadata, request, response, expected);
      }

      // The database server type comes from the SharedSpaces singleton and is passed to the order
      // check in place of ExpectedData.
      if (!request.getOrderBy().isEmpty()) {
         String dbServerType = SharedSpaces.getInstance().getDbServerType();

         OrderByValidator orderByValidator = new OrderByValidator();
         orderByValidator.validate(metadata, request, response, dbServerType);
      }

      if (!request.getQueryStatement().isEmpty()) {
         new QueryStatementValidator().validate(metadata, request, response, expected);
      }
   }
}
