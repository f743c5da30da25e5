/*
 * Team member generator that skips the team_sprint and team_member_team_sprint fields and
 * otherwise applies the default field check from DGBaseEntity.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;

public class DGTeamMember extends DGBaseEntity {

    public DGTeamMember(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Exclude fields from generation if needed;
        if (fieldTypeData.getTypes().contains("team_sprint")
                || fieldTypeData.getTypes().contains("team_member_team_sprint")) {
            // A field is excluded if its type list contains either sprint-related type, even when
            // it also lists other types.
            return true;
        }

        // default field check
        return super.ignoreField(fieldTypeData);
    }

}
