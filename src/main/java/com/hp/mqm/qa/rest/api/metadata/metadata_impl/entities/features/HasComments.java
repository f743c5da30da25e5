/*
 * Holds a comments feature's name and relation name, and reports as text how they differ from a
 * baseline copy.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IHasComments;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

public class HasComments implements IHasComments {

    private String name = "";

    private String relationName = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String relationName() {
        return relationName;
    }

    /**
     * Returns the missing-feature line when the current name is empty; otherwise it compares name
     * and relationName. Unlike DefaultOrderBy, the values are passed baseline first and current
     * second, which matches this template's slot order, so each line reads baseline value before
     * current value.
     */
    public String compareTo(HasComments baseLineFeatureHasComments) {

        if (name.isEmpty()) {
            return "  HasComments feature appear in baseline and not in current\r\n";
        }

        String compareErrMsg = "  HasComments feature [" + name + "], field [%s] is different: baseline value [%s], current value [%s]\r\n";
        String result = "";
        result += CompareUtils.compareTo(compareErrMsg, "name", baseLineFeatureHasComments.name, name);
        result += CompareUtils.compareTo(compareErrMsg, "relationName", baseLineFeatureHasComments.relationName, relationName);
        return result;
    }
}
