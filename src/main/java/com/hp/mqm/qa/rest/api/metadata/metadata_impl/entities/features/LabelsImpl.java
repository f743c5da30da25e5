/*
 * Mutable holder behind the Labels interface: the getters satisfy that interface, the setters
 * exist only on this class, and there are no Jackson annotations, so the values are filled by
 * setter calls and read through Labels.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Labels;

/**
 * Holds the display label forms of an entity, copied from its "labels" feature. Values the
 * feature lacks stay null.
 */
public class LabelsImpl implements Labels {
    /**
     * Starts as "" while the other strings start null, so getName returns null only after
     * setName(null).
     */
    private String name = "";
    private String single;
    private String plural;
    private String singleCapitalized;
    private String pluralCapitalized;
    private String initials;
    /**
     * Boxed so that null, meaning no value was set, stays distinct from an explicit false.
     */
    private Boolean supportLabelOverrides;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Every setter stores its argument as given, null included, with no checks.
     */
    public void setName(String p_name) {
        name = p_name;
    }

    @Override
    public String getSingle() {
        return single;
    }

    public void setSingle(String p_single) {
        single = p_single;
    }

    @Override
    public String getPlural() {
        return plural;
    }

    public void setPlural(String p_plural) {
        plural = p_plural;
    }

    @Override
    public String getSingleCapitalized() {
        return singleCapitalized;
    }

    public void setSingleCapitalized(String p_singleCapitalized) {
        singleCapitalized = p_singleCapitalized;
    }

    @Override
    public String getPluralCapitalized() {
        return pluralCapitalized;
    }

    public void setPluralCapitalized(String p_pluralCapitalized) {
        pluralCapitalized = p_pluralCapitalized;
    }

    @Override
    public String getInitials() {
        return initials;
    }

    public void setInitials(String p_initials) {
        initials = p_initials;
    }

    @Override
    public Boolean getSupportLabelOverrides() {
        return supportLabelOverrides;
    }

    public void setSupportLabelOverrides(Boolean p_supportLabelOverrides) {
        supportLabelOverrides = p_supportLabelOverrides;
    }
}
