/*
 * Runs updateSyncxSiteParams on the CENTER farm with MAINT_MODE=true and reads both parameters
 * back separately through ParamsImpl.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.octane.rest.client.impl.ParamsImpl;
import org.junit.jupiter.api.Test;

import static com.hp.mqm.qa.JobRunner.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * updateSyncxSiteParams, here on the maintenance URL of a farm that has one.
 */
class UpdateSyncxBaseUrlServiceTest {

    @Test
    void updateSyncxSiteParamsStoresBothValues() {
        // The internal URL carries a port, which must survive unchanged.
        run("FUNC=updateSyncxSiteParams", "SAAS_FARM=CENTER", "MAINT_MODE=true", "PASSWORD=<rnd-user-password>",
                "SYNCX_BASE_URL=https://syncx.example", "SYNCX_INTERNAL_BASE_URL=http://syncx-internal.example:8080");

        // The host the job uses with MAINT_MODE=true, so the read sees the values that were
        // written.
        ParamsImpl params = new ParamsImpl("https://center-maint.farm.example", "rnd_admin@corp.example", "<rnd-user-password>");
        assertEquals("https://syncx.example", params.getParam("SYNCX_BASE_URL"));
        assertEquals("http://syncx-internal.example:8080", params.getParam("SYNCX_INTERNAL_BASE_URL"));
    }
}
