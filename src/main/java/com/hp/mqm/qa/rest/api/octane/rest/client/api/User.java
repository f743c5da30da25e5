package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import com.hp.mqm.qa.rest.api.octane.rest.client.entities.UserEntityFields;

/**
 * Each create method returns the id of the new user. The role is given by id where one is
 * needed.
 */
public interface User {

    String createSiteUser(UserEntityFields userFields);

    String createSpaceUser(String spaceId, UserEntityFields userFields);

    String createSpaceUser(String spaceId, UserEntityFields userFields, String roleId);

    String createWorkspaceUser(String sharedSpaceId, String workspaceId, UserEntityFields userFields, String roleId);
}
