/*
 * Checks that every entity in a collection response satisfies a query statement. The statement is
 * parsed into a QueryStatement once per call. Each entity is then handed to its validate method
 * together with the metadata and expected data, and the first entity that fails throws with its
 * id. The statement comes from the constructor argument when one was given, otherwise from the
 * current request. It is kept in a field shared by the two validate methods, so the public one
 * must set it before the private one runs.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement.QueryStatement;

import java.util.List;
import java.util.Map;

public class QueryStatementValidator extends ValidatorBase {

    /**
     * Set at the start of every metadata validate call and read by the private validate; the
     * no-argument constructor leaves it null until then.
     */
    private String strQueryStatement;

    private String fakeQueryStatement;

    public QueryStatementValidator() {
        this.strQueryStatement = null;
    }

    public QueryStatementValidator(String fakeQueryToVerifying) {
        this.strQueryStatement = fakeQueryToVerifying;
        this.fakeQueryStatement = fakeQueryToVerifying;
    }

    private static boolean validateQueryStatementOnEntity(IMetadata metadata, Map<String, Object> entity, QueryStatement queryStatement, ExpectedData expectedData) {
        return queryStatement.validate(metadata, entity, expectedData);
    }

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        throw new UnsupportedOperationException("QueryStatementValidator.validate() - Deprecated. Use validate method with metadata");
    }

    @Override
    public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {

        try {
            if (response == null || request == null || response.getBody().isEmpty()
                    || request.getQueryStatement().isEmpty() || request.getUrl().isEmpty()) {
                throw new RuntimeException("Can't validate: response or request data is empty");
            }

            // A query given to the constructor is used; otherwise each call takes the current
            // request's query.
            strQueryStatement = fakeQueryStatement != null ? fakeQueryStatement : request.getQueryStatement();

            // in this case no validation needed
            if (request.getMethod().equals(Method.DELETE)) { // check if response body shows remaining entities
                // Example: a DELETE whose body has total_count 0 returns at once, while one with
                // total_count 2 goes on to the full check of the remaining entities.
                Map<String,Object> body = JsonUtils.readJsonToMap(response.getBody());
                if (body.containsKey("total_count") &&
                        body.get("total_count").toString().equals("0")) {
                    return;
                }
            }

            String url = request.getUrl();
            String entityName = url.substring(url.lastIndexOf("/") + 1).trim(); // last path segment is the entity name

            // The entity name is used only in the failure message.
            validate(metadata, entityName, response.getBody(), expected);

        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    private void validate(IMetadata metadata, String entityName, String bodyActual, ExpectedData expectedData) {

        if (bodyActual == null || strQueryStatement == null || bodyActual.isEmpty() || strQueryStatement.isEmpty()) {
            throw new RuntimeException("Can't validate: bodyActual or query statement is empty");
        }

        QueryStatement queryStatement = null;

        try {
            // A statement that cannot be parsed fails here, before the body is read.
            queryStatement = QueryStatement.convertFromQuery(strQueryStatement);
        } catch (Exception e) {
            throw new RuntimeException("Query statement validator - error, while parse query statement from response: " + e.getMessage());
        }

        try {
            Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
            if (!JsonUtils.isCollection(mapActual)) {
                throw new RuntimeException("Can't validate: bodyActual do not contain collection of entities");
            }
            List<Map<String, Object>> listEntities = JsonUtils.getCollection(mapActual);
            // An empty collection passes, as there is no entity to contradict the query.
            if (listEntities.size() == 0) {
                return;
            }
            for (int i = 0; i < listEntities.size(); i++) {
                Map<String, Object> entity = listEntities.get(i);
                // Entities are checked in response order, and the first non-matching one ends the
                // check.
                boolean validate = validateQueryStatementOnEntity(metadata, entity, queryStatement, expectedData);

                if (!validate) {
                    throw new RuntimeException("The " + entityName + " with id=" + entity.get("id") +" did not match to query " + strQueryStatement);
                }
            }
        } catch (Exception e) {
            // Only the message is kept, so every failure, including the mismatch above, reaches
            // the caller as a plain RuntimeException that the caller wraps in its request report.
            throw new RuntimeException(e.getMessage());
        }

    }
}
