/*
 * Produces user tag references for a field through UserTag, returning one or several according to
 * the field's multiplicity; updating ignores the old value and generates a fresh one the same way.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.entity.UserTag;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;

public class UserTagValueGenerator extends ReferenceValueGenerator {

	public UserTagValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
		super(metadata, field, useRandomValues);
	}

	@Override
	public Object getValue() {
		UserTag userTag = new UserTag();
		FieldTypeData fieldTypeData = metadata.getFields(field.getEntityName()).getField(field.getName()).getFieldTypeData();
		// Multiplicity is read from the field's metadata on every call rather than stored.
		if (fieldTypeData.getMultiple()) {
			return userTag.getReferenceMulti(metadata);
		} else {
			return userTag.getReference(metadata);
		}
	}

	@Override
	public Object updateValue(Object oldValue) {
		return getValue();
	}

}
