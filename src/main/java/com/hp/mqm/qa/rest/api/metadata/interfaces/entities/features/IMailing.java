/*
 * Declares a mailing feature as a name plus a URL.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface IMailing {
    String name();

    String url();
}
