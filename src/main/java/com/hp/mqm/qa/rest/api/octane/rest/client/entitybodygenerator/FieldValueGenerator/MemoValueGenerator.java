/*
 * Generates memo text: empty is the blank string, the wrong value is an integer, new values come
 * from the string utility, and updates prefix the old text.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class MemoValueGenerator extends BaseValueGenerator {

	public MemoValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.MEMO, orc, field, useRandomValues);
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
		return 100500;
	}

	@Override
	public Object getValueForNegativeTest() {
		return "oORqpleWzZSGAr zOnb5kJVKx72OEa47MD6dwZ12 hVCkVv0dAl7l8oCwrbLmFRew6bk9nnpYDoxd7Zz6aU6ubjq7VjEkCRZtUg43LymIBQWSRqCnnNDpHBK";
	}

	@Override
	public Object getValue() {
		return ValueGeneratorUtils.generateString(useRandomValues);
	}

	@Override
	public Object updateValue(Object oldValue) {
		// The old value must be a String or null; null concatenates to "Updated null".
		String oldStringValue = (String) oldValue;

		String newValue = "Updated " + oldStringValue;
		// With no max length nothing is cut; with max length 8, old "abc" becomes "Updated abc"
		// and is cut to "Updated ".
		if (field.maxLength() != null && newValue.length() > field.maxLength()) {
			newValue = newValue.substring(0, field.maxLength());
		}
		return newValue;
	}

}
