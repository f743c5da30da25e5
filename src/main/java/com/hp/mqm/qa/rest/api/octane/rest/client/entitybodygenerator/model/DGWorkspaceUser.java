/*
 * Builds generated request bodies for workspace users. Creation fixes language to lang.en, leaves
 * team_member out of the fields passed on, and fills ldap_dn when the site has LDAP enabled, then
 * lets the base generator fill the rest. Updates post-process the base result so language flips
 * relative to the old entity and activity_level becomes 0 or 1.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DGWorkspaceUser extends DGBaseEntity
{
   private final String TEAM_MEMBER_FIELD_NAME = "team_member";

   public DGWorkspaceUser(OctaneRestClient orc, String entityName)
   {
      super(orc, entityName);
   }

   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate)
   {
      if (fieldsToGenerate.contains("language")) {
         addLanguageField(result);
         // Removed from the caller's own collection, so the caller sees language gone and the base
         // generator is not asked for it.
         fieldsToGenerate.remove("language");
      }

      // team_member is filtered into a new list instead, leaving the caller's collection unchanged
      // for it.
      List<String> fieldsToGenerateNew = fieldsToGenerate.stream().filter(fieldName -> !fieldName.equals(TEAM_MEMBER_FIELD_NAME)).collect(Collectors.toList());

      // Called on every creation, whether or not ldap_dn was requested.
      addLdapField(result);

      return super.generateFields(result, fieldsToGenerateNew);
   }

   private void addLanguageField(EntityData result)
   {
      result.put("language", "lang.en");
   }

   private void addLdapField(EntityData result)
   {
      if (orc.getService().getSite().isLdapEnabled()) {
         // A missing, null or empty ldap_dn gets a fixed distinguished name; a non-empty value is
         // kept.
         if (!result.containsFieldName("ldap_dn") || result.getValue("ldap_dn") == null || "".equals(result.getValue("ldap_dn")))
            result.put("ldap_dn", "cn=qa_bot@company.example,dc=maxcrc,dc=com");
      }
   }

   @Override
   public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode){
      EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdate, updateMode);
      validateLanguageField(entityOld, entityUpdated);
      validateActivityLevelField(entityOld, entityUpdated);
      return entityUpdated;
   }

   /**
    * Old lang.en becomes lang.esp and any other old value becomes lang.en, replacing whatever the
    * base update produced; no change if the old entity has no language.
    */
   private void validateLanguageField(EntityData entityOld, EntityData entityUpdated) {
      if(entityOld.containsFieldName("language")) {
         String langValue = entityOld.getValue("language").toString();
         String langValueNew = "";
         switch(langValue){
            case "lang.en":
               langValueNew = "lang.esp";
               break;
            default:
               langValueNew = "lang.en";
               break;
         }
         if(entityUpdated.containsFieldName("language")){
               entityUpdated.removeField("language");
         }
            entityUpdated.put("language", langValueNew);
      }
   }

   private void validateActivityLevelField(EntityData entityOld, EntityData entityUpdated) {
      if(entityOld.containsFieldName("activity_level")) {
         // The old value is parsed from its string form, so a non-numeric value throws
         // NumberFormatException. Example: old 0 stays 0, old 3 becomes 1.
         int acValue = Integer.parseInt(entityOld.getValue("activity_level").toString());
         int alValueNew;
         switch(acValue){
            case 0:
               alValueNew = 0;
               break;
            default:
               alValueNew = 1;
               break;
         }
         if(entityUpdated.containsFieldName("activity_level")){
             entityUpdated.removeField("activity_level");
         }
         entityUpdated.put("activity_level", alValueNew);
      }
   }
}
