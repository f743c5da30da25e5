/*
 * Maps each fact type to its template string, read from the resource bundle named "Facts". Each
 * getter reads one fixed key, and getFact chooses the getter for a FactType. Fact then fills the
 * template's placeholders. A key missing from the bundle makes getString throw
 * MissingResourceException rather than return an empty value.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules.values;

import java.util.ResourceBundle;

public class FactUtil {

	/**
	 * Called afresh by every getter; ResourceBundle.getBundle caches loaded bundles by default,
	 * and throws MissingResourceException if no "Facts" bundle is found.
	 */
	private static ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("Facts");
	}

	public static String getFactEntityIsNew() {
		return getResourceBundle().getString("entityIsNew");
	}

	public static String getFactEntityFieldIsModified() {
		return getResourceBundle().getString("entityFieldIsModified");
	}

	public static String getFactEntityField() {
		return getResourceBundle().getString("entityField");
	}

	public static String getFactEntityOriginalFields() {
		return getResourceBundle().getString("entityOriginalFields");
	}

	public static String getFactEntityFieldMetadata() {
		return getResourceBundle().getString("entityFieldMetadata");
	}

	public static String getFactRelatedEntities() {
		return getResourceBundle().getString("relatedEntities");
	}

	public static String getFactList() {
		return getResourceBundle().getString("list");
	}

	public static String getFactListValue() {
		return getResourceBundle().getString("listValue");
	}

	public static String getFactListName() {
		return getResourceBundle().getString("listName");
	}

	public static String getFactListValueName() {
		return getResourceBundle().getString("listValueName");
	}

	public static String getFactEvent() {
		return getResourceBundle().getString("event");
	}

	public static String getFactCurrentUser() {
		return getResourceBundle().getString("currentUser");
	}

	public static String getFactUsers() {
		return getResourceBundle().getString("users");
	}

	public static String getFactEntityReference() {
		return getResourceBundle().getString("entityReference");
	}

	public static String getFactNow() {
		return getResourceBundle().getString("now");
	}

	public static String getFactDynamic() {
		return getResourceBundle().getString("dynamic");
	}

	/**
	 * Sixteen types have a case here; a null type throws NullPointerException when the switch
	 * runs.
	 */
	public static String getFact(FactType type) {
		String result = "";

		switch (type) {
		case ENTITY_IS_NEW:
			result = getFactEntityIsNew();
			break;
		case ENTITY_FIELD:
			result = getFactEntityField();
			break;
		case ENTITY_FIELD_IS_MODIFIED:
			result = getFactEntityFieldIsModified();
			break;
		case ENTITY_ORIGINAL_FIELDS:
			result = getFactEntityOriginalFields();
			break;
		case ENTITY_FIELD_METADATA:
			result = getFactEntityFieldMetadata();
			break;
		case RELATED_ENTITIES:
			result = getFactRelatedEntities();
			break;
		case LIST:
			result = getFactList();
			break;
		case LIST_VALUE:
			result = getFactListValue();
			break;
		case LIST_NAME:
			result = getFactListName();
			break;
		case LIST_VALUE_NAME:
			result = getFactListValueName();
			break;
		case ENTITY_REFERENCE:
			result = getFactEntityReference();
			break;
		case EVENT:
			result = getFactEvent();
			break;
		case DYNAMIC:
			result = getFactDynamic();
			break;
		case USERS:
			result = getFactUsers();
			break;
		case CURRENT_USER:
			result = getFactCurrentUser();
			break;
		case NOW:
			result = getFactNow();
			break;
		// Any type without a case falls through to here and yields "", so Fact would then send an
		// empty fact.
		default:
		}

		return result;
	}
}
