/*
 * Generates sprints whose dates are bounded by their release's dates. Before handing off to
 * DGReleaseBase, creation and validation read the related release by id and store its start and
 * end dates in periodMinDate and periodMaxDate. The base class then uses those bounds when it
 * generates and validates periods. Updates drop teams, and the dates the parent computed are
 * replaced with a period derived from the old sprint dates through
 * ValueGeneratorUtils.updatePeriod.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.DateUtils;
import com.hp.mqm.qa.rest.api.utils.EntityCRUDUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DGSprint extends DGReleaseBase {
    private String RELEASE = "release";

    public DGSprint(IMetadata metadata, String entityName) {
        super(metadata, entityName);
        // Sets the inherited period length again; DGReleaseBase already sets it to 14.
        PERIOD_SIZE = 14;
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {

        // Bounds are set only when release is requested; otherwise any bounds left from an earlier
        // call on this instance stay in effect.
        if (fieldsToGenerate.contains(RELEASE)) {
            // Logic with period based on related release object
            Object release;
            if (!result.containsFieldName(RELEASE)) {
                release = addField(result, RELEASE);
            } else {
                release = result.getValue(RELEASE);
            }
            // Only an EntityData release is read back; a release of any other type leaves the
            // bounds unchanged.
            if(release instanceof EntityData) {
                EntityCRUDUtils entityCrudUtils = new EntityCRUDUtils(metadata);
                // The release is read by id so that its stored dates, not generated values, define
                // the allowed range.
                RestData readRelease = entityCrudUtils.readEntityById(RELEASE,
                        ((EntityData) release).getEntity().get("id").toString());
                Map<String, Object> releaseFields = JsonUtils.readJsonToMap(readRelease.getResponse().getBody());

                periodMinDate = DateUtils.fromDateString(releaseFields.get(START_DATE).toString());
                periodMaxDate = DateUtils.fromDateString(releaseFields.get(END_DATE).toString());
            }
        }
        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public EntityData validateEntityData(EntityData entityData) {
        // The release value must be EntityData here; its id selects the release whose dates bound
        // validatePeriod.
        if (entityData.containsFieldName(RELEASE)) {
            EntityCRUDUtils entityCrudUtils = new EntityCRUDUtils(metadata);
            RestData readRelease = entityCrudUtils.readEntityById(RELEASE,
                    ((EntityData) entityData.getValue(RELEASE)).getEntity().get("id").toString());
            Map<String, Object> releaseFields = JsonUtils.readJsonToMap(readRelease.getResponse().getBody());

            periodMinDate = DateUtils.fromDateString(releaseFields.get(START_DATE).toString());
            periodMaxDate = DateUtils.fromDateString(releaseFields.get(END_DATE).toString());
        }
        return super.validateEntityData(entityData);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // A copy is taken so the caller's list keeps teams, which is never updated.
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
        if(fieldsForUpdateNew.contains("teams")){
            fieldsForUpdateNew.remove("teams");
        }

        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
        // Calls this class's own private method, which overwrites the dates that DGReleaseBase's
        // update has already moved forward one day.
        updateStartDayAndEndDay(entityOld, entityUpdated);
        return entityUpdated;
    }

    private void updateStartDayAndEndDay(EntityData entityOld, EntityData entityUpdated) {
        Object release = null;
        // The release may be held as EntityData or as a HashMap; either form gives the id used to
        // read the release.
        if (entityOld.containsFieldName(RELEASE)) {
            release = entityOld.getValue(RELEASE);
        }

        String releaseId = "";
        if(release instanceof EntityData) {
            releaseId = ((EntityData) release).getEntity().get("id").toString();
        }
        else if(release instanceof HashMap){
            releaseId = ((Map) release).get("id").toString();
        }

        EntityCRUDUtils entityCrudUtils = new EntityCRUDUtils(metadata);
        RestData readRelease = entityCrudUtils.readEntityById(RELEASE, releaseId);
        Map<String, Object> releaseFields = JsonUtils.readJsonToMap(readRelease.getResponse().getBody());
        Date sprintStart = null;
        Date sprintEnd = null;
        // This also overwrites the shared bounds, which affects later calls on the same instance.
        periodMinDate = DateUtils.fromDateString(releaseFields.get(START_DATE).toString());
        periodMaxDate = DateUtils.fromDateString(releaseFields.get(END_DATE).toString());
        // The old sprint dates must be Strings; they form the starting period that updatePeriod
        // adjusts within the release bounds.
        sprintStart = DateUtils.fromDateString((String) entityOld.getValue(START_DATE));
        sprintEnd = DateUtils.fromDateString((String) entityOld.getValue(END_DATE));

        // Random values are forced on, and a fixed size of 10 is used, regardless of the global
        // random setting and PERIOD_SIZE.
        boolean enableRandomValues = true;
        int periodSize = 10;

        Map<String, Date> periodOld = new HashMap<>();
        periodOld.put("start", sprintStart);
        periodOld.put("end", sprintEnd);

        Map<String, Date> period = ValueGeneratorUtils.updatePeriod(periodMinDate, periodMaxDate, periodSize, periodOld, enableRandomValues);
        entityUpdated.put(START_DATE, DateUtils.getDateString(period.get("start")));
        entityUpdated.put(END_DATE, DateUtils.getDateString(period.get("end")));
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode) {
        // Works on a copy, so the caller's entity keeps teams even in EMPTY_VALUES mode.
        EntityData entityForUpdateNew = new EntityData(entityForUpdate);
        if(updateMode.equals(UpdateMode.EMPTY_VALUES)) {
            entityForUpdateNew.removeField("teams");
        }
        return super.generateEntityUpdate(entityForUpdateNew, updateMode);
    }
}
