package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.UserUtils;

import java.util.List;
import java.util.UUID;

/**
 * Generates STRING values, with special cases chosen by field name.
 */
public class StringValueGenerator extends BaseValueGenerator {

	public StringValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.STRING, orc, field, useRandomValues);
	}

	@Override
	public Object getEmptyValue() {
		return "";
	}

	@Override
	public Boolean supportWrongValue() {
		return true;
	}

	@Override
	public Object getWrongValue() {
		return new EntityDataCollection();
	}

	@Override
	public Object getValueForNegativeTest() {
		return "dkfrhru 78fdIf uDFGVF45d ";
	}

	@Override
	public Object getValue() {
		// Special field names return early; "subtype" falls through to the generic string when the
		// entity has no subtypes.
		switch (field.getName()) {
			case "blocked_reason":
				return null;
			case "email":
				return UserUtils.generateEmail("user");
			case "password":
				return UserUtils.generatePassword(orc);
			case "subtype":
				if(orc.getMetadataEntities().getEntity(field.getEntityName()).supportSubtypes()){
					List<String> entitySubTypes = orc.getMetadataEntities().getEntity(field.getEntityName()).getSubtypes().types();
					// nextInt throws IllegalArgumentException if the subtype list is empty.
					Integer randomSubtypeIndex = rand.nextInt(entitySubTypes.size());
					return entitySubTypes.get(randomSubtypeIndex);
				}
		}
		Integer maxStringSize = 20;
		// Caps length at 20; field.maxLength() is unboxed here, so a null max length throws
		// NullPointerException.
		Integer length = Math.min(maxStringSize, field.maxLength());
		Object value = ValueGeneratorUtils.generateString(length, useRandomValues);

		// Unique fields start with a random UUID (36 chars). A value longer than 37 chars keeps
		// its tail after the UUID; shorter ones become the bare UUID, cut to the field's max
		// length. With the 20-char cap the else branch is the one taken.
		if (field.isUnique()) {
			String uniqueValue = UUID.randomUUID().toString();
			if (value.toString().length() > uniqueValue.length() + 1) {
				value = uniqueValue + "_" + value.toString().substring(uniqueValue.length() + 1);// add random string after uniqueValue
			} else {
				value = uniqueValue.substring(0, Math.min(field.maxLength(), uniqueValue.length()));
			}
		}
		return value;
	}

	@Override
	public Object updateValue(Object oldValue) {
		// An update is simply a new value; the old one is ignored.
		return getValue();
	}

}
