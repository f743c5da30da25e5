/*
 * Groups six sub-interfaces; OctaneRestClient.getService returns this hub.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

public interface Service {
    Permissions getPermissions();

    Site getSite();

    Space getSpace();

    User getUser();

    Workspace getWorkspace();

    Experiments getExperiments();
}
