/*
 * Builds business rules out of action, condition and event objects, posts each as a
 * "business_rule" entity through RestUtils and asserts a 201 response. The check methods then read
 * entities back and compare them with expected JSON through ExpectedEqualOrExistInActualValidator.
 * Most create methods resolve the entity's parent type and store it, together with the metadata,
 * in static fields. getValue and the single- or multi-value lookup in the set-field builder read
 * those fields, so a create method must run before getValue is called on its own.
 * getRelevantFields and generateAllValues supply the field names and values that these rules are
 * built from.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.admin.Workspace;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.HttpRequestBodyGeneratorUtils;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.DynamicFact;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.Event;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.AddCommentAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.CallURLAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.IAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.MultiValueSetFieldAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.SendEmailAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.SetMetadataAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.SingleValueSetFieldAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.actions.ValidateEntityAction;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Condition;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Expression;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Filter;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.FilterOperator;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.ICondition;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.LExpression;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.LogicalCondition;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.LogicalOperator;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.MetaUi;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Operator;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.RExpression;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Term;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.conditions.Unconditional;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules.DynamicRule;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules.IBusinessRule;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.rules.Rule;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.Fact;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.FactType;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.IValue;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.Literal;
import com.hp.mqm.qa.rest.api.datagenerator.businessRules.values.LiteralType;
import com.hp.mqm.qa.rest.api.datagenerator.model.DGEntityFactory;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntity;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.core.StatusCode;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.validators.RestDataValidator;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.ExpectedEqualOrExistInActualValidator;
import com.hp.mqm.qa.rest.api.validators.bodyvalidators.ExpectedEqualOrExistInActualValidator.ComparisonCondition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Business Rule Utilities
 */
public final class BusinessRuleUtils {

	/**
	 * Private constructor 
	 */
	private BusinessRuleUtils() {
		// prevents instantiation
	}

	/**
	 * thisMetadata
	 */
	private static IMetadata thisMetadata;

	/**
	 * entity
	 */
	private static String entity;

	/**
	 * comparisonCondition
	 */
	private static ComparisonCondition comparisonCondition;

	/**
	 * exist
	 */
	private static ComparisonCondition exist = ComparisonCondition.EXPECTED_EXIST_IN_ACTUAL;

	/**
	 * notExist
	 */
	private static ComparisonCondition notExist = ComparisonCondition.EXPECTED_NOT_EXIST_IN_ACTUAL;

	/**
	 * create Add Comment Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param event          Event
	 * @param comment        String
	 * @return RestData
	 */
	public static RestData createRule_AddComment(IMetadata metadata, String entityName, Event event, String comment) {
		// Wraps the single event in a one-element list so the list-based overload does all the
		// work.
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		return createRule_AddComment(metadata, entityName, events, comment);
	}
	
	/**
	 * create Add Comment Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param events         List&lt;Event&gt;
	 * @param comment        String
	 * @return RestData
	 */
	public static RestData createRule_AddComment(IMetadata metadata, String entityName, List<Event> events, String comment) {
		// Stores the parent type from getSubtypeOf in the shared entity field. Unlike the other
		// builders there is no "team" branch here, so entityName must name an entity that has a
		// subtype-of type.
		entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		IAction action = new AddCommentAction(comment);
		// Unconditional means the comment is added on every listed event, with no test on the
		// entity's fields.
		ICondition condition = new Unconditional();
		Rule rule = new Rule(entityName, action, condition, events);
		// The JSON from rule.getRule() becomes the body of a new business_rule entity. The status
		// validator fails the call unless the server answered 201, and only then is the response
		// returned.
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}		

	/**
	 * create Send Email Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param mailingList    List&lt;String&gt;
	 * @param events         List&lt;Event&gt;
	 * @return RestData
	 */
	public static RestData createRule_SendEmail(IMetadata metadata, String entityName, List<String> mailingList, List<Event> events) {
		// Delegates with an empty subject string.
		return createRule_SendEmail(metadata, entityName, mailingList, "", events);
	}	

	/**
	 * create Send Email Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param mailingList    List&lt;String&gt;
	 * @param subject        String
	 * @param events         List&lt;Event&gt;
	 * @return RestData
	 */
	public static RestData createRule_SendEmail(IMetadata metadata, String entityName, List<String> mailingList, String subject, List<Event> events) {
		// "team" is used as it is. Any other name is mapped to its parent type, which is the type
		// the Fact objects below refer to.
		if (entityName.equals("team")) {
			entity=entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		List<Fact> facts = new ArrayList<Fact>(); 
		// Each recipient string becomes an ENTITY_FIELD fact on the entity, so the list holds
		// field names whose values receive the mail, for example ["owner"]. An empty list still
		// posts a rule, only with no recipient facts.
		for (String recipient : mailingList) {
			facts.add(new Fact(FactType.ENTITY_FIELD, entity, recipient));
		}
		IAction action = new SendEmailAction(facts, subject);
		ICondition condition = new Unconditional();
		Rule rule = new Rule(entityName, action, condition, events);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}	

	/**
	 * create Call URL Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param url            String
	 * @param event          Event
	 * @return RestData
	 */
	public static RestData createRule_CallURL(IMetadata metadata, String entityName, String url, Event event) {
		// Wraps the single event in a one-element list before delegating.
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		return createRule_CallURL(metadata, entityName, url, events);
	}	
	
	/**
	 * create Call URL Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param url            String
	 * @param events         List&lt;Event&gt;
	 * @return RestData
	 */
	public static RestData createRule_CallURL(IMetadata metadata, String entityName, String url, List<Event> events) {
		// The URL action runs unconditionally on each listed event.
		IAction action = new CallURLAction(url);
		ICondition condition = new Unconditional();
		return createRule_CallURL(metadata, entityName, action, condition, events);
	}	

	/**
	 * create Call URL Rule in MQM
	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param action         IAction
	 * @param condition      ICondition
	 * @param events         List&lt;Event&gt;
	 * @return RestData
	 */
	public static RestData createRule_CallURL(IMetadata metadata, String entityName, IAction action, ICondition condition, List<Event> events) {
		// This general overload leaves the shared entity field unchanged and takes the action and
		// condition ready-built from the caller.
		Rule rule = new Rule(entityName, action, condition, events);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}	
	
	/**
	 * create Validate Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param inputString    String
	 * @param events         List&lt;Event&gt;
	 * @return RestData
	 */
	public static RestData createRule_Validate(IMetadata metadata, String entityName, String inputString, List<Event> events) {
		// inputString is the text the validate action carries.
		IAction action = new ValidateEntityAction(inputString);
		if (entityName.equals("team")) {
			entity = entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		// The condition compares the entity's name field with the literal "Validate Name". Only
		// entities with exactly that name trigger the validation.
		IValue fieldFact = new Fact(FactType.ENTITY_FIELD, entity, "name");
		IValue fact = new Literal(LiteralType.STRING, "Validate Name");
		ICondition condition = new Term().createCondition(Operator.EQUALS, fieldFact, fact);
		Rule rule = new Rule(entityName, action, condition, events);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}	
	
	/**
	 * create Related Entities Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param actionType     FactType
	 * @param events         List&lt;Event&gt;
	 * @param relatedEntity  String
	 * @param operator       Operator
	 * @param filterCount    String
	 * @return RestData
	 */
	public static RestData createRule_RelatedEntities(IMetadata metadata, String entityName, FactType actionType, List<Event> events, String relatedEntity, Operator operator, String filterCount) {
		// Delegates with null metaUiData, so the related-entities fact gets no filter text and an
		// empty MetaUi.
		return createRule_RelatedEntities(metadata, entityName, actionType, events, relatedEntity, null, operator, String.valueOf(filterCount));
	}
	
	/**
	 * create Related Entities Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param actionType     FactType
	 * @param events         List&lt;Event&gt;
	 * @param relatedEntity  String
	 * @param metaUiData     Map&lt;String, Object&gt;
	 * @param operator       Operator
	 * @param filterCount    String
	 * @return RestData
	 */
	public static RestData createRule_RelatedEntities(IMetadata metadata, String entityName, FactType actionType, List<Event> events, String relatedEntity, Map<String, Object> metaUiData, Operator operator, String filterCount) {
		// Same entity resolution as the other builders: "team" is used directly, other names
		// become their parent type.
		if (entityName.equals("team")) {
			entity = entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		IAction action;
		// Only VALIDATE_ENTITY produces an action. Every other FactType leaves action null, and it
		// is passed into Rule as null.
		switch (actionType) {
		case VALIDATE_ENTITY:
			action = new ValidateEntityAction("Validate Error Message");
			break;
		default:
			action = null;
			break;
		}
		// When metaUiData is null, value stays null and metaUi stays the empty MetaUi built here.
		String value = null;
		IValue metaUi = new MetaUi();
		if (metaUiData != null) {
			// The map is read under three keys. "operator" holds a FilterOperator and
			// "lExpression" the field name. "rExpression" holds a scalar for the comparison
			// operators and a list of maps for the set-based ones. A missing "lExpression" fails
			// on toString.
			FilterOperator metaUiOperator = (FilterOperator) metaUiData.get("operator");
			String filterField = metaUiData.get("lExpression").toString();
			LExpression lex = new LExpression().createExpression(FilterOperator.PROPERTY, filterField);
			Object rExValue = metaUiData.get("rExpression");
			RExpression rex;
			List<Expression> exs = new ArrayList<Expression>();
			// This list is only used by the list-based cases; a scalar rExpression leaves it null,
			// which is fine for EQUALS through GREATER_THAN.
			List<Map<String,Object>> rExValues = rExValue instanceof List ? (List<Map<String, Object>>) rExValue : null;
			// factValue collects a textual filter made of clauses, each ending in ';'. The
			// separator after the last clause is cut off at the substring step below.
			StringBuilder factValue = new StringBuilder();
			switch(metaUiOperator) {
				// Example: field "severity" with value "high" gives "severity='high';". After
				// trimming, "severity='high'" is what the fact receives.
				case EQUALS:
					exs.add(new Expression(FilterOperator.LITERAL, rExValue.toString()));
					rex = new RExpression().createExpression(exs);
					factValue.append(filterField + "='" + rExValue.toString() + "';");
					break;
				case NOT_EQUALS:
					exs.add(new Expression(FilterOperator.LITERAL, rExValue.toString()));
					rex = new RExpression().createExpression(exs);
					factValue.append(filterField + "!='" + rExValue.toString() + "';");
					break;
				case LESS_THAN:
					exs.add(new Expression(FilterOperator.LITERAL, rExValue.toString()));
					rex = new RExpression().createExpression(exs);
					factValue.append(filterField + "<'" + rExValue.toString() + "';");
					break;
				case GREATER_THAN:
					exs.add(new Expression(FilterOperator.LITERAL, rExValue.toString()));
					rex = new RExpression().createExpression(exs);
					factValue.append(filterField + ">'" + rExValue.toString() + "';");
					break;
				// rExpression must be a list with at least two elements, read as lower then upper
				// bound through toString. Bounds 1 and 5 on field "f" give "f>='1';f<='5';",
				// trimmed later to "f>='1';f<='5'".
				case BETWEEN:
					Map<String, Expression> bounds = new HashMap<>();
					String lowerBound = ((List<Map<String, Object>>) rExValue).get(0).toString();
					String upperBound = ((List<Map<String, Object>>) rExValue).get(1).toString();
					bounds.put("lowerBound", new Expression(FilterOperator.LITERAL, lowerBound));
					bounds.put("upperBound", new Expression(FilterOperator.LITERAL, upperBound));
					rex = new RExpression().createExpression(bounds);
					factValue.append(filterField + ">='" + lowerBound + "';");
					factValue.append(filterField + "<='" + upperBound + "';");
					break;
				// With no break, control falls into ALL_IN, so the same parenthesised id list is
				// built after a leading "!".
				case NOT_IN:
					factValue.append("!");
				case ALL_IN:
					factValue.append("(");
					// Each map is both a literal expression and an id clause. Ids 7 and 9 on field
					// "f" build "(f={id=7};f={id=9};". The replace below turns this into
					// "(f={id=7};f={id=9});", which is trimmed to "(f={id=7};f={id=9})".
					rExValues.stream().forEach(rExvalue -> {
						exs.add(new Expression(FilterOperator.LITERAL, rExvalue));
						factValue.append(filterField + "={id=" + rExvalue.get("id") + "};");
					});
					rex = new RExpression().createExpression(exs);
					// The final ';' is replaced with ");". With an empty list the builder holds
					// "(", which becomes ");" and then ")" after trimming.
					factValue.replace(factValue.length() - 1, factValue.length(), ");");
					break;
				case IS_A_CHILD_OF:
					factValue.append("(");
					// Each path gets a trailing '*' and the clauses are joined with "||". Paths a
					// and b on field "f" build "(f={path='a*'}||f={path='b*'}||" before the last
					// two characters are replaced.
					rExValues.stream().forEach(rExvalue -> {
						exs.add(new Expression(FilterOperator.LITERAL, rExvalue));
						factValue.append(filterField + "={path='" + rExvalue.get("path") + "*'}||");
					});
					rex = new RExpression().createExpression(exs);
					// Removes the final "||" and closes with ");". The example becomes
					// "(f={path='a*'}||f={path='b*'});", trimmed to end at ')'.
					factValue.replace(factValue.length() - 2, factValue.length(), ");");
					break;
				// Other operators leave the builder empty. lastIndexOf then returns -1, and
				// substring(0, -1) throws StringIndexOutOfBoundsException, so the operator in
				// metaUiData must be one of the cases above.
				default:
					rex = null;
					break;
			}
			// Cuts the text at its last ';'. This drops the trailing separator and leaves the
			// earlier separators in place.
			value = factValue.toString().substring(0, factValue.lastIndexOf(";"));
			// Replaces the empty placeholder with a MetaUi that carries the operator and both
			// structured expressions.
			metaUi = new MetaUi(metaUiOperator, lex, rex);
		} 
		
		// value is the filter text built above, or null when no metaUiData was given.
		IValue fact = new Fact(FactType.RELATED_ENTITIES, entity, relatedEntity, value);
		IValue literal = new Literal(LiteralType.NUMBER, filterCount);
		// The filter condition compares the related-entity fact against filterCount, read as a
		// number, using operator. metaUi carries the structured form of the same filter.
		ICondition condition = new Filter().createCondition(operator, metaUi, literal, fact);
		
		Rule rule = new Rule(entityName, action, condition, events);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}	

	
	/**
	 * create Make Required Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param isRequired     Boolean
	 * @return RestData
	 */
	public static RestData createRule_MakeRequired(IMetadata metadata, String entityName, String fieldName, Boolean isRequired) {
		// Passes null for both operator and condition array, which generateCondition turns into an
		// Unconditional condition.
		return createRule_MakeRequired(metadata, entityName, fieldName, isRequired, null, null);
	}
	
	/**
	 * create Make Required Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param isRequired     Boolean
	 * @param operator       LogicalOperator
	 * @param conditionList  Condition...
	 * @return RestData
	 */
	public static RestData createRule_MakeRequired(IMetadata metadata, String entityName, String fieldName, Boolean isRequired, LogicalOperator operator, Condition... conditionList) {
		// Stores the metadata in the shared static field alongside the entity type set just below.
		thisMetadata = metadata;
		if (entityName.equals("team")) {
			entity = entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		// Unboxes isRequired, so a null Boolean throws NullPointerException. true sets the field's
		// "required" metadata to the literal "true".
		String literalValue = isRequired ? "true" : "false";
		IValue value = new Literal(LiteralType.BOOLEAN, literalValue);
		
		IValue fieldFact = new Fact(FactType.ENTITY_FIELD_METADATA, entity, fieldName, "required");
		IAction action = new SetMetadataAction(fieldFact, value);
		ICondition condition;
		condition = generateCondition(operator, conditionList);
		// Events are null here, so this metadata rule is built without an event list.
		IBusinessRule rule = new Rule(entityName, action, condition, null);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}
	
	/**
	 * create Make Read-Only Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param isReadOnly     Boolean
	 * @return RestData
	 */
	public static RestData createRule_MakeReadOnly(IMetadata metadata, String entityName, String fieldName, Boolean isReadOnly) {
		// Delegates with no logical operator and a null condition array, so the rule applies
		// unconditionally.
		return createRule_MakeReadOnly(metadata, entityName, fieldName, isReadOnly, null, null);
	}
	
	/**
	 * create Make Read-Only Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param isReadOnly     Boolean
	 * @param operator       LogicalOperator
	 * @param conditionList  Condition...
	 * @return RestData
	 */
	public static RestData createRule_MakeReadOnly(IMetadata metadata, String entityName, String fieldName, Boolean isReadOnly, LogicalOperator operator, Condition... conditionList) {
		thisMetadata = metadata;
		if (entityName.equals("team")) {
			entity = entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		// The mapping is inverted because the target metadata is "editable". isReadOnly true
		// writes "false", and isReadOnly false writes "true".
		String literalValue = isReadOnly ? "false" : "true";
		IValue value = new Literal(LiteralType.BOOLEAN, literalValue);
		
		IValue fieldFact = new Fact(FactType.ENTITY_FIELD_METADATA, entity, fieldName, "editable");
		IAction action = new SetMetadataAction(fieldFact, value);
		ICondition condition;
		condition = generateCondition(operator, conditionList);
		IBusinessRule rule = new Rule(entityName, action, condition, null);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}
	
	/**
	 * create Modify Lookup List Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param subList        List&lt;String&gt;
	 * @return RestData
	 */
	public static RestData createRule_ModifyLookupList(IMetadata metadata, String entityName, String fieldName, List<String> subList) {
		// Delegates with no operator and a null condition array, so the lookup-list rule is
		// unconditional.
		return createRule_ModifyLookupList(metadata, entityName, fieldName, subList, null, null);
	}
	
	/**
	 * create Modify Lookup List Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param subList        List&lt;String&gt;
	 * @param operator       LogicalOperator
	 * @param conditionList  Condition...
	 * @return RestData
	 */
	private static RestData createRule_ModifyLookupList(IMetadata metadata, String entityName, String fieldName, List<String> subList, LogicalOperator operator, Condition... conditionList) {
		thisMetadata = metadata;
		// There is no "team" branch here, so entityName must have a subtype-of type.
		entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();		
		// The metadata value is a DYNAMIC fact with "0", the same 0 that createDynamicFact
		// receives below.
		IValue value = new Fact(FactType.DYNAMIC, "0");
		
		IValue fieldFact = new Fact(FactType.ENTITY_FIELD_METADATA, entity, fieldName, "list");
		IAction action = new SetMetadataAction(fieldFact, value);
		ICondition condition;
		// fieldName is reused for the list's logical name, taken from the first entry between its
		// first and last '.'. "list_node.severity.high" gives "severity". An empty subList throws
		// IndexOutOfBoundsException. An entry with only one dot gives substring(2, 1), which
		// throws.
		fieldName = subList.get(0);
		fieldName = fieldName.substring(fieldName.indexOf(".") + 1, fieldName
				.lastIndexOf("."));
		Fact logicalName = new Fact(FactType.LIST_NAME, fieldName);
		List<Fact> items = new ArrayList<Fact>();
		// Every entry, in order, becomes a LIST_VALUE_NAME item of the dynamic fact.
		subList.forEach(listNode -> items.add(new Fact(FactType.LIST_VALUE_NAME, listNode)));
		DynamicFact dynamicFact = new DynamicFact().createDynamicFact(0, logicalName, items);
		condition = generateCondition(operator, conditionList);
		// DynamicRule carries the dynamic fact that a plain Rule has no place for.
		IBusinessRule rule = new DynamicRule(entityName, action, condition, null, dynamicFact);
		RestData restDataBR = RestUtils.createEntity(metadata, "business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}
	
	/**
	 * create Set Field Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param event          Event
	 * @param factType       FactType
	 * @return RestData
	 */
	public static RestData createRule_SetField(IMetadata metadata, String entityName, String fieldName, Event event, FactType factType) {
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		// With seven arguments the varargs parameter receives an empty array, not null. Operator
		// and field value are both null, so the factType switch decides the value.
		return createRule_SetField(metadata, entityName, fieldName, events, factType, null, null);
	}
	
	/**
	 * create Set Field Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param event          Event
	 * @param factType       FactType
	 * @param operator       Object
	 * @return RestData
	 */
	public static RestData createRule_SetField(IMetadata metadata, String entityName, String fieldName, Event event, FactType factType, Object operator) {
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		// The trailing null binds to the varargs parameter as a null array. The operator branch of
		// the private method therefore builds a single Term.
		return createRule_SetField(metadata, entityName, fieldName, events, factType, operator, null, null);
	}
	
	/**
	 * create Set Field Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param event          Event
	 * @param factType       FactType
	 * @param operator       Object
	 * @param fieldValue     String
	 * @return RestData
	 */
	public static RestData createRule_SetField(IMetadata metadata, String entityName, String fieldName, Event event, FactType factType, Object operator, String fieldValue) {
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		// The final null again makes conditionList a null array, so operator and fieldValue form a
		// single Term condition.
		return createRule_SetField(metadata, entityName, fieldName, events, factType, operator, fieldValue, null);
	}

	/**
	 * create Set Field Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param event          Event
	 * @param fieldValue     String
	 * @return RestData
	 */
	public static RestData createRule_SetField(IMetadata metadata, String entityName, String fieldName, Event event, String fieldValue) {
		List<Event> events = new ArrayList<Event>();
		events.add(event);
		// FactType.UNKNOWN with no operator sends fieldValue through getValue, which types the
		// value by the field's own type.
		return createRule_SetField(metadata, entityName, fieldName, events, FactType.UNKNOWN, null, fieldValue);
	}
	
	/**
	 * create Set Field Rule in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param fieldName      String
	 * @param events         List&lt;Event&gt;
	 * @param factType       FactType
	 * @param operator       Object
	 * @param fieldValue     String
	 * @param conditionList  Condition...
	 * @return RestData
	 */
	private static RestData createRule_SetField(IMetadata metadata, String entityName, String fieldName, List<Event> events,
			FactType factType, Object operator, String fieldValue, Condition... conditionList) {
		// thisMetadata and the entity type below must both be set before getValue and the
		// multiple-value lookup at the end of this method read them.
		thisMetadata = metadata;
		IValue fact;
		if (entityName.equals("team")) {
			entity = entityName;
		} else {
			entity = metadata.getEntities().getEntity(entityName).getSubtypeOf().type();
		}
		ICondition condition;
		IValue value;
		IValue setField;
		// realFieldName tracks which field the action actually writes. The single- or multi-value
		// choice at the end is made for that field.
		String realFieldName = fieldName;
		fact = null;
		// With no operator, the rule writes fieldName itself. With an operator, fieldName is only
		// tested in the condition and the action writes a fixed marker into name.
		if (operator == null) {
			setField = new Fact(FactType.ENTITY_FIELD, entity, fieldName);
			switch (factType) {
			// NOW copies the entity's own last_modified into the field. checkExpectedAction_Now
			// compares against that same field.
			case NOW:
				value = new Fact(FactType.ENTITY_FIELD, entity, "last_modified");
				condition = new Unconditional();
				break;
			// The CURRENT_USER fact is what checkExpectedAction_CurrentUser later expects as a
			// workspace_user reference.
			case CURRENT_USER:
				value = new Fact(factType);
				condition = new Unconditional();
				break;
			// The condition tests whether fieldName was modified. The action writes "Set Name
			// Action Taken" into name, the marker checkExpectedAction looks for.
			case ENTITY_FIELD_IS_MODIFIED:
				setField = new Fact(FactType.ENTITY_FIELD, entity, "name");
				realFieldName = "name";
				value = new Literal(LiteralType.STRING, "Set Name Action Taken");
				IValue fieldFact = new Fact(factType, entity, fieldName);
				condition = new Term().createCondition(fieldFact);
				break;
			case UNKNOWN:
			default:
				// getValue depends on the entity type stored just above for its field lookup.
				value = getValue(fieldName, fieldValue);
				condition = new Unconditional();
				break;
			}
		} else {
			IValue fieldFact;
			// A null condition array gives a single Term, in which operator must be an Operator.
			// Otherwise the conditions are combined and operator must be a LogicalOperator. A
			// mismatch throws ClassCastException.
			if (conditionList == null) {
				switch (factType) {
				case NOW:
				case CURRENT_USER:
					// NOW and CURRENT_USER compare the field against the dynamic fact itself
					// rather than a typed literal.
					fieldFact = new Fact(FactType.ENTITY_FIELD, entity, fieldName);
					fact = new Fact(factType);
					break;
				// ENTITY_ORIGINAL_FIELDS tests the field's original value. IS_EMPTY has no
				// right-hand operand, so fact stays null for it.
				case ENTITY_ORIGINAL_FIELDS:
					fieldFact = new Fact(factType, entity, fieldName);
					if (!operator.equals(Operator.IS_EMPTY)) {
						fact = getValue(fieldName, fieldValue);
					}
					break;
				default:
					fieldFact = new Fact(FactType.ENTITY_FIELD, entity, fieldName);
					fact = getValue(fieldName, fieldValue);
					break;
				}
				condition = new Term().createCondition((Operator) operator, fieldFact, fact);
			} else {
				condition = new LogicalCondition().createCondition((LogicalOperator) operator, conditionList);
			}
			// Every conditional variant sets name to the same marker, so one check method can
			// verify that the condition fired.
			setField = new Fact(FactType.ENTITY_FIELD, entity, "name");
			realFieldName = "name";
			value = new Literal(LiteralType.STRING, "Set Name Action Taken");
		}
		IAction action;
		// Reads the multiple flag of the field actually being set. A null flag would fail on
		// unboxing.
		Boolean multiple = thisMetadata.getFields(entity).getField(realFieldName).getFieldTypeData().getMultiple();
		if (multiple) {
			action = new MultiValueSetFieldAction(setField, value);
		} else {
			action = new SingleValueSetFieldAction(setField, value);
		}
		Rule rule = new Rule(entityName, action, condition, events);
		RestData restDataBR = RestUtils.createEntity(metadata,
				"business_rule", rule.getRule());
		new StatusCodeValidator().validate(restDataBR, StatusCode.CREATED_201);
		return restDataBR;
	}
	
	/**
	 * check Expected Action in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param entityId       String
	 * @param shouldExist    Boolean
	 */
	public static void checkExpectedAction(IMetadata metadata, String entityName, String entityId, Boolean shouldExist) {
		// Expects the marker that the conditional set-field rules write into name.
		checkExpectedAction_SetField(metadata, entityName, entityId, "name", "Set Name Action Taken", shouldExist);
	}
	
	/**
	 * check Expected Action in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param entityId       String
	 * @param fieldName      String
	 * @param shouldExist    Boolean
	 */
	public static void checkExpectedAction_SetField(IMetadata metadata, String entityName, String entityId, 
			String fieldName, Boolean shouldExist) {
		// Passes a null expected value, which the next overload turns into an expectation of null
		// for the field.
		checkExpectedAction_SetField(metadata, entityName, entityId, fieldName, null, shouldExist);
	}
	
	/**
	 * check Expected Action in MQM

	 * @param metadata            IMetadata
	 * @param entityName          String
	 * @param entityId            String
	 * @param fieldName           String
	 * @param expectedFieldValue  Object
	 * @param shouldExist         Boolean
	 */
	@SuppressWarnings("unchecked")
	public static void checkExpectedAction_SetField(IMetadata metadata, String entityName, String entityId, 
			String fieldName, Object expectedFieldValue, Boolean shouldExist) {
		// Reads only fieldName through the fields query, so the response body stays small for the
		// comparison.
		RestData readEntity = RestUtils.readEntity(metadata, entityName, entityId, "fields=" + fieldName);	
		Map<String, Object> expected = new HashMap<String, Object>();
		if (expectedFieldValue != null) {
			Map<String, Object> setField = new HashMap<String, Object>();
			setField.put(fieldName, expectedFieldValue);
			expected.put(fieldName, setField.get(fieldName));

		} else {
			// With no expected value, the field is expected to be empty, as the set-field rule
			// created without a value leaves it.
			expected.put(fieldName, null);
		}
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);
		expectedResponse.setBody(JsonUtils.serializeObjectToJsonString(expected));
		// The shared comparisonCondition is overwritten on each call. shouldExist false makes the
		// validator require that the expected pair is absent.
		comparisonCondition = shouldExist ? exist : notExist;
		new ExpectedEqualOrExistInActualValidator().validate(metadata, readEntity, expectedResponse, comparisonCondition);
	}
	
	/**
	 * check Expected Action in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param entityId       String
	 * @param fieldName      String
	 * @param shouldExist    Boolean
	 */
	public static void checkExpectedAction_CurrentUser(IMetadata metadata, String entityName, String entityId, 
			String fieldName, Boolean shouldExist) {
		// Reads the whole entity. The expected value is the map from getCurrentUser, of type
		// workspace_user with the default user id.
		RestData readEntity = RestUtils.readEntityById(metadata, entityName, entityId);
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put(fieldName, getCurrentUser());
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);
		expectedResponse.setBody(JsonUtils.serializeObjectToJsonString(expected));
		comparisonCondition = shouldExist ? exist : notExist;
		new ExpectedEqualOrExistInActualValidator().validate(metadata, readEntity, expectedResponse, comparisonCondition);
	}

	/**
	 * check Expected Action in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param entityId       String
	 * @param fieldName      String
	 * @param shouldExist    Boolean
	 */
	@SuppressWarnings("unchecked")
	public static void checkExpectedAction_Now(IMetadata metadata, String entityName, String entityId, 
			String fieldName, Boolean shouldExist) {
		RestData readEntity = RestUtils.readEntityById(metadata, entityName, entityId);	
		// The expected value comes from the same response's last_modified. The check passes only
		// when the field matches it exactly, seconds included.
		Map<String, Object> setField = JsonUtils.readJsonToMap(readEntity.getResponse().getBody());
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put(fieldName, setField.get("last_modified"));
	
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);
		expectedResponse.setBody(HttpRequestBodyGeneratorUtils.getJsonString(expected));
		comparisonCondition = shouldExist ? exist : notExist;
		new ExpectedEqualOrExistInActualValidator().validate(metadata, readEntity, expectedResponse, comparisonCondition);
	}

	
	/**
	 * check Expected Action in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param entityId       String
	 * @param fieldName      String
	 * @param shouldExist    Boolean
	 */
	@SuppressWarnings("unchecked")
	public static void checkExpectedAction_Now_IgnoreSeconds(IMetadata metadata, String entityName, String entityId, 
			String fieldName, Boolean shouldExist) {
		RestData readEntity = RestUtils.readEntityById(metadata, entityName, entityId);	
		Map<String, Object> setField = JsonUtils.readJsonToMap(readEntity.getResponse().getBody());
		
		// Both timestamps come from one read. The comparison tolerates a difference of up to two
		// seconds and fails by throwing.
		compareDateTimeIgnoreSeconds((String)  setField.get("last_modified") , (String)  setField.get(fieldName));
	}

	/**
	 * compare DateTime IgnoreSeconds

	 * @param expected  String
	 * @param actual    String
	 */
	private static void compareDateTimeIgnoreSeconds(String expected, String actual) {

		Date expectedDate;
		Date actualDate;
		try {
			// The pattern quotes 'Z' as a literal, so both strings are parsed in the same default
			// time zone and their difference is unaffected. A null or differently formatted string
			// is rethrown as a RuntimeException.
			expectedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(expected);
			actualDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(actual);
		} catch (Exception e) {
			throw new RuntimeException("Parsing date value exception"+ e.getMessage());
		} 
		long expectedTime = expectedDate.getTime();
		long actualTime = actualDate.getTime();
		// TimeUnit.convert truncates toward zero. Because the pattern has no fractional seconds,
		// the difference is always whole seconds.
		long diffTimeSeconds = TimeUnit.SECONDS.convert(Math.abs(expectedTime-actualTime), TimeUnit.MILLISECONDS);
		// For example, 10:00:01 against 10:00:03 is 2 seconds and passes. Against 10:00:04 it is 3
		// seconds and throws.
		if (diffTimeSeconds > 2)
			throw new RuntimeException(String.format("time mismatch %s != %s ", expected, actual));
	}

	
	/**
	 * check Expected Action in MQM

	 * @param metadata         IMetadata
	 * @param entityName       String
	 * @param entityId         String
	 * @param serverInput      String
	 */
	@SuppressWarnings("unchecked")
	public static void checkExpectedAction_CallURL(IMetadata metadata, String entityName, String entityId, String serverInput) {
		RestData readEntity = RestUtils.readEntityById(metadata, entityName, entityId);	
		Map<String, Object> expected = new HashMap<String, Object>();
		Map<String, Object> response = JsonUtils.readJsonToMap(readEntity.getResponse().getBody());
		Map<String, Object> setField = new HashMap<String, Object>();
		String submissionMode;
		//Get values from json string
		if (serverInput == null) {
			submissionMode = "NoHttpResponseException: The target server failed to respond";
			expected.putAll(response);
		} else {
			// serverInput is JSON giving entityType, entityId and submissionMode. setField is
			// cleared afterwards so the delete case can reuse it for its body.
			setField = JsonUtils.readJsonToMap(serverInput);
			expected.put("type", JsonUtils.getEntityValue(setField, "entityType"));
			expected.put("id", JsonUtils.getEntityValue(setField, "entityId"));
			submissionMode = JsonUtils.getEntityValue(setField, "submissionMode").toString();
			setField.clear();
		}
		
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);		
		//Update expected values response based on submission mode
		switch (submissionMode) {
		// After an update, the entity is also expected to carry the name "Name Updated".
		case "after-update-entity":
			expected.put("name", "Name Updated");
			break;
		// After a delete, the read is expected to return 404 with a body naming entity_type and
		// entity_id, the id compared as a string.
		case "after-delete-entity":
			expectedResponse = new ExpectedData(StatusCode.NOT_FOUND_404);
			setField.put("entity_type", expected.get("type"));
			setField.put("entity_id", String.valueOf(expected.get("id")));
			expected.clear();
			expected.putAll(setField);
			break;
		// In the no-response case the expected status is whatever the read returned, and the
		// expected body is the response itself.
		case "NoHttpResponseException: The target server failed to respond":
			expectedResponse = new ExpectedData(readEntity.getResponse().getStatusCode());
			setField.put("entity_type", expected.get("type"));
			setField.put("entity_id", String.valueOf(expected.get("id")));
			expected.clear();
			expected.putAll(response);
			break;
		// Other modes only expect the type and id taken from serverInput.
		default:
			break;
		}
		expectedResponse.setBody(HttpRequestBodyGeneratorUtils.getJsonString(expected));
		// A 200 or 201 expectation is checked as "expected exists in actual". Any other status
		// goes to RestDataValidator with the expected status and body.
		if (expectedResponse.getStatusCode().isEqual(StatusCode.OK_200) ||
			expectedResponse.getStatusCode().isEqual(StatusCode.CREATED_201)){
			comparisonCondition = exist;
			new ExpectedEqualOrExistInActualValidator().validate(metadata, readEntity, expectedResponse, comparisonCondition);
		} else {
			new RestDataValidator().validate(readEntity, expectedResponse);
		}
	}

	/**
	 * check Expected Action in MQM

	 * @param metadata           IMetadata
	 * @param entityName         String
	 * @param entityId           String
	 * @param ownerFieldName     String
	 * @param expectedComment    String
	 * @param shouldExist        Boolean
	 */
	public static void checkExpectedAction_AddComment(IMetadata metadata, String entityName, String entityId, 
			String ownerFieldName, String expectedComment, Boolean shouldExist) {
		// One condition covers both checks, so shouldExist false requires both has_comments true
		// and the comment text to be absent.
		comparisonCondition = shouldExist ? exist : notExist;
		Map<String, Object> expected = new HashMap<String, Object>();
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);
		RestData readEntity = RestUtils.readEntity(metadata, entityName, entityId, "fields=has_comments");
		expected.put("has_comments", true);
		expectedResponse.setBody(JsonUtils.serializeObjectToJsonString(expected));
		//check entity has_comment is true
		new ExpectedEqualOrExistInActualValidator().validate(metadata, readEntity, expectedResponse, comparisonCondition);
		// Percent-decoded, the query selects comments whose owner field references the entity, for
		// example query="owner_work_item={id=12}", and returns only their text field.
		String query = "expand=$all%7D&fields=text&query=%22" + ownerFieldName + "%3D%7Bid%3D" + entityId + "%7D%22";
		RestData comment = RestUtils.readEntityWithQuery(metadata, "comment", query);
		expected.clear();
		expected.put("text", expectedComment);
		expectedResponse.setBody(JsonUtils.serializeObjectToJsonString(expected));
		//check entity has correct comment
		new ExpectedEqualOrExistInActualValidator().validate(metadata, comment, expectedResponse, comparisonCondition);
	}

	/**
	 * check Expected Action in MQM
	 * @param metadata           IMetadata
	 * @param entityName         String
	 * @param entityId           String
	 * @param fieldName          String
	 * @param expectedValue      Object
	 */
	@SuppressWarnings("unchecked")
	public static void checkExpectedAction_SetMetadata(IMetadata metadata, String entityName, String entityId, String fieldName, Object expectedValue) {
		// Builds the GET by hand so it can carry the client-type header along with Accept.
		// restData then holds the response the validator reads.
		RestData restData = new RestData();
		restData.getRequest().setMethod(Method.GET);
		restData.getRequest().setUrl(UrlManager.getUrl(metadata, entityName, entityId));
		restData.getRequest().setEntityType(entityName);
		restData.getRequest().setQuery("fields=" + fieldName);
		restData.getRequest().addHeader("Accept", "application/json");
		restData.getRequest().addHeader("HPECLIENTTYPE", "HPE_MQM_UI");
		RestClient.sendRequest(restData);
		Map<String, Object> setField = new HashMap<String, Object>();
		// The expected body is {fieldName: {name: expectedValue}}, so expectedValue is matched
		// against the name of the referenced item. It is always checked as existing.
		setField.put("name", expectedValue);
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put(fieldName, setField);
		ExpectedData expectedResponse = new ExpectedData(StatusCode.OK_200);
		expectedResponse.setBody(HttpRequestBodyGeneratorUtils.getJsonString(expected));
		new ExpectedEqualOrExistInActualValidator().validate(metadata, restData, expectedResponse, exist);
	}
	
	/**
	 * generate Condition 

	 * @param operator        LogicalOperator
	 * @param conditionList   Condition...
	 * @return ICondition
	 */
	private static ICondition generateCondition(LogicalOperator operator, Condition... conditionList) {
		ICondition condition;
		// With no operator and a null array the result is Unconditional. With no operator and an
		// array, only its first element is used, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		if (operator == null) {
			if (conditionList == null) {
				condition = new Unconditional();
			} else {
				condition = conditionList[0];
			}
		} else {
			// With an operator, all given conditions are combined under it.
			condition = new LogicalCondition().createCondition(operator, conditionList);
		}
		return condition;	
	}
	
	/**
	 * delete All Business Rules in MQM
	 * @param metadata   IMetadata
	 */
	public static void deleteAllBusinessRules(IMetadata metadata) {
		// Deletes every business_rule entity and asserts a 200 response.
		RestData restDataDelete = RestUtils.deleteAllEntities_DO_NOT_USE_UNLESS_YOU_HAVE_NO_OTHER_SOLUTION(metadata, "business_rule");
		new StatusCodeValidator().validate200(restDataDelete);
	}
	
	/**
	 * get Value
	
	 * @param field      String
	 * @param value      String
	 * @return IValue
	 */
	public static IValue getValue(String field, String value) {
		IValue result;
		// Relies on the shared entity type and metadata from an earlier create call. The field's
		// type name selects the kind of IValue.
		String fieldTypeMqm = thisMetadata.getFields(entity).getField(field).getFieldTypeMqm().toString();
		switch(fieldTypeMqm) {
			case "date":
			case "date_time":
				result = new Literal(LiteralType.DATE, value);
				break;
			case "number":
			case "integer":
			case "long":
			case "float":
				result = new Literal(LiteralType.NUMBER, value);
				break;
			case "boolean":
				result = new Literal(LiteralType.BOOLEAN, value);
				break;
			case "string":
			case "memo":
				result = new Literal(LiteralType.STRING, value);
				break;
			case "reference":
				// Uses the first allowed reference type and maps a subtype to its parent type. The
				// local entity variable shadows the static field, hence the qualified name in the
				// default case.
				List<String> fieldTypes = thisMetadata.getFields(entity).getField(field).getFieldTypeData().getTypes();
				String fieldType = fieldTypes.get(0);
				IEntity entity = thisMetadata.getEntities().getEntity(fieldType);
				if (entity.supportSubtypeOf()) {
					fieldType = entity.getSubtypeOf().type();
				}
				switch(fieldType) {
					// List nodes and users become typed facts, description an HTML literal, and
					// any other target an ENTITY_REFERENCE with the resolved type and value.
					case "list_node":
						result = new Fact(FactType.LIST_VALUE, value);
						break;
					case "workspace_user":
						result = new Fact(FactType.USERS, value);
						break;
					case "description":
						result = new Literal(LiteralType.HTML, value);
						break;
					default:
						result = new Fact(FactType.ENTITY_REFERENCE, fieldType, value);
						break;					
				}
				break;
			case "custom":
			default:
				// For "custom" and unrecognised types, value is placed where a field name goes in
				// an ENTITY_FIELD fact on the shared entity type.
				result = new Fact(FactType.ENTITY_FIELD, BusinessRuleUtils.entity, value);
				break;
		}
		
		return result;
	}
		

	/**
	 * get Relevant Fields in MQM

	 * @param metadata       IMetadata
	 * @param entityName     String
	 * @param factType       FactType
	 * @return List&lt;String&gt;
	 */
	public static List<String> getRelevantFields(IMetadata metadata, String entityName, FactType factType) {
		// Keeps only business-rule fields that are also visible, in the order of the business-rule
		// list.
		List<String> fields = metadata.getFields(entityName).getBusinessRuleFields();
		List<String> visibleFields = metadata.getFields(entityName).getVisibleFields();
		fields.retainAll(visibleFields);
		List<String> relevantFields = new ArrayList<String>();
		for (String fieldName : fields) {
			String type = metadata.getFields(entityName).getField(fieldName).getFieldTypeMqm().toString();
			// These two fields and all boolean fields are left out for every FactType.
			if (fieldName.equals("automation_status") 
					|| fieldName.equals("blocked_reason") 
					|| type.equals("boolean")) {
				continue;
			}
			// A field counts as editable only when it is editable and not final.
			Boolean isEditable = metadata.getFields(entityName).getField(fieldName).isEditable() && !metadata.getFields(entityName).getField(fieldName).isFinal();
			switch (factType) {
			case CURRENT_USER:
			// Only user-role fields qualify, and designer only when it is editable.
			case SEND_EMAIL:
				if (fieldName.equals("owner") 
						|| fieldName.equals("detected_by") 
						|| fieldName.equals("team_lead")
						|| (fieldName.equals("designer") && isEditable) ) {
					relevantFields.add(fieldName);	
				}
				break;
			case NOW:
				// Date and date-time fields qualify unless they are one of the three creation or
				// modification timestamps.
				if ((type.equals("date_time") || type.equals("date")) 
						&& !fieldName.equals("created") 
						&& !fieldName.equals("creation_time") 
						&& !fieldName.equals("last_modified")) { 
					relevantFields.add(fieldName);	
				}
				break;
			case ENTITY_FIELD_IS_MODIFIED:
			case ENTITY_ORIGINAL_FIELDS:
			case MAKE_READ_ONLY:
			case UNKNOWN:
				if (isEditable) {
					relevantFields.add(fieldName);
				}
				break;
			// Fields that are already required are excluded, since a make-required rule would not
			// change them.
			case MAKE_REQUIRED:
				if (isEditable && !metadata.getFields(entityName).getField(fieldName).isRequired()) {
					relevantFields.add(fieldName);
				}
				break;
			// Multi-valued references qualify unless they may point to list nodes or users.
			case RELATED_ENTITIES:
				if (type.equals("reference") 
						&& metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getMultiple() 
						&& !metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getTypes().contains("list_node") 
						&& !metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getTypes().contains("workspace_user")) {
					relevantFields.add(fieldName);
				}
				break;
			// A reference whose first allowed type is list_node qualifies.
			case MODIFY_LOOKUP_LIST:
				if (metadata.getFields(entityName).getField(fieldName).isReference()) {
					FieldTypeData fieldTypeData = metadata.getFields(entityName).getField(fieldName).getFieldTypeData();
					List<String> referenceTypes = fieldTypeData.getTypes();
					if (referenceTypes.get(0).equals("list_node")) {
						relevantFields.add(fieldName);
					}
				}
				break;
			// Any other FactType keeps every field that passed the filters above.
			default:
				relevantFields.add(fieldName);
			}
		}
		return relevantFields;
	}
	
	/**
	 * generateAllValues
	
	 * @param metadata           IMetadata
	 * @param entityName         String
	 * @return Map&lt;String,Object&gt;
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> generateAllValues(IMetadata metadata, String entityName) {
		// valuesForRule holds one string per field for rule conditions. multiValueFields lists the
		// multi-valued references, and referenceFields holds id/type maps.
		Map<String, String> valuesForRule = new HashMap<String, String>();
		List<String> multiValueFields = new ArrayList<String>();
		Map<String, Object> referenceFields = new HashMap<String, Object>();
		RestData createEntity = new RestData();
		createEntity.getRequest().setMethod(Method.POST);
		// Asks for numeric ids and sends the client-type header with JSON content headers.
		createEntity.getRequest().setUrl(UrlManager.getUrl(metadata, entityName) + "?use_numeric_id=true");
		createEntity.getRequest().setEntityType(entityName);
		createEntity.getRequest().addHeader("Content-Type", "application/json");
		createEntity.getRequest().addHeader("Accept", "application/json");
		createEntity.getRequest().addHeader("HPECLIENTTYPE", "HPE_MQM_UI");
		// The generator builds the body for one entity with values in all of its fields.
		createEntity.getRequest().setBody(HttpRequestBodyGenerator.generateDataAllFields(metadata, entityName, 1));
		RestClient.sendRequest(createEntity);
		new StatusCodeValidator().validate(createEntity, StatusCode.CREATED_201);
		
		String responseBody = createEntity.getResponse().getBody();
		Map<String, Object> rmap = JsonUtils.readJsonToMap(responseBody);
		// The created entity is the first item of the response's collection.
		List<Map<String, Object>> list = JsonUtils.getCollection(rmap);
	
		Map<String, Object> generatedValues = list.get(0);
		
		for (Map.Entry<String, Object> field : generatedValues.entrySet()) {
			String fieldName = field.getKey().toString();
			// These two fields appear in none of the returned maps.
			if (fieldName.equals("automation_status") 
					|| fieldName.equals("access_granted")) {
				continue;
			} else if (field.getValue() == null || fieldName.equals("type")) {
				valuesForRule.put(fieldName, "");
				continue;
			} //end if field
			String fieldTypeMqm = metadata.getFields(entityName).getField(fieldName).getFieldTypeMqm().toString();
			if (fieldTypeMqm.equals("reference")) {
				List<String> fieldTypes = metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getTypes();
				String fieldType = fieldTypes.get(0);
				Boolean multiple = metadata.getFields(entityName).getField(fieldName).getFieldTypeData().getMultiple();
				Map<String, Object> map = (Map<String, Object>)field.getValue();
				// A multi-valued reference holds its own collection. An empty one drops the field
				// from every returned map, otherwise only the first item is used.
				if (multiple) {
					List<Map<String, Object>> mList = JsonUtils.getCollection(map);
					if(mList.size() == 0) {
						continue;
					} else {
						map = mList.get(0);
						multiValueFields.add(fieldName);
					}
				}
				Map<String, Object> values  = new HashMap<String,Object>();
				// List nodes and phases are identified by logical_name, other references by id.
				if (!fieldType.equals("list_node") && !fieldType.equals("phase") ) {
					values.put("id", map.get("id"));
				} else {
					values.put("id", map.get("logical_name"));
				}
				// A subtype, when present, is preferred over type as the reference's type.
				if (map.containsKey("subtype")) {
					values.put("type", map.get("subtype"));
				} else {
					values.put("type", map.get("type"));
				}
				referenceFields.put(fieldName, values);
				valuesForRule.put(fieldName, map.get("id").toString());
				// The rule value is logical_name for list nodes, name for users and description,
				// and id otherwise.
				switch (fieldType) {
				case "list_node":
					valuesForRule.put(fieldName, map.get("logical_name").toString());
					break;
				case "workspace_user":
				case "description":
					valuesForRule.put(fieldName, map.get("name").toString());
					break;
				default: 
					valuesForRule.put(fieldName, map.get("id").toString());
					break;					
				}
				continue;
			} else {
				// Plain fields keep their value's toString form.
				valuesForRule.put(fieldName, field.getValue().toString());
			}
		} //end for
		// Returns the raw created entity and the three derived collections under fixed keys.
		Map<String, Object> allValues = new HashMap<String, Object>();
		allValues.put("generatedValues", generatedValues);	
		allValues.put("valuesForRule", valuesForRule);	
		allValues.put("multiValueFields", multiValueFields);	
		allValues.put("referenceFields", referenceFields);			
		return allValues;
	}
	
	/**
	 * get Current User
	
	 * @return Map&lt;String,Object&gt;
	 */
	public static Map<String, Object> getCurrentUser() {
		// Builds the reference map that the current-user check expects, from the workspace's
		// default user id.
		String id = Workspace.getInstance().getDefaultUserId();
		Map<String, Object> currentUser = new HashMap<String, Object>();
		currentUser.put("type", "workspace_user");
		currentUser.put("id", id);
		return currentUser;
	}	
	
	/**
	 * update Entity Name And Phase
	
	 * @param metadata           IMetadata
	 * @param entityName         String
	 * @param entityId           String
	 */
	public static void updateEntityNameAndPhase(IMetadata metadata, String entityName, String entityId) {
		Map<String, Object> setFields = new HashMap<String,Object>();
		// The data generator supplies a fresh name for the entity type.
		setFields.put("name", DGEntityFactory.getDGEntity(metadata, entityName).getFieldValue("name"));
		HashMap<String, String> phaseOpened = new HashMap<String, String>();
		// The phase id is built from the entity name, so "defect" gives "phase.defect.opened".
		phaseOpened.put("id", "phase." + entityName + ".opened");
		phaseOpened.put("type", "phase");
		setFields.put("phase", phaseOpened);	
		String body = HttpRequestBodyGeneratorUtils.getJsonString(setFields);
		// Sends both fields in one update and asserts a 200 response.
		RestData updateEntity = RestUtils.updateEntity(metadata, entityName, entityId, body);
		new StatusCodeValidator().validate200(updateEntity);
	}
	
	/**
	 * validate Entity Phase Name To Opened
	
	 * @param metadata           IMetadata
	 * @param entityName         String
	 * @param entityId           String
	 * @return boolean
	 */
	public static boolean validateEntityPhase(IMetadata metadata, String entityName, String entityId) {
		// Reads the entity, parses its body as JSON and compares the id of its phase object with a
		// fixed phase id.
		RestData restData = RestUtils.readEntityById(metadata, entityName, entityId);
		JSONObject entityJson;
		if (restData.getResponse().getBody() != null) {
			entityJson = new JSONObject(restData.getResponse().getBody());
			if (entityJson.get("phase") != null) {
				return ((JSONObject)entityJson.get("phase")).get("id").equals("phase.defect.opened");
			}
		}
		// A null response body gives false.
		return false;
	}

}
