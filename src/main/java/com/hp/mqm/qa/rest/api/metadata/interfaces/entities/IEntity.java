/*
 * Declares a read-only description of one entity type: name and label, Boolean support flags for
 * capabilities such as ordering, hierarchy, mailing and subtypes, getters for per-capability
 * detail objects, and a list of all features.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Duplicate;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IDefaultOrderBy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHasComments;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHierarchy;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IMailing;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IOrdering;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IRest;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypeOf;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.ISubtypes;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Labels;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.Feature;

import java.util.List;

@SuppressWarnings("Duplicates")
public interface IEntity {
    String name();

    String label();

    /**
     * Flags use the wrapper Boolean, so a caller that unboxes one into a boolean gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean canModifyLabel();

    Boolean supportBusinessRules();

    Boolean supportUdf();

    Boolean supportAttachments();

    Boolean supportHasComments();

    Boolean supportBinaries();

    Boolean supportOrdering();

    Boolean supportGrouping();

    Boolean supportHierarchy();

    Boolean supportPhases();

    Boolean supportMailing();

    Boolean supportSubtypes();

    Boolean supportSubtypeOf();

    Boolean supportRest();

    Boolean supportAuditing();

    Boolean supportCopy();

    Boolean supportVersions();

    Boolean supportDefaultOrderBy();

    Boolean supportDraftMode();

    Boolean supportLabels();

    Boolean supportActivityLifecycle();

    /**
     * These getters return one detail object per capability; nothing here ties a getter to its
     * support flag, so callers decide how to combine them.
     */
    IHasComments getHasComments();

    IHierarchy getHierarchy();

    IMailing getMailing();

    ISubtypes getSubtypes();

    ISubtypeOf getSubtypeOf();

    IRest getRest();

    IDefaultOrderBy getDefaultOrderBy();

    IOrdering getOrdering();

    Duplicate getDuplicate();

    Labels getLabels();

    List<Feature> getFeatures();

    /**
     * Pairs with getAdditionalPropertiesString, which gives the extra properties as one string.
     */
    Boolean hasAdditionalProperties();

    String getAdditionalPropertiesString();
}
