/*
 * Supplies user tag references by asking UserTag for a multi-valued or single reference, chosen by
 * the field's metadata multiplicity. It overrides only the value methods of
 * ReferenceValueGenerator. updateValue ignores the old value and returns a freshly generated one
 * from getValue.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.entity.UserTag;

public class UserTagValueGenerator extends ReferenceValueGenerator{

    public UserTagValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
        super(orc, field, useRandomValues);
    }

    @Override
    public Object getValue() {
        UserTag userTag = new UserTag(orc);
        FieldTypeData fieldTypeData = orc.getMetadataFields(field.getEntityName()).getField(field.getName()).getFieldTypeData();
        if (fieldTypeData.getMultiple()){
            return userTag.getReferenceMulti();
        } else {
            return userTag.getReference();
        }
    }

    @Override
    public Object updateValue(Object oldValue) {
        return getValue();
    }
}
