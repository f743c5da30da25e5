/*
 * List node generator that never generates activity_level, index or logical_name and never updates
 * activity_level or index, so logical_name stays updatable. Each list-based method removes these
 * names from a new ArrayList, so the caller's collection is left as it was.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DGListNode extends DGBaseEntityReuse {
    public DGListNode(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }


    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        List<String> fieldsToGenerateNew = new ArrayList<>(fieldsToGenerate);
        // remove(Object) drops only the first occurrence of each name.
        if (fieldsToGenerateNew.contains("activity_level")) {
            fieldsToGenerateNew.remove("activity_level");
        }

        if (fieldsToGenerateNew.contains("index")) {
            fieldsToGenerateNew.remove("index");
        }

        if (fieldsToGenerateNew.contains("logical_name")) {
            fieldsToGenerateNew.remove("logical_name");
        }


        return super.generateFields(result, fieldsToGenerateNew);
    }


    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
        if (fieldsForUpdateNew.contains("activity_level")) {
            fieldsForUpdateNew.remove("activity_level");
        }

        if (fieldsForUpdateNew.contains("index")) {
            fieldsForUpdateNew.remove("index");
        }

        return super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode) {
        // The fields are removed from a new EntityData built from the argument; removeField is
        // called without first checking that the field is present.
        EntityData entityForUpdateNew = new EntityData(entityForUpdate);
        entityForUpdateNew.removeField("activity_level");
        entityForUpdateNew.removeField("index");

        return super.generateEntityUpdate(entityForUpdateNew, updateMode);
    }
}
