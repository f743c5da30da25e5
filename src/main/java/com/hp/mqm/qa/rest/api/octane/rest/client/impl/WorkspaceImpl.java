/*
 * Reads workspace-level data, currently the list nodes, by scoping the client returned by getOrc
 * to a space and a workspace before each call.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Workspace;

public class WorkspaceImpl extends ServiceBase implements Workspace {

   public WorkspaceImpl(String baseUrl, String username, String password) {
      super(baseUrl, username, password);
   }

   @Override
   public IListCollection getListNodes(String spaceId, String workspaceId) {
      OctaneRestClient orc = getOrcWorkspaceLevel(spaceId, workspaceId);
      return orc.getListNodes();
   }

   /**
    * Sets both ids in one call, so the returned client targets this workspace for getListNodes.
    */
   private OctaneRestClient getOrcWorkspaceLevel(String spaceId, String workspaceId){
      OctaneRestClient orc = getOrc();
      orc.setSpaceIdAndWorkspaceId(spaceId, workspaceId);
      return orc;
   }
}
