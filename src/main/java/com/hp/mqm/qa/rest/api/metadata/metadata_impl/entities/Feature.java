/*
 * Maps one feature entry of entity metadata to and from JSON with Jackson, and reports how two
 * such entries differ. Almost every property is a private field bound to a snake_case or camelCase
 * key through @JsonProperty. Keys with no matching field are kept in a catch-all map and written
 * back out at the top level. hasAdditionalProperties tells whether this entry or its root held
 * such unknown keys. compareToFeature joins the result of each CompareUtils check, one per
 * compared property, into a single report string.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Aspect;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.RelationsChain;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Feature {
    /**
     * Most fields start as an empty string, empty list, empty map, zero or false, so a JSON object
     * that lacks those keys still gives non-empty defaults. Fields with no initializer stay null
     * when their key is absent: supportSharing, deprecated, the naming strings single through
     * fieldNameInOwningEntity, supportsLabelOverrides and supported_conversions.
     */
    @JsonProperty("name")
    private String name = "";

    @JsonProperty("url")
    private String url = "";

    @JsonProperty("type")
    private String type = "";

    @JsonProperty("editable")
    private Boolean editable = false;

    @JsonProperty("relation_name")
    private String relationName = "";

    @JsonProperty("field_name")
    private String fieldName = "";

    @JsonProperty("direction")
    private String direction = "";

    /**
     * Held as an Integer but exposed through int accessors, so the getter unboxes it and the
     * setter cannot store null.
     */
    @JsonProperty("max_depth")
    private Integer maxDepth = 0;

    @JsonProperty("handle_items_manually")
    private Boolean handle_items_manually = false;

    @JsonProperty("root")
    private Root root = new Root();

    @JsonProperty("workspace_types")
    private List<String> workspaceTypes = new ArrayList<>();

    /**
     * Unlike editable this Boolean has no default, so it reads as null rather than false when the
     * key is missing.
     */
    @JsonProperty("support_sharing")
    private Boolean supportSharing;
    
    @JsonProperty("methods")
    private List<String> methods = new ArrayList<>();

    /**
     * Has a getter but no setter, so Jackson fills it straight through the field annotation.
     * compareToFeature does not check it.
     */
    @JsonProperty("methods_access_level")
    private Map<String, String> methods_access_level = new HashMap<>();

    @JsonProperty("access_level")
    private String accessLevel = "";

    @JsonProperty("prefer_async_delete")
    private String preferAsyncDelete = "";
    
    @JsonProperty("types")
    private List<String> types = new ArrayList<>();

    @JsonProperty("parent_types")
    private List<String> parentTypes = new ArrayList<>();

    @JsonProperty("child_types")
    private List<String> childTypes = new ArrayList<>();

    @JsonProperty("floatFactorizedFields")
    private List<String> floatFactorizedFields = new ArrayList<>();

    /**
     * Each element is a RelationsChain; compareToFeature compares these by their toString text
     * rather than by element equality.
     */
    @JsonProperty("related_field_names")
    private List<RelationsChain> relatedFieldNames = new ArrayList<>();

    @JsonProperty("default_fields")
    private List<String> defaultFields = new ArrayList<>();

    @JsonProperty("aspects")
    private List<Aspect> aspects = new ArrayList<>();

    @JsonProperty("supportedActions")
    private List<String> supportedActions = new ArrayList<>();

	/**
	 * This flag and the other support and notify booleans below it have no accessors at all.
	 * Jackson reads and writes them only through the field annotations, and compareToFeature
	 * checks none of them.
	 */
	@JsonProperty("supportAttributeChange")
	private boolean supportAttributeChange = false;

	@JsonProperty("supportPhaseChange")
	private boolean supportPhaseChange = false;

	@JsonProperty("supportNewComment")
	private boolean supportNewComment = false;

	@JsonProperty("supportNewAttachment")
	private boolean supportNewAttachment = false;

	@JsonProperty("supportCommitInFailedRun")
	private boolean supportCommitInFailedRun = false;

	@JsonProperty("supportTestFailedInRun")
	private boolean supportTestFailedInRun = false;

	@JsonProperty("supportPlanChange")
	private boolean supportPlanChange = false;

	@JsonProperty("supportPPRFailed")
	private boolean supportPPRFailed = false;

	@JsonProperty("notifyInAppNotification")
	private boolean notifyInAppNotification = false;

	@JsonProperty("notifyEmailNotification")
	private boolean notifyEmailNotification = false;

    /**
     * Field-only like the flags above: there is no accessor, and no comparison uses it.
     */
    @JsonProperty("use_id_conversion")
    private boolean use_id_conversion = false;

    /**
     * Starts as null. compareToFeature still passes it to CompareUtils.compareTo, so when neither
     * side has the key, null is compared with null.
     */
    @JsonProperty("deprecated")
    private String deprecated;

    @JsonProperty("is_can_be_duplicated_directly")
    private boolean isCanBeDuplicatedDirectly = false;

    @JsonProperty("support_duplicate_multiple_entities")
    private boolean supportDuplicateMultipleEntities = false;

    @JsonProperty("is_supports_remote")
    private boolean isSupportsRemote = false;

    /**
     * One of the few flags that defaults to true. Its getter exists, but it has no setter and is
     * not compared.
     */
    @JsonProperty("include_tags_in_new_entity")
    private boolean includeTagsInNewEntity = true;

    @JsonProperty("support_udfs")
    private boolean supportUdfs = true;

    @JsonProperty("single")
    private String single;

    @JsonProperty("plural")
    private String plural;

    @JsonProperty("single_capitalized")
    private String single_capitalized;

    @JsonProperty("plural_capitalized")
    private String plural_capitalized;

    @JsonProperty("initials")
    private String initials;

    @JsonProperty("supports_label_overrides")
    private Boolean supportsLabelOverrides;

    @JsonProperty("field_name_in_owning_entity")
    private String fieldNameInOwningEntity;

    /**
     * Excluded from normal mapping so the map is not written as its own nested key. Its entries
     * reach JSON only through the any-getter and any-setter below.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * A Set rather than a List, with no default, so it is null when the key is absent. It is not
     * part of compareToFeature.
     */
    @JsonProperty("supported_conversions")
    private Set<String> supported_conversions;

    /**
     * 
     * @return
     *     The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The url
     */
    @JsonProperty("url")
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 
     * @return
     *     The type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * 
     * @param type
     *     The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("editable")
    public Boolean isEditable() {
        return editable;
    }

    @JsonProperty("editable")
    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    /**
     * Like the other collection getters, this returns the field's own list, so changes a caller
     * makes to it change this feature.
     */
    @JsonProperty("methods")
    public List<String> getMethods() {
        return methods;
    }

    @JsonProperty("access_level")
    public String getAccessLevel() {
        return accessLevel;
    }

    @JsonProperty("prefer_async_delete")
    public String getPreferAsyncDelete() {
        return preferAsyncDelete;
    }
    
    @JsonProperty("methods_access_level")
    public Map<String, String> getMethodsAccessLevel() {
    	return methods_access_level;
    }

    @JsonProperty("methods")
    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    @JsonProperty("workspace_types")
    public List<String> getWorkspaceTypes() {
        return workspaceTypes;
    }

    @JsonProperty("workspace_types")
    public void setWorkspaceTypes(List<String> workspaceTypes) {
        this.workspaceTypes = workspaceTypes;
    }

    @JsonProperty("support_sharing")
    public Boolean getSupportSharing() {
        return supportSharing;
    }

    @JsonProperty("support_sharing")
    public void setSupportSharing(Boolean supportSharing) {
        this.supportSharing = supportSharing;
    }

    /**
     * 
     * @return
     *     The types
     */
    @JsonProperty("types")
    public List<String> getTypes() {
        return types;
    }

    /**
     * 
     * @param types
     *     The types
     */
    @JsonProperty("types")
    public void setTypes(List<String> types) {
        this.types = types;
    }

    /**
     * 
     * @return
     *     The root
     */
    @JsonProperty("root")
    public Root getRoot() {
        return root;
    }

    /**
     * 
     * @param root
     *     The root
     */
    @JsonProperty("root")
    public void setRoot(Root root) {
        this.root = root;
    }

    @JsonProperty("relation_name")
    public String getRelationName() {
        return relationName;
    }

    @JsonProperty("relation_name")
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    @JsonProperty("parent_types")
    public List<String> getParentTypes() {
        return parentTypes;
    }

    @JsonProperty("parent_types")
    public void setParentTypes(List<String> parentTypes) {
        this.parentTypes = parentTypes;
    }

    @JsonProperty("child_types")
    public List<String> getChildTypes() {
        return childTypes;
    }

    @JsonProperty("child_types")
    public void setChildTypes(List<String> childTypes) {
        this.childTypes = childTypes;
    }

    @JsonProperty("field_name")
    public String getFieldName() {
        return fieldName;
    }

    @JsonProperty("field_name")
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @JsonProperty("related_field_name")
    public List<RelationsChain> getRelatedFieldNames() {
        return relatedFieldNames;
    }

    /**
     * Unlike the other setters, the method name is singular, yet it replaces the whole
     * relatedFieldNames list. Passing null here would make compareToFeature fail, because that
     * method calls stream() on both lists without a null check.
     */
    @JsonProperty("related_field_names")
    public void setRelatedFieldName(List<RelationsChain> relatedFieldNames) {
        this.relatedFieldNames = relatedFieldNames;
    }

    @JsonProperty("default_fields")
    public List<String> getDefaultFields() {
        return defaultFields;
    }

    @JsonProperty("default_fields")
    public void setDefaultFields(List<String> defaultFields) {
        this.defaultFields = defaultFields;
    }

    @JsonProperty("direction")
    public String getDirection() {
        return direction;
    }

    @JsonProperty("direction")
    public void setDirection(String direction) {
        this.direction = direction;
    }

    @JsonProperty("aspects")
    public List<Aspect> getAspects() {
        return aspects;
    }

    @JsonProperty("aspects")
    public void setAspects(List<Aspect> aspects) {
        this.aspects = aspects;
    }

    @JsonProperty("floatFactorizedFields")
    public List<String> getFloatFactorizedFields() {
        return floatFactorizedFields;
    }

    @JsonProperty("floatFactorizedFields")
    public void setFloatFactorizedFields(List<String> floatFactorizedFields) {
        this.floatFactorizedFields = floatFactorizedFields;
    }

    /**
     * Unboxes maxDepth, which is never null through this class's setter and starts at 0.
     */
    @JsonProperty("max_depth")
    public int getMaxDepth() {
        return maxDepth;
    }

    @JsonProperty("max_depth")
    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @JsonProperty("supportedActions")
    public void setSupportedActions(List<String> supportedActions) {
        this.supportedActions = supportedActions;
    }

    @JsonProperty("supportedActions")
    public List<String> getSupportedActions() {
        return supportedActions;
    }

    @JsonProperty("deprecated")
    public String getDeprecated() {
    	return deprecated;
    }

    @JsonProperty("is_can_be_duplicated_directly")
    public boolean getIsCanBeDuplicatedDirectly() {
        return isCanBeDuplicatedDirectly;
    }

    @JsonProperty("support_duplicate_multiple_entities")
    public boolean getSupportDuplicateMultipleEntities() {
        return supportDuplicateMultipleEntities;
    }

    @JsonProperty("is_supports_remote")
    public boolean getIsSupportsRemote() {
        return isSupportsRemote;
    }

    @JsonProperty("single")
    public String getSingle() {
        return single;
    }

    @JsonProperty("single")
    public void setSingle(String single) {
        this.single = single;
    }

    @JsonProperty("plural")
    public String getPlural() {
        return plural;
    }

    @JsonProperty("plural")
    public void setPlural(String plural) {
        this.plural = plural;
    }

    @JsonProperty("single_capitalized")
    public String getSingleCapitalized() {
        return single_capitalized;
    }

    @JsonProperty("single_capitalized")
    public void setSingleCapitalized(String singleCapitalized) {
        this.single_capitalized = singleCapitalized;
    }

    @JsonProperty("plural_capitalized")
    public String getPluralCapitalized() {
        return plural_capitalized;
    }

    @JsonProperty("plural_capitalized")
    public void setPluralCapitalized(String pluralCapitalized) {
        this.plural_capitalized = pluralCapitalized;
    }

    @JsonProperty("initials")
    public String getInitials() {
        return initials;
    }

    @JsonProperty("initials")
    public void setInitials(String initials) {
        this.initials = initials;
    }

    @JsonProperty("supports_label_overrides")
    public Boolean getSupportsLabelOverrides() {
        return supportsLabelOverrides;
    }

    @JsonProperty("supports_label_overrides")
    public void setSupportsLabelOverrides(Boolean supportsLabelOverrides) {
        this.supportsLabelOverrides = supportsLabelOverrides;
    }

    @JsonProperty("supported_conversions")
    public Set<String> getSupportedConversions() {
        return supported_conversions;
    }

    @JsonProperty("supported_conversions")
    public void setSupportedConversions(Set<String> supportedConversions) {
        this.supported_conversions = supportedConversions;
    }

    /**
     * Returns the Boolean as stored; the default is false, but the setter accepts null.
     */
    @JsonProperty("handle_items_manually")
    public Boolean getHandleItemsManually() {
        return handle_items_manually;
    }

    @JsonProperty("handle_items_manually")
    public void setHandleItemsManually(Boolean handle_items_manually) {
        this.handle_items_manually = handle_items_manually;
    }

    /**
     * Jackson writes every entry of this map as a top-level key next to the declared properties,
     * so unknown keys survive a read-then-write round trip.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }



    /**
     * Jackson calls this for each JSON key that matches no declared property. Because the value
     * goes into a HashMap, a repeated unknown key keeps only the last value read.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("include_tags_in_new_entity")
    public boolean getIncludeTagsInNewEntity() {
        return includeTagsInNewEntity;
    }

    @JsonProperty("support_udfs")
    public boolean getSupportUdfs() {
        return supportUdfs;
    }

    /**
     * Reports whether any unrecognised JSON keys were collected, here or in the root object. It is
     * useful for spotting metadata keys this model does not map.
     */
    public boolean hasAdditionalProperties() {
        boolean result = false;

        // The |= form keeps earlier true results, so the root's answer can only add to this one
        // and never clear it.
        result |= !additionalProperties.isEmpty();
        // setRoot accepts null, so the root is asked only when one is present. A null root
        // contributes nothing, leaving the result to depend on this object's map alone.
        if (root != null) {
            result |= root.hasAdditionalProperties();
        }

        return result;
    }

    /**
     * Builds a text report of differences between this feature and other, where this is the
     * "current" side. Only the properties listed below are checked; aspects, supportedActions,
     * accessLevel, the access-level map and the flag fields are ignored. other must be non-null.
     */
    public String compareToFeature(Feature other) {
        // Format template shared by every check. Its three %s slots label the field, this
        // feature's value and other's value, and each message ends in a newline so findings stack
        // one per line.
        String errorMessage = "  in feature, [%s] field is different: current value [%s], Dynamo value [%s]\n";
        String result = "";

        // Scalar fields go through compareTo with the label first, then this value, then other's
        // value. The report lists findings in the same order as these calls.
        result += CompareUtils.compareTo(errorMessage, "name", name, other.name);
        result += CompareUtils.compareTo(errorMessage, "url", url, other.url);
        result += CompareUtils.compareTo(errorMessage, "type", type, other.type);
        result += CompareUtils.compareTo(errorMessage, "editable", editable, other.editable);
        result += CompareUtils.compareTo(errorMessage, "relationName", relationName, other.relationName);
        result += CompareUtils.compareTo(errorMessage, "fieldName", fieldName, other.fieldName);
        result += CompareUtils.compareTo(errorMessage, "direction", direction, other.direction);
        result += CompareUtils.compareTo(errorMessage, "maxDepth", maxDepth, other.maxDepth);
        result += CompareUtils.compareTo(errorMessage, "deprecated", deprecated, other.deprecated);
        // From here the labels switch to the JSON key names instead of the Java field names, so
        // report text mixes both styles.
        result += CompareUtils.compareTo(errorMessage, "is_can_be_duplicated_directly", isCanBeDuplicatedDirectly, other.isCanBeDuplicatedDirectly);
        result += CompareUtils.compareTo(errorMessage, "support_duplicate_multiple_entities", supportDuplicateMultipleEntities, other.supportDuplicateMultipleEntities);
        result += CompareUtils.compareTo(errorMessage, "is_supports_remote", isSupportsRemote, other.isSupportsRemote);
        result += CompareUtils.compareTo(errorMessage, "handle_items_manually", handle_items_manually, other.handle_items_manually);


        // The root is compared only by id and type, through getters called directly. Both
        // this.root and other.root must therefore be non-null, unlike in hasAdditionalProperties,
        // which checks for null.
        result += CompareUtils.compareTo(errorMessage, "Root id", root.getId(), other.root.getId());
        result += CompareUtils.compareTo(errorMessage, "Root type", root.getType(), other.root.getType());

        // Collections go through containsAll rather than compareTo, with this feature's list
        // passed before other's. That order matters if the check is one-directional.
        result += CompareUtils.containsAll(errorMessage, "methods", methods, other.methods);
        result += CompareUtils.containsAll(errorMessage, "workspaceTypes", workspaceTypes, other.workspaceTypes);
        result += CompareUtils.containsAll(errorMessage, "types", types, other.types);
        result += CompareUtils.containsAll(errorMessage, "parentTypes", parentTypes, other.parentTypes);
        result += CompareUtils.containsAll(errorMessage, "childTypes", childTypes, other.childTypes);
        result += CompareUtils.containsAll(errorMessage, "floatFactorizedFields", floatFactorizedFields, other.floatFactorizedFields);
        // Each RelationsChain is turned into its toString text before the check, so two chains
        // count as matching when their string forms match. Both relatedFieldNames lists must be
        // non-null for stream() to run.
        result += CompareUtils.containsAll(errorMessage, "related_field_names", relatedFieldNames.stream().map(RelationsChain::toString).collect(Collectors.toList()), other.relatedFieldNames.stream().map(RelationsChain::toString).collect(Collectors.toList()));

        result += CompareUtils.containsAll(errorMessage, "default_fields", defaultFields, other.defaultFields);

        // The result starts empty and only grows by what each check returns, so it is empty only
        // when every single check returned an empty string.
        return result;
    }
}
