/*
 * Declares an ordering feature as a list of aspects, with lookup of aspect names and membership by
 * name.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Aspect;

import java.util.List;

public interface IOrdering {
    String name();

    List<Aspect> aspects();

    Boolean containAspectName(String aspectName);

    List<String> getAspectNames();

}
