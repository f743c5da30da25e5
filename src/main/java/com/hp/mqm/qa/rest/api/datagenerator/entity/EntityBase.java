/*
 * Contract for entity kinds that supply reference values for fields, either a single entity or a
 * collection.
 */
package com.hp.mqm.qa.rest.api.datagenerator.entity;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

public interface EntityBase {
	public EntityData getReference(IMetadata metadata);
	public EntityDataCollection getReferenceMulti(IMetadata metadata);
}
