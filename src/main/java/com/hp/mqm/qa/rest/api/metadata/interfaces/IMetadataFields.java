/*
 * Declares field lookup for one entity name, given an entity source.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;

public interface IMetadataFields {
    IFieldCollection getFields(String entityName, IMetadataEntities metadataEntities);
}
