/*
 * Pairs the relation collection parsed from the relations metadata response with that response's
 * ETag, which updateMetadata reads back to make its next relations request conditional.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataRelations;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;

public class MetadataRelations implements IMetadataRelations{

    private IRelationCollection relations;
    private String metadataRelationsETag = "";

    public MetadataRelations(IRelationCollection aRelations) {
        this.relations = aRelations;
    }
    public IRelationCollection getRelations() {
        return relations;
    }
    public void setMetadataRelationsETag(String aEtag){
        metadataRelationsETag = aEtag;
    }
    public String getMetadataRelationsETag(){
        return metadataRelationsETag;
    }
}
