/*
 * Plain holder for a feature's duplication flags: whether an entity can be duplicated directly,
 * whether it supports remote, and whether several entities can be duplicated at once.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.Duplicate;

/**
 * Has no compareTo, unlike the other feature classes here, so it takes no part in the baseline
 * comparison.
 */
public class DuplicateImpl implements Duplicate {
    private String name = "";
    /**
     * Primitive booleans, so a flag that is never set reads as false and never as null.
     */
    private boolean isCanBeDuplicatedDirectly = false;
    private boolean isSupportsRemote = false;
    private boolean supportDuplicateMultipleEntities = false;

    @Override
    public String name() {
        return null;
    }

    public void setName(String p_name) {
        name = p_name;
    }

    @Override
    public boolean getIsCanBeDuplicatedDirectly() {
        return isCanBeDuplicatedDirectly;
    }

    public void setIsCanBeDuplicatedDirectly(boolean p_isCanBeDuplicatedDirectly) {
        isCanBeDuplicatedDirectly = p_isCanBeDuplicatedDirectly;
    }

    @Override
    public boolean getIsSupportsRemote() {
        return isSupportsRemote;
    }

    public void setIsSupportsRemote(boolean p_isSupportsRemote) {
        isSupportsRemote = p_isSupportsRemote;
    }

    @Override
    public boolean getSupportDuplicateMultipleEntities() {
        return supportDuplicateMultipleEntities;
    }

    public void setSupportDuplicateMultipleEntities(boolean p_supportDuplicateMultipleEntities) {
        this.supportDuplicateMultipleEntities = p_supportDuplicateMultipleEntities;
    }
}
