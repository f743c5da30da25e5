/*
 * Verifies that the entities in a collection response are sorted according to a comma-separated
 * order-by list. Each adjacent pair is checked field by field in list order. A field where the
 * pair compares equal passes control to the next field, a field in the requested direction ends
 * the check for that pair, and a field in the wrong direction throws. Field types come from the
 * metadata and pick the comparison. Reference fields are resolved by fetching the referenced
 * entities over REST and comparing them by that type's default order-by field or by id. The
 * database type string is passed down to the string comparison, where it decides how a missing
 * value sorts.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.ExceptionUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.orderby.OrderByValidatorData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class OrderByValidator extends ValidatorBase {

    @Override
    public void validate(RequestData request, ResponseData response, ExpectedData expected) {
        throw new RuntimeException(ExceptionUtils.getExceptionReport("Must include metadata", request, response));
    }

    /**
     * Entry point used with a request: the request's order-by string becomes the field list, and
     * every failure is rewrapped with a report of the request and response.
     */
    public void validate(IMetadata metadata, RequestData request, ResponseData response, String dbServerType) {
        try {
            if (response == null || request == null || response.getBody().isEmpty() || request.getOrderBy().isEmpty()) {
                throw new RuntimeException("Can't validate: response or request data is empty");
            }

            validate(metadata, request.getEntityType(), response.getBody(), request.getOrderBy(), dbServerType);

        } catch (Exception e) {
            throw new RuntimeException(ExceptionUtils.getExceptionReport(e.getMessage(), request, response));
        }
    }

    public void validate(IMetadata metadata, String entityType, String bodyActual, String fields, String dbServerType) {

        if (bodyActual == null || fields == null || bodyActual.isEmpty() || fields.isEmpty()) {
            throw new RuntimeException("Can't validate: bodyActual or fields is empty");
        }

        List<OrderByValidatorData> orderFields = new ArrayList<>();

        // Each comma-separated entry becomes one OrderByValidatorData, which supplies the field
        // name and direction used below. The list keeps the request's priority order.
        String[] fieldsArray = fields.split(",");
        for (String field : fieldsArray) {
            orderFields.add(new OrderByValidatorData(field));
        }
        try {

            Map<String, Object> mapActual = JsonUtils.readJsonToMap(bodyActual);
            if (!JsonUtils.isCollection(mapActual)) {
                throw new RuntimeException("Can't validate: bodyActual do not contain collection of entities");
            }
            List<Map<String, Object>> list = JsonUtils.getCollection(mapActual);

            // Only neighbours are compared, so n entities make n - 1 checks, and a list of zero or
            // one entity passes unchecked.
            for (int i = 0; i < list.size() - 1; i++) {
                Map<String, Object> mapCurrent = list.get(i);
                Map<String, Object> mapNext = list.get(i + 1);
                validateEntityOrder(metadata, entityType, mapCurrent, mapNext, orderFields, dbServerType);
            }

        } catch (Exception e) {
            // The prefix is added here, and the caller with a request adds its report around it.
            throw new RuntimeException("Order-by validator: " + e.getMessage());
        }
    }

    /**
     * Walks the order fields for one pair until a field decides the order; if every field compares
     * equal, the pair passes.
     */
    private void validateEntityOrder(IMetadata metadata, String entityType, Map<String, Object> currentEntity, Map<String, Object> nextEntity, List<OrderByValidatorData> orderFields, String dbServerType) throws Exception {

        for (OrderByValidatorData orderField : orderFields) {
            // The field must exist in the metadata for this entity type. The type found here is
            // also used in the failure message.
            FieldTypeMqm fieldType = metadata.getFields(entityType).getField(orderField.getFieldName()).getFieldTypeMqm();
            Integer compareResult = compare(metadata, entityType, currentEntity, nextEntity, orderField, fieldType, dbServerType);
            Object valueCurrent = currentEntity.get(orderField.getFieldName());
            Object valueNext = nextEntity.get(orderField.getFieldName());
            Boolean stopEntityValidation = validateOrder(compareResult, orderField, valueCurrent, valueNext, fieldType);
            if (stopEntityValidation)
                break;
        }
    }

    private Integer compare(IMetadata metadata, String entityType, Map<String, Object> currentEntity, Map<String, Object> nextEntity,
                            OrderByValidatorData orderField, FieldTypeMqm fieldType, String dbServerType) throws Exception {
        Object currentValueOfFieldToOrderBy = currentEntity.get(orderField.getFieldName());
        Object nextValueOfFieldToOrderBy = nextEntity.get(orderField.getFieldName());

        // a missing value on either side cannot be compared
        if (currentValueOfFieldToOrderBy == null || nextValueOfFieldToOrderBy == null)
            return null;

        Integer compareResult;
        String fieldName = orderField.getFieldName();
        // Ids arrive as strings in the body, so they are converted to Long and compared
        // numerically. Example: ids "9" and "10" give 9 < 10, whereas text comparison would put
        // "10" first.
        if (fieldName.equals("id")) {
            fieldType = FieldTypeMqm.LONG;
            currentValueOfFieldToOrderBy = Long.valueOf((String) currentValueOfFieldToOrderBy);
            nextValueOfFieldToOrderBy = Long.valueOf((String) nextValueOfFieldToOrderBy);
        }

        switch (fieldType) {
            case BOOLEAN:
                compareResult = compareBooleans(currentValueOfFieldToOrderBy, nextValueOfFieldToOrderBy);
                break;
            case STRING:
                compareResult = compareStrings(currentValueOfFieldToOrderBy, nextValueOfFieldToOrderBy, dbServerType);
                break;
            case INTEGER:
            case LONG:
            case FLOAT:
                compareResult = compareNumbers(currentValueOfFieldToOrderBy, nextValueOfFieldToOrderBy, dbServerType);
                break;
            case DATE:
                compareResult = compareDates(currentValueOfFieldToOrderBy, nextValueOfFieldToOrderBy, "yyyy-MM-dd'T'HH:mm:ss'Z'", dbServerType);
                break;
            case DATE_TIME:
                compareResult = compareDates(currentValueOfFieldToOrderBy, nextValueOfFieldToOrderBy, "yyyy-MM-dd'T'HH:mm:ss'Z'", dbServerType);
                break;
            // A single reference is fetched in full on both sides and compared recursively by the
            // referenced type's order field, in the same direction. The type is read from the
            // current entity only and used for both.
            case REFERENCE:
                if (metadata.getFields(entityType).getField(orderField.getFieldName()).getFieldTypeData().getMultiple())
                    throw new RuntimeException("Cannot order by multi value reference fields via REST: " + orderField.getFieldName());
                Map<String, Object> referencedEntityCurrent = getEntityWithAllFields((Map<String, Object>) currentValueOfFieldToOrderBy, metadata);
                Map<String, Object> referencedEntityNext = getEntityWithAllFields((Map<String, Object>) nextValueOfFieldToOrderBy, metadata);
                String typeOfReferencedEntity = (String) referencedEntityCurrent.get("type");
                OrderByValidatorData orderFieldForReference = getOrderFieldForReferencedEntity(typeOfReferencedEntity, orderField.getIsAscending(), metadata);
                FieldTypeMqm referencedFieldType = metadata.getFields(typeOfReferencedEntity).getField(orderFieldForReference.getFieldName()).getFieldTypeMqm();
                compareResult = compare(metadata, typeOfReferencedEntity, referencedEntityCurrent, referencedEntityNext, orderFieldForReference, referencedFieldType, dbServerType);
                break;
            // Any other field type compares as equal, so it never fails and checking moves to the
            // next order field.
            default:
                compareResult = 0;
                break;
        }

        return compareResult;
    }

    /**
     * Returns true when this field settles the pair and false when the next field must decide.
     * Example, ascending: "a" then "b" gives -1 and stops; "b" then "a" gives 1 and throws; equal
     * values give 0 and continue.
     */
    private Boolean validateOrder(Integer compResult, OrderByValidatorData orderField, Object current, Object next, FieldTypeMqm fieldType) {
        Boolean isStopEntryValidation;

        if (compResult == null) // one of the values is missing - stop checking this entity pair
            isStopEntryValidation = true;
        else if (compResult == 0)
            isStopEntryValidation = false;
        else if (orderField.getIsAscending() && compResult < 0) {
            isStopEntryValidation = true;
        }
        else if (!orderField.getIsAscending() && compResult > 0) {
            isStopEntryValidation = true;
        } else {
            String msg = String.format(
                    "Field name - (%s) with field value type - (%s) not ordered %s: current entity field value is '%s', next entity field value is '%s'",
                    orderField.getFieldName(), fieldType, orderField.getIsAscending() ? "ASC" : "DESC", current, next);
            throw new RuntimeException(msg);
        }
        return isStopEntryValidation;
    }

    /**
     * With ORACLE, a missing value sorts after any present one, so (null, "x") gives 1. With other
     * database types, a missing value becomes the empty string and sorts first, so the same pair
     * gives a negative result.
     */
    private int compareStrings(Object current, Object next, String dbServerType) {

        String currentString, nextString;

        if (dbServerType.equals("ORACLE")) {
            if ((current != null) && (next != null)) {
                currentString = String.valueOf(current);
                nextString = String.valueOf(next);
            } else {
                if ((current == null) && (next == null))
                    return 0;
                return (current==null)?1:-1;
            }
        }
         else {
                currentString = (current == null) ? "" :  String.valueOf(current).toLowerCase();
                nextString = (next == null) ? "" :  String.valueOf(next).toLowerCase();
        }

        int result = currentString.compareToIgnoreCase(nextString);
        return result;
    }

    /**
     * Missing values count as false, and false sorts before true, so an ascending list must put
     * false first.
     */
    private int compareBooleans(Object current, Object next) {
        Boolean currentBoolean = (current == null) ? false : (Boolean) current;
        Boolean nextBoolean = (next == null) ? false : (Boolean) next;
        int result = currentBoolean.compareTo(nextBoolean);
        return result;
    }

    /**
     * If either side is a Double or Float, both are compared as doubles; otherwise they are
     * compared as longs. Example: 3 and 3.5 take the double path and give -1, where the long path
     * would truncate 3.5 and report them equal. Missing values fall back to the string comparison.
     */
    private int compareNumbers(Object current, Object next, String dbServerType) {
        int result;
        if ((current != null) && (next != null)) {
            if ((current instanceof Double) || (current instanceof Float) || (next instanceof Double) || (next instanceof Float)) {
                Double currentDouble = ((Number) current).doubleValue();
                Double nextDouble = ((Number) next).doubleValue();
                result = currentDouble.compareTo(nextDouble);
            } else {
                Long currentLong = ((Number) current).longValue();
                Long nextLong = ((Number) next).longValue();
                result = currentLong.compareTo(nextLong);
            }
        } else {
            result = compareStrings(current, next, dbServerType);
        }
        return result;
    }

    /**
     * Both values are parsed with the given pattern, whose Z is a literal, in the default time
     * zone; since both sides use the same zone, their order is unaffected. A value that does not
     * match the pattern throws ParseException.
     */
    private int compareDates(Object current, Object next, String format, String dbServerType) throws ParseException {
        int result;
        if ((current != null) && (next != null)) {
            DateFormat dateFormat = new SimpleDateFormat(format);
            Date currentDate = dateFormat.parse(String.valueOf(current));
            Date nextDate = dateFormat.parse(String.valueOf(next));
            result = currentDate.compareTo(nextDate);
        } else {
            result = compareStrings(current, next, dbServerType);
        }
        return result;
    }

    /**
     * Reads the entity named by the reference's type and id over REST, with an empty fields
     * argument, and returns the parsed body.
     */
    private Map<String, Object> getEntityWithAllFields(Map<String, Object> entity, IMetadata metadata) {
        String entityType = (String) entity.get("type");
        String entityId = entity.get("id").toString();
        RestData resultEntity = RestUtils.readEntity(metadata, entityType, entityId, "");
        Map<String, Object> resultEntityParsed = JsonUtils.readJsonToMap(resultEntity.getResponse().getBody());
        return resultEntityParsed;
    }

    /**
     * Uses the type's default order-by field when the metadata says it has one, otherwise id. The
     * direction is copied from the original order field, so the referenced values must follow it.
     */
    private OrderByValidatorData getOrderFieldForReferencedEntity(String entityType, boolean isAscending, IMetadata metadata) {
        String orderByField;
        if (metadata.getEntities().getEntity(entityType).supportDefaultOrderBy()) {
            orderByField = metadata.getEntities().getEntity(entityType).getDefaultOrderBy().fieldName();
        } else {
            orderByField = "id";
        }
        OrderByValidatorData orderByValidatorData = new OrderByValidatorData(orderByField);
        orderByValidatorData.setAscending(isAscending);
        return orderByValidatorData;
    }
}
