/*
 * Declares lookups over a set of entity descriptions: all names, one entity by name, the
 * aggregated type of a subtype, the entity for a collection name, and filtered name lists for UDF
 * and auditing support.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.Entity;

import java.util.List;

@SuppressWarnings({"Duplicates", "unused"})
public interface IEntityCollection {
    List<String> getEntityNames();

    IEntity getEntity(String entityName);

    String getAggregatedEntityType(String subtype);

    List<Entity> getData();

    List<String> getAggregatedEntitiesWithUdf();

    List<String> getSubtypeEntitiesWithUdf();

    List<String> getEntitiesWithoutUdf();

    List<String> getUdfEntitySubtypes();

    List<String> getSubtypeEntitiesWithAuditing();

    String getEntityNameByCollectionName(String collectionName);
}
