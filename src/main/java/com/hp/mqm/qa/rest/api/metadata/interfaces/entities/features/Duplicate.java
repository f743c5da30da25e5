/*
 * Declares an entity's duplication options: direct duplication, remote support and duplicating
 * several entities together.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface Duplicate {

    String name();

    boolean getIsCanBeDuplicatedDirectly();

    boolean getIsSupportsRemote();

    boolean getSupportDuplicateMultipleEntities();
}
