/*
 * Declares a single source for the collection of entity metadata.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;

public interface IMetadataEntities {
    IEntityCollection getEntities();
}
