/*
 * Generates team member bodies like the base entity generator, but ignores any field whose types
 * include team_sprint or team_member_team_sprint; all other fields fall through to the base ignore
 * check.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

/**
 * Entity generator for team member
 */
public class DGTeamMember extends DGBaseEntity {

    public DGTeamMember(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        if (fieldTypeData.getTypes().contains("team_sprint") || fieldTypeData.getTypes().contains("team_member_team_sprint")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }
}
