/*
 * Checks that a paged read honoured its offset by re-reading the same entity set from the start.
 * The first entity in the response is compared with the last entity of a second read whose limit
 * is offset + 1. That read reuses the original request's query, fields, order_by and statistics
 * parameters. If the response holds no entities, total_count must not exceed the offset. The four
 * parameter fields are filled by parseQuery, read by buildQuery, and keep their first values for
 * the life of the instance.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;

import org.springframework.util.Assert;

public class OffsetValidator extends ValidatorBase {

    /**
     * These keep whatever was parsed first. parseQuery only fills an empty field, so a second
     * validate call on the same instance reuses the earlier request's values.
     */
    protected String fields = "";
    protected String orderBy = "";
    protected String queryStatement = "";
    protected String statistics = "";

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {

        throw new RuntimeException("OffsetValidator.validate() - Deprecated. Use validate method with metadata");

    }

    @Override
    public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {

        try {
            // Any exception from here, including the checks below, is rewrapped with a report of
            // the request and response.
            if (response == null || request == null || request.getOffset().isEmpty()) {
                throw new RuntimeException("Can't validate: response or request data is empty");
            }

            validate(metadata, response.getBody(), request);

        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    public void validate(IMetadata metadata, String bodyActual, RequestData request) {
        String offsetStr = request.getOffset();
        if (bodyActual == null || offsetStr == null || bodyActual.isEmpty() || offsetStr.isEmpty()) {
            throw new RuntimeException("Can't validate offset: bodyActual or offset is empty");
        }
        Integer offset = null;
        try {
            offset = Integer.parseInt(offsetStr);
        } catch (Exception e) {
            throw new RuntimeException("Expected offset is number that less than ["
                    + Integer.MIN_VALUE + "] or greater than [" + Integer.MAX_VALUE + "]");
        }

        String firstEntityOld = JsonUtils.getFirstEntityId(bodyActual);

        if (firstEntityOld.isEmpty()) {
            // Example: total_count 5 with offset 5 passes, since every entity lies before the
            // offset; offset 3 fails, because entities should have been returned.
            Integer totalCount = JsonUtils.getTotalCount(bodyActual);
            Assert.isTrue(totalCount <= offset, "OffsetValidator: no entities in response, but the offset is lower than the total_count");
        } else {
            // the entity at the offset must be the last one when reading offset + 1 entities
            parseQuery(request.getQuery());
            // Example: offset 2 and query order_by=name give order_by=name&limit=3, and the third
            // entity read must be the one the offset response started with.
            String newQuery = buildQuery(offset);
            RestData readEntities = RestUtils.readEntityWithQuery(metadata, request.getEntityType(), newQuery);
            // A non-200 reply fails here before its body is parsed.
            new StatusCodeValidator().validate200(readEntities);
            List<String> EntityNew = JsonUtils.getEntityId(readEntities.getResponse().getBody());
            Assert.isTrue(EntityNew.size() > 0, "OffsetValidator: no entity on response");
            String lastEntityNew = EntityNew.get(EntityNew.size() - 1);
            Assert.isTrue(firstEntityOld.equals(lastEntityNew), "OffsetValidator: the offset does not return the right entity");
        }
    }

    private void parseQuery(String query) {
        // Parameters other than the four known names, such as offset and limit, are dropped, so
        // the second read starts at the first entity.
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String name = pair.split("=")[0];
            switch (name) {
                case "query":
                    if (queryStatement.isEmpty())
                        queryStatement = pair.substring(pair.indexOf("=") + 1, pair.length());
                    break;
                case "order_by":
                    if (orderBy.isEmpty())
                        orderBy = pair.substring(pair.indexOf("=") + 1, pair.length());
                    break;
                case "fields":
                    if (fields.isEmpty())
                        fields = pair.substring(pair.indexOf("=") + 1, pair.length());
                    break;
                case "statistics":
                    if (statistics.isEmpty())
                        statistics = pair.substring(pair.indexOf("=") + 1, pair.length());
                    break;
            }
        }
    }

    private String buildQuery(Integer offset) {

        String result = "";

        if (!queryStatement.isEmpty()) {
            result += "query=" + queryStatement + "&";
        }
        if (!fields.isEmpty()) {
            result += "fields=" + fields + "&";
        }
        if (!orderBy.isEmpty()) {
            result += "order_by=" + orderBy + "&";
        }
        if (!statistics.isEmpty()) {
            result += "statistics=" + statistics + "&";
        }
        // Parameters are joined with '&' in a fixed order and limit always comes last, so the
        // string never ends with a stray '&'.
        result += "limit=" + (offset + 1);

        return result;
    }

}
