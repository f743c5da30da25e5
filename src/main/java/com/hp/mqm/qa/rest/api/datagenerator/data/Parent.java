package com.hp.mqm.qa.rest.api.datagenerator.data;

/**
 * The entity type name and id of a parent entity, rendered by the generators as an {id, type}
 * reference.
 */
public class Parent {
	/**
	 * Both fields start null and change only through the setters; nothing here checks them.
	 */
	private String entityName;
	private String entityId;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
}
