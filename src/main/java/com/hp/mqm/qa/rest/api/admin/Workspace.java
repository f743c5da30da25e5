/*
 * Tracks, for each thread, the active workspace id and a default workspace user, and switches the
 * workspace through the REST API. setActiveWorkspaceId checks that the workspace exists, stores
 * the id and then reloads the workspace-level metadata. Callers therefore normally set a
 * workspace, for example through loadDefaultWorkspace, before they call setDefaultUsername, which
 * queries workspace_user through that metadata. getDefaultWorkspaceId runs the same query as
 * loadDefaultWorkspace but changes no state.
 */
package com.hp.mqm.qa.rest.api.admin;

import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.metadata.Metadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

public class Workspace {

    private String defaultUsername = "";
    private String defaultUserId = "";

    /**
     * Each thread gets its own instance on first access, so threads can work in different
     * workspaces without sharing the id.
     */
    private static final ThreadLocal<Workspace> instance = new ThreadLocal<Workspace>() {
        @Override
        protected Workspace initialValue() {
            return new Workspace();
        }
    };

    public static Workspace getInstance() {
        return instance.get();
    }

    private Workspace() {
    }

    private String activeWorkspaceId = "";

    public String getActiveWorkspaceId() {
        return activeWorkspaceId;
    }

    /**
     * True until an id has been stored, because the field starts as an empty string.
     */
    public Boolean isEmpty() {
        return activeWorkspaceId.isEmpty();
    }

    /**
     * Finds the workspace named default_workspace in the shared space and makes its first match
     * active.
     */
    public void loadDefaultWorkspace() {
        String workspaceId = "";

        IMetadata metadataSharedSpace = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        String url = UrlManager.getUrl(metadataSharedSpace, "workspace");
        url = url + "?query=\"name='default_workspace'\"";
        String message = "Read default workspace: " + url;
        Logger.getInstance().log(Logger.MessageType.INFO, message);

        RestData restData = RestUtils.getData(url);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate200(restData);
        workspaceId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        setActiveWorkspaceId(workspaceId);
    }

    public void setActiveWorkspaceId(String activeWorkspaceId) {

        // Setting the current id again returns early, with no server call and no metadata reload.
        if (this.activeWorkspaceId.equals(activeWorkspaceId)) {
            return;
        }

        Logger.getInstance().log(Logger.MessageType.INFO, "Current workspace id = " + this.activeWorkspaceId + "\n"
                + "Set workspace id = " + activeWorkspaceId);

        IMetadata metadata = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        // Reads the workspace by id and requires a 200 response before changing anything. If the
        // validator throws, the previous id stays active.
        RestData getWorkspaceRestData = RestUtils.readEntityById(metadata, "workspace", activeWorkspaceId);
        StatusCodeValidator valWorkspace = new StatusCodeValidator();
        valWorkspace.validate200(getWorkspaceRestData);


        this.activeWorkspaceId = activeWorkspaceId;

        Logger.getInstance().log(Logger.MessageType.INFO, "Load metadata for workspace " + this.activeWorkspaceId);
        // The reload follows the field update, so it runs after the new id is stored.
        Metadata.reloadMetadata(MetadataLevel.WORKSPACE);
        Logger.getInstance().log(Logger.MessageType.INFO, "Set workspace id: " + this.activeWorkspaceId + " - Success!");
    }

    /**
     * Looks the name up among workspace_user entities through the current workspace metadata. An
     * empty id throws RuntimeException and leaves both stored fields unchanged.
     */
    public void setDefaultUsername(String defaultUsername) {
        //check user
        IMetadata metadataWorkspace = Metadata.getMetadata(MetadataLevel.WORKSPACE);
        String url = UrlManager.getUrl(metadataWorkspace, "workspace_user");
        url = url + "?query=\"name='" + defaultUsername + "'\"";
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator valUrl = new StatusCodeValidator();
        valUrl.validate200(restData);
        String defaultUserId = JsonUtils.getFirstEntityId(restData.getResponse().getBody());

        if (!defaultUserId.isEmpty()) {
            this.defaultUsername = defaultUsername;
            this.defaultUserId = defaultUserId;
        } else {
            throw new RuntimeException("No workspace_user with name = " + defaultUsername);
        }
    }

    public String getDefaultUsername() {
        return defaultUsername;
    }

    public String getDefaultUserId() {
        return defaultUserId;
    }

    /**
     * Returns the id without making it active.
     */
    public String getDefaultWorkspaceId() {
        String result = "";
        IMetadata metadataSharedSpace = Metadata.getMetadata(MetadataLevel.SHARED_SPACE);
        String url = UrlManager.getUrl(metadataSharedSpace, "workspace");
        url = url + "?query=\"name='default_workspace'\"";
        RestData restData = RestUtils.getData(url);
        StatusCodeValidator val = new StatusCodeValidator();
        val.validate200(restData);
        result = JsonUtils.getFirstEntityId(restData.getResponse().getBody());
        return result;
    }

    /**
     * Fixed value returned without a server call.
     */
    public static String getMasterWorkspaceId() {
        return "500"; //this workspace id is constant
    }
}
