/*
 * Iterable set of relations parsed from the relations metadata, with lookup by relation name and a
 * query for the types linking two entities.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.relations;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.Relation;

import java.util.List;

public interface IRelationCollection extends Iterable<Relation> {

    List<String> getRelationNames();
    IRelation getRelation(String relName);
    List<String> getTypesFromRelation(IMetadata metadata, String entityNameA, String entityNameB);
}
