/*
 * Read-only view of one relation from the metadata: its type, name and two side types, the
 * existing relations it holds, and lookup of one of them by two entity names.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.relations;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.ExistRelation;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.SideType;

import java.util.List;

public interface IRelation {
    String getType();
    String getName();
    SideType getSide1Type();
    SideType getSide2Type();
    List<ExistRelation> getRelations();
    Boolean hasAdditionalProperties();
    ExistRelation getRelationByEntitiesNames(String aEntityName, String bEntityName);
}
