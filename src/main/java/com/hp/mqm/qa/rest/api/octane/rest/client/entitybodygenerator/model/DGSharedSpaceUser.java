/*
 * Builds request bodies for shared space users on top of the base entity generator. On creation,
 * generateFields fills the LDAP distinguished name and sets language itself. It also takes
 * language and license_type out of the requested fields, then hands the rest to the base class. On
 * update, the base result is post-processed so that language differs from the old value and
 * workspaces carries the old value.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.UpdateMode;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Collection;
import java.util.List;

/**
 * Entity generator for shared space user
 */
public class DGSharedSpaceUser extends DGBaseEntity {

    public DGSharedSpaceUser(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Runs whatever fieldsToGenerate holds, but only writes when the site reports LDAP enabled
        // and ldap_dn is absent, null or empty, so a caller-supplied distinguished name is kept.
        addLdapField(result);
        if (fieldsToGenerate.contains("language")) {
            addLanguageField(result);
            // Removing the name from the caller's collection keeps the base class from generating
            // a second language value, so the collection passed in must be modifiable.
            fieldsToGenerate.remove("language");
        }
        if(fieldsToGenerate.contains("license_type")){
            // license_type is only removed, never filled, so the base class skips it.
            fieldsToGenerate.remove("license_type");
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
        // Both adjustments run after the base update, so they override whatever it produced for
        // these fields.
        validateLanguageField(entityOld,entityUpdated);
        validateWorkspacesField(entityOld, entityUpdated);
        return entityUpdated;
    }

    private void validateLanguageField(EntityData entityOld, EntityData entityUpdated){
        if(entityOld.containsFieldName("language")){
            String langValue = entityOld.getValue("language").toString();
            String langValueNew = "";
            // An old lang.en becomes lang.esp and any other old value becomes lang.en, so the new
            // language always differs from the old one.
            switch (langValue) {
                case "lang.en":  langValueNew = "lang.esp";
                    break;
                default: langValueNew = "lang.en";
                    break; }

            if(entityUpdated.containsFieldName("language"))
            {entityUpdated.removeField("language");}
            entityUpdated.put("language", langValueNew);
        }
    }

    private void validateWorkspacesField(EntityData entityOld, EntityData entityUpdated){
        if(entityUpdated.containsFieldName("workspaces"))
        {entityUpdated.removeField("workspaces");}

        // Puts back the old workspaces value after removing the generated one, so the update body
        // leaves workspaces as they were.
        entityUpdated.put("workspaces", entityOld.getValue("workspaces"));
    }
}
