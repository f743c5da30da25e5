/*
 * Two shared space modes, ISOLATED and SHARED, with no further data or behavior.
 */
package com.hp.mqm.qa.rest.api.admin;

public enum SharedSpaceMode {
    ISOLATED,
    SHARED
}
