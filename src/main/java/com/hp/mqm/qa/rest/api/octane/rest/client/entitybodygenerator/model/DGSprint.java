/*
 * Builds request bodies for sprints whose start and end dates are bounded by the dates of the
 * sprint's release. Field generation, validation and update each read the release's start and end
 * dates from the server through the client. They store those dates in the inherited periodMinDate
 * and periodMaxDate fields. Generation and validation set them before calling the base class.
 * Update passes them to ValueGeneratorUtils.updatePeriod to move the old sprint period.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.utils.DateUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity generator for sprint
 */
public class DGSprint extends DGReleaseBase {

    /**
     * Used both as the field name in the body and as the entity type for the release reads.
     */
    private String RELEASE = "release";

    public DGSprint(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
        // Replaces the inherited PERIOD_SIZE for sprints; it is assigned after the super call, so
        // only code running after construction sees 14.
        PERIOD_SIZE = 14;

    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {

        if(fieldsToGenerate.contains(RELEASE)) {
            Object release;
            // A release already in the body is reused; otherwise addField generates one and
            // returns it.
            if (!result.containsFieldName(RELEASE))
                release = addField(result, RELEASE);
            else release = result.getValue(RELEASE);

            // Only a release held as EntityData is looked up; in any other form the period bounds
            // keep their previous values.
            if(release instanceof EntityData){
                // Queries releases by id, asking only for the start and end date fields, and takes
                // the first result as the release.
                EntityData entityData = orc.readWithQuery(RELEASE, "fields=" + START_DATE + "," + END_DATE + "&query=\"id='" + ((EntityData) release).getId() + "'\"").get(0);
                periodMinDate = DateUtils.fromDateString(entityData.getValue(START_DATE).toString());
                periodMaxDate = DateUtils.fromDateString(entityData.getValue(END_DATE).toString());
            }
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public EntityData validateEntityData(EntityData entityData) {
        if(entityData.containsFieldName(RELEASE)){
             // Reads the release by the id inside the body's release value, which is cast to
             // EntityData, then parses the response JSON into a map to get its dates.
             RestData readRelease = orc.readByIdAndValidate(RELEASE,((EntityData)entityData.getValue(RELEASE)).getEntity().get("id").toString());
            Map<String, Object> releaseFields = JsonUtils.readJsonToMap(readRelease.getResponse().getBody());
            periodMinDate = DateUtils.fromDateString(releaseFields.get(START_DATE).toString());
            periodMaxDate = DateUtils.fromDateString(releaseFields.get(END_DATE).toString());
        }

        return super.validateEntityData(entityData);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {

        // Hands the base update its own list, so any change it makes to the list does not reach
        // the caller's list.
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);

        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
        // Dates are replaced after the base update, so the ones it produced are overridden by
        // dates bounded by the release.
        updateStartDayAndEndDay(entityOld, entityUpdated);
        return entityUpdated;
    }

    private void updateStartDayAndEndDay (EntityData entityOld, EntityData entityUpdated){
        Object release = null;
        String releaseId = "";
        if(entityOld.containsFieldName(RELEASE)){
            release = entityOld.getValue(RELEASE);
        }
        // The old release may be EntityData or a plain HashMap, and its id is read from either;
        // with no release, releaseId stays empty when the query is built.
        if(release instanceof EntityData){
            releaseId = ((EntityData) release).getEntity().get("id").toString();
        }
        else
            if(release instanceof HashMap){
                releaseId = ((Map) release).get("id").toString();
        }

        EntityData entityData = orc.readWithQuery(RELEASE, "fields=" + START_DATE + "," + END_DATE + "&query=\"id='" + releaseId + "'\"").get(0);
        periodMinDate = DateUtils.fromDateString(entityData.getValue(START_DATE).toString());
        periodMaxDate = DateUtils.fromDateString(entityData.getValue(END_DATE).toString());

        // The old sprint dates are cast to String and parsed; they form the period that
        // updatePeriod starts from.
        Date sprintStart = DateUtils.fromDateString((String)entityOld.getValue(START_DATE));
        Date sprintEnd = DateUtils.fromDateString((String)entityOld.getValue(END_DATE));

        boolean enableRandomValues = true;
        // A local period size of 10 and random values are passed to updatePeriod, together with
        // the release bounds and the old period keyed by start and end.
        int periodSize = 10;
        Map<String, Date> periodOld = new HashMap<>();
        periodOld.put("start",sprintStart);
        periodOld.put("end",sprintEnd);

        Map<String, Date> period = ValueGeneratorUtils.updatePeriod( this.periodMinDate, this.periodMaxDate, periodSize, periodOld, enableRandomValues );

        // The new period is written back as date strings under the start and end date fields.
        entityUpdated.put(START_DATE, DateUtils.getDateString(period.get("start")));
        entityUpdated.put(END_DATE, DateUtils.getDateString(period.get("end")));
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityForUpdate, UpdateMode updateMode){

        // teams is removed from the new EntityData built from the argument, not from the argument
        // itself.
        EntityData entityForUpdateNew = new EntityData(entityForUpdate);

        // In EMPTY_VALUES mode teams is removed before the base update; other modes pass the
        // entity on as given.
        if(updateMode.equals(UpdateMode.EMPTY_VALUES)){
            entityForUpdateNew.removeField("teams");
        }

        return super.generateEntityUpdate(entityForUpdateNew,updateMode);
    }
}
