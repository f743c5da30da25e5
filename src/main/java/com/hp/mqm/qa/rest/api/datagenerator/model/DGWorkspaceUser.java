package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Data generator for workspace users; it never generates team_member and fills ldap_dn when that
 * field is required.
 */
public class DGWorkspaceUser extends DGBaseEntity {
    private final String TEAM_MEMBER_FIELD_NAME = "team_member";

    /**
     * @param metadata   on this data generator will work
     * @param entityName name of entity on which this data generator will work
     */
    public DGWorkspaceUser(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    /**
     * @param result           entityData on which will be set new fields
     * @param fieldsToGenerate list of field names which should be generated
     * @return entityData with fields
     */
    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        //filter out team_member field
        List<String> fieldsToGenerateNew = fieldsToGenerate.stream()
                .filter(field -> !field.equals(TEAM_MEMBER_FIELD_NAME))
                .collect(Collectors.toList());

        // ldap_dn is added even if it was not requested, because the field is required by
        // metadata.
        addLdapField(result);

        return super.generateFields(result, fieldsToGenerateNew);
    }

    private void addLdapField(EntityData result) {
        IField field = metadata.getFields("workspace_user").getField("ldap_dn");
        // A missing field, a null value and an empty string are all replaced with the fixed
        // placeholder DN.
        if (field.isRequired() && (!result.containsFieldName("ldap_dn") || result.getValue("ldap_dn") == null || "".equals(result.getValue("ldap_dn")))) {
            result.put("ldap_dn", "cn=test.account@mail.example,dc=maxcrc,dc=com");
        }
    }
}
