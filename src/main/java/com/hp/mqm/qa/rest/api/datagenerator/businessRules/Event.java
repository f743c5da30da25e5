/*
 * Names the rule trigger events; each constant's toString returns its wire name already wrapped in
 * double quotes, so the text can be spliced into JSON as a string literal.
 */
package com.hp.mqm.qa.rest.api.datagenerator.businessRules;

public enum Event {

	CREATE_ENTITY("\"add-entity\""),
	UPDATE_FIELD("\"update-field\""),
	PRE_META_DATA_VALIDATION("\"pre-metadata-validation\""),
	AFTER_CREATE_ENTITY("\"after-create-entity\""),
	AFTER_UPDATE_ENTITY("\"after-update-entity\""),
	AFTER_DELETE_ENTITY("\"after-delete-entity\""),
	CREATE_ENTITY_VALIDATION("\"create-entity-validation\""),
	UPDATE_ENTITY_VALIDATION("\"update-entity-validation\""),
	DELETE_ENTITY_VALIDATION("\"delete-entity-validation\"");

	private String event;

    Event(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return this.event;
    }
}
