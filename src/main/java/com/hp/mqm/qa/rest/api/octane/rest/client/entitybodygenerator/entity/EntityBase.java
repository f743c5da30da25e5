/*
 * Sources of reference-field values, supplying either one reference or a collection of references.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.entity;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;

/**
 * Uniform interface for EntityReferenceField
 */
public interface EntityBase {
	EntityData getReference();

    EntityDataCollection getReferenceMulti();
}
