/*
 * Milestone generator that ties a milestone's date to its release. When release is requested it is
 * taken from result or generated through addField; if that value is an EntityData, the release is
 * read from the server by id and its end_date becomes the milestone date, unless date is already
 * set or not requested. The parent then generates the remaining fields and leaves release and date
 * as set. Updates never touch activity_level.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.EntityCRUDUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DGMilestone extends DGBaseEntityReuse {
    /**
     * Field names used as keys in result and for the release lookup.
     */
    private String RELEASE = "release";
    private String DATE = "date";

    public DGMilestone(IMetadata metadata, String entityName) {
        super(metadata, entityName);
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
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        if (fieldsToGenerate.contains(RELEASE)) {

            Object release;
            if (!result.containsFieldName(RELEASE)) {
                release = addField(result, RELEASE);
            } else {
                release = result.getValue(RELEASE);
            }

            // A release value of another type, or null, skips the lookup, so date is then
            // generated like any other field.
            if (release instanceof EntityData) {
                EntityCRUDUtils entityCrudUtils = new EntityCRUDUtils(metadata);
                RestData readRelease = entityCrudUtils.readEntityById(RELEASE, ((EntityData) release).getEntity().get("id").toString());
                Map<String, Object> releaseFields = JsonUtils.readJsonToMap(readRelease.getResponse().getBody());

                // the milestone date is taken from the release's end date
                if (fieldsToGenerate.contains(DATE) && !result.containsFieldName(DATE)) {
                    // Throws if the read release has no end_date, since toString is called on the
                    // looked-up value.
                    result.put(DATE, releaseFields.get("end_date").toString());
                }
            }
        }
        return super.generateFields(result, fieldsToGenerate);
    }
}
