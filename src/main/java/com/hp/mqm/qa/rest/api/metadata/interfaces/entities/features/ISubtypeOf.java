/*
 * Declares the parent type that an entity is a subtype of.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface ISubtypeOf {
    String name();

    String type();
}
