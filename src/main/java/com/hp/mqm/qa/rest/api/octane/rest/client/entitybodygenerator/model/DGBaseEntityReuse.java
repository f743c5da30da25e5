/*
 * Generates like DGBaseEntity, except that shouldUseExistingEntity returns true; the factory uses
 * this class for any entity name it does not list.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DGBaseEntityReuse extends DGBaseEntity {
    public DGBaseEntityReuse(OctaneRestClient orc, String entityName) {
        super(orc, entityName);

    }

    @Override
    public boolean shouldUseExistingEntity() {
        return true;
    }
}
