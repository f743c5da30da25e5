/*
 * Generates list nodes that reuse existing entities, and keeps activity_level and index out of
 * both created and updated bodies by filtering them out before delegating to DGBaseEntity.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DGListNode extends DGBaseEntityReuse {

    public DGListNode(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // activity_level and index are not generated
        List<String> fieldsToGenerateNew = new ArrayList<>(fieldsToGenerate);
        // remove(Object) drops only the first occurrence, so a name listed twice would keep one
        // entry.
        if (fieldsToGenerateNew.contains("activity_level")) {
            fieldsToGenerateNew.remove("activity_level");
        }

        if (fieldsToGenerateNew.contains("index")) {
            fieldsToGenerateNew.remove("index");
        }

        return super.generateFields(result, fieldsToGenerateNew);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // activity_level and index are not updated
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
        // activity_level and index are not updated
        EntityData entityForUpdateNew = new EntityData(entityForUpdate);
        entityForUpdateNew.removeField("activity_level");

        entityForUpdateNew.removeField("index");
        return super.generateEntityUpdate(entityForUpdateNew, updateMode);
    }
}
