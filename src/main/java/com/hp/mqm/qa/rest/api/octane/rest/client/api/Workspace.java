/*
 * Declares a single lookup: the list nodes of one workspace within a given space.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;

public interface Workspace {
    IListCollection getListNodes(String sharedSpaceId, String workspaceId);
}
