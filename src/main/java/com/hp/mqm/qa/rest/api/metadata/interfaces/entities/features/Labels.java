/*
 * Declares display label forms for an entity: singular, plural, capitalized variants, initials and
 * whether overrides are supported.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public interface Labels {
    String getName();

    String getSingle();

    String getPlural();

    String getSingleCapitalized();

    String getPluralCapitalized();

    String getInitials();

    Boolean getSupportLabelOverrides();
}
