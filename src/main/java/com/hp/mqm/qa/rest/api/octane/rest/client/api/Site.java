/*
 * Declares site-wide lookups between tenants, space ids and space names, creation of isolated or
 * shared spaces, a check that a space is active, and access to Params.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

public interface Site {

    String getSpaceIdByTenantId(String tenantId);

    String getSpaceIdByTenantName(String tenantName);

    String getTenantIdBySharedSpaceId(String sharedSpaceId);

    String getSharedSpaceIdOfLastDeployedTenant();

    String getSpaceIdByName(String sharedSpaceName);

    String getSpaceMode(String sharedSpaceId);

    String createSpaceIsolated(String sharedSpaceName);

    String createSpaceShared(String sharedSpaceName);

    void validateIsSpaceIsActive(String sharedSpaceId);

    Params getParams();

    /**
     * Check if LDAP is enabled in Octane service.
     *
     * @return true if enabled
     */
    boolean isLdapEnabled();
}
