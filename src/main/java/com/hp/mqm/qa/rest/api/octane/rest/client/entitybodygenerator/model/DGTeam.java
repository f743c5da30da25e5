/*
 * Generates team bodies like the base entity generator, but ignores any field whose types include
 * main_team_calendar or main_workspace_calendar; every other field goes to the base ignore check.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

/**
 * Entity generator for team
 */
public class DGTeam extends DGBaseEntity {

    public DGTeam(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        if (fieldTypeData.getTypes().contains("main_team_calendar") || fieldTypeData.getTypes().contains("main_workspace_calendar")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }
}
