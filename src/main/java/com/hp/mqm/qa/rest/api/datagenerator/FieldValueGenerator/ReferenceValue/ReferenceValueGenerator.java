/*
 * Generates values for reference-type fields of test entities. Hierarchy parents, list targets and
 * user tags go to their own generators. Other targets get {type, id} maps pointing at entities
 * that are first looked up over REST, filtered by related fields, and created only when the
 * relation cardinality, the target's entity rules or too few matches call for it. getValue and
 * updateValue take the same decision path, and updateValue never passes related fields.
 * Multi-valued fields return an EntityDataCollection and single ones an EntityData, while
 * isCreateNewEntity throws when no relation links the two names.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.BaseValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.model.DGEntityFactory;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.ExistRelation;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.Relation;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;
import com.hp.mqm.qa.rest.api.utils.PhaseUtils;
import com.hp.mqm.qa.rest.api.utils.RestUtils;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReferenceValueGenerator extends BaseValueGenerator {

	public ReferenceValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
		super(FieldTypeMqm.REFERENCE, metadata, field, useRandomValues);
	}

	@Override
	public Object getEmptyValue() {
		// Emptying depends on the field's multiplicity: a multi-valued field gets an empty
		// collection and a single one gets null.
		if (metadata.getFields(field.getEntityName()).getField(field.getName()).getFieldTypeData()
				.getMultiple()) {

			return new EntityDataCollection();
		} else {
			return null;
		}
	}

	/**
	 * An empty string, not a map or null, is offered as the wrong empty value for a reference.
	 */
	public Object getEmptyWrongValue() {
		return "";
	}

	@Override
	public Object getValueForNegativeTest() {
		// The negative-test value is a map with no type and no id entries.
		return new HashMap<>();
	}

	@Override
	public Object getValue() {
		return getValue(new HashMap<String, Object>());
	}

	public Object getValue(HashMap<String, Object> relatedFields) {
		String fieldName = field.getName();
		String entityName = field.getEntityName();
		if (fieldName.equals("list_root")) {
			// field list_root is skipped
			return null;
		}
		if (fieldName.equals("parent") && metadata.getEntities().getEntity(entityName).supportHierarchy()) {
			// handling of field parent
			return new ParentValueGenerator(metadata, field, useRandomValues).getValue();
		}
		// The field's type data lists every entity type the reference may point at, and
		// getReferenceEntityType picks one of them, possibly at random among subtypes.
		FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();
		List<String> referenceEntityTypeNames = fieldTypeData.getTypes();
		String referenceEntityTypeName = getReferenceEntityType(referenceEntityTypeNames);
		Boolean isMultiple = fieldTypeData.getMultiple();

		// Branch order matters: a chosen type name containing "list" is handled before ignoreField
		// is consulted, and user_tag is matched against the whole type list rather than the chosen
		// name.
		if (referenceEntityTypeName.contains("list")) {
			return new ListValueGenerator(metadata, field, useRandomValues).getValue();
		} else if (DGEntityFactory.getDGEntity(metadata, entityName).ignoreField(fieldTypeData)) {
			if (isMultiple) {
				return new EntityDataCollection();
			} else {
				return null;
			}
		} else if (referenceEntityTypeNames.contains("user_tag")) {
			return new UserTagValueGenerator(metadata, field, useRandomValues).getValue();
		} else {
			return getEntityData(isMultiple, referenceEntityTypeName, relatedFields);
		}
	}

	private Object getEntityData(Boolean isMultiple, String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
		// Existing ids are always read first, even when shouldCreateNew then decides to create new
		// entities instead.
		List<String> existingEntityIds = getExistingEntityIds(referenceEntityTypeName, relatedFields);
		if (isMultiple) {
			return getMultipleEntityData(referenceEntityTypeName, existingEntityIds, relatedFields);
		} else {
			return getSingleEntityData(referenceEntityTypeName, existingEntityIds, relatedFields);
		}
	}

	private Object getMultipleEntityData(String referenceEntityTypeName, List<String> existingEntityIds, HashMap<String, Object> relatedFields) {
		// At most two new entities are created per call, and an id that comes back empty is
		// dropped rather than stored.
		int numberOfEntitiesToCreate = 2;
		List<String> entityIds = new ArrayList<String>();
		if (shouldCreateNew(existingEntityIds, true, referenceEntityTypeName)) {
			for (int i = 0; i < numberOfEntitiesToCreate; i++) {
				String id = createNewEntity(referenceEntityTypeName, relatedFields);
				if(!id.isEmpty()) {
					entityIds.add(id);
				}
			}
		} else {
			entityIds.addAll(existingEntityIds);
		}
		EntityDataCollection createdEntitiesEntityData = new EntityDataCollection();
		for (String referenceId : entityIds) {
			// Duplicate ids are skipped, and the loop stops once the collection exceeds two, so at
			// most three references are kept; existing ids [a, b, c, d] yield a, b, c.
			if(!createdEntitiesEntityData.getIds().contains(referenceId)){
				createdEntitiesEntityData.add(getMapOfFields(referenceEntityTypeName, referenceId));
				if(createdEntitiesEntityData.size() > 2){
					break;
				}
			}
		}
		// If nothing could be created or found, the result is still an empty collection, never
		// null.
		if (createdEntitiesEntityData.size() >= 1) {
			return createdEntitiesEntityData;
		} else {
			return new EntityDataCollection();
		}
	}

	private Map<String, Object> getMapOfFields(String referenceEntityTypeName, String referenceId) {
		Map<String, Object> map = new HashMap<>();
		map.put("type", referenceEntityTypeName);
		map.put("id", referenceId);
		return map;
	}

	private EntityData getSingleEntityData(String referenceEntityTypeName, List<String> existingEntityIds, HashMap<String, Object> relatedFields) {
		String referenceId;
		if (shouldCreateNew(existingEntityIds, false, referenceEntityTypeName)) {
			referenceId = createNewEntity(referenceEntityTypeName, relatedFields);
		} else {
			referenceId = existingEntityIds.get(0);
		}
		// Whether created or reused, the id is wrapped as {type, id}; an empty id from creation is
		// passed through unchanged.
		return new EntityData(getMapOfFields(referenceEntityTypeName, referenceId));
	}

	private boolean shouldCreateNew(List<String> existingEntityIds, boolean isMultiple, String referenceEntityTypeName) {
		// A cardinality of "one" on the owning entity's side forces a fresh entity on every call,
		// regardless of what already exists.
		if (isCreateNewEntity(metadata, field.getEntityName(), field.getName())) {
			return true;
		} else if (!DGEntityFactory.getDGEntity(metadata, referenceEntityTypeName).shouldUseExistingEntity() && !useRandomValues) {
			//workspace_user cannot be created, but we can use any existing workspace_user for test
			return true;
		} else if (isMultiple) {
			// Multi-valued fields reuse existing entities only when at least two exist, except
			// workspace_user, which is reused with any count, even zero.
			return existingEntityIds.size() < 2 && !referenceEntityTypeName.equals("workspace_user");
		} else {
			// A single-valued field creates an entity only when the lookup found none, and
			// otherwise takes the first id returned.
			return existingEntityIds.isEmpty();
		}
	}

	private String createNewEntity(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
		RestData restDataCreate;
		// Phases are created through PhaseUtils with the field name, whereas other types get a
		// generic create that carries the related fields.
		if (referenceEntityTypeName.equals("phase")) {
			restDataCreate = PhaseUtils.createPhase(metadata, field.getName());
		} else {
			restDataCreate = RestUtils.createEntityWithFields(metadata, referenceEntityTypeName, relatedFields);
		}
		// Any other status than 201 fails, except for team_member, where 409 is also accepted.
		// The id is then read from the response body.
		try {
			new StatusCodeValidator().validate201(restDataCreate);
		} catch (RuntimeException e) {
			if (referenceEntityTypeName.equals("team_member")) {
				// only for team_member 409 error will be skipped
				new StatusCodeValidator().validate409(restDataCreate);
			} else {
				throw e;
			}
		}
		// The id comes from the first entity in the response body, including on an accepted 409
		// for team_member.
		String referenceId = JsonUtils.getFirstEntityId(restDataCreate.getResponse().getBody());
		logErrorIfNeeded(referenceId, restDataCreate, referenceEntityTypeName);
		return referenceId;
	}

	private void logErrorIfNeeded(String referenceId, RestData restDataCreate, String referenceEntityTypeName) {
		if (referenceId.isEmpty()) {
		}
	}

	private List<String> getExistingEntityIds(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
		RestData restDataRead = RestUtils.readEntityWithQuery(metadata, referenceEntityTypeName, getQueryString(referenceEntityTypeName, relatedFields));
		// The read is validated before the release/teams check, so that case still needs a
		// successful lookup even though its ids are discarded.
		new StatusCodeValidator().validate200(restDataRead);
		if (field.getEntityName().equals("release") && field.getName().equals("teams")) {
			// skip team entities
			return new ArrayList<String>();
		}
		return JsonUtils.getEntityId(restDataRead.getResponse().getBody());
	}

	/**
	 * Example: related {name='a', active=true} with type phase on entity defect gives
	 * query="(name='a');(active=true);entity='defect'". The order follows the HashMap key order.
	 * Without related fields or phase, the result is an empty string.
	 */
	private String getQueryString(String referenceEntityTypeName, HashMap<String, Object> relatedFields) {
		StringBuffer query = new StringBuffer();
		for (String field : relatedFields.keySet()) {
			if (!query.toString().isEmpty()) {
				query.append(";");
			}
			String fieldValue = "";
			// Map values render as {id=…}, booleans stay unquoted and anything else is
			// single-quoted; related {release: {id=5}} gives (release={id=5}).
			if (relatedFields.get(field) instanceof HashMap) {
				fieldValue = "{id=" + ((HashMap) relatedFields.get(field)).get("id") + "}";
			} else if (relatedFields.get(field) instanceof Boolean) {
				fieldValue = relatedFields.get(field).toString();
			} else {
				fieldValue = "'" + relatedFields.get(field) + "'";
			}
			query.append("(" + field + "=" + fieldValue + ")");
		}
		if (referenceEntityTypeName.equals("phase")) {
			if (!query.toString().isEmpty()) {
				query.append(";");
			}
			query.append("entity='" + this.field.getEntityName() + "'");
		}
		if (!query.toString().isEmpty()) {
			// The wrapper is added only when some condition exists, so an empty string means the
			// read is not filtered.
			query.insert(0, "query=\"");
			query.append("\"");
		}
		return query.toString();
	}

	private String getReferenceEntityType(List<String> referenceEntityTypeNames) {
		String referenceEntityTypeName = "";
		if (!referenceEntityTypeNames.isEmpty()) {
			// Only the first listed type is checked for subtype support; if it has none, that
			// first type is used directly.
			if (metadata.getEntities().getEntity(referenceEntityTypeNames.get(0)).supportSubtypeOf()) {
				// This is the caller's list itself, so the removals below also change what
				// getValue and updateValue later check for user_tag.
				List<String> entitySubTypes = referenceEntityTypeNames;
				Iterator<String> iterator = entitySubTypes.iterator();
				while (iterator.hasNext()) {
					String subtype = iterator.next();
					// Hierarchical subtypes with no parent types are dropped, as are subtypes
					// whose REST methods lack POST, leaving only types that can be created.
					if (metadata.getEntities().getEntity(subtype).supportHierarchy()
							&& metadata.getEntities().getEntity(subtype).getHierarchy().parentTypes().isEmpty()) {
						iterator.remove();
						continue;
					}
					if (!metadata.getEntities().getEntity(subtype).getRest().methods().contains("POST")) {
						iterator.remove();
					}
				}
				// At least one subtype must survive the filter; if none does, nextInt(0) throws
				// IllegalArgumentException.
				Integer randomSubtypeIndex = rand.nextInt(entitySubTypes.size());
				referenceEntityTypeName = entitySubTypes.get(randomSubtypeIndex);
			} else {
				referenceEntityTypeName = referenceEntityTypeNames.get(0);
			}
		}
		return referenceEntityTypeName;
	}

	/**
	 * Checks if new entity should be created because of cardinality. Doesn't
	 * handle workspace_user entity.
	 * 
	 * @param metadata
	 *            - metadata file
	 * @param mainEntity
	 *            - entity name which should have cardinality value
	 * @param referenceEntity
	 *            - entity name of result entity ref
	 * @return true if we should always create new entity, false if can use any
	 */
	public static boolean isCreateNewEntity(IMetadata metadata, String mainEntity, String referenceEntity) {
		IRelationCollection relations = metadata.getRelations();
		ExistRelation internalRelations = null;
		boolean result = false;
		// The first relation that links the two names wins, and the remaining relations are not
		// examined.
		for (Relation relation : relations){
			internalRelations = relation.getRelationByEntitiesNames(mainEntity, referenceEntity);
			if(internalRelations!=null){
				break;
			}
		}
		if (internalRelations == null) {
			String allRelations = "No relations found";
			// The error message lists the known relation names when any exist, and otherwise says
			// none were found.
			if (relations!=null && relations.getRelationNames()!=null && !relations.getRelationNames().isEmpty()) {
				allRelations = relations.getRelationNames().toString();
			}
			throw new RuntimeException("Can't find relation between " + mainEntity + " and " + referenceEntity + "\n"
					+ "all existing relations = " + allRelations);
		}
		Map<String, String> cardinalitiesByEntitiesNames = internalRelations.getCardinalitiesByEntitiesNames(mainEntity, referenceEntity);
		String cardynalityOfMainEntity = cardinalitiesByEntitiesNames.get(mainEntity);
		// Only the exact value "one" on the main entity's side returns true; any other cardinality
		// allows reuse.
		if (cardynalityOfMainEntity.equals("one")) {
			result = true;
		}
		return result;
	}

	@Override
	public Boolean supportWrongValue() {
		return true;
	}

	@Override
	public Object getWrongValue() {
		// A plain integer is returned where a reference object is expected.
		return 100500;
	}

	/**
	 * Generate new value for reference field
	 *
	 * @param oldValue
	 *            The original value of field
	 * @return Generated updated value
	 */
	@Override
	public Object updateValue(Object oldValue) {
		String fieldName = field.getName();
		String entityName = field.getEntityName();
		if (fieldName.equals("list_root")) {
			// field list_root is skipped
			return null;
		}
		if (fieldName.equals("parent") && metadata.getEntities().getEntity(entityName).supportHierarchy()) {
			// handling of field parent
			return new ParentValueGenerator(metadata, field, useRandomValues).updateValue(oldValue);
		}
		FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();
		List<String> referenceEntityTypeNames = fieldTypeData.getTypes();
		String referenceEntityTypeName = getReferenceEntityType(referenceEntityTypeNames);
		Boolean isMultiple = fieldTypeData.getMultiple();

		if (referenceEntityTypeName.contains("list")) {
			return new ListValueGenerator(metadata, field, useRandomValues).updateValue(oldValue);
		} else if (DGEntityFactory.getDGEntity(metadata, entityName).ignoreField(fieldTypeData)) {
			if (isMultiple) {
				return new EntityDataCollection();
			} else {
				return null;
			}
		} else if (referenceEntityTypeNames.contains("data_visibility")) {
			return null;
		} else if (referenceEntityTypeNames.contains("user_tag")) {
			return new UserTagValueGenerator(metadata, field, useRandomValues).updateValue(oldValue);
		} else {
			// Updates never filter by related fields, so the lookup reads the target type
			// unfiltered, except that phases are still limited to the owning entity.
			HashMap<String, Object> relatedFields = new HashMap<String, Object>();
			return getEntityData(isMultiple, referenceEntityTypeName, relatedFields);
		}
	}
}
