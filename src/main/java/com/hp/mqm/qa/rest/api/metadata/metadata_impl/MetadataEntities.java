/*
 * Pairs the entity collection parsed from the entities metadata response with that response's
 * ETag, which MetadataLoader sets after parsing.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;

public class MetadataEntities implements IMetadataEntities {
    private IEntityCollection entities;
    /**
     * Empty means no tag is known; an empty tag makes getDataWithHttpClientType send no
     * If-None-Match header.
     */
    private String metadataEntitiesETag = "";

    public MetadataEntities(IEntityCollection aEntities) {
        this.entities = aEntities;
    }
    public IEntityCollection getEntities() {
        return entities;
    }
    public void setMetadataEntitiesETag(String aEtag){
        metadataEntitiesETag = aEtag;
    }
    public String getMetadataEntitiesETag(){
        return metadataEntitiesETag;
    }
}
