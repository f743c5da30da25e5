/*
 * Wraps the field data parsed from the fields metadata response along with that response's ETag.
 * Per-entity field collections are derived on request from the whole data, and MetadataImpl
 * reaches the raw data through the protected getter.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataFields;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldCollectionData;

public class MetadataFields implements IMetadataFields {
    private FieldCollectionData fields;
    private String eTag = "";

    public MetadataFields(FieldCollectionData aFields) {
        this.fields = aFields;
    }

    /**
     * The lookup is delegated to FieldCollectionData with both the entity name and the entities
     * part, so that part must be supplied.
     */
    public IFieldCollection getFields(String entityName, IMetadataEntities metadataEntities){
        return fields.getFieldCollection(entityName, metadataEntities);
    }

    protected FieldCollectionData getFields(){
        return fields;
    }
    public void setMetadataFieldsETag(String aEtag){
        eTag = aEtag;
    }
    public String getMetadataFieldsETag(){
        return eTag;
    }
}
