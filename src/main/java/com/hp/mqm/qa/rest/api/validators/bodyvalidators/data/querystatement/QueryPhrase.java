/*
 * Parses one condition such as "!owner>=5" into a negation flag, a field name, a comparison
 * operator and a value, then checks it against a parsed JSON entity. Metadata gives the field's
 * type, which decides how both sides are converted before comparing. Numbers are parsed, dates go
 * through parseJsonDateTime, strings are URL-encoded and references compare ids. The negation flag
 * is applied to the comparison outcome by XOR.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class QueryPhrase extends QueryBase {
    private boolean isNotFlag = false;
    private String field;
    private ComparisonOperator comparisonOperator;
    private String value;

    private QueryPhrase() {
    }

    /**
     * A leading "!" negates the phrase and is stripped before the rest of the text is parsed.
     */
    public static QueryPhrase convertSimpleQueryToQueryPhrase(String query) throws Exception {
        QueryPhrase queryPhrase = new QueryPhrase();

        if (query.indexOf('!') == 0) {
            queryPhrase.isNotFlag = true;
            queryPhrase.parseStringToQueryPhrase(query.substring(1));

        } else {
            queryPhrase.parseStringToQueryPhrase(query);
        }

        return queryPhrase;
    }


    /**
     * Rewrites the time zone so that the "z" pattern of SimpleDateFormat can read it, after
     * turning URL-encoded colons (%3A) back into ":". A trailing "Z" becomes "GMT-00:00";
     * otherwise the last six characters are taken as an offset, so a value ending in "+02:00" ends
     * in "GMT+02:00". Input shorter than six characters raises StringIndexOutOfBoundsException.
     */
    public static Date parseJsonDateTime(final String input) throws ParseException {
        String adaptedInput = input.replace("%3A", ":");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");

        if (adaptedInput.endsWith("Z")) {
            adaptedInput = adaptedInput.substring(0, adaptedInput.length() - 1) + "GMT-00:00";
        } else {
            int inset = 6;
            String s0 = adaptedInput.substring(0, adaptedInput.length() - inset);
            String s1 = adaptedInput.substring(adaptedInput.length() - inset, adaptedInput.length());
            adaptedInput = s0 + "GMT" + s1;
        }
        return df.parse(adaptedInput);
    }

    private void parseStringToQueryPhrase(String queryPhrase) throws Exception {
        final String errorMessage = "The query must have one and just one of these compare operators:'>=','<=','!=','<','>','='";
        String operator;

        if (queryPhrase == null || (queryPhrase != null && queryPhrase.isEmpty())) {
            throw new Exception(errorMessage);
        }

        // The two-character operators come first in the alternation so that ">=" is not read as
        // ">" followed by "=".
        final String regexp = "(>=|<=|!=|<|>|=)";
        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(queryPhrase);

        if (matcher.find()) {
            operator = matcher.group(1);
        } else {
            throw new Exception(errorMessage);
        }

        // The text must split into exactly a field and a non-empty value: "id>=5" gives "id" and
        // "5", while "a=b=c" and "id=" are rejected. A missing field, as in "=5", still passes and
        // leaves an empty field name.
        String[] arrQueryPhraseParts = queryPhrase.split(regexp);

        if (arrQueryPhraseParts.length != 2 || (arrQueryPhraseParts.length == 2 && (arrQueryPhraseParts[1].isEmpty()))) {
            throw new Exception(errorMessage);
        }

        try {
            comparisonOperator = ComparisonOperator.toEnum(operator);
        } catch (RuntimeException e) {
            throw new Exception(errorMessage);
        }

        field = arrQueryPhraseParts[0];
        value = arrQueryPhraseParts[1];

        // A value wrapped in single quotes, such as 'abc', is unquoted to abc.
        if (value.indexOf('\'') == 0 && value.lastIndexOf('\'') == (value.length() - 1)) {
            value = value.substring(1, value.length() - 1);
        }
    }

    public ComparisonOperator getComparisonOperator() {
        return comparisonOperator;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof QueryPhrase that)) {
            return false;
        }

        if (this.comparisonOperator != that.comparisonOperator) {
            return false;
        }

        if (this.field != null ? !this.field.equals(that.field) : that.field != null) {
            return false;
        }

        if (this.value != null ? !this.value.equals(that.value) : that.value != null) {
            return false;
        }

        return true;
    }

    /**
     * Renders the phrase in parentheses using the operator's symbol, for example "(!id=5)".
     */
    public String toString() {
        return "(" + (isNotFlag ? "!" : "") + field + comparisonOperator + value + ")";
    }

    /**
     * A field that the metadata lookup cannot resolve is treated as a string.
     */
    @Override
    public boolean validate(IMetadata metadata, Map<String, Object> entity, ExpectedData expectedData) {
        boolean result = true;
        String entityName = (String) (entity.get("type"));
        FieldTypeMqm thisFieldType = null;
        try {
            thisFieldType = metadata.getFields(entityName).getField(field).getFieldTypeMqm();
        } catch (Exception e) {
            thisFieldType = FieldTypeMqm.STRING;
        }

        // For field_metadata entities, a condition on is_user_defined passes at once unless that
        // field is among the comma-separated expected fields.
        if (expectedData != null && expectedData.hasExpectedFields()) {
            if ((entityName != null) && (entityName.startsWith("field_metadata"))
                    && (this.field.equals("is_user_defined"))) {
                Set<String> expectedFields = Stream.of(expectedData.getExpectedFields().split(","))
                        .collect(Collectors.toSet());
                if (!expectedFields.contains(this.field)) {
                    return true;
                }
            }
        }

        Object entityValueByKeyObj = entity.get(field);

        // The literal value "null" matches a missing or null field, or a reference field that
        // holds an empty collection. Any other present value fails before negation is applied.
        if (value.equals("null")) {
            if (entityValueByKeyObj == null) {
                result = true;
            } else {
                if (thisFieldType.equals(FieldTypeMqm.REFERENCE)) {
                    Map<String, Object> entityValueByKeyMap = (Map<String, Object>) entityValueByKeyObj;

                    if (JsonUtils.isCollection(entityValueByKeyMap) && JsonUtils.getCollection(entityValueByKeyMap).size() == 0) {
                        result = true;
                    } else {
                        result = false;
                    }

                } else {
                    result = false;
                }
            }
            result ^= isNotFlag;

            return result;
        }

        // A missing field passes only for a negated "=" phrase; every other form raises
        // IllegalStateException rather than returning false.
        if (entityValueByKeyObj == null) {
            if (comparisonOperator.equals(ComparisonOperator.EQUAL) && isNotFlag) {
                return true;
            }
            throw new IllegalStateException("Field " + field + " doesn't exists in the entity " + entity.toString() + " or has NULL value");
        }

        if (thisFieldType.equals(FieldTypeMqm.REFERENCE)) {
            Map<String, Object> entityValueByKeyMap = (Map<String, Object>) entityValueByKeyObj;

            // A multi-value reference passes when any element's id satisfies the operator against
            // the value parsed as an int. For ids 3 and 7 with "owner>5", 7 > 5 makes the result
            // true; an empty collection gives false.
            if (JsonUtils.isCollection(entityValueByKeyMap)) {

                String valueForCompare = value;
                result = false;

                for (Object map : JsonUtils.getCollection(entityValueByKeyMap)) {
                    int actualId = Integer.parseInt(((Map<String, Object>) map).get("id").toString());
                    result = result || comparisonOperator.compare(actualId, Integer.parseInt(valueForCompare));
                }
                result ^= isNotFlag;

                return result;
            }

            FieldTypeData data = metadata.getFields(entityName).getField(field).getFieldTypeData();
            List<String> types = data.getTypes();

            // A single reference whose entity type is not among the types that metadata allows
            // fails without comparing ids.
            if (!types.contains(entityValueByKeyMap.get("type").toString())) {
                result = false;
                result ^= isNotFlag;
                return result;
            }

            long expectedValue = Long.parseLong(value);
            long actualValue = Long.parseLong(entityValueByKeyMap.get("id").toString());
            result = comparisonOperator.compare(actualValue, expectedValue);

            result ^= isNotFlag;

            return result;
        } else {
            // Both sides are converted to the same type so that compareTo is valid. For example,
            // "count>3" with an entity count of 5 parses to 5L and 3L and gives true, or false
            // when negated.
            Comparable entityValueByKey = (Comparable) entityValueByKeyObj;
            Comparable expectedValue = null;

            try {
                switch (thisFieldType) {
                    case LONG:
                    case INTEGER:
                        expectedValue = Long.parseLong(value);
                        entityValueByKey = Long.parseLong(entityValueByKey.toString());
                        break;
                    case FLOAT:
                        expectedValue = Float.parseFloat(value);
                        entityValueByKey = Float.parseFloat(entityValueByKey.toString());
                        break;
                    case DATE:
                    case DATE_TIME:
                        expectedValue = parseJsonDateTime(value);
                        entityValueByKey = parseJsonDateTime(entityValueByKey.toString());
                        break;
                    case MEMO:
                    case STRING:
                        // Compares URL-encoded text: the expected value is first decoded and
                        // unescaped, then encoded the same way as the entity value, so ordering
                        // operators compare encoded strings.
                        expectedValue = StringUtils.urlEncode(StringUtils.decodeAndRemoveEscapeCharacters(value));
                        entityValueByKey = StringUtils.urlEncode(entityValueByKey.toString());
                        break;
                    // Booleans are compared as strings, so only the exact same text matches.
                    case BOOLEAN:
                        expectedValue = value.toString();
                        entityValueByKey = entityValueByKey.toString();
                        break;
                    case REFERENCE:
                        break;
                    default:
                        throw new NumberFormatException("QueryStatementValidator does not support query by type:" + thisFieldType.toString());
                }
            } catch (NumberFormatException | ParseException e) {
                throw new RuntimeException("Field " + field + " contains illegal value. \r\n " + e);
            }

            result = comparisonOperator.compare(entityValueByKey, expectedValue);
            result ^= isNotFlag;
            return result;
        }
    }
}
