/*
 * Holds a default sort, made of a name, a field name and a direction, and compares it with a
 * baseline copy to produce a text report of the fields that differ.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IDefaultOrderBy;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.utils.CompareUtils;

public class DefaultOrderBy implements IDefaultOrderBy {
    private String name = "";
    private String fieldName = "";
    private String direction = "";

    @Override
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String fieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String direction() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * An empty current name is the default when setName never ran, and it is read as the feature
     * missing from current metadata, which skips every field check. Otherwise each field goes
     * through CompareUtils, with the slots filled as field name, current value and baseline value.
     * The name must be non-null, or isEmpty throws.
     */
    public String compareTo(DefaultOrderBy baseLineFeatureDefaultOrderBy) {

        if (name.isEmpty()) {
            return "  DefaultOrderBy feature appear in baseline and not in current\r\n";
        }

        // The feature name is built into the template once, so every line names the feature being
        // compared.
        String compareErrMsg = "  DefaultOrderBy feature [" + name + "], field [%s] is different: current value [%s], baseline value [%s]\r\n";
        String result = "";
        result += CompareUtils.compareTo(compareErrMsg, "name", name, baseLineFeatureDefaultOrderBy.name);
        result += CompareUtils.compareTo(compareErrMsg, "fieldName", fieldName, baseLineFeatureDefaultOrderBy.fieldName);
        result += CompareUtils.compareTo(compareErrMsg, "direction", direction, baseLineFeatureDefaultOrderBy.direction);
        return result;
    }
}
