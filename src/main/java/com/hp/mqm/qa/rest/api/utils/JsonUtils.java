/*
 * Parses, inspects and compares JSON entity payloads from REST responses, held as maps from string
 * keys to objects. readJsonToMap turns a body into a map through the shared Jackson mapper, and
 * many helpers then treat a body with a "data" key as a collection of entity maps and any other
 * body as one entity. compareEntities walks an expected map key by key and uses field types from
 * IMetadata to skip or relax some checks. It recurses through CompareExpectedValueToActualValue,
 * compareCollections and findEntityInCollection into nested entities and lists, and an empty
 * string means a pass while any other string is the failure message. The public static mapper is
 * shared by every method, so the visibility setting applied by serializeObjectToJsonString stays
 * in force for every later call that uses it.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.Target;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {}

    /**
     * Single Jackson mapper used by every parse and write in this class; it is mutable and public,
     * so configuration changes made here or by callers affect all of them.
     */
    public static ObjectMapper mapper = new ObjectMapper();

    public static String getIndentedJson(Object json) {
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(json);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON make pretty exception:\r\n" + json.toString(), e);
        }
    }

    /**
     * Parses into a HashMap with Jackson's default typing, so nested objects become maps, arrays
     * become lists and integers that fit in an int become Integer. Any failure, including a body
     * whose top level is not a JSON object, is rethrown unchecked with the input text in the
     * message.
     */
    public static Map<String, Object> readJsonToMap(String jsonString) {
        Map<String, Object> result = null;

        try {
            result = mapper.readValue(jsonString, HashMap.class);
        } catch (Exception e) {
            throw new RuntimeException("JSON readValue exception:\r\n" + jsonString, e);
        }
        return result;
    }

    /**
     * Only the presence of the key counts, so a body with "data": null is still treated as a
     * collection.
     */
    public static Boolean isCollection(Map<String, Object> map) {
        return map.containsKey("data");
    }

    public static Boolean isErrorCollection(Map<String, Object> map) {
        return map.containsKey("errors");
    }

    public static List<Map<String, Object>> getCollection(Map<String, Object> map) {
        return getListByKey(map, "data");
    }

    public static List<Map<String, Object>> getErrorCollection(Map<String, Object> map) {
        return getListByKey(map, "errors");
    }

    /**
     * An EntityDataCollection value is turned into its list of entity maps; any other value is
     * cast to List, so a non-list value throws ClassCastException and a null value returns null. A
     * missing key throws, and the message names getCollection even when the key is "errors".
     */
    private static List<Map<String, Object>> getListByKey(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            Object value = map.get(key);
            List<Map<String, Object>> list;
            if (value instanceof EntityDataCollection) {
                list = ((EntityDataCollection) value).getEntitiesAsUnmodifiableListOfMaps();
            } else {
                list = (List<Map<String, Object>>) map.get(key);
            }
            return list;
        } else
            throw new RuntimeException("JsonUtils.getCollection exception - entity collection doesn't contain \"" + key + "\" field.");
    }

    /**
     * Every comparison method returns this empty string on success and tests results with isEmpty,
     * so any non-empty string is a failure message.
     */
    private static final String COMPARISON_PASSED = "";

    /**
     * Only keys present in mapExpected are checked, and the first failure is returned at once;
     * extra keys in mapActual matter only when expectedToBeEqual triggers checkInitialEquality.
     * entityName is passed unchanged through all recursion, while fieldName grows into a dotted
     * path that is empty at the top level.
     */
    public static String compareEntities(IMetadata metadata, String entityName, String fieldName, Map<String, Object> mapExpected, Map<String, Object> mapActual, Boolean expectedToBeEqual) {
        String comparisonResult = COMPARISON_PASSED;

        for (Map.Entry<String, Object> expectedEntry : mapExpected.entrySet()) {

            String innerFieldName = expectedEntry.getKey();
            // For example fieldName "owner" and key "name" give "owner.name"; at the top level the
            // key stands alone.
            String fullFieldName = fieldName.isEmpty() ? innerFieldName : fieldName + "." + innerFieldName;

            // The skip test runs before the presence test, so a skipped key may be absent from the
            // actual map without failing.
            if (shouldSkipCompareForThisKey(metadata, entityName, mapActual, expectedEntry, innerFieldName))
                continue;

            if (!mapActual.containsKey(expectedEntry.getKey()))
                return "The field \"" + fullFieldName + "\" was not found in server response for entity: " + entityName;

            Object expectedValue = expectedEntry.getValue();
            Object actualValue = mapActual.get(expectedEntry.getKey());

            // A null on either side cannot go through equals, so the field's type from the
            // metadata decides how nulls are judged. After this branch the loop goes on with the
            // next key.
            if (expectedValue == null || actualValue == null) {
                FieldTypeMqm fieldTypeMqm = null;
                // For a nested path the parent field is looked up by the whole fieldName under
                // entityName, and the inner key is then typed from the entity type of that field's
                // first target. If any lookup finds nothing, fieldTypeMqm stays null.
                if (fullFieldName.contains(".")) {
                    if (metadata.getFields(entityName) != null && metadata.getFields(entityName).getField(fieldName) != null) {
                        List<Target> targets = metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getTargets();
                        if (targets != null && targets.size() > 0) {
                            String fieldEntityType = metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getTargets().get(0).getType();
                            if (metadata.getFields(fieldEntityType) != null && metadata.getFields(fieldEntityType).getField(innerFieldName) != null)
                                fieldTypeMqm = metadata.getFields(fieldEntityType).getField(innerFieldName).getFieldTypeMqm();
                        }
                    }
                } else {
                    if (metadata.getFields(entityName) != null && metadata.getFields(entityName).getField(innerFieldName) != null)
                        fieldTypeMqm = metadata.getFields(entityName).getField(innerFieldName).getFieldTypeMqm();
                }

                // If fieldTypeMqm is still null here, reference comparison is used.
                comparisonResult = compareExpectedOrActualAreNull(fullFieldName, expectedValue, actualValue, fieldTypeMqm);
                if (!comparisonResult.isEmpty())
                    return comparisonResult;

                continue;
            } else {

                // EntityData wrappers are unwrapped first, so a wrapped entity and a plain map are
                // compared as maps.
                if (expectedValue instanceof EntityData) {
                    expectedValue = ((EntityData) expectedValue).getEntity();
                }
                if (actualValue instanceof EntityData) {
                    actualValue = ((EntityData) actualValue).getEntity();
                }

                if (expectedValue.equals(actualValue))
                    continue;

                // For example "New" and "new" pass here, while "New" and "Old" fail with both
                // values in the message.
                if (expectedValue instanceof String && actualValue instanceof String) // string comparison (ignore case)
                {
                    if (!((String) expectedValue).equalsIgnoreCase((String) actualValue)) {
                        return "Compare string values of field = \"" + fullFieldName + "\" failed.\n" + "expected = \"" + expectedValue + "\"\n" + "actual= \"" + actualValue + "\"";
                    } else
                        continue; // strings equal - with ignore case
                }

                // Values that are neither equal nor both strings go to the structural comparison.
                // A pair that is not two entities fails there.
                comparisonResult = CompareExpectedValueToActualValue(metadata, entityName, fullFieldName, expectedToBeEqual, expectedValue, actualValue);
                if (!comparisonResult.isEmpty())
                    return comparisonResult;

            }
        }

        // Strict mode runs only after every expected value has passed. Skipped keys still count
        // toward the size check.
        if (expectedToBeEqual) {
            comparisonResult = checkInitialEquality(mapExpected, mapActual);
            if (!comparisonResult.isEmpty())
                return comparisonResult;
        }

        return COMPARISON_PASSED;
    }

    /**
     * Recurses only when both sides are entity-like (a Map, EntityData or EntityDataCollection).
     * Any other pair, including an expected collection with an actual single entity, fails; only
     * two numbers of the same value, such as an Integer and a Long, pass.
     */
    private static String CompareExpectedValueToActualValue(IMetadata metadata, String entityName, String fieldName, Boolean expectedToBeEqual, Object expectedValue, Object actualValue) {
        String comparisonResult = COMPARISON_PASSED;

        // Entity-like values are a Map, an EntityData or an EntityDataCollection; each is reduced
        // to a map so that the "data" key can show whether it holds a collection.
        boolean expectedValueIsEntity = expectedValue instanceof Map || expectedValue instanceof EntityData || expectedValue instanceof EntityDataCollection;
        boolean actualValueIsEntity = actualValue instanceof Map || actualValue instanceof EntityData || actualValue instanceof EntityDataCollection;
        if (expectedValueIsEntity && actualValueIsEntity) {
            Map<String, Object> mapValueExpected = getStringObjectMapValue(expectedValue);
            Map<String, Object> mapValueActual = getStringObjectMapValue(actualValue);

            Boolean isExpectedCollection = isCollection(mapValueExpected);
            Boolean isActualCollection = isCollection(mapValueActual);

            // Four cases: collection against collection matches each expected element, single
            // against collection searches the list, single against single recurses one to one, and
            // collection against single fails.
            if (isExpectedCollection) {
                if (isActualCollection) {
                    comparisonResult = compareCollections(metadata, entityName, fieldName, getCollection(mapValueExpected), getCollection(mapValueActual), expectedToBeEqual);
                    if (!comparisonResult.isEmpty())
                        return comparisonResult;
                } else
                    return "For field \"" + fieldName + "\", expected a collection but actual is a single entity. actual = " + mapValueActual.toString();
            } else {
                if (isActualCollection) {
                    // An expected single entity passes if any element of the actual collection
                    // matches it.
                    comparisonResult = findEntityInCollection(metadata, entityName, fieldName, mapValueExpected, getCollection(mapValueActual), expectedToBeEqual);
                    if (!comparisonResult.isEmpty())
                        return comparisonResult;
                } else {
                    comparisonResult = compareEntities(metadata, entityName, fieldName, mapValueExpected, mapValueActual, expectedToBeEqual); // one to one compare.
                    if (!comparisonResult.isEmpty())
                        return comparisonResult;
                }
            }
        } else if (!(expectedValue instanceof Number && actualValue instanceof Number
                && new BigDecimal(expectedValue.toString()).compareTo(new BigDecimal(actualValue.toString())) == 0)) {
            // Reached when either side is not entity-like and the pair is not two equal numbers.
            // Numbers are compared as BigDecimal built from toString, and compareTo ignores scale,
            // so Double 5.0 and Integer 5 pass, while the String "5" and Integer 5 fail.
            return "Compare values of field = \"" + fieldName + "\" failed.\n" + "expected = \"" + expectedValue + "\"\n" + "actual= \"" + actualValue + "\"";
        }

        return COMPARISON_PASSED;
    }

    /**
     * An EntityDataCollection is reduced through getMap, which isCollection then inspects for the
     * "data" key; any other value is cast to a map without a check.
     */
    private static Map<String, Object> getStringObjectMapValue(Object value) {
        Map<String, Object> result;

        if (value instanceof EntityData) {
            result = ((EntityData) value).getEntity();
        } else if (value instanceof EntityDataCollection) {
            result = ((EntityDataCollection) value).getMap();
        } else {
            result = (Map<String, Object>) value;
        }
        return result;
    }

    /**
     * Called only when at least one side is null. With no known type, the reference test passes
     * only when both sides are null.
     */
    private static String compareExpectedOrActualAreNull(String fieldName, Object expectedValue, Object actualValue, FieldTypeMqm fieldType) {
        if (fieldType == null)
            return expectedValue == actualValue ? COMPARISON_PASSED : "For field = \"" + fieldName + "\". expectedValue != actualValue. " + "expectedValue = " + expectedValue + ",actualValue = " + actualValue;
        // MEMO and OBJECT fields are not compared
        switch (fieldType) {
            // For top-level keys, MEMO and OBJECT fields are already skipped by
            // shouldSkipCompareForThisKey through the same lookup, so these cases take effect
            // mainly for nested fields that were typed through a target entity.
            case MEMO:
                // The warning goes to standard output and the field counts as passed.
                System.out.println("WARNING! Can't compare MEMO type for field = \"" + fieldName + "\"");
                return COMPARISON_PASSED;

            case OBJECT:
                System.out.println("WARNING! Can't compare OBJECT type for field =\" " + fieldName + "\"");
                return COMPARISON_PASSED;

            case STRING:
                // For STRING fields an empty string is treated as null, so expected "" and actual
                // null pass, while expected "a" and actual null fail.
                if (expectedValue != null && expectedValue.equals("")) {
                    expectedValue = null;
                }
                if (actualValue != null && actualValue.equals("")) {
                    actualValue = null;
                }
                return expectedValue == actualValue ? COMPARISON_PASSED : "For field = \"" + fieldName + "\". expectedValue != actualValue. " + "expectedValue = " + expectedValue + ",actualValue = " + actualValue;

            default:
                // Both values cannot be non-null here, so this passes only when both are null.
                return expectedValue == actualValue ? COMPARISON_PASSED : "For field = \"" + fieldName + "\". expectedValue != actualValue. " + "expectedValue = " + expectedValue + ",actualValue = " + actualValue;
        }
    }

    /**
     * Decides whether compareEntities ignores a key: an ordinary key is skipped when metadata
     * types it as MEMO or OBJECT, and the "type" key is skipped when the actual type already
     * matches.
     */
    private static boolean shouldSkipCompareForThisKey(IMetadata metadata, String entityName, Map<String, Object> mapActual, Map.Entry<String, Object> entryExpected, String key) {
        if (!key.equals("type")) {
            // The field is looked up under entityName even for nested entities, because entityName
            // is not changed by the recursion.
            if (metadata.getFields(entityName) != null && metadata.getFields(entityName).getField(key) != null) {
                FieldTypeMqm fieldType = metadata.getFields(entityName).getField(key).getFieldTypeMqm();
                // MEMO and OBJECT fields are not compared
                if (fieldType.equals(FieldTypeMqm.MEMO) || fieldType.equals(FieldTypeMqm.OBJECT)) {
                    return true;
                }
            }
        } else {
            // The expected value of "type" is cast to String; null becomes "" so that equals can
            // be called on it.
            String expected = (String) entryExpected.getValue();
            expected = (expected == null) ? "" : expected;

            String aggregatedExpected;
            try {
                // Any RuntimeException from the metadata lookup falls back to "", which then
                // matches only a missing, null or empty actual type.
                aggregatedExpected = metadata.getEntities().getAggregatedEntityType(expected);
            } catch (RuntimeException e) {
                aggregatedExpected = "";
            }
            String valueActual = (String) mapActual.get(entryExpected.getKey());
            valueActual = (valueActual == null) ? "" : valueActual;
            // The type matches when the actual value equals either the expected type or its
            // aggregated type. A mismatch is not skipped and goes on to the normal,
            // case-insensitive comparison.
            if (valueActual.equals(aggregatedExpected) || valueActual.equals(expected))
                return true;
        }

        return false;
    }

    /**
     * Equal sizes plus containment of every expected key mean both maps have the same key set; for
     * example, expected {id, name} against actual {id, name, type} fails on size.
     */
    private static String checkInitialEquality(Map<String, Object> mapExpected, Map<String, Object> mapActual) {
        if (mapExpected.size() != mapActual.size())
            return "The size of expected is different than actual: expected = " + mapExpected.size() + ", actual = " + mapActual.size();
        if (!mapActual.keySet().containsAll(mapExpected.keySet()))
            return "Actual does not contain all expected";
        return COMPARISON_PASSED;
    }

    /**
     * Passes on the first actual entity that matches. An empty list reports a failure.
     */
    public static String findEntityInCollection(IMetadata metadata, String entityName, String fieldName, Map<String, Object> mapExpected, List<Map<String, Object>> listActual, Boolean expectedToBeEqual) {
        // This initial message only keeps the result non-empty when the list is empty, because any
        // non-empty result is replaced by the generic message at the end.
        String compareResult = "The actual list is empty.";
        for (Map<String, Object> mapActual : listActual) {
            compareResult = compareEntities(metadata, entityName, fieldName, mapExpected, mapActual, expectedToBeEqual);
            if (compareResult.isEmpty())
                break; // mapExpected entry has been found in list
        }
        return compareResult.isEmpty() ? COMPARISON_PASSED : "For field \"" + fieldName + "\", could not find expected entity in actual list. mapExpected = " + mapExpected.toString();
    }

    /**
     * Each expected entity must match some actual entity under the same strictness. Matching is
     * not one to one, so two identical expected entities can both match one actual entity.
     */
    public static String compareCollections(IMetadata metadata, String entityName, String fieldName, List<Map<String, Object>> listExpected, List<Map<String, Object>> listActual, Boolean expectedToBeEqual) {
        String comparisonResult = COMPARISON_PASSED;

        for (Map<String, Object> mapExpected : listExpected) {
            comparisonResult = "The actual list is empty.";
            // find current expected entity among actual entities
            for (Map<String, Object> mapActual : listActual) {
                comparisonResult = compareEntities(metadata, entityName, fieldName, mapExpected, mapActual, expectedToBeEqual);
                if (comparisonResult.isEmpty())
                    break; // mapExpected entry has been found in list
            }
            // comparisonResult still holds the result of the last inner comparison. With an empty
            // actual list it holds the message set before the inner loop.
            if (!comparisonResult.isEmpty())
                return "For field \"" + fieldName + "\", could not find expected entity in actual list:\nmissing entity = " + mapExpected.toString();
        }

        // Without strict mode, extra actual entities are allowed.
        if (!expectedToBeEqual)
            return COMPARISON_PASSED;

        // With equal sizes, strict mode accepts the result of the first pass without checking the
        // reverse direction.
        if (listExpected.size() == listActual.size())
            return COMPARISON_PASSED;

        // With different sizes, each actual entity must also match some expected one. For example,
        // expected [A] against actual [A, B] reports B as the unmatched entity. With an empty
        // expected list the inner loop never runs, comparisonResult stays empty, and any actual
        // list passes.
        for (Map<String, Object> mapActual : listActual) {
            for (Map<String, Object> mapExpected : listExpected) {
                comparisonResult = compareEntities(metadata, entityName, fieldName, mapExpected, mapActual, expectedToBeEqual);
                if (comparisonResult.isEmpty())
                    break; // mapActual entry has been found in list
            }
            if (!comparisonResult.isEmpty())
                return "For field \"" + fieldName + "\", could not find expected entity in actual list:\nmissing entity = " + mapActual.toString();
        }

        // Every earlier failure has already returned, so this is always the empty pass value.
        return comparisonResult;
    }


    /**
     * A missing key gives ""; a numeric id such as 1001 becomes "1001" through toString.
     */
    public static String getEntityId(Map<String, Object> map) {
        String result = "";
        if (map.containsKey("id")) {
            result = map.get("id").toString();
        }
        return result;
    }

    public static String getEntityStatus(Map<String, Object> map) {
        String result = "";
        if (map.containsKey("status")) {
            result = map.get("status").toString();
        }
        return result;
    }

    /**
     * Keeps list order and adds one entry per entity, with "" for entities that have no id.
     */
    public static List<String> getEntityId(List<Map<String, Object>> list) {
        ArrayList<String> result = new ArrayList<String>();

        for (Map<String, Object> map : list) {
            result.add(getEntityId(map));
        }

        return result;
    }

    @Deprecated
    public static Object getEntityValue(Map<String, Object> map, String key) {
        // A missing key and a key mapped to null both give null.
        Object result = null;
        if (map.containsKey(key)) {
            result = map.get(key);
        }
        return result;
    }

    @Deprecated
    public static List<Object> getEntityValue(List<Map<String, Object>> list, String key) {
        ArrayList<Object> result = new ArrayList<Object>();

        for (Map<String, Object> map : list) {
            result.add(getEntityValue(map, key));
        }

        return result;
    }


    /**
     * Field visibility is set to ANY on the shared mapper on every call. The setting persists, so
     * later reads and writes through mapper by any method also detect fields of any access level.
     */
    public static <T> String serializeObjectToJsonString(T obj) {
        try {
            JsonUtils.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
            String result = JsonUtils.mapper.writeValueAsString(obj);
            return result;
        } catch (Exception e) {
            throw new RuntimeException("JsonUtils.serializeObjectToJsonString() exception: ", e);
        }
    }

    @Deprecated
    public static String getFieldValueFromEntity(String key, Map<String, Object> map) {
        // A missing key and a null value both give "".
        String result = "";

        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj != null) {
                result = obj.toString();
            }
        }
        return result;
    }

    @Deprecated
    public static String getFieldValueFromEntitySave(String key, Map<String, Object> map) {
        // Unlike getFieldValueFromEntity, a missing key throws NoSuchFieldError, which is an Error
        // and so is not caught by catch (Exception); a present null value still gives "".
        String result = "";
        if (map.containsKey(key)) {
            Object obj = map.get(key);
            if (obj != null) {
                result = obj.toString();
            }
        } else {
            throw new NoSuchFieldError("Field " + key + " not found");
        }
        return result;
    }

    @Deprecated
    public static List<String> getFieldValuesFromList(String key, List<Map<String, Object>> list) {
        List<String> result = new ArrayList<String>();

        for (Map<String, Object> map : list) {
            result.add(getFieldValueFromEntity(key, map));
        }

        return result;
    }

    /**
     * Always returns a list: one value per entity for a collection body, or a single value for a
     * single-entity body.
     */
    public static List<String> getFieldValues(String key, String body) {
        List<String> result = new ArrayList<String>();
        Map<String, Object> map = readJsonToMap(body);
        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            result = getFieldValuesFromList(key, list);
        } else {
            result.add(getFieldValueFromEntity(key, map));
        }
        return result;
    }



    /**
     * Returns the largest id, since getRulesList sorts ascending; a body with no ids gives an
     * empty list, and get(-1) then throws IndexOutOfBoundsException.
     */
    public static String getLastRuleId(ResponseData response) {
        List<Integer> rulesIds = getRulesList(response);
        return rulesIds.get(rulesIds.size() - 1).toString();
    }

    /**
     * Scans the raw body text rather than parsed JSON. At every occurrence of the two characters
     * "id", including inside longer keys, it skips to the next run of digits, wherever that is,
     * and parses it. For example, {"id":12,"rule_id":7} yields 12 and 7, returned as [7, 12].
     */
    public static List<Integer> getRulesList(ResponseData response) {
        List<Integer> rulesIds = new LinkedList<>();

        char[] body = response.getBody().toCharArray();
        for (int i = 0; i < body.length - 1; i++) {
            StringBuilder id = new StringBuilder();
            if (body[i] == 'i' & body[i + 1] == 'd') {
                for (; i < body.length && (body[i] < '0' | body[i] > '9'); i++)
                    ;

                // The digit run is parsed as an int, so a run above Integer.MAX_VALUE throws
                // NumberFormatException.
                for (; i < body.length && (body[i] >= '0' & body[i] <= '9'); i++)
                    id.append(body[i]);

                if (id.length() > 0)
                    rulesIds.add(Integer.parseInt(id.toString()));
            }
        }
        Collections.sort(rulesIds);
        return rulesIds;
    }

    /**
     * Failures are rethrown unchecked with the input and the target class in the message; a null
     * class is shown as "".
     */
    public static <T> T fromJson(String jsonAsString, Class<T> pojoClass) {
        try {
            T result = mapper.readValue(jsonAsString, pojoClass);
            return result;
        } catch (Exception e) {
            throw new RuntimeException("jsonAsString = " + jsonAsString + "\npojoClass = " + (pojoClass != null ? pojoClass.toString() : "\"\"") + "\nJsonUtils.fromJson() exception: ", e);
        }
    }


    /**
     * Orders nulls last and orders two maps by "type" and then by "id", with each key used only
     * when both maps have it. Other Comparable pairs use natural order, and anything else compares
     * as equal. For example, maps of the same type with ids 2 and 1 compare as positive.
     */
    public static class JsonComparatorForMap implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            int compareResult = 0;

            if (o1 == null && o2 == null) {
                compareResult = 0;
            } else if (o1 == null) {
                compareResult = 1;
            } else if (o2 == null) {
                compareResult = -1;
            } else if (o1 instanceof Map && o2 instanceof Map) {
                Map<String, Object> m1 = (Map<String, Object>) o1;
                Map<String, Object> m2 = (Map<String, Object>) o2;

                if (m1.containsKey("type") && m2.containsKey("type")) {
                    // The values are cast to Comparable without a check, so values of different
                    // types, such as a String and an Integer, throw ClassCastException.
                    Comparable<Object> o1Value = (Comparable<Object>) m1.get("type");
                    Comparable<Object> o2Value = (Comparable<Object>) m2.get("type");
                    compareResult = o1Value.compareTo(o2Value);
                }

                if (compareResult == 0 && m1.containsKey("id") && m2.containsKey("id")) {
                    Comparable<Object> o1Value = (Comparable<Object>) m1.get("id");
                    Comparable<Object> o2Value = (Comparable<Object>) m2.get("id");
                    compareResult = o1Value.compareTo(o2Value);
                }

            } else if (o1 instanceof Comparable && o2 instanceof Comparable) {
                compareResult = ((Comparable<Object>) o1).compareTo(o2);
            } else {
                compareResult = 0;
            }

            return compareResult;
        }
    }

    /**
     * Returns the first entity whose field, as a string, equals value, or null if none does. A
     * missing or null field reads as "", so a value of "" matches entities that lack the key.
     */
    public static Map<String, Object> getEntityFromCollection(String key, String value, List<Map<String, Object>> entities) {
        for (Map<String, Object> entity : entities) {
            if (getFieldValueFromEntity(key, entity).equals(value)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns a new list of new maps built by extractAndReplacePropertyNameInMap; the input
     * entities are not modified.
     */
    public static List<Map<String, Object>> extractAndReplacePropertyNameInCollection(String[] originalKeys, String[] replaceWithKeys, List<Map<String, Object>> entities) {
        List newList = new ArrayList();
        for (Map<String, Object> listItem : entities) {
            newList.add(extractAndReplacePropertyNameInMap(originalKeys, replaceWithKeys, listItem));
        }
        return newList;
    }

    /**
     * Keeps only keys listed in keys and renames each to the entry at the same index in
     * replaceWithKeys. For example, keys [id, name] and replacements [ID, title] turn {id:1,
     * name:"x", type:"t"} into {ID:1, title:"x"}. A replacement array shorter than a matched index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Map<String, Object> extractAndReplacePropertyNameInMap(String[] keys, String[] replaceWithKeys, Map<String, Object> map) {
        Map<String, Object> newMap = new HashMap<String, Object>();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            int pos = Arrays.asList(keys).indexOf(pair.getKey());
            if (pos > -1) {
                newMap.put(replaceWithKeys[pos], pair.getValue());
            }

        }
        return newMap;
    }

    /**
     * An empty collection gives "", and a single-entity body gives its own id.
     */
    public static String getFirstEntityId(String jsonString) {
        String result = "";
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                result = getEntityId(list.get(0));
            }
        } else {
            result = getEntityId(map);
        }

        return result;
    }

    /**
     * Same selection as getFirstEntityId, applied to the body of the response held in restData.
     */
    public static String getEntityId(RestData restData) {
        String result = "";
        String jsonString = restData.getResponse().getBody();
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                result = getEntityId(list.get(0));
            }
        } else {
            result = getEntityId(map);
        }
        return result;
    }

    public static String getFirstStatus(String jsonString) {
        String result = "";
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                result = getEntityStatus(list.get(0));
            }
        } else {
            result = getEntityStatus(map);
        }

        return result;
    }

    /**
     * A null or missing name gives ""; a non-string name throws ClassCastException at the cast.
     */
    public static String getFirstEntityName(String jsonString) {
        String result = "";
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                Object value = getEntityValue(list, "name").get(0);
                if (value != null) {
                    result = (String) value;
                }
            }
        } else {
            Object value = getEntityValue(map, "name");
            if (value != null) {
                result = (String) value;
            }
        }

        return result;
    }

    /**
     * Unlike getFirstEntityName, a missing or null type is not defaulted, so toString throws
     * NullPointerException.
     */
    public static String getFirstEntityType(String jsonString) {
        String result = "";
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                result = getEntityValue(list, "type").get(0).toString();
            }
        } else {
            result = getEntityValue(map, "type").toString();
        }

        return result;
    }

    /**
     * Always returns a list, with one element for a single-entity body.
     */
    public static List<String> getEntityId(String jsonString) {
        Map<String, Object> jsonMap = readJsonToMap(jsonString);

        if (isCollection(jsonMap)) {
            return getEntityId(getCollection(jsonMap));
        } else {
            List<String> result = new ArrayList<String>();
            result.add(getEntityId(jsonMap));
            return result;
        }
    }

    public static List<Object> getEntityValue(String jsonString, String key) {
        Map<String, Object> jsonMap = readJsonToMap(jsonString);

        if (isCollection(jsonMap)) {
            return getEntityValue(getCollection(jsonMap), key);
        } else {
            List<Object> result = new ArrayList<Object>();
            result.add(getEntityValue(jsonMap, key));
            return result;
        }
    }

    /**
     * Uses org.json instead of Jackson and returns the "data" array, or null when the key is
     * absent; getJSONArray throws JSONException if "data" is not an array.
     */
    public static JSONArray getEntitiesArray(String body) {
        JSONObject jObject = new JSONObject(body);
        Iterator<?> keys = jObject.keys();
        JSONArray entitiesArray = null;

        while (keys.hasNext()) {

            String mapKey = (String) keys.next();

            if (mapKey.equals("data")) {
                entitiesArray = jObject.getJSONArray(mapKey);
            }
        }
        return entitiesArray;
    }

    @Deprecated
    public static Map<String, Object> getFirstEntity(String jsonString) {
        // An empty collection leaves this new empty map as the result.
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> map = readJsonToMap(jsonString);

        if (isCollection(map)) {
            List<Map<String, Object>> list = getCollection(map);
            if (list.size() > 0) {
                result = list.get(0); // result holds one or none mapobjects
            }
        } else {
            result = map; // result holds one or none mapobjects
        }

        return result;
    }

    @Deprecated
    public static List<Map<String, Object>> getEntityCollection(String jsonString) {
        Map<String, Object> map = readJsonToMap(jsonString);
        List<Map<String, Object>> result;

        if (isCollection(map)) {
            result = getCollection(map);
        } else {
            result = new ArrayList<Map<String, Object>>();
            result.add(map);
        }

        return result;
    }

    /**
     * The cast assumes Jackson produced an Integer, which holds only for values in int range; a
     * missing key gives null. The rethrown exception keeps only the original message, not the
     * cause.
     */
    public static Integer getTotalCount(String bodyActual) {

        Integer result;

        try {
            Map<String, Object> mapActual = readJsonToMap(bodyActual);
            result = (Integer) mapActual.get("total_count");
        } catch (Exception e) {
            throw new RuntimeException("SupportTotalCount - Can't parse JSON: " + e.getMessage());
        }

        return result;
    }

    public static boolean isExceedsTotalCount(String bodyActual) {
        boolean result;

        try {
            Map<String, Object> mapActual = readJsonToMap(bodyActual);
            // A missing key yields null, and unboxing it into the primitive result throws
            // NullPointerException inside the try, so it is rethrown as the parse error.
            result = (Boolean) mapActual.get("exceeds_total_count");
        } catch (Exception e) {
            throw new RuntimeException("SupportTotalCount - Can't parse JSON: " + e.getMessage());
        }

        return result;
    }

    /**
     * Returns true as soon as any error entry has the given index. An entry without "index" makes
     * the unboxing comparison throw NullPointerException, which is not caught here.
     */
    public static boolean validateErrorIndex(String body, int index) {
        Map<String, Object> map = readJsonToMap(body);
        if (!isErrorCollection(map)) {
            throw new RuntimeException("No [errors] list in response");
        }
        List<Map<String, Object>> errors = getErrorCollection(map);
        boolean isIndexPresentInErrorActual = false;
        for (int i = 0; i < errors.size(); i++) {
            Map<String, Object> error = errors.get(i);
            Integer indexActual = (Integer) error.get("index");
            if (index == indexActual) {
                isIndexPresentInErrorActual = true;
                break;
            }
        }
        return isIndexPresentInErrorActual;
    }

}
