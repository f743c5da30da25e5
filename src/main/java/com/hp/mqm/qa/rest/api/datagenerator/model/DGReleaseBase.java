/*
 * Generates and adjusts the start and end dates of release-like entities, on top of
 * DGBaseEntityReuse. On creation, generateFields fills start_date and end_date from one generated
 * period of PERIOD_SIZE, then hands the remaining fields to the parent. Updates drop
 * activity_level, then move both old dates one day forward. Validation swaps reversed dates and,
 * when both bounds are set, regenerates a period that falls outside periodMinDate and
 * periodMaxDate. Those two bound fields are shared mutable state that subclasses must assign
 * before calling these methods.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DGReleaseBase extends DGBaseEntityReuse {

    protected String START_DATE = "start_date";
    protected String END_DATE = "end_date";
    /**
     * Period length passed to generatePeriod; subclasses may reassign it in their constructor.
     */
    protected int PERIOD_SIZE = 14;
    /**
     * Bounds for generated periods; they stay null unless a subclass assigns them, and
     * validatePeriod applies them only when both are non-null.
     */
    protected Date periodMinDate = null;
    protected Date periodMaxDate = null;

    public DGReleaseBase(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Date logic
        Map<String, Date> period = ValueGeneratorUtils.generatePeriod(periodMinDate, periodMaxDate, PERIOD_SIZE, HttpRequestBodyGenerator.isRandomValuesEnabled());
        // The period is generated once even when neither date is requested, so both dates come
        // from the same range; a date already present in result is never overwritten.
        if (fieldsToGenerate.contains(START_DATE) && !result.containsFieldName(START_DATE))
            result.put(START_DATE, DateUtils.getDateString(period.get("start")));

        if (fieldsToGenerate.contains(END_DATE) && !result.containsFieldName(END_DATE))
            result.put(END_DATE, DateUtils.getDateString(period.get("end")));

        // activity_level is not generated
        if(fieldsToGenerate.contains( "activity_level")){
            // This removes the entry from the caller's collection itself, not from a copy, so the
            // caller also sees activity_level gone after the call.
            fieldsToGenerate.remove("activity_level");
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
        // activity_level is not updated
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
        if (fieldsForUpdateNew.contains("activity_level")) {
            fieldsForUpdateNew.remove("activity_level");
        }
        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
        // Runs after the parent, so the shifted dates replace whatever the parent put into
        // START_DATE and END_DATE.
        updateStartDayAndEndDay(entityOld, entityUpdated);

        return entityUpdated;
    }

    /**
     * Both dates are read from the old entity and moved forward by one day each, so day N becomes
     * day N+1 and the period length stays the same; both fields must be present on the old entity.
     */
    private void updateStartDayAndEndDay(EntityData entityOld, EntityData entityUpdated) {
        Date releaseStart = DateUtils.fromDateString(entityOld.getValue(START_DATE).toString());
        Date startNew = DateUtils.addDays(releaseStart, 1);
        entityUpdated.put(START_DATE, DateUtils.getDateString(startNew));

        Date releaseEnd = DateUtils.fromDateString(entityOld.getValue(END_DATE).toString());
        Date endNew = DateUtils.addDays(releaseEnd, 1);
        entityUpdated.put(END_DATE, DateUtils.getDateString(endNew));
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Attachment and planning_info fields are skipped; unlike the other generators here, this
        // check does not fall back to the parent's ignoreField.
        List<String> types = fieldTypeData.getTypes();
        return (types.contains("attachment") || types.contains("planning_info"));
    }

    @Override
    public EntityData validateEntityData(EntityData entityData) {
        // The period check needs both dates; with only one present, the data goes straight to the
        // parent.
        if (entityData.containsFieldName(START_DATE) && entityData.containsFieldName(END_DATE)) {
            validatePeriod(entityData);
        }
        return super.validateEntityData(entityData);
    }

    protected void validatePeriod(EntityData entityData) {
        Date startDate = DateUtils.fromDateString(entityData.getValue(START_DATE).toString());
        Date endDate = DateUtils.fromDateString(entityData.getValue(END_DATE).toString());

        // validation of switched start/end dates
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            // swapDates exchanges the millisecond values inside the two Date objects, so startDate
            // and endDate are corrected in place without being reassigned.
            swapDates(startDate, endDate);
        }

        // period bounds apply only when both are set
        if (periodMinDate != null && periodMaxDate != null) {
            // validation of start/end dates in defined interval
            if (!startDate.after(periodMinDate) || !endDate.before(periodMaxDate)) {
                // new period generation within same interval
                Map<String, Date> newPeriod = ValueGeneratorUtils.generatePeriod(periodMinDate, periodMaxDate, PERIOD_SIZE, HttpRequestBodyGenerator.isRandomValuesEnabled());
                // Reached when start is on or before the lower bound, or end is on or after the
                // upper bound, so strict containment is required; both dates are then replaced
                // from a fresh period within the same bounds.
                startDate = newPeriod.get("start");
                endDate = newPeriod.get("end");
            }
        }
        // Both dates are written back even when unchanged, which normalises them through
        // getDateString.
        entityData.put(START_DATE, DateUtils.getDateString(startDate));
        entityData.put(END_DATE, DateUtils.getDateString(endDate));
    }

    /**
     * Does nothing when either argument is null; otherwise it mutates both objects, so every
     * holder of either reference sees the swapped time.
     */
    private void swapDates(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return;
        }
        // swap
        Date temp = new Date(date2.getTime());
        date2.setTime(date1.getTime());
        date1.setTime(temp.getTime());
    }
}
