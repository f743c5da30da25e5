/*
 * Creates user_tag entities over REST to serve as reference-field values. getReference posts one
 * tag, checks for a 201 status with StatusCodeValidator, and returns its type and id.
 * getReferenceMulti calls it twice. Failures are printed and swallowed, so callers must check for
 * empty results.
 */
package com.hp.mqm.qa.rest.api.datagenerator.entity;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.HashMap;
import java.util.Map;

public class UserTag implements EntityBase {

	private String entityName = "user_tag";

	@Override
	public EntityData getReference(IMetadata metadata) {
		EntityData result = new EntityData();

		try {
			Map<String, Object> mapFields = new HashMap<String, Object>();
			// The suffix from StringUtils.getDateTime is added to the fixed "user_tag_" prefix.
			mapFields.put("name", "user_tag_" + StringUtils.getDateTime());

			RestData restData = RestUtils.createEntityWithFields(metadata, entityName, mapFields);
			new StatusCodeValidator().validate201(restData);

			String entityId = RestDataUtils.getFirstEntityId(restData);

			result.put("type", entityName);
			result.put("id", entityId);

		} catch (Exception e) {
			System.out.println("Can't POST new [" + entityName + "] entity for reference field...");
		}

		return result;
	}

	@Override
	public EntityDataCollection getReferenceMulti(IMetadata metadata) {
		EntityDataCollection result = new EntityDataCollection();

		try {

			EntityData ed1 = getReference(metadata);
			EntityData ed2 = getReference(metadata);

			// Both tags must have been created; if only one succeeds, the collection stays empty
			// and that tag is not returned.
			if ((ed1.isEmpty() == false) && (ed2.isEmpty() == false)) {
				result.add(ed1, ed2);
			}

		} catch (Exception e) {
			System.out.println("Can't POST new [" + entityName + "] entity for reference field...");
		}

		return result;
	}
}
