/*
 * Declares the workspace types an entity lives in and its sharing support.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

import java.util.List;

public interface ILivesInWorkspace {
    String name();

    List<String> workspaceTypes();

    Boolean supportSharing();
}
