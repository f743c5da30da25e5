/*
 * Builds signed-in Octane REST clients for tests through static factory methods. Each method
 * creates a client for the given server URL and optionally sets a context path or proxy. It then
 * signs in with a username and password or with an API client id and secret. The result of the
 * sign-in call is chained into setting the space, or the space and workspace, when those ids are
 * given. Keycloak single sign-on uses its own client class instead of the default implementation.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client;

import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.auth.saml.SsoKeyCloakRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.OctaneRestClientImpl;

/**
 * This class serves for client creation
 */
public class OctaneRestClientFactory {

    public static OctaneRestClient getOctaneRestClient(String octaneUrl, String username, String password) {
        return new OctaneRestClientImpl(octaneUrl).signIn(username, password);
    }

    /**
     *
     * @param octaneUrl client origin url
     * @param username username
     * @param password password
     * @param contextPath path to the application in the server
     * @return OctaneRestClient
     */
    public static OctaneRestClient getOctaneRestClientForContextPath(String octaneUrl, String username, String password, String contextPath) {
        // The context path is passed to the constructor, so it is in place before sign-in runs.
        return new OctaneRestClientImpl(octaneUrl, contextPath).signIn(username, password);
    }

    public static OctaneRestClient getOctaneRestClientSignInApiKey(String octaneUrl, String clientId, String clientSecret) {
        return new OctaneRestClientImpl(octaneUrl).signInApiKey(clientId, clientSecret);
    }

    public static OctaneRestClient getOctaneRestClientSignInApiKeyWithProxy(String octaneUrl, String clientId, String clientSecret, String spaceId, String workspaceId, String proxyHost, String proxyPort) {
        // The proxy is set before signInApiKey in the chain, so it is already on the client when
        // sign-in is called. The space and workspace ids are set only after sign-in succeeds.
        return new OctaneRestClientImpl(octaneUrl)
                .setProxy(proxyHost, proxyPort)
                .signInApiKey(clientId, clientSecret).setSpaceIdAndWorkspaceId(spaceId, workspaceId);
    }

    public static OctaneRestClient getOctaneRestClientSignInApiKey(String octaneUrl, String clientId, String clientSecret, String spaceId, String workspaceId) {
        return new OctaneRestClientImpl(octaneUrl).signInApiKey(clientId, clientSecret).setSpaceIdAndWorkspaceId(spaceId, workspaceId);
    }

    /**
     * Sets only the space id, unlike the five-argument overload, which also sets the workspace.
     */
    public static OctaneRestClient getOctaneRestClient(String octaneUrl, String username, String password, String spaceId) {
        return new OctaneRestClientImpl(octaneUrl).signIn(username, password).setSpaceId(spaceId);
    }

    public static OctaneRestClient getOctaneRestClient(String octaneUrl, String username, String password, String spaceId, String workspaceId) {
        return new OctaneRestClientImpl(octaneUrl).signIn(username, password).setSpaceIdAndWorkspaceId(spaceId, workspaceId);
    }

    public static OctaneRestClient getSsoKeyCloakRestClient(String octaneUrl, String clientId, String username, String password) {
        // Takes an extra clientId, which is passed to the Keycloak client's constructor rather
        // than used as an API key.
        return new SsoKeyCloakRestClient(octaneUrl, clientId).signIn(username, password);
    }

    /**
     * Set client origin url, proxy host and proxy port and sign in with password
     */
    public static OctaneRestClient getOctaneRestClientWithProxy(String octaneUrl, String username, String password, String proxyHost, String proxyPort) {
        // Same order as the API-key proxy variant: the proxy is set first, then the password
        // sign-in runs. No space or workspace is set.
        return new OctaneRestClientImpl(octaneUrl).setProxy(proxyHost, proxyPort).signIn(username, password);
    }




}
