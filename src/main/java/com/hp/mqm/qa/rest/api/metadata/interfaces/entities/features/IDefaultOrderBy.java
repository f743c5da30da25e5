/*
 * Declares an entity's default sort: a field name and a direction.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface IDefaultOrderBy {
    String name();

    String fieldName();

    String direction();
}
