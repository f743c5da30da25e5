/*
 * Phase generator that fills the entity field with an owner type before the usual generation,
 * using "defect" unless the three-argument constructor gives another; an entity value already in
 * result is kept. Both update forms leave out activity_level.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DGPhase extends DGBaseEntityReuse {
    private String ownerType = "defect";

    public DGPhase(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    public DGPhase(IMetadata metadata, String entityName, String ownerType) {
        super(metadata, entityName);
        this.ownerType = ownerType;
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        List<String> fieldsToGenerateNew = new ArrayList<>(fieldsToGenerate);

        if (!result.containsFieldName("entity")) {
            result.put("entity", ownerType);
        }
        // The parent fills and returns the same result instance it was given, so returning result
        // here gives the same object as returning its value.
        super.generateFields(result, fieldsToGenerateNew);

        return result;
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);

        if (fieldsForUpdateNew.contains("activity_level")) {
            fieldsForUpdateNew.remove("activity_level");
        }

        return super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode) {
        // activity_level is removed from a new EntityData built from the argument before the
        // parent proposes values.
        EntityData entityForUpdateNew = new EntityData(entityForUpdate);
        entityForUpdateNew.removeField("activity_level");

        return super.generateEntityUpdate(entityForUpdateNew, updateMode);
    }
}
