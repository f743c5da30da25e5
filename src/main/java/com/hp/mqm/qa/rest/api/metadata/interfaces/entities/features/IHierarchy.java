/*
 * Declares a hierarchy: type, id, parent and child types, and maximum depth.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

import java.util.List;

public interface IHierarchy {
    String name();

    String type();

    String id();

    List<String> parentTypes();

    List<String> childTypes();

    int maxDepth();
}
