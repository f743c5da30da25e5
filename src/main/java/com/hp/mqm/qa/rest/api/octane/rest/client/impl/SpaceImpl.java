/*
 * Creates and edits shared-space entities: API access keys, workspaces and workspace settings.
 * Each method first points the client returned by getOrc at the given space through
 * getOrcSpaceLevel. It then builds a JSON body by string concatenation and sends it through the
 * client's create, update or query calls. Update methods check that the server echoes back the
 * same workspace id.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Space;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

import java.util.List;

public class SpaceImpl extends ServiceBase implements Space {

   private final String WORKSPACE = "workspace";
   private final String API_ACCESS = "api_access";

   public SpaceImpl(String baseUrl, String username, String password) {
        super(baseUrl, username, password);
    }

    /**
     * Builds a one-item data array with the name, description, client secret and a single
     * workspace role reference, and returns the id the server assigns.
     */
    public String createApiAccess (String spaceId, String name, String description, String clientSecret, String workspaceRole){
        OctaneRestClient orc = getOrcSpaceLevel(spaceId);

        String body = "{\"data\":[{\"name\":\"" + name + "\","
           + "\"description\":\"" + description + "\","
           + "\"client_secret\":\"" + clientSecret + "\","
           + "\"workspace_roles\":{\"data\":[{\"type\":\"workspace_role\",\"id\":\"" + workspaceRole + "\"}]}"
           + "}]}";

        String apiAccessId = orc.createEntity(API_ACCESS, body);
        return apiAccessId;
    }

    public String createWorkspace(String spaceId, String workspaceName) {

        OctaneRestClient orc = getOrcSpaceLevel(spaceId);

        // Wraps the name in a one-element data array, the form createEntity takes.
        String body = "{\"data\":[{\"name\":\"" + workspaceName + "\"}]}";
        String workspaceId = orc.createEntity("workspace", body);
        return workspaceId;
    }

   public void updateWorkspaceName(String spaceId, String workspaceId, String workspaceName) {

      OctaneRestClient orc = getOrcSpaceLevel(spaceId);

      String body = "{\"name\":\"" + workspaceName + "\"}";
      String updatedWorkspaceId = orc.update(WORKSPACE, workspaceId, body);
      // The update call returns the id of the entity the server changed, so a mismatch means some
      // other workspace was touched.
      if (!updatedWorkspaceId.equals(workspaceId)){
         throw new RuntimeException("Updated workspace id is different from request: " + workspaceId + " =/= " + updatedWorkspaceId);
      }
   }

   public void updateWorkspaceWorkDays(String spaceId, String workspaceId, List<Integer> workingDays) {

      OctaneRestClient orc = getOrcSpaceLevel(spaceId);

      // List.toString gives a JSON-compatible array, so [1, 2, 3] yields {"working_days":[1, 2,
      // 3]}.
      String body = "{\"working_days\":" + workingDays + "}";
      String updatedWorkspaceId = orc.update(WORKSPACE, workspaceId, body);
      if (!updatedWorkspaceId.equals(workspaceId)){
         throw new RuntimeException("Updated workspace id is different from request: " + workspaceId + " =/= " + updatedWorkspaceId);
      }
   }

   /**
    * Returns the id of the first workspace matching the name, or an empty string when none match,
    * never null.
    */
   public String getWorkspaceIdByName(String spaceId, String workspaceName) {

      String result = "";

      OctaneRestClient orc = getOrcSpaceLevel(spaceId);

      // For "Team A" the name is URL-encoded inside name='...', which sits in double quotes after
      // query=.
      String query = "query=\"name='" + StringUtils.urlEncode(workspaceName) + "'\"";
      EntityDataCollection edc = orc.readWithQuery(WORKSPACE, query);
      if (edc.size() > 0){
         result = edc.get(0).getId();
      }

      return result;
   }

   /**
    * Sets the space id on the client before returning it, so every later call on that client
    * targets this space.
    */
   private OctaneRestClient getOrcSpaceLevel(String spaceId){
     OctaneRestClient orc = getOrc();
     orc.setSpaceId(spaceId);
     return orc;
   }
}
