/*
 * Declares one access point for metadata: the relation, entity and list collections, the fields of
 * one named entity, and the level the metadata belongs to.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;

public interface IMetadata {
    IRelationCollection getRelations();

    IEntityCollection getEntities();

    /**
     * Fields are looked up per entity name, while the other collections are returned whole.
     */
    IFieldCollection getFields(String entityName);

    IListCollection getLists();

    MetadataLevel getMetadataLevel();
}
