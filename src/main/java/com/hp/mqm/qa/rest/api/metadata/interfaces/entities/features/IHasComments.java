/*
 * Declares the comments feature of an entity by its relation name.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface IHasComments {
    String name();

    String relationName();
}
