/*
 * Three client scopes; UserUtils maps each one to a user entity name.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

public enum OctaneClientLevel {
    SITE,
    SPACE,
    WORKSPACE
}
