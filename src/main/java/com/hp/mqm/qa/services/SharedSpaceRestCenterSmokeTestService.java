/*
 * Runs one linear, logged pass. Properties are read, a client is signed in to the shared space and
 * workspace, and the space is validated with its mode printed. The workspace's defects are then
 * read with their total_count printed, and the client signs out.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

/**
 * Read-only check of an existing, populated shared space (SS_ID): the space is ACTIVE, its mode
 * is printed, and the defects of workspace WS_ID are read.
 */
public class SharedSpaceRestCenterSmokeTestService extends SaasUpgradeUtilitiesBaseService {
    /**
     * Prefix counter for the step lines; the pre-increment numbers them 1, 2, 3.
     */
    private int stepCount = 0;

    public void runSmokeTest() {
        // Comes first so the inherited properties are read before octaneUrl, username and the
        // space ids are used below.
        readSystemProperties();

        System.out.println("[" + (++stepCount) + "] - Login to the site server [" + octaneUrl + "] with " + username);
        OctaneRestClient octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, username, password, sharedSpaceId, workSpaceId);

        System.out.println("[" + (++stepCount) + "] - Validate shared space [" + sharedSpaceId + "] is ACTIVE");
        octaneRestClient.getService().getSite().validateIsSpaceIsActive(sharedSpaceId);
        System.out.println("  Shared space mode = " + octaneRestClient.getService().getSite().getSpaceMode(sharedSpaceId));

        System.out.println("[" + (++stepCount) + "] - Read the defects of workspace [" + workSpaceId + "]");
        RestData restData = octaneRestClient.readAndValidate("defect");
        // total_count is taken from the JSON body of the read response rather than from counting
        // entities.
        System.out.println("  Defects total_count = " + JsonUtils.getTotalCount(restData.getResponse().getBody()));

        octaneRestClient.signOut();

        System.out.println("\n*****************************************************************************");
        System.out.println("********************** Smoke test finished successfully *********************");
        System.out.println("*****************************************************************************");
    }

    @Override
    protected void readSystemProperties() {
        super.readSystemProperties();
        System.out.println("*** readSystemProperties***");
        analyze(sharedSpaceId, "SS_ID");
    }
}
