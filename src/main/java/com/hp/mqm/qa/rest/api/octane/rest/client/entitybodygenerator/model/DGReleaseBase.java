/*
 * Generates and validates bodies for entities that have a start and an end date. On creation it
 * draws a period of PERIOD_SIZE between the optional bounds periodMinDate and periodMaxDate, fills
 * only the requested date fields the caller left unset, and drops activity_level and programs from
 * generation. Updates drop the same two fields and then move the old start and end one day later.
 * Validation puts the two dates in order and, when both bounds are set, replaces a period that
 * does not lie strictly inside them.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGeneratorUtils;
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
     * Period length passed to generatePeriod. Subclasses change it in their constructors;
     * DGRelease, for example, sets 84.
     */
    protected int PERIOD_SIZE = 14;

    /**
     * Both start as null, and validatePeriod checks bounds only when both are set.
     */
    protected Date periodMinDate = null;
    protected Date periodMaxDate = null;

    public DGReleaseBase(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // The period is computed on every call, even when neither date field is requested.
        Map<String, Date> period = ValueGeneratorUtils.generatePeriod(periodMinDate, periodMaxDate, PERIOD_SIZE, ValueGenerator.getUseRandomValues());

        if (fieldsToGenerate.contains(START_DATE)) {
            if (!result.containsFieldName(START_DATE)) {
                result.put(START_DATE, DateUtils.getDateString(period.get("start")));
            }
        }

        if (fieldsToGenerate.contains(END_DATE)) {
            if (!result.containsFieldName(END_DATE)) {
                result.put(END_DATE, DateUtils.getDateString(period.get("end")));
            }
        }

        if (fieldsToGenerate.contains("activity_level")) {
            // This removal acts on the collection the caller passed in, not on a copy, so the name
            // is gone from it after the call.
            fieldsToGenerate.remove("activity_level");
        }

        if (fieldsToGenerate.contains("programs")) {
            fieldsToGenerate.remove("programs");
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {

        // Works on a copy, so the caller's list keeps activity_level and programs.
        List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);

        if (fieldsForUpdateNew.contains("activity_level")) {
            fieldsForUpdateNew.remove("activity_level");
        }

        if (fieldsForUpdateNew.contains("programs")) {
            fieldsForUpdateNew.remove("programs");
        }

        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);

        // Runs after the parent, so any start_date or end_date the parent generated is replaced.
        // Each date moves one day past its old value, which keeps the period length unchanged.
        updateStartDayAndEndDay(entityOld, entityUpdated);
        return entityUpdated;
    }

    private void updateStartDayAndEndDay(EntityData entityOld, EntityData entityUpdated) {
        // Requires entityOld to hold both dates as text that fromDateString accepts.
        Date releaseStart = DateUtils.fromDateString(entityOld.getValue(START_DATE).toString());
        Date startNew = DateUtils.addDays(releaseStart, 1);
        entityUpdated.put(START_DATE, DateUtils.getDateString(startNew));

        Date releaseEnd = DateUtils.fromDateString(entityOld.getValue(END_DATE).toString());
        Date endNew = DateUtils.addDays(releaseEnd, 1);
        entityUpdated.put(END_DATE, DateUtils.getDateString(endNew));
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Only attachment fields are ignored, and unlike DGRun this does not defer to the parent's
        // ignoreField.
        if (fieldTypeData.getTypes().contains("attachment")) {
            return true;
        }
        return false;
    }

    @Override
    public EntityData validateEntityData(EntityData entityData) {
        // The period is checked only when both dates are present.
        if (entityData.containsFieldName(START_DATE) && entityData.containsFieldName(END_DATE)) {
            validatePeriod(entityData);
        }
        return super.validateEntityData(entityData);
    }

    protected void validatePeriod(EntityData entityData) {
        Date startDate = DateUtils.fromDateString(entityData.getValue(START_DATE).toString());
        Date endDate = DateUtils.fromDateString(entityData.getValue(END_DATE).toString());

        if (startDate != null && endDate != null && startDate.after(endDate)) {
            // swapDates exchanges the millisecond values inside the two Date objects, so the local
            // startDate now holds the earlier time and endDate the later one.
            swapDates(startDate, endDate);
        }

        if (periodMinDate != null && periodMaxDate != null) {
            // Both comparisons are strict. A start equal to periodMinDate or an end equal to
            // periodMaxDate also triggers a freshly generated period.
            if (!startDate.after(periodMinDate) || !endDate.before(periodMaxDate)) {
                Map<String, Date> newPeriod = ValueGeneratorUtils.generatePeriod(periodMinDate, periodMaxDate, PERIOD_SIZE, ValueGenerator.getUseRandomValues());
                startDate = newPeriod.get("start");
                endDate = newPeriod.get("end");
            }
        }

        // Both dates are written back in getDateString's format even when they did not change.
        entityData.put(START_DATE, DateUtils.getDateString(startDate));
        entityData.put(END_DATE, DateUtils.getDateString(endDate));
    }

    /**
     * Mutates both arguments in place instead of returning new objects, and changes nothing when
     * either argument is null.
     */
    private void swapDates(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return;
        }
        long temp = date2.getTime();
        date2.setTime(date1.getTime());
        date1.setTime(temp);
    }

}
