/*
 * Aggregates the four metadata parts of one level (entities, fields, relations and lists) plus the
 * level itself, and forwards each public getter to the matching part. MetadataLoader fills it
 * through the setters and later swaps parts in place through them, using the protected getters to
 * read the current parts back and fetch their ETags.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataFields;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataLists;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataRelations;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IFieldCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldCollectionData;

public class MetadataImpl implements IMetadata {
    private MetadataLevel metadataLevel = null;
    private IMetadataRelations metadataRelations = null;
    private IMetadataEntities metadataEntities = null;
    private IMetadataFields metadataFields = null;
    private IMetadataLists metadataLists = null;

    public MetadataImpl() {
    }


    public void setMetadataLevel(MetadataLevel metadataLevel) {
        this.metadataLevel = metadataLevel;
    }
    public void setMetadataRelations(IMetadataRelations metadataRelations) {
        this.metadataRelations = metadataRelations;
    }
    public void setMetadataEntities(IMetadataEntities metadataEntities) {
        this.metadataEntities = metadataEntities;
    }
    public void setMetadataFields(IMetadataFields metadataFields) {
        this.metadataFields = metadataFields;
    }
    public void setMetadataLists(IMetadataLists metadataLists) {
        this.metadataLists = metadataLists;
    }


    /**
     * Each part getter dereferences its part, so calling one before its setter, or after the part
     * was set to null, throws NullPointerException.
     */
    public IRelationCollection getRelations() {
        return metadataRelations.getRelations();
    }
    public IEntityCollection getEntities() {
        return metadataEntities.getEntities();
    }
    /**
     * The entities part is passed along so the field lookup for one entity can use it; both parts
     * must be set.
     */
    public IFieldCollection getFields(String entityName) {
        return metadataFields.getFields(entityName, metadataEntities);
    }
    /**
     * The cast requires the fields part to be a MetadataFields; any other IMetadataFields
     * implementation throws ClassCastException here.
     */
    public FieldCollectionData getFields() {
        return ((MetadataFields)metadataFields).getFields();
    }
    public IListCollection getLists() { return metadataLists.getLists(); }
    public MetadataLevel getMetadataLevel() { return metadataLevel; }

    protected IMetadataFields getMetadataFields(){
        return metadataFields;
    }
    protected IMetadataEntities getMetadataEntities(){
        return metadataEntities;
    }
    protected IMetadataRelations getMetadataRelations() { return  metadataRelations; }
    protected IMetadataLists getMetadataLists() {
        return metadataLists;
    }
}
