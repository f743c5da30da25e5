/*
 * Release generator that differs from its base only in period length, which is 84 instead of 14.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DGRelease extends DGReleaseBase {

    public DGRelease(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
        PERIOD_SIZE = 84;
    }
}
