package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utilities for filtering response data in rest tests
 *
 */
public final class FilteringUtils {

    /**
     * Gets list of field names of one of each type from list of field names given.
     * E.g. assume we have entity "Defect", and will call FilteringUtils.getRandomFieldsFromList(metadata, "Defect", defectsFields).
     * Since defects can have fields of types long_text, last_update, memo, reference, list, date_time,string, then the result list
     * names will contain names of one field of each of these types.
     */
    public static List<String> getRandomFieldsFromList(IMetadata metadata, String entityName, List<String> fields) {
        // The result holds at most one field per distinct type, in the iteration order of a
        // HashSet, so the order is not stable between runs.
        List<String> result = new ArrayList<>();
        Set<FieldTypeMqm> types = getFieldsTypesFromList(metadata, entityName, fields);
        for (FieldTypeMqm type : types) {
            String fieldName = getRandomFieldOfType(metadata, entityName, type, fields);
            // An empty name means no field of that type was found. That cannot happen for types
            // taken from the same list, but the check keeps empty names out.
            if(!fieldName.isEmpty()) result.add(fieldName);
        }
        return result;
    }

    /**
     * Gets set of field types from field names list
     */
    private static Set<FieldTypeMqm> getFieldsTypesFromList (IMetadata metadata, String entityName, List<String> fields) {
        Set<FieldTypeMqm> types = new HashSet<>();
        for(String field: fields) {
            // Every name must exist in the entity's metadata; an unknown name causes a failure
            // here.
            FieldTypeMqm fieldType = metadata.getFields(entityName).getField(field).getFieldTypeMqm();
            types.add(fieldType);
        }
        return types;
    }

    /**
     * Gets one field from the set of fields. The field must be of type given
     * @return String, name of a field of type = type
     * Note: in case there are no fields of type=type in the list, returns empty string.
     */
    private static String getRandomFieldOfType(IMetadata metadata, String entityName, FieldTypeMqm type, List<String> fields) {
        String result = "";
        // This shuffles the caller's list in place, so the caller sees it reordered; an
        // unmodifiable list throws. The shuffle is what picks a random match.
        Collections.shuffle(fields);
        for(String field: fields) {
            FieldTypeMqm fieldType = metadata.getFields(entityName).getField(field).getFieldTypeMqm();
            // The first match after the shuffle wins.
            if (fieldType.equals(type)) {result = field; break;}
        }
        return result;
    }

}
