/*
 * Sorts fields by entity name, then by field name within the same entity.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.fields;

import java.util.Comparator;

@SuppressWarnings("NullableProblems")
public class FieldsComparator implements Comparator<IField> {
    public int compare(IField o1, IField o2) {
        int compareResult = o1.getEntityName().compareTo(o2.getEntityName());
        if (compareResult == 0) {
            // Runs only on an entity-name tie; otherwise the entity order alone decides.
            compareResult += o1.getName().compareTo(o2.getName());
        }
        return compareResult;
    }
}
