/*
 * Declares an entity's subtype names and whether that list is editable.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

import java.util.List;

public interface ISubtypes {
    String name();

    List<String> types();

    Boolean isEditable();
}
