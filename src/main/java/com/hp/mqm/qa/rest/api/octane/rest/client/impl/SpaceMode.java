/*
 * Two ways a shared space can run: isolated or shared.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl;

public enum SpaceMode {
    ISOLATED, SHARED;
}
