/*
 * Generates phase entity bodies. When the caller has not set the entity field, it fills it with an
 * owner type, which is "defect" unless the three-argument constructor names another. The remaining
 * fields go to the reuse-based parent generator.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DGPhase extends DGBaseEntityReuse {

    private String ownerType = "defect";

    public DGPhase(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    public DGPhase(OctaneRestClient orc, String entityName, String ownerType) {
        super(orc, entityName);
        this.ownerType = ownerType;
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        List<String> fieldsToGenerateNew = new ArrayList<>(fieldsToGenerate);

        // A value already present in result wins over ownerType.
        if (!result.containsFieldName("entity")){
            result.put("entity", ownerType);
        }

        super.generateFields(result, fieldsToGenerateNew);
        return result;
    }
}
