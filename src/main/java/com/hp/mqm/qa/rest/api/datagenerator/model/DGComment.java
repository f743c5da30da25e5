/*
 * Generates comments whose only owner reference is owner_test, unless result already carries an
 * owner_ field set as an as-is value, in which case that one is kept and none is generated.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DGComment extends DGBaseEntity {
    public DGComment(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // owner fields are not generated; if no owner field is set yet,
        // owner_test is generated
        List<String> ownerFieldNames = getOwnerFieldNames(fieldsToGenerate);
        // removeAll changes the collection passed in, not a copy.
        fieldsToGenerate.removeAll(ownerFieldNames);
        if (getOwnerFieldNames(result.getFieldNames()).size() == 0) {
            fieldsToGenerate.add("owner_test");
        }
        return super.generateFields(result, fieldsToGenerate);
    }

    private List<String> getOwnerFieldNames(Collection<String> collection) {
        return collection.stream().filter(name -> name.startsWith("owner_")).collect(Collectors.toList());
    }
}
