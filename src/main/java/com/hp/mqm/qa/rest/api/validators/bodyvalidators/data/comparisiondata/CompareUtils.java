/*
 * Performs a lenient, recursive comparison of parsed JSON entities, where an expected map may be a
 * subset of the actual one. compareEntities walks each expected key, compareCollections needs
 * every expected element to match some actual element, and findEntityInCollection searches a list
 * for one matching map. Nested maps dispatch between these three methods, and each returns a
 * CompareResult whose messages explain the first failure. Metadata supplies the field type used
 * when a value is null. Passing isEqual as true turns off the leniency and reduces each check to
 * plain equals.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.comparisiondata;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompareUtils {

    private CompareUtils() {
    }

    /**
     * Element order is ignored: the lists pass if they are equal or, in lenient mode, if each
     * expected map matches at least one actual map. With isEqual true and unequal lists the result
     * is false with no messages; an empty expected list against a non-empty actual one also fails,
     * because the loop never runs.
     */
    public static CompareResult compareCollections (IMetadata metadata, String entityName, List <Map<String, Object>> listExpected, List <Map<String, Object>> listActual, Boolean isEqual) {
        CompareResult result = new CompareResult();

        result.setResult(listExpected.equals(listActual));

        if (!result.getResult() && !isEqual) {

            for (Map <String, Object> mapExpected : listExpected) {
                // Reset for each expected element, so a true result after the loop means every
                // element found a match.
                result.setResult(false);
                CompareResult newRes = new CompareResult();

                for (Map<String, Object> mapActual : listActual) {
                    newRes = compareEntities(metadata, entityName, mapExpected, mapActual, isEqual);

                    if (newRes.getResult()) {
                        result.setResult(true);
                        break;
                    }
                }

                // No actual element matched, so only the differences from the last one tried are
                // kept and checking stops here; with an empty actual list, newRes is empty.
                if (!result.getResult()) {
                    result.addField(newRes);
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Keys that appear only in the actual map are ignored, while every expected key must be
     * present with a matching value. For example, expected {name:"Abc"} against actual
     * {name:"abc", id:"5"} passes through the case-insensitive string check. An empty expected map
     * that differs from the actual map fails.
     */
    public static CompareResult compareEntities (IMetadata metadata, String entityName, Map<String, Object> mapExpected, Map<String, Object> mapActual, Boolean isEqual ) {
        CompareResult result = new CompareResult();
        result.setResult(mapExpected.equals(mapActual));

        if (!result.getResult() && !isEqual) {

            Iterator it = mapExpected.entrySet().iterator();

            while (it.hasNext()) {

                Map.Entry<String, Object> entryExpected = (Map.Entry)it.next();

                Boolean isKeyActual = mapActual.containsKey(entryExpected.getKey());
                if (!isKeyActual) {
                    result.setResult(false);
                    result.missingKey(entryExpected.getKey());
                    return result;
                }

                Object valueExpected = entryExpected.getValue();
                Object valueActual = mapActual.get(entryExpected.getKey());
                // When either side is null, the metadata field type decides: string and memo
                // fields treat null as an empty string, so null matches "", and other types match
                // only when both sides are null.
                if (valueExpected == null || valueActual == null) {
                    FieldTypeMqm fieldType = metadata.getFields(entityName).getField(entryExpected.getKey()).getFieldTypeMqm();

                    if (fieldType.equals(FieldTypeMqm.STRING) || fieldType.equals(FieldTypeMqm.MEMO)) {

                        valueActual = valueActual == null ? "" : valueActual;
                        valueExpected = valueExpected == null ? "" : valueExpected;
                        result.setResult(valueExpected.equals(valueActual));
                        // Nothing is recorded on a match, because CompareResult drops messages
                        // once the flag is true.
                        result.addField(entityName, entryExpected.getKey().toString(), valueExpected.toString(), valueActual.toString());

                    } else {

                        if (fieldType.equals(FieldTypeMqm.OBJECT)) {

                            result.setResult(valueExpected == valueActual);

                            valueActual = valueActual == null ? "" : valueActual;
                            valueExpected = valueExpected == null ? "" : valueExpected;
                            result.addField(entityName, entryExpected.getKey().toString(), valueExpected.toString(), valueActual.toString());

                        } else {
                            result.setResult(valueExpected == valueActual);

                            if (!result.getResult()) {

                                valueActual = valueActual == null ? "" : valueActual;
                                valueExpected = valueExpected == null ? "" : valueExpected;
                                result.addField(entityName, entryExpected.getKey().toString(), valueExpected.toString(), valueActual.toString());
                            }
                        }
                    }

                } else {
                    result.setResult(valueExpected.equals(valueActual));

                    // Strings that differ only in letter case still pass; the result is set first
                    // so that no message is kept on a match.
                    if (!result.getResult() && valueExpected instanceof String && valueActual instanceof String) {
                        result.setResult(((String) valueExpected).equalsIgnoreCase((String) valueActual));

                        result.addField(entityName, entryExpected.getKey().toString(), valueExpected.toString(), valueActual.toString());
                    }

                    // A nested map that is a JSON collection is unwrapped by JsonUtils into its
                    // element list before dispatching.
                    if (!result.getResult() && valueExpected instanceof Map && valueActual instanceof Map) {

                        Map <String, Object> mapValueExpected = (Map<String, Object>) valueExpected;
                        Map <String , Object> mapValueActual = (Map<String, Object>) valueActual;
                        CompareResult newRes;

                        Boolean isExpectedCollection = JsonUtils.isCollection(mapValueExpected);
                        List <Map<String, Object>> listExpectedCollection = null;

                        if (isExpectedCollection) {
                            listExpectedCollection = JsonUtils.getCollection(mapValueExpected);
                        }

                        Boolean isActualCollection = JsonUtils.isCollection(mapValueActual);
                        List <Map<String, Object>> listActualCollection = null;

                        if (isActualCollection) {
                            listActualCollection = JsonUtils.getCollection(mapValueActual);
                        }

                        // An expected collection against a single actual object is not handled
                        // here, so the result stays false from the equals check above.
                        if (isExpectedCollection) {

                            if (isActualCollection) {
                                newRes = compareCollections(metadata, entityName, listExpectedCollection, listActualCollection, isEqual);
                                result.addField(newRes);
                                result.setResult(newRes);
                            }

                        } else {

                            // A single expected object is accepted if any element of the actual
                            // collection matches it.
                            if (isActualCollection) {
                                //find entity in collection
                                newRes = findEntityInCollection(metadata, entityName, mapValueExpected, listActualCollection, isEqual);
                                result.addField(newRes);
                                result.setResult(newRes);
                            } else {
                                newRes = compareEntities(metadata, entityName, mapValueExpected, mapValueActual, isEqual);
                                result.addField(newRes);
                                result.setResult(newRes);
                            }

                        }
                    }
                }
                // The first failing key ends the walk and its values are recorded, so later keys
                // are never checked and the final flag belongs to the last key examined.
                if (!result.getResult()) {
                    result.addField(entityName, entryExpected.getKey().toString(), valueExpected.toString(), valueActual.toString());
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the result of the first matching element unchanged. Otherwise it returns a false
     * result holding the messages of every element tried, or no messages when the list is empty.
     */
    public static CompareResult findEntityInCollection(IMetadata metadata, String entityName, Map<String, Object> mapExpected, List<Map<String, Object>> listActual, Boolean isEqual) {
        CompareResult compareResult = new CompareResult();

        for (Map<String, Object> mapActual : listActual) {
            // The first matching element decides the result; differences of elements that do not
            // match are collected in case none matches.
            CompareResult newRes = compareEntities(metadata,entityName, mapExpected, mapActual, isEqual);
            if (newRes.getResult()) {
                return newRes;
            }
            compareResult.addField(newRes);
        }
        return compareResult;
    }
}
