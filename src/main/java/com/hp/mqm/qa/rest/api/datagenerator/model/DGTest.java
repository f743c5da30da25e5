package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;

/**
 * Data generator for test entities; it relies on the base generator for every field except those
 * typed test_version.
 */
public class DGTest extends DGBaseEntity {

    /**
     * @param metadata   on this data generator will work
     * @param entityName name of entity on which this data generator will work
     */
    public DGTest(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    public boolean ignoreField(FieldTypeData fieldTypeData) {
        // Fields whose types include test_version are never generated for this entity, whatever
        // the base class decides.
        if (fieldTypeData.getTypes().contains("test_version")) {
            return true;
        }
        return super.ignoreField(fieldTypeData);
    }
}
