/*
 * Holds one aspect of an entity feature, bound from JSON by Jackson through the @JsonProperty
 * names on fields and setters, and reports how it differs from a baseline aspect. The getters
 * serve IAspect, and the setters carry the same JSON keys, so Jackson fills the fields through
 * them. compareTo checks the fields in a fixed order and joins one CompareUtils result per field,
 * so the report lists differences in that order. Ordering calls compareTo on the current aspect,
 * passing the baseline aspect that has the same name.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IAspect;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

public class Aspect implements IAspect {

    //isEditable deprecated , use editability instead
    @Deprecated
    @JsonProperty("isEditable")
    private Boolean isEditable = false;

    @JsonProperty("editability")
    private String editability;

    /**
     * The JSON key is idEditable, while the Java field and its accessors use isIdEditable.
     */
    @JsonProperty("idEditable")
    private Boolean isIdEditable = false;

    @JsonProperty("aspect_name")
    private String aspectName = "";

    /**
     * Starts as null rather than an empty string, so an aspect whose JSON has no access_level key
     * keeps null.
     */
    @JsonProperty("access_level")
    private String accessLevel = null;

    @JsonProperty("order_field_name")
    private String orderFieldName = "";

    @JsonProperty("context_field_name")
    private String contextFieldName = "";

    /**
     * Defaults to true, unlike the other Boolean flags, and has no accessor here; only compareTo
     * reads it.
     */
    @JsonProperty("is_visible_in_ui")
    private Boolean isVisibleInUI = true;

    @JsonProperty("englishVanillaLabel")
    private String englishVanillaLabel = null;

    @Override
    public Boolean getIsEditable() {
        return isEditable;
    }

    @JsonProperty("isEditable")
    public void setIsEditable(Boolean p_isEditable) {
        this.isEditable = p_isEditable;
    }

    @Override
    public Boolean getIsIdEditable() {
        return isIdEditable;
    }

    @JsonProperty("idEditable")
    public void setIsIdEditable(Boolean p_isIdEditable) {
        this.isIdEditable = p_isIdEditable;
    }

    @Override
    public String getAspectName() {
        return aspectName;
    }

    @JsonProperty("aspect_name")
    public void setAspectName(String p_aspectName) {
        this.aspectName = p_aspectName;
    }

    @Override
    public String getOrderFieldName() {
        return orderFieldName;
    }

    @JsonProperty("order_field_name")
    public void setOrderFieldName(String p_orderFieldName) {
        this.orderFieldName = p_orderFieldName;
    }

    @Override
    public String getAccessLevel() {
        return accessLevel;
    }

    @JsonProperty("access_level")
    public void setAccessLevel(String p_accessLevel) {
        this.accessLevel = p_accessLevel;
    }

    @Override
    public String getContextFieldName() {
        return contextFieldName;
    }

    @JsonProperty("context_field_name")
    public void setContextFieldName(String contextFieldName) {
        this.contextFieldName = contextFieldName;
    }

    @Override
    public String getEnglishVanillaLabel() {
        return null;
    }

    @JsonProperty("englishVanillaLabel")
    public void setEnglishVanillaLabel(String p_englishVanillaLabel) {
        this.englishVanillaLabel = p_englishVanillaLabel;
    }

    @Override
    public String getEditability() {
        return editability;
    }

    @JsonProperty("editability")
    public void setEditability(String editability) {
        this.editability = editability;
    }

    /**
     * Builds a multi-line report by appending, field by field, the CompareUtils result for this
     * aspect's value against the baseline's. The template's three %s slots take the field name,
     * the current value and the baseline value, in that order, and the baseline is labelled Public
     * API value. The baseline must be non-null, because its fields are read directly.
     */
    public String compareTo(Aspect baseLineFeatureAspect) {
        // Each template line ends with CRLF, so the joined results keep one difference per line.
        String compareErrMsg = "  aspect field [%s] are different: current value [%s], Public API value [%s]\r\n";
        String result = "";
        result += CompareUtils.compareTo(compareErrMsg, "aspectName", aspectName, baseLineFeatureAspect.aspectName);
        result += CompareUtils.compareTo(compareErrMsg, "editability", editability, baseLineFeatureAspect.editability);
        result += CompareUtils.compareTo(compareErrMsg, "isEditable", isEditable, baseLineFeatureAspect.isEditable);
        result += CompareUtils.compareTo(compareErrMsg, "isIdEditable", isIdEditable, baseLineFeatureAspect.isIdEditable);
        result += CompareUtils.compareTo(compareErrMsg, "orderFieldName", orderFieldName, baseLineFeatureAspect.orderFieldName);
        result += CompareUtils.compareTo(compareErrMsg, "contextFieldName", contextFieldName, baseLineFeatureAspect.contextFieldName);
        result += CompareUtils.compareTo(compareErrMsg, "isVisibleInUI", isVisibleInUI, baseLineFeatureAspect.isVisibleInUI);
        result += CompareUtils.compareTo(compareErrMsg, "englishVanillaLabel", englishVanillaLabel, baseLineFeatureAspect.englishVanillaLabel);
        return result;
    }
}
