/*
 * Builds request bodies for site users on top of the base entity generator. Creation sets the LDAP
 * distinguished name when the site has LDAP enabled, along with a default language, then lets the
 * base class generate the remaining requested fields. Updates take the base class result and
 * overwrite two fields. Language gets a value that differs from the old one, and activity_level
 * gets a value derived from the old one.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Collection;
import java.util.List;

/**
 * Entity generator for site user
 */
public class DGSiteUser extends DGBaseEntity {

    public DGSiteUser(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Only writes when the site reports LDAP enabled and ldap_dn is missing, null or empty, so
        // an existing distinguished name is kept.
        addLdapField(result);
        if (fieldsToGenerate.contains("language")) {
            addLanguageField(result);
            // Taking language out of the caller's collection stops the base class from generating
            // it again, so the collection must be modifiable.
            fieldsToGenerate.remove("language");
        }
        return super.generateFields(result, fieldsToGenerate);
    }
    private void addLanguageField(EntityData result) {
        result.put("language", "lang.en");
    }

    private void addLdapField(EntityData result) {
        if (orc.getService().getSite().isLdapEnabled()
                && (!result.containsFieldName("ldap_dn") || result.getValue("ldap_dn") == null ||
                "".equals(result.getValue("ldap_dn")))) {
            result.put("ldap_dn", "cn=test_user@mail.example,dc=maxcrc,dc=com");
        }

    }

    @Override
    public EntityData generateEntityUpdate(EntityData entityOld, List<String> fieldsForUpdate, UpdateMode updateMode){
        EntityData entityUpdated = super.generateEntityUpdate(entityOld, fieldsForUpdate, updateMode);
        // These run after the base update so their values replace the ones it generated.
        validateLanguageField(entityOld,entityUpdated);
        validateActivityLevelField(entityOld, entityUpdated);
        return entityUpdated;
    }

    private void validateLanguageField(EntityData entityOld, EntityData entityUpdated){
        if(entityOld.containsFieldName("language")){
            String langValue = entityOld.getValue("language").toString();
            String langValueNew = "";
            // An old lang.en becomes lang.de, and any other old value, lang.de included, becomes
            // lang.en, so each update switches language.
            switch (langValue) {
                case "lang.en":  langValueNew = "lang.de";
                    break;
                default: langValueNew = "lang.en";
                    break; }

            if(entityUpdated.containsFieldName("language"))
            {entityUpdated.removeField("language");}
            entityUpdated.put("language", langValueNew);
        }
    }

    private void validateActivityLevelField(EntityData entityOld, EntityData entityUpdated) {
        if (entityOld.containsFieldName("activity_level")) {
            // The old value is parsed from its string form, so it must hold an integer; a
            // non-numeric value makes parseInt throw NumberFormatException.
            int acValue = Integer.parseInt(entityOld.getValue("activity_level").toString());
            int alValueNew;
            // Collapses the old level to 0 or 1: an old 0 stays 0, while an old 3 is sent as 1.
            switch (acValue) {
                case 0:
                    alValueNew = 0;
                    break;
                default:
                    alValueNew = 1;
                    break;
            }
            // Removing before putting replaces whatever the base update generated for this field.
            if (entityUpdated.containsFieldName("activity_level")) {
                entityUpdated.removeField("activity_level");
            }
            entityUpdated.put("activity_level", alValueNew);
        }
    }
}
