/*
 * Declares one aspect's properties: editability, access level, order and context field names, and
 * its English label.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface IAspect {
    String getEditability();

    @Deprecated
    Boolean getIsEditable();

    Boolean getIsIdEditable();

    String getAspectName();

    String getAccessLevel();

    String getOrderFieldName();

    String getContextFieldName();

    String getEnglishVanillaLabel();
}
