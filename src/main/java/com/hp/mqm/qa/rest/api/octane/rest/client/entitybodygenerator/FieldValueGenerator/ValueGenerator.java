/*
 * Turns an entity name and field name into a value for that field. Each public call reads the
 * field's metadata through the client, picks a generator class by the field's type, builds a new
 * instance and delegates one method to it. A process-wide flag set through setUseRandomValues goes
 * to every generator except the string one.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue.ReferenceValueGenerator;

import java.util.Random;

public final class ValueGenerator {

	/**
	 * Shared by all callers and false by default; it must be set before generating the values it
	 * should affect.
	 */
	private static boolean useRandomValues = false;

	public static Random rand = new Random();

	private ValueGenerator() {
	}

	public static boolean getUseRandomValues() {
		return useRandomValues;
	}

	/**
	 * A null argument throws a NullPointerException on unboxing.
	 */
	public static void setUseRandomValues(Boolean isUseRandomValues) {
		ValueGenerator.useRandomValues = isUseRandomValues;
	}

	public static Object getEmptyValue(OctaneRestClient orc, String entityName, String fieldName) {
		return getValueGenerator(orc, entityName, fieldName).getEmptyValue();
	}

	public static Object getValueWrong(OctaneRestClient orc, String entityName, String fieldName) {
		return getValueGenerator(orc, entityName, fieldName).getWrongValue();
	}

	public static Object updateValue(OctaneRestClient orc, String entityName, String fieldName, Object oldValue) {
		return getValueGenerator(orc, entityName, fieldName).updateValue(oldValue);
	}

	public static Object getValue(OctaneRestClient orc, String entityName, String fieldName) {
		return getValueGenerator(orc, entityName, fieldName).getValue();
	}

	public static Boolean isSupportWrongValue(OctaneRestClient orc, String entityName, String fieldName) {
		return getValueGenerator(orc, entityName, fieldName).supportWrongValue();
	}

	/**
	 * Passes null for both field and client, so it works only for generators whose negative-test
	 * value reads neither, as with the constants returned by the boolean, numeric, date, memo,
	 * string and object generators.
	 */
	public static Object generateValueForNegativeTest(FieldTypeMqm type) {
		return getValueGenerator(type).getValueForNegativeTest();
	}

	private static BaseValueGenerator getValueGenerator(FieldTypeMqm fieldTypeMqm) {
		return getValueGenerator(fieldTypeMqm, null, null);
	}

	/**
	 * The entity must have metadata holding the field; the type used for dispatch is read from
	 * that same field.
	 */
	private static BaseValueGenerator getValueGenerator(OctaneRestClient orc, String entityName, String fieldName) {
		IField field = orc.getMetadataFields(entityName).getField(fieldName);
		FieldTypeMqm fieldTypeMqm = orc.getMetadataFields(entityName).getField(fieldName).getFieldTypeMqm();
		return getValueGenerator(fieldTypeMqm, field, orc);
	}

	/**
	 * A type without a case here throws a RuntimeException, and a null type throws a
	 * NullPointerException at the switch. STRING always gets random mode, ignoring the shared
	 * flag.
	 */
	private static BaseValueGenerator getValueGenerator(FieldTypeMqm fieldTypeMqm, IField field, OctaneRestClient orc) {
		switch (fieldTypeMqm) {
			case BOOLEAN:
				return new BooleanValueGenerator(orc, field, getUseRandomValues());
			case MEMO:
				return new MemoValueGenerator(orc, field, getUseRandomValues());
			case STRING:
				return new StringValueGenerator(orc, field, true);
			case DATE:
				return new DateValueGenerator(orc, field, getUseRandomValues());
			case DATE_TIME:
				return new DateTimeValueGenerator(orc, field, getUseRandomValues());
			case FLOAT:
				return new FloatValueGenerator(orc, field, getUseRandomValues());
			case INTEGER:
				return new IntegerValueGenerator(orc, field, getUseRandomValues());
			case LONG:
				return new LongValueGenerator(orc, field, getUseRandomValues());
			case REFERENCE:
				return new ReferenceValueGenerator(orc, field, getUseRandomValues());
			case OBJECT:
				return new ObjectValueGenerator(orc, field, getUseRandomValues());
		}
		throw new RuntimeException("Not supported field type: " + fieldTypeMqm);
	}

}
