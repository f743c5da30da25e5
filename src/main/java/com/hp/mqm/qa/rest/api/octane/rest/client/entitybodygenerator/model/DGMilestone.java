/*
 * Generates milestones that reuse existing entities, keeps activity_level out of list-based
 * updates, and takes the milestone date from its release.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DGMilestone extends DGBaseEntityReuse {

   /**
    * Field names used to link the milestone to a release and to copy that release's end date into
    * the milestone.
    */
   private String RELEASE = "release";
   private String DATE = "date";
   private String END_DATE = "end_date";

    public DGMilestone(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

   @Override
   public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode) {
      // activity_level is not updated
      List<String> fieldsForUpdateNew = new ArrayList<>(fieldsForUpdate);
      if (fieldsForUpdateNew.contains("activity_level")) {
         fieldsForUpdateNew.remove("activity_level");
      }
      return super.generateEntityUpdate(entityOld, fieldsForUpdateNew, updateMode);
   }

   /**
    * Runs only when release is requested; the release comes from the as-is fields or is generated
    * through addField. date is put before calling super so addField skips it, and a date given by
    * the caller is kept. When the release is not an EntityData, or date is not requested, super
    * generates date the usual way.
    */
   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
      Object release;
      if (fieldsToGenerate.contains(RELEASE)) {
         if (!result.containsFieldName(RELEASE)) {
            release = addField(result, RELEASE);
         } else {
            release = result.getValue(RELEASE);
         }
         if (release instanceof EntityData){
            // the milestone date is taken from the release end date
            EntityData entityData = this.orc.readWithQuery(RELEASE, "fields=" + END_DATE + "&query=\"id='" + ((EntityData) release).getId() + "'\"").get(0);
            if (fieldsToGenerate.contains(DATE)) {
               if (!result.containsFieldName(DATE)) {
                  result.put(DATE, entityData.getValue(END_DATE).toString());
               }
            }
         }
      }
      return super.generateFields(result, fieldsToGenerate);
   }
}
