/*
 * Copies two SYNCX URLs from JVM system properties into the site server's parameters.
 * updateSyncxSiteParams reads the properties, signs in, fetches the site Params once and passes it
 * to updateSiteParam for each name in turn. The stepCount field numbers the printed steps across
 * both methods, so the order of the two updates shows in the log.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Params;

/**
 * Sets the SYNCX_BASE_URL and SYNCX_INTERNAL_BASE_URL site parameters to the values of the JVM
 * system properties of the same names, and reads each back to check it.
 */
public class UpdateSyncxBaseUrlService extends SaasUpgradeUtilitiesBaseService {
    private static final String SYNCX_BASE_URL = "SYNCX_BASE_URL";
    private static final String SYNCX_INTERNAL_BASE_URL = "SYNCX_INTERNAL_BASE_URL";

    /**
     * Filled by readSystemProperties; null until it runs.
     */
    private String syncxBaseUrl;
    private String syncxInternalBaseUrl;
    /**
     * Shared step counter: the login prints step 1, SYNCX_BASE_URL step 2 and
     * SYNCX_INTERNAL_BASE_URL step 3.
     */
    private int stepCount = 0;

    public void updateSyncxSiteParams() {
        // Runs before the login, so a missing SYNCX property, which SaasUpgradeUtilitiesTest
        // expects to fail the job, stops it before any server call.
        readSystemProperties();

        System.out.println("[" + (++stepCount) + "] - Login to the site server [" + octaneUrl + "] with " + username);
        OctaneRestClient octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, username, password);
        Params params = octaneRestClient.getService().getSite().getParams();

        updateSiteParam(params, SYNCX_BASE_URL, syncxBaseUrl);
        // Reached only if the first value read back correctly, since a mismatch throws.
        updateSiteParam(params, SYNCX_INTERNAL_BASE_URL, syncxInternalBaseUrl);

        System.out.println("\n*****************************************************************************");
        System.out.println("******************** Syncx site parameters updated successfully ******************");
        System.out.println("*****************************************************************************");
    }

    private void updateSiteParam(Params params, String name, String value) {
        System.out.println("[" + (++stepCount) + "] - Set [" + name + "] = " + value);
        params.setParam(name, value);

        String actualValue = params.getParam(name);
        // Exact string comparison. A different or null read-back throws, and for the first name
        // this leaves the second parameter unset.
        if (!value.equals(actualValue)) {
            throw new RuntimeException("The [" + name + "] site parameter is [" + actualValue + "], expected [" + value + "]");
        }
        System.out.println("  [" + name + "] was read back as " + actualValue);
    }

    @Override
    protected void readSystemProperties() {
        super.readSystemProperties();
        System.out.println("*** readSystemProperties***");

        syncxBaseUrl = System.getProperty(SYNCX_BASE_URL);
        analyze(syncxBaseUrl, SYNCX_BASE_URL);
        syncxInternalBaseUrl = System.getProperty(SYNCX_INTERNAL_BASE_URL);
        analyze(syncxInternalBaseUrl, SYNCX_INTERNAL_BASE_URL);

        System.out.println("SYNCX_BASE_URL = " + syncxBaseUrl);
        System.out.println("SYNCX_INTERNAL_BASE_URL = " + syncxInternalBaseUrl);
    }
}
