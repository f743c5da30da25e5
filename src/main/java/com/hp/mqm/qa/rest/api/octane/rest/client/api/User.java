package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import com.hp.mqm.qa.rest.api.octane.rest.client.entities.UserEntityFields;

/**
 * Each create method returns the id of the new user. The role is given by name where one is
 * needed.
 */
public interface User {

    String createSiteUser(UserEntityFields uef);

    String createSpaceUser(String spaceId, UserEntityFields uef);

    String createSpaceUser(String spaceId, UserEntityFields uef, String role);

    String createWorkspaceUser(String sharedSpaceId, String workspaceId, UserEntityFields uef, String role);
}
