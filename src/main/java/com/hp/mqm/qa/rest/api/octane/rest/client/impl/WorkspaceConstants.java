/*
 * Name of the default workspace and the fixed id of the master workspace.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

public class WorkspaceConstants {
    public static final String DEFAULT_WORKSPACE_NAME = "default_workspace";
    public static final String MASTER_WORKSPACE_ID = "500";
}
