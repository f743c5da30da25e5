/*
 * Makes sure generated shared space users have an ldap_dn value when metadata marks that field as
 * required, then hands the remaining field generation to the parent.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;

import java.util.Collection;

public class DGSharedSpaceUser extends DGBaseEntity {

    public DGSharedSpaceUser(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Runs before the parent, so the parent finds ldap_dn already filled.
        addLdapField(result);

        return super.generateFields(result, fieldsToGenerate);
    }

    private void addLdapField(EntityData result) {
        IField field = metadata.getFields("sharedspace_user").getField("ldap_dn");
        // The field lookup always uses the sharedspace_user entity, whatever entityName is; when
        // the field is optional, nothing is added here.
        if (field.isRequired()) {
            // Missing, null and empty values are all replaced with the fixed DN; any other
            // existing value is kept.
            if (!result.containsFieldName("ldap_dn") || result.getValue("ldap_dn") == null || "".equals(result.getValue("ldap_dn"))) {
                result.put("ldap_dn", "cn=test_user@mail.example,dc=directory,dc=example");
            }
        }
    }
}
