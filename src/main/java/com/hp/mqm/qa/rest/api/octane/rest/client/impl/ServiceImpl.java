/*
 * Entry point to the client areas: it keeps one base URL and credential pair and hands out
 * permissions, site, space, user, workspace and experiments clients built from them. Each getter
 * creates its client on the first call and returns that same instance afterwards. All callers of
 * one ServiceImpl therefore share those client objects.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.Experiments;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Permissions;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Service;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Site;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Space;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.User;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Workspace;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.Experiments.ExperimentsImpl;

public class ServiceImpl implements Service {

    /**
     * Fixed at construction; every client created by the getters receives these same three values.
     */
    private final String baseUrl;
    private final String username;
    private final String password;

    /**
     * Each area field stays null until its getter first runs, and it is never reset afterwards.
     */
    private Permissions permissions = null;
    private Site site = null;
    private Space space = null;
    private User user = null;
    private Workspace workspace = null;
    private Experiments experiments = null;

    public ServiceImpl(String baseUrl, String username, String password) {
        this.baseUrl = baseUrl;
        this.username = username;
        this.password = password;
    }

    @Override
    public Permissions getPermissions() {
        if (permissions == null) {
            permissions = new PermissionsImpl(baseUrl, username, password);
        }

        return permissions;
    }

    @Override
    public Site getSite() {
        if (site == null) {
            site = new SiteImpl(baseUrl, username, password);
        }

        return site;
    }

    @Override
    public Space getSpace() {
        if (space == null) {
            space = new SpaceImpl(baseUrl, username, password);
        }

        return space;
    }

    @Override
    public User getUser() {
        if (user == null) {
            user = new UserImpl(baseUrl, username, password);
        }

        return user;
    }

    @Override
    public Workspace getWorkspace() {
        if (workspace == null) {
            workspace = new WorkspaceImpl(baseUrl, username, password);
        }

        return workspace;
    }

	@Override
	public Experiments getExperiments() {
		if (experiments == null) {
			// Built with the same credentials as the other areas, so experiments calls run as the
			// same user.
			experiments = new ExperimentsImpl(baseUrl, username, password);
		}
		
		return experiments;
	}
}
