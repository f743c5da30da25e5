/*
 * Pairs a list-node collection with the ETag of the response that filled it; when the loader gets
 * no list body, both the collection and the tag stay empty.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataLists;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;

public class MetadataLists implements IMetadataLists{
    private IListCollection lists;
    private String metadataListsETag = "";

    public MetadataLists(IListCollection aLists) {
        this.lists = aLists;
    }
    public IListCollection getLists() {
        return lists;
    }
    public String getMetadataListsETag(){ return metadataListsETag; }
    public void setMetadataListsETag(String aEtag){
        metadataListsETag = aEtag;
    }

}
