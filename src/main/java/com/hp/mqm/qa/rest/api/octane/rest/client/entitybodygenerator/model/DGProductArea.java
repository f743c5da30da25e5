/*
 * Generates product area bodies the same way as its parent, but always answers false to
 * shouldUseExistingEntity, which opts out of reusing existing entities.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DGProductArea extends DGBaseEntity {

    public DGProductArea(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public boolean shouldUseExistingEntity() {
        return false;
    }
}
