/*
 * Holds one entity's metadata as Jackson reads it from JSON: plain scalar fields, a list of
 * Feature objects, and a side map for any keys not mapped to a field. Each supportX query scans
 * the feature list for one fixed feature name. Each getX accessor first calls its query and throws
 * a RuntimeException when the feature is absent; otherwise it copies selected fields of the
 * matching Feature into a new feature-specific object. compareToEntity and
 * containMetadataEntityFeatures treat this instance as the current metadata and their argument as
 * the baseline, and return readable difference text.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntity;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Duplicate;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IDefaultOrderBy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHasComments;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHierarchy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ILivesInWorkspace;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IMailing;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IOrdering;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IRest;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypeOf;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypes;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Labels;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.DefaultOrderBy;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.DuplicateImpl;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.HasComments;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Hierarchy;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.LabelsImpl;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.LivesInWorkspace;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Mailing;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Ordering;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Rest;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.SubtypeOf;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features.Subtypes;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When Jackson writes this object, null-valued properties are left out. The string fields start as
 * empty strings and canModifyLabel starts as false, so they are written unless a setter has stored
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Entity implements IEntity {

    /**
     * Starts as an empty list, so before any JSON is read every supportX call returns false except
     * supportAuditing. setFeatures stores the given list as is; a null list would make every loop
     * over features throw.
     */
    @JsonProperty("features")
    private List<Feature> features = new ArrayList<Feature>();
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("description")
    private String description = "";
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("can_modify_label")
    private Boolean canModifyLabel = false;
    @JsonProperty("label")
    private String label = "";
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @Override
    @JsonProperty("features")
    public List<Feature> getFeatures() {
        return features;
    }

    @JsonProperty("features")
    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * Returns the same field as canModifyLabel(); both read and write the JSON key
     * can_modify_label.
     */
    @JsonProperty("can_modify_label")
    public Boolean isCanModifyLabel() {
        return canModifyLabel;
    }

    @JsonProperty("can_modify_label")
    public void setCanModifyLabel(Boolean canModifyLabel) {
        this.canModifyLabel = canModifyLabel;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the live map, not a copy. Jackson spreads its entries as extra top-level properties
     * when writing.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * A repeated key overwrites the earlier value, because this is a plain HashMap put.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Exact, case-sensitive match on the feature name, stopping at the first hit. Every Feature in
     * the list must have a non-null name, because equals is called on it.
     */
    private Boolean isSupportFeature(String name) {
        Boolean result = false;
        for (Feature feature : features) {
            if (feature.getName().equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * When no feature has the name, this returns a freshly constructed Feature instead of null.
     * Callers therefore never get null, but they may get a blank default object.
     */
    private Feature getFeature(String name) {
        Feature result = new Feature();
        for (Feature feature : features) {
            if (feature.getName().equals(name)) {
                result = feature;
                break;
            }
        }
        return result;
    }

    /**
     * The interface-style accessors name(), label() and canModifyLabel() return the same fields as
     * the bean getters.
     */
    @Override
    public String name() {
        return name;
    }

    @Override
    public String label() {
        return label;
    }

    @Override
    public Boolean canModifyLabel() {
        return canModifyLabel;
    }

    @Override
    public Boolean supportBusinessRules() {
        return isSupportFeature("business_rules");
    }

    @Override
    public Boolean supportUdf() {
        return isSupportFeature("user_defined_fields");
    }

    @Override
    public Boolean supportAttachments() {
        return isSupportFeature("attachments");
    }

    @Override
    public Boolean supportActivityLifecycle() {
        return isSupportFeature("activation_lifecycle");
    }

    @Override
    public Boolean supportHasComments() {
        return isSupportFeature("comments");
    }

    @Override
    public Boolean supportBinaries() {
        return isSupportFeature("binaries");
    }

    @Override
    public Boolean supportOrdering() {
        return isSupportFeature("ordering");
    }

    @Override
    public Boolean supportGrouping() {
        return isSupportFeature("grouping");
    }

    @Override
    public Boolean supportPhases() {
        return isSupportFeature("phases");
    }

    @Override
    public Boolean supportMailing() {
        return isSupportFeature("mailing");
    }

    @Override
    public Boolean supportSubtypes() {
        return isSupportFeature("subtypes");
    }

    @Override
    public Boolean supportSubtypeOf() {
        return isSupportFeature("subtype_of");
    }

    @Override
    public Boolean supportRest() {
        return isSupportFeature("rest");
    }

    public Boolean supportLivesInWorkspace() {
        return isSupportFeature("lives_in_workspace");
    }

    @Override
    public  Boolean supportCopy(){
        return isSupportFeature("copy");
    }

    /**
     * Inverted test: auditing counts as supported unless a feature named non_auditable is present.
     * An entity with an empty feature list therefore reports auditing as supported.
     */
    @Override
    public Boolean supportAuditing() {
        return !isSupportFeature("non_auditable");
    }

    @Override
    public Boolean supportVersions() {
        return isSupportFeature("versioning");
    }

    @Override
    public Boolean supportDefaultOrderBy() {
        return isSupportFeature("default_order_by");
    }

    public Boolean supportDuplicate() {
        return isSupportFeature("duplicate");
    }

    @Override
    public Boolean supportHierarchy() {
        return isSupportFeature("hierarchy");
    }

    @Override
    public Boolean supportDraftMode()    {
        return isSupportFeature("draft_mode");
    }

    @Override
    public Boolean supportLabels() {
        return isSupportFeature("labels");
    }

    /**
     * Same pattern as the other getX methods: callers should check supportHasComments first, or
     * catch the RuntimeException. Each call builds a new result object from the first feature
     * named comments.
     */
    @Override
    public IHasComments getHasComments() {
        if (!supportHasComments()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"comments\" feature.");
        }
        Feature feature = getFeature("comments");
        HasComments result = new HasComments();
        result.setName(feature.getName());
        result.setRelationName(feature.getRelationName());
        return result;
    }

    /**
     * Type and id come from the feature's root object, which is read twice. The depth limit and
     * the parent and child type lists are passed through unchanged.
     */
    @Override
    public IHierarchy getHierarchy() {
        if (!supportHierarchy()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"hierarchy\"  feature.");
        }
        Feature feature = getFeature("hierarchy");
        Hierarchy result = new Hierarchy();
        result.setName(feature.getName());
        result.setType(feature.getRoot().getType());
        result.setId(feature.getRoot().getId());
        result.setParentTypes(feature.getParentTypes());
        result.setChildTypes(feature.getChildTypes());
        result.setMaxDepth(feature.getMaxDepth());
        return result;
    }

    @Override
    public IMailing getMailing() {
        if (!supportMailing()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"mailing\" feature.");
        }
        Feature feature = getFeature("mailing");
        Mailing result = new Mailing();
        result.setName(feature.getName());
        result.setUrl(feature.getUrl());
        return result;
    }

    @Override
    public ISubtypes getSubtypes() {
        if (!supportSubtypes()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"subtypes\" feature.");
        }
        Feature feature = getFeature("subtypes");
        Subtypes result = new Subtypes();
        result.setName(feature.getName());
        result.setTypes(feature.getTypes());
        result.setIsEditable(feature.isEditable());
        return result;
    }

    @Override
    public ISubtypeOf getSubtypeOf() {
        if (!supportSubtypeOf()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"subtype_of\" feature.");
        }
        Feature feature = getFeature("subtype_of");
        SubtypeOf result = new SubtypeOf();
        result.setName(feature.getName());
        result.setType(feature.getType());
        return result;
    }

    /**
     * EntityCollection.getEntityNameByCollectionName calls this on every entity it scans. It
     * throws for any entity that lacks a feature named rest.
     */
    @Override
    public IRest getRest() {
        if (!supportRest()) {
            throw new RuntimeException("The entity [" + this.name + "] not supports \"rest\" feature.");
        }
        Feature feature = getFeature("rest");
        Rest result = new Rest();
        result.setName(feature.getName());
        result.setUrl(feature.getUrl());
        result.setMethods(feature.getMethods());
        result.setMethodsAccessLevel(feature.getMethodsAccessLevel());
        result.setAccessLevel(feature.getAccessLevel());
        return result;
    }

    public ILivesInWorkspace getLivesInWorkspace() {
        if (!supportLivesInWorkspace()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"lives_in_workspace\" feature.");
        }
        Feature feature = getFeature("lives_in_workspace");
        LivesInWorkspace result = new LivesInWorkspace();
        result.setName(feature.getName());
        result.setWorkspaceTypes(feature.getWorkspaceTypes());
        result.setSupportSharing(feature.getSupportSharing());
        return result;
    }

    @Override
    public IOrdering getOrdering() {
        if (!supportOrdering()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"ordering\" feature.");
        }
        Feature feature = getFeature("ordering");
        Ordering result = new Ordering();
        result.setName(feature.getName());
        result.setAspect(feature.getAspects());
        return result;
    }

    @Override
    public IDefaultOrderBy getDefaultOrderBy() {
        if (!supportDefaultOrderBy()) { throw new RuntimeException("The entity [" + this.name + "] not support \"default order by\" feature."); }
        Feature feature = getFeature("default_order_by");
        DefaultOrderBy defaultOrderBy = new DefaultOrderBy();
        defaultOrderBy.setName(feature.getName());
        defaultOrderBy.setFieldName(feature.getFieldName());
        defaultOrderBy.setDirection(feature.getDirection());
        return defaultOrderBy;
    }

    /**
     * The three flag values are copied as the Feature holds them; nothing is derived or defaulted
     * here.
     */
    @Override
    public Duplicate getDuplicate() {
        if (!supportDuplicate()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"duplicate\" feature.");
        }
        Feature feature = getFeature("duplicate");
        DuplicateImpl result = new DuplicateImpl();
        result.setName(feature.getName());
        result.setIsCanBeDuplicatedDirectly(feature.getIsCanBeDuplicatedDirectly());
        result.setSupportDuplicateMultipleEntities(feature.getSupportDuplicateMultipleEntities());
        result.setIsSupportsRemote(feature.getIsSupportsRemote());
        return result;
    }

    /**
     * Copies the singular, plural, capitalised and initials forms, plus the override flag, into a
     * new LabelsImpl.
     */
    @Override
    public Labels getLabels() {
        if (!supportLabels()) {
            throw new RuntimeException("The entity [" + this.name + "] not support \"labels\" feature.");
        }
        Feature feature = getFeature("labels");
        LabelsImpl labels = new LabelsImpl();
        labels.setName(feature.getName());
        labels.setSingle(feature.getSingle());
        labels.setPlural(feature.getPlural());
        labels.setSingleCapitalized(feature.getSingleCapitalized());
        labels.setPluralCapitalized(feature.getPluralCapitalized());
        labels.setInitials(feature.getInitials());
        labels.setSupportLabelOverrides(feature.getSupportsLabelOverrides());
        return labels;
    }

    /**
     * True if this entity or any of its features carries JSON keys that were not mapped to a
     * field.
     */
    @Override
    public Boolean hasAdditionalProperties() {
        boolean result = false;
        // The non-short-circuit |= means every feature is still visited after the result is
        // already true. The outcome is the same either way.
        result |= !additionalProperties.isEmpty();

        for (Feature feature : features) {
            result |= feature.hasAdditionalProperties();
        }

        return result;
    }

    /**
     * Concatenates the toString of the entity's own map and of each feature's map with no
     * separator. For example, one unknown key x on the entity and y on a feature gives
     * "{x=1}{y=2}". When nothing is unmapped, the result is the empty string.
     */
    @Override
    public String getAdditionalPropertiesString() {
        String result = "";
        if (!additionalProperties.isEmpty()) {
            result += additionalProperties.toString();
        }
        for (Feature feature : features) {
            if (feature.hasAdditionalProperties()) {
                result += feature.getAdditionalProperties().toString();
            }
        }

        return result;
    }

    /**
     * `this` is the current entity and `other` is the baseline. Messages end with \r\n and are
     * indented two spaces under a header naming the baseline entity.
     */
    public String compareToEntity(Entity other) {
        // A current entity whose name is still the default empty string counts as missing. The
        // comparison stops here and returns the one-line absence message.
        if(name.isEmpty()) {

            return "entity [" + other.name + "] exist in baseline but not in current\r\n";
        }

        // A format template handed to CompareUtils, which fills in the field name, the baseline
        // value and the current value, in that order.
        String errorMessage = "  [%s] field is different: baseline value [%s], current value [%s]\r\n";

        String result = "";

        // Whatever CompareUtils returns for name and for type is appended before any feature
        // checks.
        result += CompareUtils.compareTo(errorMessage, "name", other.name, name);
        result += CompareUtils.compareTo(errorMessage, "type", other.type, type);

        // Only one direction is reported: a feature present in the baseline but missing from the
        // current entity. Extra features in the current entity, and features outside these nine,
        // are not reported.
        if (other.supportHasComments() && !supportHasComments()) {
            result += "  HasComments feature appear in baseline and not in current\r\n";
        }
        if (other.supportHierarchy() && !supportHierarchy()) {
            result += "  Hierarchy feature appear in baseline and not in current\r\n";
        }
        if (other.supportMailing() && !supportMailing()) {
            result += "  Mailing feature appear in baseline and not in current\r\n";
        }
        if (other.supportSubtypes() && !supportSubtypes()) {
            result += "  Subtypes feature appear in baseline and not in current\r\n";
        }
        if (other.supportSubtypeOf() && !supportSubtypeOf()) {
            result += "  SubtypeOf feature appear in baseline and not in current\r\n";
        }
        if (other.supportRest() && !supportRest()) {
            result += "  Rest feature appear in baseline and not in current\r\n";
        }
        if (other.supportLivesInWorkspace() && !supportLivesInWorkspace()) {
            result += "  LivesInWorkspace feature appear in baseline and not in current\r\n";
        }

        if (other.supportOrdering() && !supportOrdering()) {
            result += "  Ordering feature appear in baseline and not in current\r\n";
        }
        if (other.supportDefaultOrderBy() && !supportDefaultOrderBy()) {
            result += "  DefaultOrderBy feature appear in baseline and not in current\r\n";
        }

        // The header is added only when something was appended. For example, if the baseline
        // supports hierarchy and mailing, the current entity supports only mailing, and name and
        // type add nothing, the result is the header followed by the single Hierarchy line.
        if (!result.isEmpty()) {
            result = "entity [" + other.name + "] has the following differences:\r\n" + result;
        }

        return result;
    }
    /**
     * Concatenates the per-feature comparison text for each baseline feature, in list order.
     */
    public String containMetadataEntityFeatures(List<Feature> otherFeatures){
        String result = "";
        for (Feature otherFeature : otherFeatures) {
            result += containMetadataEntityFeature(otherFeature);
        }
        return result;
    }
    /**
     * Looks up this entity's feature by the baseline feature's name. When there is none,
     * compareToFeature runs against the blank default Feature from getFeature.
     */
    private String containMetadataEntityFeature(Feature otherFeature){
        String featureName = otherFeature.getName();
        Feature thisFeature = getFeature(featureName);
        return thisFeature.compareToFeature(otherFeature);
    }

    /**
     * Prints the label, not the name; an entity with an empty label prints as an empty string.
     */
    @Override
    public String toString(){
        return getLabel();
    }
}
