/*
 * Verifies after a create or update that the server stored the values that were sent. It re-reads
 * the first affected entity with a fields query listing the entity's selectable metadata fields,
 * minus a set of excluded names. It then trims the sent body to those same fields and requires the
 * trimmed body to exist in the fresh response. The entry point is the method taking an entity
 * name; failures are rethrown with the re-read request and response.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EntityValueValidator extends ValidatorBase {

   @Override
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {
   }

   @Override
   public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
   }

   public void validate(IMetadata metadata, String entityName, RestData restData, ExpectedData expected) {
      // Only methods other than GET and DELETE, such as POST and PUT, are checked.
      if (restData.getRequest().getMethod() == Method.GET || restData.getRequest().getMethod() == Method.DELETE) {
         return;
      }

      // The request body becomes the expected body, overwriting whatever the caller put into
      // expected; the caller's object is changed.
      expected.setBody(restData.getRequest().getBody());

      // Getting current data from entire response with all fields
      RestData restDataGetEntityAllFields = new RestData();
      try {
         String entityId = RestDataUtils.getFirstEntityId(restData);
         String query = "?fields=";

         // Keeps selectable fields by name, dropping those that are both filterable and support
         // non-standard storage.
         List<String> allFields = metadata.getFields(entityName).getStream().filter(IField::isSelectable).filter(f -> !f.isFilterable() || !f.isSupportNonStandardStorage()).map(IField::getName).collect(Collectors.toList());

         // Remove other unwanted fields
         allFields.remove("assigned_to_me");
         allFields.remove("followed_by_me");

         // These per-type exclusions leave the names out of both the query and the comparison,
         // because the trimming below drops any expected key not in allFields.
         if (entityName.equals("run_automated") || entityName.equals("gherkin_automated_run")) {
            allFields.remove("full_error_details");
            allFields.remove("url_to_ci");
            allFields.remove("ci_server_type");
            allFields.remove("build_and_test_job");
         }
         if (entityName.equals("story") || entityName.equals("feature")) {
            allFields.remove("last_runs");
         }

         if (entityName.equals("team")) {
            allFields.remove("assign_to_new_releases");
            allFields.remove("estimated_velocity");
            allFields.remove("my_calendar");
         }

         if (entityName.equals("gherkin_test")) {
            allFields.remove("approved_version");
         }

         if (entityName.equals("test_manual")) {
            allFields.remove("automation_status");
         }

         if(entityName.equals("release")){
            allFields.remove("team_member_team_sprints");
         }

         if(entityName.equals("sprint")){
            allFields.remove("allow_release_auto_extend");
         }

         // Joins the names with commas, so ['id', 'name'] gives '?fields=id,name'; an empty list
         // leaves '?fields=' with nothing after it.
         if (allFields.size() > 0) {
            for (int i = 0; i < allFields.size(); i++) {
               if (i > 0) {
                  query += ",";
               }
               query += allFields.get(i);
            }
         }

         String url = UrlManager.getUrl(metadata, entityName, entityId);
         restDataGetEntityAllFields = RestUtils.getData(url + query);
         // Any non-200 status stops the comparison and goes to the report below.
         new StatusCodeValidator().validate200(restDataGetEntityAllFields);

         // Getting data from response body and entry parameter of appropriate entity
         String jsonDataExpected = expected.getBody();
         String jsonDataActual = restDataGetEntityAllFields.getResponse().getBody();

         Map<String, Object> mapExpected = JsonUtils.readJsonToMap(jsonDataExpected);
         Boolean isExpectedCollection = JsonUtils.isCollection(mapExpected);
         if (isExpectedCollection) {
            // For a collection body, only the text between the first '[' and the last ']' is kept,
            // so getFirstEntity sees the array members; for example {"data":[{...}]} becomes
            // {...}.
            int startPos = jsonDataExpected.indexOf("[");
            int endPos = jsonDataExpected.lastIndexOf("]");
            jsonDataExpected = jsonDataExpected.substring(startPos + 1, endPos);
         }

         Map<String, Object> map = JsonUtils.getFirstEntity(jsonDataExpected);
         List<String> removeFromMap = new ArrayList<>();
         // Drops expected keys that the re-read did not request, so excluded or unselectable sent
         // fields cause no mismatch. The keys are collected first, so the map is not changed while
         // its keys are streamed.
         removeFromMap.addAll(map.keySet().stream().filter(key -> !allFields.contains(key)).collect((Collectors.toList())));
         removeFromMap.forEach(map::remove);

         jsonDataExpected = new EntityData(map).toString();

         // Comparison
         ExpectedEqualOrExistInActualValidator.ComparisonCondition condition = ExpectedEqualOrExistInActualValidator.ComparisonCondition.EXPECTED_EXIST_IN_ACTUAL;
         // Uses the exist-in-actual condition rather than equality, passing the entity id and name
         // along with both JSON strings.
         new ExpectedEqualOrExistInActualValidator().validate(metadata, entityId, entityName, jsonDataExpected, jsonDataActual, condition);

      } catch (Exception e) {
         // The report uses the re-read request and response; when the failure comes before the
         // re-read, they belong to an empty RestData.
         throw new RuntimeException(ExceptionUtils.getExceptionReport(
                 e.getMessage(),
                 restDataGetEntityAllFields.getRequest(),
                 restDataGetEntityAllFields.getResponse(),
                 expected));
      }
   }

   private String getEntityNameFromUrl(IMetadata metadata, String baseUrl) {

      String result = "";
      String collectionName = "";
      String urlWithoutQuery = baseUrl;
      if (baseUrl.contains("?")) {
         int questionSignPos = baseUrl.indexOf("?");
         urlWithoutQuery = baseUrl.substring(0, questionSignPos);
      }

      String url = urlWithoutQuery;
      if (url.contains("api")) {
         if (url.contains("shared_spaces") && url.contains("workspaces")) {
            int workspacePos = (url.indexOf("workspaces/") + "workspaces/".length());
            String wid = url.substring(workspacePos);
            int slashPos = wid.indexOf("/") + 1;
            String entity = wid.substring(slashPos);
            int entityEndPos = entity.indexOf("/");

            if (entityEndPos == -1) {
               collectionName = entity;
            } else {
               collectionName = entity.substring(0, entityEndPos);
            }
         } else if (url.contains("shared_spaces")) {
         }
      } else if (url.contains("admin")) {
      }

      result = metadata.getEntities().getEntityNameByCollectionName(collectionName);
      return result;
   }
}
