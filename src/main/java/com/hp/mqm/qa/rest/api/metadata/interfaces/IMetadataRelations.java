/*
 * Declares a single source for the collection of relation metadata.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;

public interface IMetadataRelations {
    IRelationCollection getRelations();
}
