/*
 * Upgrades shared spaces through the site server's REST API in site-admin context. Both entry
 * points read properties and call login first, since every private method uses the client that
 * login stores. Each space then goes through upgrade, which posts the request, checks the response
 * code and checks through the site service that the space is active. The bulk path pages the
 * shared_space list into the inherited sharedSpaceIds and sorts the results into two lists, which
 * are printed before any failure is raised.
 */
package com.hp.mqm.qa.services;

import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.OctaneRestClientFactory;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades one shared space (SS_ID) or every shared space of the site, and waits for each to be
 * ACTIVE again.
 */
public class UpgradeSharedSpaceService extends SaasUpgradeUtilitiesBaseService {
    private static final String SHARED_SPACE = "shared_space";

    private OctaneRestClient octaneRestClient;
    private List<String> upgraded = new ArrayList<>();
    private List<String> failures = new ArrayList<>();
    private int stepCount = 0;

    public void upgradeSharedSpace() {
        readSystemProperties();
        // Only the single-space job requires SS_ID; the bulk job takes its ids from the server.
        analyze(sharedSpaceId, "SS_ID");
        login();

        // No catch here, so any failure ends this job with the original exception.
        upgrade(sharedSpaceId);

        System.out.println("\n*****************************************************************************");
        System.out.println("********************* Shared space upgraded successfully ********************");
        System.out.println("*****************************************************************************");
    }

    /**
     * A space that fails is listed and the others are still upgraded; the run fails at the end if
     * any space failed.
     */
    public void upgradeSharedSpaces() {
        readSystemProperties();
        login();

        System.out.println("[" + (++stepCount) + "] - Read the shared spaces of the site");
        readSharedSpaceIds();
        System.out.println("  Found " + sharedSpaceIds.size() + " shared spaces: " + sharedSpaceIds);

        for (String spaceId : sharedSpaceIds) {
            try {
                upgrade(spaceId);
                upgraded.add(spaceId);
            } catch (RuntimeException e) {
                System.out.println("  Failed to upgrade shared space [" + spaceId + "]: " + e.getMessage());
                failures.add(spaceId);
            }
        }

        writeList("RESULT:", upgraded);
        writeList("FAILURES:", failures);

        if (!failures.isEmpty()) {
            throw new RuntimeException("Failed to upgrade shared spaces " + failures);
        }

        System.out.println("\n*****************************************************************************");
        System.out.println("******************** Shared spaces upgraded successfully ********************");
        System.out.println("*****************************************************************************");
    }

    private void login() {
        System.out.println("[" + (++stepCount) + "] - Login to the site server [" + octaneUrl + "] with " + username);
        octaneRestClient = OctaneRestClientFactory.getOctaneRestClient(octaneUrl, username, password);
        // Puts the client in site-admin context for the shared_space reads and posts below.
        octaneRestClient.setSiteAdmin();
    }

    private void readSharedSpaceIds() {
        int bulkSize = 100;
        int offset = 0;
        EntityDataCollection edc;

        do {
            edc = octaneRestClient.readWithQuery(SHARED_SPACE, "fields=id&offset=" + offset + "&limit=" + bulkSize);
            sharedSpaceIds.addAll(edc.getIds());
            offset += bulkSize;
        } while (edc.getEntities().size() == bulkSize);
    }

    private void upgrade(String spaceId) {
        System.out.println("[" + (++stepCount) + "] - Upgrade shared space [" + spaceId + "], status = " + getStatus(spaceId));

        // POST with an empty body to the space's URL plus /upgrade.
        RestData restData = octaneRestClient.post(octaneRestClient.buildUrl(SHARED_SPACE, spaceId) + "/upgrade", "");
        StatusCodeValidator.validate200(restData);

        octaneRestClient.getService().getSite().validateIsSpaceIsActive(spaceId);
        System.out.println("  Shared space [" + spaceId + "] status after upgrade = " + getStatus(spaceId));
    }

    private String getStatus(String spaceId) {
        // String.valueOf turns a missing status into the text null instead of throwing.
        return String.valueOf(octaneRestClient.read(SHARED_SPACE, spaceId).getValue("status"));
    }

    /**
     * An empty list prints only the title.
     */
    private void writeList(String title, List<String> strings) {
        System.out.println(title);
        for (String data : strings) {
            System.out.println(data);
        }
    }
}
