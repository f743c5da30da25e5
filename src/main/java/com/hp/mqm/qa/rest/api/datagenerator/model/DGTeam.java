/*
 * Team generator that skips the main_team_calendar and main_workspace_calendar fields and
 * otherwise applies the default field check from DGBaseEntity.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;

public class DGTeam extends DGBaseEntity {

    public DGTeam(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Exclude fields from generation if needed;
        if (fieldTypeData.getTypes().contains("main_team_calendar")
                || fieldTypeData.getTypes().contains("main_workspace_calendar")) {
            // A field is excluded if its type list contains either calendar type, even when it
            // also lists other types.
            return true;
        }

        // default field check
        return super.ignoreField(fieldTypeData);
    }

}
